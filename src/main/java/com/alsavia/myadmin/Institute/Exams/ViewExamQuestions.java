/*
 * Pages through the questions attached to one exam, lets the user search them, and fetches
 * answer-key or question PDFs for download. loadData asks ExamDetailsPresenter for the current
 * page, and onListSuccess appends the results to AddedQuestionsAdapter; the scroll listener
 * advances the page when the list end is reached. Searches go through FilterPresenter, and
 * onSearchSuccess sets reload, which stops further scroll paging. The generate clicks choose a
 * folder and request a PDF; onPDFSuccess builds the url and starts DownloadTask, directly or after
 * the permission result. Any network failure closes the screen and opens ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.DownloadTask;
import com.alsavia.myadmin.Institute.Filter.FilterPresenter;
import com.alsavia.myadmin.Models.AddedExamResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.Models.PdfFileResponse;
import com.alsavia.myadmin.Models.QuestionListResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class ViewExamQuestions extends AppCompatActivity implements ExamDetailsPresenter.AddedQuestionsInterface, AddedQuestionsAdapter.DeleteClickInterface, ExamDetailsPresenter.DeleteQuestionInterface, FilterPresenter.QuestionSearchInterface, ExamDetailsPresenter.ResultPDFInterface {

    /**
     * page is the zero-based page index, raised by the scroll listener before each loadData;
     * institute_id comes from the "user_details" preferences, 0 if absent.
     */
    int exam_id,page = 0, institute_id;
    ExamDetailsPresenter presenter;
    TextView examName;
    ProgressBar progressBar;
    EditText searchBatch;
    AddedQuestionsAdapter addedQuestionsAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Filter values passed as-is to every search call; nothing in this class sets them.
     */
    String sub = null, pqExam = null, pqYear = null, pqDist = null, instiQtype = null,classType = null, prelimClass = null,
            prelimsType = null;
    /**
     * Adapter position used by the removal notifications in onDeleteSuccess.
     */
    int pos;
    /**
     * isLoading blocks a second page request while one is outstanding; isLastPage is set once a
     * page returns fewer than 20 items or none.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    FilterPresenter filterPresenter;
    /**
     * Becomes true once search results are shown, so scroll paging stops and unfiltered pages are
     * not appended to search results.
     */
    private boolean reload = false;
    /**
     * Number of searches sent but not yet answered; only the response that brings it to 0 is
     * drawn.
     */
    private int pendingRequests = 0;

    /**
     * url and fileName are set in onPDFSuccess; folder is set by the generate click before its
     * request.
     */
    String url,fileName,folder;

    private static int firstVisibleInListview;
    static int y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_exam_questions);

        progressBar = (ProgressBar)findViewById(R.id.loadSpinner);
        progressBar.setVisibility(View.VISIBLE);
        searchBatch = findViewById(R.id.searchBatch);

        examName = findViewById(R.id.examName);
        exam_id = getIntent().getIntExtra("exam_id",0);
        examName.setText(getIntent().getStringExtra("examName"));
        presenter = new ExamDetailsPresenter();
        filterPresenter = new FilterPresenter();

        addedQuestionsAdapter = new AddedQuestionsAdapter(new ArrayList<>(),this,exam_id,false,true,this);
        RecyclerView listRV = findViewById(R.id.listRV);
        layoutManager = new LinearLayoutManager(ViewExamQuestions.this,LinearLayoutManager.VERTICAL,false);
        listRV.setLayoutManager(layoutManager);
        listRV.setAdapter(addedQuestionsAdapter);
        SharedPreferences sharedPre = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        institute_id = sharedPre.getInt("institute_id",0);

        firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();


        listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: 8 rows visible, first visible 12, total 20 gives 20 >= 20, so page 1 is
                // requested. A first position of -1 (nothing laid out) never triggers.
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0 && !reload) {
                        page++;
                        loadData();
                        // Cleared again in onListSuccess.
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        searchBatch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false and keep default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // An empty field sends nothing and only shows a toast.
                    if (!searchBatch.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchBatch.getText().toString());

                        // Search results replace the list: it is cleared here and refilled in
                        // onSearchSuccess. The first page is requested.
                        pendingRequests++;
                        filterPresenter.searchQuestion(ViewExamQuestions.this, exam_id, institute_id, 0, 0, sub, pqExam, pqYear, pqDist, instiQtype, classType, prelimClass, prelimsType, 2,searchBatch.getText().toString());
                        addedQuestionsAdapter.clearListData();
                        progressBar.setVisibility(View.VISIBLE);
                        findViewById(R.id.noData).setVisibility(View.GONE);

                    }
                    else {
                        Toast.makeText(ViewExamQuestions.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }

        });

        searchBatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit sends a search, so typing "abc" sends three requests.
                // Deleting all text sends nothing and leaves the current list.
                if (s.length() != 0) {

                    pendingRequests++;
                    filterPresenter.searchQuestion(ViewExamQuestions.this, exam_id, institute_id, 0, 0, sub, pqExam, pqYear, pqDist, instiQtype, classType, prelimClass, prelimsType, 2,searchBatch.getText().toString());
                    addedQuestionsAdapter.clearListData();
                    progressBar.setVisibility(View.VISIBLE);
                    findViewById(R.id.noData).setVisibility(View.GONE);

                }
            }
        });




        // First request, for page 0.
        loadData();
    }

    private void loadData(){
        presenter.addedQuestions(this,exam_id,page);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onListSuccess(AddedExamResponse response) {
        progressBar.setVisibility(View.GONE);
        if (response.getAddedExamResults() != null){
            // Pages hold up to 20 items: a page of 13 ends paging, while a full page of 20 allows
            // one more request.
            if (response.getAddedExamResults().size() < 20){
                isLastPage = true;
            }
            findViewById(R.id.noData).setVisibility(View.GONE);

            addedQuestionsAdapter.addListData((ArrayList) response.getAddedExamResults());
        }
        else {
            // A null result means no data when the list is empty; otherwise it marks the end.
            if (addedQuestionsAdapter.getItemCount() == 0){
                findViewById(R.id.noData).setVisibility(View.VISIBLE);
            }
            else {
                isLastPage = true;
            }
        }
        // Cleared on both paths so scrolling can request again unless isLastPage is set.
        isLoading = false;
    }

    @Override
    public void onListFailure(String t) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));

    }

    @Override
    public void onDeleteSuccess(DeleteStudentResponse response) {
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);
        // Only notifies the adapter; rows from pos to the end are rebound so their positions stay
        // current. For example, pos 3 with 10 items rebinds 7 rows.
        addedQuestionsAdapter.notifyItemRemoved(pos);
        addedQuestionsAdapter.notifyItemRangeChanged(pos, addedQuestionsAdapter.getItemCount()-pos);
    }

    @Override
    public void onDeleteFailure(String t) {
        Toast.makeText(this, "Error...", Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.GONE);

    }

    /**
     * The spinner covers the delete; onAfterDelete hides it and reports the outcome.
     */
    @Override
    public void onBeforeDelete() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAfterDelete(boolean success) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, success?"Success":"Failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSearchSuccess(QuestionListResponse response) {
        // Example: three keystrokes send three searches; the first two responses leave counts 2
        // and 1 and return, and the third is drawn. Responses may arrive out of order, so the one
        // drawn is whichever arrives last.
        if (--pendingRequests > 0) {
            return;
        }
        progressBar.setVisibility(View.GONE);

        if (response.getAddedExamResults() != null ){

            findViewById(R.id.noData).setVisibility(View.GONE);
            // From here on the scroll listener no longer loads unfiltered pages.
            reload = true;
            if (response.getAddedExamResults().size() < 20){
                isLastPage = true;
            }

            addedQuestionsAdapter.addListData((ArrayList) response.getAddedExamResults() );
        }
        else {
            if (addedQuestionsAdapter.getItemCount() == 0){
                findViewById(R.id.noData).setVisibility(View.VISIBLE);
            }
            else {
                isLastPage = true;
            }
        }
        isLoading= false;

    }

    @Override
    public void onSearchFailure(String t) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onPDFSuccess(PdfFileResponse pdfFileResponse) {
        progressBar.setVisibility(View.GONE);
        // A missing file name opens PageNotFound. Otherwise the path and name are joined directly,
        // so "dir/" and "a.pdf" give "dir/a.pdf".
        if (pdfFileResponse.getFileName() !=null ){
            fileName = pdfFileResponse.getFileName();
            url = pdfFileResponse.getPath() + pdfFileResponse.getFileName();
            // On API 23 and above the download waits for onRequestPermissionsResult; below that it
            // starts at once.
            if (shouldAskPermissions()) {
                askPermissions();
            }
            else {
                download();
            }
        }
        else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }

    }

    @Override
    public void onPDFFailure(String t) {
        progressBar.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * isSDCardPresent returns true only for MEDIA_MOUNTED; a read-only mount reports a different
     * state and gives false.
     */
    public static class CheckForSDCard {
        //Check If SD Card is present or not method
        public boolean isSDCardPresent() {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
            return false;
        }
    }

    private void download(){
        // Uses the url from onPDFSuccess and the folder chosen by the last generate click.
        new DownloadTask(ViewExamQuestions.this, url, folder);
    }

    protected boolean shouldAskPermissions() {
        // Runtime permissions start at API 23, Android 6.0.
        return (Build.VERSION.SDK_INT > 22);
    }

    protected void askPermissions() {
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        // Matched by the case in onRequestPermissionsResult.
        int requestCode = 200;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 200:
                // Only the first result, the read permission, decides; a cancelled request returns
                // an empty array and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download();
                }

                else{
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
        }

        // Called for every request code, including 200.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onClickGenerateAnswer(View view) {
        progressBar.setVisibility(View.VISIBLE);
        // folder is set before the request so that download, run after onPDFSuccess, saves into
        // the matching folder.
        folder = ExamResult.FOLDER_ANSWER_KEY;
        presenter.generatePDF(this, institute_id, 1, exam_id, 0, ExamResult.TYPE_PDF_ANSWER);

    }

    public void onClickGenerateQuestions(View view) {
        progressBar.setVisibility(View.VISIBLE);
        // Same flow as the answer key, with the questions folder and type.
        folder = ExamResult.FOLDER_QUESTIONS;
        presenter.generatePDF(this, institute_id, 1, exam_id, 0, ExamResult.TYPE_PDF_QUESTIONS);
    }
}
