/*
 * Wraps the question-filter and search web calls. Each method builds a Retrofit call through
 * ApiClient with the shared apiKey, enqueues it and returns at once; the outcome reaches the
 * caller only through the interface passed in. A response counts as success only when it has a
 * body whose status flag is true. A missing body, a false status and a transport error all produce
 * the same "Something wrong" message, told apart only by the logged codes 1, 2 and 3.
 * FilterInterface gathers the callbacks for the five filter calls, and QuestionSearchInterface
 * does the same for the search.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.InstituteQuesFilterResponse;
import com.alsavia.myadmin.Models.PqFilterResponse;
import com.alsavia.myadmin.Models.PrelimFilterResponse;
import com.alsavia.myadmin.Models.QuestFilterResponse;
import com.alsavia.myadmin.Models.QuestionListResponse;
import com.alsavia.myadmin.Models.ScertFilterResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilterPresenter {
    public void questionFilter(final FilterInterface LI,String filter) {

        // A fresh service proxy is created for every request from the client ApiClient returns;
        // the filter string is passed through unchanged.
        Call<QuestFilterResponse> call = ApiClient.getClient().create(ApiInterface.class).questionFilter(ApiClient.apiKey,filter);
        // enqueue runs the request off the calling thread. On Android, Retrofit delivers these
        // callbacks on the main thread by default, so the listener can update views directly.
        call.enqueue(new Callback<QuestFilterResponse>() {
            @Override
            public void onResponse(Call<QuestFilterResponse> call, Response<QuestFilterResponse> response) {
                // body() is null for an HTTP error status, and that case lands in the code 2
                // branch below.
                QuestFilterResponse questClassResponse = response.body();
                if (questClassResponse!=null){
                    // A body whose status flag is false is still treated as failure and logged as
                    // code 1.
                    if (questClassResponse.isStatus()){
                        LI.onQuestFilterSuccess(questClassResponse);
                    }else {
                        LI.onFilterFailure("Something wrong");
                        Log.e("TAG", "onFailure: "+1 );
                    }
                }else {
                    LI.onFilterFailure("Something wrong");
                    Log.e("TAG", "onFailure: "+2 );
                }
            }
            @Override
            public void onFailure(Call<QuestFilterResponse> call, Throwable t) {
                // Reached on network or conversion errors. Only the log keeps the exception
                // message; the listener gets the generic text.
                LI.onFilterFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: "+3+" "+t.getMessage());
            }
        });
    }
    /**
     * Same flow as questionFilter, but a success is routed to onPqFilterSuccess.
     */
    public void pqFilter(final FilterInterface LI,String filter) {

        Call<PqFilterResponse> call = ApiClient.getClient().create(ApiInterface.class).pqFilter(ApiClient.apiKey,filter);
        call.enqueue(new Callback<PqFilterResponse>() {
            @Override
            public void onResponse(Call<PqFilterResponse> call, Response<PqFilterResponse> response) {
                PqFilterResponse pqFilterResponse = response.body();
                if (pqFilterResponse!=null){
                    if (pqFilterResponse.isStatus()){
                        LI.onPqFilterSuccess(pqFilterResponse);
                    }else {
                        LI.onFilterFailure("Something wrong");
                        Log.e("TAG", "onFailure: "+1 );
                    }
                }else {
                    LI.onFilterFailure("Something wrong");
                    Log.e("TAG", "onFailure: "+2 );
                }
            }
            @Override
            public void onFailure(Call<PqFilterResponse> call, Throwable t) {
                LI.onFilterFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: "+3+" "+t.getMessage());
            }
        });
    }
    /**
     * Same flow as questionFilter, routing a success to onScertFilterSuccess.
     */
    public void scertFilter(final FilterInterface LI,String filter) {

        Call<ScertFilterResponse> call = ApiClient.getClient().create(ApiInterface.class).scertFilter(ApiClient.apiKey,filter);
        call.enqueue(new Callback<ScertFilterResponse>() {
            @Override
            public void onResponse(Call<ScertFilterResponse> call, Response<ScertFilterResponse> response) {
                ScertFilterResponse pqFilterResponse = response.body();
                if (pqFilterResponse!=null){
                    if (pqFilterResponse.isStatus()){
                        LI.onScertFilterSuccess(pqFilterResponse);
                    }else {
                        LI.onFilterFailure("Something wrong");
                        Log.e("TAG", "onFailure: "+1 );
                    }
                }else {
                    LI.onFilterFailure("Something wrong");
                    Log.e("TAG", "onFailure: "+2 );
                }
            }
            @Override
            public void onFailure(Call<ScertFilterResponse> call, Throwable t) {
                LI.onFilterFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: "+3+" "+t.getMessage());
            }
        });
    }
    /**
     * prelims_qtype and type are sent as separate arguments ahead of the filter string. Unlike the
     * other calls, this one logs nothing on failure.
     */
    public void preliminaryFilter(final FilterInterface LI,int prelims_qtype,int type,String filter) {

        Call<PrelimFilterResponse> call = ApiClient.getClient().create(ApiInterface.class).preliminaryFilter(ApiClient.apiKey,prelims_qtype,type,filter);
        call.enqueue(new Callback<PrelimFilterResponse>() {
            @Override
            public void onResponse(Call<PrelimFilterResponse> call, Response<PrelimFilterResponse> response) {
                PrelimFilterResponse prelimFilterResponse = response.body();
                if (prelimFilterResponse!=null){
                    if (prelimFilterResponse.isStatus()){
                        LI.onPrelimFilterSuccess(prelimFilterResponse);
                    }else {
                        LI.onFilterFailure("Something wrong");
                    }
                }else {
                    LI.onFilterFailure("Something wrong");
                }
            }
            @Override
            public void onFailure(Call<PrelimFilterResponse> call, Throwable t) {
                LI.onFilterFailure("Something wrong");
                t.getMessage();
            }
        });
    }
    /**
     * Same flow as questionFilter; a success goes to onInstiQuesFilterSuccess.
     */
    public void instituteQuesFilter(final FilterInterface LI,String filter) {

        Call<InstituteQuesFilterResponse> call = ApiClient.getClient().create(ApiInterface.class).instituteQuesFilter(ApiClient.apiKey,filter);
        call.enqueue(new Callback<InstituteQuesFilterResponse>() {
            @Override
            public void onResponse(Call<InstituteQuesFilterResponse> call, Response<InstituteQuesFilterResponse> response) {
                InstituteQuesFilterResponse instituteQuesFilterResponse = response.body();
                if (instituteQuesFilterResponse!=null){
                    if (instituteQuesFilterResponse.isStatus()){
                        LI.onInstiQuesFilterSuccess(instituteQuesFilterResponse);
                    }else {
                        LI.onFilterFailure("Something wrong");
                        Log.e("TAG", "onFailure: "+1 );
                    }
                }else {
                    LI.onFilterFailure("Something wrong");
                    Log.e("TAG", "onFailure: "+2 );
                }
            }
            @Override
            public void onFailure(Call<InstituteQuesFilterResponse> call, Throwable t) {
                LI.onFilterFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: "+3+" "+t.getMessage());
            }
        });
    }

    /**
     * Reports to a QuestionSearchInterface rather than a FilterInterface. The fourteen values
     * after the listener are passed to the API method by position, so their order must match its
     * parameters; swapping two strings would send one filter in the other's place.
     */
    public void searchQuestion(final QuestionSearchInterface QSI,int exam_id,int institute_id,int type,int row,String sub,String exam1,String year,String district, String qtype_inst,String classs,String prelims,String prelims_type,int search_type,String search) {

        Call<QuestionListResponse> call = ApiClient.getClient().create(ApiInterface.class).searchQuestion(ApiClient.apiKey,exam_id,institute_id,type,row,sub,exam1,year,district,qtype_inst,classs,prelims,prelims_type,search_type,search);
        call.enqueue(new Callback<QuestionListResponse>() {
            @Override
            public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                // The three outcomes mirror the filter calls: code 1 for a false status, code 2
                // for a null body, code 3 for a transport error.
                QuestionListResponse questionListResponse = response.body();
                if (questionListResponse!=null){
                    if (questionListResponse.isStatus()){
                        QSI.onSearchSuccess(questionListResponse);
                    }else {
                        QSI.onSearchFailure("Something wrong");
                        Log.e("TAG", "onFailure: "+1 );
                    }
                }else {
                    QSI.onSearchFailure("Something wrong");
                    Log.e("TAG", "onFailure: "+2 );
                }
            }
            @Override
            public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                QSI.onSearchFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: "+3+" "+t.getMessage());
            }
        });
    }


    /**
     * Implemented by ExamFilter. Each filter method calls exactly one of these, once per request:
     * its matching success method or onFilterFailure.
     */
    public interface FilterInterface {
        void onQuestFilterSuccess(QuestFilterResponse questFilterResponse);
        void onPqFilterSuccess(PqFilterResponse pqFilterResponse);
        void onScertFilterSuccess(ScertFilterResponse scertFilterResponse);
        void onPrelimFilterSuccess(PrelimFilterResponse prelimFilterResponse);
        void onInstiQuesFilterSuccess(InstituteQuesFilterResponse instituteQuesFilterResponse);
        void onFilterFailure(String message);
    }
    /**
     * Callbacks for searchQuestion, which passes the same generic message to onSearchFailure in
     * all three failure cases.
     */
    public interface QuestionSearchInterface {
        void onSearchSuccess(QuestionListResponse questionListResponse);
        void onSearchFailure(String Message);

    }
}
