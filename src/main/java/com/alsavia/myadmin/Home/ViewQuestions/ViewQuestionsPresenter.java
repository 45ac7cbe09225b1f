/*
 * Fetches one page of questions from the server through Retrofit and reports the outcome to a
 * ViewQuestInterface. getQuestions returns at once, and exactly one of the two callbacks runs
 * later for each call.
 */
package com.alsavia.myadmin.Home.ViewQuestions;

import com.google.gson.Gson;
import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.ViewQuestionsResponse;
import com.alsavia.myadmin.Models.ViewQuestionsResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewQuestionsPresenter {
    public void getQuestions(final ViewQuestInterface viewQuestInterface, int user_id, int type, int reject_status, String role, int sub_id, int row, int pqdist_id, int pqyear_id, int pqexam_id) {
        // A new ApiInterface is created from ApiClient on every call.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ViewQuestionsResponse> call=apiInterface.getQuestions(ApiClient.apiKey, user_id, type, reject_status, role, sub_id, row, pqdist_id, pqyear_id, pqexam_id);
        call.enqueue(new Callback<ViewQuestionsResponse>() {
            @Override
            public void onResponse(Call<ViewQuestionsResponse> call, Response<ViewQuestionsResponse> response) {
                ViewQuestionsResponse viewQuestionsResponse = response.body();
                // Retrofit leaves the body null for non-2xx replies, so those count as failures
                // here.
                if (viewQuestionsResponse != null) {
                    String responseJson = new Gson().toJson(viewQuestionsResponse);
                    // A reply with status false is also a failure. On success the result list may
                    // still be null, and the caller has to handle that.
                    if (viewQuestionsResponse.isStatus()) {
                        viewQuestInterface.onViewQuestSuccess(viewQuestionsResponse.getViewQuestionsResults(), viewQuestionsResponse);
                    } else {
                        viewQuestInterface.onViewQuestFailure("Something wrong");
                    }
                } else {
                    viewQuestInterface.onViewQuestFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<ViewQuestionsResponse> call, Throwable t) {
                String error = t.getMessage();
                // Every failure path passes the same fixed message, so a caller cannot tell a
                // network error from a rejected request by msg.
                viewQuestInterface.onViewQuestFailure("Something wrong");
            }
        });
    }

    public interface ViewQuestInterface {

        public void onViewQuestSuccess(List<ViewQuestionsResult> viewQuestionsResults, ViewQuestionsResponse viewQuestionsResponse);

        public void onViewQuestFailure(String msg);
    }
}
