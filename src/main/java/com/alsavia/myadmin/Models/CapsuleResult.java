/*
 * Gson model of a capsule entry. Each category arrives twice: an id under "subject", "level" or
 * "course", and a name under the matching "_name" key.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_capsule form: "subject", "level" and "course" hold ids.
 */
public class CapsuleResult {

    @SerializedName("id")
    private int id;
    @SerializedName("heading")
    private String heading;
    @SerializedName("description")
    private String description;
    /**
     * Holds the "type" key as an integer.
     */
    @SerializedName("type")
    private int capsule_type;
    @SerializedName("subject")
    private int sub_id;
    @SerializedName("sub_name")
    private String subName;
    @SerializedName("level")
    private int level_id;
    @SerializedName("level_name")
    private String level;
    @SerializedName("course")
    private int course_id;
    @SerializedName("course_name")
    private String course;
    /**
     * The "image" key is read as thumbnail.
     */
    @SerializedName("image")
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public int getCapsule_type() {
        return capsule_type;
    }

    public int getSub_id() {
        return sub_id;
    }

    public String getSubName() {
        return subName;
    }

    public int getLevel_id() {
        return level_id;
    }

    /**
     * Returns the name from "level_name"; the id is in getLevel_id.
     */
    public String getLevel() {
        return level;
    }

    public int getCourse_id() {
        return course_id;
    }

    /**
     * Returns the name from "course_name"; the id is in getCourse_id.
     */
    public String getCourse() {
        return course;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
