/*
 * Wraps a past-exam listing reply: a status flag, the exams under result, and a count that is read
 * from its own key rather than taken from the list.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamHistoryResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<ExamModel> exams;
    @SerializedName("count")
    private int count;

    public boolean isStatus() {
        return status;
    }

    public List<ExamModel> getExams() {
        return exams;
    }

    public int getCount() {
        return count;
    }
}
