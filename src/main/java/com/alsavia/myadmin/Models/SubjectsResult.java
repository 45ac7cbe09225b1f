/*
 * Holds one subject read from JSON, and can also be built directly from an id, a name and a check
 * status.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_inst_subject form: "id" is the subject id, "url" the video link,
 * "image_file", "subject_cover" and "audio_file" the stored file names. sub is 1 for a subject
 * that has child subjects.
 */
public class SubjectsResult {

    @SerializedName("id")
    private int sub_id;
    @SerializedName("sub_name")
    private String sub_name;
    /**
     * Per the class comment, sub is 1 for a subject with children; a missing key reads 0.
     */
    @SerializedName("sub")
    private int sub;
    /**
     * Filled either by Gson or by the constructor; with no setter, it cannot change afterwards.
     */
    @SerializedName("check_status")
    private int checkStatus;
    @SerializedName("description")
    private String description;
    @SerializedName("url")
    private String video_url;
    /**
     * parent_name is a name string, not an id.
     */
    @SerializedName("parent_name")
    private String parent_name;
    @SerializedName("image_file")
    private String icon;
    @SerializedName("subject_cover")
    private String cover;
    @SerializedName("audio_file")
    private String audio;

    /**
     * Sets only the id, name and checkStatus, so sub reads 0 and every string but the name is
     * null.
     */
    public SubjectsResult(int sub_id, String sub_name, int checkStatus) {
        this.sub_id = sub_id;
        this.sub_name = sub_name;
        this.checkStatus = checkStatus;
    }

    public int getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public int getSub() {
        return sub;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getParent_name() {
        return parent_name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCover() {
        return cover;
    }

    public String getAudio() {
        return audio;
    }
}
