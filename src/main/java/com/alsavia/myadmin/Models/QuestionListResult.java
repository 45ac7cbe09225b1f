/*
 * Holds one bank question row read from JSON; unlike the other fields, check_status has a setter,
 * so it can be changed after parsing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * check_status 1 marks a question chosen for the exam.
 */
public class QuestionListResult {

    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private int type;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    /**
     * subject is a string here, unlike the int subject ids in other models.
     */
    @SerializedName("subject")
    private String subject;
    @SerializedName("check_status")
    private int check_status;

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

    public String getSubject() {
        return subject;
    }

    public int getCheck_status() {
        return check_status;
    }

    /**
     * Changes only this in-memory object; nothing in this class sends the new value anywhere.
     */
    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }
}
