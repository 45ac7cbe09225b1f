/*
 * Lists an institute's exams newest first and loads more pages as the user scrolls. onCreate reads
 * institute_id from the "user_details" preferences (0 if absent), wires the adapter and a scroll
 * listener, and asks ExamsPresenter for page 0. Each reply lands in onListSuccess or
 * onListFailure, which append rows and update the isLoading and isLastPage flags that gate the
 * next request. Any screen started with request code 8, including the exam detail screen opened
 * from the adapter, makes onActivityResult restart this activity, so the list reloads from the
 * first page.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.ExamListResponse;
import com.alsavia.myadmin.Models.ExamListResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ExamsList extends AppCompatActivity implements ExamsPresenter.ExamListInterface, View.OnClickListener {
    ExamsListAdapter examsListAdapter;
    ExamsPresenter examsPresenter;
    int institute_id;

    /**
     * Zero-based page index sent to the server; only the scroll listener advances it.
     */
    int page = 0;
    private LinearLayoutManager layoutManager;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    ProgressBar loadSpinner;
    FloatingActionButton addExam, addOMRExam;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exams_list);
        loadSpinner = findViewById(R.id.loadSpinner);
        addExam = findViewById(R.id.addExam);
        addOMRExam = findViewById(R.id.addOMRExam);
        examsPresenter = new ExamsPresenter();
        examsListAdapter = new ExamsListAdapter(new ArrayList<>(), this, this);
        RecyclerView listRV = findViewById(R.id.listRV);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listRV.setLayoutManager(layoutManager);
        listRV.setAdapter(examsListAdapter);
        SharedPreferences sp = getSharedPreferences("user_details", 0);
        institute_id = sp.getInt("institute_id", 0);
        addExam.setOnClickListener(this);
        addOMRExam.setOnClickListener(this);
        listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Fires once the last visible row reaches the end of what is loaded, e.g. 5
                    // visible rows starting at position 15 with 20 items gives 20 >= 20; the >= 0
                    // check skips the -1 returned when nothing is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0) {
                        page++;
                        loadData();
                        // isLoading blocks further page requests until a reply clears it.
                        isLoading = true;
                        loadSpinner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        loadData();

    }

    private void loadData() {
        examsPresenter.getInstituteExamList(this, institute_id, page);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onListSuccess(ExamListResponse examListResponse) {
        loadSpinner.setVisibility(View.GONE);

        if (examListResponse.getExamListResults() != null) {
            // newest exams first
            Collections.sort(examListResponse.getExamListResults(), new Comparator<ExamListResult>() {
                @Override
                public int compare(ExamListResult lhs, ExamListResult rhs) {
                    return rhs.getId() - lhs.getId();
                }
            });
            // A page shorter than 20 results is taken as the last one, so scrolling stops
            // requesting more.
            if (examListResponse.getExamListResults().size() < 20) {
                isLastPage = true;
            }
            examsListAdapter.addListData((ArrayList<ExamListResult>) examListResponse.getExamListResults());

        } else {
            // A null result list means the server had nothing: on the first page this shows the
            // noData view, and on later pages it just ends paging.
            if (examsListAdapter.getItemCount() == 0)
                findViewById(R.id.noData).setVisibility(View.VISIBLE);
            else isLastPage = true;
        }

        isLoading = false;
    }

    @Override
    public void onListFailure(String error) {

        isLoading = false;
        finish();
        startActivityForResult(new Intent(ExamsList.this, ConnectionFail.class),8);

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        if (view.getId() == R.id.addExam)
            intent = new Intent(this, AddExam.class);
        else intent = new Intent(this, AddOMRExam.class);
        startActivityForResult(intent, 8);


    }

    public void onClickAddExam(View view) {
        startActivityForResult(new Intent(this, AddExam.class), 8);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode and data are ignored; returning from any screen started with code 8 finishes
        // this one and relaunches it with its own intent, dropping the loaded pages and starting
        // again at page 0.
        if (requestCode == 8) {
            finish();
            startActivity(getIntent());
        }
    }
}
