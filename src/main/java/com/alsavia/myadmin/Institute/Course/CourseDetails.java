/*
 * Shows one course's name and icon, fetched by the course_id extra and the institute id from
 * shared preferences, and offers edit and delete actions. Data arrives asynchronously through the
 * CourseDetailsInterface callbacks. A null result leads to PageNotFound and a failure to
 * ConnectionFail, and in both cases this screen finishes. Returning from the edit screen restarts
 * this activity so the course is loaded again.
 */
package com.alsavia.myadmin.Institute.Course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CourseListResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class CourseDetails extends AppCompatActivity implements CoursePresenter.CourseDetailsInterface {
    CoursePresenter coursePresenter;
    TextView nameTV,dateTV,linkTV,descriptionTV;
    ImageView imageView;
    RelativeLayout loading;
    int course_id, institute_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);

        nameTV = findViewById(R.id.name);
        loading = findViewById(R.id.loading);
        imageView = findViewById(R.id.image);

        course_id = getIntent().getIntExtra("course_id",0);
        institute_id = getSharedPreferences("user_details",MODE_PRIVATE).getInt("institute_id",0);
        coursePresenter = new CoursePresenter();

        loadData();

    }

    public void loadData(){
        loading.setVisibility(View.VISIBLE);
        // The spinner is shown before the request and hidden in either callback.
        coursePresenter.getCourseDetails(this,institute_id,"",course_id);
    }

    @Override
    public void onCourseDetailsSuccess(CourseListResponse courseListResponse) {
        loading.setVisibility(View.GONE);
        if (courseListResponse.getCourseListResult()!=null){
            nameTV.setText(courseListResponse.getCourseListResult().getCourseName());
            Picasso.get()
                    .load("https://files.example/uploads/course/crop/"+courseListResponse.getCourseListResult().getIcon())
                    .into(imageView);
        }else {
            finish();
            startActivity(new Intent(this,PageNotFound.class));
        }

    }

    @Override
    public void onCourseDetailsFailure(String failure) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    public void onClickBack(View v){
        finish();
    }

    /**
     * Request code 5 ties the edit screen's return to onActivityResult below.
     */
    public void onClickEdit(View v){
        startActivityForResult(new Intent(CourseDetails.this, AddCourse.class)
                .putExtra("course_id",course_id)
                .putExtra("isEdit",true),5);
    }
    public void onClickDelete(View v){
        // This activity is passed both as the dialog's context and as its activity argument.
        DeleteCourseDialog deleteCourseDialog = new DeleteCourseDialog(this,course_id,CourseDetails.this);
        deleteCourseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the edit screen, whatever the result code, finishes this screen and
        // starts it again with the same intent, so the course is fetched anew and any edit is
        // shown.
        if (requestCode == 5){
            finish();
            startActivity(getIntent());
        }
    }
}
