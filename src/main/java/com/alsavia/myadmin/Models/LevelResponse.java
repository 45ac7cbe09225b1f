/*
 * Wraps a level listing: a status flag, plus result as a list of LevelResult id and name pairs.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<LevelResult> levelResults;

    public boolean isStatus() {
        return status;
    }

    public List<LevelResult> getLevelResults() {
        return levelResults;
    }
}
