/*
 * Holds the reply that loads a timed exam's questions: a status flag, an offline status, the main
 * question list, the exam id, a message and the remaining time. It also carries an extra status
 * with its own question list. Gson fills each field from its annotated key, and only some fields
 * have setters.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TExamQuestResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("offline_status")
    private String offlineStatus;
    @SerializedName("result")
    private List<TExamQuestResult> tExamQuestResults;
    @SerializedName("exam_id")
    private String examId;
    @SerializedName("message")
    private String message;
    /**
     * An int that reads as 0 when the key is absent, the same value as having no time left.
     */
    @SerializedName("remaining_time")
    private int remainingTime;

    /**
     * extraStatus and extraTimeQuestions arrive together; the questions use the same
     * TExamQuestResult type as the main list, but nothing here links the flag to whether the list
     * is present.
     */
    @SerializedName("extra_status")
    private int extraStatus;
    @SerializedName("extra_time_questions")
    private List<TExamQuestResult> extraTimeQuestions;

    public String getOfflineStatus() {
        return offlineStatus;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<TExamQuestResult> gettExamQuestResults() {
        return tExamQuestResults;
    }

    public void settExamQuestResults(List<TExamQuestResult> tExamQuestResults) {
        this.tExamQuestResults = tExamQuestResults;
    }

    public String getExamId() {
        return examId;
    }

    public String getMessage() {
        return message;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public int getExtraStatus() {
        return extraStatus;
    }

    public List<TExamQuestResult> getExtraTimeQuestions() {
        return extraTimeQuestions;
    }
}
