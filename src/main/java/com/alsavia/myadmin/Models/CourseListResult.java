/*
 * Gson model of a course listing: "course_id" becomes id and "name" becomes courseName, while
 * "icon" and "cover" are two image strings read through getters.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class CourseListResult {

    @SerializedName("course_id")
    private int id;
    @SerializedName("name")
    private String courseName;
    @SerializedName("icon")
    private String icon;
    @SerializedName("cover")
    private String coverImage;

    public int getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getIcon() {
        return icon;
    }

    public String getCoverImage() {
        return coverImage;
    }
}
