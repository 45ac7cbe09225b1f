/*
 * Screen that lists courses for the admin to choose from. It creates an empty CourseAdapter, asks
 * AddDetailsPresenter for the course list and fills the adapter when the result arrives. A null
 * list opens PageNotFound, a failed request opens ConnectionFail, and in both cases this screen
 * closes. The isEdit flag read from the starting intent is handed to the adapter, which forwards
 * it to the next screen.
 */
package com.alsavia.myadmin.Home.AddNew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CourseResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class Course extends AppCompatActivity implements AddDetailsPresenter.CourseInterface {

    CircularProgressBar circularProgressBar;
    CourseAdapter courseAdapter;
    AddDetailsPresenter addDetailsPresenter;

    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        // Defaults to false when the starting intent carries no isEdit extra.
        isEdit = getIntent().getBooleanExtra("isEdit", false);

        addDetailsPresenter = new AddDetailsPresenter();
        // The adapter starts with an empty list, so nothing is shown until onCourseSuccess
        // supplies data.
        courseAdapter = new CourseAdapter(new ArrayList<>(), this, isEdit);
        circularProgressBar = findViewById(R.id.circularProgressBar);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(courseAdapter);

        // Asynchronous; the progress bar stays visible until onCourseSuccess hides it.
        addDetailsPresenter.getCourse(this);
    }

    @Override
    public void onCourseSuccess(List<CourseResult> courseResults) {
        // A null list means the server reported success without data; the screen is replaced with
        // PageNotFound instead of showing an empty list.
        if (courseResults != null) courseAdapter.setListData((ArrayList<CourseResult>) courseResults );
        else {
            finish();
            startActivity(new Intent(Course.this, PageNotFound.class));
        }
        circularProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onCourseFailure(String msg) {
        // The progress bar is left alone because the screen is closing and ConnectionFail replaces
        // it.
        finish();
        startActivity(new Intent(Course.this, ConnectionFail.class));
    }

    /**
     * Closes the screen without storing any course choice.
     */
    public void onClickBack(View view) {
        finish();
    }
}
