/*
 * Holds one entry's int id, its name and an icon string under pqdist keys; the id reads 0 when its
 * key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class PqDistResult {

    @SerializedName("pqdist_id")
    private int pqdist_id;
    @SerializedName("pqdist")
    private String pqdist;
    @SerializedName("icon")
    private String icon;

    public int getPqdist_id() {
        return pqdist_id;
    }

    public String getPqdist() {
        return pqdist;
    }

    public String getIcon() {
        return icon;
    }
}
