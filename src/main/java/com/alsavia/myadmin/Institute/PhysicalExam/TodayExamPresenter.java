/*
 * Fetches exam questions over Retrofit and reports the outcome to a TodayExamInterface listener.
 * Both methods treat a response as a success only when its body is present and its status is true,
 * and then pass the question list along with the full response. A missing body or a false status
 * is reported as "Something wrong" with isMaintenance true, while a failed request is reported as
 * "Connection Fail" with isMaintenance false. Each call builds a new service from ApiClient and
 * sends its API key.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.TExamQuestResponse;
import com.alsavia.myadmin.Models.TExamQuestResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TodayExamPresenter {

    public interface TodayExamInterface {
        void onTodayExamSuccess(List<TExamQuestResult> todayResult_models, TExamQuestResponse tExamResponse);

        void onTodayExamFailure(String message, boolean isMaintenance);
    }

    /**
     * Loads one exam's questions for a given student; PhysicalOMRPage calls this one.
     */
    public void getExamQuestions(final TodayExamInterface listener, String exam_id, String studentId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<TExamQuestResponse> call = apiService.getExamQuestions(ApiClient.apiKey, exam_id, studentId);
        call.enqueue(new Callback<TExamQuestResponse>() {
            @Override
            public void onResponse(Call<TExamQuestResponse> call, Response<TExamQuestResponse> response) {
                TExamQuestResponse tExamResponse = response.body();
                // A null body and a false status are kept as separate branches but end in the same
                // failure callback.
                if (tExamResponse != null) {
                    if (tExamResponse.isStatus()) {
                        listener.onTodayExamSuccess(tExamResponse.gettExamQuestResults(), tExamResponse);
                    } else {
                        listener.onTodayExamFailure("Something wrong", true);
                    }
                } else {
                    listener.onTodayExamFailure("Something wrong", true);
                }
            }

            @Override
            public void onFailure(Call<TExamQuestResponse> call, Throwable t) {
                listener.onTodayExamFailure("Connection Fail", false);
            }
        });
    }

    public void getPhysicalTodaysQuestions(final TodayExamInterface listener, final int questionSetId, final int instituteUserId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // Sends the literal mode "offline" with the question set and the institute user. The
        // result checks are the same as in getExamQuestions, combined into a single condition.
        Call<TExamQuestResponse> call = apiService.getPhysicalTodaysQuestions(ApiClient.apiKey, questionSetId , "offline", instituteUserId);
        call.enqueue(new Callback<TExamQuestResponse>() {
            @Override
            public void onResponse(Call<TExamQuestResponse> call, Response<TExamQuestResponse> response) {
                TExamQuestResponse tExamResponse = response.body();
                if (tExamResponse != null && tExamResponse.isStatus()) {
                    listener.onTodayExamSuccess(tExamResponse.gettExamQuestResults(), tExamResponse);
                } else {
                    listener.onTodayExamFailure("Something wrong", true);
                }
            }

            @Override
            public void onFailure(Call<TExamQuestResponse> call, Throwable t) {
                listener.onTodayExamFailure("Connection Fail", false);
            }
        });
    }
}
