/*
 * Fetches the lookup lists an admin picks from (levels, past-question exams, years, dists and
 * courses) from the server and reports each result to a listener the caller passes in. Each method
 * builds a Retrofit service from ApiClient, enqueues one asynchronous call with ApiClient.apiKey
 * and returns at once, so results only arrive through the listener. Every outcome ends in exactly
 * one of two callbacks: success with the result list when the body is present and its status flag
 * is true, otherwise failure with the fixed text "Something wrong". The class holds no state, so
 * calls are independent apart from the ids the caller threads from one step of the exam, year and
 * dist chain into the next.
 */
package com.alsavia.myadmin.Home.AddNew;

import com.google.gson.Gson;
import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CourseResponse;
import com.alsavia.myadmin.Models.CourseResult;
import com.alsavia.myadmin.Models.LevelResponse;
import com.alsavia.myadmin.Models.LevelResult;
import com.alsavia.myadmin.Models.PqDistResponse;
import com.alsavia.myadmin.Models.PqDistResult;
import com.alsavia.myadmin.Models.PqExamResponse;
import com.alsavia.myadmin.Models.PqExamResult;
import com.alsavia.myadmin.Models.PqYearResponse;
import com.alsavia.myadmin.Models.PqYearResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDetailsPresenter {

    /**
     * Listener for getLevel: Retrofit calls either onResponse or onFailure once per enqueued call,
     * and each of those paths calls one of these two methods.
     */
    public interface LevelInterface {
        void onLevelSuccess(List<LevelResult> levelResults);
        void onLevelFailure(String msg);
    }

    public interface PqExamInterface {
        void onPqExamSuccess(List<PqExamResult> pqExamResults);
        void onPqExamFailure(String msg);
    }

    public interface PqYearInterface {
        void onPqYearSuccess(List<PqYearResult> pqYearResults);
        void onPqYearFailure(String msg);
    }

    public interface PqDistInterface {
        void onPqDistSuccess(List<PqDistResult> pqDistResults);
        void onPqDistFailure(String msg);
    }

    public interface CourseInterface {
        void onCourseSuccess(List<CourseResult> courseResults);
        void onCourseFailure(String msg);
    }

    /**
     * Takes no filter id; the request carries only the API key.
     */
    public void getLevel(final LevelInterface LI) {
        // A new service proxy is created on every call from the Retrofit instance
        // ApiClient.getClient() supplies.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<LevelResponse> call = apiInterface.getLevel(ApiClient.apiKey);
        // enqueue runs the request off the caller's flow, so getLevel returns before LI hears
        // anything.
        call.enqueue(new Callback<LevelResponse>() {
            @Override
            public void onResponse(Call<LevelResponse> call, Response<LevelResponse> response) {
                // Retrofit gives a null body both for non-2xx HTTP codes and for an empty body, so
                // both cases end in onLevelFailure.
                LevelResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    // A parsed body whose status flag is false is handled like a missing one; on
                    // success the list may still be null, which listeners have to check.
                    if (resource.isStatus()) {
                        LI.onLevelSuccess(resource.getLevelResults());
                    } else LI.onLevelFailure("Something wrong");
                } else LI.onLevelFailure("Something wrong");
            }

            @Override
            public void onFailure(Call<LevelResponse> call, Throwable e) {
                // onFailure covers network errors and bodies that cannot be parsed; the listener
                // still gets only the fixed text, never the exception's message.
                String errorString = e.getMessage();
                LI.onLevelFailure("Something wrong");
            }
        });
    }

    /**
     * Exams are filtered by the chosen subject. The chain runs subject, exam, year, then dist,
     * and each call sends every id chosen before it.
     */
    public void getPqExam(final PqExamInterface PI, int subId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The subject id is the only filter sent with the key.
        Call<PqExamResponse> call = apiInterface.getPqExam(ApiClient.apiKey, subId);
        call.enqueue(new Callback<PqExamResponse>() {
            @Override
            public void onResponse(Call<PqExamResponse> call, Response<PqExamResponse> response) {
                PqExamResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    if (resource.isStatus()) {
                        PI.onPqExamSuccess(resource.getPqExamResults());
                    } else PI.onPqExamFailure("Something wrong");
                } else PI.onPqExamFailure("Something wrong");
            }

            @Override
            public void onFailure(Call<PqExamResponse> call, Throwable e) {
                String errorString = e.getMessage();
                PI.onPqExamFailure("Something wrong");
            }
        });
    }

    /**
     * Needs both the subject and the exam already chosen. The two ids are passed in the same order
     * as the ApiInterface parameters.
     */
    public void getPqYear(final PqYearInterface YI, int subId, int examId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Same success and failure handling as getPqExam; only the id arguments and the result
        // type differ.
        Call<PqYearResponse> call = apiInterface.getPqYear(ApiClient.apiKey, subId, examId);
        call.enqueue(new Callback<PqYearResponse>() {
            @Override
            public void onResponse(Call<PqYearResponse> call, Response<PqYearResponse> response) {
                PqYearResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    if (resource.isStatus()) {
                        YI.onPqYearSuccess(resource.getPqYearResults());
                    } else YI.onPqYearFailure("Something wrong");
                } else YI.onPqYearFailure("Something wrong");
            }

            @Override
            public void onFailure(Call<PqYearResponse> call, Throwable e) {
                String errorString = e.getMessage();
                YI.onPqYearFailure("Something wrong");
            }
        });
    }

    /**
     * Last step of the chain: the subject, exam and year ids go in that order, so a caller must
     * already hold all three from the earlier steps.
     */
    public void getPqDist(final PqDistInterface DI, int subId, int examId, int yearId) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<PqDistResponse> call = apiInterface.getPqDist(ApiClient.apiKey, subId, examId, yearId);
        call.enqueue(new Callback<PqDistResponse>() {
            @Override
            public void onResponse(Call<PqDistResponse> call, Response<PqDistResponse> response) {
                PqDistResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    if (resource.isStatus()) {
                        DI.onPqDistSuccess(resource.getPqDistResults());
                    } else DI.onPqDistFailure("Something wrong");
                } else DI.onPqDistFailure("Something wrong");
            }

            @Override
            public void onFailure(Call<PqDistResponse> call, Throwable e) {
                String errorString = e.getMessage();
                DI.onPqDistFailure("Something wrong");
            }
        });
    }

    /**
     * Like getLevel, sends no filter; the Course screen calls it on creation and renders the
     * returned list.
     */
    public void getCourse(final CourseInterface CI) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CourseResponse> call = apiInterface.getCourse(ApiClient.apiKey);
        call.enqueue(new Callback<CourseResponse>() {
            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                CourseResponse resource = response.body();
                if (resource != null) {
                    String json = new Gson().toJson(resource);
                    if (resource.isStatus()) {
                        CI.onCourseSuccess(resource.getCourseResults());
                    } else CI.onCourseFailure("Something wrong");
                } else CI.onCourseFailure("Something wrong");
            }

            @Override
            public void onFailure(Call<CourseResponse> call, Throwable e) {
                String errorString = e.getMessage();
                CI.onCourseFailure("Something wrong");
            }
        });
    }
}
