/*
 * Fetches one exam's batches for an institute through Retrofit and reports back through
 * ExamBatchInterface. getBatches enqueues the call, so it returns immediately, and exactly one of
 * the two callbacks fires later. Only a non-null body whose status flag is true counts as success.
 * A null body, a false status and a transport error all become onBatchFailure with the same fixed
 * message.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.Batch;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.ExamBatchResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchListPresenter {

    /**
     * The caller implements this contract; each getBatches call leads to exactly one of these two
     * methods.
     */
    public interface ExamBatchInterface{
        void onBatchSuccess(ExamBatchResponse modelResponse);

        void onBatchFailure(String message);
    }

    public BatchListPresenter(){

    }

    public void getBatches(final ExamBatchInterface modelInter, String search, String examId, String instituteId){
        // A new service proxy is created from ApiClient.getClient() on every request.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Argument order follows ApiInterface: api key, institute, exam, then search text.
        Call<ExamBatchResponse> call = apiInterface.getExamBatchList(ApiClient.apiKey,instituteId,examId,search);
        call.enqueue(new Callback<ExamBatchResponse>() {
            @Override
            public void onResponse(Call<ExamBatchResponse> call, Response<ExamBatchResponse> response) {

                // Retrofit's body() is null for non-2xx HTTP responses, so server errors go to the
                // outer else branch.
                ExamBatchResponse batchResponse = response.body();
                if (batchResponse!= null){
                 if (batchResponse.isStatus()) {
                        modelInter.onBatchSuccess(batchResponse);
                    } else{
                        modelInter.onBatchFailure("Something wrong");
                    }

                }else {
                    modelInter.onBatchFailure("Something wrong");
                }
            }
            @Override
            public void onFailure(Call<ExamBatchResponse> call, Throwable t) {
                // Network and conversion errors end here. The Throwable is dropped, and the caller
                // sees only the generic message.
                modelInter.onBatchFailure("Something wrong");
            }
        });
    }
}
