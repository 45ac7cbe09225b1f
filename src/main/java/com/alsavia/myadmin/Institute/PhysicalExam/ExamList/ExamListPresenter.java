/*
 * Loads one page of an institute's exam history through Retrofit, filtered by search text and
 * date, and reports through ExamHistoryInterface. getHistory enqueues the call and returns
 * immediately, and exactly one callback fires later. Success requires a non-null body with a true
 * status. A null body, a false status and a network error all map to onHistoryFailure with one
 * fixed message.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.ExamList;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.ExamHistoryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamListPresenter {

    public interface ExamHistoryInterface{
        void onHistorySuccess(ExamHistoryResponse modelResponse);

        void onHistoryFailure(String message);
    }

    public ExamListPresenter(){

    }

    /**
     * None of the parameters is checked here; empty search text or label text is sent exactly as
     * given.
     */
    public void getHistory(final ExamHistoryInterface modelInter, String search, int page, String instituteId, String date){

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // page is sent as an int, and date as the raw label text from the screen.
        Call<ExamHistoryResponse> call = apiInterface.getExamList(ApiClient.apiKey,instituteId,page,search,date);
        call.enqueue(new Callback<ExamHistoryResponse>() {
            @Override
            public void onResponse(Call<ExamHistoryResponse> call, Response<ExamHistoryResponse> response) {

                // Retrofit's body() is null for non-2xx HTTP responses, so server errors reach the
                // outer else branch.
                ExamHistoryResponse historyResponse = response.body();
                if (historyResponse!= null){
                 if (historyResponse.isStatus()) {
                        modelInter.onHistorySuccess(historyResponse);
                    } else{
                        modelInter.onHistoryFailure("Something wrong");
                    }

                }else {
                    modelInter.onHistoryFailure("Something wrong");
                }
            }
            @Override
            public void onFailure(Call<ExamHistoryResponse> call, Throwable t) {
                // Transport and conversion errors end here, and the Throwable is discarded in
                // favour of the generic message.
                modelInter.onHistoryFailure("Something wrong");
            }
        });
    }
}
