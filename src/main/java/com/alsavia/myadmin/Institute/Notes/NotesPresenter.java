/*
 * Wraps the notes endpoints of ApiInterface: listing, one note's details, create, update and
 * delete. Each public method builds a service from ApiClient, sends ApiClient.apiKey with the
 * call, enqueues it, and reports through one of the four listener interfaces at the end. A call
 * succeeds only when a body is present and its status flag is true. A missing body, a false status
 * and a transport error all reach the same failure callback with the message "Something wrong".
 * Create and update send their fields as a multipart map built by addPart, next to the file part.
 */
package com.alsavia.myadmin.Institute.Notes;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.NotesResponse;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotesPresenter {

    /**
     * Null or empty text is left out of the map rather than sent as an empty part; each value that
     * is kept becomes a form-data body.
     */
    private void addPart(String key, String value, Map<String, RequestBody> map){
        if(value!=null && !TextUtils.isEmpty(value)){
            map.put(key, RequestBody.create(MultipartBody.FORM,value));
        }
    }

    /**
     * Zero counts as "not set": a level of 0 sends no level part at all, while 5 is sent as the
     * text "5".
     */
    void addPart(String key, int value, Map<String, RequestBody> map) {
        if (value != 0) {
            String s = String.valueOf(value);
            addPart(key, s, map);
        }
    }

    /**
     * The list request carries the institute, an optional subject id, the row value and the search
     * text. Retrofit calls either onResponse or onFailure once per request, so the listener gets
     * exactly one of its two callbacks.
     */
    public void getNotesList(final NotesListInterface listener, int institute_id , String sub_id,int row , String search){

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<NotesResponse> call = apiService.getNotesList(ApiClient.apiKey,institute_id,sub_id,row,search);
        call.enqueue(new Callback<NotesResponse>() {
            @Override
            public void onResponse(@NotNull Call<NotesResponse> call, @NotNull Response<NotesResponse> response) {

                NotesResponse notesResponse = response.body();
                if(notesResponse !=null) {
                    if(notesResponse.isStatus()) {
                        listener.onNotesListSuccess(notesResponse);
                    }
                    else {
                        listener.onNotesListFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    // HTTP error codes also land in this branch, because Retrofit leaves body()
                    // null for unsuccessful responses.
                    listener.onNotesListFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(@NotNull Call<NotesResponse> call, @NotNull Throwable throwable) {
                listener.onNotesListFailure("Something wrong");
                throwable.getMessage();
                Log.e("TAG", "onFailure: 3 "+throwable.getMessage());
            }
        });
    }
    /**
     * sub_id and search are forwarded as given; NotesDetails passes both as null and selects the
     * record by notes_id.
     */
    public void getNotesDetails(final NotesDetailsInterface listener, int institute_id , String sub_id,String search,int notes_id){

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<NotesResponse> call = apiService.getNotesDetails(ApiClient.apiKey,institute_id,sub_id,search,notes_id);
        call.enqueue(new Callback<NotesResponse>() {
            @Override
            public void onResponse(@NotNull Call<NotesResponse> call, @NotNull Response<NotesResponse> response) {

                NotesResponse notesResponse = response.body();
                if(notesResponse !=null) {
                    if(notesResponse.isStatus()) {
                        listener.onDetailsSuccess(notesResponse);
                    }
                    else {
                        listener.onDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    listener.onDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(@NotNull Call<NotesResponse> call, @NotNull Throwable throwable) {
                listener.onDetailsFailure("Something wrong");
                throwable.getMessage();
                Log.e("TAG", "onFailure: 3 "+throwable.getMessage());
            }
        });
    }
    /**
     * The map keys are the form field names sent to the server. Because addPart drops ids of 0 and
     * empty text, only filled fields are sent, and the file travels as its own part.
     */
    public void createNotes(final CreateNotesInterface listener, int institute_id , int subjectId,int level,int course, String heading, String description, MultipartBody.Part file){

        HashMap<String, RequestBody> map = new HashMap<>();


        addPart("institute_id", institute_id, map);
        addPart("subject", subjectId, map);
        addPart("level", level, map);
        addPart("course", course, map);
        addPart("heading", heading, map);
        addPart("description", description, map);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> call = apiService.createNotes(ApiClient.apiKey,file,map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(@NotNull Call<CreateExamResponse> call, @NotNull Response<CreateExamResponse> response) {

                CreateExamResponse createExamResponse = response.body();
                if(createExamResponse !=null) {
                    if(createExamResponse.isStatus()) {
                        listener.onCreateSuccess(createExamResponse);
                    }
                    else {
                        listener.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    listener.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(@NotNull Call<CreateExamResponse> call, @NotNull Throwable throwable) {
                listener.onCreateFailure("Something wrong");
                throwable.getMessage();
                Log.e("TAG", "onFailure: 3 "+throwable.getMessage());
            }
        });
    }
    /**
     * Sends the same request as createNotes plus an "id" part with the note id, which is also
     * omitted when it is 0. It reports through CreateNotesInterface as well, so one pair of
     * callbacks serves both create and edit.
     */
    public void updateNotes(final CreateNotesInterface listener, int notes , int institute_id , int subjectId,int level,int course, String heading, String description, MultipartBody.Part file){

        HashMap<String, RequestBody> map = new HashMap<>();

        addPart("id", notes, map);
        addPart("institute_id", institute_id, map);
        addPart("subject", subjectId, map);
        addPart("level", level, map);
        addPart("course", course, map);
        addPart("heading", heading, map);
        addPart("description", description, map);

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> call = apiService.updateNotes(ApiClient.apiKey,file,map);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(@NotNull Call<CreateExamResponse> call, @NotNull Response<CreateExamResponse> response) {

                CreateExamResponse createExamResponse = response.body();
                if(createExamResponse !=null) {
                    if(createExamResponse.isStatus()) {
                        listener.onCreateSuccess(createExamResponse);
                    }
                    else {
                        listener.onCreateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    listener.onCreateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(@NotNull Call<CreateExamResponse> call, @NotNull Throwable throwable) {
                listener.onCreateFailure("Something wrong");
                throwable.getMessage();
                Log.e("TAG", "onFailure: 3 "+throwable.getMessage());
            }
        });
    }
    /**
     * Deletion sends only the key and the note id, and answers through DeleteNotesInterface.
     */
    public void deleteNotes(final DeleteNotesInterface listener, int notes_id){

        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> call = apiService.deleteNotes(ApiClient.apiKey,notes_id);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(@NotNull Call<CreateExamResponse> call, @NotNull Response<CreateExamResponse> response) {

                CreateExamResponse createExamResponse = response.body();
                if(createExamResponse !=null) {
                    if(createExamResponse.isStatus()) {
                        listener.onDeleteSuccess(createExamResponse);
                    }
                    else {
                        listener.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                }
                else {
                    listener.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(@NotNull Call<CreateExamResponse> call, @NotNull Throwable throwable) {
                listener.onDeleteFailure("Something wrong");
                throwable.getMessage();
                Log.e("TAG", "onFailure: 3 "+throwable.getMessage());
            }
        });
    }
    /**
     * Each interface pairs a success callback carrying the parsed body with a failure callback
     * carrying the fixed message.
     */
    public interface NotesListInterface{
        void onNotesListSuccess(NotesResponse notesResponse);
        void onNotesListFailure(String message);
    }
    public interface NotesDetailsInterface{
        void onDetailsSuccess(NotesResponse notesResponse);
        void onDetailsFailure(String message);
    }
    public interface CreateNotesInterface{
        void onCreateSuccess(CreateExamResponse createExamResponse);
        void onCreateFailure(String message);
    }
    public interface DeleteNotesInterface{
        void onDeleteSuccess(CreateExamResponse createExamResponse);
        void onDeleteFailure(String message);
    }
}
