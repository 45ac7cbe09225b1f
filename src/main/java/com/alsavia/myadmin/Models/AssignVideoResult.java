/*
 * Gson maps "user_id" and "user_name" onto id and name.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A student row of an assignment; status 1 means assigned.
 */
public class AssignVideoResult {

    @SerializedName("user_id")
    private int id;
    @SerializedName("user_name")
    private String name;
    @SerializedName("status")
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The only setter, so status can be changed in memory while id and name stay as received.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
