/*
 * Holds an exam result summary read from JSON: the total mark, the question total and the deleted
 * value all arrive as strings and are returned unparsed.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class ExamResultDetails {

    @SerializedName("total_mark")
    private String totalMark;
    @SerializedName("tquestions")
    private String total_qus;
    @SerializedName("deleted")
    private String deleted;

    public String getTotalMark() {
        return totalMark;
    }

    public String getTotal_qus() {
        return total_qus;
    }

    public String getDeleted() {
        return deleted;
    }
}
