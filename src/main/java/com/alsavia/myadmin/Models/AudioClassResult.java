/*
 * Gson model of an audio class entry. Each category comes twice, as an id and as a display name
 * under separate keys, such as "level" with "level_name".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_audio form: "subject", "level" and "course" hold ids, "privacy" the type,
 * "image" and "audio" the stored file names.
 */
public class AudioClassResult {

    @SerializedName("audio_id")
    private int id;
    @SerializedName("heading")
    private String heading;
    @SerializedName("description")
    private String description;
    @SerializedName("subject")
    private int sub_id;
    @SerializedName("sub_name")
    private String sub_name;
    @SerializedName("level")
    private int level_id;
    @SerializedName("level_name")
    private String level;
    @SerializedName("course")
    private int course_id;
    @SerializedName("course_name")
    private String course;
    @SerializedName("privacy")
    private int type;
    @SerializedName("image")
    private String thumbnail;
    @SerializedName("audio")
    private String audioName;
    /**
     * Kept as the raw string from the JSON; it is not parsed here.
     */
    @SerializedName("date")
    private String date;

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

    public String getSub_name() {
        return sub_name;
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

    public int getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getDate() {
        return date;
    }
}
