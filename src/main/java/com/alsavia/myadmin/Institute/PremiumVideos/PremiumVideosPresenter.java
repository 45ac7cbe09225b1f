/*
 * Wraps the premium-video API calls and reports each result through one of four callback
 * interfaces. Each method builds an ApiInterface from ApiClient, enqueues the request with
 * ApiClient.apiKey and the given ids, and returns at once; the outcome arrives later in the
 * matching callback. A reply counts as success only when its body is present and its status flag
 * is true. A false status, a missing body and a transport error all reach the failure callback
 * with the same "Something wrong" text, and only the log tells them apart. The class holds no
 * state, so one instance can serve many calls.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.AddCartResponse;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.VideoClassResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PremiumVideosPresenter {

    /**
     * Callbacks for the subjects request.
     */
    public interface PremiumVideosSubject {
        void onSubjectSuccess(SubjectsResponse subjectsResponse);

        void onSubjectFailure(String message);
    }

    /**
     * Callbacks for video-list replies, shared by getPremiumVideos and cartVideos.
     */
    public interface PremiumVideosInterface {
        void onVideosSuccess(VideoClassResponse videoClassResponse);

        void onVideosFailure(String message);
    }

    /**
     * Callbacks for cart changes, implemented both by the details screen and by each adapter row.
     */
    public interface PremiumAddCartInterface {
        void onAddCartSuccess(AddCartResponse addCartResponse);

        void onAddCartFailure(String message);
    }

    /**
     * Callbacks for the single-video details request.
     */
    public interface PremiumDetailsInterface {
        void onDetailsSuccess(VideoClassResponse videoClassResponse);

        void onDetailsFailure(String message);
    }

    public void getPremiumSubjects(final PremiumVideosSubject PVI, int institute_id) {

        // A fresh service object is created for each call; nothing is cached in this class.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.getPremiumSubjects(ApiClient.apiKey, institute_id).enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {

                SubjectsResponse subjectsResponse = response.body();

                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus())
                        PVI.onSubjectSuccess(subjectsResponse);

                    else {
                        PVI.onSubjectFailure("Something wrong");
                        // Log marker 1 means the server answered with status false.
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    PVI.onSubjectFailure("Something wrong");
                    // Marker 2 means there was no parsed body, e.g. a non-success HTTP code, for
                    // which Retrofit's body() returns null.
                    Log.e("TAG", "onFailure: 2");
                }

            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                // Marker 3 covers transport failures such as no network; the throwable's message
                // is only logged.
                PVI.onSubjectFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });

    }

    /**
     * Forwards the search text as given, null included, together with the subject, status and
     * institute ids.
     */
    public void getPremiumVideos(final PremiumVideosInterface PVI, int sub_id, int status, String search, int institute_id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.getPremiumVideos(ApiClient.apiKey, sub_id, status, search, institute_id).enqueue(new Callback<VideoClassResponse>() {
            @Override
            public void onResponse(Call<VideoClassResponse> call, Response<VideoClassResponse> response) {

                VideoClassResponse videoClassResponse = response.body();

                if (videoClassResponse != null) {
                    if (videoClassResponse.isStatus())
                        PVI.onVideosSuccess(videoClassResponse);

                    else {
                        PVI.onVideosFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    PVI.onVideosFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }

            }

            @Override
            public void onFailure(Call<VideoClassResponse> call, Throwable t) {
                PVI.onVideosFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });

    }

    /**
     * Fetches cart contents but reports through PremiumVideosInterface, so callers get
     * onVideosSuccess or onVideosFailure just as for a list request.
     */
    public void cartVideos(final PremiumVideosInterface PVI, int institute_id, int video_id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.cartVideos(ApiClient.apiKey, institute_id, video_id).enqueue(new Callback<VideoClassResponse>() {
            @Override
            public void onResponse(Call<VideoClassResponse> call, Response<VideoClassResponse> response) {

                VideoClassResponse videoClassResponse = response.body();

                if (videoClassResponse != null) {
                    if (videoClassResponse.isStatus())
                        PVI.onVideosSuccess(videoClassResponse);

                    else {
                        PVI.onVideosFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    PVI.onVideosFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }

            }

            @Override
            public void onFailure(Call<VideoClassResponse> call, Throwable t) {
                PVI.onVideosFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });

    }

    /**
     * status is the caller's current cart flag, sent unchanged; both callers flip their own flag
     * only after onAddCartSuccess.
     */
    public void addToCart(final PremiumAddCartInterface PCI, int video_id, int institute_id, int status) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.addToCart(ApiClient.apiKey, video_id, institute_id, status).enqueue(new Callback<AddCartResponse>() {
            @Override
            public void onResponse(Call<AddCartResponse> call, Response<AddCartResponse> response) {

                AddCartResponse addCartResponse = response.body();

                if (addCartResponse != null) {
                    if (addCartResponse.isStatus())
                        PCI.onAddCartSuccess(addCartResponse);

                    else {
                        PCI.onAddCartFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    PCI.onAddCartFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }

            }

            @Override
            public void onFailure(Call<AddCartResponse> call, Throwable t) {
                PCI.onAddCartFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });

    }

    /**
     * The argument order of video, subject and institute matches the call made by the details
     * screen.
     */
    public void premiumDetails(final PremiumDetailsInterface PDI, int video_id, int sub_id, int institute_id) {

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        apiInterface.premiumDetails(ApiClient.apiKey, video_id, sub_id, institute_id).enqueue(new Callback<VideoClassResponse>() {
            @Override
            public void onResponse(Call<VideoClassResponse> call, Response<VideoClassResponse> response) {

                VideoClassResponse videoClassResponse = response.body();

                if (videoClassResponse != null) {
                    if (videoClassResponse.isStatus())
                        PDI.onDetailsSuccess(videoClassResponse);

                    else {
                        PDI.onDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    PDI.onDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }

            }

            @Override
            public void onFailure(Call<VideoClassResponse> call, Throwable t) {
                PDI.onDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });

    }

}
