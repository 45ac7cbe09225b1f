/*
 * Holds a reply for viewing questions: a status flag, a ViewQuestionsResult list under "result"
 * and a total under "total". The total is a String, so a caller must parse it before using it as a
 * number, and it may differ from the list's size.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ViewQuestionsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<ViewQuestionsResult> viewQuestionsResults;
    @SerializedName("total")
    private String total;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ViewQuestionsResult> getViewQuestionsResults() {
        return viewQuestionsResults;
    }

    public void setViewQuestionsResults(List<ViewQuestionsResult> viewQuestionsResults) {
        this.viewQuestionsResults = viewQuestionsResults;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
