/*
 * Wraps a search reply: a status flag, plus result as Search_Result rows; the list stays null when
 * the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Search_Response {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<Search_Result> search_results;

    public boolean isStatus() {
        return status;
    }

    public List<Search_Result> getSearch_results() {
        return search_results;
    }
}
