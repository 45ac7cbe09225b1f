/*
 * Sends the login request through the shared Retrofit client and reports the outcome to a
 * LoginInterface. The call is enqueued, so login returns at once and exactly one callback runs
 * later; on Android, Retrofit delivers callbacks on the main thread, which is why Login can update
 * its views directly.
 */
package com.alsavia.myadmin;

import com.alsavia.myadmin.Models.LoginResponse;
import com.alsavia.myadmin.Models.LoginResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter {




    public void login(final LoginInterface mInterface, String un, String pwd) {

        // A new service proxy is made for each call, but it is built on the cached Retrofit
        // instance.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.login(ApiClient.apiKey,un,pwd).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse loginResponse = response.body();
                    // body is null on HTTP error responses
                    if(loginResponse == null){
                        mInterface.onLoginFailure("Error...Please Check Your Connection");
                    }else if(loginResponse.isStatus()){
                        mInterface.onLoginSuccess(loginResponse.getLoginResult());
                    }else {
                        mInterface.onLoginFailure(loginResponse.getMessage());
                    }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network errors, timeouts and bodies that cannot be parsed all arrive here and
                // get the same message as an empty body.
                mInterface.onLoginFailure("Error...Please Check Your Connection");
            }
        });



    }



    public interface  LoginInterface{
        void onLoginSuccess(LoginResult loginResult);
        void onLoginFailure(String message);
    }
}
