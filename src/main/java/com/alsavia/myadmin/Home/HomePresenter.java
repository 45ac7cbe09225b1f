/*
 * Builds the API service and sends the request with ApiClient.apiKey, user_id and role. The parsed
 * HomeResponse goes to the listener only when its status is true. enqueue returns at once and runs
 * the call in the background, and each call ends in exactly one of Retrofit's two callbacks.
 */
package com.alsavia.myadmin.Home;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.HomeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches the question counts of one user. A missing body, a false status and a network error
 * all report the same message.
 */
public class HomePresenter {

    public void getHome(final HomeInterface listener, int user_id, String role) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<HomeResponse> call = apiInterface.getHome(ApiClient.apiKey, user_id, role);
        call.enqueue(new Callback<HomeResponse>() {
            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> response) {
                // body is null for a non-2xx reply, so the null check must come before isStatus.
                HomeResponse homeResponse = response.body();
                if (homeResponse != null && homeResponse.isStatus()) {
                    listener.onHomeSuccess(homeResponse);
                } else {
                    listener.onHomeFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                listener.onHomeFailure("Something wrong");
                Log.e("TAG", "onFailure: " + t.getMessage());
            }
        });
    }

    public interface HomeInterface {
        void onHomeSuccess(HomeResponse homeResponse);

        void onHomeFailure(String message);
    }
}
