/*
 * Gson target for one exam entry: id, name, question count, total mark, type, date and two kind
 * strings, each read from its @SerializedName key.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class ExamModel {

    /**
     * id, total_qus and total_mark are kept as strings as received, so callers must parse them for
     * any arithmetic.
     */
    @SerializedName("id")
    private String examId;

    @SerializedName("total_qus")
    private String totalQuest;

    @SerializedName("name")
    private String exam_name;

    @SerializedName("total_mark")
    private String totalMark;

    /**
     * The only int field, which stays 0 when "type" is absent.
     */
    @SerializedName("type")
    private int type;

    @SerializedName("date")
    private String date;

    @SerializedName("neet_type")
    private String neetType;

    @SerializedName("question_type")
    private String questionType;


    /**
     * date is the only field with a setter; every other field is read-only once deserialized.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public String getExam_name() {
        return exam_name;
    }

    public String getTotalQuest() {
        return totalQuest;
    }

    public String getExamId() {
        return examId;
    }

    public String getTotalMark() {
        return totalMark;
    }

    public String getNeetType() {
        return neetType;
    }

    public String getQuestionType() {
        return questionType;
    }
}
