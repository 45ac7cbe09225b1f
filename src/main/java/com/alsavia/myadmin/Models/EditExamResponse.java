/*
 * Gson target for an exam-edit reply: a "status" flag, one EditExamResult and the list of selected
 * batches.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EditExamResponse {

    @SerializedName("status")
    private boolean status;

    /**
     * Here "result" maps to a single EditExamResult, not a list.
     */
    @SerializedName("result")
    private EditExamResult editExamResult;

    /**
     * The selected batches come under the JSON key "batch", and the field is null when it is
     * absent.
     */
    @SerializedName("batch")
    private List<SelectedBatchList> selectedBatchList;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public EditExamResult getEditExamResult() {
        return editExamResult;
    }

    public void setEditExamResult(EditExamResult editExamResult) {
        this.editExamResult = editExamResult;
    }

    public List<SelectedBatchList> getSelectedBatchList() {
        return selectedBatchList;
    }

    public void setSelectedBatchList(List<SelectedBatchList> selectedBatchList) {
        this.selectedBatchList = selectedBatchList;
    }
}
