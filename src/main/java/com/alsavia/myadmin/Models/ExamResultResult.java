package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One student's row in an exam result as Gson reads it; every field, counts and rank included, is
 * a string returned as received.
 */
public class ExamResultResult {

    @SerializedName("user_name")
    private String userName;
    /**
     * One joined string of batch names rather than a list.
     */
    @SerializedName("batch_names")
    private String batch;
    /**
     * Average and total time come under separate keys; avg_time is taken as sent and is not
     * computed here from total_time.
     */
    @SerializedName("avg_time")
    private String avg_time;
    @SerializedName("total_time")
    private String totalTime;
    @SerializedName("correct")
    private String correct;
    @SerializedName("wrong")
    private String wrong;
    @SerializedName("unanswered")
    private String unanswered;
    /**
     * Rank and score are strings, so ordering rows by them needs parsing first; sorted as text,
     * "10" would come before "9".
     */
    @SerializedName("rank")
    private String rank;
    @SerializedName("score")
    private String score;

    public String getUserName() {
        return userName;
    }

    public String getBatch() {
        return batch;
    }

    public String getAvg_time() {
        return avg_time;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getCorrect() {
        return correct;
    }

    public String getWrong() {
        return wrong;
    }

    public String getUnanswered() {
        return unanswered;
    }

    public String getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }
}
