/*
 * Holds a subjects reply: a status flag, one SubjectsResult under "details" and a list under
 * "result". Each part stays null, or false for the flag, when its key is missing, so callers read
 * the part their request fills.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubjectsResponse {

    @SerializedName("status")
    private boolean status;
    /**
     * Unlike most replies here, "details" is declared before "result", but Gson matches by key, so
     * field order has no effect on decoding.
     */
    @SerializedName("details")
    private SubjectsResult subjectsResult;
    @SerializedName("result")
    private List<SubjectsResult> subjectsResults;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<SubjectsResult> getSubjectsResults() {
        return subjectsResults;
    }

    public void setSubjectsResults(List<SubjectsResult> subjectsResults) {
        this.subjectsResults = subjectsResults;
    }

    public SubjectsResult getSubjectsResult() {
        return subjectsResult;
    }

    public void setSubjectsResult(SubjectsResult subjectsResult) {
        this.subjectsResult = subjectsResult;
    }
}
