/*
 * Holds one student's row in a result list, with the id, name, attendance status and score
 * figures, all read-only after Gson decodes it.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class StudentModel {

    @SerializedName("student_id")
    private String studentId;
    @SerializedName("user_name")
    private String name;
    @SerializedName("attend_status")
    private int attendStatus;
    @SerializedName("correct")
    private String correct;
    /**
     * The JSON key "unanswered" is stored as skipped, so the getter name differs from the server's
     * key.
     */
    @SerializedName("unanswered")
    private String skipped;
    /**
     * correct, wrong and score arrive as text, so totals or comparisons need a parse first.
     */
    @SerializedName("wrong")
    private String wrong;
    @SerializedName("score")
    private String score;

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public int getAttendStatus() {
        return attendStatus;
    }

    public String getSkipped() {
        return skipped;
    }

    public String getWrong() {
        return wrong;
    }

    public String getCorrect() {
        return correct;
    }

    public String getScore() {
        return score;
    }
}
