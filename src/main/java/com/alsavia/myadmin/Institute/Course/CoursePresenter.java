/*
 * Wraps the course endpoints of ApiInterface: each public method builds a Retrofit call carrying
 * ApiClient.apiKey, enqueues it asynchronously and reports back through one of the four nested
 * listener interfaces. Every callback reduces the outcome to success or a fixed "Something wrong"
 * failure. A null body, a body whose isStatus() is false and a transport error all reach the
 * failure method, told apart only by the log tags 1, 2 and 3. Create and update build their text
 * fields through the two addPart overloads, which leave out empty strings and zero ints. The class
 * keeps no fields, so one instance can serve any number of calls.
 */
package com.alsavia.myadmin.Institute.Course;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CourseListResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursePresenter {

    /**
     * Adds a form text part only when value is non-null and non-empty, so a missing name leaves
     * the key out of the request instead of sending an empty field.
     */
    private void addPart(String key, String value, Map<String, RequestBody> params) {
        if (value != null && !TextUtils.isEmpty(value)) {
            params.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
    }

    /**
     * Zero counts as "not set" and the key is omitted, so an id of 0 is never sent; 42 becomes the
     * text "42" and goes through the String overload above.
     */
    void addPart(String key, int value, Map<String, RequestBody> params) {
        if (value != 0) {
            String string = String.valueOf(value);
            addPart(key, string, params);
        }
    }

    /**
     * Every failure method in these listeners gets only a generic message, never the server's
     * reply or the Throwable, so callers cannot tell the failure causes apart.
     */
    public interface CourseListInterface {
        void onCourseListSuccess(CourseListResponse courseListResponse);

        void onCourseListFailure(String string);
    }

    /**
     * Details reuse CourseListResponse, the same type as the list call, and apply the same
     * isStatus() check.
     */
    public interface CourseDetailsInterface {
        void onCourseDetailsSuccess(CourseListResponse courseListResponse);

        void onCourseDetailsFailure(String string);
    }

    public interface CreateCourseInterface {
        void onCreateSuccess(CreateExamResponse courseListResponse);

        void onCreateFailure(String string);
    }

    /**
     * Delete results arrive as CreateExamResponse, the same type used for create and update.
     */
    public interface DeleteCourseInterface {
        void onDeleteSuccess(CreateExamResponse courseListResponse);

        void onDeleteFailure(String string);
    }

    /**
     * sub_id, row and search are passed unchanged to the endpoint. The method returns at once, and
     * the listener is called later from Retrofit's callback.
     */
    public void getCourseList(final CoursePresenter.CourseListInterface listener, int instituteId, String sub_id
            , int row, String search) {

        Call<CourseListResponse> call = ApiClient.getClient().create(ApiInterface.class).getCourseList(ApiClient.apiKey, instituteId, sub_id
                , row, search);
        call.enqueue(new Callback<CourseListResponse>() {
            @Override
            public void onResponse(Call<CourseListResponse> call, Response<CourseListResponse> response) {
                // Retrofit gives a null body for non-2xx HTTP responses, so server errors fall
                // into the second branch and not into onFailure.
                CourseListResponse requestModel = response.body();
                if (requestModel != null) {
                    // The server answered but flagged the request as unsuccessful.
                    if (requestModel.isStatus()) {
                        listener.onCourseListSuccess(requestModel);
                    } else {
                        listener.onCourseListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCourseListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CourseListResponse> call, Throwable t) {
                // Reached on network or conversion errors; only the log line keeps t's message.
                listener.onCourseListFailure("Something wrong");
                String s = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });
    }

    /**
     * Same flow as getCourseList, with success and failure sent to the details listener.
     */
    public void getCourseDetails(final CoursePresenter.CourseDetailsInterface listener, int instituteId, String sub_id
            , int course_id) {

        Call<CourseListResponse> call = ApiClient.getClient().create(ApiInterface.class).getCourseDetails(ApiClient.apiKey, instituteId, sub_id
                , course_id);
        call.enqueue(new Callback<CourseListResponse>() {
            @Override
            public void onResponse(Call<CourseListResponse> call, Response<CourseListResponse> response) {
                CourseListResponse requestModel = response.body();
                if (requestModel != null) {
                    if (requestModel.isStatus()) {
                        listener.onCourseDetailsSuccess(requestModel);
                    } else {
                        listener.onCourseDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCourseDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CourseListResponse> call, Throwable t) {
                listener.onCourseDetailsFailure("Something wrong");
                String s = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });
    }

    /**
     * The two image parts travel as separate multipart parts next to the text map. An empty name
     * or a zero institute_id is dropped from the map instead of being rejected here.
     */
    public void createCourse(final CoursePresenter.CreateCourseInterface listener, int institute_id,
                             String name, MultipartBody.Part image, MultipartBody.Part homeImage) {

        Map<String, RequestBody> map = new HashMap<>();
        addPart("institute_id", institute_id, map);
        addPart("name", name, map);

        // The map holds at most institute_id and name; the image parts are passed as given.
        Call<CreateExamResponse> call = ApiClient.getClient().create(ApiInterface.class).createCourse(ApiClient.apiKey, image, homeImage, map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse requestModel = response.body();
                if (requestModel != null) {
                    if (requestModel.isStatus()) {
                        listener.onCreateSuccess(requestModel);
                    } else {
                        listener.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onCreateFailure("Something wrong");
                String s = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });
    }

    /**
     * Reports through CreateCourseInterface, the same listener as createCourse, so a screen
     * sharing both cannot tell an update result from a create result by the callback alone.
     */
    public void updateCourse(final CoursePresenter.CreateCourseInterface listener, int course_id, int institute_id,
                             String name,
                             MultipartBody.Part image, MultipartBody.Part homeImage) {

        Map<String, RequestBody> map = new HashMap<>();
        // A course_id of 0 is omitted from the request, like every zero int.
        addPart("course_id", course_id, map);
        addPart("institute_id", institute_id, map);
        addPart("name", name, map);

        Call<CreateExamResponse> call = ApiClient.getClient().create(ApiInterface.class).updateCourse(ApiClient.apiKey, image, homeImage, map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse requestModel = response.body();
                if (requestModel != null) {
                    if (requestModel.isStatus()) {
                        listener.onCreateSuccess(requestModel);
                    } else {
                        listener.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onCreateFailure("Something wrong");
                String s = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });
    }

    /**
     * Sends only the API key and the course id, with no multipart map.
     */
    public void deleteCourse(final CoursePresenter.DeleteCourseInterface listener, int course_id) {

        Call<CreateExamResponse> call = ApiClient.getClient().create(ApiInterface.class).deleteCourse(ApiClient.apiKey, course_id);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse requestModel = response.body();
                if (requestModel != null) {
                    if (requestModel.isStatus()) {
                        listener.onDeleteSuccess(requestModel);
                    } else {
                        listener.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    listener.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                listener.onDeleteFailure("Something wrong");
                String s = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + t.getMessage());
            }

        });
    }

}
