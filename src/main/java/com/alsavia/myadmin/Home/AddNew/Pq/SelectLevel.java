/*
 * Shows a list of levels from AddDetailsPresenter in a vertical RecyclerView, with a spinner while
 * the request runs. onCreate reads the edit flag and type from the starting intent and passes them
 * to LevelAdapter, which handles the rows. The reply arrives through onLevelSuccess or
 * onLevelFailure. A null list opens PageNotFound and a failure opens ConnectionFail, and this
 * screen finishes in both cases. FLAG_SECURE is set on the window while the screen is built.
 */
package com.alsavia.myadmin.Home.AddNew.Pq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.AddNew.AddDetailsPresenter;
import com.alsavia.myadmin.Models.LevelResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLevel extends AppCompatActivity implements AddDetailsPresenter.LevelInterface {
    AddDetailsPresenter addDetailsPresenter;
    LevelAdapter levelAdapter;
    String pqdist_id, pqyear_id, sub_id, pqexam_id, pqexam;
    int type;
    boolean isEdit;
    CircularProgressBar circularProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_level);

        circularProgressBar = (CircularProgressBar)findViewById(R.id.circularProgressBar);
        circularProgressBar.setVisibility(View.VISIBLE);

        addDetailsPresenter = new AddDetailsPresenter();

        // getStringExtra returns null when the extra is missing or was stored as a non-String
        // type.
        pqexam_id = getIntent().getStringExtra("pqexam_id");
        pqexam = getIntent().getStringExtra("pqexam");
        sub_id = getIntent().getStringExtra("sub_id");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        type = getIntent().getIntExtra("type", 0);

        // The adapter starts empty with the type and edit flag, and is filled when the level list
        // arrives.
        levelAdapter = new LevelAdapter(new ArrayList<LevelResult>(), this, type, isEdit);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManagerWithAnimations = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerWithAnimations);
        // Block screenshots and screen recording of this screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recyclerView.setAdapter(levelAdapter);

        // getLevel takes only the callback, so the level list does not depend on any id read
        // above.
        addDetailsPresenter.getLevel(this);
    }

    public void onClickHome(View view){
        finish();

    }

    @Override
    public void onLevelSuccess(List<LevelResult> levelResults) {
        if(levelResults != null) {
            // The cast requires the presenter to deliver an ArrayList; any other List type throws
            // ClassCastException.
            ArrayList<LevelResult> districtResultArrayList = (ArrayList<LevelResult>) levelResults;
            levelAdapter.setListData(districtResultArrayList);
        }else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
        // Runs in both branches, so the spinner is hidden even after finish.
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLevelFailure(String failure) {
        // Finishing before opening ConnectionFail keeps this empty screen off the back stack.
        finish();

        Intent intent = new Intent(this, ConnectionFail.class);
        startActivity(intent);
    }
}
