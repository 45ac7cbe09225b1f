/*
 * Wraps a listing reply whose result key becomes PqExamResult entries beside a status flag; the
 * list is null when the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PqExamResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<PqExamResult> pqExamResults;

    public boolean isStatus() {
        return status;
    }

    public List<PqExamResult> getPqExamResults() {
        return pqExamResults;
    }
}
