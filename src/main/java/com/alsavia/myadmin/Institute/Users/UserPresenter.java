/*
 * Wraps the user endpoints of ApiInterface: listing, details, create, update and delete. Each
 * method builds the API from ApiClient.getClient, enqueues the call asynchronously and reports
 * through its own listener interface, calling exactly one of its success or failure methods per
 * request. Success needs a non-null body whose isStatus() is true. Every other case passes the
 * fixed message "Something wrong", and log tags 1, 2 and 3 tell apart a false status, a null body
 * and a transport failure. createUser and updateUser send their fields as multipart form parts
 * through addPart, which leaves out empty strings and zero numbers.
 */
package com.alsavia.myadmin.Institute.Users;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.UsersResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserPresenter {
    /**
     * row, search and sub_id go to the server as given, with no checks here; the parsed page
     * reaches the listener unchanged.
     */
    public void getUserList(final UserListInterface listener, int institute, String sub_id, int row, String search) {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<UsersResponse> call = apiInterface.getUserList(ApiClient.apiKey, institute, sub_id, row, search);
        call.enqueue(new Callback<UsersResponse>() {
            @Override
            public void onResponse(Call<UsersResponse> call, Response<UsersResponse> response) {
                // Retrofit gives a null body for HTTP error codes, so those end in the second
                // failure branch, together with successful responses that carry no body.
                UsersResponse usersResponse = response.body();
                if (usersResponse != null){
                    // A parsed body with a false status counts as a failure, not as an empty list.
                    if (usersResponse.isStatus()) {
                        listener.onUserListSuccess(usersResponse);
                    } else {
                        listener.onUserListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onUserListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }
            @Override
            public void onFailure(Call<UsersResponse> call, Throwable t) {
                listener.onUserListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    public void getUserDetails(final UserDetailsInterface listener, int institute, String sub_id, int row, String search, int user) {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // The request carries the API key, institute, sub_id, search and user id, and follows the
        // same success and failure routing as getUserList.
        Call<UsersResponse> call = apiInterface.getUserDetails(ApiClient.apiKey, institute, sub_id, search, user);
        call.enqueue(new Callback<UsersResponse>() {
            @Override
            public void onResponse(Call<UsersResponse> call, Response<UsersResponse> response) {
                UsersResponse usersResponse = response.body();
                if (usersResponse != null){
                    if (usersResponse.isStatus()) {
                        listener.onDetailsSuccess(usersResponse);
                    } else {
                        listener.onDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }
            @Override
            public void onFailure(Call<UsersResponse> call, Throwable t) {
                listener.onDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Each field becomes one form part. Null or empty strings and an institute_id of 0 are left
     * out of the request entirely, so the server sees them as absent rather than blank.
     */
    public void createUser(final CreateUserInterface listener, int institute_id, String email, String username, String role, String password, String task, String privilege) {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Map<String, RequestBody> map = new HashMap<>();

        addPart("institute_id", institute_id, map);
        addPart("username", username, map);
        addPart("role", role, map);
        addPart("email", email, map);
        addPart("password", password, map);
        // task is the JSON list of the picked tasks (TaskList's "id" result) and privilege goes as
        // "refer". A task left null, as when none was picked, sends no "task" part.
        addPart("task", task, map);
        addPart("refer", privilege, map);

        // The reply is a CreateExamResponse; only isStatus() is checked before it is handed whole
        // to the listener.
        Call<CreateExamResponse> call = apiInterface.createUser(ApiClient.apiKey, map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse CreateExamResponse = response.body();
                if (CreateExamResponse != null){
                    if (CreateExamResponse.isStatus()) {
                        listener.onCreateSuccess(CreateExamResponse);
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
     * Sends the same parts as createUser plus "id". Because addPart skips empty values, a blank
     * password or email leaves that part out instead of sending an empty one, and an id of 0 sends
     * no "id" part at all.
     */
    public void updateUser(final CreateUserInterface listener, int id, int institute_id, String email, String username, String role, String password, String task, String privilege) {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Map<String, RequestBody> map = new HashMap<>();

        addPart("id", id, map);
        addPart("institute_id", institute_id, map);
        addPart("username", username, map);
        addPart("role", role, map);
        addPart("email", email, map);
        addPart("password", password, map);
        addPart("task", task, map);
        addPart("refer", privilege, map);

        Call<CreateExamResponse> call = apiInterface.updateUser(ApiClient.apiKey, map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse CreateExamResponse = response.body();
                if (CreateExamResponse != null){
                    if (CreateExamResponse.isStatus()) {
                        listener.onCreateSuccess(CreateExamResponse);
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

    public void deleteUser(final DeleteUserInterface listener, int user_id) {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Only the user id travels in this call, apart from the API key.
        Call<CreateExamResponse> call = apiInterface.deleteUser(ApiClient.apiKey, user_id);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse urlResponse = response.body();
                if (urlResponse != null){
                    if (urlResponse.isStatus()) {
                        listener.onDeleteSuccess(urlResponse);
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
     * A null or zero-length value adds nothing to the map. Otherwise the value is wrapped as a
     * multipart/form-data RequestBody under name, replacing any earlier part with that name.
     */
    private void addPart(String  name, String value, Map<String, RequestBody> map){
        if(value != null && !TextUtils.isEmpty(value)){
            map.put(name, RequestBody.create(MultipartBody.FORM, value));
        }
    }

    /**
     * Numeric overload: 0 is skipped and any other value, negative ones included, is sent as its
     * decimal text, so 42 becomes "42".
     */
    void addPart(String  name, int value, Map<String, RequestBody> map){
        if(value != 0){
            addPart(name, String.valueOf(value), map);
        }
    }

    /**
     * Implemented by UserList; getUserList calls exactly one of these per request.
     */
    public interface UserListInterface {
        void onUserListSuccess(UsersResponse usersResponse);
        void onUserListFailure(String message);
    }

    /**
     * Listener for getUserDetails, with the same one-call-per-request rule.
     */
    public interface UserDetailsInterface {
        void onDetailsSuccess(UsersResponse usersResponse);
        void onDetailsFailure(String message);
    }

    /**
     * Shared by createUser and updateUser, so the callback alone does not tell which of the two
     * succeeded.
     */
    public interface CreateUserInterface {
        void onCreateSuccess(CreateExamResponse usersResponse);
        void onCreateFailure(String message);
    }

    /**
     * Listener for deleteUser, which always passes "Something wrong" as the failure message.
     */
    public interface DeleteUserInterface {
        void onDeleteSuccess(CreateExamResponse deleteResponse);
        void onDeleteFailure(String message);
    }
}
