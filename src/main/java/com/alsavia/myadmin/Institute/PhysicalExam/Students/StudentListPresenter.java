/*
 * Fetches one page of students for an exam and batch from the remote API and reports the outcome
 * through a callback. getStudents builds a Retrofit service, queues the request asynchronously and
 * returns at once. A body whose status flag is true goes to onDataSuccess, and every other outcome
 * goes to onDataFailure with the same fixed message: a network error, a null body or a false
 * status. The presenter keeps no state between calls, so each call is independent.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.Students;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.StudentListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentListPresenter {
    /**
     * For each getStudents request, exactly one of these two methods is called.
     */
    public interface StudentInterface{
        void onDataSuccess(StudentListResponse response);
        void onDataFailure(String message);
    }

    public void getStudents(StudentInterface studentInterface, String search, int page,
                            String batchId, String exam_id) {
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // The API call takes its arguments in a different order from getStudents: apiKey, batchId,
        // exam_id, page, search.
        Call<StudentListResponse> call=apiInterface.getStudentsList(ApiClient.apiKey,batchId,exam_id,page,search);
        // enqueue returns at once, so the caller learns the result only through the callback.
        call.enqueue(new Callback<StudentListResponse>() {
            @Override
            public void onResponse(Call<StudentListResponse> call, Response<StudentListResponse> response) {
                StudentListResponse admissionListResponse=response.body();
                // A null body or a body with a false status is reported as
                // a failure with a fixed message.
                if (admissionListResponse!=null) {
                    if (admissionListResponse.isStatus()) {
                        studentInterface.onDataSuccess(admissionListResponse);
                    } else {
                        studentInterface.onDataFailure("Something wrong");
                    }
                } else {
                    studentInterface.onDataFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<StudentListResponse> call, Throwable t) {
                // Transport errors reach the caller with the same text as a false status, so the
                // two can't be told apart.
                studentInterface.onDataFailure("Something wrong");
            }
        });
    }
}
