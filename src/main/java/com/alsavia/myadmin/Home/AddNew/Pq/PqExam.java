/*
 * Shows the exams for one subject in a vertical list, and PqExamAdapter handles taps on its rows.
 * onCreate reads the subject id, the flags and the type from the starting intent, attaches an
 * empty adapter, shows a spinner and asks AddDetailsPresenter for the exams. The presenter replies
 * through onPqExamSuccess or onPqExamFailure. A null result opens PageNotFound and a failure opens
 * ConnectionFail, and this screen finishes in both cases.
 */
package com.alsavia.myadmin.Home.AddNew.Pq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.AddNew.AddDetailsPresenter;
import com.alsavia.myadmin.Models.PqExamResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class PqExam extends AppCompatActivity implements AddDetailsPresenter.PqExamInterface {
    PqExamAdapter pqExam_adapter;
    AddDetailsPresenter addDetailsPresenter;
    CircularProgressBar circularProgressBar;
    int type, sub_id;
    boolean isEdit, isFiltered;
    int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pq_exams);

        circularProgressBar = (CircularProgressBar)findViewById(R.id.circularProgressBar);
        circularProgressBar.setVisibility(View.VISIBLE);

        sub_id = getIntent().getIntExtra("sub_id", 0);
        isFiltered = getIntent().getBooleanExtra("isFiltered", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        type = getIntent().getIntExtra("type", 0);

        // The adapter starts empty so the list can be attached before the network data arrives.
        pqExam_adapter = new PqExamAdapter(new ArrayList<PqExamResult>(), this, isEdit, isFiltered, sub_id, type);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManagerWithAnimations = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerWithAnimations);
        recyclerView.setAdapter(pqExam_adapter);

        addDetailsPresenter = new AddDetailsPresenter();
        // Passing this makes the activity the callback target for the exam request.
        addDetailsPresenter.getPqExam(this, sub_id);
    }

    public void onClickBack(View view){
        finish();
    }

    public void onClickPrevious_2(View view) {
        Intent intent = new Intent(this, PqYear.class);
        // Copies every extra of the starting intent, so PqYear gets the same sub_id, flags and
        // type without adding any of its own.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    @Override
    public void onPqExamSuccess(List<PqExamResult> pqExamResultList) {
        if(pqExamResultList != null) {
            // The cast needs the presenter to deliver an ArrayList; any other List type would
            // throw ClassCastException here.
            ArrayList<PqExamResult> pqExyamResultArrayList = (ArrayList<PqExamResult>) pqExamResultList;
            pqExam_adapter.setListData(pqExyamResultArrayList);
        }else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
        // Runs in both branches, so the spinner is hidden even after finish has been called.
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPqExamFailure(String failure) {
        // The screen finishes before ConnectionFail opens, so Back does not return to an empty
        // exam list.
        finish();
        Intent intent = new Intent(this, ConnectionFail.class);
        startActivity(intent);
    }
}
