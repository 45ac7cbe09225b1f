/*
 * Lists districts for a previous-year question, using subject, exam and year ids taken from the
 * launching intent. AddDetailsPresenter fetches the list and reports back through the two
 * callbacks. The adapter receives the same filters plus isEdit, isFiltered and type, and handles
 * taps on rows. The progress bar stays visible until a successful response arrives; on failure the
 * screen is replaced.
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
import com.alsavia.myadmin.Models.PqDistResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class PqDistricts extends AppCompatActivity implements AddDetailsPresenter.PqDistInterface{

    AddDetailsPresenter addDetailsPresenter;
    PqDistrictsAdapter pqDistricts_adapter;
    int sub_id,pqyear_id,pqexam_id,pqdist_id,type;
    String pqyear;
    CircularProgressBar circularProgressBar;
    boolean isEdit,isFiltered;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pq_districts);

        circularProgressBar=findViewById(R.id.circularProgressBar);
        circularProgressBar.setVisibility(View.VISIBLE);

        // Missing extras fall back to 0 or false, and those zeros are passed to the request
        // unchanged.
        pqyear_id=getIntent().getIntExtra("pqyear_id",0);
        pqexam_id=getIntent().getIntExtra("pqexam_id",0);
        pqyear=getIntent().getStringExtra("pqyear");
        type=getIntent().getIntExtra("type",0);
        sub_id=getIntent().getIntExtra("sub_id",0);
        isFiltered=getIntent().getBooleanExtra("isFiltered",false);
        isEdit=getIntent().getBooleanExtra("isEdit",false);



        addDetailsPresenter=new AddDetailsPresenter();


        // Starts with an empty list, which onPqDistSuccess fills once the data arrives.
        pqDistricts_adapter=new PqDistrictsAdapter(new ArrayList<PqDistResult>(),PqDistricts.this,isEdit,isFiltered,pqexam_id,pqyear_id,sub_id,type);

        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(PqDistricts.this,RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(pqDistricts_adapter);

        addDetailsPresenter.getPqDist(PqDistricts.this,sub_id,pqexam_id,pqyear_id);

    }


    /**
     * Closes only this screen; no form is relaunched.
     */
    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onPqDistSuccess(List<PqDistResult> districtResult) {

        if (districtResult!=null){
            // The cast requires the presenter to deliver an ArrayList.
            pqDistricts_adapter.setListData((ArrayList<PqDistResult>) districtResult);

        }else {

            finish();
            startActivity(new Intent(PqDistricts.this, PageNotFound.class));

        }
        // Hidden in both branches; a null list leads to the not-found page.
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPqDistFailure(String message) {
        // A failed request replaces this screen with ConnectionFail.
        finish();
        startActivity(new Intent(PqDistricts.this,ConnectionFail.class));
    }
}
