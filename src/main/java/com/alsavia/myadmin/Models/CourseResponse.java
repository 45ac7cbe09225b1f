/*
 * Gson model with a boolean status and the "result" list of CourseResult items; the list is null
 * when the key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<CourseResult> courseResults;

    public boolean isStatus() {
        return status;
    }

    public List<CourseResult> getCourseResults() {
        return courseResults;
    }
}
