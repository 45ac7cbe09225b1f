/*
 * Wraps a reply whose result is a list of StatusResult entries, each an int status with a date
 * string.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<StatusResult> statusResults;

    public boolean isStatus() {
        return status;
    }

    public List<StatusResult> getStatusResults() {
        return statusResults;
    }
}
