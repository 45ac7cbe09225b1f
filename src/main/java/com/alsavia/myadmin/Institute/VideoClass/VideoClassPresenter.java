/*
 * Wraps the admin app's REST endpoints for video classes: listing, details, creating and updating
 * through multipart uploads, subject and course lookups, deletion and notifications. Every public
 * method builds a Retrofit service from ApiClient, passes ApiClient.apiKey as the first argument,
 * enqueues the call and reports back through the listener interface given for that call. A result
 * counts as success only when the parsed body is non-null and its status flag is true. Every other
 * outcome reaches the failure callback with the same fixed text. No state is kept between calls,
 * and createVideo and updateVideo build their text fields through the two addPart overloads.
 */
package com.alsavia.myadmin.Institute.VideoClass;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CourseResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.VideoClassResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The class has no fields, so one instance can serve any number of calls at once; each request
 * carries its own listener and its own Call object.
 */
public class VideoClassPresenter {


    /**
     * Callback pair for getVideoClasses; for each request exactly one of the two methods is
     * invoked, because every branch of both Retrofit callbacks ends in one listener call.
     */
    public interface VideoListInterface {
        void onVideoListSuccess(VideoClassResponse videoClassResponse);

        void onVideoListFailure(String error);
    }

    /**
     * Fetches one page of video classes for the institute, filtered by subId and search.
     * page and search are passed to the server unchanged.
     */
    public void getVideoClasses(final VideoListInterface videoListInterface, int instituteId, String subId, int page, String search) {
        // A new service proxy is created on every call from whatever client ApiClient.getClient()
        // returns; no proxy is cached in this class.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The API key always comes first; page and search are taken from the caller's paging and
        // search state and are not checked here.
        Call<VideoClassResponse> call = apiService.getVideoClasses(ApiClient.apiKey, instituteId, subId, page,search);
        // enqueue returns at once and the listener fires later; with Retrofit's default Android
        // executor that is on the main thread, so callers can touch views from the callbacks but
        // must not expect a result before this method returns.
        call.enqueue(new Callback<VideoClassResponse>() {
            @Override
            public void onResponse(Call<VideoClassResponse> call, Response<VideoClassResponse> response) {
                // Retrofit leaves body() null for a non-2xx HTTP status or an empty response, and
                // that case falls through to the outer else below.
                VideoClassResponse videoClassResponse = response.body();
                if (videoClassResponse != null) {
                    // A parsed body is still treated as failure unless the server's status flag is
                    // true, so an HTTP 200 with status false reaches onVideoListFailure.
                    if (videoClassResponse.isStatus()) {
                        videoListInterface.onVideoListSuccess(videoClassResponse);
                    } else {
                        // All three failure paths pass the same text to the listener; only the log
                        // message tells them apart: 1 is status false, 2 is no body and 3 is a
                        // transport error with its message.
                        videoListInterface.onVideoListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoListInterface.onVideoListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            // Retrofit calls onFailure for network errors, timeouts and bodies the converter could
            // not parse; the Throwable's message goes only to the log, not to the listener.
            @Override
            public void onFailure(Call<VideoClassResponse> call, Throwable t) {
                // Log error here since request failed
                videoListInterface.onVideoListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }


    /**
     * Listener for getVideoDetails; it follows the same contract as VideoListInterface, with one
     * callback per request and a fixed failure text.
     */
    public interface VideoDetailsInterface {
        void onVideoDetailsSuccess(VideoClassResponse videoClassResponse);

        void onVideoDetailsFailure(String error);
    }

    /**
     * Fetches details for the video with id videoId. subId, row and search are sent alongside
     * it unchanged.
     */
    public void getVideoDetails(final VideoDetailsInterface videoDetailsInterface, int instituteId, String subId, int row, String search, int videoId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // videoId selects the item; subId, row and search travel with it as the javadoc says, in
        // the order the endpoint expects.
        Call<VideoClassResponse> call = apiService.getVideoDetails(ApiClient.apiKey, instituteId, subId, row, search, videoId);
        call.enqueue(new Callback<VideoClassResponse>() {
            @Override
            public void onResponse(Call<VideoClassResponse> call, Response<VideoClassResponse> response) {
                VideoClassResponse videoClassResponse = response.body();
                if (videoClassResponse != null) {
                    // Success hands over the whole VideoClassResponse, so the caller reads the
                    // details out of the same response type that the list call uses.
                    if (videoClassResponse.isStatus()) {
                        videoDetailsInterface.onVideoDetailsSuccess(videoClassResponse);
                    } else {
                        videoDetailsInterface.onVideoDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoDetailsInterface.onVideoDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<VideoClassResponse> call, Throwable t) {
                // Log error here since request failed
                videoDetailsInterface.onVideoDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }


    /**
     * Adds a text part only when value is non-null and non-empty, so blank fields are left out of
     * the request rather than sent as empty strings; each part is created with the multipart form
     * media type.
     */
    private void addPart(String key, String value, Map<String, RequestBody> map) {
        if (value != null && !TextUtils.isEmpty(value)) {
            map.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
    }

    /**
     * Integer overload: 0 means "not set" and is left out, so a level, privacy or id of 0 never
     * reaches the server, while any other value, negatives included, goes through as its decimal
     * text (for example 5 becomes "5").
     */
    void addPart(String key, int value, Map<String, RequestBody> map) {
        if (value != 0) {
            addPart(key, String.valueOf(value), map);
        }
    }

    /**
     * Shared by createVideo and updateVideo; both report the server's CreateExamResponse through
     * onCreateSuccess or one fixed text through onCreateFailure.
     */
    public interface CreateVideoInterface {
        void onCreateSuccess(CreateExamResponse createExamResponse);

        void onCreateFailure(String error);
    }

    /**
     * Uploads a new video class in one multipart request: file travels as its own part and every
     * other field as a named text part in a map.
     */
    public void createVideo(final CreateVideoInterface createVideoInterface, int instituteId, int subject,
                     int course, int level, int privacy, String heading, String description,
                     String url, MultipartBody.Part file) {

        // Only fields that pass addPart's checks land in this map; a skipped field is simply
        // absent from the request, not sent as blank or zero.
        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();

        // institute_id goes through the int overload too, so an institute id of 0 would be dropped
        // from the form.
        addPart("institute_id", instituteId, stringRequestBodyMap);
        addPart("subject", subject, stringRequestBodyMap);
        addPart("course", course, stringRequestBodyMap);
        addPart("level", level, stringRequestBodyMap);
        addPart("privacy", privacy, stringRequestBodyMap);
        // heading, description and url use the String overload, so null or empty text is omitted
        // in the same way.
        addPart("heading", heading, stringRequestBodyMap);
        addPart("description", description, stringRequestBodyMap);
        addPart("url", url, stringRequestBodyMap);

        Log.e("TAG", "createVideo: privacy: " + privacy);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The file part and the text map are sent together in one call; the response type is
        // CreateExamResponse, the same one used for delete and notifications.
        Call<CreateExamResponse> call = apiService.createVideo(ApiClient.apiKey, file, stringRequestBodyMap);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                // Braceless nesting: the inner else belongs to the isStatus check and the outer
                // else to the null check, which matches the braced pattern of the other methods.
                if (createExamResponse != null)
                    if (createExamResponse.isStatus())
                        createVideoInterface.onCreateSuccess(createExamResponse);
                    else {
                        createVideoInterface.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                else {
                    createVideoInterface.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                // Log error here since request failed
                createVideoInterface.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Sends the same form fields as createVideo plus video_id to the update endpoint, and reports
     * the result through the same CreateVideoInterface callbacks.
     */
    public void updateVideo(final CreateVideoInterface createVideoInterface, int videoId, int instituteId, int subject,
                     int course, int level, int privacy, String heading, String description,
                     String url, MultipartBody.Part file) {

        Map<String, RequestBody> stringRequestBodyMap = new HashMap<>();

        // video_id also uses the int overload, so an id of 0 is left out of the form.
        addPart("video_id", videoId, stringRequestBodyMap);
        addPart("institute_id", instituteId, stringRequestBodyMap);
        addPart("subject", subject, stringRequestBodyMap);
        addPart("course", course, stringRequestBodyMap);
        addPart("level", level, stringRequestBodyMap);
        addPart("privacy", privacy, stringRequestBodyMap);
        addPart("heading", heading, stringRequestBodyMap);
        addPart("description", description, stringRequestBodyMap);
        addPart("url", url, stringRequestBodyMap);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The update endpoint takes the same shape as create: the key, the file part and the text
        // map.
        Call<CreateExamResponse> call = apiService.updateVideo(ApiClient.apiKey, file, stringRequestBodyMap);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                // The outcome rules match createVideo, but none of the failure branches here write
                // to the log.
                if (createExamResponse != null)
                    if (createExamResponse.isStatus())
                        createVideoInterface.onCreateSuccess(createExamResponse);
                    else {
                        createVideoInterface.onCreateFailure("Something wrong");
                    }
                else {
                    createVideoInterface.onCreateFailure("Something wrong");
                }
            }

            // A transport error reports the same fixed text as a server refusal, so the caller
            // cannot tell the two apart.
            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                createVideoInterface.onCreateFailure("Something wrong");
                t.getMessage();
            }
        });
    }

    /**
     * Listener for all subject lookups in this class except videoSubjects, which reports through
     * VideoFilterInterface instead.
     */
    public interface VideoSubjectInterface {
        void onSubjectSuccess(SubjectsResponse subjectsResponse);

        void onSubjectFailure(String error);
    }

    /**
     * One page of video subjects, filtered by search.
     */
    public void getVideoSubject(final VideoSubjectInterface videoCourseInterface, int page, String search) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Only page and search are sent; no institute id goes with this request.
        Call<SubjectsResponse> call = apiService.getVideoSubject(ApiClient.apiKey, page, search);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        videoCourseInterface.onSubjectSuccess(subjectsResponse);
                    } else {
                        videoCourseInterface.onSubjectFailure("Something wrong");
                    }
                } else {
                    videoCourseInterface.onSubjectFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                videoCourseInterface.onSubjectFailure("Something wrong");
                t.getMessage();
            }
        });
    }

    /**
     * One page of the institute's subjects, filtered by search. instituteId is sent as given, 0
     * included, because this call does not go through addPart.
     */
    public void getInstituteSubjects(final VideoSubjectInterface videoCourseInterface, int page, String search, int instituteId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // The endpoint takes the institute id last, after page and search, unlike the method's own
        // parameter order.
        Call<SubjectsResponse> call = apiService.getInstituteSubjects(ApiClient.apiKey, page, search, instituteId);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        videoCourseInterface.onSubjectSuccess(subjectsResponse);
                    } else {
                        videoCourseInterface.onSubjectFailure("Something wrong");
                    }
                } else {
                    videoCourseInterface.onSubjectFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                videoCourseInterface.onSubjectFailure("Something wrong");
                t.getMessage();
            }
        });
    }

    /**
     * Subjects of the institute, with no paging or search filter.
     */
    public void instituteSubjects(final VideoSubjectInterface videoCourseInterface, int instituteId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Only the key and the institute id are sent, with no page or search, so the server
        // decides what the single response contains.
        Call<SubjectsResponse> call = apiService.instituteSubjects(ApiClient.apiKey, instituteId);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        videoCourseInterface.onSubjectSuccess(subjectsResponse);
                    } else {
                        videoCourseInterface.onSubjectFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoCourseInterface.onSubjectFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                // Log error here since request failed
                videoCourseInterface.onSubjectFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    public void getInstituteQuesSubjects(final VideoSubjectInterface videoCourseInterface, int instituteId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Uses the getQuestSubjects endpoint but reports through the same VideoSubjectInterface
        // callbacks and the same success rule as instituteSubjects.
        Call<SubjectsResponse> call = apiService.getQuestSubjects(ApiClient.apiKey, instituteId);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        videoCourseInterface.onSubjectSuccess(subjectsResponse);
                    } else {
                        videoCourseInterface.onSubjectFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoCourseInterface.onSubjectFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                // Log error here since request failed
                videoCourseInterface.onSubjectFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Listener for course lookups; success hands over the whole CourseResponse.
     */
    public interface VideoCourseInterface {
        void onCourseSuccess(CourseResponse courseResponse);

        void onCourseFailure(String error);
    }

    /**
     * One page of the courses that have videos.
     */
    public void getVideoCourse(final VideoCourseInterface videoCourseInterface, int page) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Only the page number is sent: no institute, subject or search filter.
        Call<CourseResponse> call = apiService.getVideoCourse(ApiClient.apiKey, page);
        call.enqueue(new Callback<CourseResponse>() {
            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                CourseResponse courseResponse = response.body();
                if (courseResponse != null) {
                    if (courseResponse.isStatus()) {
                        videoCourseInterface.onCourseSuccess(courseResponse);
                    } else {
                        videoCourseInterface.onCourseFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoCourseInterface.onCourseFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CourseResponse> call, Throwable t) {
                // Log error here since request failed
                videoCourseInterface.onCourseFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    public void getInstituteQuesCourse(final VideoCourseInterface videoCourseInterface, int instituteId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Calls the getInstituteCourse endpoint with the institute id alone, so there is no
        // paging.
        Call<CourseResponse> call = apiService.getInstituteCourse(ApiClient.apiKey, instituteId);
        call.enqueue(new Callback<CourseResponse>() {
            @Override
            public void onResponse(Call<CourseResponse> call, Response<CourseResponse> response) {
                CourseResponse courseResponse = response.body();
                if (courseResponse != null) {
                    if (courseResponse.isStatus()) {
                        videoCourseInterface.onCourseSuccess(courseResponse);
                    } else {
                        videoCourseInterface.onCourseFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoCourseInterface.onCourseFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CourseResponse> call, Throwable t) {
                // Log error here since request failed
                videoCourseInterface.onCourseFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Delete uses CreateExamResponse as its result type as well, so success carries the same
     * status-flag body as create and update.
     */
    public interface DeleteVideoInterface {
        void onDeleteSuccess(CreateExamResponse createExamResponse);

        void onDeleteFailure(String error);
    }

    public void deleteVideo(final DeleteVideoInterface deleteVideoInterface, int videoId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // videoId is passed straight to the endpoint, 0 included, because there is no addPart
        // filtering on this path.
        Call<CreateExamResponse> call = apiService.deleteVideo(ApiClient.apiKey, videoId);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        deleteVideoInterface.onDeleteSuccess(createExamResponse);
                    } else {
                        deleteVideoInterface.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    deleteVideoInterface.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                // Log error here since request failed
                deleteVideoInterface.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Listener for sendVideoNotification, with the same single-callback contract as the others.
     */
    public interface VideoNotificationInterface {
        void onSendSuccess(CreateExamResponse createExamResponse);

        void onSendFailure(String error);
    }

    public void sendVideoNotification(final VideoNotificationInterface videoNotificationInterface, int videoId) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Only the key and the video id are sent; success here means only that the server's status
        // flag came back true.
        Call<CreateExamResponse> call = apiService.sendVideoNotification(ApiClient.apiKey, videoId);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    if (createExamResponse.isStatus()) {
                        videoNotificationInterface.onSendSuccess(createExamResponse);
                    } else {
                        videoNotificationInterface.onSendFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoNotificationInterface.onSendFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                // Log error here since request failed
                videoNotificationInterface.onSendFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }

    /**
     * Delivers a SubjectsResponse like VideoSubjectInterface, but under its own callback names.
     */
    public interface VideoFilterInterface {
        void onFilterSuccess(SubjectsResponse subjectsResponse);

        void onFilterFailure(String error);
    }

    /**
     * One page of subjects for the institute's videos.
     */
    public void videoSubjects(final VideoFilterInterface videoFilterInterface, int instituteId, int page) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Sends the institute id and page with no search text.
        Call<SubjectsResponse> call = apiService.videoSubjects(ApiClient.apiKey, instituteId, page);
        call.enqueue(new Callback<SubjectsResponse>() {
            @Override
            public void onResponse(Call<SubjectsResponse> call, Response<SubjectsResponse> response) {
                SubjectsResponse subjectsResponse = response.body();
                if (subjectsResponse != null) {
                    if (subjectsResponse.isStatus()) {
                        videoFilterInterface.onFilterSuccess(subjectsResponse);
                    } else {
                        videoFilterInterface.onFilterFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    videoFilterInterface.onFilterFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<SubjectsResponse> call, Throwable t) {
                // Log error here since request failed
                videoFilterInterface.onFilterFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }
        });
    }
}
