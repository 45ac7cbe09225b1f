package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A batch of the exam module, whose ids are strings.
 */
public class BatchModel implements Serializable {

    @SerializedName("batch_id")
    private String eid;
    @SerializedName("name")
    private String name;

    public String getEid() {
        return eid;
    }

    public String getName() {
        return name;
    }
}
