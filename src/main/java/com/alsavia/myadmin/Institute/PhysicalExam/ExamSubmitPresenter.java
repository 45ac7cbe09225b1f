/*
 * Sends a finished exam's counts and result to the server through Retrofit and reports the outcome
 * through a PracticeSummeryInterface callback. submitExam builds the call and enqueues it
 * asynchronously. The callback reports success only when a response body exists and its status
 * flag is true. A missing body, a false status and a transport failure all report the same failure
 * message.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import androidx.annotation.NonNull;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.PracticeSummeryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamSubmitPresenter {

    public void submitExam(PracticeSummeryInterface PSI, String id, int time, int attend_qs, int miss_qs, int correct_ans,
                              int wrong_ans, String result, int exam_type, String exam_id, int duration, int total_qus) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // All twelve counts and identifiers are passed through unchanged, together with the
        // client's API key.
        Call<PracticeSummeryResponse> call = apiService.submitExam(ApiClient.apiKey, id, time, attend_qs, miss_qs, correct_ans,
                wrong_ans, result, exam_type, exam_id, duration, total_qus);

        // enqueue returns immediately, so the caller learns the result only through PSI, never
        // from submitExam's return.
        call.enqueue(new Callback<PracticeSummeryResponse>() {
            @Override
            public void onResponse(@NonNull Call<PracticeSummeryResponse> call, @NonNull Response<PracticeSummeryResponse> response) {

                PracticeSummeryResponse practiceSummeryResponse = response.body();
                // The body is null when the server answers with a non-success HTTP code or the
                // body can't be parsed, so that case is reported as a failure too.
                if (practiceSummeryResponse != null) {
                    if (practiceSummeryResponse.isStatus()) {
                        PSI.onPracticeSummerySuccess();
                    } else
                        PSI.onPracticeSummeryFailure("Something wrong");

                } else
                    PSI.onPracticeSummeryFailure("Something wrong");
            }

            @Override
            public void onFailure(@NonNull Call<PracticeSummeryResponse> call, @NonNull Throwable t) {
                PSI.onPracticeSummeryFailure("Something wrong");
            }
        });
    }

    public interface PracticeSummeryInterface {
        void onPracticeSummerySuccess();
        void onPracticeSummeryFailure(String message);
    }
}
