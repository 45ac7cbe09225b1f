/*
 * Holds only the status flag of a practice-summary reply, false when absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class PracticeSummeryResponse {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
