/*
 * Holds the decoded reply of a materials request, with Gson filling each field from the JSON key
 * named in its annotation. One reply can carry a list under "result", one record under "details"
 * and batches under "batch". A key the server leaves out keeps the Java default: null for the
 * lists and the record, false for status.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<MaterialsResult> materialsResults;
    /**
     * Shares the MaterialsResult type with the "result" list but is read from a separate key, so a
     * single-item reply and a list reply use different getters.
     */
    @SerializedName("details")
    private MaterialsResult materialsResult;

    @SerializedName("batch")
    private List<SelectedBatchList> selectedBatchList;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public List<MaterialsResult> getMaterialsResults() {
        return materialsResults;
    }

    public void setMaterialsResults(List<MaterialsResult> materialsResults) {
        this.materialsResults = materialsResults;
    }

    public MaterialsResult getMaterialsResult() {
        return materialsResult;
    }

    public void setMaterialsResult(MaterialsResult materialsResult) {
        this.materialsResult = materialsResult;
    }

    public List<SelectedBatchList> getSelectedBatchList() {
        return selectedBatchList;
    }

    public void setSelectedBatchList(List<SelectedBatchList> selectedBatchList) {
        this.selectedBatchList = selectedBatchList;
    }
}
