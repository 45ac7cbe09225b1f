/*
 * Wraps the Retrofit calls for capsules: list, details, create, update and delete. Each method
 * builds an ApiInterface from ApiClient, enqueues the call and reports back through its listener
 * interface. A result counts as a success only when the body is non-null and isStatus is true.
 * Otherwise the listener gets "Something wrong" and an error log tagged 1 (status false), 2 (no
 * body) or 3 (network failure). Create and update send their fields as multipart form parts built
 * by addPart, which drops empty strings and zero ints. The class keeps no fields, so one instance
 * can serve any number of calls.
 */
package com.alsavia.myadmin.Institute.Capsule;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CapsuleResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CapsulePresenter {

    public void getCapsule(CapsulePresenter.CapsuleListInterface listener, int institute_id,String sub_id, int row, String key) {
        // A new ApiInterface proxy is created from ApiClient.getClient() on every call.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getCapsules(ApiClient.apiKey, institute_id,sub_id,row, key).enqueue(new Callback<CapsuleResponse>() {
            @Override
            public void onResponse(Call<CapsuleResponse> call, Response<CapsuleResponse> response) {
                // Retrofit leaves the body null for an unsuccessful HTTP status, so such replies
                // go to the failure branch tagged 2.
                CapsuleResponse capsuleResponse = response.body();
                if (capsuleResponse != null) {
                    if (capsuleResponse.isStatus()) {
                        listener.onCapsuleListSuccess(capsuleResponse);
                    } else {
                        listener.onCapsuleListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCapsuleListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CapsuleResponse> call, Throwable t) {
                listener.onCapsuleListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Implemented by CapsuleList, which decides paging and error navigation from these two
     * callbacks.
     */
    public interface CapsuleListInterface {
        void onCapsuleListSuccess(CapsuleResponse response);

        void onCapsuleListFailure(String message);
    }

    /**
     * sub_id, row and key are passed through unchanged. CapsuleDetails sends null, 0 and null,
     * with the capsule id added last.
     */
    public void getCapsuleDetails(CapsuleDetailsInterface listener, int institute_id,String sub_id, int row, String key,int capsule_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getCapsuleDetails(ApiClient.apiKey, institute_id,sub_id,row, key,capsule_id).enqueue(new Callback<CapsuleResponse>() {
            @Override
            public void onResponse(Call<CapsuleResponse> call, Response<CapsuleResponse> response) {
                CapsuleResponse capsuleResponse = response.body();
                if (capsuleResponse != null) {
                    if (capsuleResponse.isStatus()) {
                        listener.onCapsuleDetailsSuccess(capsuleResponse);
                    } else {
                        listener.onCapsuleDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCapsuleDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CapsuleResponse> call, Throwable t) {
                listener.onCapsuleDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Implemented by CapsuleDetails. Failure carries only the fixed "Something wrong" text.
     */
    public interface CapsuleDetailsInterface {
        void onCapsuleDetailsSuccess(CapsuleResponse response);

        void onCapsuleDetailsFailure(String message);
    }

    /**
     * filePart is sent separately from the text parts. Because of addPart, a zero subject, course,
     * level or type, or an empty heading or description, is not sent at all.
     */
    public void createCapsule(CreateCapsuleInterface listener, int institute_id,int subject, String heading,String description,int course,int level,int type, MultipartBody.Part filePart) {
        Map<String, RequestBody> params = new HashMap<>();

        // For example, institute_id 4 becomes the part "4", while institute_id 0 adds nothing.
        addPart("institute_id", institute_id, params);
        addPart("heading", heading, params);
        addPart("description", description, params);
        addPart("subject", subject, params);
        addPart("course", course, params);
        addPart("level", level, params);
        addPart("type", type, params);


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.createCapsule(ApiClient.apiKey,filePart,params).enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        listener.onCreateSuccess(createExamResponse);
                    } else {
                        listener.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    public interface CreateCapsuleInterface {
        void onCreateSuccess(CreateExamResponse response);
        void onCreateFailure(String message);
    }

    /**
     * Same as createCapsule plus "id", with capsule_type sent under the key "type". Callers
     * receive onCreateSuccess for an update as well, since both methods share
     * CreateCapsuleInterface.
     */
    public void updateCapsule(CreateCapsuleInterface listener,int id,int institute_id,int subject, String heading,String description,int course,int level,int capsule_type, MultipartBody.Part filePart) {
        Map<String, RequestBody> params = new HashMap<>();

        addPart("id", id, params);
        addPart("institute_id", institute_id, params);
        addPart("heading", heading, params);
        addPart("description", description, params);
        addPart("subject", subject, params);
        addPart("course", course, params);
        addPart("level", level, params);
        addPart("type", capsule_type, params);


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.updateCapsule(ApiClient.apiKey,filePart,params).enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        listener.onCreateSuccess(createExamResponse);
                    } else {
                        listener.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Only the capsule id is sent, with no institute or form fields.
     */
    public void deleteCapsule(DeleteCapsuleInterface listener,int capsule_id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.deleteCapsule(ApiClient.apiKey,capsule_id).enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        listener.onDeleteSuccess(createExamResponse);
                    } else {
                        listener.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Shares the CreateExamResponse model with create and update.
     */
    public interface DeleteCapsuleInterface {
        void onDeleteSuccess(CreateExamResponse response);
        void onDeleteFailure(String message);
    }



    // empty values are left out of the request
    private void addPart(String key, String value, Map<String, RequestBody> params) {
        // Each kept value becomes a text part with the multipart form type. A later put with the
        // same key replaces the earlier entry.
        if (value != null && !TextUtils.isEmpty(value)) {
            params.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
    }

    // zero values are left out of the request
    void addPart(String key, int value, Map<String, RequestBody> params) {
        // Negative values are still sent. A kept value is turned into its decimal string and
        // passes through the string overload, so 5 becomes "5".
        if (value != 0) {
            String valueString = String.valueOf(value);
            addPart(key, valueString, params);
        }
    }
}
