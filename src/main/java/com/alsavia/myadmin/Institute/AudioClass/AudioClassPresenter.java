/*
 * Wraps each audio-class server request (listing, details, create, update, delete and
 * notification) in a Retrofit call that runs asynchronously and reports back through a small
 * listener interface declared here. Every method builds the service from ApiClient, passes
 * ApiClient.apiKey first, enqueues the call and sorts the outcome into success or failure, with
 * success only when a body arrives and its status flag is true. Create and update first collect
 * their scalar fields into a map of multipart parts through addPart, which drops blank strings and
 * zero numbers. The presenter keeps no state between calls, so one instance can serve several
 * requests.
 */
package com.alsavia.myadmin.Institute.AudioClass;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.AudioClassResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudioClassPresenter {

    /**
     * Requests one page of audio classes, where row is the page index the caller advances and
     * sub_id and search narrow the list. AudioList passes a null sub_id until a subject filter is
     * chosen. The result arrives later through ALI, never as a return value.
     */
    public void getAudioClasses(AudioListInterface ALI, int institute_id,
                               String sub_id, int row, String search) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AudioClassResponse> call = apiInterface.getAudioClasses(ApiClient.apiKey, institute_id,
                sub_id, row, search);

        call.enqueue(new Callback<AudioClassResponse>() {
            @Override
            public void onResponse(Call<AudioClassResponse> call, Response<AudioClassResponse> response) {
                // Retrofit gives a null body when the HTTP response is not successful or carries
                // no body, so this check covers server errors as well as empty replies.
                AudioClassResponse audioClassResponse = response.body();
                if (audioClassResponse != null) {
                    // A body with a false status flag also counts as a failure. The listener gets
                    // the same generic message on all three failure paths, and only the logged
                    // number tells them apart: 1 for a false status, 2 for no body, 3 for a
                    // transport error.
                    if (audioClassResponse.isStatus()) {
                        ALI.onAudioListSuccess(audioClassResponse);
                    } else {
                        ALI.onAudioListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1" );
                    }
                } else {
                    ALI.onAudioListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<AudioClassResponse> call, Throwable t) {
                // Runs on network errors or when the response cannot be converted, and the
                // throwable's message reaches only the log.
                ALI.onAudioListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " +t.getMessage() );
            }
        });
    }

    /**
     * Fetches one audio item by audio_id, but the list parameters are still sent, and AudioDetails
     * fills them with null, 0 and null. Outcomes are sorted exactly as in getAudioClasses but
     * reported through ADI.
     */
    public void getAudioDetails(AudioDetailsInterface ADI, int institute_id,
                               String sub_id, int row, String search, int audio_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AudioClassResponse> call = apiInterface.getAudioDetails(ApiClient.apiKey, institute_id,
                sub_id, row, search, audio_id);

        call.enqueue(new Callback<AudioClassResponse>() {
            @Override
            public void onResponse(Call<AudioClassResponse> call, Response<AudioClassResponse> response) {
                AudioClassResponse audioClassResponse = response.body();
                if (audioClassResponse != null) {
                    if (audioClassResponse.isStatus()) {
                        ADI.onAudioDetailsSuccess(audioClassResponse);
                    } else {
                        ADI.onAudioDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1" );
                    }
                } else {
                    ADI.onAudioDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2" );
                }
            }

            @Override
            public void onFailure(Call<AudioClassResponse> call, Throwable t) {
                ADI.onAudioDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " +t.getMessage() );
            }
        });
    }

    /**
     * Callback pair for getAudioClasses, where exactly one of the two methods is called per
     * request.
     */
    public interface AudioListInterface {
        void onAudioListSuccess(AudioClassResponse audioClassResponse);

        void onAudioListFailure(String message);
    }

    public interface AudioDetailsInterface {
        void onAudioDetailsSuccess(AudioClassResponse audioClassResponse);

        void onAudioDetailsFailure(String message);
    }

    /**
     * Uploads a new audio item, with the scalar fields in a name-to-part map and the image and
     * link files as separate parts. Fields with a value of 0, or an empty heading or description,
     * are left out of the request entirely, so a privacy of 0 reaches the server as an absent
     * field.
     */
    public void createAudio(CreateAudioInterface CAI,
                                   int institute_id,
                                   int subject, int course, int level, int privacy,
                                   String heading, String description,
                                   MultipartBody.Part image, MultipartBody.Part link
    ) {
        // Built fresh per call so fields from an earlier upload never carry into this one.
        Map<String, RequestBody> map = new HashMap<>();

        addPart("institute_id", institute_id, map);
        addPart("subject", subject, map);
        addPart("course", course, map);
        addPart("level", level, map);
        addPart("privacy", privacy, map);
        addPart("heading", heading, map);
        addPart("description", description, map);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiInterface.createAudio(ApiClient.apiKey,
                image, link, map);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        CAI.onCreateSuccess(createExamResponse);
                    } else {
                        CAI.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    CAI.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                CAI.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Sends the same form as createAudio plus an audio_id part naming the item to change. Because
     * zero values are dropped, an audio_id of 0 would produce a request without that field.
     * Results go to the same CreateAudioInterface that creation uses, so the callbacks alone do
     * not show which operation finished.
     */
    public void updateAudio(CreateAudioInterface CAI,
                                   int audio_id,int institute_id,
                                   int subject, int course, int level, int privacy,
                                   String heading, String description,
                                   MultipartBody.Part image, MultipartBody.Part link
    ) {
        Map<String, RequestBody> map = new HashMap<>();

        addPart("audio_id", audio_id, map);
        addPart("institute_id", institute_id, map);
        addPart("subject", subject, map);
        addPart("course", course, map);
        addPart("level", level, map);
        addPart("privacy", privacy, map);
        addPart("heading", heading, map);
        addPart("description", description, map);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiInterface.updateAudio(ApiClient.apiKey,
                image, link, map);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        CAI.onCreateSuccess(createExamResponse);
                    } else {
                        CAI.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    CAI.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                CAI.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Shared listener for both createAudio and updateAudio.
     */
    public interface CreateAudioInterface {
        void onCreateSuccess(CreateExamResponse createExamResponse);

        void onCreateFailure(String failure);
    }


    /**
     * Deletes by audio_id and reports through DVI using the same status, body and transport rules
     * as the other calls.
     */
    public void deleteAudio(DeleteVideoInterface DVI, int audio_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiInterface.deleteAudio(ApiClient.apiKey, audio_id);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        DVI.onDeleteSuccess(createExamResponse);
                    } else {
                        DVI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    DVI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                DVI.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }


    public interface DeleteVideoInterface {
        void onDeleteSuccess(CreateExamResponse createExamResponse);

        void onDeleteFailure(String failure);
    }

    /**
     * Adds a form-data text part only when value is non-null and non-empty. For example, a heading
     * of "" adds nothing, while "Intro" adds a part named heading whose body is Intro.
     */
    private void addPart(String name, String value, Map<String, RequestBody> map) {
        if (value != null && !TextUtils.isEmpty(value))
            map.put(name, RequestBody.create(MultipartBody.FORM, value));
    }

    /**
     * Numeric fields are turned into text and passed through the string overload, and 0 is treated
     * as not set and skipped. So level 0 omits the level part entirely, while level 3 sends the
     * text "3".
     */
    void addPart(String name, int value, Map<String, RequestBody> map) {
        if (value != 0) {
            addPart(name, String.valueOf(value), map);
        }
    }

    /**
     * Asks the server to send a notification for the item whose id is passed as video_id, and
     * AudioDetails passes its audio_id here.
     */
    public void sendAudioNotification(AudioNotificationInterface ANI, int video_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call = apiInterface.sendAudioNotification(ApiClient.apiKey, video_id);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        ANI.onSendSuccess(createExamResponse);
                    } else {
                        ANI.onSendFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    ANI.onSendFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                ANI.onSendFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Listener for sendAudioNotification, implemented by AudioDetails.
     */
    public interface AudioNotificationInterface {
        void onSendSuccess(CreateExamResponse createExamResponse);

        void onSendFailure(String message);
    }}
