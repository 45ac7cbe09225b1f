/*
 * Wraps a listing reply whose result key becomes PqDistResult entries beside a status flag; the
 * list is null when the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PqDistResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<PqDistResult> pqDistResults;

    public boolean isStatus() {
        return status;
    }

    public List<PqDistResult> getPqDistResults() {
        return pqDistResults;
    }
}
