/*
 * Gson model of an attendance list: the "result" rows plus three counts. The counts are read as
 * given rather than computed from the list, so they need not match its size.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<AttendanceResult> result;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("present_count")
    private int presentCount;
    @SerializedName("absent_count")
    private int absentCount;

    public boolean isStatus() {
        return status;
    }

    public List<AttendanceResult> getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPresentCount() {
        return presentCount;
    }

    public int getAbsentCount() {
        return absentCount;
    }
}
