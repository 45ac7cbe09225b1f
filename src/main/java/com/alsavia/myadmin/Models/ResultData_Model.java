/*
 * Holds one answered question as it is saved or sent, with its ids, time taken, status, selection,
 * date and exam and question types. It also keeps the question text, its four options and the
 * answer. Gson maps each field to its annotated key, and the class is Serializable so whole
 * instances can pass through Java serialization.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultData_Model implements Serializable {

    @SerializedName("question_id")
    private int question_id;
    @SerializedName("sub_id")
    private int sub_id;
    @SerializedName("top_parent")
    private String top_parent;
    /**
     * A long field that PhysicalOMRDataModel.getExamDataWithSplitTime overwrites with one shared
     * split time for every question.
     */
    @SerializedName("time_taken")
    private long time_taken;
    @SerializedName("answer")
    private String answer;
    @SerializedName("q_status")
    private int q_status;
    @SerializedName("selected")
    private String selected;
    @SerializedName("date")
    private String date;
    @SerializedName("exam_type")
    private int exam_type;
    @SerializedName("q_type")
    private int q_type;
    /**
     * userId and examId are Strings here, while SelectedQuestions stores exam_id as an int, so
     * matching the two needs a conversion.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("exam_id")
    private String examId;

    @SerializedName("question")
    private String question;
    @SerializedName("description")
    private String description;
    @SerializedName("option1")
    private String option1;
    @SerializedName("option2")
    private String option2;
    @SerializedName("option3")
    private String option3;
    @SerializedName("option4")
    private String option4;

    /**
     * The constructor takes its parameters in a different order from the fields: answer comes
     * last, after option4, not after time_taken. Many neighbouring parameters are Strings, such as
     * selected and date, or question and description. Swapping two of them still compiles and
     * quietly stores the values in the wrong fields, so callers must follow this order exactly.
     */
    public ResultData_Model(int question_id, int sub_id, String top_parent, long time_taken, int q_status,
                            String selected, String date,int exam_type, int q_type, String userId, String examId,
                            String question, String description, String option1, String option2, String option3,
                            String option4, String answer) {
        this.question_id = question_id;
        this.sub_id = sub_id;
        this.top_parent = top_parent;
        this.time_taken = time_taken;
        this.q_status = q_status;
        this.selected = selected;
        this.date = date;
        this.exam_type = exam_type;
        this.q_type = q_type;
        this.userId = userId;
        this.examId = examId;
        this.question = question;
        this.description = description;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.answer = answer;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public String getTop_parent() {
        return top_parent;
    }

    public void setTop_parent(String top_parent) {
        this.top_parent = top_parent;
    }

    public long getTime_taken() {
        return time_taken;
    }

    public void setTime_taken(long time_taken) {
        this.time_taken = time_taken;
    }

    public int getQ_status() {
        return q_status;
    }

    public void setQ_status(int q_status) {
        this.q_status = q_status;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getExam_type() {
        return exam_type;
    }

    public void setExam_type(int exam_type) {
        this.exam_type = exam_type;
    }

    public int getQ_type() {
        return q_type;
    }

    public void setQ_type(int q_type) {
        this.q_type = q_type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Has no setter, like getUserId, so examId is fixed once the constructor or Gson has set it.
     */
    public String getExamId() {
        return examId;
    }
}
