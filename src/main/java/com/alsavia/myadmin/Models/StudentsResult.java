/*
 * Holds one student record as Gson reads it, covering contact, batch, payment, dates and a second
 * person's details, and each getter returns its value unchanged.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_student form ("number" is the phone); batch_names joins the names of the
 * student's batches.
 */
public class StudentsResult {

    /**
     * user_id fills id, and an absent key reads 0.
     */
    @SerializedName("user_id")
    private int id;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("number")
    private String phone;
    @SerializedName("user_image")
    private String user_image;
    /**
     * One joined string here, while the forms post batches as a JSON list of SelectedBatchList
     * entries.
     */
    @SerializedName("batch_names")
    private String batch;
    /**
     * An int code, so a missing key reads 0, the same as a sent 0.
     */
    @SerializedName("payment_status")
    private int paymentStatus;
    @SerializedName("joining_date")
    private String joiningDate;
    @SerializedName("exp_date")
    private String expDate;
    @SerializedName("email")
    private String email;
    @SerializedName("address")
    private String address;
    /**
     * The keys spoose, snumber and saddress fill fields with longer names; the getters follow the
     * field names, and changing a key string would stop that value being read.
     */
    @SerializedName("spoose")
    private String spouseName;
    @SerializedName("snumber")
    private String spouseMobile;
    /**
     * relation is plain text; no fixed set of values is checked here.
     */
    @SerializedName("relation")
    private String relation;
    @SerializedName("saddress")
    private String spouseAddress;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getUser_image() {
        return user_image;
    }

    public String getBatch() {
        return batch;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getJoiningDate() {
        return joiningDate;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public String getSpouseMobile() {
        return spouseMobile;
    }

    public String getRelation() {
        return relation;
    }

    public String getSpouseAddress() {
        return spouseAddress;
    }
}
