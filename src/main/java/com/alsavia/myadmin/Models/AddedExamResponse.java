/*
 * Gson target for a reply carrying a status flag, a list of AddedExamResult rows and a count, plus
 * further status and time values. Each field is filled from the JSON key in its @SerializedName,
 * and a key missing from the reply leaves null, false or 0.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddedExamResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<AddedExamResult> addedExamResults;
    /**
     * Read from the JSON key "count", not "addedCount".
     */
    @SerializedName("count")
    private int addedCount;

    @SerializedName("current_status")
    private int current_status;

    /**
     * The four time values are kept as raw strings, and nothing here parses or checks them.
     */
    @SerializedName("time")
    private String time;

    @SerializedName("time2")
    private String time2;

    @SerializedName("endtime")
    private String endtime;

    @SerializedName("endtime2")
    private String endtime2;

    /**
     * Has a getter but no setter, so only deserialization fills it, and it stays 0 when the key is
     * absent.
     */
    @SerializedName("physical_type")
    private int physical_type;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<AddedExamResult> getAddedExamResults() {
        return addedExamResults;
    }

    public void setAddedExamResults(List<AddedExamResult> addedExamResults) {
        this.addedExamResults = addedExamResults;
    }

    public int getAddedCount() {
        return addedCount;
    }

    public void setAddedCount(int addedCount) {
        this.addedCount = addedCount;
    }

    public int getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(int current_status) {
        this.current_status = current_status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getEndtime2() {
        return endtime2;
    }

    public void setEndtime2(String endtime2) {
        this.endtime2 = endtime2;
    }

    public int getPhysical_type() {
        return physical_type;
    }
}
