/*
 * Screen that lists the students of one exam, with search, a batch filter and paging on scroll; a
 * scan tap opens the instructions screen for that student. The exam details arrive as intent
 * extras and are passed on to the scan screen. page, isLoading and isLastPage are shared by the
 * scroll listener, the search listener, loadData and onDataSuccess. Page 0 replaces the rows and
 * later pages are appended, and a page of fewer than 20 rows ends the paging. Any failed request
 * closes this screen and opens ConnectionFail.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.Students;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.PhysicalExam.Batch.BatchList;
import com.alsavia.myadmin.Institute.PhysicalExam.PhysicalExamInstructions;
import com.alsavia.myadmin.Models.BatchModel;
import com.alsavia.myadmin.Models.StudentListResponse;
import com.alsavia.myadmin.Models.StudentModel;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class StudentsList extends AppCompatActivity implements StudentListPresenter.StudentInterface, StudentsAdapter.ScanListener {

    private CircularProgressBar circularProgressBar;
    StudentListPresenter presenter;
    /**
     * Zero-based page index sent to the server. A new search, a batch pick or a return from
     * another screen resets it to 0, and the scroll listener raises it.
     */
    int page = 0;
    StudentsAdapter students_adapter;
    /**
     * Set only when scrolling asks for the next page and cleared in onDataSuccess, so further
     * scrolling doesn't request the same page again.
     */
    private boolean isLoading = false;
    /**
     * Set when a page has fewer than 20 rows or no student list, and cleared by loadData for page
     * 0.
     */
    private boolean isLastPage = false;
    private LinearLayoutManager layoutManager;
    SearchView search;
    TextView countTV,examNameTV,batchSelectedTV;
    String examId,examName,question_type,neetType,totalQuest,totalMark;
    int type;
    LinearLayout batchSelectionLyt;
    /**
     * Null until BatchList returns a batch; while it is null, loadData sends an empty batch id.
     */
    BatchModel selectedBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        // getStringExtra yields null for any missing extra, and type falls back to 0.
        examId=getIntent().getStringExtra("exam_id");
        examName=getIntent().getStringExtra("examName");
        question_type=getIntent().getStringExtra("question_type");
        neetType=getIntent().getStringExtra("neetType");
        totalQuest=getIntent().getStringExtra("totalQuest");
        totalMark=getIntent().getStringExtra("totalMark");
        type=getIntent().getIntExtra("type",0);
        circularProgressBar= findViewById(R.id.circularProgressBar);
        search= findViewById(R.id.search);
        countTV= findViewById(R.id.countTV);
        examNameTV= findViewById(R.id.examNameTV);
        batchSelectionLyt= findViewById(R.id.batchSelectionLyt);
        batchSelectedTV= findViewById(R.id.batchSelected);
        presenter=new StudentListPresenter();
        examNameTV.setText(examName);

        // The adapter starts empty, and the first response fills it through setListData because
        // page is 0.
        students_adapter = new StudentsAdapter(new ArrayList<StudentModel>(), this,this);
        RecyclerView examHistoryRV = findViewById(R.id.examHistoryRV);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        examHistoryRV.setLayoutManager(layoutManager);
        examHistoryRV.setAdapter(students_adapter);

        // Loads page 0 with whatever text the search view holds.
        loadData(search.getQuery().toString());
        // Disable screenshots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);

        examHistoryRV.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Example: with 5 rows visible, the first at index 15 and 20 rows in total, 5
                    // + 15 >= 20 asks for the next page. The >= 0 check skips the -1 that
                    // findFirstVisibleItemPosition gives when no row is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // page must go up before loadData reads it. Setting isLoading after the
                        // call still works because the response arrives later through the
                        // callback.
                        page=page+1;
                        loadData(search.getQuery().toString());
                        isLoading = true;
                        circularProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Returning false lets SearchView do its default handling. Each keystroke reloads from
        // page 0 so the results replace the rows.
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                page=0;
                loadData(newText);
                circularProgressBar.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * The chosen batch comes back in onActivityResult under request code 100.
     */
    public void onClickBatch(View view) {
        startActivityForResult(new Intent(this, BatchList.class)
                .putExtra("exam_id",examId),100);

    }

    /**
     * isLastPage is reset only for page 0, so a new search or batch can page again while a
     * scroll-triggered page keeps the end marker.
     */
    public void loadData(String query){
        if (page==0) isLastPage=false;
        presenter.getStudents(this,query,page,selectedBatch!=null?selectedBatch.getEid():"",examId);
        circularProgressBar.setVisibility(View.VISIBLE);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onDataSuccess(StudentListResponse response) {
        // Example: a page of 20 rows leaves paging open, and a page of 12 sets isLastPage. Page 0
        // replaces the rows and any later page appends them.
        if (response.getStudents()!=null) {
            if (response.getStudents().size()<20){
                isLastPage=true;
            }
            if (page==0) {
                students_adapter.setListData((ArrayList<StudentModel>) response.getStudents());
            }else {
                students_adapter.addListData((ArrayList<StudentModel>) response.getStudents());
            }
            // The count comes from the server total, not from the number of rows shown.
            countTV.setText(response.getCount()+" listings");
        }else {
            // With no students, nothing shown yet and no search, this screen is left for PageNotFound.
            // Otherwise it stops paging, and for a new search or batch clears the old rows.
            if (students_adapter.getItemCount()==0 && search.getQuery().length()==0) {
                finish();
                startActivity(new Intent(this, PageNotFound.class));
            }else {
                if (page==0) {
                    students_adapter.setListData(new ArrayList<StudentModel>());
                    countTV.setText("0 listings");
                }
                isLastPage=true;
            }
        }
        // Runs on every success path, so a scroll-triggered page always clears isLoading.
        circularProgressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onDataFailure(String message) {
        // Any failure drops the loaded rows and replaces this screen with ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 reloads only when BatchList returns a batch extra. Any other code, such as 101
        // from onClickScan, reloads page 0 whatever the result code, so new attend status and
        // marks appear.
        if (requestCode==100) {
            if (data!=null && data.hasExtra("batch")){
                page=0;
                selectedBatch= (BatchModel) data.getSerializableExtra("batch");
                batchSelectedTV.setText(selectedBatch.getName());
                loadData(search.getQuery().toString());
            }
        }else {
            page=0;
            loadData(search.getQuery().toString());
        }
    }

    @Override
    public void onClickScan(String id) {
        Intent intent = new Intent(this, PhysicalExamInstructions.class);
        intent.putExtra("type",1);
        intent.putExtra("examType",type);
        intent.putExtra("examId",examId);
        intent.putExtra("studentId",id);
        intent.putExtra("question_type",question_type);
        intent.putExtra("totalQuest",totalQuest);
        intent.putExtra("totalMark",totalMark);
        startActivityForResult(intent,101);
    }
}
