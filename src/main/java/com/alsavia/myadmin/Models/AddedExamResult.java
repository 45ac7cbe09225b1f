/*
 * Gson model of one question row: the numeric "qus_id", the question and answer texts, and
 * "sub_name" read as subName. It has getters only, so its values come from the JSON.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class AddedExamResult {

    @SerializedName("qus_id")
    private int qus_id;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    @SerializedName("sub_name")
    private String subName;

    public int getQus_id() {
        return qus_id;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getSubName() {
        return subName;
    }
}
