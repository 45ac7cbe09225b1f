/*
 * Holds a student's name, phone (JSON key number) and expiry date, all strings that Gson fills and
 * the getters return unchanged.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class ExpiredStudents {

    @SerializedName("user_name")
    private String user_name;
    @SerializedName("number")
    private String phone;
    @SerializedName("exp_date")
    private String exp_date;

    public String getUser_name() {
        return user_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getExp_date() {
        return exp_date;
    }
}
