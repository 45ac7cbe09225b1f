/*
 * Gson maps "number" to phone and "user_image" to image, so the getter names differ from the JSON
 * keys.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * A student with the day's mark: status 1 present, 0 absent.
 */
public class AttendanceResult {

    @SerializedName("user_id")
    private int id;
    @SerializedName("user_name")
    private String user_name;
    @SerializedName("number")
    private String phone;
    @SerializedName("user_image")
    private String image;
    @SerializedName("status")
    private int status;
    /**
     * A separate integer read as given, unrelated to the attendance mark.
     */
    @SerializedName("payment_status")
    private int payment_status;

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only status has a setter, so a mark can be changed in memory before it is sent anywhere.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public int getPayment_status() {
        return payment_status;
    }
}
