/*
 * Shows the years for one subject and exam, and PqYearAdapter handles taps on its rows. onCreate
 * reads the exam id, subject id, type and flags from the starting intent, attaches an empty
 * adapter, shows a spinner and asks AddDetailsPresenter for years matching the subject and exam.
 * The reply arrives through onPqYearSuccess or onPqYearFailure. A null list opens PageNotFound and
 * a failure opens ConnectionFail, and this screen finishes in both cases.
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
import com.alsavia.myadmin.Models.PqYearResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class PqYear extends AppCompatActivity implements AddDetailsPresenter.PqYearInterface {
    int pqexam_id, sub_id, type;
    PqYearAdapter pqYear_adapter;
    AddDetailsPresenter addDetailsPresenter;
    AddPq addPq;
    boolean isFiltered;
    CircularProgressBar circularProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pq_year);

        circularProgressBar = (CircularProgressBar)findViewById(R.id.circularProgressBar);
        circularProgressBar.setVisibility(View.VISIBLE);

        addPq = new AddPq();
        pqexam_id = getIntent().getIntExtra("pqexam_id",0);
        boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
        // The default is the field's own current value, which is false on a new instance.
        isFiltered = getIntent().getBooleanExtra("isFiltered", isFiltered);
        sub_id = getIntent().getIntExtra("sub_id", 0);
        type = getIntent().getIntExtra("type", 0);

        addDetailsPresenter = new AddDetailsPresenter();
        // The argument order (sub_id before pqexam_id, then type) matches the PqYearAdapter
        // constructor's parameter order.
        pqYear_adapter = new PqYearAdapter(new ArrayList<PqYearResult>(),this, isEdit, isFiltered, sub_id, pqexam_id,type);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManagerWithAnimations = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerWithAnimations);
        recyclerView.setAdapter(pqYear_adapter);

        // The request is keyed on both sub_id and pqexam_id, and either one defaults to 0 if the
        // intent lacked it.
        addDetailsPresenter.getPqYear(this, sub_id, pqexam_id);
    }

    public void onClickHome(View view){
        finish();
    }

    @Override
    public void onPqYearSuccess(List<PqYearResult> pqYearResults) {
        if(pqYearResults != null) {
            // Casting requires the presenter to deliver an ArrayList; another List implementation
            // would throw here.
            pqYear_adapter.setListData((ArrayList<PqYearResult>) pqYearResults);
        }else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
        // Hidden in both branches, including when the screen has just been finished.
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPqYearFailure(String failure) {
        // Finishing first means Back from ConnectionFail skips this half-loaded screen.
        finish();
        Intent intent = new Intent(this, ConnectionFail.class);
        startActivity(intent);
    }
}
