/*
 * Sends exam-management requests to the backend through Retrofit and reports each outcome to a
 * listener that the caller passes in. Each public method builds an ApiInterface from ApiClient and
 * passes ApiClient.apiKey as the first argument. It then enqueues the call asynchronously and
 * returns at once, so results arrive only through the matching nested listener interface. Every
 * method except addedQuestions reports success only when the parsed body exists and its isStatus()
 * is true. Any other outcome, including HTTP errors and transport failures, ends in the failure
 * method with the same fixed message. The class keeps no fields, so one instance can serve any
 * number of concurrent requests.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.ActivateExamResponse;
import com.alsavia.myadmin.Models.AddedExamResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.Models.EditExamResponse;
import com.alsavia.myadmin.Models.ExamResultResponse;
import com.alsavia.myadmin.Models.PdfFileResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamDetailsPresenter {

    /**
     * Fetches the questions attached to an exam, passing row through to the endpoint unchanged.
     * Unlike the other methods here, this one does not check isStatus(): any non-null body goes to
     * onListSuccess, so the listener must inspect the response itself.
     */
    public void addedQuestions(final AddedQuestionsInterface AQI, int exam_id, int row){
        // A fresh ApiInterface is created on every call; each method in this class does the same
        // rather than keeping one in a field.
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<AddedExamResponse> call = apiService.addedQuestions(ApiClient.apiKey, exam_id, row);
        // enqueue runs the request asynchronously and returns immediately, so this method itself
        // never reports anything; only the callback below does.
        call.enqueue(new Callback<AddedExamResponse>() {
            @Override
            public void onResponse(Call<AddedExamResponse>call, Response<AddedExamResponse> response) {
                AddedExamResponse req = response.body();
                // Retrofit leaves body() null for non-2xx HTTP responses, so server errors also
                // land in the else branch.
                if (response.body() != null) {
                    AQI.onListSuccess(req);
                } else {
                    // The listener gets the same text for HTTP errors and empty bodies, so it
                    // cannot tell them apart.
                    AQI.onListFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<AddedExamResponse>call, Throwable t) {
                // Retrofit calls this on network errors or when the request or response cannot be
                // processed. The throwable's detail is not passed on, and the listener sees only
                // the fixed message.
                AQI.onListFailure("Something wrong");
                String err = t.getMessage();
            }
        });
    }

    /**
     * Listener for addedQuestions. Retrofit calls exactly one of onResponse or onFailure, and each
     * of those calls exactly one of these methods, so each request produces one callback.
     */
    public interface AddedQuestionsInterface {
        void onListSuccess(AddedExamResponse response);
        void onListFailure(String errorMsg);
    }

    /**
     * Loads an exam for editing. Success needs both a non-null body and isStatus() true.
     */
    public void editExam(final EditExamInterface EEI, int exam_id){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<EditExamResponse> call = apiService.editExam(ApiClient.apiKey, exam_id);
        call.enqueue(new Callback<EditExamResponse>() {
            @Override
            public void onResponse(Call<EditExamResponse>call, Response<EditExamResponse> response) {
                EditExamResponse req = response.body();
                if (response.body() != null) {
                    // isStatus() is the server's own flag inside a parsed body; a false value
                    // takes the same failure path as a missing body.
                    if (req.isStatus())
                        EEI.onEditSuccess(req);
                    else
                        EEI.onEditFailure("Something wrong");
                } else {
                    EEI.onEditFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<EditExamResponse>call, Throwable t) {
                EEI.onEditFailure("Something wrong");
                String err = t.getMessage();
            }
        });
    }

    /**
     * Listener for editExam; onEditSuccess receives the full parsed body.
     */
    public interface EditExamInterface {
        void onEditSuccess(EditExamResponse response);
        void onEditFailure(String errorMsg);
    }

    /**
     * Arguments go to apiService.updateExam by position. batch, date, startTime, endtime,
     * tquestions, time2 and endtime2 are all Strings, so swapping two of them still compiles
     * and sends the wrong data without any warning.
     */
    public void updateExam(final UpdateExamInterface UEI,int examId, int institute_id, String examName,
                           int user_id, int level, String batch, String date, String startTime,
                           int duration, String endtime, String tquestions, String time2, String endtime2){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> call = apiService.updateExam(ApiClient.apiKey,examId, institute_id, examName,
                user_id, level, batch, date, startTime, duration, endtime, tquestions, time2, endtime2);
        // The update result is parsed as CreateExamResponse, the same type that resetTime and
        // sendNotification use.
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse>call, Response<CreateExamResponse> response) {
                CreateExamResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        UEI.onUpdateSuccess(req);
                    else{
                        UEI.onUpdateFailure("Something wrong");
                        // The numbered log messages tell the three failure paths apart, since the
                        // listener receives the same text for each. Here 1 means the body reported
                        // status false, 2 means there was no body, and 3 means a transport or
                        // processing failure, with the exception message appended.
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    UEI.onUpdateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse>call, Throwable t) {
                UEI.onUpdateFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface UpdateExamInterface {
        void onUpdateSuccess(CreateExamResponse response);
        void onUpdateFailure(String errorMsg);
    }

    /**
     * Deletes an exam for an institute. The result is parsed as DeleteStudentResponse, the type
     * that deleteQuestion and copyExam also use.
     */
    public void deleteExam(final DeleteExamInterface DEI,int exam_id, int institute_id){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<DeleteStudentResponse> call = apiService.deleteExam(ApiClient.apiKey, exam_id, institute_id);
        call.enqueue(new Callback<DeleteStudentResponse>() {
            @Override
            public void onResponse(Call<DeleteStudentResponse>call, Response<DeleteStudentResponse> response) {
                DeleteStudentResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        DEI.onDeleteSuccess(req);
                    else{
                        DEI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    DEI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<DeleteStudentResponse>call, Throwable t) {
                DEI.onDeleteFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    /**
     * Its method signatures match DeleteQuestionInterface. A class implementing both therefore has
     * a single onDeleteSuccess and onDeleteFailure serving exam and question deletes alike, and it
     * cannot tell the two apart by callback.
     */
    public interface DeleteExamInterface {
        void onDeleteSuccess(DeleteStudentResponse response);
        void onDeleteFailure(String errorMsg);
    }

    /**
     * Sends new start and end times for an exam. The strings go to the endpoint as given, with no
     * format check here.
     */
    public void resetTime(final ResetExamInterface REI,int exam_id, String startTime, String endTime){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> call = apiService.resetTime(ApiClient.apiKey,
                exam_id, startTime, endTime);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse>call, Response<CreateExamResponse> response) {
                CreateExamResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        REI.onResetSuccess(req);
                    else{
                        REI.onResetFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    REI.onResetFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse>call, Throwable t) {
                REI.onResetFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface ResetExamInterface {
        void onResetSuccess(CreateExamResponse response);
        void onResetFailure(String errorMsg);
    }

    /**
     * Removes question q_id from exam exam_id. isCutOff chooses between two endpoints that take
     * the same argument order: true uses cutOffDelete and false uses viewDelete. Both then share
     * the response handling below.
     */
    public void deleteQuestion(final DeleteQuestionInterface DEI,int q_id, int exam_id, boolean isCutOff){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<DeleteStudentResponse> call;
        if (isCutOff) {
            call = apiService.cutOffDelete(ApiClient.apiKey, q_id, exam_id);
        } else {
            // Only the viewDelete branch logs the ids before sending.
            Log.e("view", "onClickDelete: id: "+q_id+" exam: "+exam_id);
            call = apiService.viewDelete(ApiClient.apiKey, q_id, exam_id);
        }
        call.enqueue(new Callback<DeleteStudentResponse>() {
            @Override
            public void onResponse(Call<DeleteStudentResponse>call, Response<DeleteStudentResponse> response) {
                DeleteStudentResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        DEI.onDeleteSuccess(req);
                    else{
                        DEI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    DEI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<DeleteStudentResponse>call, Throwable t) {
                DEI.onDeleteFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface DeleteQuestionInterface {
        void onDeleteSuccess(DeleteStudentResponse response);
        void onDeleteFailure(String errorMsg);
    }

    /**
     * Same positional hazard as updateExam: the Strings examName, batch, date, startTime,
     * endtime and tquestions can be swapped unnoticed. Unlike updateExam, no time2 or
     * endtime2 are sent.
     */
    public void  copyExam(final ExamCopyInterface ECI ,int user_id, int institute_id, int exam_id,
                         String examName, int level, String batch, String date, String startTime,
                         int duration, String endtime, String tquestions){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<DeleteStudentResponse> call = apiService.copyExam(ApiClient.apiKey, user_id, institute_id,
                exam_id, examName, level, batch, date, startTime, duration, endtime, tquestions);
        call.enqueue(new Callback<DeleteStudentResponse>() {
            @Override
            public void onResponse(Call<DeleteStudentResponse>call, Response<DeleteStudentResponse> response) {
                DeleteStudentResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        ECI.onCopySuccess(req);
                    else{
                        ECI.onCopyFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    ECI.onCopyFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<DeleteStudentResponse>call, Throwable t) {
                ECI.onCopyFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface ExamCopyInterface {
        void onCopySuccess(DeleteStudentResponse response);
        void onCopyFailure(String errorMsg);
    }

    /**
     * Requests one page of an exam's results. ExamResult starts page at 0, raises it by one per
     * scroll load, and always passes an empty string for batch_ids.
     */
    public void getExamResult(final ExamResultInterface ERI ,int exam_id, int institute_id,
                              String batch_ids, int page){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ExamResultResponse> call = apiService.getExamResult(ApiClient.apiKey,
                exam_id, institute_id, batch_ids, page);
        call.enqueue(new Callback<ExamResultResponse>() {
            @Override
            public void onResponse(Call<ExamResultResponse>call, Response<ExamResultResponse> response) {
                ExamResultResponse req = response.body();
                if (response.body() != null) {
                    // ExamResult closes itself on failure, so a false status on any page ends the
                    // results screen.
                    if (req.isStatus())
                        ERI.onResultSuccess(req);
                    else{
                        ERI.onResultFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    ERI.onResultFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<ExamResultResponse>call, Throwable t) {
                ERI.onResultFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface ExamResultInterface {
        void onResultSuccess(ExamResultResponse response);
        void onResultFailure(String errorMsg);
    }

    /**
     * Changes an exam's activation state. It uses the same success rules as editExam.
     */
    public void activateExam(final ActivateExamInterface AEI ,int exam_id, int status){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<ActivateExamResponse> call = apiService.activateExam(ApiClient.apiKey, exam_id, status);
        // status is sent as an int with no range check here.
        call.enqueue(new Callback<ActivateExamResponse>() {
            @Override
            public void onResponse(Call<ActivateExamResponse>call, Response<ActivateExamResponse> response) {
                ActivateExamResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        AEI.onActivateSuccess(req);
                    else{
                        AEI.onActivateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    AEI.onActivateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<ActivateExamResponse>call, Throwable t) {
                AEI.onActivateFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface ActivateExamInterface {
        void onActivateSuccess(ActivateExamResponse response);
        void onActivateFailure(String errorMsg);
    }

    /**
     * Asks the server to produce a file for an exam and reports back its name and path. type
     * selects the endpoint: TYPE_PDF_ANSWER and TYPE_PDF_QUESTIONS send only exam_id, while
     * TYPE_PDF_RANK also sends institute_id, excel and batch_id. type must be one of the three
     * ExamResult constants; any other value leaves call null, and the enqueue below throws
     * NullPointerException.
     */
    public void generatePDF(final ResultPDFInterface RPI ,int institute_id, int excel, int exam_id,
                            int batch_id, int type){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<PdfFileResponse> call = null;
        // These comparisons read ExamResult's public static fields, which are not final, so
        // reassigning them changes which endpoint is chosen here.
        if (type == ExamResult.TYPE_PDF_ANSWER)
            call = apiService.generateAnswerKey(ApiClient.apiKey, exam_id);
        else if (type == ExamResult.TYPE_PDF_RANK)
            call = apiService.generateRankPDF(ApiClient.apiKey, institute_id, excel, exam_id, batch_id);
        else if (type == ExamResult.TYPE_PDF_QUESTIONS)
            call = apiService.generateQuestions(ApiClient.apiKey, exam_id);

        call.enqueue(new Callback<PdfFileResponse>() {
            @Override
            public void onResponse(Call<PdfFileResponse>call, Response<PdfFileResponse> response) {
                PdfFileResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        RPI.onPDFSuccess(req);
                    else{
                        RPI.onPDFFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    RPI.onPDFFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<PdfFileResponse>call, Throwable t) {
                // ExamResult treats this failure like a lost connection and opens its
                // ConnectionFail screen.
                RPI.onPDFFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface ResultPDFInterface {
        void onPDFSuccess(PdfFileResponse response);
        void onPDFFailure(String errorMsg);
    }

    /**
     * Asks the server to send a notification for an exam. It uses the same status rules as the
     * other methods.
     */
    public void sendNotification(final SendNotificationInterface SNI, int exam_id){
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        Call<CreateExamResponse> call = apiService.sendNotification(ApiClient.apiKey, exam_id);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse>call, Response<CreateExamResponse> response) {
                CreateExamResponse req = response.body();
                if (response.body() != null) {
                    if (req.isStatus())
                        SNI.onNotificationSuccess(req);
                    else{
                        SNI.onNotificationFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    SNI.onNotificationFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse>call, Throwable t) {
                SNI.onNotificationFailure("Something wrong");
                String err = t.getMessage();
                Log.e("TAG", "onFailure: 3 "+err);
            }
        });
    }

    public interface SendNotificationInterface {
        void onNotificationSuccess(CreateExamResponse response);
        void onNotificationFailure(String errorMsg);
    }

}
