/*
 * Wraps a subject filter reply; the list is read from the subject key, not result, as
 * QuestFilterResult entries.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InstituteQuesFilterResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("subject")
    private List<QuestFilterResult> questFilterResults;

    public boolean isStatus() {
        return status;
    }

    public List<QuestFilterResult> getQuestFilterResults() {
        return questFilterResults;
    }
}
