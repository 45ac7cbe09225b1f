/*
 * Pairs a level's int id with its display name; level_id reads 0 when the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class LevelResult {

    @SerializedName("level_id")
    private int level_id;
    @SerializedName("level")
    private String level;

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel() {
        return level;
    }
}
