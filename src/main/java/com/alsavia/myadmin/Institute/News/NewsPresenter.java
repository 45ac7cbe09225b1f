/*
 * Wraps five news API calls made through Retrofit: list, detail, create, update and delete. Each
 * method builds a call from ApiClient with its apiKey and enqueues it so it runs off the calling
 * thread. The reply then becomes exactly one callback on the listener interface passed in. A
 * parsed body with a true status counts as success, while a missing body, a false status and a
 * transport failure all give the same "Something wrong" message, told apart only by the numbered
 * log lines. Create and update send their text fields as a multipart map built by addPart, next to
 * separate image and file parts.
 */
package com.alsavia.myadmin.Institute.News;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.NewsResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsPresenter {

    /**
     * Adds a form-encoded text part only when the value is non-null and non-empty, so such fields
     * are left out of the request rather than sent blank. A repeated key overwrites the earlier
     * part.
     */
    private void addPart(String key, String value, Map<String, RequestBody> map)
    {
        if (value != null && !TextUtils.isEmpty(value))
        {
            map.put(key, RequestBody.create(MultipartBody.FORM, value));
        }
    }

    /**
     * Treats zero as "not set": institute_id 0 adds no institute_id part, while 12 adds the text
     * part "12".
     */
    void addPart(String key, int value, Map<String, RequestBody> map)
    {
        if (value != 0)
        {
            addPart(key, String.valueOf(value), map);
        }
    }

    /**
     * page and search are passed straight to the API, and sub_id is passed as a string while the
     * institute id is an int.
     */
    public void getNews(final NewsListInterface NLI, int institute_id, String sub_id
            , int page, String search) {

        Call<NewsResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .getNews(ApiClient.apiKey, institute_id, sub_id, page, search);

        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                // body() is null when the HTTP status was not successful or nothing could be
                // parsed, which is the "2" log case.
                NewsResponse newsResponse = response.body();
                if (newsResponse!=null) {
                    if (newsResponse.isStatus())
                    NLI.onNewsListSuccess(newsResponse);
                    else {
                        NLI.onNewsListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    NLI.onNewsListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                NLI.onNewsListFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+t.getMessage());
            }
        });
    }

    /**
     * Same reply handling as getNews, but the request also names one news_id and reports to a
     * NewsDetailsInterface.
     */
    public void getNewsDetails(final NewsDetailsInterface NDI, int institute_id, String sub_id
            , int row, String search, int news_id) {

        Call<NewsResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .getNewsDetails(ApiClient.apiKey, institute_id, sub_id, row, search, news_id);

        call.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                NewsResponse newsResponse = response.body();
                if (newsResponse!=null) {
                    if (newsResponse.isStatus())
                    NDI.onNewsDetailsSuccess(newsResponse);
                    else {
                        NDI.onNewsDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    NDI.onNewsDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {
                NDI.onNewsDetailsFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+t.getMessage());
            }
        });
    }

    public void createNews(final CreateNewsInterface CNI, int institute_id, String author, String title
            , String description, String video_link, MultipartBody.Part imagePart, MultipartBody.Part filePart) {

        // Only the text fields go through this map; the image and file parts are handed to the API
        // call as separate arguments, exactly as given.
        HashMap<String, RequestBody> map = new HashMap<>();
        addPart("institute_id", institute_id, map);
        addPart("author", author, map);
        addPart("title", title, map);
        addPart("description", description, map);
        addPart("video_link", video_link, map);

        Call<CreateExamResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .createNews(ApiClient.apiKey, imagePart, filePart, map);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse newsResponse = response.body();
                if (newsResponse!=null) {
                    if (newsResponse.isStatus())
                        CNI.onCreateSuccess(newsResponse);
                    else {
                        CNI.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    CNI.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                CNI.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+t.getMessage());
            }
        });
    }

    public void updateNews(final CreateNewsInterface CNI, int news_id, int institute_id
            , String author, String title, String description
            , String video_link, MultipartBody.Part imagePart, MultipartBody.Part filePart) {

        HashMap<String, RequestBody> map = new HashMap<>();
        // news_id goes through the int overload like the other ids, so an id of 0 sends no news_id
        // part at all.
        addPart("news_id", news_id, map);
        addPart("institute_id", institute_id, map);
        addPart("author", author, map);
        addPart("title", title, map);
        addPart("description", description, map);
        addPart("video_link", video_link, map);

        Call<CreateExamResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .updateNews(ApiClient.apiKey, imagePart, filePart, map);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse newsResponse = response.body();
                if (newsResponse!=null) {
                    if (newsResponse.isStatus())
                        CNI.onCreateSuccess(newsResponse);
                    else {
                        CNI.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    CNI.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                CNI.onCreateFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+t.getMessage());
            }
        });
    }

    /**
     * Sends only the api key and the id, and reads the reply as a CreateExamResponse like create
     * and update do.
     */
    public void deleteNews(final DeleteNewsInterface DNI, int news_id) {

        Call<CreateExamResponse> call = ApiClient.getClient().create(ApiInterface.class)
                .deleteNews(ApiClient.apiKey, news_id);

        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse newsResponse = response.body();
                if (newsResponse!=null) {
                    if (newsResponse.isStatus())
                        DNI.onDeleteSuccess(newsResponse);
                    else {
                        DNI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    DNI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                DNI.onDeleteFailure("Something wrong");
                t.getMessage();
                Log.e("TAG", "onFailure: 3 "+t.getMessage());
            }
        });
    }

    /**
     * For each request exactly one of the two methods is called, from inside the Retrofit
     * callback.
     */
    public interface NewsListInterface {
        void onNewsListSuccess(NewsResponse newsResponse);
        void onNewsListFailure(String message);
    }

    public interface NewsDetailsInterface {
        void onNewsDetailsSuccess(NewsResponse newsResponse);
        void onNewsDetailsFailure(String message);
    }

    public interface CreateNewsInterface {
        void onCreateSuccess(CreateExamResponse newsResponse);
        void onCreateFailure(String message);
    }

    public interface DeleteNewsInterface {
        void onDeleteSuccess(CreateExamResponse newsResponse);
        void onDeleteFailure(String message);
    }
}
