/*
 * Declares a Retrofit service whose methods each describe one POST request to a path relative to
 * the Retrofit base URL. The paths fall under the Question_entry, Institute_admin,
 * Institute_admin_two, admin/Exam, Physical_exam, invoice, Premium_video and Attendance prefixes.
 * Callers get a proxy for this interface from a Retrofit instance and call a method to obtain a
 * Call. They then run it with execute or enqueue, and the instance's converter parses the reply
 * body into the declared model. Every method takes the key string first and sends it as the
 * x-api-key header. Most methods send form-encoded fields; the multipart ones send files as
 * MultipartBody.Part and text as RequestBody maps.
 */
package com.alsavia.myadmin;

import com.alsavia.myadmin.Models.ActivateExamResponse;
import com.alsavia.myadmin.Models.ActivateResponse;
import com.alsavia.myadmin.Models.AddBatchResponse;
import com.alsavia.myadmin.Models.AddCartResponse;
import com.alsavia.myadmin.Models.AddedExamResponse;
import com.alsavia.myadmin.Models.ApproveResponse;
import com.alsavia.myadmin.Models.AssignVideoResponse;
import com.alsavia.myadmin.Models.AttendanceResponse;
import com.alsavia.myadmin.Models.AudioClassResponse;
import com.alsavia.myadmin.Models.BannerResponse;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.CapsuleResponse;
import com.alsavia.myadmin.Models.CourseListResponse;
import com.alsavia.myadmin.Models.CourseResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.CreateStudentResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.Models.EditExamResponse;
import com.alsavia.myadmin.Models.EditQuestionsResponse;
import com.alsavia.myadmin.Models.ExamBatchResponse;
import com.alsavia.myadmin.Models.ExamHistoryResponse;
import com.alsavia.myadmin.Models.ExamListResponse;
import com.alsavia.myadmin.Models.ExamResultResponse;
import com.alsavia.myadmin.Models.HomeResponse;
import com.alsavia.myadmin.Models.InstituteHomeResponse;
import com.alsavia.myadmin.Models.InstituteQuesFilterResponse;
import com.alsavia.myadmin.Models.InstituteQuesResponse;
import com.alsavia.myadmin.Models.InstituteResponse;
import com.alsavia.myadmin.Models.LevelResponse;
import com.alsavia.myadmin.Models.LoginResponse;
import com.alsavia.myadmin.Models.MaterialsResponse;
import com.alsavia.myadmin.Models.NewsResponse;
import com.alsavia.myadmin.Models.NotesResponse;
import com.alsavia.myadmin.Models.PaymentResponse;
import com.alsavia.myadmin.Models.PdfFileResponse;
import com.alsavia.myadmin.Models.PqDistResponse;
import com.alsavia.myadmin.Models.PqExamResponse;
import com.alsavia.myadmin.Models.PqFilterResponse;
import com.alsavia.myadmin.Models.PqYearResponse;
import com.alsavia.myadmin.Models.PracticeSummeryResponse;
import com.alsavia.myadmin.Models.PrelimFilterResponse;
import com.alsavia.myadmin.Models.QuestFilterResponse;
import com.alsavia.myadmin.Models.QuestionListResponse;
import com.alsavia.myadmin.Models.SaveResponse;
import com.alsavia.myadmin.Models.ScertFilterResponse;
import com.alsavia.myadmin.Models.Search_Response;
import com.alsavia.myadmin.Models.StatusResponse;
import com.alsavia.myadmin.Models.StudentDetailsResponse;
import com.alsavia.myadmin.Models.StudentListResponse;
import com.alsavia.myadmin.Models.StudentsResponse;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.TExamQuestResponse;
import com.alsavia.myadmin.Models.UsersResponse;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.Models.ViewQuestionsResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface ApiInterface {

    /**
     * The credentials travel in a form-encoded body, not in the URL.
     */
    @FormUrlEncoded
    @POST("Question_entry/login")
    Call<LoginResponse> login(@Header("x-api-key") String key, @Field("username") String username, @Field("password") String password);

    /**
     * Sends id and role as separate form fields. Retrofit turns the int into text with its string
     * converter, so id 42 goes out as id=42.
     */
    @FormUrlEncoded
    @POST("Question_entry/get_home")
    Call<HomeResponse> getHome(@Header("x-api-key") String key, @Field("id") int id, @Field("role") String role);

    /**
     * The search text is percent-encoded by the form body, so characters such as & or = in it
     * cannot split it into extra fields. user_id, role, row and type are sent alongside it.
     */
    @FormUrlEncoded
    @POST("Question_entry/search")
    Call<Search_Response> getSearch(@Header("x-api-key") String key, @Field("search") String search, @Field("user_id") int user_id, @Field("role") String role, @Field("row") int row, @Field("type") int type);

    /**
     * Every filter here except role is a primitive int, so none of them can be left out of the
     * body. A caller that does not care about dist, year or exam still has to pass a number, and
     * that number is sent as given.
     */
    @FormUrlEncoded
    @POST("Question_entry/get_question_list")
    Call<ViewQuestionsResponse> getQuestions(@Header("x-api-key") String key, @Field("id") int id, @Field("type") int type, @Field("reject_status") int reject_status, @Field("role") String role, @Field("sub_id") int sub_id, @Field("row") int row, @Field("dist") int dist, @Field("year") int year, @Field("exam") int exam);

    @POST("Question_entry/get_course")
    Call<CourseResponse> getCourse(@Header("x-api-key") String key);

    /**
     * Same shape as getCourse: header only, empty POST body, with the reply parsed into
     * LevelResponse.
     */
    @POST("Question_entry/get_level")
    Call<LevelResponse> getLevel(@Header("x-api-key") String key);

    /**
     * Header-only POST. Its reply model, SubjectsResponse, is shared with getSubChild and several
     * other subject lookups, so a change to that model affects all of them.
     */
    @POST("Question_entry/parent_subject_list")
    Call<SubjectsResponse> getSubParent(@Header("x-api-key") String key);

    /**
     * Sends the sub_id of the parent selection. The reply uses the same SubjectsResponse model as
     * getSubParent, so both lists parse into one class.
     */
    @FormUrlEncoded
    @POST("Question_entry/child_subject_list")
    Call<SubjectsResponse> getSubChild(@Header("x-api-key") String key, @Field("sub_id") int sub_id);

    /**
     * Sends sub_id and exam_id and gets back a PqYearResponse.
     */
    @FormUrlEncoded
    @POST("Question_entry/get_pqyear_list")
    Call<PqYearResponse> getPqYear(@Header("x-api-key") String key, @Field("sub_id") int sub_id, @Field("exam_id") int exam_id);

    /**
     * Sends sub_id, exam_id and year_id, the fields of getPqYear plus one more.
     */
    @FormUrlEncoded
    @POST("Question_entry/get_pqdist_list")
    Call<PqDistResponse> getPqDist(@Header("x-api-key") String key, @Field("sub_id") int sub_id, @Field("exam_id") int exam_id, @Field("year_id") int year_id);

    /**
     * getPqExam sends sub_id, getPqYear adds exam_id, and getPqDist adds year_id. Each lookup
     * needs every id of the one before it, so a caller must have the earlier choices before it can
     * ask for the later list.
     */
    @FormUrlEncoded
    @POST("Question_entry/get_pqexam_list")
    Call<PqExamResponse> getPqExam(@Header("x-api-key") String key, @Field("sub_id") int sub_id);

    /**
     * Sends every question attribute in one form body: ints for the ids and priority, and Strings
     * for the text, answer, three options, code, cutoff and details. A null String is dropped from
     * the body by Retrofit, while each int field is always present.
     */
    @FormUrlEncoded
    @POST("Question_entry/question_save")
    Call<SaveResponse> saveQuestion(@Header("x-api-key") String key, @Field("type") int type, @Field("user_id") int user_id, @Field("sub_id") int sub_id, @Field("course") int course, @Field("level") int level, @Field("pqyear") int pqyear, @Field("pqdist") int pqdist, @Field("pqexam") int pqexam, @Field("class") String classs, @Field("question") String question, @Field("answer") String answer, @Field("option1") String option1, @Field("option2") String option2, @Field("option3") String option3, @Field("code") String code, @Field("cutoff") String cutoff, @Field("details") String details, @Field("priority") int priority);

    /**
     * Takes exactly saveQuestion's fields with qus_id inserted second. Binding is by position
     * only, so two swapped ints such as sub_id and course compile cleanly and are sent under the
     * wrong names.
     */
    @FormUrlEncoded
    @POST("Question_entry/question_update")
    Call<SaveResponse> updateQuestion(@Header("x-api-key") String key, @Field("qus_id") int qus_id, @Field("type") int type, @Field("user_id") int user_id, @Field("sub_id") int sub_id, @Field("course") int course, @Field("level") int level, @Field("pqyear") int pqyear, @Field("pqdist") int pqdist, @Field("pqexam") int pqexam, @Field("class") String classs, @Field("question") String question, @Field("answer") String answer, @Field("option1") String option1, @Field("option2") String option2, @Field("option3") String option3, @Field("code") String code, @Field("cutoff") String cutoff, @Field("details") String details, @Field("priority") int priority);

    /**
     * Identifies one question by qus_id together with the same type field that saveQuestion and
     * updateQuestion send.
     */
    @FormUrlEncoded
    @POST("Question_entry/question_edit")
    Call<EditQuestionsResponse> getQuestForEdit(@Header("x-api-key") String key, @Field("qus_id") int qus_id, @Field("type") int type);

    /**
     * One path serves both outcomes. They are told apart only by the status int, while type and
     * qus_id identify the question and user_id the acting user.
     */
    @FormUrlEncoded
    @POST("Question_entry/question_approve")
    Call<ApproveResponse> approveOrReject(@Header("x-api-key") String key, @Field("type") int type, @Field("qus_id") int qus_id, @Field("user_id") int user_id, @Field("status") int status);

    /**
     * Mixes int ids with String filters (sub, exam1, year, district, qtype_inst, class, prelims,
     * prelims_type). Because the filters are Strings, passing null for one omits that field from
     * the body entirely.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_qus_list")
    Call<QuestionListResponse> getQuestionList(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("institute_id") int institute_id, @Field(
            "type") int type, @Field("row") int row, @Field("sub") String sub, @Field("exam1") String exam1, @Field("year") String year, @Field("district") String district, @Field("qtype_inst") String qtype_inst, @Field("class") String classs, @Field("prelims") String prelims, @Field("prelims_type") String prelims_type);

    /**
     * Sends getQuestionList's fields in the same order, then search_type and search. The two
     * signatures must be changed together if the filter set changes.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_questions_search")
    Call<QuestionListResponse> searchQuestion(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("institute_id") int institute_id, @Field("type") int type, @Field("row") int row, @Field("sub") String sub, @Field("exam1") String exam1, @Field("year") String year, @Field("district") String district, @Field("qtype_inst") String qtype_inst, @Field("class") String classs, @Field("prelims") String prelims, @Field("prelims_type") String prelims_type, @Field("search_type") int search_type, @Field("search") String search);

    /**
     * One of four filter-list lookups, with instituteQuesFilter, pqFilter and scertFilter. Each
     * sends only a search string and differs from the others in path and reply model.
     */
    @FormUrlEncoded
    @POST("Institute_admin/qus_filter_list")
    Call<QuestFilterResponse> questionFilter(@Header("x-api-key") String key, @Field("search") String search);

    /**
     * Same request shape as questionFilter; the reply is parsed into InstituteQuesFilterResponse
     * instead.
     */
    @FormUrlEncoded
    @POST("Institute_admin/instqus_filter_list")
    Call<InstituteQuesFilterResponse> instituteQuesFilter(@Header("x-api-key") String key, @Field("search") String search);

    /**
     * Same request shape as questionFilter, under pq_filter_list, parsed into PqFilterResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin/pq_filter_list")
    Call<PqFilterResponse> pqFilter(@Header("x-api-key") String key, @Field("search") String search);

    /**
     * Same request shape as questionFilter, under scert_filter_list, parsed into
     * ScertFilterResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin/scert_filter_list")
    Call<ScertFilterResponse> scertFilter(@Header("x-api-key") String key, @Field("search") String search);

    /**
     * Adds two ints, prelims_qtype and type, before the search string, unlike the four
     * single-field filter lookups.
     */
    @FormUrlEncoded
    @POST("Institute_admin/preliminary_filter")
    Call<PrelimFilterResponse> preliminaryFilter(@Header("x-api-key") String key, @Field("prelims_qtype") int prelims_qtype, @Field("type") int type, @Field("search") String search);

    /**
     * The response reuses the student-delete model.
     */
    @FormUrlEncoded
    @POST("Institute_admin/question_delete")
    Call<DeleteStudentResponse> viewDelete(@Header("x-api-key") String key, @Field("qus_id") int qus_id, @Field("exam_id") int exam_id);

    /**
     * Takes viewDelete's field pair, qus_id and exam_id, and its DeleteStudentResponse model; only
     * the path differs.
     */
    @FormUrlEncoded
    @POST("Institute_admin/cutoff_exam_delete")
    Call<DeleteStudentResponse> cutOffDelete(@Header("x-api-key") String key, @Field("qus_id") int qus_id, @Field("exam_id") int exam_id);

    /**
     * Sends institute_id and row as ints.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_exam_list")
    Call<ExamListResponse> getInstituteExamList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("row") int row);

    /**
     * This overload takes int institute_id and row, and four String filters that are left out when
     * null. The other getStudentsList overload starts with a String batch_id and posts to
     * admin/Exam/exam_student_list instead.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_students")
    Call<StudentsResponse> getStudentsList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("row") int row, @Field("batch") String batch, @Field("status") String status, @Field("student_id") String student_id, @Field("search") String search);

    /**
     * Takes search first and institute_id second, the reverse of the field order getStudentsList
     * uses.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_students_search")
    Call<StudentsResponse> searchStudent(@Header("x-api-key") String key, @Field("search") String search, @Field("institute_id") int institute_id, @Field("row") int row);

    /**
     * Sends user_id, institute_id and row, and parses the reply with BatchListResponse, the model
     * shared by the other batch listings.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_add_batchs")
    Call<BatchListResponse> getAvailableBatch(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id, @Field("row") int row);

    /**
     * Sends exam_id with an int status. activate uses the same status field name but addresses a
     * user and institute instead of an exam.
     */
    @FormUrlEncoded
    @POST("Institute_admin/exam_status")
    Call<ActivateExamResponse> activateExam(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("status") int status);

    /**
     * Sends user_id, institute_id and status. Its ActivateResponse model is also the reply of
     * updatePayment.
     */
    @FormUrlEncoded
    @POST("Institute_admin/activate")
    Call<ActivateResponse> activate(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id, @Field("status") int status);

    /**
     * Sends type as an int next to the user and institute ids.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_student_status")
    Call<StatusResponse> getStatusList(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id, @Field("type") int type);

    /**
     * Returns a StudentDetailsResponse for the user_id and institute_id pair. Changes to a student
     * are sent through the multipart updateStudent.
     */
    @FormUrlEncoded
    @POST("Institute_admin/edit_student")
    Call<StudentDetailsResponse> editStudent(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id);

    /**
     * Sends the user_id and institute_id pair, with the reply parsed as DeleteStudentResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin/delete_student")
    Call<DeleteStudentResponse> deleteStudent(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id);

    /**
     * This overload takes user_id, institute_id and batch_id and posts to
     * Institute_admin/delete_batch. The one-argument overload posts to
     * Institute_admin_two/delete_batch and parses CreateExamResponse, so choosing by argument
     * count also chooses the server path.
     */
    @FormUrlEncoded
    @POST("Institute_admin/delete_batch")
    Call<DeleteStudentResponse> deleteBatch(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id, @Field("batch_id") int batch_id);

    /**
     * Sends createExam's fields plus exam_id, but with user_id placed before institute_id. An
     * argument list built for createExam cannot be reused here unchanged.
     */
    @FormUrlEncoded
    @POST("Institute_admin/exam_copy")
    Call<DeleteStudentResponse> copyExam(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id, @Field("exam_id") int exam_id, @Field("exam") String exam, @Field("level") int level, @Field("batch") String batch, @Field("date") String date, @Field("time") String time, @Field("duration") int duration, @Field("endtime") String endtime, @Field("tquestions") String tquestions);

    /**
     * batch is an int here, while most exam calls send batch as a String. The PdfFileResponse
     * model is shared with generateQuestions and generateAnswerKey.
     */
    @FormUrlEncoded
    @POST("Institute_admin/pdfrank")
    Call<PdfFileResponse> generateRankPDF(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("type") int type, @Field("exam_id") int exam_id, @Field("batch") int batch);

    /**
     * The field order is exam_id then institute_id. Since only parameter position decides the
     * field name, swapping the two ints compiles and sends the wrong values.
     */
    @FormUrlEncoded
    @POST("Institute_admin/delete_exam")
    Call<DeleteStudentResponse> deleteExam(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("institute_id") int institute_id);

    /**
     * Sends only exam_id; the exam's data comes back as EditExamResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin/edit_exam")
    Call<EditExamResponse> editExam(@Header("x-api-key") String key, @Field("exam_id") int exam_id);

    /**
     * Sends the batch as a String together with user_id, with no institute_id field.
     */
    @FormUrlEncoded
    @POST("Institute_admin/insert_batch")
    Call<AddBatchResponse> addBatch(@Header("x-api-key") String key, @Field("batch") String batch, @Field("user_id") int user_id);

    /**
     * Sends institute_id, row and a String search; a null search is not sent.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_batchs")
    Call<BatchListResponse> getBatchList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("row") int row, @Field("search") String search);

    /**
     * batch is a String here, so it can be omitted by passing null, unlike the int batch of
     * generateRankPDF.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_exam_result")
    Call<ExamResultResponse> getExamResult(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("institute_id") int institute_id, @Field("batch") String batch, @Field("row") int row);

    /**
     * Sends exam_id, institute_id and row, and parses the reply with the shared BatchListResponse
     * model.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_exam_batchs")
    Call<BatchListResponse> getExamBatches(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("institute_id") int institute_id, @Field("row") int row);

    /**
     * Under admin/Exam the ids are Strings, not ints, so callers convert them, for example
     * String.valueOf(12) gives "12". A null id leaves that field out.
     */
    @FormUrlEncoded
    @POST("admin/Exam/batch_list")
    Call<ExamBatchResponse> getExamBatchList(@Header("x-api-key") String key, @Field("institute_id") String institute_id, @Field("exam_id") String exam_id, @Field("search") String search);

    /**
     * Sends institute_id as a String, row as an int, and search and date as Strings.
     */
    @FormUrlEncoded
    @POST("admin/Exam/today_exam_list")
    Call<ExamHistoryResponse> getExamList(@Header("x-api-key") String key, @Field("institute_id") String institute_id, @Field("row") int row, @Field("search") String search, @Field("date") String date);

    /**
     * The admin/Exam overload of getStudentsList: its first parameter is a String batch_id, which
     * is how the compiler tells it from the Institute_admin one.
     */
    @FormUrlEncoded
    @POST("admin/Exam/exam_student_list")
    Call<StudentListResponse> getStudentsList(@Header("x-api-key") String key, @Field("batch_id") String batch_id, @Field("exam_id") String exam_id, @Field("row") int row, @Field("search") String search);

    /**
     * Multipart request. The body Part is added under the name and filename it was built with.
     * Each partMap entry becomes a part named by its key, with Retrofit's default binary transfer
     * encoding. A null body Part is skipped, but a null map, key or value makes Retrofit throw
     * IllegalArgumentException.
     */
    @Multipart
    @POST("Institute_admin/create_student")
    Call<CreateStudentResponse> createStudent(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Same multipart shape as createStudent: one file part followed by the map entries, under a
     * different path.
     */
    @Multipart
    @POST("Institute_admin/update_student")
    Call<CreateStudentResponse> updateStudent(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends ten form fields. date, time and endtime are plain Strings, so Retrofit sends whatever
     * text the caller formats.
     */
    @FormUrlEncoded
    @POST("Institute_admin/create_exam")
    Call<CreateExamResponse> createExam(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("exam") String exam, @Field("user_id") int user_id, @Field("level") int level, @Field("batch") String batch, @Field("date") String date, @Field("time") String time, @Field("duration") int duration, @Field("endtime") String endtime, @Field("tquestions") String tquestions);

    /**
     * Sends type and physical_type in place of duration and tquestions. The reply model is the
     * same CreateExamResponse as createExam.
     */
    @FormUrlEncoded
    @POST("Institute_admin/create_omr_exam")
    Call<CreateExamResponse> createOMRExam(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("exam") String exam, @Field("user_id") int user_id, @Field("level") int level, @Field("batch") String batch, @Field("date") String date, @Field("time") String time, @Field("type") int type, @Field("endtime") String endtime, @Field("physical_type") String physical_type);

    /**
     * Sends only exam_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin/send_notification")
    Call<CreateExamResponse> sendNotification(@Header("x-api-key") String key, @Field("exam_id") int exam_id);

    /**
     * Sends createExam's fields plus exam_id first and the time2 and endtime2 pair at the end.
     * resetTime sends that same pair on its own.
     */
    @FormUrlEncoded
    @POST("Institute_admin/update_exam")
    Call<CreateExamResponse> updateExam(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("institute_id") int institute_id, @Field("exam") String exam, @Field("user_id") int user_id, @Field("level") int level, @Field("batch") String batch, @Field("date") String date, @Field("time") String time, @Field("duration") int duration, @Field("endtime") String endtime, @Field("tquestions") String tquestions, @Field("time2") String time2, @Field("endtime2") String endtime2);

    /**
     * Both ids are Strings, as in the other admin/Exam calls.
     */
    @FormUrlEncoded
    @POST("admin/Exam/get_exam_questions")
    Call<TExamQuestResponse> getExamQuestions(@Header("x-api-key") String key, @Field("exam_id") String exam_id, @Field("student_id") String student_id);

    /**
     * time is a long, so a value beyond the int range such as 5000000000 is still sent intact as
     * "5000000000". The counts are ints and result is a String.
     */
    @FormUrlEncoded
    @POST("admin/Exam/get_exam_summary")
    Call<PracticeSummeryResponse> submitExam(@Header("x-api-key") String key, @Field("id") String id, @Field("time") long time, @Field("attend_qs") int attend_qs, @Field("miss_qs") int miss_qs, @Field("correct_ans") int correct_ans, @Field("wrong_ans") int wrong_ans, @Field("result") String result, @Field("exam_type") int exam_type, @Field("exam_id") String exam_id, @Field("duration") int duration, @Field("total_qus") int total_qus);

    /**
     * Sends a single int id. The reply is InstituteHomeResponse, not the HomeResponse of the
     * Question_entry getHome.
     */
    @FormUrlEncoded
    @POST("Institute_admin/get_home")
    Call<InstituteHomeResponse> getInstituteHome(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * Sends role as a String and user_id, type and subject as ints, all of which are always
     * present in the body.
     */
    @FormUrlEncoded
    @POST("Question_entry/get_sub_subjects")
    Call<SubjectsResponse> getSubFilter(@Header("x-api-key") String key, @Field("role") String role, @Field("user_id") int user_id, @Field("type") int type, @Field("subject") int subject);

    /**
     * Parses its reply into TExamQuestResponse, the same model as getExamQuestions, but takes int
     * ids and an omr_type String.
     */
    @FormUrlEncoded
    @POST("Physical_exam/today_exam_physical")
    Call<TExamQuestResponse> getPhysicalTodaysQuestions(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("omr_type") String omr_type, @Field("user_id") int user_id);

    /**
     * Sends exam_id and row.
     */
    @FormUrlEncoded
    @POST("Institute_admin/today_exam_questions")
    Call<AddedExamResponse> addedQuestions(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("row") int row);

    /**
     * All chosen questions travel in the single String field questions. This interface leaves
     * their encoding to the caller.
     */
    @FormUrlEncoded
    @POST("Institute_admin/today_exam_save")
    Call<CreateExamResponse> submitQuestions(@Header("x-api-key") String key, @Field("questions") String questions, @Field("exam_id") int exam_id);

    /**
     * Sends only exam_id and expects a PdfFileResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/pdf_qus")
    Call<PdfFileResponse> generateQuestions(@Header("x-api-key") String key, @Field("exam_id") int exam_id);

    /**
     * Same request shape as generateQuestions, under the pdf_answer path.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/pdf_answer")
    Call<PdfFileResponse> generateAnswerKey(@Header("x-api-key") String key, @Field("exam_id") int exam_id);

    /**
     * Sends only the time2 and endtime2 pair for one exam_id, the same fields updateExam sends at
     * its end.
     */
    @FormUrlEncoded
    @POST("Institute_admin/exam_time_slot")
    Call<CreateExamResponse> resetTime(@Header("x-api-key") String key, @Field("exam_id") int exam_id, @Field("time2") String time2, @Field("endtime2") String endtime2);

    /**
     * Every filter here is a String except row, so any filter passed as null is omitted.
     */
    @FormUrlEncoded
    @POST("invoice/payment_list")
    Call<PaymentResponse> getPaymentList(@Header("x-api-key") String key, @Field("status") String status, @Field("month") String month, @Field("p_status") String p_status, @Field("search") String search, @Field("row") int row);

    /**
     * amount is a String, so Retrofit applies no numeric formatting; the text the caller builds is
     * sent as is.
     */
    @FormUrlEncoded
    @POST("Invoice/pay")
    Call<CreateExamResponse> submitPayment(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("month") String month, @Field("amount") String amount);

    /**
     * Reuses ActivateResponse, the model of activate, and sends date as a String.
     */
    @FormUrlEncoded
    @POST("Institute_admin/payment_status")
    Call<ActivateResponse> updatePayment(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("institute_id") int institute_id, @Field("date") String date);

    /**
     * Returns BatchListResponse, the list model, even though the request names one batch_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_batch")
    Call<BatchListResponse> getBatchDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("batch_id") int batch_id);

    /**
     * The one-argument deleteBatch overload, under Institute_admin_two, with the reply parsed as
     * CreateExamResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_batch")
    Call<CreateExamResponse> deleteBatch(@Header("x-api-key") String key, @Field("batch_id") int batch_id);

    /**
     * The assign calls differ by path and by whether a time window is sent. assignPrivate and
     * assignAudioPrivate send only date, while the others also send starttime and endtime.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_video_batch")
    Call<AssignVideoResponse> assignBatch(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("video_id") int video_id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime);

    /**
     * No starttime or endtime fields, only institute_id, video_id and date.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_video_batch_all")
    Call<AssignVideoResponse> assignPrivate(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("video_id") int video_id, @Field("date") String date);

    /**
     * Same fields as assignAudioBatch, posted to the students path instead.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_audio_students")
    Call<AssignVideoResponse> assignAudioStudents(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("audio_id") int audio_id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime);

    /**
     * Audio version of assignBatch, with audio_id in place of video_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_audio_batch")
    Call<AssignVideoResponse> assignAudioBatch(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("audio_id") int audio_id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime);

    /**
     * Audio version of assignPrivate: date only, with no time window.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_audio_batch_all")
    Call<AssignVideoResponse> assignAudioPrivate(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("audio_id") int audio_id, @Field("date") String date);

    /**
     * Same fields as assignBatch, posted to the students path instead.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_video_students")
    Call<AssignVideoResponse> assignStudents(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("video_id") int video_id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime);

    /**
     * "type" is sent as an int.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_video")
    Call<CreateExamResponse> assignVideo(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("video_id") int video_id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime, @Field("type") int type, @Field("id") int id);

    /**
     * Mirrors assignVideo with audio_id in place of video_id. Both send type and id as ints and
     * return CreateExamResponse rather than AssignVideoResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/assign_audio")
    Call<CreateExamResponse> assignAudio(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("audio_id") int audio_id, @Field("date") String date, @Field("starttime") String starttime, @Field("endtime") String endtime, @Field("type") int type, @Field("id") int id);

    /**
     * Multipart with only a PartMap and no file part. Every value must already be a RequestBody,
     * and the map must not be null or hold null values.
     */
    @Multipart
    @POST("Institute_admin_two/create_batch")
    Call<CreateExamResponse> createBatch(@Header("x-api-key") String key, @PartMap() Map<String, RequestBody> partMap);

    /**
     * sub_id is a String here while institute_id and row are ints.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_batchs")
    Call<BatchListResponse> getBatches(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Same map-only multipart shape as createBatch.
     */
    @Multipart
    @POST("Institute_admin_two/update_batch")
    Call<CreateExamResponse> updateBatch(@Header("x-api-key") String key, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends sub_id and search along with id even for a single item; either String is left out when
     * null.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_notes")
    Call<NotesResponse> getNotesDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("search") String search, @Field("id") int id);

    /**
     * One file part plus the map entries, with the parts written in that order.
     */
    @Multipart
    @POST("Institute_admin_two/create_notes")
    Call<CreateExamResponse> createNotes(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Same multipart shape as createNotes, under the update path.
     */
    @Multipart
    @POST("Institute_admin_two/update_notes")
    Call<CreateExamResponse> updateNotes(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_notes")
    Call<CreateExamResponse> deleteNotes(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * Same list field set as getMaterialList and the other Institute_admin_two listings:
     * institute_id, sub_id, row, search.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_notes_list")
    Call<NotesResponse> getNotesList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Same list fields as getNotesList, with the reply parsed as MaterialsResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_material_list")
    Call<MaterialsResponse> getMaterialList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * One file part plus the map entries; a null file part is skipped, so the map can be sent
     * alone.
     */
    @Multipart
    @POST("Institute_admin_two/update_material")
    Call<CreateExamResponse> updateMaterial(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_material")
    Call<CreateExamResponse> deleteMaterial(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * Same detail field set as getNotesDetails, with the reply parsed as MaterialsResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_material")
    Call<MaterialsResponse> getMaterialDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("search") String search, @Field("id") int id);

    /**
     * Same multipart shape as updateMaterial, under the create path.
     */
    @Multipart
    @POST("Institute_admin_two/create_material")
    Call<CreateExamResponse> createMaterial(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends the standard list fields and parses into CourseListResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_courselist")
    Call<CourseListResponse> getCourseList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Identifies the course by course_id instead of id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_course")
    Call<CourseListResponse> getCourseDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("course_id") int course_id);

    /**
     * Two file parts, body and notes, are written in parameter order before the map entries.
     * Either may be null to leave it out.
     */
    @Multipart
    @POST("Institute_admin_two/update_course")
    Call<CreateExamResponse> updateCourse(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Same two-part multipart shape as updateCourse.
     */
    @Multipart
    @POST("Institute_admin_two/create_course")
    Call<CreateExamResponse> createCourse(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only course_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_course")
    Call<CreateExamResponse> deleteCourse(@Header("x-api-key") String key, @Field("course_id") int course_id);

    /**
     * Sends only row, with no institute_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_course")
    Call<CourseResponse> getVideoCourse(@Header("x-api-key") String key, @Field("row") int row);

    /**
     * Sends row and search only.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_subjects")
    Call<SubjectsResponse> getVideoSubject(@Header("x-api-key") String key, @Field("row") int row, @Field("search") String search);

    /**
     * Shares the get_videos path with getVideoDetails, which adds an id field, so one server path
     * answers both the list and the detail request.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_videos")
    Call<VideoClassResponse> getVideoClasses(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Same path as getInstituteSubjects, but it also sends sub_id and orders the arguments
     * differently.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_inst_sub_list")
    Call<SubjectsResponse> getSubjectList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Uses the detail field set institute_id, sub_id, search, id, and parses into
     * SubjectsResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_inst_subject")
    Call<SubjectsResponse> getSubjectDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("search") String search, @Field("id") int id);

    /**
     * Three file parts, body, notes and thumbnail, are written in that order, then the map
     * entries; any of them may be null and is then skipped.
     */
    @Multipart
    @POST("Institute_admin_two/create_inst_subject")
    Call<CreateExamResponse> createSubject(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @Part okhttp3.MultipartBody.Part thumbnail, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Same three-part multipart shape as createSubject.
     */
    @Multipart
    @POST("Institute_admin_two/update_inst_subject")
    Call<CreateExamResponse> updateSubject(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @Part okhttp3.MultipartBody.Part thumbnail, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_inst_subject")
    Call<CreateExamResponse> deleteSubject(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * Same three-part multipart shape as createInstituteQues, under the update path.
     */
    @Multipart
    @POST("Institute_admin_two/update_inst_qus")
    Call<CreateExamResponse> updateInstituteQues(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @Part okhttp3.MultipartBody.Part thumbnail, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only institute_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_qus_subject")
    Call<SubjectsResponse> getQuestSubjects(@Header("x-api-key") String key, @Field("institute_id") int institute_id);

    /**
     * Detail field set as in getNotesDetails, parsed into InstituteQuesResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_inst_qus")
    Call<InstituteQuesResponse> getInstituteQuesDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("search") String search, @Field("id") int id);

    /**
     * List field set, parsed into the same InstituteQuesResponse as the detail call.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_inst_qus_list")
    Call<InstituteQuesResponse> getInstituteQuesList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_inst_question")
    Call<CreateExamResponse> deleteInstituteQues(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * Three optional file parts followed by the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/create_inst_qus")
    Call<CreateExamResponse> createInstituteQues(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @Part okhttp3.MultipartBody.Part thumbnail, @PartMap() Map<String, RequestBody> partMap);

    /**
     * One file part plus the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/create_banner")
    Call<CreateExamResponse> createBanner(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_banner")
    Call<CreateExamResponse> deleteBanner(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * Same multipart shape as createBanner.
     */
    @Multipart
    @POST("Institute_admin_two/update_banner")
    Call<CreateExamResponse> updateBanner(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Detail field set, parsed into BannerResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_banner")
    Call<BannerResponse> getBannerDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("search") String search, @Field("id") int id);

    /**
     * List field set, parsed into BannerResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_bannerlist")
    Call<BannerResponse> getBannerList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Identifies the video by video_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_video")
    Call<CreateExamResponse> deleteVideo(@Header("x-api-key") String key, @Field("video_id") int video_id);

    /**
     * One file part plus the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/update_video")
    Call<CreateExamResponse> updateVideo(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends getVideoClasses's fields plus id on the same get_videos path.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_videos")
    Call<VideoClassResponse> getVideoDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search, @Field("id") int id);

    /**
     * Sends only video_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/send_video_notification")
    Call<CreateExamResponse> sendVideoNotification(@Header("x-api-key") String key, @Field("video_id") int video_id);

    /**
     * Sends institute_id and row.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_video_subjects")
    Call<SubjectsResponse> videoSubjects(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("row") int row);

    /**
     * One file part plus the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/create_video")
    Call<CreateExamResponse> createVideo(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Identifies the audio by audio_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_audio")
    Call<CreateExamResponse> deleteAudio(@Header("x-api-key") String key, @Field("audio_id") int audio_id);

    /**
     * Two file parts, body then notes, followed by the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/update_audio")
    Call<CreateExamResponse> updateAudio(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Shares the get_audio path with getAudioClasses and adds id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_audio")
    Call<AudioClassResponse> getAudioDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search, @Field("id") int id);

    /**
     * Sends only audio_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/send_audio_notification")
    Call<CreateExamResponse> sendAudioNotification(@Header("x-api-key") String key, @Field("audio_id") int audio_id);

    /**
     * List field set on the get_audio path.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_audio")
    Call<AudioClassResponse> getAudioClasses(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Two-part multipart shape as in updateAudio.
     */
    @Multipart
    @POST("Institute_admin_two/create_audio")
    Call<CreateExamResponse> createAudio(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only institute_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_institute_subjects")
    Call<SubjectsResponse> instituteSubjects(@Header("x-api-key") String key, @Field("institute_id") int institute_id);

    /**
     * Sends only institute_id and parses into CourseResponse, the model getCourse and
     * getVideoCourse also use.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_inst_course")
    Call<CourseResponse> getInstituteCourse(@Header("x-api-key") String key, @Field("institute_id") int institute_id);

    /**
     * Posts to the same path as getSubjectList but takes row, search and institute_id in that
     * order and sends no sub_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_inst_sub_list")
    Call<SubjectsResponse> getInstituteSubjects(@Header("x-api-key") String key, @Field("row") int row, @Field("search") String search, @Field("institute_id") int institute_id);

    /**
     * Here sub_id is an int, while the Institute_admin_two calls send it as a String.
     */
    @FormUrlEncoded
    @POST("Premium_video/get_videos")
    Call<VideoClassResponse> getPremiumVideos(@Header("x-api-key") String key, @Field("sub_id") int sub_id, @Field("status") int status, @Field("search") String search, @Field("user_id") int user_id);

    /**
     * Sends only sub_id, as an int.
     */
    @FormUrlEncoded
    @POST("Premium_video/get_subjects")
    Call<SubjectsResponse> getPremiumSubjects(@Header("x-api-key") String key, @Field("sub_id") int sub_id);

    /**
     * Sends video_id, sub_id and user_id.
     */
    @FormUrlEncoded
    @POST("Premium_video/get_video_details")
    Call<VideoClassResponse> premiumDetails(@Header("x-api-key") String key, @Field("video_id") int video_id, @Field("sub_id") int sub_id, @Field("user_id") int user_id);

    /**
     * Sends video_id, user_id and an int status.
     */
    @FormUrlEncoded
    @POST("Premium_video/video_cart")
    Call<AddCartResponse> addToCart(@Header("x-api-key") String key, @Field("video_id") int video_id, @Field("user_id") int user_id, @Field("status") int status);

    /**
     * Sends user_id and video_id and parses into VideoClassResponse.
     */
    @FormUrlEncoded
    @POST("Premium_video/cart_details")
    Call<VideoClassResponse> cartVideos(@Header("x-api-key") String key, @Field("user_id") int user_id, @Field("video_id") int video_id);

    /**
     * Sends only institute_id and parses into BatchListResponse.
     */
    @FormUrlEncoded
    @POST("Attendance/get_batch")
    Call<BatchListResponse> getAttendanceBatch(@Header("x-api-key") String key, @Field("institute_id") int institute_id);

    /**
     * Sends only institute_id and parses into InstituteResponse.
     */
    @FormUrlEncoded
    @POST("Attendance/get_institute")
    Call<InstituteResponse> getAttendanceHome(@Header("x-api-key") String key, @Field("institute_id") int institute_id);

    /**
     * batch is an int here and date a String, next to row and search.
     */
    @FormUrlEncoded
    @POST("Attendance/get_attendance")
    Call<AttendanceResponse> getAttendance(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("date") String date, @Field("batch") int batch, @Field("row") int row, @Field("search") String search);

    /**
     * Marks one user_id per request, so recording N students takes N calls.
     */
    @FormUrlEncoded
    @POST("Attendance/mark_attendance")
    Call<CreateExamResponse> markAttendance(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("date") String date, @Field("user_id") int user_id, @Field("status") int status);

    /**
     * Map-only multipart, as with createBatch.
     */
    @Multipart
    @POST("Institute_admin_two/add_user")
    Call<CreateExamResponse> createUser(@Header("x-api-key") String key, @PartMap() Map<String, RequestBody> partMap);

    /**
     * List field set, parsed into UsersResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_user_list")
    Call<UsersResponse> getUserList(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Identifies the user by user_id instead of id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_user")
    Call<UsersResponse> getUserDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("search") String search, @Field("user_id") int user_id);

    /**
     * Sends only user_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_user")
    Call<CreateExamResponse> deleteUser(@Header("x-api-key") String key, @Field("user_id") int user_id);

    /**
     * Map-only multipart, like createUser.
     */
    @Multipart
    @POST("Institute_admin_two/update_user")
    Call<CreateExamResponse> updateUser(@Header("x-api-key") String key, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Sends only the id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_capsule")
    Call<CreateExamResponse> deleteCapsule(@Header("x-api-key") String key, @Field("id") int id);

    /**
     * One file part plus the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/update_capsule")
    Call<CreateExamResponse> updateCapsule(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Detail request that also sends row, unlike most other detail calls.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/edit_capsule")
    Call<CapsuleResponse> getCapsuleDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search, @Field("id") int id);

    /**
     * List field set, parsed into CapsuleResponse.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_capsules")
    Call<CapsuleResponse> getCapsules(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * One file part plus the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/create_capsule")
    Call<CreateExamResponse> createCapsule(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @PartMap() Map<String, RequestBody> partMap);

    /**
     * Identifies the item by news_id.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/delete_news")
    Call<CreateExamResponse> deleteNews(@Header("x-api-key") String key, @Field("news_id") int news_id);

    /**
     * Two file parts, body then notes, followed by the map entries.
     */
    @Multipart
    @POST("Institute_admin_two/update_news")
    Call<CreateExamResponse> updateNews(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @PartMap() Map<String, RequestBody> partMap);

    /**
     * List field set; getNewsDetails posts to this same path with one more field.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_news")
    Call<NewsResponse> getNews(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search);

    /**
     * Same path as getNews, with one extra "id" field.
     */
    @FormUrlEncoded
    @POST("Institute_admin_two/get_news")
    Call<NewsResponse> getNewsDetails(@Header("x-api-key") String key, @Field("institute_id") int institute_id, @Field("sub_id") String sub_id, @Field("row") int row, @Field("search") String search, @Field("id") int id);

    /**
     * Two-part multipart shape as in updateNews, under the create path.
     */
    @Multipart
    @POST("Institute_admin_two/create_news")
    Call<CreateExamResponse> createNews(@Header("x-api-key") String key, @Part okhttp3.MultipartBody.Part body, @Part okhttp3.MultipartBody.Part notes, @PartMap() Map<String, RequestBody> partMap);
}
