/*
 * Gson target holding a "status" flag and one ViewQuestionsResult.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class EditQuestionsResponse {


    @SerializedName("status")
    private boolean status;

    /**
     * "result" holds a single ViewQuestionsResult here, not a list.
     */
    @SerializedName("result")
    private ViewQuestionsResult viewQuestionsResults;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public ViewQuestionsResult getViewQuestionsResults() {
        return viewQuestionsResults;
    }

    public void setViewQuestionsResults(ViewQuestionsResult viewQuestionsResults) {
        this.viewQuestionsResults = viewQuestionsResults;
    }
}
