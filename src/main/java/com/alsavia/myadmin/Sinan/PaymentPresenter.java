/*
 * Sends the payment list query and the payment submission to the server through Retrofit and
 * reports each outcome to a listener. Each method builds a fresh service from ApiClient, passes
 * the shared ApiClient.apiKey as the first argument, and enqueues the call, so the method returns
 * at once. A request counts as a success only when a body arrives and its status flag is true. A
 * false flag, a missing body and a transport failure all give the same failure message, and the
 * logs tell them apart by the number 1, 2 or 3.
 */
package com.alsavia.myadmin.Sinan;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.PaymentResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentPresenter {

    /**
     * Passes its filter arguments and page number to the service unchanged and in the same order;
     * no value is checked or defaulted here.
     */
    public void getPaymentList(final PaymentListInterface listener,String status,String month,String p_status,String search,int page) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<PaymentResponse> checkCall = apiInterface.getPaymentList(
                ApiClient.apiKey, status,month,p_status,search,page);

        checkCall.enqueue(new Callback<PaymentResponse>() {
            @Override
            public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {

                // Retrofit gives a null body for non-2xx HTTP replies, so those cases reach the
                // second failure branch.
                PaymentResponse paymentResponse = response.body();
                if (paymentResponse != null)
                    if (paymentResponse.isStatus())
                        listener.onListSuccess(paymentResponse);
                    else {
                        listener.onListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                else {
                    listener.onListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<PaymentResponse> call, Throwable t) {
                // Runs on network errors or when the reply cannot be converted, so there is no
                // response object here.
                listener.onListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });

    }

    /**
     * Sends one payment for an institute and month; the amount goes as text and is not parsed here.
     */
    public void submitPayment(final PaymentSubmitInterface listener, int institute_id,String month,String amount) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> checkCall = apiInterface.submitPayment(
                ApiClient.apiKey,institute_id,month,amount);

        checkCall.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {

                // A submission is judged only by the status flag of the returned object; no other
                // field is read here.
                CreateExamResponse status = response.body();
                if (status != null)
                    if (status.isStatus())
                        listener.onSubmitSuccess(status);
                    else {
                        listener.onSubmitFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                else {
                    listener.onSubmitFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onSubmitFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });

    }

    /**
     * Retrofit calls exactly one of onResponse and onFailure per request, and each of those calls
     * exactly one method here, once.
     */
    public interface PaymentListInterface {

        void onListSuccess(PaymentResponse sessionResult);

        void onListFailure(String message);
    }

    /**
     * Follows the same rule as the list listener: one call per submission, with only the fixed
     * message on failure.
     */
    public interface PaymentSubmitInterface {

        void onSubmitSuccess(CreateExamResponse result);

        void onSubmitFailure(String message);
    }

}
