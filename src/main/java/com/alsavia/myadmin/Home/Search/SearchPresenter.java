/*
 * Sends a search request through Retrofit and passes the outcome to a SearchInterface. A body with
 * a true status goes to onSearchSuccess with its result list and the whole response; any other
 * outcome calls onSearchFailure with one fixed message.
 */
package com.alsavia.myadmin.Home.Search;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.Search_Response;
import com.alsavia.myadmin.Models.Search_Result;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchPresenter {

    /**
     * Implemented by the result fragments, which manage their loading flags and progress bar from
     * these two calls.
     */
    public interface SearchInterface{
        void onSearchSuccess(List<Search_Result> search_results,Search_Response search_response);
        void onSearchFailure(String msg);
    }

    /**
     * Asynchronous: returns at once, and one of the two interface methods runs later when the call
     * completes.
     */
    public void getSearch(final SearchInterface searchInterface,String word,int user,String role,int row,int type){

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getSearch(ApiClient.apiKey,word,user,role,row,type)
                .enqueue(new Callback<Search_Response>() {
                    @Override
                    public void onResponse(Call<Search_Response> call, Response<Search_Response> response) {
                        Search_Response pq_response = response.body();
                        // A null body, such as from an error status, reports a failure.
                        if (pq_response!=null){
                            // The result list is passed even if null; callers treat null as an
                            // empty page.
                            if (pq_response.isStatus()){
                                searchInterface.onSearchSuccess(pq_response.getSearch_results(),pq_response);
                            }else{
                                searchInterface.onSearchFailure("Something wrong");
                            }
                        }else{
                            searchInterface.onSearchFailure("Something wrong");
                        }
                    }

                    // Network or parsing errors end here and report the same message as a bad
                    // status.
                    @Override
                    public void onFailure(Call<Search_Response> call, Throwable t) {
                        searchInterface.onSearchFailure("Something wrong");
                    }
                });

    }
}
