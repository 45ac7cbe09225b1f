/*
 * Gson model of a banner: id, name, a "link" string, and the "image" key read as thumbnail. All
 * values are read-only through getters.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class BannerResult {

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("link")
    private String link;
    @SerializedName("image")
    private String thumbnail;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
