/*
 * Wraps four Retrofit requests to ApiInterface: one page of attendance, the batch list, marking
 * one student, and the institute home info. Each method builds the service from ApiClient, sends
 * ApiClient.apiKey with the institute id, queues the call asynchronously, and reports through its
 * own callback interface. A reply counts as success only when a body was parsed and its status
 * flag is true. A missing body, as Retrofit gives for non-2xx responses, a false status, and a
 * network failure all end in the same failure call with the same text, so callers cannot tell them
 * apart.
 */
package com.alsavia.myadmin.Attendance;

import com.alsavia.myadmin.ApiClient;
import com.alsavia.myadmin.ApiInterface;
import com.alsavia.myadmin.Models.AttendanceResponse;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.InstituteResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendancePresenter {
    public void getAttendance(AttendanceInterface attendanceInterface, int institute_id,
                              String date, int batch, int row, String search) {
        // A new service proxy is built for every request instead of being kept in a field.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AttendanceResponse> call =
                apiInterface.getAttendance(ApiClient.apiKey, institute_id, date, batch, row, search);
        call.enqueue(new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                AttendanceResponse attendanceResponse = response.body();
                // response.body() is null when no body could be read, and this case is reported as
                // a failure, the same as a false status.
                if (attendanceResponse != null) {
                    if (attendanceResponse.isStatus()) {
                        attendanceInterface.onAttendanceListSuccess(attendanceResponse);
                    }
                    else {
                        attendanceInterface.onAttendanceListFailure("Something wrong");
                    }
                }
                else{
                    attendanceInterface.onAttendanceListFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<AttendanceResponse> call, Throwable t) {
                // Network and conversion errors go to the same failure callback with the fixed
                // text, without passing on the exception's message.
                attendanceInterface.onAttendanceListFailure("Something wrong");
                t.getMessage();
            }
        });
    }

    /**
     * Fetches every batch of the institute in one request; the result goes to onBatchListSuccess
     * or onBatchListFailure.
     */
    public void getAttendanceBatch(BatchListInterface batchListInterface, int institute_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<BatchListResponse> call =
                apiInterface.getAttendanceBatch(ApiClient.apiKey, institute_id);
        call.enqueue(new Callback<BatchListResponse>() {
            @Override
            public void onResponse(Call<BatchListResponse> call, Response<BatchListResponse> response) {
                BatchListResponse batchListResponse = response.body();
                if (batchListResponse != null) {
                    if (batchListResponse.isStatus()) {
                        batchListInterface.onBatchListSuccess(batchListResponse);
                    }
                    else {
                        batchListInterface.onBatchListFailure("Something wrong");
                    }
                }
                else{
                    batchListInterface.onBatchListFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<BatchListResponse> call, Throwable t) {
                batchListInterface.onBatchListFailure("Something wrong");
                t.getMessage();
            }
        });
    }

    /**
     * status is PRESENT or ABSENT as chosen in Attendance.
     */
    public void markAttendance(MarkAttendanceInterface markAttendanceInterface,
                             int institute_id, String date, int student_id, int status) {
        // The reply is parsed as a CreateExamResponse, and only its status flag decides between
        // success and failure.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CreateExamResponse> call =
                apiInterface.markAttendance(ApiClient.apiKey, institute_id,
                        date, student_id, status);
        call.enqueue(new Callback<CreateExamResponse>() {
            @Override
            public void onResponse(Call<CreateExamResponse> call, Response<CreateExamResponse> response) {
                CreateExamResponse createExamResponse = response.body();
                if (createExamResponse != null) {
                    // Success is reported without the new status; the caller has to remember what
                    // it sent in order to update its own state.
                    if (createExamResponse.isStatus()) {
                        markAttendanceInterface.onMarkingSuccess(createExamResponse);
                    }
                    else {
                        markAttendanceInterface.onMarkingFailure("Something wrong");
                    }
                }
                else{
                    markAttendanceInterface.onMarkingFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<CreateExamResponse> call, Throwable t) {
                markAttendanceInterface.onMarkingFailure("Something wrong");
                t.getMessage();
            }
        });
    }
    /**
     * The caller gets the parsed InstituteResponse only when its status flag is true; any other
     * outcome gives the fixed failure text.
     */
    public void getAttendanceHome(AttendanceHomeInterface attendanceHomeInterface, int institute_id) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<InstituteResponse> call =
                apiInterface.getAttendanceHome(ApiClient.apiKey, institute_id);
        call.enqueue(new Callback<InstituteResponse>() {
            @Override
            public void onResponse(Call<InstituteResponse> call, Response<InstituteResponse> response) {
                InstituteResponse instituteResponse = response.body();
                if (instituteResponse != null) {
                    if (instituteResponse.isStatus()) {
                        attendanceHomeInterface.onHomeSuccess(instituteResponse);
                    }
                    else {
                        attendanceHomeInterface.onHomeFailure("Something wrong");
                    }
                }
                else{
                    attendanceHomeInterface.onHomeFailure("Something wrong");
                }
            }

            @Override
            public void onFailure(Call<InstituteResponse> call, Throwable t) {
                attendanceHomeInterface.onHomeFailure("Something wrong");
                t.getMessage();
            }
        });
    }

    /**
     * Each request calls exactly one method of its interface, either the success method or the
     * failure method.
     */
    public interface AttendanceInterface {
        void onAttendanceListSuccess(AttendanceResponse attendanceResponse);
        void onAttendanceListFailure(String message);
    }
    public interface BatchListInterface {
        void onBatchListSuccess(BatchListResponse batchListResponse);
        void onBatchListFailure(String message);
    }
    /**
     * The parameter is named attendanceResponse, but the type is the CreateExamResponse that
     * markAttendance parses.
     */
    public interface MarkAttendanceInterface {
        void onMarkingSuccess(CreateExamResponse attendanceResponse);
        void onMarkingFailure(String message);
    }
    public interface AttendanceHomeInterface {
        void onHomeSuccess(InstituteResponse instituteResponse);
        void onHomeFailure(String message);
    }
}
