/*
 * Sends requests to the server through Retrofit that assign a video or audio item, and reports
 * each outcome to a listener the caller supplies. Each method builds the API proxy from ApiClient,
 * picks an endpoint, queues the call and returns at once. The answer arrives later through one of
 * the two nested listener interfaces. A result counts as success only when the response body
 * exists and its status flag is true. Every other outcome reaches the listener as the same fixed
 * failure message, and the presenter keeps no state between calls.
 */
package com.alsavia.myadmin.Institute.VideoClass.AudioVideoAssign;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.AssignVideoResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignPresenter {

    /**
     * Callback pair for assign, whose response type is CreateExamResponse; exactly one of its two
     * methods runs for each sent request.
     */
    public interface AssignVideoInterface {
        void onAssignVideoSuccess(CreateExamResponse assignVideoResponse);

        void onAssignVideoFailure(String error);
    }

    /**
     * Callback pair for assignStudents; exactly one of its methods is called for each request that
     * is actually sent.
     */
    public interface AssignDetailsInterface {
        void onAssignDetailsSuccess(AssignVideoResponse assignVideoResponse);

        void onAssignDetailsFailure(String error);
    }

    /**
     * Chooses the endpoint from the type and the isAudio flag. The private endpoints send no start
     * or end time.
     */
    public void assignStudents(final AssignDetailsInterface listener, int institute_id, int video_id, String date, String starttime, String endtime, int type, boolean isAudio) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Stays null when type equals none of the three constants, in which case the check below
        // sends nothing and the listener is never called.
        Call<AssignVideoResponse> call = null;
        if (type == AudioVideoAssign.TYPE_ASSIGN_SPECIAL) {
            if (isAudio) {
                call = mApiInterface.assignAudioStudents(ApiClient.apiKey, institute_id, video_id, date, starttime, endtime);
            } else {
                call = mApiInterface.assignStudents(ApiClient.apiKey, institute_id, video_id, date, starttime, endtime);
            }
        }else if (type == AudioVideoAssign.TYPE_ASSIGN_PRIVATE) {
            if (isAudio) {
                call = mApiInterface.assignAudioPrivate(ApiClient.apiKey, institute_id, video_id, date);
            } else {
                call = mApiInterface.assignPrivate(ApiClient.apiKey, institute_id, video_id, date);
            }
        }else if (type == AudioVideoAssign.TYPE_ASSIGN_TODAY) {
            if (isAudio) {
                call = mApiInterface.assignAudioBatch(ApiClient.apiKey, institute_id, video_id, date, starttime, endtime);
            } else {
                call = mApiInterface.assignBatch(ApiClient.apiKey, institute_id, video_id, date, starttime, endtime);
            }
            Log.e("TAG", "assignStudents: isAudio: "+isAudio );
        }

        if (call != null) {
            call.enqueue(new Callback<AssignVideoResponse>() {
                @Override
                public void onResponse(Call<AssignVideoResponse> call, Response<AssignVideoResponse> response) {
                    // Retrofit leaves the body null for a non-successful HTTP status, so such
                    // replies land in the outer else branch.
                    AssignVideoResponse assignVideoResponse = response.body();
                    if (assignVideoResponse != null) {
                        if (assignVideoResponse.isStatus()) {

                            listener.onAssignDetailsSuccess(assignVideoResponse);
                        } else {
                            listener.onAssignDetailsFailure("Something wrong");
                            Log.e("TAG", "onFailure: 1");
                        }
                    } else {
                        listener.onAssignDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 2");
                    }
                }

                @Override
                public void onFailure(Call<AssignVideoResponse> call, Throwable t) {
                    // Network errors and exceptions raised while sending or reading the reply end
                    // here; the listener gets the same text as a server-reported failure, so it
                    // cannot tell the two apart.
                    listener.onAssignDetailsFailure("Something wrong");
                    t.getMessage();
                    Log.e("TAG", "onFailure: 3 " + t.getMessage());
                }
            });
        }
    }

    /**
     * Sends one request for a single student. type and student_id are passed to the server
     * unchanged. Unlike assignStudents, a request is always sent.
     */
    public void assign(final AssignVideoInterface listener, int institute_id, int video_id, String date, String starttime, String endtime, int type, int student_id, boolean isAudio) {
        ApiInterface mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Only isAudio changes the endpoint; for example, isAudio true calls assignAudio with the
        // same eight values that assignVideo would receive.
        Call<CreateExamResponse> call;
        if (isAudio) {
            call = mApiInterface.assignAudio(ApiClient.apiKey, institute_id, video_id, date, starttime, endtime, type, student_id);
        } else {
            call = mApiInterface.assignVideo(ApiClient.apiKey, institute_id, video_id, date, starttime, endtime, type, student_id);
        }

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                // Same success rule as assignStudents: a non-null body whose status is true.
                CreateExamResponse assignVideoResponse = response.body();
                if (assignVideoResponse != null) {
                    if (assignVideoResponse.isStatus()) {
                        listener.onAssignVideoSuccess(assignVideoResponse);
                    } else {
                        listener.onAssignVideoFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onAssignVideoFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onAssignVideoFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
        // enqueue returns before the reply arrives, so this log runs before either listener
        // method.
        Log.e("TAG", "assign: isAudio: "+isAudio );
    }
}
