/*
 * Holds the reply for one student: a status flag and a single StudentsResult under "result".
 * StudentsResponse reads a list of the same type under the same key, so each endpoint needs its
 * own class.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class StudentDetailsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private StudentsResult studentsResults;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public StudentsResult getStudentsResults() {
        return studentsResults;
    }

    public void setStudentsResults(StudentsResult studentsResults) {
        this.studentsResults = studentsResults;
    }
}
