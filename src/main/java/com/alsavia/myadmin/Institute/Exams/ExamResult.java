/*
 * Shows an exam's results as an endlessly scrolling list and lets the user download answer-key and
 * rank files. onCreate reads the exam from the launching intent and the institute from the
 * user_details preferences, then requests page 0 through ExamDetailsPresenter. Each scroll to the
 * bottom requests the next page until a short or empty page marks the end. The generate buttons
 * ask the presenter for a file; on success the returned path and name form a URL that DownloadTask
 * fetches into the chosen folder, after a storage-permission request on API 23 and above. A failed
 * request or missing data closes this screen and opens an error screen.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.DownloadTask;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Models.ExamResultResponse;
import com.alsavia.myadmin.Models.PdfFileResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class ExamResult extends AppCompatActivity implements ExamDetailsPresenter.ExamResultInterface,
        ExamDetailsPresenter.ResultPDFInterface{

    ProgressBar loadSpinner;
    TextView totalQ, totalM, totalS, deletedQ, examNameTV, batchTV;
    RelativeLayout mainLyt;
    ExamResultAdapter examResultAdapter;
    String examName, url;
    /**
     * page is the zero-based page last requested. batch_id stays 0 until a batch is picked through
     * onClickBatch.
     */
    int exam_id, institute_id, page = 0, batch_id;
    ExamDetailsPresenter examDetailsPresenter;
    private LinearLayoutManager layoutManager;
    /**
     * isLoading blocks a second page request while one is in flight. isLastPage stops paging for
     * good once a page returns fewer than 20 rows or none.
     */
    private boolean isLoading = false, isLastPage = false;
    String fileName;
    /**
     * ExamDetailsPresenter.generatePDF reads these selectors to pick an endpoint.
     */
    public static int TYPE_PDF_ANSWER = 1, TYPE_PDF_RANK = 2, TYPE_PDF_QUESTIONS = 3;
    /**
     * The generate handlers copy one of these names into folder before requesting a file, and
     * download() passes it to DownloadTask.
     */
    public static String FOLDER_ANSWER_KEY = "Answer Keys";
    public static String FOLDER_EXAM_RESULT = "Exam Results";
    public static String FOLDER_QUESTIONS = "Questions";
    String folder;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);

        loadSpinner = findViewById(R.id.loadSpinner);
        totalQ = findViewById(R.id.totalQ);
        totalM = findViewById(R.id.totalM);
        totalS = findViewById(R.id.totalS);
        deletedQ = findViewById(R.id.deletedQ);
        examNameTV = findViewById(R.id.examName);
        batchTV = findViewById(R.id.batch);
        mainLyt = findViewById(R.id.mainLyt);
        exam_id = getIntent().getIntExtra("exam_id", 0);
        examName = getIntent().getStringExtra("examName");
        examDetailsPresenter = new ExamDetailsPresenter();
        examResultAdapter = new ExamResultAdapter(new ArrayList<>(), this);
        RecyclerView contentRV = findViewById(R.id.listRV);
        layoutManager = new LinearLayoutManager(ExamResult.this, RecyclerView.VERTICAL, false);
        contentRV.setLayoutManager(layoutManager);
        contentRV.setAdapter(examResultAdapter);
        examNameTV.setText(examName);

        // Defaults to 0 when the preference is missing, and that 0 is sent to the server as is.
        institute_id = ExamResult.this.getSharedPreferences("user_details", MODE_PRIVATE)
                .getInt("institute_id", 0);

        contentRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Fires once the last row is on screen. For example, with 20 rows loaded, the
                    // first visible at 13 and 7 visible, 13 + 7 = 20 >= 20, so page 1 is
                    // requested. With no rows, findFirstVisibleItemPosition returns -1, and the
                    // second test excludes that case.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // page is raised before loadData reads it, so the request asks for the
                        // next page rather than repeating the current one.
                        page++;
                        loadData();
                        isLoading = true;
                        loadSpinner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Installing a policy built from an empty builder clears the VM-wide StrictMode checks for
        // the whole process, including the file URI exposure check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (Build.VERSION.SDK_INT >= 18)
            builder.detectFileUriExposure();

        loadData();
    }

    private void loadData() {
        // batch_ids is always an empty string here; the chosen batch_id is used only for the rank
        // file.
        examDetailsPresenter.getExamResult(ExamResult.this, exam_id, institute_id, "", page);
    }

    public void onClickGenerateAnswer(View view) {
        loadSpinner.setVisibility(View.VISIBLE);
        folder = FOLDER_ANSWER_KEY;
        // excel is always 1. The answer-key request ignores batch_id, so it works before any batch
        // is chosen.
        examDetailsPresenter.generatePDF(ExamResult.this, institute_id, 1, exam_id, batch_id, TYPE_PDF_ANSWER);
    }

    public void onClickGenerateRank(View view) {
        loadSpinner.setVisibility(View.VISIBLE);
        folder = FOLDER_EXAM_RESULT;
        // Uses whatever batch_id is current, which is 0 if no batch was picked.
        examDetailsPresenter.generatePDF(ExamResult.this, institute_id, 1, exam_id, batch_id, TYPE_PDF_RANK);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onResultSuccess(ExamResultResponse response) {
        loadSpinner.setVisibility(View.GONE);

        // The summary fields fill only from page 0, and totalS shows the row count of that page
        // alone, not of later pages.
        if (page == 0 && response.getExamResultDetails() != null){
            totalM.setText(response.getExamResultDetails().getTotalMark());
            totalQ.setText(response.getExamResultDetails().getTotal_qus());
            totalS.setText(String.valueOf(response.getExamResultResults() != null
                    ? response.getExamResultResults().size() : 0));
            deletedQ.setText(response.getExamResultDetails().getDeleted());
        }

        if (response.getExamResultResults() != null){
            // 20 rows is taken as a full page. A page of 19 ends paging at once, while a page of
            // exactly 20 triggers one more request, which ends paging when it returns an empty or
            // null list.
            if (response.getExamResultResults().size() < 20)
                isLastPage = true;
            examResultAdapter.addListData((ArrayList) response.getExamResultResults());
        } else if (examResultAdapter.getItemCount() == 0){
            finish();
            startActivity(new Intent(ExamResult.this, PageNotFound.class));
        } else{
            isLastPage = true;
        }

        // Clearing isLoading last lets the scroll listener request the next page again.
        isLoading = false;
    }

    @Override
    public void onResultFailure(String errorMsg) {
        // Any result failure, on any page, closes the list even if earlier pages are already
        // shown.
        finish();
        startActivity(new Intent(ExamResult.this, ConnectionFail.class));
    }

    public void onClickBatch(View view) {
        // Request code 2 ties this launch to onActivityResult, which reads back the id and value
        // extras.
        startActivityForResult(new Intent(ExamResult.this, BatchListForAssign.class)
                .putExtra("exam_id", exam_id)
                .putExtra("isEditExam", true)
                .putExtra("isSingleChoice", true), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen id defaults to 0 if the returned intent lacks the extra.
        if (resultCode == RESULT_OK && requestCode == 2) {
            batch_id = data.getIntExtra("id", 0);
            batchTV.setText(data.getStringExtra("value"));
        }
    }

    @Override
    public void onPDFSuccess(PdfFileResponse response) {
        loadSpinner.setVisibility(View.GONE);

        if (response.getFileName() != null){
            fileName = response.getFileName();
            // The path and name are joined with no separator, so the path must already end with
            // one: a path ending in results/ and a file named rank.pdf give results/rank.pdf.
            url = response.getPath()+response.getFileName();

            // On API 23 and above, the permissions are requested every time and the download
            // starts from onRequestPermissionsResult; on older versions it starts at once.
            if (shouldAskPermissions()) {
                askPermissions();
            } else {
                download();
            }
        } else {
            finish();
            startActivity(new Intent(ExamResult.this, PageNotFound.class));
        }
    }

    @Override
    public void onPDFFailure(String errorMsg) {
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(ExamResult.this, ConnectionFail.class));
    }

    private void download() {
        new DownloadTask(ExamResult.this, url, folder);
    }

    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > 22);
    }

    protected void askPermissions() {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        int requestCode = 200;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 matches the request code in askPermissions. Only the first result, the read
        // permission, is checked before downloading.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download();
                } else {
                    Toast.makeText(ExamResult.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns true only for the MEDIA_MOUNTED state; a read-only mount or any other state gives
     * false.
     */
    public static class CheckForSDCard {
        public boolean isSDCardPresent() {
            return Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
        }
    }

}
