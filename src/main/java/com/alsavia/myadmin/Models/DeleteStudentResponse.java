/*
 * Gson target for a reply whose only field read here is the boolean status key.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class DeleteStudentResponse {

    @SerializedName("status")
    private boolean status;

    public boolean isStatus() {
        return status;
    }
}
