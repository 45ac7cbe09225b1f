/*
 * Wraps two Retrofit calls to the admin API: one loads a single question by id and type for
 * editing, the other sends an edited question back. Each method builds an ApiInterface from
 * ApiClient's client, passes ApiClient.apiKey as the first argument and enqueues the call. The
 * result therefore arrives later through a Callback instead of being returned. The outcome goes to
 * a listener supplied by the caller, using the interfaces declared at the bottom. A request
 * succeeds only when the body is present and its status flag is true; every other outcome becomes
 * a failure carrying a message string.
 */
package com.alsavia.myadmin.Home.EditQuest;

import com.google.gson.Gson;
import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.EditQuestionsResponse;
import com.alsavia.myadmin.Models.SaveResponse;
import com.alsavia.myadmin.Models.ViewQuestionsResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditUpdatePresenter {

    /**
     * Returns immediately, and the outcome is delivered to editInterface. On Android, Retrofit
     * runs callbacks on the main thread by default, so the listener can update views directly.
     */
    public void getQuestForEdit(EditInterface editInterface,int que_id,int type){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getQuestForEdit(ApiClient.apiKey,que_id,type).enqueue(new Callback<EditQuestionsResponse>() {
            @Override
            public void onResponse(Call<EditQuestionsResponse> call, Response<EditQuestionsResponse> response) {
                // Retrofit gives a null body for non-2xx responses, which is why the null branch
                // below reports a failure rather than passing null on.
                EditQuestionsResponse editQuestionsResponse = response.body();
                if (editQuestionsResponse != null) {
                    String jsonCategory = new Gson().toJson(editQuestionsResponse);
                    // A body that parsed but carries status false counts as a failure and gets the
                    // same generic message as a missing body.
                    if (editQuestionsResponse.isStatus()){
                        editInterface.onEditSuccess(editQuestionsResponse.getViewQuestionsResults());
                    } else {
                        editInterface.onEditFailure("Something wrong");
                    }
                } else {
                    editInterface.onEditFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<EditQuestionsResponse> call, Throwable t) {
                // Network and conversion errors arrive here. The throwable's message, which can be
                // null, is forwarded as the error text.
                String error = t.getMessage();
                editInterface.onEditFailure(error);
            }
        });

    }

    /**
     * The parameters are forwarded positionally to ApiInterface.updateQuestion, so their order
     * here must match that declaration one for one.
     */
    public void updateQuestion(UpdateQuestInterface updateQuestInterface, int qus_id,int type, int user_id, int sub_id, int course, int level, int pqyear, int pqdist, int pqexam, String classs, String question, String answer, String option1, String option2, String option3, String code, String cutoff, String details, int priority){
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.updateQuestion(ApiClient.apiKey,qus_id, type, user_id, sub_id, course, level, pqyear, pqdist, pqexam, classs, question, answer, option1, option2, option3,code, cutoff, details, priority).enqueue(new Callback<SaveResponse>() {
            @Override
            public void onResponse(Call<SaveResponse> call, Response<SaveResponse> response) {
                SaveResponse saveResponse = response.body();

                if (saveResponse != null) {
                    String jsonCategory = new Gson().toJson(saveResponse);

                    // On success the whole SaveResponse is handed over, whereas getQuestForEdit
                    // unwraps a result object from its response.
                    if (saveResponse.isStatus()){
                        updateQuestInterface.onUpdateSuccess(saveResponse);
                    } else {
                        updateQuestInterface.onUpdateFailure("Something wrong");
                    }
                } else {
                    updateQuestInterface.onUpdateFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<SaveResponse> call, Throwable t) {
                String error = t.getMessage();
                updateQuestInterface.onUpdateFailure("Something wrong");
            }
        });

    }

    /**
     * Listener for getQuestForEdit. Each request triggers exactly one of these two methods.
     */
    public interface EditInterface{
        void onEditSuccess(ViewQuestionsResult viewQuestionsResult);
        void onEditFailure(String error);
    }

    /**
     * Listener for updateQuestion. On a transport error it receives the fixed text rather than the
     * exception's message.
     */
    public interface UpdateQuestInterface{
        void onUpdateSuccess(SaveResponse saveResponse);
        void onUpdateFailure(String error);
    }

}
