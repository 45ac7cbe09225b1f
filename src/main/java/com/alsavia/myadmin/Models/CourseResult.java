/*
 * Gson model of one course: its "course_id" and its "name", the latter returned by getCourse.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class CourseResult {

    @SerializedName("course_id")
    private int course_id;
    @SerializedName("name")
    private String course;

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse() {
        return course;
    }
}
