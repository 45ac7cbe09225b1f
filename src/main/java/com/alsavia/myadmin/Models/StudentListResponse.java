/*
 * Holds a list of students with a status flag and an int count, each decoded by Gson from its
 * annotated key. The count is read separately from the list, so it need not equal the list's size.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentListResponse {

    @SerializedName("count")
    private int count;
    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<StudentModel> students;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<StudentModel> getStudents() {
        return students;
    }

    public int getCount() {
        return count;
    }
}
