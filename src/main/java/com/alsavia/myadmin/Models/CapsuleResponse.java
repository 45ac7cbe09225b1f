/*
 * Gson target pairing a "status" flag with a CapsuleResult list under "result" and one
 * CapsuleResult under "details".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CapsuleResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<CapsuleResult> capsuleResults;

    /**
     * Null when the reply has no "details" key, and filled separately from the list.
     */
    @SerializedName("details")
    private CapsuleResult capsuleResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<CapsuleResult> getCapsuleResults() {
        return capsuleResults;
    }

    public void setCapsuleResults(List<CapsuleResult> capsuleResults) {
        this.capsuleResults = capsuleResults;
    }

    public CapsuleResult getCapsuleResult() {
        return capsuleResult;
    }

    public void setCapsuleResult(CapsuleResult capsuleResult) {
        this.capsuleResult = capsuleResult;
    }
}
