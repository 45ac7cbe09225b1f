/*
 * Holds one year option for filtering previous questions: a numeric id, the year as text and an
 * icon string, each mapped by Gson from its annotated key.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class PqYearResult {

    @SerializedName("pqyear_id")
    private int pqyear_id;
    /**
     * Kept as text, so comparing or sorting years needs a parse first.
     */
    @SerializedName("pqyear")
    private String pqyear;
    @SerializedName("icon")
    private String icon;

    public int getPqyear_id() {
        return pqyear_id;
    }

    public void setPqyear_id(int pqyear_id) {
        this.pqyear_id = pqyear_id;
    }

    public String getPqyear() {
        return pqyear;
    }

    public void setPqyear(String pqyear) {
        this.pqyear = pqyear;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
