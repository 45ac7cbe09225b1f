package com.alsavia.myadmin.Institute.PhysicalExam;

import androidx.annotation.NonNull;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.PracticeSummeryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamSubmitPresenter {

    public void submitExam(PracticeSummeryInterface PSI, String examID, int examType, int totalQue, int correctQue, int inc_que,
                              int skipQue, String studentId, int examTime, String array, int questAtt, int correct_ans) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<PracticeSummeryResponse> call = apiService.submitExam(ApiClient.apiKey, examID, examType, totalQue, correctQue, inc_que,
                skipQue, studentId, examTime, array, questAtt, correct_ans);

        call.enqueue(new Callback<PracticeSummeryResponse>() {
            @Override
            public void onResponse(@NonNull Call<PracticeSummeryResponse> call, @NonNull Response<PracticeSummeryResponse> response) {

                PracticeSummeryResponse practiceSummeryResponse = response.body();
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
