/*
 * Holds one notes entry read from JSON, carrying both the ids and the display names for subject,
 * level and course.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_notes form: "subject", "level" and "course" hold ids, "notes" the stored
 * file name.
 */
public class NotesResult {

    @SerializedName("id")
    private int id;
    @SerializedName("heading")
    private String heading;
    @SerializedName("description")
    private String description;
    /**
     * Each id key (subject, level, course) has a paired name key; a missing int id reads 0 and a
     * missing name reads null.
     */
    @SerializedName("subject")
    private int sub_id;
    @SerializedName("sub_name")
    private String subName;
    @SerializedName("level")
    private int level_id;
    /**
     * level_name fills the level field while the level key fills level_id, so getLevel returns the
     * name, not the id.
     */
    @SerializedName("level_name")
    private String level;
    @SerializedName("course")
    private int course_id;
    @SerializedName("course_name")
    private String courseName;
    @SerializedName("notes")
    private String file;

    public int getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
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

    public String getLevel() {
        return level;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getFile() {
        return file;
    }
}
