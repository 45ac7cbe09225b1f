/*
 * Gson target pairing a "status" flag with a CourseListResult list under "result" and one
 * CourseListResult under "details".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseListResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<CourseListResult> courseListResults;

    /**
     * Same type as the list elements, and null when the "details" key is absent.
     */
    @SerializedName("details")
    private CourseListResult courseListResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CourseListResult> getCourseListResults() {
        return courseListResults;
    }

    public void setCourseListResults(List<CourseListResult> courseListResults) {
        this.courseListResults = courseListResults;
    }

    public CourseListResult getCourseListResult() {
        return courseListResult;
    }

    public void setCourseListResult(CourseListResult courseListResult) {
        this.courseListResult = courseListResult;
    }
}
