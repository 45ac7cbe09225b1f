/*
 * Holds one video class as Gson decodes it from the API's JSON. Each field is bound by
 * @SerializedName to a key that often differs from the Java name, such as video_id to id or
 * privacy to type. Subject, level and course each arrive twice, once as an int id and once as a
 * display name. A key missing from the JSON leaves int fields at 0 and String fields null.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_video form: "subject", "level" and "course" hold ids, "privacy" the type,
 * "url" the video link, "image" the stored thumbnail name.
 */
public class VideoClassResult {

    @SerializedName("video_id")
    private int id;
    @SerializedName("heading")
    private String heading;
    @SerializedName("description")
    private String description;
    @SerializedName("url")
    private String videoUrl;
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
    @SerializedName("date")
    private String date;
    @SerializedName("duration")
    private String duration;
    /**
     * amount and duration arrive as strings and are handed out unparsed.
     */
    @SerializedName("amount")
    private String amount;
    /**
     * cart_status is the one field with a setter, so a caller can change it on a decoded object;
     * every other field keeps what Gson put there.
     */
    @SerializedName("cart_status")
    private int cart_status;

    public int getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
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

    public String getLevel() {
        return level;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse() {
        return course;
    }

    public int getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getAmount() {
        return amount;
    }

    public int getCart_status() {
        return cart_status;
    }

    public void setCart_status(int cart_status) {
        this.cart_status = cart_status;
    }
}
