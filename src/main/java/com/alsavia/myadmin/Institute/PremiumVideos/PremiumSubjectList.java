/*
 * Shows one level of premium-video subjects. A sub_id of 0 (the default) asks for the top level,
 * and a nonzero sub_id from a parent row asks for its children and shows the View All button. Data
 * loads once in onCreate through PremiumVideosPresenter and is appended to the adapter. A null
 * subject list closes the screen for PageNotFound, and a failed request closes it for
 * ConnectionFail. Cart and View All open other screens.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PremiumSubjectList extends AppCompatActivity implements PremiumVideosPresenter.PremiumVideosSubject {

    RecyclerView listRV;
    RelativeLayout loadSpinner;
    PremiumSubjectAdapter premiumSubjectAdapter;
    PremiumVideosPresenter premiumVideosPresenter;
    int institute_id;
    int sub_id = 0;
    boolean isChild;
    TextView viewAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_subject_list);

        listRV = findViewById(R.id.studentsRV);
        loadSpinner = findViewById(R.id.loadSpinner);
        viewAll = findViewById(R.id.viewAll);

        isChild = getIntent().getBooleanExtra("isChild",false);
        sub_id = getIntent().getIntExtra("sub_id", 0);

        // Read from the user_details preferences, 0 if absent.
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE)
                .getInt("institute_id", 0);

        // View All appears only below the top level, where sub_id is nonzero.
        viewAll.setVisibility(sub_id==0?View.GONE:View.VISIBLE);

        premiumSubjectAdapter = new PremiumSubjectAdapter(this, new ArrayList<SubjectsResult>());
        premiumVideosPresenter = new PremiumVideosPresenter();

        listRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listRV.setAdapter(premiumSubjectAdapter);

        // Rows are appended, so calling loadData a second time would show them twice.
        loadData();
    }

    void loadData() {
        // The spinner stays visible until one of the two callbacks hides it.
        loadSpinner.setVisibility(View.VISIBLE);
        premiumVideosPresenter.getPremiumSubjects(this, sub_id);
    }

    @Override
    public void onSubjectSuccess(SubjectsResponse response) {
        loadSpinner.setVisibility(View.GONE);
        // An empty but non-null list simply shows no rows; only null leads to PageNotFound.
        if (response.getSubjectsResults() != null) {
            premiumSubjectAdapter.addListData((ArrayList<SubjectsResult>) response.getSubjectsResults());
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onSubjectFailure(String message) {
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickCart(View view) {
        startActivity(new Intent(this, VideosCart.class));
    }

    /**
     * Opens PremiumVideos for the current subject id with status 1.
     */
    public void onClickViewAll(View view) {
        startActivity(new Intent(this, PremiumVideos.class)
                .putExtra("sub_id", sub_id)
                .putExtra("status", 1));
    }
}
