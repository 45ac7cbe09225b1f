/*
 * Runs the three subject requests through Retrofit and reports each result to the screen that
 * asked. Each method builds an ApiInterface from ApiClient's client, sends the call asynchronously
 * with ApiClient.apiKey, and maps the reply to one success or one failure callback. A reply counts
 * as success only when it has a parsed body whose status flag is true. A missing body, a false
 * status or a transport error all give failure with the same message. Parent and child lists
 * report through SubjectsInterface and the filtered list through SubjectsFilterInterface, so one
 * activity can implement both.
 */
package com.alsavia.myadmin.Home.Subjects;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.SubjectsResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectsPresenter{
    /**
     * Only the API key is sent. On success the result list may still be null, and callers check
     * for that.
     */
    public void getSubParent(SubjectsInterface subjectsInterface){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SubjectsResponse> call= apiInterface.getSubParent(ApiClient.apiKey);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse=response.body();
                // response.body() is null for non-2xx HTTP responses, so error codes become
                // failures too.
                if(subjectsResponse!=null&&subjectsResponse.isStatus()){

                    subjectsInterface.onSubjectsSuccess(subjectsResponse.getSubjectsResults(),subjectsResponse);
                }
                else{
                    subjectsInterface.onSubjectsFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                subjectsInterface.onSubjectsFailure("Something wrong");
                 t.getMessage();
            }
        });
    }

    /**
     * Sends the parent subject's id; SubjectsChild passes the id of the subject tapped one level
     * up.
     */
    public void getSubChild(SubjectsInterface subjectsInterface, int sub_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SubjectsResponse> call= apiInterface.getSubChild(ApiClient.apiKey,sub_id);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {

                SubjectsResponse subjectsResponse=response.body();
                if(subjectsResponse!=null&&subjectsResponse.isStatus()){

                    subjectsInterface.onSubjectsSuccess(subjectsResponse.getSubjectsResults(),subjectsResponse);
                }
                else{
                    subjectsInterface.onSubjectsFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                subjectsInterface.onSubjectsFailure("Something wrong");
                t.getMessage();
            }
        });
    }
    /**
     * Sends role, user id, type and sub_id in that order; SubjectsParent passes sub_id 0 and
     * SubjectsChild passes the chosen subject's id.
     */
    public void getSubFilter(SubjectsFilterInterface subjectsFilterInterface, String role, int user_id, int type, int sub_id){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SubjectsResponse> call= apiInterface.getSubFilter(ApiClient.apiKey,role,user_id,type,sub_id);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse=response.body();
                if(subjectsResponse!=null&&subjectsResponse.isStatus()){

                    subjectsFilterInterface.onSubjectsFilterSuccess(subjectsResponse.getSubjectsResults(),subjectsResponse);
                }
                else{
                    subjectsFilterInterface.onSubjectsFilterFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                subjectsFilterInterface.onSubjectsFilterFailure("Something wrong");
                t.getMessage();
            }
        });
    }
    /**
     * Implemented by both subject screens; only getSubFilter reports through it.
     */
    public interface SubjectsFilterInterface{
        void onSubjectsFilterSuccess(List<SubjectsResult> subjectsResultList, SubjectsResponse subjectsResponse);
        void onSubjectsFilterFailure(String msg);
    }


    /**
     * Reports results of getSubParent and getSubChild; the failure message is always "Something
     * wrong".
     */
    public interface SubjectsInterface{
        void onSubjectsSuccess(List<SubjectsResult> subjectsResultList, SubjectsResponse subjectsResponse);
        void onSubjectsFailure(String msg);
    }
}
