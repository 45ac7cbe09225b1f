/*
 * Gson model with a boolean "status" and an integer "current_status", both read-only through
 * getters.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class ActivateExamResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("current_status")
    private int current_status;

    public boolean isStatus() {
        return status;
    }

    public int getCurrent_status() {
        return current_status;
    }
}
