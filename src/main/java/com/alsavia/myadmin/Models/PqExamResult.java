/*
 * Holds one entry's int id, its name and an icon string under pqexam keys; the id reads 0 when its
 * key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class PqExamResult {

    @SerializedName("pqexam_id")
    private int pqexam_id;
    @SerializedName("pqexam")
    private String pqexam;
    @SerializedName("icon")
    private String icon;

    public int getPqexam_id() {
        return pqexam_id;
    }

    public String getPqexam() {
        return pqexam;
    }

    public String getIcon() {
        return icon;
    }
}
