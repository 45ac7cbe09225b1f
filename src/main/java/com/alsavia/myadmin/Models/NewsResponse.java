/*
 * Serves both news list and single-item replies: result fills the list and details fills one
 * NewsResult, and whichever key is missing stays null.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<NewsResult> newsResults;
    @SerializedName("details")
    private NewsResult newsResult;

    public boolean isStatus() {
        return status;
    }

    public List<NewsResult> getNewsResults() {
        return newsResults;
    }

    public NewsResult getNewsResult() {
        return newsResult;
    }
}
