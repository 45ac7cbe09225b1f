package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * "result" is the server's message text, shown as it is.
 */
public class ActivateResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private String result;

    public boolean isStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
