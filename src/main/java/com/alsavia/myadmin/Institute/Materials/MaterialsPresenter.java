/*
 * Wraps the materials endpoints of ApiInterface. Listing, details, creating, updating and deleting
 * each build a client from ApiClient, send the call asynchronously with ApiClient.apiKey, and
 * report through one of the listener interfaces declared here. Success is reported only when a
 * body was parsed and its status flag is true. Every other outcome goes to the failure method with
 * the fixed message "Something wrong". Create and update pack their form fields into a map of
 * multipart parts through the addPart overloads, which leave out empty strings and zero numbers,
 * and send the file part beside that map.
 */
package com.alsavia.myadmin.Institute.Materials;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.MaterialsResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialsPresenter {
    private static final String TAG = "TAG";

    /**
     * Implemented by MaterialsList; each getMaterialList call ends in exactly one of these two
     * methods.
     */
    public interface MaterialsListInterface {

        void onMaterialsListSuccess(MaterialsResponse materialsResponse);

        void onMaterialsListFailure(String message);
    }

    /**
     * Callbacks for getMaterialDetails, which returns the same response type as the list.
     */
    public interface MaterialsDetailsInterface {

        void onDetailsSuccess(MaterialsResponse materialsResponse);

        void onDetailsFailure(String message);
    }

    /**
     * Shared by createMaterial and updateMaterial, so the callback alone does not tell which of
     * the two finished.
     */
    public interface CreateMaterialInterface {

        void onCreateSuccess(CreateExamResponse createExamResponse);

        void onCreateFailure(String message);
    }

    public interface DeleteMaterialInterface {

        void onDeleteSuccess(CreateExamResponse createExamResponse);

        void onDeleteFailure(String message);
    }

    /**
     * Adds a text part only for a non-empty value, so a null or empty string leaves the field out
     * of the request instead of sending it blank.
     */
    private void addPart(final String key, final String val, final Map<String, RequestBody> map) {
        if (val != null && !TextUtils.isEmpty(val))
            map.put(key, RequestBody.create(MultipartBody.FORM, val));
    }

    /**
     * Numbers are sent as text through the string overload, and 0 counts as absent: type 0 or
     * institute_id 0 is left out, while 3 is sent as "3".
     */
    void addPart(final String key, final int val, final Map<String, RequestBody> map) {
        if (val != 0)
            addPart(key, String.valueOf(val), map);
    }
    /**
     * row is the page index. sub_id and search are passed to the API unchanged, including null.
     */
    public void getMaterialList(final MaterialsListInterface listener, int institute_id,
                                String sub_id, int row, String search) {
        // A new ApiInterface is created on each call from the client that ApiClient returns.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // enqueue returns at once and the listener is called later, so callers cannot expect
        // results when this method returns.
        apiInterface.getMaterialList(ApiClient.apiKey, institute_id,sub_id, row, search).enqueue(new Callback<MaterialsResponse>() {
            @Override
            public void onResponse(Call<MaterialsResponse> call, Response<MaterialsResponse> response) {

                // Retrofit leaves the body null for a non-2xx response, and that case takes the
                // second failure branch.
                MaterialsResponse materialsResponse = response.body();
                if (materialsResponse != null) {
                    // A parsed body with a false status is also a failure; it is logged as case 1,
                    // unlike a missing body (2) and a transport error (3).
                    if (materialsResponse.isStatus()) {
                        listener.onMaterialsListSuccess(materialsResponse);
                    } else {
                        listener.onMaterialsListFailure("Something wrong");
                        Log.e(TAG, "onFailure: 1");
                    }

                } else {
                    listener.onMaterialsListFailure("Something wrong");
                    Log.e(TAG, "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<MaterialsResponse> call, Throwable t) {
                // Network and conversion errors arrive here; the listener gets the same message as
                // in the other failure cases, and the cause is only logged.
                listener.onMaterialsListFailure("Something wrong");
                t.getMessage();
                Log.e(TAG, "onFailure: 3 " + t.getMessage());

            }
        });

    }

    /**
     * Same result handling as getMaterialList, with the material id as an extra value and replies
     * going to MaterialsDetailsInterface.
     */
    public void getMaterialDetails(final MaterialsDetailsInterface listener, int institute_id,
                                String sub_id,String search, int materialID) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getMaterialDetails(ApiClient.apiKey, institute_id,sub_id,search,materialID).enqueue(new Callback<MaterialsResponse>() {
            @Override
            public void onResponse(Call<MaterialsResponse> call, Response<MaterialsResponse> response) {

                MaterialsResponse materialsResponse = response.body();
                if (materialsResponse != null) {
                    if (materialsResponse.isStatus()) {
                        listener.onDetailsSuccess(materialsResponse);
                    } else {
                        listener.onDetailsFailure("Something wrong");
                        Log.e(TAG, "onFailure: 1");
                    }

                } else {
                    listener.onDetailsFailure("Something wrong");
                    Log.e(TAG, "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<MaterialsResponse> call, Throwable t) {
                listener.onDetailsFailure("Something wrong");
                t.getMessage();
                Log.e(TAG, "onFailure: 3 " + t.getMessage());

            }
        });

    }

    public void createMaterial(final CreateMaterialInterface listener, int institute_id,int subject_id,
                               String batch_id, int type, String heading, String date, MultipartBody.Part part) {
        // The form names are subject and batch rather than the parameter names. batch_id is a
        // string, so it is dropped when null or empty, not when 0.
        Map<String, RequestBody> map = new HashMap<>();
        addPart("institute_id", institute_id, map);
        addPart("subject", subject_id, map);
        addPart("batch", batch_id, map);
        addPart("type", type, map);
        addPart("heading", heading, map);
        addPart("date", date, map);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The file part travels separately from the text fields in the same multipart request.
        apiInterface.createMaterial(ApiClient.apiKey,part,map).enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {

                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        listener.onCreateSuccess(createExamResponse);
                    } else {
                        listener.onCreateFailure("Something wrong");
                        Log.e(TAG, "onFailure: 1");
                    }

                } else {
                    listener.onCreateFailure("Something wrong");
                    Log.e(TAG, "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e(TAG, "onFailure: 3 " + t.getMessage());

            }
        });

    }

    /**
     * Same as createMaterial apart from the extra id part and the update endpoint; addPart drops
     * an id of 0, and the request then carries no id.
     */
    public void updateMaterial(final CreateMaterialInterface listener, int id,int institute_id,int subject_id,
                               String batch_id, int type, String heading, String date, MultipartBody.Part part) {
        Map<String, RequestBody> map = new HashMap<>();
        addPart("id", id, map);
        addPart("institute_id", institute_id, map);
        addPart("subject", subject_id, map);
        addPart("batch", batch_id, map);
        addPart("type", type, map);
        addPart("heading", heading, map);
        addPart("date", date, map);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.updateMaterial(ApiClient.apiKey,part,map).enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {

                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        // Update success goes to onCreateSuccess, the same method createMaterial
                        // uses.
                        listener.onCreateSuccess(createExamResponse);
                    } else {
                        listener.onCreateFailure("Something wrong");
                        Log.e(TAG, "onFailure: 1");
                    }

                } else {
                    listener.onCreateFailure("Something wrong");
                    Log.e(TAG, "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e(TAG, "onFailure: 3 " + t.getMessage());

            }
        });

    }

    /**
     * Sends only the id with the API key; the status flag decides between onDeleteSuccess and
     * onDeleteFailure.
     */
    public void deleteMaterial(final DeleteMaterialInterface listener, int id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.deleteMaterial(ApiClient.apiKey, id).enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {

                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        listener.onDeleteSuccess(createExamResponse);
                    } else {
                        listener.onDeleteFailure("Something wrong");
                        Log.e(TAG, "onFailure: 1");
                    }

                } else {
                    listener.onDeleteFailure("Something wrong");
                    Log.e(TAG, "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e(TAG, "onFailure: 3 " + t.getMessage());

            }
        });
    }
}
