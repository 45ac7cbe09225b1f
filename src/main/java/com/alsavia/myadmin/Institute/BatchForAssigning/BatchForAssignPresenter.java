/*
 * Wraps the batch endpoints in callbacks: one method picks among three batch-list endpoints, one
 * calls the available-batch endpoint directly, and one deletes a batch. Each method builds an
 * ApiInterface from ApiClient's shared client, enqueues the request asynchronously and returns at
 * once. The caller hears back through its own interface. Success is reported only when the parsed
 * body is non-null and its status flag is true. A null body, a false status and a transport
 * failure all produce the same fixed "Something wrong" message. No state is kept between calls, so
 * the methods can be invoked in any order and repeatedly.
 */
package com.alsavia.myadmin.Institute.BatchForAssigning;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchForAssignPresenter {

    /**
     * Callback contract for batch-list requests; each request ends in exactly one call to
     * onListSuccess or onListFailure.
     */
    public interface BatchListInterface {
        public void onListSuccess(BatchListResponse listResponse);

        public void onListFailure(String errorMsg);
    }

    /**
     * Chooses one of three endpoints, and isDetails takes precedence over isEditExam. student_id
     * is sent only on the details path, exam_id only on the edit-exam path, and search only on the
     * plain list path.
     */
    public void getBatchList(BatchListInterface BLI, int student_id, int institute_id, int page, boolean isDetails, boolean isEditExam, int exam_id, String search) {

        // A new proxy is created per request, and every endpoint receives ApiClient.apiKey as its
        // first argument.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<BatchListResponse> call;
        if (isDetails) {
            call = apiInterface.getAvailableBatch(ApiClient.apiKey, student_id, institute_id, page);
        } else {
            if (isEditExam) {
                call = apiInterface.getExamBatches(ApiClient.apiKey, exam_id, institute_id, page);
            } else {
                call = apiInterface.getBatchList(ApiClient.apiKey, institute_id, page, search);
            }
        }

        // enqueue does not block; the outcome arrives later through BLI, so callers must not
        // expect data when getBatchList returns.
        call.enqueue(new Callback<BatchListResponse>() {
            @Override
            public void onResponse(Call<BatchListResponse> call, Response<BatchListResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, so an HTTP error lands in
                // the null branch below rather than in onFailure.
                BatchListResponse listResponse = response.body();
                if (listResponse != null) {
                    // A parsed response whose status is false is treated exactly like an error.
                    if (listResponse.isStatus()) {
                        BLI.onListSuccess(listResponse);
                    } else {
                        BLI.onListFailure("Something wrong");
                    }

                } else {
                    BLI.onListFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<BatchListResponse> call, Throwable t) {
                // Covers network and conversion failures; the throwable's text is not passed on,
                // so the caller only ever sees the fixed message.
                BLI.onListFailure("Something wrong");
                String message = t.getMessage();
            }
        });
    }

    /**
     * Callback contract for deletions; success hands over the parsed DeleteStudentResponse.
     */
    public interface BatchDeleteInterface {
        public void onDeleteSuccess(DeleteStudentResponse addStudentResponse);

        public void onDeleteFailure(String errorMsg);
    }

    /**
     * Same request as getBatchList with isDetails true, but the failure paths are tagged in the
     * log: 1 for status false, 2 for a null body, 3 for a transport failure with its message.
     */
    public void getAvailableBatch(BatchListInterface BLI, int student_id, int institute_id, int page) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<BatchListResponse> call = apiInterface.getAvailableBatch(ApiClient.apiKey, student_id, institute_id, page);

        call.enqueue(new Callback<BatchListResponse>() {
            @Override
            public void onResponse(Call<BatchListResponse> call, Response<BatchListResponse> response) {
                BatchListResponse listResponse = response.body();
                if (listResponse != null) {
                    if (listResponse.isStatus()) {
                        BLI.onListSuccess(listResponse);
                    } else {
                        BLI.onListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }

                } else {
                    BLI.onListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<BatchListResponse> call, Throwable t) {
                BLI.onListFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Sends the student, institute and batch ids to the delete endpoint, with the same three-way
     * outcome and log tags as getAvailableBatch.
     */
    public void deleteBatch(BatchDeleteInterface BDI, int student_id, int institute_id, int batch_id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<DeleteStudentResponse> call = apiInterface.deleteBatch(ApiClient.apiKey, student_id, institute_id, batch_id);

        call.enqueue(new Callback<DeleteStudentResponse>() {
            @Override
            public void onResponse(Call<DeleteStudentResponse> call, Response<DeleteStudentResponse> response) {
                DeleteStudentResponse addStudentResponse = response.body();
                if (addStudentResponse != null) {
                    if (addStudentResponse.isStatus()) {
                        BDI.onDeleteSuccess(addStudentResponse);
                    } else {
                        BDI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }

                } else {
                    BDI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<DeleteStudentResponse> call, Throwable t) {
                BDI.onDeleteFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }
}
