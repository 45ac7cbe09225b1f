/*
 * Wraps the home reply: a status flag and a single HomeResult object under result, which is null
 * when the key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class HomeResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private HomeResult homeResult;

    public boolean isStatus() {
        return status;
    }

    public HomeResult getHomeResult() {
        return homeResult;
    }
}
