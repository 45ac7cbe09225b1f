/*
 * Holds one study material entry read from JSON, and each getter returns its value unchanged.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_material form: "heading" is the title, "subject" the subject id, "file"
 * the stored file name.
 */
public class MaterialsResult {

    @SerializedName("id")
    private int id;
    @SerializedName("heading")
    private String title;
    @SerializedName("subject")
    private int sub_id;
    @SerializedName("sub_name")
    private String sub_name;
    /**
     * type is an int and type_value a separate string key; nothing here ties the two together, and
     * a missing type reads 0.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("type_value")
    private String typeValue;
    /**
     * One joined string, unlike the JSON list of SelectedBatchList entries that forms post as
     * "batch".
     */
    @SerializedName("batch_names")
    private String batch;
    @SerializedName("file")
    private String files;
    /**
     * date stays a raw string; no parsing or format is applied here.
     */
    @SerializedName("date")
    private String date;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public int getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public String getBatch() {
        return batch;
    }

    public String getFiles() {
        return files;
    }

    public String getDate() {
        return date;
    }
}
