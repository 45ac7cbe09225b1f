/*
 * Fetches the institute home data with a Retrofit call and reports the result to an
 * InstituteInterface listener. The call is enqueued, so the listener runs later on Retrofit's
 * callback executor, which is the main thread on Android by default. Each request ends in exactly
 * one listener call, either onInstituteSuccess with the whole reply or onInstituteFailure with a
 * fixed message.
 */
package com.alsavia.myadmin.Institute;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.InstituteHomeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstitutePresenter {

    public void getInstituteHome(final InstituteInterface listener, int id) {

        // A new ApiInterface is created from ApiClient's client on every request.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Sends ApiClient's api key along with the institute id the caller passed.
        Call<InstituteHomeResponse> call = apiInterface.getInstituteHome(ApiClient.apiKey, id);

        call.enqueue(new Callback<InstituteHomeResponse>() {
            @Override
            public void onResponse(Call<InstituteHomeResponse> call, Response<InstituteHomeResponse> response) {
                InstituteHomeResponse responseBody = response.body();
                // A null body and a body whose status is false both end in the same message as a
                // network error, so the listener cannot tell these cases apart.
                if (responseBody != null) {
                    if (responseBody.isStatus()) {
                        listener.onInstituteSuccess(responseBody);
                    } else {
                        listener.onInstituteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onInstituteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<InstituteHomeResponse> call, Throwable t) {
                // Network and parsing errors arrive here. The throwable's message is only logged,
                // never passed to the listener.
                listener.onInstituteFailure("Something wrong");
                String msg = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Implemented by the screen that asks for the data. Success carries the whole reply; failure
     * carries only a fixed text.
     */
    public interface InstituteInterface {
        void onInstituteSuccess(InstituteHomeResponse instituteHomeResponse);

        void onInstituteFailure(String apiError);
    }
}
