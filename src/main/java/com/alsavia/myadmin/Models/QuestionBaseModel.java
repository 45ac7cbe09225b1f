package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

/**
 * What every exam question has: its text, the answer's text and the options object. The OMR
 * check compares a marked option's text with answer.
 */
public class QuestionBaseModel {

    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    @SerializedName("options")
    private Options options;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public Options getOptions() {
        return options;
    }

    public static class Options {

        @SerializedName("option1")
        private String option1;
        @SerializedName("option2")
        private String option2;
        @SerializedName("option3")
        private String option3;
        @SerializedName("option4")
        private String option4;

        public String getOption1() {
            return option1;
        }

        public String getOption2() {
            return option2;
        }

        public String getOption3() {
            return option3;
        }

        public String getOption4() {
            return option4;
        }
    }
}
