/*
 * Gson model that reads only a boolean "status" from a JSON reply.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class ApproveResponse {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
