/*
 * Holds an int status and its date string; status reads 0 when its key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class StatusResult {

    @SerializedName("status")
    private int status;
    @SerializedName("date")
    private String date;

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }
}
