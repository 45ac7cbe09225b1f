package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the JSON list that the exam, material and student forms post as "batch", and that
 * their details return under "batch".
 */
public class SelectedBatchList {

    @SerializedName("id")
    private int id;
    @SerializedName("batch_name")
    private String batch_name;

    public SelectedBatchList(int id, String batch_name) {
        this.id = id;
        this.batch_name = batch_name;
    }

    public String getBatch_name() {
        return batch_name;
    }
}
