/*
 * Holds one exam row of a listing as Gson reads it, and each getter returns the raw value.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_exam and exam_time_slot forms.
 */
public class ExamListResult {

    /**
     * An int id, so a missing exam_id key leaves it 0.
     */
    @SerializedName("exam_id")
    private int id;
    @SerializedName("exam")
    private String name;
    @SerializedName("tquestions")
    private String total_qus;
    /**
     * Kept apart from tquestions, and both are strings, so comparing added questions with the
     * total needs both parsed first.
     */
    @SerializedName("added_qus")
    private String added_qus;
    @SerializedName("date")
    private String date;
    @SerializedName("duration")
    private String duration;
    @SerializedName("time")
    private String time;
    @SerializedName("endtime")
    private String endtime;
    /**
     * A second start and end time pair held under their own keys beside time and endtime; absent
     * keys leave these null.
     */
    @SerializedName("time2")
    private String time2;
    @SerializedName("endtime2")
    private String endtime2;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTotal_qus() {
        return total_qus;
    }

    public String getAdded_qus() {
        return added_qus;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getTime2() {
        return time2;
    }

    public String getEndtime2() {
        return endtime2;
    }
}
