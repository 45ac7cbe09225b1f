/*
 * Holds one exam's stored settings as Gson reads them from a JSON reply, and each getter returns
 * its value with no processing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_exam form; batch_names joins the names of the batches.
 */
public class EditExamResult {

    @SerializedName("exam")
    private String name;
    /**
     * One joined string rather than a list, unlike the JSON list of SelectedBatchList entries that
     * forms post as "batch".
     */
    @SerializedName("batch_names")
    private String batch;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    @SerializedName("endtime")
    private String endtime;
    @SerializedName("duration")
    private String duration;
    /**
     * The question total arrives as a string, so any arithmetic on it needs parsing first.
     */
    @SerializedName("tquestions")
    private String total_qus;
    /**
     * Read as an int, so a missing key leaves it 0, while the missing string fields stay null.
     */
    @SerializedName("level")
    private int level_id;

    public String getName() {
        return name;
    }

    public String getBatch() {
        return batch;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getDuration() {
        return duration;
    }

    public String getTotal_qus() {
        return total_qus;
    }

    public int getLevel_id() {
        return level_id;
    }
}
