/*
 * Wraps a listing reply whose result key becomes PqYearResult entries beside a status flag; the
 * list is null when the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PqYearResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<PqYearResult> pqYearResults;

    public boolean isStatus() {
        return status;
    }

    public List<PqYearResult> getPqYearResults() {
        return pqYearResults;
    }
}
