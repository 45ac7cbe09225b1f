/*
 * Pairs an exam id with a question id and a type, so a chosen question can be sent under the keys
 * "exam_id", "qus_id" and "type". It is Serializable, so lists of these can also go through Java
 * serialization.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectedQuestions implements Serializable {

    @SerializedName("exam_id")
    private int exam_id;
    @SerializedName("qus_id")
    private int qus_id;
    @SerializedName("type")
    private int type;

    /**
     * Takes the values in the same order as the fields: exam_id, qus_id, type.
     */
    public SelectedQuestions(int exam_id, int qus_id, int type) {
        this.exam_id = exam_id;
        this.qus_id = qus_id;
        this.type = type;
    }

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getQus_id() {
        return qus_id;
    }

    public void setQus_id(int qus_id) {
        this.qus_id = qus_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
