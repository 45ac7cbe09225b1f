/*
 * Wraps the login reply: a status flag, a LoginResult under result, and a message string that is
 * read independently of status.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private LoginResult loginResult;
    @SerializedName("message")
    private String message;

    public boolean isStatus() {
        return status;
    }

    public LoginResult getLoginResult() {
        return loginResult;
    }

    public String getMessage() {
        return message;
    }
}
