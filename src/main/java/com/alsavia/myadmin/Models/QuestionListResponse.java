package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * "result" lists the bank's questions; a search within the exam (search_type 2) returns the exam's
 * questions under "added_questions". limit is the exam's question count.
 */
public class QuestionListResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<QuestionListResult> questionListResults;
    @SerializedName("added_questions")
    private List<AddedExamResult> addedExamResults;
    @SerializedName("limit")
    private int limit;

    public boolean isStatus() {
        return status;
    }

    public List<QuestionListResult> getQuestionListResults() {
        return questionListResults;
    }

    public List<AddedExamResult> getAddedExamResults() {
        return addedExamResults;
    }

    public int getLimit() {
        return limit;
    }
}
