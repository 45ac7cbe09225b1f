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

/**
 * Wraps the Retrofit calls for exams and questions. Each call is queued asynchronously and reports
 * back through one of the interfaces below. Every failure reaches the callback as the same
 * "Something wrong" text, so callers cannot tell the causes apart.
 */
public class ExamsPresenter {
    public ExamsPresenter() {
    }

    public void getInstituteExamList(ExamListInterface examListInterface, int id, int page) {
        // A new ApiInterface proxy is created on every call, and ApiClient.apiKey is passed as the
        // first argument of each request.
        ApiClient.getClient().create(ApiInterface.class)
                .getInstituteExamList(ApiClient.apiKey, id, page)
                .enqueue(new Callback<ExamListResponse>() {
                    @Override
                    public void onResponse(Call<ExamListResponse> call, Response<ExamListResponse> response) {
                        // Retrofit leaves body() null for non-2xx responses, so an HTTP error
                        // status and an empty body both take the failure path.
                        ExamListResponse userResponse = response.body();
                        if (userResponse != null) {
                            // A parsed body whose status flag is false is also a failure. Only a
                            // true status reaches onListSuccess.
                            if (userResponse.isStatus()) {
                                examListInterface.onListSuccess(userResponse);
                            } else {
                                examListInterface.onListFailure("Something wrong");
                                // The log suffixes tell the failure paths apart: 1 for status
                                // false, 2 for no body, 3 for a transport or conversion failure.
                                Log.e("TAG", "onFailure: 1");
                            }
                        } else {
                            examListInterface.onListFailure("Something wrong");
                            Log.e("TAG", "onFailure: 2");
                        }
                    }

                    @Override
                    public void onFailure(Call<ExamListResponse> call, Throwable t) {
                        examListInterface.onListFailure("Something wrong");
                        t.getMessage();
                        Log.e("TAG", "onFailure: 3 " + t.getMessage());

                    }
                });
    }

    /**
     * Arguments are forwarded to ApiInterface.createExam in this exact order, including date
     * before date2 and time before batch_id and time2. Reordering parameters here must follow that
     * signature.
     */
    public void createExam(CreateExamInterface creteExamInterface,
                           int id, String name,
                           int duration, int total_qus, String date,
                           String date2, String time,
                           int batch_id, String time2, String otp) {
        ApiClient.getClient().create(ApiInterface.class)
                .createExam(ApiClient.apiKey, id, name, duration, total_qus, date, date2, time, batch_id, time2, otp)
                .enqueue(new Callback<CreateExamResponse>() {
                    @Override
                    public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                        CreateExamResponse userResponse = response.body();
                        if (userResponse != null) {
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
                        creteExamInterface.onCreateFailure("Something wrong");
                        t.getMessage();

                    }
                });
    }

    /**
     * Takes the same arguments as createExam but calls createOMRExam. None of its failure paths
     * write a log line.
     */
    public void createOMRExam(CreateExamInterface creteExamInterface,
                           int id, String name,
                           int duration, int total_qus, String date,
                           String date2, String time,
                           int batch_id, String time2, String otp) {

        ApiClient.getClient().create(ApiInterface.class)
                .createOMRExam(ApiClient.apiKey, id, name, duration, total_qus, date, date2, time, batch_id, time2, otp)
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
     * Fetches a page of questions for an exam under the given filters. Filter strings are passed
     * through unchanged, so empty or null values reach the request as given.
     */
    public void getQuestionList(AddQuestionsInterface addQuestionsInterface, int institute_id, int exam_id,
                                int page, int type, String data, String subject_id, String topic_id,
                                String level_id, String tag_1, String tag_2, String tag_3, String tag_4) {
        ApiClient.getClient().create(ApiInterface.class)
                .getQuestionList(ApiClient.apiKey,
                        institute_id, exam_id, page, type,
                        data, subject_id, topic_id, level_id, tag_1, tag_2, tag_3, tag_4)
                .enqueue(new Callback<QuestionListResponse>() {
                    @Override
                    public void onResponse(Call<QuestionListResponse> call, Response<QuestionListResponse> response) {
                        QuestionListResponse userResponse = response.body();
                        if (userResponse != null) {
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
     * joined is sent as one string, and the reply reuses CreateExamResponse, the same type as exam
     * creation.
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
     * Exactly one of the two methods is called per request. Retrofit's enqueue delivers it on the
     * Android main thread, so implementers may update views directly.
     */
    public interface ExamListInterface {
        void onListSuccess(ExamListResponse examListResponse);
        void onListFailure(String error);
    }

    public interface CreateExamInterface {
        void onCreateSuccess(CreateExamResponse createExamResponse);
        void onCreateFailure(String error);
    }

    public interface AddQuestionsInterface {
        void onQuestionSuccess(QuestionListResponse questionListResponse);
        void onQuestionFailure(String error);
    }

    public interface SubmitQuestionsInterface {
        void onSubmitSuccess(CreateExamResponse response);
        void onSubmitFailure(String error);
    }
}
