/*
 * Gson target pairing a "status" flag with an InstituteQuesResult list under "result" and one
 * InstituteQuesResult under "details".
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstituteQuesResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("result")
    private List<InstituteQuesResult> instituteQuesResults;

    /**
     * Same type as the list elements, filled only from the "details" key, and null when that key
     * is missing.
     */
    @SerializedName("details")
    private InstituteQuesResult instituteQuesResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<InstituteQuesResult> getInstituteQuesResults() {
        return instituteQuesResults;
    }

    public void setInstituteQuesResults(List<InstituteQuesResult> instituteQuesResults) {
        this.instituteQuesResults = instituteQuesResults;
    }

    public InstituteQuesResult getInstituteQuesResult() {
        return instituteQuesResult;
    }

    public void setInstituteQuesResult(InstituteQuesResult instituteQuesResult) {
        this.instituteQuesResult = instituteQuesResult;
    }
}
