/*
 * Holds one practice question decoded by Gson, adding its ids, type, parent, status, description,
 * formula flag and image to the fields in QuestionBaseModel. It has getters only, so its values
 * come from decoding alone.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class PracticeResult extends QuestionBaseModel {

    @SerializedName("id")
    private int id;
    @SerializedName("sub_id")
    private int sub_id;
    @SerializedName("q_type")
    private int q_type;
    @SerializedName("top_parent")
    private String top_parent;
    /**
     * Has no annotation, so Gson binds it to the key named the same as the field, "q_status", and
     * leaves 0 if that key is missing.
     */
    private int q_status;
    @SerializedName("description")
    private String description;
    @SerializedName("formula_status")
    private int formula_status;
    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public int getSub_id() {
        return sub_id;
    }

    public int getQ_type() {
        return q_type;
    }

    public String getTop_parent() {
        return top_parent;
    }

    public int getQ_status() {
        return q_status;
    }

    public String getDescription() {
        return description;
    }

    public int getFormula_status() {
        return formula_status;
    }

    public String getImage() {
        return image;
    }
}
