/*
 * Holds one question of a timed exam on top of QuestionBaseModel: its question id, subject id,
 * type, parent, description, formula flag, image and the id of its exam. Gson fills the fields
 * from their annotated keys.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class TExamQuestResult extends QuestionBaseModel {

    /**
     * The id comes from the key "question_id", while PracticeResult reads its id from "id", so
     * code handling both types must use different getters.
     */
    @SerializedName("question_id")
    private int question_id;
    @SerializedName("sub_id")
    private int sub_id;
    @SerializedName("q_type")
    private int q_type;
    @SerializedName("top_parent")
    private String top_parent;
    /**
     * description, formula_status and image have getters only, so they keep what was decoded,
     * while the ids, type and parent can be changed through setters.
     */
    @SerializedName("description")
    private String description;
    @SerializedName("formula_status")
    private int formula_status;
    @SerializedName("image")
    private String image;
    /**
     * An int, while ResultData_Model keeps examId as a String, so passing this value across needs
     * a conversion.
     */
    @SerializedName("exam_id")
    private int exam_id;

    public int getExam_id() {
        return exam_id;
    }

    public void setExam_id(int exam_id) {
        this.exam_id = exam_id;
    }

    public String getTop_parent() {
        return top_parent;
    }

    public void setTop_parent(String top_parent) {
        this.top_parent = top_parent;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getQ_type() {
        return q_type;
    }

    public void setQ_type(int q_type) {
        this.q_type = q_type;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public String getDescription() {
        return description;
    }

    public int getFormula_status() {
        return formula_status;
    }

    public String getImage() {
        return image;
    }
}
