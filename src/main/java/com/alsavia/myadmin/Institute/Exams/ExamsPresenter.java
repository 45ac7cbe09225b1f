/*
 * Wraps the exam REST calls behind listener interfaces. Each method builds an ApiInterface service
 * from ApiClient, passes ApiClient.apiKey first and enqueues the call asynchronously. Each request
 * then calls exactly one listener method: success only when a body arrived with a true status
 * flag, and failure with the fixed text "Something wrong" for a false status, a missing body or a
 * transport error. Callers such as ExamsList implement the matching interface and must expect the
 * reply after the call has returned. The presenter keeps no state, so one instance can serve any
 * number of requests.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.ExamListResponse;
import com.alsavia.myadmin.Models.QuestionListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamsPresenter {
    public ExamsPresenter() {
    }

    /**
     * Fetches one page of exams for institute id; ExamsList passes its zero-based page counter.
     */
    public void getInstituteExamList(ExamListInterface examListInterface, int id, int page) {
        ApiClient.getClient().create(ApiInterface.class)
                .getInstituteExamList(ApiClient.apiKey, id, page)
                .enqueue(new Callback<ExamListResponse>() {
                    @Override
                    public void onResponse(Call<ExamListResponse> call, Response<ExamListResponse> response) {
                        // Retrofit leaves body() null for non-2xx responses, so an HTTP error
                        // reaches the failure branch here.
                        ExamListResponse userResponse = response.body();
                        if (userResponse != null) {
                            // A well-formed reply with status false is still a failure; the
                            // listener gets only the fixed text, not a server message.
                            if (userResponse.isStatus()) {
                                examListInterface.onListSuccess(userResponse);
                            } else {
                                // The log tags 1, 2 and 3 mark the false-status, null-body and
                                // transport-error branches in turn.
                                examListInterface.onListFailure("Something wrong");
                                Log.e("TAG", "onFailure: 1");
                            }
                        } else {
                            examListInterface.onListFailure("Something wrong");
                            Log.e("TAG", "onFailure: 2");
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamListResponse> call, Throwable t) {
                        // Transport errors end here; the Throwable's message is only logged and is
                        // never passed to the listener.
                        examListInterface.onListFailure("Something wrong");
                        t.getMessage();
                        Log.e("TAG", "onFailure: 3 " + t.getMessage());

                    }
                });
    }

    /**
     * Arguments are forwarded to ApiInterface.createExam in this exact order, including batch
     * before date and time before duration and endtime. Reordering parameters here must follow that
     * signature.
     */
    public void createExam(CreateExamInterface creteExamInterface,
                           int id, String name,
                           int user_id, int level, String batch,
                           String date, String time,
                           int duration, String endtime, String tquestions) {
        // Uses the same success/failure rule as getInstituteExamList and reports through
        // CreateExamInterface.
        ApiClient.getClient().create(ApiInterface.class)
                .createExam(ApiClient.apiKey, id, name, user_id, level, batch, date, time, duration, endtime, tquestions)
                .enqueue(new Callback<CreateExamResponse>() {
                    @Override
                    public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                        CreateExamResponse userResponse = response.body();
                        if (userResponse != null) {
                            // A body whose status is false goes to onCreateFailure, just as in the
                            // list call.
                            if (userResponse.isStatus()) {
                                creteExamInterface.onCreateSuccess(userResponse);
                            } else {
                                creteExamInterface.onCreateFailure("Something wrong");
                                Log.e("TAG", "onFailure: 1");
                            }
                        } else {
                            creteExamInterface.onCreateFailure("Something wrong");
                            Log.e("TAG", "onFailure: 2");
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                        // Unlike the list call, this failure path does not log the Throwable.
                        creteExamInterface.onCreateFailure("Something wrong");
                        t.getMessage();

                    }
                });
    }

    /**
     * Takes the same arguments as createExam, except type and physical_type in place of duration
     * and tquestions, and calls createOMRExam. None of its failure paths write a log line.
     */
    public void createOMRExam(CreateExamInterface creteExamInterface,
                           int id, String name,
                           int user_id, int level, String batch,
                           String date, String time,
                           int type, String endtime, String physical_type) {

        // Shares CreateExamInterface with createExam, so a listener cannot tell from the callback
        // which of the two requests answered.
        ApiClient.getClient().create(ApiInterface.class)
                .createOMRExam(ApiClient.apiKey, id, name, user_id, level, batch, date, time, type, endtime, physical_type)
                .enqueue(new Callback<CreateExamResponse>() {
                    @Override
                    public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                        CreateExamResponse userResponse = response.body();
                        if (userResponse != null) {
                            if (userResponse.isStatus()) {
                                creteExamInterface.onCreateSuccess(userResponse);
                            } else {
                                creteExamInterface.onCreateFailure("Something wrong");
                            }
                        } else {
                            creteExamInterface.onCreateFailure("Something wrong");
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                        creteExamInterface.onCreateFailure("Something wrong");
                        t.getMessage();

                    }
                });
    }

    /**
     * Requests questions for exam_id filtered by the other arguments, which go to
     * ApiInterface.getQuestionList in the same order; the same status and body checks decide
     * success.
     */
    public void getQuestionList(AddQuestionsInterface addQuestionsInterface, int exam_id, int institute_id,
                                int type, int row, String sub, String exam1, String year,
                                String district, String qtype_inst, String classs, String prelims, String prelims_type) {
        ApiClient.getClient().create(ApiInterface.class)
                .getQuestionList(ApiClient.apiKey,
                        exam_id, institute_id, type, row,
                        sub, exam1, year, district, qtype_inst, classs, prelims, prelims_type)
                .enqueue(new Callback<QuestionListResponse>() {
                    @Override
                    public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                        QuestionListResponse userResponse = response.body();
                        if (userResponse != null) {
                            // The whole QuestionListResponse is handed to the listener unchanged.
                            if (userResponse.isStatus()) {
                                addQuestionsInterface.onQuestionSuccess(userResponse);
                            } else {
                                addQuestionsInterface.onQuestionFailure("Something wrong");
                                Log.e("TAG", "onFailure: 1");
                            }
                        } else {
                            addQuestionsInterface.onQuestionFailure("Something wrong");
                            Log.e("TAG", "onFailure: 2");
                        }
                    }

                    @Override
                    public void onFailure(Call<QuestionListResponse> call, Throwable t) {
                        addQuestionsInterface.onQuestionFailure("Something wrong");
                        t.getMessage();
                        Log.e("TAG", "onFailure: 3 " + t.getMessage());

                    }
                });
    }

    /**
     * Sends the joined string together with exam_id; the reply uses the CreateExamResponse type
     * that exam creation also uses.
     */
    public void submitQuestions(SubmitQuestionsInterface submitQuestionsInterface, String joined, int exam_id) {
        ApiClient.getClient().create(ApiInterface.class)
                .submitQuestions(ApiClient.apiKey,
                        joined, exam_id)
                .enqueue(new Callback<CreateExamResponse>() {
                    @Override
                    public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                        CreateExamResponse userResponse = response.body();
                        if (userResponse != null) {
                            if (userResponse.isStatus()) {
                                submitQuestionsInterface.onSubmitSuccess(userResponse);
                            } else {
                                submitQuestionsInterface.onSubmitFailure("Something wrong");
                                Log.e("TAG", "onFailure: 1");
                            }
                        } else {
                            submitQuestionsInterface.onSubmitFailure("Something wrong");
                            Log.e("TAG", "onFailure: 2");
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                        submitQuestionsInterface.onSubmitFailure("Something wrong");
                        t.getMessage();
                        Log.e("TAG", "onFailure: 3 " + t.getMessage());

                    }
                });
    }

    /**
     * Callbacks for getInstituteExamList; exactly one is called per request.
     */
    public interface ExamListInterface {
        void onListSuccess(ExamListResponse examListResponse);
        void onListFailure(String error);
    }

    /**
     * Callbacks shared by createExam and createOMRExam.
     */
    public interface CreateExamInterface {
        void onCreateSuccess(CreateExamResponse createExamResponse);
        void onCreateFailure(String error);
    }

    /**
     * Callbacks for getQuestionList.
     */
    public interface AddQuestionsInterface {
        void onQuestionSuccess(QuestionListResponse questionListResponse);
        void onQuestionFailure(String error);
    }

    /**
     * Callbacks for submitQuestions; success carries the same response type as exam creation.
     */
    public interface SubmitQuestionsInterface {
        void onSubmitSuccess(CreateExamResponse response);
        void onSubmitFailure(String error);
    }
}
