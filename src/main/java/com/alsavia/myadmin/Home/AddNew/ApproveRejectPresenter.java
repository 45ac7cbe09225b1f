/*
 * Sends an approve or reject decision for one question to the server and reports back through
 * ApproveRejectInterface. A body with status true yields onActionSuccess with the full response; a
 * null body, a false status or a failed request all yield onActionFailure with "Something wrong".
 */
package com.alsavia.myadmin.Home.AddNew;

import com.google.gson.Gson;
import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.ApproveResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApproveRejectPresenter {

    public interface ApproveRejectInterface {
        void onActionSuccess(ApproveResponse approveResponse);
        void onActionFailure(String msg);
    }

    /**
     * type, qus_id, user_id and status are forwarded as given; this method does not check the
     * status value, so the same call serves both approving and rejecting.
     */
    public void approveOrReject(final ApproveRejectInterface ARI, int type, int qus_id, int user_id, int status) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ApproveResponse> call = apiInterface.approveOrReject(ApiClient.apiKey, type, qus_id, user_id, status);
        call.enqueue(new Callback<ApproveResponse>() {
            @Override
            public void onResponse(Call<ApproveResponse> call, Response<ApproveResponse> response) {
                ApproveResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    if (resource.isStatus()) {
                        // The full ApproveResponse goes to the caller rather than just a flag.
                        ARI.onActionSuccess(resource);
                    } else ARI.onActionFailure("Something wrong");
                } else ARI.onActionFailure("Something wrong");
            }

            @Override
            public void onFailure(Call<ApproveResponse> call, Throwable e) {
                String errorString = e.getMessage();
                ARI.onActionFailure("Something wrong");
            }
        });
    }
}
