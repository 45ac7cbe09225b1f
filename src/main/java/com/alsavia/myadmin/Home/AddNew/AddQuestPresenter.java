/*
 * Submits one new question and all its settings to the server in a single asynchronous call and
 * reports the outcome to a caller-supplied listener. Success passes the whole SaveResponse on; any
 * other outcome gives the fixed text "Something wrong".
 */
package com.alsavia.myadmin.Home.AddNew;

import com.google.gson.Gson;
import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.SaveResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddQuestPresenter {

    public interface SaveQuestInterface {
        void onSaveSuccess(SaveResponse saveResponse);
        void onSaveFailure(String msg);
    }

    /**
     * Every id and text field is forwarded unchanged and in this order to
     * ApiInterface.saveQuestion; nothing is checked here, so zero ids or empty strings reach the
     * server as given.
     */
    public void saveQuestion(final SaveQuestInterface SQI, int type, int user_id, int sub_id, int course, int level, int pqyear, int pqdist, int pqexam, String classs, String question, String answer, String option1, String option2,
                             String option3, String code, String cutoff, String details, int priority) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SaveResponse> call = apiInterface.saveQuestion(ApiClient.apiKey, type, user_id, sub_id, course, level, pqyear, pqdist, pqexam, classs, question, answer,
                option1, option2, option3, code, cutoff, details, priority);
        call.enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, Response<SaveResponse> response) {
                SaveResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    // Success needs a body with status true; the whole response is handed over so
                    // the caller can read fields beyond the flag.
                    if (resource.isStatus()) {
                        SQI.onSaveSuccess(resource);
                    } else SQI.onSaveFailure("Something wrong");
                } else SQI.onSaveFailure("Something wrong");
            }
            @Override
            public void onFailure(Call<SaveResponse> call, Throwable e) {
                String errorString = e.getMessage();
                // Network and parse errors end here with the same fixed message as a rejected
                // save, so the caller cannot tell them apart.
                SQI.onSaveFailure("Something wrong");
            }
        });
    }
}
