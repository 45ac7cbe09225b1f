/*
 * Holds an institute's int id, its name and its image value as read from JSON; image is a plain
 * string returned unchanged.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class InstituteDetails {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
