/*
 * Holds one news item read by Gson; several Java field names differ from the JSON keys they are
 * filled from.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_news form; "image" and "audio" hold the stored file names.
 */
public class NewsResult {

    /**
     * news_id fills id and title fills heading; a field can be renamed freely because the
     * annotation fixes the key, but editing a key string changes what is read.
     */
    @SerializedName("news_id")
    private int id;
    @SerializedName("title")
    private String heading;
    @SerializedName("author")
    private String author;
    @SerializedName("description")
    private String description;
    @SerializedName("video_link")
    private String videoUrl;
    /**
     * image feeds thumbnail and audio feeds audioName, so the getters are named after the fields,
     * not the keys.
     */
    @SerializedName("image")
    private String thumbnail;
    @SerializedName("audio")
    private String audioName;

    public int getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getAudioName() {
        return audioName;
    }
}
