/*
 * Sends subject requests through ApiInterface and hands each outcome to a listener interface
 * declared next to its method. Every call builds a fresh service from ApiClient, enqueues the
 * request and reports through exactly one listener method: success when a body came back with a
 * true status, failure with the fixed text "Something wrong" for a null body, a false status or a
 * transport error, while the log number tells those three apart. createSubject and updateSubject
 * first gather their text fields into multipart parts with addPart, which leaves out empty values.
 * The class keeps no state, so one instance can serve any number of calls.
 */
package com.alsavia.myadmin.Institute.Subjects;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.SubjectsResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectsPresenter {
    /**
     * Adds a plain form part only for a non-null, non-empty value, so a blank description is left
     * out of the request rather than sent as an empty field.
     */
    private void addPart(String key, String value, Map<String, RequestBody> hashMap) {
        if (value != null && !TextUtils.isEmpty(value)) {
            hashMap.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
    }

    /**
     * Treats 0 as absent: parent 0 adds no "parent" part, while 12 is sent as the text "12".
     */
    void addPart(String key, int id, Map<String, RequestBody> hashMap) {
        if (id != 0) {
            addPart(key, String.valueOf(id), hashMap);
        }
    }

    /**
     * These values skip addPart and go to the call as they are, so the null sub_id and empty
     * search from SubjectList are passed straight to ApiInterface.
     */
    public void getSubjectList(SubjectListInterface subjectListInterface, int institute_id,
                               String sub_id, int row, String search) {
        // A new service object is created for each call, so nothing is kept between requests.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<SubjectsResponse> call = apiService.getSubjectList(ApiClient.apiKey,
                institute_id, sub_id, row, search);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                // Retrofit gives a null body for an unsuccessful HTTP response, so a server error
                // ends in the second failure branch rather than the status check.
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        subjectListInterface.onSubjectListSuccess(subjectsResponse);
                    } else {
                        subjectListInterface.onSubjectListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    subjectListInterface.onSubjectListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            // Reached for transport problems such as a lost connection, not for HTTP error codes,
            // which arrive in onResponse.
            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                subjectListInterface.onSubjectListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Implemented by SubjectList; each request ends in exactly one of these two calls.
     */
    public interface SubjectListInterface {
        void onSubjectListSuccess(SubjectsResponse subjectsResponse);

        void onSubjectListFailure(String failure_msg);
    }

    public void getSubjectDetails(SubjectDetailsInterface subjectDetailsInterface, int institute_id,
                                  String sub_id, String search, int subject_id) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // institute_id, sub_id, search and subject_id go straight to the call without the addPart
        // filtering.
        Call<SubjectsResponse> call = apiService.getSubjectDetails(ApiClient.apiKey,
                institute_id, sub_id, search, subject_id);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                // Same three outcomes as the list request, but only the transport failure is
                // logged here.
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        subjectDetailsInterface.onDetailsSuccess(subjectsResponse);
                    } else {
                        subjectDetailsInterface.onDetailsFailure("Something wrong");

                    }
                } else {
                    subjectDetailsInterface.onDetailsFailure("Something wrong");

                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                subjectDetailsInterface.onDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * The detail fetch returns the same SubjectsResponse type as the list.
     */
    public interface SubjectDetailsInterface {
        void onDetailsSuccess(SubjectsResponse subjectsResponse);

        void onDetailsFailure(String failure_msg);
    }

    /**
     * Text fields go into a map of named parts, with zero ints and empty strings dropped; the
     * three file parts are handed to the call separately as given.
     */
    public void createSubject(CreateSubjectInterface createSubjectInterface, int institute_id,
                              String sub_name, String url, int parent, String desc, MultipartBody.Part audio_file,
                              MultipartBody.Part subject_cover, MultipartBody.Part image_file) {
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        // An institute_id of 0, which SubjectList reads when no preference is stored, leaves this
        // part out entirely.
        addPart("institute_id", institute_id, hashMap);
        addPart("sub_name", sub_name, hashMap);
        addPart("description", desc, hashMap);
        addPart("url", url, hashMap);
        addPart("parent", parent, hashMap);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiService.createSubject(ApiClient.apiKey,
                audio_file, subject_cover, image_file, hashMap);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        createSubjectInterface.onCreateSuccess(createExamResponse);
                    } else {
                        createSubjectInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    createSubjectInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createSubjectInterface.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Same request shape as createSubject plus an "id" part; an id of 0 is dropped by addPart, so
     * the request then carries no id at all.
     */
    public void updateSubject(CreateSubjectInterface createSubjectInterface, int id, int institute_id,
                              String sub_name, String url, int parent, String desc, MultipartBody.Part audio_file,
                              MultipartBody.Part subject_cover, MultipartBody.Part image_file) {
        HashMap<String, RequestBody> hashMap = new HashMap<>();
        addPart("id", id, hashMap);
        addPart("institute_id", institute_id, hashMap);
        addPart("sub_name", sub_name, hashMap);
        addPart("description", desc, hashMap);
        addPart("url", url, hashMap);
        addPart("parent", parent, hashMap);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiService.updateSubject(ApiClient.apiKey,
                audio_file, subject_cover, image_file, hashMap);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        createSubjectInterface.onCreateSuccess(createExamResponse);
                    } else {
                        createSubjectInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    createSubjectInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createSubjectInterface.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Both createSubject and updateSubject report through this interface, each passing a
     * CreateExamResponse on success.
     */
    public interface CreateSubjectInterface {
        void onCreateSuccess(CreateExamResponse createExamResponse);

        void onCreateFailure(String failure_msg);
    }

    /**
     * The id is passed to the call unfiltered, including 0; outcomes follow the same three-way
     * split as the other methods.
     */
    public void deleteSubject(DeleteSubjectInterface deleteSubjectInterface, int id) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiService.deleteSubject(ApiClient.apiKey, id);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        deleteSubjectInterface.onDeleteSuccess(subjectsResponse);
                    } else {
                    deleteSubjectInterface.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    deleteSubjectInterface.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                deleteSubjectInterface.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Success carries a CreateExamResponse, the same response type used by create and update.
     */
    public interface DeleteSubjectInterface {
        void onDeleteSuccess(CreateExamResponse subjectsResponse);

        void onDeleteFailure(String failure_msg);
    }
}
