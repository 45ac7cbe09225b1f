/*
 * A subject's int id and name pair, as listed by the filter replies; sub_id reads 0 when its key
 * is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class QuestFilterResult {

    @SerializedName("sub_id")
    private int sub_id;
    @SerializedName("sub_name")
    private String sub_name;

    public int getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }
}
