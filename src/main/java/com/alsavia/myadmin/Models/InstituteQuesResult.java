/*
 * Holds one institute question as Gson reads it, with its subject, options, answer and media
 * fields, and each getter returns its value unchanged.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the create_inst_qus form: "subject" holds the subject id, "formula" the formula
 * flag, "url" the link, "audio_file" the stored audio name.
 */
public class InstituteQuesResult {

    @SerializedName("id")
    private int id;
    /**
     * The subject id and its display name come under separate keys; the int id defaults to 0 when
     * the key is missing.
     */
    @SerializedName("subject")
    private int sub_id;
    @SerializedName("sub_name")
    private String sub_name;
    @SerializedName("code")
    private String code;
    @SerializedName("question")
    private String question;
    /**
     * Only three option keys are mapped here, unlike the four in QuestionBaseModel.Options; the
     * answer is held as a separate string.
     */
    @SerializedName("option1")
    private String option1;
    @SerializedName("option2")
    private String option2;
    @SerializedName("option3")
    private String option3;
    @SerializedName("answer")
    private String answer;
    @SerializedName("details")
    private String details;
    /**
     * type, formula and m_type are ints, so a missing key reads as 0 and cannot be told apart from
     * a sent 0.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("formula")
    private int formula_status;
    @SerializedName("m_type")
    private int m_type;
    /**
     * link and audio stay null when their keys are absent.
     */
    @SerializedName("url")
    private String link;
    @SerializedName("audio_file")
    private String audio;

    public int getId() {
        return id;
    }

    public int getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getCode() {
        return code;
    }

    public String getQuestion() {
        return question;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDetails() {
        return details;
    }

    public int getType() {
        return type;
    }

    public int getFormula_status() {
        return formula_status;
    }

    public int getM_type() {
        return m_type;
    }

    public String getLink() {
        return link;
    }

    public String getAudio() {
        return audio;
    }
}
