/*
 * Holds the filter options for previous-question lists, decoded by Gson: a status flag plus four
 * lists for subjects, years, districts and exams. Each list is filled from the key in its
 * annotation, and stays null when that key is missing.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PqFilterResponse {

    @SerializedName("status")
    private boolean status;
    /**
     * The JSON key is "subject", but its items decode into QuestFilterResult rather than a
     * Pq-named type.
     */
    @SerializedName("subject")
    private List<QuestFilterResult> questFilterResults;
    @SerializedName("year")
    private List<PqYearResult> pqYearResults;
    /**
     * Reads the key "dist" into PqDistResult items; the Java name is the only sign of what the key
     * holds.
     */
    @SerializedName("dist")
    private List<PqDistResult> pqDistResults;
    /**
     * Holds the exam options, which sit alongside subject, year and district in the same reply.
     */
    @SerializedName("exam")
    private List<PqExamResult> pqExamResults;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<QuestFilterResult> getQuestFilterResults() {
        return questFilterResults;
    }

    public void setQuestFilterResults(List<QuestFilterResult> questFilterResults) {
        this.questFilterResults = questFilterResults;
    }

    public List<PqYearResult> getPqYearResults() {
        return pqYearResults;
    }

    public void setPqYearResults(List<PqYearResult> pqYearResults) {
        this.pqYearResults = pqYearResults;
    }

    public List<PqDistResult> getPqDistResults() {
        return pqDistResults;
    }

    public void setPqDistResults(List<PqDistResult> pqDistResults) {
        this.pqDistResults = pqDistResults;
    }

    public List<PqExamResult> getPqExamResults() {
        return pqExamResults;
    }

    public void setPqExamResults(List<PqExamResult> pqExamResults) {
        this.pqExamResults = pqExamResults;
    }
}
