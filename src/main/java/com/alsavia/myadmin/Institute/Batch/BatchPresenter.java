/*
 * Runs every batch API call through Retrofit: list, details, create, update and delete. Each
 * method builds an ApiInterface from ApiClient, sends ApiClient.apiKey and enqueues the call
 * without blocking. The outcome is passed to the caller's callback interface. Success needs a
 * non-null body whose isStatus() is true. Every other outcome, including a transport error, gives
 * the fixed text "Something wrong", and the details go only to the log. Create and update send
 * multipart form parts built by addPart, which leaves out empty strings and zero ints, and the
 * presenter keeps no state between calls.
 */
package com.alsavia.myadmin.Institute.Batch;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BatchPresenter {

    /**
     * Each request ends in exactly one call to its interface, either success or failure.
     */
    public interface BatchListInterface
    {
        void onBatchListSuccess(BatchListResponse batchListResponse);
        void onBatchListFailure(String error);
    }
    /**
     * Details come back in the same BatchListResponse type as the list.
     */
    public interface BatchDetailsInterface
    {
        void onBatchDetailsSuccess(BatchListResponse batchListResponse);
        void onBatchDetailsFailure(String error);
    }
    /**
     * updateBatch also reports through this interface, so an update's result arrives in
     * onCreateSuccess or onCreateFailure.
     */
    public interface CreateBatchInterface
    {
        void onCreateSuccess(CreateExamResponse createExamResponse);
        void onCreateFailure(String error);
    }
    public interface DeleteBatchInterface
    {
        void onDeleteSuccess(CreateExamResponse createExamResponse);
        void onDeleteFailure(String error);
    }
    // Adds a form part only when the value is non-empty
    private void addPart(String name, String value, Map<String, RequestBody> partMap){
        // A null or "" value adds no part, so the server never gets a blank field.
        if(value!=null && !TextUtils.isEmpty(value)){
            // Sent as a plain text form part with the multipart form media type.
            partMap.put(name, RequestBody.create(MultipartBody.FORM,value));
        }
    }
    // Adds a form part only when the value is non-zero
    void addPart(String name, int value, Map<String, RequestBody> partMap){
        // Zero counts as absent: course_type 0 sends no course_type part. Other values go as text,
        // e.g. 12 becomes "12".
        if(value!=0){
            addPart(name, String.valueOf(value), partMap);
        }
    }
    /**
     * Success is reported only when there is a body and its status flag is true. The sub_id and
     * search values go to the API unchanged.
     */
    public void getBatches(final BatchListInterface BLI, int institute_id, String sub_id, int row, String search)
    {
        // A fresh ApiInterface is built for each request.
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<BatchListResponse> call=apiInterface.getBatches(ApiClient.apiKey,institute_id,sub_id,row,search);
        call.enqueue(new Callback<BatchListResponse>() {
            @Override
            public void onResponse(Call<BatchListResponse> call, Response<BatchListResponse> response) {
                // Retrofit gives a null body for non-2xx responses, so HTTP errors fall into the
                // outer else branch.
                BatchListResponse batchListResponse=response.body();
                if(batchListResponse!=null)
                {
                    if(batchListResponse.isStatus()){
                        BLI.onBatchListSuccess(batchListResponse);
                    }else {
                        BLI.onBatchListFailure("Something wrong");
                        // The numbers in the log messages tell the cases apart: 1 means status
                        // false, 2 means no body, 3 means a transport or conversion error.
                        Log.e("TAG", "onFailure: 1" );
                    }

                }else {
                    BLI.onBatchListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<BatchListResponse> call, Throwable t) {
                // Reached when no usable HTTP response arrived, e.g. a network error; the caller
                // sees the same text as for the other failures.
                BLI.onBatchListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+ t.getMessage() );

            }
        });
    }
    /**
     * Follows the same success and failure rules as getBatches, for one batch of one institute.
     */
    public void getBatchDetails(final BatchDetailsInterface BDI, int institute_id, int batch_id)
    {
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<BatchListResponse> call=apiInterface.getBatchDetails(ApiClient.apiKey,institute_id,batch_id);
        call.enqueue(new Callback<BatchListResponse>() {
            @Override
            public void onResponse(Call<BatchListResponse> call, Response<BatchListResponse> response) {
                BatchListResponse batchListResponse=response.body();
                if(batchListResponse!=null)
                {
                    if(batchListResponse.isStatus()){
                        BDI.onBatchDetailsSuccess(batchListResponse);
                    }else {
                        BDI.onBatchDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1" );
                    }

                }else {
                    BDI.onBatchDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<BatchListResponse> call, Throwable t) {
                BDI.onBatchDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+ t.getMessage() );

            }
        });
    }
    /**
     * Builds the form only from fields that are set. For example, createBatch(cb, 3, "Morning", 0)
     * sends institute_id "3" and name "Morning", with no course_type.
     */
    public void createBatch(final CreateBatchInterface CBI, int institute_id, String name, int course_type)
    {
        Map<String,RequestBody> map = new HashMap<>();
        addPart("institute_id",institute_id,map);
        addPart("name",name,map);
        addPart("course_type",course_type,map);

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // The map's keys become the multipart part names.
        Call<CreateExamResponse> call=apiInterface.createBatch(ApiClient.apiKey,map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse=response.body();
                if(createExamResponse!=null)
                {
                    if(createExamResponse.isStatus()){
                        CBI.onCreateSuccess(createExamResponse);
                    }else {
                        CBI.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1" );
                    }

                }else {
                    CBI.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                CBI.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+ t.getMessage() );

            }
        });
    }
    /**
     * Same form as createBatch plus batch_id. A batch_id of 0 would be left out, because the int
     * addPart skips zeros.
     */
    public void updateBatch(final CreateBatchInterface UBI, int batch_id, int institute_id, String name, int course_type)
    {
        Map<String,RequestBody> map = new HashMap<>();
        addPart("batch_id",batch_id,map);
        addPart("institute_id",institute_id,map);
        addPart("name",name,map);
        addPart("course_type",course_type,map);

        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call=apiInterface.updateBatch(ApiClient.apiKey,map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse=response.body();
                if(createExamResponse!=null)
                {
                    if(createExamResponse.isStatus()){
                        UBI.onCreateSuccess(createExamResponse);
                    }else {
                        UBI.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1" );
                    }

                }else {
                    UBI.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                UBI.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+ t.getMessage() );

            }
        });
    }
    /**
     * The id goes straight to the API call rather than as a form part.
     */
    public void deleteBatch(final DeleteBatchInterface DBI, int id)
    {
        ApiInterface apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call=apiInterface.deleteBatch(ApiClient.apiKey,id);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse=response.body();
                if(createExamResponse!=null)
                {
                    if(createExamResponse.isStatus()){
                        DBI.onDeleteSuccess(createExamResponse);
                    }else {
                        DBI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1" );
                    }

                }else {
                    DBI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                DBI.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+ t.getMessage() );

            }
        });
    }
}
