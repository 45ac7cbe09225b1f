/*
 * Holds a list of StudentsResult with a status flag and a count. Here count is a String, while
 * StudentListResponse decodes its count as an int, so callers must parse this one.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<StudentsResult> studentsResults;

    @SerializedName("count")
    private String count;


    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<StudentsResult> getStudentsResults() {
        return studentsResults;
    }

    public void setStudentsResults(List<StudentsResult> studentsResults) {
        this.studentsResults = studentsResults;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
