/*
 * Holds one search hit's int id and type with its question and answer text; the getters return the
 * values exactly as Gson read them, or null or 0 when a key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class Search_Result {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
