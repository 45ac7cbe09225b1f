/*
 * Gson target for a batch reply: a "status" flag, a BatchListResult list under "result", one
 * BatchListResult under "details" and an int batch status.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BatchListResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<BatchListResult> batchListResults;


    /**
     * Plain int from "batch_status" that is 0 when the key is absent, so an absent key reads the
     * same as a sent 0.
     */
    @SerializedName("batch_status")
    private int batch_status;

    /**
     * Single entry of the same type as the list, null when "details" is missing.
     */
    @SerializedName("details")
    private BatchListResult batchListResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<BatchListResult> getBatchListResults() {
        return batchListResults;
    }

    public void setBatchListResults(List<BatchListResult> batchListResults) {
        this.batchListResults = batchListResults;
    }

    public int getBatch_status() {
        return batch_status;
    }

    public void setBatch_status(int batch_status) {
        this.batch_status = batch_status;
    }

    public BatchListResult getBatchListResult() {
        return batchListResult;
    }

    public void setBatchListResult(BatchListResult batchListResult) {
        this.batchListResult = batchListResult;
    }
}
