/*
 * Holds the Gson-decoded reply of a notes request: a status flag, a NotesResult list under
 * "result" and one NotesResult under "details". Any of these may be null, or false for status,
 * when its key is missing from the JSON.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotesResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<NotesResult> notesResults;
    @SerializedName("details")
    private NotesResult notesResult;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<NotesResult> getNotesResults() {
        return notesResults;
    }

    public void setNotesResults(List<NotesResult> notesResults) {
        this.notesResults = notesResults;
    }

    public NotesResult getNotesResult() {
        return notesResult;
    }

    public void setNotesResult(NotesResult notesResult) {
        this.notesResult = notesResult;
    }

}
