/*
 * First screen of subject selection: shows the top-level subjects, or, in the filtered flow, the
 * list returned by the filter request. It reads type, reject status, filter and edit flags from
 * its Intent and hands them to SubjectsAdapter, which relays them on each tap. It then asks
 * SubjectsPresenter for the parent list or the filtered list. Callbacks either fill the adapter
 * and hide the progress bar, or replace this screen with PageNotFound on a null list or with
 * ConnectionFail on a failed request.
 */
package com.alsavia.myadmin.Home.Subjects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectsParent extends AppCompatActivity implements SubjectsPresenter.SubjectsInterface, SubjectsPresenter.SubjectsFilterInterface {
    SubjectsAdapter subjectsAdapter;
    SubjectsPresenter subjectsPresenter;
    int sub_id;
    int user_id;
    String role;
    int reject_status;
    boolean isFiltered = false;
    /**
     * Visible from onCreate until a success callback; the failure callbacks close the screen
     * without hiding it.
     */
    CircularProgressBar circularProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_parent);

        //initialising progress bar
        circularProgressBar=findViewById(R.id.circularProgressBar);
        circularProgressBar.setVisibility(View.VISIBLE);

        int type=getIntent().getIntExtra("type",0);
        reject_status=getIntent().getIntExtra("reject_status",0);
        isFiltered=getIntent().getBooleanExtra("isFiltered",false);
        boolean isEdit=getIntent().getBooleanExtra("isEdit",false);
        // Starts empty so the list can be attached now and filled by setListData when the reply
        // comes.
        subjectsAdapter=new SubjectsAdapter(new ArrayList<>(),SubjectsParent.this, type,isFiltered,reject_status,isEdit);
        subjectsPresenter=new SubjectsPresenter();

        RecyclerView recyclerView=findViewById(R.id.subjectsRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(SubjectsParent.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(subjectsAdapter);

        // user_id falls back to 0 and role to "user" when nothing is stored; both are used only by
        // the filter request.
        SharedPreferences sharedPreferences1=getSharedPreferences("user_details",MODE_PRIVATE);
        user_id=sharedPreferences1.getInt("user_id",0);
        role=sharedPreferences1.getString("role","user");
        if(isFiltered){
            // sub_id 0 is sent for this top level, while SubjectsChild sends the tapped subject's
            // id.
            sub_id=0;
            subjectsPresenter.getSubFilter(SubjectsParent.this,role,user_id,type,sub_id);
        }else {
            subjectsPresenter.getSubParent(SubjectsParent.this);
        }
    }
    /**
     * Closes this screen, returning to the previous one.
     */
    public void onClickHome(View view){

        finish();

    }

    @Override
    public void onSubjectsSuccess(List<SubjectsResult> subjectsResultList, SubjectsResponse subjectsResponse) {
        if(subjectsResultList!=null){
            subjectsAdapter.setListData((ArrayList<SubjectsResult>) subjectsResultList);
        }else{
            finish();
            startActivity(new Intent(SubjectsParent.this,PageNotFound.class));
        }
        //removing progress bar
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSubjectsFailure(String msg) {
        finish();
        startActivity(new Intent(SubjectsParent.this, ConnectionFail.class));
    }

    @Override
    public void onSubjectsFilterSuccess(List<SubjectsResult> subjectsResultList, SubjectsResponse subjectsResponse) {
        if(subjectsResultList!=null){
            subjectsAdapter.setListData((ArrayList<SubjectsResult>) subjectsResultList);

        }else{
            finish();
            startActivity(new Intent(SubjectsParent.this,PageNotFound.class));
        }
        //removing progress bar
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSubjectsFilterFailure(String msg) {
        finish();
        startActivity(new Intent(SubjectsParent.this,ConnectionFail.class));
    }
}
