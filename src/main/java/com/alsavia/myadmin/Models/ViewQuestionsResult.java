/*
 * Holds one question as Gson decodes it from the API's JSON: the question text, its answer, three
 * further options and a description, plus the subject, level, course, pqyear, pqdist and pqexam it
 * belongs to. Each of those six groupings arrives as an int id alongside a display name. The
 * object offers getters only, so it stays as decoded, and keys missing from the JSON leave ints at
 * 0 and strings null.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Keys follow the question_save form: "level", "course", "pqyear", "pqdist" and "pqexam" hold ids,
 * their labels come under *_name; "details" is the description.
 */
public class ViewQuestionsResult {

    @SerializedName("id")
    private int id;
    /**
     * sub_id and sub_name keep their JSON names, unlike the other groupings, whose id fields add a
     * suffix that the JSON key lacks.
     */
    @SerializedName("sub_id")
    private int sub_id;
    @SerializedName("sub_name")
    private String sub_name;
    @SerializedName("level")
    private int level_id;
    @SerializedName("level_name")
    private String level;
    @SerializedName("course")
    private int course_id;
    @SerializedName("course_name")
    private String course;
    @SerializedName("pqyear")
    private int pqyear_id;
    @SerializedName("pqyear_name")
    private String pqyear;
    @SerializedName("pqdist")
    private int pqdist_id;
    @SerializedName("pqdist_name")
    private String pqdist;
    @SerializedName("pqexam")
    private int pqexam_id;
    @SerializedName("pqexam_name")
    private String pqexam;
    /**
     * The JSON key is class, a reserved word in Java, so the field is named class1.
     */
    @SerializedName("class")
    private String class1;
    @SerializedName("code")
    private String code;
    @SerializedName("cutoff")
    private String cutoff;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    /**
     * option1 to option3 hold the other choices; the correct one comes separately under answer.
     */
    @SerializedName("option1")
    private String option1;
    @SerializedName("option2")
    private String option2;
    @SerializedName("option3")
    private String option3;
    @SerializedName("details")
    private String description;

    public int getId() {
        return id;
    }

    public int getSub_id() {
        return sub_id;
    }

    public String getSub_name() {
        return sub_name;
    }

    public int getLevel_id() {
        return level_id;
    }

    public String getLevel() {
        return level;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse() {
        return course;
    }

    public int getPqyear_id() {
        return pqyear_id;
    }

    public String getPqyear() {
        return pqyear;
    }

    public int getPqdist_id() {
        return pqdist_id;
    }

    public String getPqdist() {
        return pqdist;
    }

    public int getPqexam_id() {
        return pqexam_id;
    }

    public String getPqexam() {
        return pqexam;
    }

    /**
     * Named getClass1 because Object.getClass() is final and cannot be declared again with a
     * String return.
     */
    public String getClass1() {
        return class1;
    }

    public String getCode() {
        return code;
    }

    public String getCutoff() {
        return cutoff;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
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

    public String getDescription() {
        return description;
    }
}
