/*
 * Gson model pairing a boolean status with the "result" list of AssignVideoResult rows. The list
 * is null when the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignVideoResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<AssignVideoResult> assignVideoResults;

    public boolean isStatus() {
        return status;
    }

    public List<AssignVideoResult> getAssignVideoResults() {
        return assignVideoResults;
    }
}
