/*
 * Maps an exam listing reply: a status flag, and result as a list of ExamListResult entries that
 * stays null when the key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamListResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<ExamListResult> examListResults;

    public boolean isStatus() {
        return status;
    }

    public List<ExamListResult> getExamListResults() {
        return examListResults;
    }
}
