package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * exam_id is set by create_exam and update_exam; the other calls that share this response read
 * only status.
 */
public class CreateExamResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("exam_id")
    private int exam_id;

    public boolean isStatus() {
        return status;
    }

    public int getExam_id() {
        return exam_id;
    }
}
