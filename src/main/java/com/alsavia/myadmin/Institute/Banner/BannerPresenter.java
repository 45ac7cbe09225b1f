/*
 * Sends the banner requests of an institute admin screen to the server through Retrofit and
 * reports each outcome to a listener that the caller supplies. Every public method builds a
 * service from ApiClient, attaches ApiClient.apiKey, enqueues the call and returns at once, so
 * results reach the caller only through its listener. A reply counts as success only when a body
 * was parsed and its status flag is true. A false status, a missing body and a transport error all
 * produce the same failure text. Create and update build their text form fields with addPart,
 * which leaves out empty strings and zero ids.
 */
package com.alsavia.myadmin.Institute.Banner;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.BannerResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so one instance can serve several requests at once; each call carries its own
 * listener, and results may arrive in any order.
 */
public class BannerPresenter {
    /**
     * Each listener pairs one success and one failure callback, and a call reports through exactly
     * one of them.
     */
    public interface BannerListInterface {
        void onBannerListSuccess(BannerResponse bannerListResponse);

        void onBannerListFailure(String message);
    }

    public interface BannerDetailsInterface {
        void onBannerDetailsSuccess(BannerResponse response);

        void onBannerDetailsFailure(String message);
    }

    /**
     * Shared by createBanner and updateBanner, so an implementer cannot tell from the callback
     * which of the two finished.
     */
    public interface CreateBannerInterface {
        void onCreateSuccess(CreateExamResponse response);

        void onCreateFailure(String message);
    }

    public interface DeleteBannerInterface {
        void onDeleteSuccess(CreateExamResponse response);

        void onDeleteFailure(String message);
    }

    /**
     * page and search are passed unchanged to the list endpoint; nothing here checks subId or
     * search before sending.
     */
    public void getBannerList(BannerListInterface bannerListInterface, int instituteId, String subId, int page, String search) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // The call is enqueued rather than executed, so this method never blocks the calling
        // thread.
        Call<BannerResponse> userList = apiService.getBannerList(ApiClient.apiKey, instituteId, subId, page, search);
        userList.enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                // Retrofit leaves body() null when the HTTP status is not a success, which is why
                // the null case is handled apart from a false status flag.
                BannerResponse signupResponse = response.body();
                if (signupResponse != null) {
                    if (signupResponse.isStatus()) {
                        bannerListInterface.onBannerListSuccess(signupResponse);
                    } else {
                        bannerListInterface.onBannerListFailure("Something wrong");
                        // The numbered log tags 1, 2 and 3 are the only way to tell apart a false
                        // status, a missing body and a transport failure, since all three send the
                        // caller the same text.
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    bannerListInterface.onBannerListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                // Reached for network errors and for replies that could not be converted into a
                // BannerResponse; the exception message goes only to the log.
                bannerListInterface.onBannerListFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());            }
        });
    }

    /**
     * Handles results the same way as getBannerList. It takes no page: the last argument is the
     * id of the banner to fetch.
     */
    public void getBannerDetails(BannerDetailsInterface bannerDetailsInterface, int instituteId, String subId, String search, int bannerId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        // search is still sent with the details request, together with instituteId and subId,
        // ahead of the banner id.
        Call<BannerResponse> userList = apiService.getBannerDetails(ApiClient.apiKey, instituteId, subId, search, bannerId);
        userList.enqueue(new Callback<BannerResponse>() {
            @Override
            public void onResponse(Call<BannerResponse> call, Response<BannerResponse> response) {
                BannerResponse signupResponse = response.body();
                if (signupResponse != null) {
                    if (signupResponse.isStatus()) {
                        bannerDetailsInterface.onBannerDetailsSuccess(signupResponse);
                    } else {
                        bannerDetailsInterface.onBannerDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    bannerDetailsInterface.onBannerDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<BannerResponse> call, Throwable t) {
                bannerDetailsInterface.onBannerDetailsFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());            }
        });
    }

    /**
     * Builds the text fields as a map of form parts and sends them with the given
     * MultipartBody.Part in one multipart request. Example: instituteId 12, name "Offer" and link
     * "" give a map with institute_id "12" and name "Offer" only, so the server receives no link
     * field.
     */
    public void createBanner(CreateBannerInterface createBannerInterface, int instituteId, String name, String link, MultipartBody.Part multipartBody) {
        HashMap<String, RequestBody> map = new HashMap<>();
        addPart("institute_id", instituteId, map);
        addPart("name", name, map);
        addPart("link", link, map);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> userList = apiService.createBanner(ApiClient.apiKey, multipartBody, map);
        userList.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse signupResponse = response.body();
                if (signupResponse != null) {
                    if (signupResponse.isStatus()) {
                        createBannerInterface.onCreateSuccess(signupResponse);
                    } else {
                        createBannerInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    createBannerInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createBannerInterface.onCreateFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());            }
        });
    }

    /**
     * Works like createBanner but puts an id field first; with bannerId 0, addPart drops that
     * field and the update request goes out without an id. Results come back through the same
     * CreateBannerInterface callbacks.
     */
    public void updateBanner(CreateBannerInterface createBannerInterface, int bannerId, int instituteId, String name, String link, MultipartBody.Part multipartBody) {
        HashMap<String, RequestBody> map = new HashMap<>();
        addPart("id", bannerId, map);
        addPart("institute_id", instituteId, map);
        addPart("name", name, map);
        addPart("link", link, map);
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> userList = apiService.updateBanner(ApiClient.apiKey, multipartBody, map);
        userList.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse signupResponse = response.body();
                if (signupResponse != null) {
                    if (signupResponse.isStatus()) {
                        createBannerInterface.onCreateSuccess(signupResponse);
                    } else {
                        createBannerInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    createBannerInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createBannerInterface.onCreateFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());            }
        });
    }

    /**
     * Sends only the key and bannerId; the reply type is shared with create and update and is
     * checked the same way.
     */
    public void deleteBanner(DeleteBannerInterface deleteBannerInterface, int bannerId) {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> userList = apiService.deleteBanner(ApiClient.apiKey, bannerId);
        userList.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse signupResponse = response.body();
                if (signupResponse != null) {
                    if (signupResponse.isStatus()) {
                        deleteBannerInterface.onDeleteSuccess(signupResponse);
                    } else {
                        deleteBannerInterface.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    deleteBannerInterface.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                deleteBannerInterface.onDeleteFailure("Something wrong");
                String message = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());            }
        });
    }

    /**
     * Each accepted value becomes a text body with the multipart form media type and is stored
     * under key, replacing any earlier entry with the same key.
     */
    private void addPart(String key, String value, Map<String, RequestBody> map) {
        //only non-empty values are sent in the api request.
        if (value != null && !TextUtils.isEmpty(value)) {
            RequestBody body = RequestBody.create(MultipartBody.FORM, value);
            map.put(key, body);
        }
    }

    /**
     * Package-private int overload that turns a nonzero value into text with String.valueOf before
     * passing it to the String overload; for example 42 becomes "42", and -3 is sent as "-3".
     */
    void addPart(String key, int value, Map<String, RequestBody> map) {
        //a value of 0 is not sent in the api request.
        if (value != 0) {
            addPart(key, String.valueOf(value), map);
        }
    }

}
