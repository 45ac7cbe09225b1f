/*
 * Wraps a batch listing reply: a status flag, the batches under result, and count, which Gson
 * reads from its own key and does not take from the list's size.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExamBatchResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<BatchModel> batches;
    @SerializedName("count")
    private int count;

    public boolean isStatus() {
        return status;
    }

    public List<BatchModel> getBatches() {
        return batches;
    }

    public int getCount() {
        return count;
    }
}
