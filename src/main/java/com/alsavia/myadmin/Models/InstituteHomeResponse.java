/*
 * Gson target for an institute home reply: a status flag, institute details, a list of expired
 * students with an expiry status and date, a link string and a list of videos. Each field comes
 * from the JSON key in its @SerializedName and stays null, false or 0 when that key is absent.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstituteHomeResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("institute")
    private InstituteDetails instituteDetails;

    @SerializedName("exp_students")
    private List<ExpiredStudents> expiredStudents;

    /**
     * Plain int, so an absent "exp_status" reads as 0.
     */
    @SerializedName("exp_status")
    private int exp_status;

    /**
     * The expiry date is kept as the raw string sent, with no parsing here.
     */
    @SerializedName("exp_date")
    private String exp_date;

    /**
     * Stored as received from "link", with no checks.
     */
    @SerializedName("link")
    private String link;

    /**
     * Videos come under the key "video", and the field is null when it is absent.
     */
    @SerializedName("video")
    private List<InstituteVideos> instituteVideos;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<ExpiredStudents> getExpiredStudents() {
        return expiredStudents;
    }

    public void setExpiredStudents(List<ExpiredStudents> expiredStudents) {
        this.expiredStudents = expiredStudents;
    }

    public int getExp_status() {
        return exp_status;
    }

    public void setExp_status(int exp_status) {
        this.exp_status = exp_status;
    }

    public InstituteDetails getInstituteDetails() {
        return instituteDetails;
    }

    public void setInstituteDetails(InstituteDetails instituteDetails) {
        this.instituteDetails = instituteDetails;
    }

    public String getExp_date() {
        return exp_date;
    }

    public void setExp_date(String exp_date) {
        this.exp_date = exp_date;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<InstituteVideos> getInstituteVideos() {
        return instituteVideos;
    }

    public void setInstituteVideos(List<InstituteVideos> instituteVideos) {
        this.instituteVideos = instituteVideos;
    }
}
