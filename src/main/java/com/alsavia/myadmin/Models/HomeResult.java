/*
 * Gson target for a set of question counts, each read from its JSON key into a String. Counts for
 * questions, "scert" and "pq", plus their rejected counterparts and a total, are stored without
 * conversion. A key missing from the reply leaves its field null.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class HomeResult {
    /**
     * Every count is kept as a String, so arithmetic needs parsing first, and a null from a
     * missing key must be handled before that.
     */
    @SerializedName("question_count")
    private String question_count;

    @SerializedName("rejected_question_count")
    private String rejected_question_count;

    @SerializedName("scert_count")
    private String scert_count;

    @SerializedName("pq_count")
    private String pq_count;

    @SerializedName("rejected_pq_count")
    private String rejected_pq_count;

    @SerializedName("rejected_scert_count")
    private String rejected_scert_count;

    /**
     * Read directly from "total" and not computed here from the other counts.
     */
    @SerializedName("total")
    private String total;

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

    public String getRejected_question_count() {
        return rejected_question_count;
    }

    public void setRejected_question_count(String rejected_question_count) {
        this.rejected_question_count = rejected_question_count;
    }

    public String getScert_count() {
        return scert_count;
    }

    public void setScert_count(String scert_count) {
        this.scert_count = scert_count;
    }

    public String getRejected_scert_count() {
        return rejected_scert_count;
    }

    public void setRejected_scert_count(String rejected_scert_count) {
        this.rejected_scert_count = rejected_scert_count;
    }

    public String getPq_count() {
        return pq_count;
    }

    public void setPq_count(String pq_count) {
        this.pq_count = pq_count;
    }

    public String getRejected_pq_count() {
        return rejected_pq_count;
    }

    public void setRejected_pq_count(String rejected_pq_count) {
        this.rejected_pq_count = rejected_pq_count;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
