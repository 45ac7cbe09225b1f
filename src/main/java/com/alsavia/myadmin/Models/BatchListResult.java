/*
 * Gson maps "batch_id" onto id; course_type is an integer read as given.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * status is 1 for a batch the student or exam already has.
 */
public class BatchListResult {

    @SerializedName("batch_id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("course_type")
    private int course_type;
    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Lets status be changed in memory without a new request.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
