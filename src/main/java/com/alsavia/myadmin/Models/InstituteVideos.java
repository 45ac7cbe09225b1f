/*
 * Holds a video's title and thumbnail string from JSON; the getters return them unchanged, or null
 * when a key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class InstituteVideos {

    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail")
    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
