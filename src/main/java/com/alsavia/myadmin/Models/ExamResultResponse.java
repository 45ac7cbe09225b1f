/*
 * Gson target for exam results: a "status" flag, an ExamResultResult list under "result" and an
 * ExamResultDetails object under "exam".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamResultResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<ExamResultResult> examResultResults;

    /**
     * Exam-level details come from the key "exam", and the field is null when it is absent.
     */
    @SerializedName("exam")
    private ExamResultDetails examResultDetails;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ExamResultResult> getExamResultResults() {
        return examResultResults;
    }

    public void setExamResultResults(List<ExamResultResult> examResultResults) {
        this.examResultResults = examResultResults;
    }

    public ExamResultDetails getExamResultDetails() {
        return examResultDetails;
    }

    public void setExamResultDetails(ExamResultDetails examResultDetails) {
        this.examResultDetails = examResultDetails;
    }
}
