/*
 * Sends student-management requests to the remote API and reports each result to a listener that
 * the caller passes in. Each public method builds an ApiInterface proxy from ApiClient, sends the
 * call with ApiClient.apiKey, and returns before the reply arrives. When the reply comes,
 * onResponse checks for a non-null body whose isStatus() is true and calls the listener's success
 * method; any other outcome calls its failure method with a fixed message. The two multipart
 * methods first gather text fields into a map through addPart, which drops empty values. The
 * presenter has no fields, so calls share no state.
 */
package com.alsavia.myadmin.Institute.Students;

import android.text.TextUtils;
import android.util.Log;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.ActivateResponse;
import com.alsavia.myadmin.Models.AddBatchResponse;
import com.alsavia.myadmin.Models.CreateStudentResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.Models.StatusResponse;
import com.alsavia.myadmin.Models.StudentDetailsResponse;
import com.alsavia.myadmin.Models.StudentsResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no fields, so one instance can serve any number of requests, and a fresh instance behaves
 * the same.
 */
public class StudentsPresenter {

    /**
     * Turns a non-empty string into a form part and stores it under key. A null or "" value is
     * skipped, so the field is missing from the request rather than sent empty. Adding the same
     * key again replaces the earlier part, because HashMap.put overwrites.
     */
    private void addPart(String key, String value, Map<String, RequestBody> map) {
        if (value == null || TextUtils.isEmpty(value)) {
            return;
        }
        // The part is created with MultipartBody.FORM as its content type, and the string is its
        // content.
        RequestBody requestBody = RequestBody.create(MultipartBody.FORM, value);
        map.put(key, requestBody);
    }

    /**
     * Int form of addPart: zero counts as absent and the field is left out. Any other value,
     * negatives included, goes through the string overload as decimal text, so 42 becomes "42".
     */
    void addPart(String key, int value, Map<String, RequestBody> map) {
        if (value == 0) {
            return;
        }
        addPart(key, String.valueOf(value), map);
    }

    /**
     * Fetches one page of students with the given filters passed to the API as received. The
     * outcome reaches SI through onStudentSuccess or onStudentFailure after the call completes,
     * not before this method returns.
     */
    public void getStudentsList(StudentInterface SI, int institute_id, int page, String batch, String status, String student_id, String search) {
        // A new service proxy is made for every request from the client that ApiClient returns.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<StudentsResponse> call = apiInterface.getStudentsList(ApiClient.apiKey, institute_id, page, batch, status, student_id, search);
        // enqueue runs the request off the calling thread. On Android, Retrofit delivers these
        // callbacks on the main thread by default, so listeners can update views directly.
        call.enqueue(new Callback<StudentsResponse>() {
            @Override
            public void onResponse(Call<StudentsResponse> call, Response<StudentsResponse> response) {
                // body() is null when the HTTP status is not 2xx, so an error reply from the
                // server reaches the "no body" branch, not onFailure.
                StudentsResponse studentsResponse = response.body();
                if (studentsResponse != null) {
                    // A parsed body still counts as a failure unless its status flag is true.
                    if (studentsResponse.isStatus()) {
                        SI.onStudentSuccess(studentsResponse);
                    } else {
                        // Every failure path passes the listener the same fixed text. Only the log
                        // suffix tells them apart: 1 means the flag was false, 2 means there was
                        // no body, and 3 means a transport or conversion error.
                        SI.onStudentFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    SI.onStudentFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<StudentsResponse> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for replies it cannot convert,
                // such as malformed JSON. t.getMessage() may be null, and string concatenation
                // then logs "null".
                SI.onStudentFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Registers a student with a multipart request: the text fields travel in map and the file
     * part is passed separately. A null or empty string is left out, and an institute_id of zero
     * is left out too, so the server receives those fields as missing.
     */
    public void createStudent(CreateStudentInterface CSI, int institute_id, String user_name, String mobile, String email, String batch, String address, String spouse_name, String spouse_mobile,
                              String relation, String spouse_address, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        addPart("institute_id", institute_id, map);
        addPart("user_name", user_name, map);
        // The map keys, not the parameter names, reach the server: mobile is sent as "number", and
        // the spouse fields as "spoose", "snumber" and "saddress".
        addPart("number", mobile, map);
        addPart("email", email, map);
        addPart("batch", batch, map);
        addPart("address", address, map);
        addPart("spoose", spouse_name, map);
        addPart("snumber", spouse_mobile, map);
        addPart("relation", relation, map);
        addPart("saddress", spouse_address, map);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The key, the file part and the field map are passed to createStudent on ApiInterface
        // together.
        Call<CreateStudentResponse> call = apiInterface.createStudent(ApiClient.apiKey, file, map);
        call.enqueue(new Callback<CreateStudentResponse>() {
            @Override
            public void onResponse(Call<CreateStudentResponse> call, Response<CreateStudentResponse> response) {
                CreateStudentResponse studentResponse = response.body();
                if (studentResponse != null) {
                    if (studentResponse.isStatus()) {
                        // updateStudent reports through these same registration methods, so a
                        // listener used by both cannot tell from the callback which request
                        // finished.
                        CSI.onRegistrationSuccess(studentResponse);
                    } else {
                        CSI.onRegistrationFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    CSI.onRegistrationFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateStudentResponse> call, Throwable t) {
                CSI.onRegistrationFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Sends only user_id and institute_id and receives a StudentDetailsResponse, which goes to
     * SDI's details callbacks. It takes no student fields to send.
     */
    public void editStudent(StudentDetailsInterface SDI, int user_id, int institute_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<StudentDetailsResponse> call = apiInterface.editStudent(ApiClient.apiKey, user_id, institute_id);
        call.enqueue(new Callback<StudentDetailsResponse>() {
            @Override
            public void onResponse(Call<StudentDetailsResponse> call, Response<StudentDetailsResponse> response) {
                StudentDetailsResponse detailsResponse = response.body();
                if (detailsResponse != null) {
                    if (detailsResponse.isStatus()) {
                        SDI.onStudentDetailsSuccess(detailsResponse);
                    } else {
                        SDI.onStudentDetailsFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    SDI.onStudentDetailsFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<StudentDetailsResponse> call, Throwable t) {
                SDI.onStudentDetailsFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Sends the batch text and user_id as given. Unlike the multipart methods, there is no check
     * here for an empty batch.
     */
    public void addBatch(AddBatchInterface ABI, String batch, int user_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AddBatchResponse> call = apiInterface.addBatch(ApiClient.apiKey, batch, user_id);
        call.enqueue(new Callback<AddBatchResponse>() {
            @Override
            public void onResponse(Call<AddBatchResponse> call, Response<AddBatchResponse> response) {
                AddBatchResponse batchResponse = response.body();
                if (batchResponse != null) {
                    if (batchResponse.isStatus()) {
                        ABI.onAddBatchSuccess(batchResponse);
                    } else {
                        ABI.onAddBatchFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    ABI.onAddBatchFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<AddBatchResponse> call, Throwable t) {
                ABI.onAddBatchFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * status is passed to the API as an int. This method gives no meaning to any particular value;
     * it only relays the outcome to AI.
     */
    public void activate(ActivateInterface AI, int user_id, int institute_id, int status) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ActivateResponse> call = apiInterface.activate(ApiClient.apiKey, user_id, institute_id, status);
        call.enqueue(new Callback<ActivateResponse>() {
            @Override
            public void onResponse(Call<ActivateResponse> call, Response<ActivateResponse> response) {
                ActivateResponse activateResponse = response.body();
                if (activateResponse != null) {
                    if (activateResponse.isStatus()) {
                        AI.onActivateSuccess(activateResponse);
                    } else {
                        AI.onActivateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    AI.onActivateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<ActivateResponse> call, Throwable t) {
                AI.onActivateFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Follows the same multipart flow as createStudent, but names the student by user_id and sends
     * no mobile-number field. Empty strings and zero ints are dropped by addPart in the same way.
     */
    public void updateStudent(CreateStudentInterface CSI, int institute_id, String user_name, int user_id,
                              String email, String batch, String address, String spouse_name, String spouse_mobile,
                              String relation, String spouse_address, MultipartBody.Part file) {
        Map<String, RequestBody> map = new HashMap<>();
        addPart("institute_id", institute_id, map);
        addPart("user_name", user_name, map);
        // user_id uses the int overload, so a value of 0 leaves the field out of the request
        // entirely.
        addPart("user_id", user_id, map);
        addPart("email", email, map);
        addPart("batch", batch, map);
        addPart("address", address, map);
        addPart("spoose", spouse_name, map);
        addPart("snumber", spouse_mobile, map);
        addPart("relation", relation, map);
        addPart("saddress", spouse_address, map);

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The reply is parsed as CreateStudentResponse, the same type the create request uses.
        Call<CreateStudentResponse> call = apiInterface.updateStudent(ApiClient.apiKey, file, map);
        call.enqueue(new Callback<CreateStudentResponse>() {
            @Override
            public void onResponse(Call<CreateStudentResponse> call, Response<CreateStudentResponse> response) {
                CreateStudentResponse studentResponse = response.body();
                if (studentResponse != null) {
                    if (studentResponse.isStatus()) {
                        CSI.onRegistrationSuccess(studentResponse);
                    } else {
                        CSI.onRegistrationFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    CSI.onRegistrationFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<CreateStudentResponse> call, Throwable t) {
                CSI.onRegistrationFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Sends user_id and institute_id. DSI.onDeleteSuccess runs only when a body arrives and its
     * status flag is true; a reply without a body is reported as a failure.
     */
    public void deleteStudent(DeleteStudentInterface DSI, int user_id, int institute_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<DeleteStudentResponse> call = apiInterface.deleteStudent(ApiClient.apiKey, user_id, institute_id);
        call.enqueue(new Callback<DeleteStudentResponse>() {
            @Override
            public void onResponse(Call<DeleteStudentResponse> call, Response<DeleteStudentResponse> response) {
                DeleteStudentResponse studentResponse = response.body();
                if (studentResponse != null) {
                    if (studentResponse.isStatus()) {
                        DSI.onDeleteSuccess(studentResponse);
                    } else {
                        DSI.onDeleteFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    DSI.onDeleteFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<DeleteStudentResponse> call, Throwable t) {
                DSI.onDeleteFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Runs a text query limited to institute_id and page. It returns the same StudentsResponse
     * type as getStudentsList, but reports through SSI's search callbacks, so search and list
     * results can go to different listeners.
     */
    public void searchStudent(StudentSearchInterface SSI, String query, int institute_id, int page) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<StudentsResponse> call = apiInterface.searchStudent(ApiClient.apiKey, query, institute_id, page);
        call.enqueue(new Callback<StudentsResponse>() {
            @Override
            public void onResponse(Call<StudentsResponse> call, Response<StudentsResponse> response) {
                StudentsResponse studentResponse = response.body();
                if (studentResponse != null) {
                    if (studentResponse.isStatus()) {
                        SSI.onSearchSuccess(studentResponse);
                    } else {
                        SSI.onSearchFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    SSI.onSearchFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<StudentsResponse> call, Throwable t) {
                SSI.onSearchFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * The payment update reuses ActivateResponse as its reply type. date is sent as the caller's
     * text, with no format check here.
     */
    public void updatePayment(UpdatePaymentInterface UPI, int user_id, int institute_id, String date) {
        // The outcome goes to UPI's update callbacks; the local named studentResponse holds the
        // ActivateResponse reply.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ActivateResponse> call = apiInterface.updatePayment(ApiClient.apiKey, user_id, institute_id, date);
        call.enqueue(new Callback<ActivateResponse>() {
            @Override
            public void onResponse(Call<ActivateResponse> call, Response<ActivateResponse> response) {
                ActivateResponse studentResponse = response.body();
                if (studentResponse != null) {
                    // onUpdateSuccess runs only on a body whose flag is true. A false flag or a
                    // missing body both call onUpdateFailure, logged as 1 and 2.
                    if (studentResponse.isStatus()) {
                        UPI.onUpdateSuccess(studentResponse);
                    } else {
                        UPI.onUpdateFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    UPI.onUpdateFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<ActivateResponse> call, Throwable t) {
                UPI.onUpdateFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }


    /**
     * institute_id and type are passed through unchanged. Success depends only on the server's
     * status flag.
     */
    public void getStatusList(StudentStatusInterface SSI, int user_id, int institute_id, int type) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // user_id goes first, then institute_id and type, in the same order as this method's own
        // parameters.
        Call<StatusResponse> call = apiInterface.getStatusList(ApiClient.apiKey, user_id, institute_id, type);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                StatusResponse statusResponse = response.body();
                if (statusResponse != null) {
                    if (statusResponse.isStatus()) {
                        SSI.onStatusSuccess(statusResponse);
                    } else {
                        SSI.onStatusFailure("Something wrong");
                        Log.e("TAG", "onFailure: 1");
                    }
                } else {
                    SSI.onStatusFailure("Something wrong");
                    Log.e("TAG", "onFailure: 2");
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                // Transport and conversion errors call onStatusFailure with the same text as a
                // rejected reply; only the log line carries t's message.
                SSI.onStatusFailure("Something wrong");
                String error = t.getMessage();
                Log.e("TAG", "onFailure: 3 " + error);
            }
        });
    }

    /**
     * Listener for getStatusList. Retrofit calls either onResponse or onFailure once for each
     * enqueued call, so one of these two methods runs per request.
     */
    public interface StudentStatusInterface {
        void onStatusFailure(String message);

        void onStatusSuccess(StatusResponse statusResponse);
    }

    /**
     * Listener for updatePayment. Its success method receives the ActivateResponse that the
     * payment call parses.
     */
    public interface UpdatePaymentInterface {
        void onUpdateFailure(String message);

        void onUpdateSuccess(ActivateResponse statusResponse);
    }

    /**
     * Listener for searchStudent. Every failure arrives as the same fixed message, never as server
     * detail.
     */
    public interface StudentSearchInterface {
        void onSearchFailure(String message);

        void onSearchSuccess(StudentsResponse studentsResponse);
    }

    /**
     * Listener for deleteStudent. The success method receives the DeleteStudentResponse whose flag
     * was true.
     */
    public interface DeleteStudentInterface {
        void onDeleteFailure(String message);

        void onDeleteSuccess(DeleteStudentResponse deleteStudentResponse);
    }

    /**
     * Listener for activate. It gets the parsed ActivateResponse only when the status flag is
     * true.
     */
    public interface ActivateInterface {
        void onActivateFailure(String message);

        void onActivateSuccess(ActivateResponse activateResponse);
    }

    /**
     * Listener for addBatch. The failure method is called for a false flag, a missing body, or a
     * transport error alike.
     */
    public interface AddBatchInterface {
        void onAddBatchFailure(String message);

        void onAddBatchSuccess(AddBatchResponse batchResponse);
    }

    /**
     * Listener for editStudent, which supplies the StudentDetailsResponse.
     */
    public interface StudentDetailsInterface {
        void onStudentDetailsFailure(String message);

        void onStudentDetailsSuccess(StudentDetailsResponse detailsResponse);
    }

    /**
     * Shared by createStudent and updateStudent. Both call onRegistrationSuccess with a
     * CreateStudentResponse.
     */
    public interface CreateStudentInterface {
        void onRegistrationFailure(String message);

        void onRegistrationSuccess(CreateStudentResponse studentsResponse);
    }

    /**
     * Listener for getStudentsList. The failure message is always the fixed text, whatever the
     * cause.
     */
    public interface StudentInterface {
        void onStudentFailure(String message);

        void onStudentSuccess(StudentsResponse studentsResponse);
    }
}
