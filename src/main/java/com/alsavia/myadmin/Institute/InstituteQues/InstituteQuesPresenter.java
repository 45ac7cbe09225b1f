/*
 * Wraps the Retrofit calls for institute questions: listing, fetching one, creating, updating and
 * deleting. Each method builds an ApiInterface from ApiClient, sends the request asynchronously
 * with ApiClient.apiKey, and reports back through one of the nested callback interfaces that the
 * calling screen implements. A call counts as a success only when the response has a body and its
 * status flag is true. A missing body, a false status or a transport error all end in the failure
 * callback with the same fixed message. Create and update first turn their form fields into
 * multipart text parts through addPart.
 */
package com.alsavia.myadmin.Institute.InstituteQues;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.InstituteQuesResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstituteQuesPresenter {

    /**
     * Adds a text part only for a non-null, non-empty value, so blank form fields are left out of
     * the request rather than sent empty.
     */
    private void addPart(String key, String value, Map<String, RequestBody> partMap) {
        if (value != null && !TextUtils.isEmpty(value))
            partMap.put(key, RequestBody.create(MultipartBody.FORM, value));
    }

    /**
     * Zero is treated as absent, so a value of 0 adds no part. For example, formula 0 or m_type 0
     * is not sent at all.
     */
    void addPart(String key, int value, Map<String, RequestBody> partMap) {
        if (value != 0)
            addPart(key, String.valueOf(value), partMap);
    }

    public void getInstituteQuesList(@NonNull InstituteQuesListInterface listInterface, int institute_id, String sub_id, int row, String search) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<InstituteQuesResponse> call = apiInterface.getInstituteQuesList(ApiClient.apiKey, institute_id, sub_id, row, search);
        // enqueue runs the request in the background. On Android, Retrofit delivers the callback
        // on the main thread, so the listeners can update views directly.
        call.enqueue(new Callback<InstituteQuesResponse>() {
            @Override
            public void onResponse(Call<InstituteQuesResponse> call, Response<InstituteQuesResponse> response) {
                InstituteQuesResponse instituteQuesResponse = response.body();
                // Retrofit leaves the body null for a non-2xx HTTP status, so that case also
                // reaches the failure callback.
                if (instituteQuesResponse != null) {
                    if (instituteQuesResponse.isStatus()) {
                        listInterface.onInstituteQuesListSuccess(instituteQuesResponse);
                    } else {
                        listInterface.onInstituteQuesListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");

                    }
                } else {
                    listInterface.onInstituteQuesListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");

                }
            }

            @Override
            public void onFailure(Call<InstituteQuesResponse> call, Throwable t) {
                // The throwable's message goes only to the log. The listener receives the same
                // generic text in every failure case.
                listInterface.onInstituteQuesListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());

            }
        });
    }

    /**
     * Follows the same request flow as getInstituteQuesList, keyed by question id. sub_id and
     * search are forwarded as given, and InstituteQuesDetails passes null for both.
     */
    public void getInstituteQuesDetails(@NonNull InstituteQuesDetailsInterface instituteQuesDetailsInterface, int institute_id, String sub_id, String search, int id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<InstituteQuesResponse> call = apiInterface.getInstituteQuesDetails(ApiClient.apiKey, institute_id, sub_id, search, id);
        call.enqueue(new Callback<InstituteQuesResponse>() {
            @Override
            public void onResponse(Call<InstituteQuesResponse> call, Response<InstituteQuesResponse> response) {
                InstituteQuesResponse instituteQuesResponse = response.body();
                if (instituteQuesResponse != null) {
                    if (instituteQuesResponse.isStatus()) {
                        instituteQuesDetailsInterface.onDetailsSuccess(instituteQuesResponse);
                    } else {
                        instituteQuesDetailsInterface.onDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");

                    }
                } else {
                    instituteQuesDetailsInterface.onDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");

                }
            }

            @Override
            public void onFailure(Call<InstituteQuesResponse> call, Throwable t) {
                instituteQuesDetailsInterface.onDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());

            }
        });
    }

    public void createInstituteQues(@NonNull CreateInstituteQuesInterface createInstituteQuesInterface, int institute_id, int subject, String code, String question, String option1, String option2, String option3, String answer, String details, int type, int formula, int m_type, String url, MultipartBody.Part img, MultipartBody.Part audio, MultipartBody.Part book) {
        // Only filled fields become parts in this map, and the three file parts are sent alongside
        // it.
        HashMap<String, RequestBody> params = new HashMap<>();
        addPart("institute_id", institute_id, params);
        addPart("subject", subject, params);
        addPart("code", code, params);
        addPart("question", question, params);
        addPart("option1", option1, params);
        addPart("option2", option2, params);
        addPart("option3", option3, params);
        addPart("answer", answer, params);
        addPart("details", details, params);
        addPart("type", type, params);
        addPart("formula", formula, params);
        addPart("m_type", m_type, params);
        addPart("url", url, params);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The image, audio and book parts are handed to ApiInterface unchanged, next to the map of
        // text parts.
        Call<CreateExamResponse> call = apiInterface.createInstituteQues(ApiClient.apiKey, img, audio, book, params);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        createInstituteQuesInterface.onCreateSuccess(createExamResponse);
                    } else {
                        createInstituteQuesInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");

                    }
                } else {
                    createInstituteQuesInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");

                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createInstituteQuesInterface.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());

            }
        });

    }

    /**
     * Builds the same parts as createInstituteQues plus id. An id of 0 would be dropped by
     * addPart, and the update call would then carry no id part.
     */
    public void updateInstituteQues(@NonNull CreateInstituteQuesInterface createInstituteQuesInterface, int id, int institute_id, int subject, String code, String question, String option1, String option2, String option3, String answer, String details, int type, int formula, int m_type, String url, MultipartBody.Part img, MultipartBody.Part audio, MultipartBody.Part book) {
        HashMap<String, RequestBody> params = new HashMap<>();
        addPart("id", id, params);
        addPart("institute_id", institute_id, params);
        addPart("subject", subject, params);
        addPart("code", code, params);
        addPart("question", question, params);
        addPart("option1", option1, params);
        addPart("option2", option2, params);
        addPart("option3", option3, params);
        addPart("answer", answer, params);
        addPart("details", details, params);
        addPart("type", type, params);
        addPart("formula", formula, params);
        addPart("m_type", m_type, params);
        addPart("url", url, params);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiInterface.updateInstituteQues(ApiClient.apiKey, img, audio, book, params);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        // Update reports through CreateInstituteQuesInterface, so a screen handles
                        // create and edit outcomes with the same two methods.
                        createInstituteQuesInterface.onCreateSuccess(createExamResponse);
                    } else {
                        createInstituteQuesInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");

                    }
                } else {
                    createInstituteQuesInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");

                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createInstituteQuesInterface.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());

            }
        });
    }

    /**
     * Sends only the question id, and the outcome arrives through DeleteInstituteQuesInterface.
     */
    public void deleteInstituteQues(@NonNull DeleteInstituteQuesInterface deleteInterface, int id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiInterface.deleteInstituteQues(ApiClient.apiKey, id);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        deleteInterface.onDeleteSuccess(createExamResponse);
                    } else {
                        deleteInterface.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");

                    }
                } else {
                    deleteInterface.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");

                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                deleteInterface.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());

            }
        });
    }

    /**
     * Callbacks for the list request, implemented by InstituteQuesList.
     */
    public interface InstituteQuesListInterface {
        void onInstituteQuesListSuccess(InstituteQuesResponse instituteQuesResponse);

        void onInstituteQuesListFailure(String failureMsg);
    }

    /**
     * Callbacks for the single-question request, implemented by InstituteQuesDetails.
     */
    public interface InstituteQuesDetailsInterface {
        void onDetailsSuccess(InstituteQuesResponse quesResponse);

        void onDetailsFailure(String failureMsg);
    }

    /**
     * Shared by create and update, and both deliver a CreateExamResponse on success.
     */
    public interface CreateInstituteQuesInterface {
        void onCreateSuccess(CreateExamResponse createExamResponse);

        void onCreateFailure(String failureMsg);
    }

    /**
     * Callbacks for the delete request.
     */
    public interface DeleteInstituteQuesInterface {
        void onDeleteSuccess(CreateExamResponse createExamResponse);

        void onDeleteFailure(String failureMsg);
    }
}
