/*
 * Shows the children of one chosen subject, or, in the filtered flow, skips past this level. It
 * reads the subject and flow settings from its Intent. When filtered with sub 0, it forwards at
 * once to PqExam for type 2 or to ViewQuestions otherwise. Failing that, it asks SubjectsPresenter
 * for either the filtered list for the stored role and user id or the plain children of sub_id. A
 * list result fills SubjectsChildAdapter and hides the progress bar. A null list leads to an add
 * page or a not-found screen, and a failed request leads to ConnectionFail.
 */
package com.alsavia.myadmin.Home.Subjects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Pq.PqExam;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep the Intent values because callbacks and click handlers run later and reuse them.
 */
public class SubjectsChild extends AppCompatActivity implements SubjectsPresenter.SubjectsInterface, SubjectsPresenter.SubjectsFilterInterface{
    SubjectsChildAdapter subjectsChildAdapter;
    SubjectsPresenter subjectsPresenter;
    TextView parentSub;
    int sub_id;
    String sub_name;
    int sub;
    int user_id;
    String role;
    int type;
    boolean isFiltered=false;
    int reject_status;
    CircularProgressBar circularProgressBar;
    boolean isEdit;
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjects_2);

        //initialising progress bar
        circularProgressBar=findViewById(R.id.circularProgressBar);
        circularProgressBar.setVisibility(View.VISIBLE);

        sub_id=getIntent().getIntExtra("sub_id",0);
        sub_name=getIntent().getStringExtra("sub_name");
        type=getIntent().getIntExtra("type",0);
        isFiltered=getIntent().getBooleanExtra("isFiltered",false);
        // When "reject_status" is absent, the field's current value, 0 for a fresh field, is kept;
        // it is only relayed to later screens.
        reject_status=getIntent().getIntExtra("reject_status",reject_status);
        // The default is 1, so a launch without "sub" never takes the filtered shortcut below.
        sub=getIntent().getIntExtra("sub",1);
        
        Log.e("TAG", "onCreate: type: "+type );

        isEdit=getIntent().getBooleanExtra("isEdit",false);

        // Starts empty so the RecyclerView has an adapter before the reply arrives.
        // SubjectsChildAdapter casts its context to SubjectsChild, so it must be given this
        // activity.
        subjectsChildAdapter=new SubjectsChildAdapter(new ArrayList<>(),SubjectsChild.this,type,isFiltered,isEdit);
        subjectsPresenter=new SubjectsPresenter();

        parentSub=(TextView)findViewById(R.id.subParent);
        RecyclerView recyclerView=findViewById(R.id.subjects_2RV);
        recyclerView.setLayoutManager(new LinearLayoutManager(SubjectsChild.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(subjectsChildAdapter);


        // user_id falls back to 0 and role to "user" when nothing is stored; both are used only by
        // the filter request.
        SharedPreferences sharedPreferences1=getSharedPreferences("user_details",MODE_PRIVATE);
        user_id=sharedPreferences1.getInt("user_id",0);
        role=sharedPreferences1.getString("role","user");

       

        // Example: isFiltered true, sub 0, type 2 goes to PqExam; with type 3 it goes to
        // ViewQuestions. No request is sent on this path.
        if(isFiltered&&sub==0){
            if(type==2){
                Intent intent=new Intent(SubjectsChild.this,PqExam.class);
                intent.putExtra("type",type);
                intent.putExtra("isFiltered",isFiltered);
                intent.putExtra("reject_status",reject_status);
                intent.putExtra("sub_id",sub_id);
                // finish() only marks this screen to close, so the start still happens, and this
                // screen is removed from the back stack.
                finish();
                startActivity(intent);
            }
            else {
                Intent intent=new Intent(SubjectsChild.this, ViewQuestions.class);
                intent.putExtra("sub_id", sub_id);
                intent.putExtra("reject_status",reject_status);
                intent.putExtra("isFiltered", isFiltered);
                intent.putExtra("type", type);
                finish();
                startActivity(intent);
            }
        }else {
            if(isFiltered){
                sub_id=getIntent().getIntExtra("sub_id",0);
                subjectsPresenter.getSubFilter(SubjectsChild.this,role,user_id,type,sub_id);
            }else {
                subjectsPresenter.getSubChild(SubjectsChild.this,sub_id);
            }

            // The header is set only on the path that stays and shows a list.
            parentSub.setText("All in "+sub_name);
        }
    }
    /**
     * Closes this screen, returning to the previous one.
     */
    public void onClickSubjects(View view){

        finish();


    }
    @Override
    public void onSubjectsSuccess(List<SubjectsResult> subjectsResultList, SubjectsResponse subjectsResponse) {

        new Gson().toJson(subjectsResponse);

        if(subjectsResultList!=null){
            subjectsChildAdapter.setListData((ArrayList<SubjectsResult>) subjectsResultList);
        }else{
            returnToAddPage(type);

        }
        //removing progress bar
        circularProgressBar.setVisibility(View.GONE);
    }

    /**
     * Any failed request replaces this screen with ConnectionFail.
     */
    @Override
    public void onSubjectsFailure(String msg) {
        finish();
        startActivity(new Intent(SubjectsChild.this,ConnectionFail.class));
    }

    /**
     * Filtered: opens ViewQuestions for this subject in place of this screen. Otherwise: opens the
     * add page for this subject and stays on the back stack.
     */
    public void onClickParent(View view){
        if(isFiltered){
            Intent intent=new Intent(SubjectsChild.this, ViewQuestions.class);
            intent.putExtra("sub_id", sub_id);
            intent.putExtra("reject_status",reject_status);
            intent.putExtra("isFiltered", isFiltered);
            intent.putExtra("type", type);
            finish();
            startActivity(intent);
        }else{
            returnToAddPage(type);
        }
    }
    /**
     * Maps type 1 to AddSCERT, 2 to AddPq and 3 to AddQuestion, each with the same extras and
     * isPreset true. Any other type does nothing. This screen is not finished, so back returns
     * here.
     */
    public void returnToAddPage(int type){
        switch (type){
            case 1:
                intent=new Intent(SubjectsChild.this, AddSCERT.class);
                intent.putExtra("type",type);
                intent.putExtra("sub_name",sub_name);
                intent.putExtra("sub_id",sub_id);
                intent.putExtra("isPreset",true);
                intent.putExtra("isEdit",isEdit);
                startActivity(intent);
                break;
            case 2:
                intent=new Intent(SubjectsChild.this, AddPq.class);
                intent.putExtra("type",type);
                intent.putExtra("sub_name",sub_name);
                intent.putExtra("sub_id",sub_id);
                intent.putExtra("isPreset",true);
                intent.putExtra("isEdit",isEdit);
                startActivity(intent);
                break;
            case 3:
                intent=new Intent(SubjectsChild.this, AddQuestion.class);
                intent.putExtra("type",type);
                intent.putExtra("sub_name",sub_name);
                intent.putExtra("sub_id",sub_id);
                intent.putExtra("isPreset",true);
                intent.putExtra("isEdit",isEdit);
                startActivity(intent);
                break;
        }
    }
    @Override
    public void onSubjectsFilterSuccess(List<SubjectsResult> subjectsResultList, SubjectsResponse subjectsResponse) {
        if(subjectsResultList!=null){
            Log.e("TAG", "onSubjectsFilterSuccess: @@@@@@@@@type: "+type);

            subjectsChildAdapter.setListData((ArrayList<SubjectsResult>) subjectsResultList);

        }else{
            finish();
            startActivity(new Intent(SubjectsChild.this,PageNotFound.class));
        }
        //removing progress bar
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSubjectsFilterFailure(String msg) {
        finish();
        startActivity(new Intent(SubjectsChild.this,ConnectionFail.class));
    }
}
