package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * id comes as a string and is parsed by Login.
 */
public class LoginResult {

    @SerializedName("id")
    private String id;
    @SerializedName("role")
    private String role;

    public String getId() {
        return id;
    }

    public String getRole() {
        return role;
    }
}
