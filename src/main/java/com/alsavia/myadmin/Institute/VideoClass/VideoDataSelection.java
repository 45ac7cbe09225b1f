/*
 * Shows a pick list of subjects or courses, chosen by the integer "type" extra, and pages through
 * them from VideoClassPresenter as the user scrolls or searches. onCreate picks the heading and
 * the adapter the RecyclerView shows. loadData then sends the request for the current page and
 * search text, plus the institute id read from the "user_details" preferences. Results come back
 * through the subject, course and filter callbacks, which append to an adapter and update
 * isLoading and isLastPage, the two flags that gate the scroll listener. A failure callback closes
 * this screen and opens ConnectionFail.
 */
package com.alsavia.myadmin.Institute.VideoClass;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CourseResponse;
import com.alsavia.myadmin.Models.CourseResult;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class VideoDataSelection extends AppCompatActivity implements VideoClassPresenter.VideoSubjectInterface, VideoClassPresenter.VideoCourseInterface , VideoClassPresenter.VideoFilterInterface {
//--------------------------types-----------------------------//
    public static int ADD_VIDEO_SUBJECT = 1;
    public static int ADD_VIDEO_COURSE = 2;
    public static int FILTER_VIDEO = 3;
    public static int FILTER_AUDIO = 4;
    public static int ADD_BATCH =5;
    public static int ADD_MATERIAL_TYPE = 6;
    public static int ADD_MATERIAL_SUBJECT = 7;
    public static int INSTITUTE_QUES_SUBJECT = 8;
    public static int INSTITUTE_QUES_COURSE = 9;
    public static int ADD_INST_SUBJECT = 10;
//---------------------variables-----------------------------//
    int type,page =0 , institute_id;
    TextView activityTV;
    ProgressBar progressBar;
    EditText searchET;
    //adapters
    VideoSubjectAdapter videoSubjectAdapter;
    VideoCourseAdapter videoCourseAdapter;
    //presenter
    VideoClassPresenter videoClassPresenter;
    /**
     * Search text sent with subject requests; null means no filter. In loadData only the
     * ADD_VIDEO_SUBJECT and ADD_INST_SUBJECT requests pass it.
     */
    String search = null;
    //recycler view
    LinearLayoutManager layoutManager;
    /**
     * Set once a scroll triggers a page load and cleared by a success callback, so the scroll
     * listener cannot start another load while a page is in flight.
     */
    private boolean isLoading = false;
    /**
     * Set when a page brings back fewer than 20 rows, or no rows after some are shown; a search
     * resets it so paging can start again.
     */
    private boolean isLastPage = false;
    //------------------------onCreate-----------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_data_selection);
        // Defaults to 0 when the caller passes no type.
        type = getIntent().getIntExtra("type",0);
        progressBar = findViewById(R.id.progress);
        activityTV = findViewById(R.id.activity);
        searchET = findViewById(R.id.search);
        SharedPreferences preferences =  getSharedPreferences("user_details", MODE_PRIVATE);
        // Institute id for the institute-scoped requests in loadData; 0 if nothing is stored.
        institute_id = preferences.getInt("institute_id",0);
        //adapters
        videoCourseAdapter = new VideoCourseAdapter(new ArrayList<>(),this);
        videoSubjectAdapter = new VideoSubjectAdapter(new ArrayList<>(),this);
        //presenter
        videoClassPresenter = new VideoClassPresenter();
        RecyclerView subjectsRV = findViewById(R.id.batchListRV);
        layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        subjectsRV.setLayoutManager(layoutManager);
        // Subject-style types share videoSubjectAdapter and course types share videoCourseAdapter,
        // so each success callback appends to the adapter that is on screen for its type.
        if(type == ADD_VIDEO_SUBJECT || type == ADD_INST_SUBJECT){
            activityTV.setText(getResources().getString(R.string.chooseASubject));
            subjectsRV.setAdapter(videoSubjectAdapter);
        }else if(type == ADD_VIDEO_COURSE){
            activityTV.setText(getResources().getString(R.string.chooseACourse));
            subjectsRV.setAdapter(videoCourseAdapter);
        }else if(type == INSTITUTE_QUES_COURSE){
            activityTV.setText(getResources().getString(R.string.chooseACourse));
            subjectsRV.setAdapter(videoCourseAdapter);
        }else if(type == FILTER_VIDEO){
            activityTV.setText(getResources().getString(R.string.chooseASubject));
            subjectsRV.setAdapter(videoSubjectAdapter);
        }else if(type == FILTER_AUDIO){
            activityTV.setText(getResources().getString(R.string.chooseASubject));
            subjectsRV.setAdapter(videoSubjectAdapter);
        }else if(type == ADD_MATERIAL_SUBJECT){
            activityTV.setText(getResources().getString(R.string.chooseASubject));
            subjectsRV.setAdapter(videoSubjectAdapter);
        }else if(type == INSTITUTE_QUES_SUBJECT){
            activityTV.setText(getResources().getString(R.string.chooseASubject));
            subjectsRV.setAdapter(videoSubjectAdapter);
        }else if(type == ADD_MATERIAL_TYPE){
            activityTV.setText(getResources().getString(R.string.chooseASubject));
            ArrayList<SubjectsResult> subjectsResultArrayList = new ArrayList<>();
            SubjectsResult subjectsResult = new SubjectsResult(101,"SUB_GK",0);
            subjectsResultArrayList.add(subjectsResult);
            SubjectsResult subjectsResult1 = new SubjectsResult(102,"MATHS",0);
            subjectsResultArrayList.add(subjectsResult1);
            SubjectsResult subjectsResult2 = new SubjectsResult(103,"ENGLISH",0);
            subjectsResultArrayList.add(subjectsResult2);
            SubjectsResult subjectsResult3 = new SubjectsResult(104,"MALAYALAM",0);
            subjectsResultArrayList.add(subjectsResult3);
            SubjectsResult subjectsResult4 = new SubjectsResult(105,"PSYCHOLOGY",0);
            subjectsResultArrayList.add(subjectsResult4);
            SubjectsResult subjectsResult5 = new SubjectsResult(106,"FIRST AID",0);
            subjectsResultArrayList.add(subjectsResult5);
            SubjectsResult subjectsResult6 = new SubjectsResult(2,"Text Book",0);
            subjectsResultArrayList.add(subjectsResult6);
            SubjectsResult subjectsResult7 = new SubjectsResult(3,"Previous",0);
            subjectsResultArrayList.add(subjectsResult7);
            SubjectsResult subjectsResult8 = new SubjectsResult(4,"Current Affairs",0);
            subjectsResultArrayList.add(subjectsResult8);
            SubjectsResult subjectsResult9 = new SubjectsResult(5,"Confusing Facts",0);
            subjectsResultArrayList.add(subjectsResult9);
            SubjectsResult subjectsResult10 = new SubjectsResult(6,"Solutions",0);
            subjectsResultArrayList.add(subjectsResult10);
            SubjectsResult subjectsResult11 = new SubjectsResult(7,"Instructions",0);
            subjectsResultArrayList.add(subjectsResult11);
            SubjectsResult subjectsResult12 = new SubjectsResult(8,"Thozhilveedhi",0);
            subjectsResultArrayList.add(subjectsResult12);
            VideoSubjectAdapter videoSubjectAdapter1 = new VideoSubjectAdapter(subjectsResultArrayList,this);
            subjectsRV.setAdapter(videoSubjectAdapter1);
        }
        subjectsRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
           @Override
           public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
               // load the next page once the end of the list is visible
               if (!isLoading && !isLastPage) {
                   // Example: with 10 rows visible starting at position 30 and 40 items in total,
                   // 10 + 30 >= 40, so the next page is requested. firstVisibleItemPosition is -1
                   // when nothing is laid out, which the second test excludes.
                   int visibleItemCount = layoutManager.getChildCount();
                   int totalItemCount = layoutManager.getItemCount();
                   int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                   if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                           && firstVisibleItemPosition >= 0) {
                       // page is advanced before loadData so the request asks for the next page,
                       // and isLoading is set right after so later scroll events are ignored until
                       // a callback clears it. For ADD_MATERIAL_TYPE no callback comes, so the
                       // flag stays set after the first trigger.
                       page++;
                       loadData();
                       isLoading = true;
                   }
               }
           }
       });
       searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action runs a search; for other actions the method
                // returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Non-empty text becomes the search term; empty text sets it back to null,
                    // which reloads the unfiltered list.
                    if(!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString() );
                        progressBar.setVisibility(View.VISIBLE);
                        videoSubjectAdapter.removeListData();
                        search =  searchET.getText().toString();
                    }else{
                        videoSubjectAdapter.removeListData();
                        search =  null;
                    }

                    // Course types fill the course list, so it is cleared as well.
                    videoCourseAdapter.removeListData();
                    // Restarting at page 0 and clearing isLastPage lets the scroll listener page
                    // through the new result set.
                    page = 0;
                    isLastPage = false;
                    loadData();

                    handled = true;
                }
                return handled;
            }
        });
        // The watcher has no behaviour; searches run only from the keyboard's search action.
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Loads page 0 for the chosen type.
        loadData();
    }
    //-------------------------onClickHome----------------------//
    public void onClickHome(View view) {
        finish();
    }
    //------------------------loadData-------------------------//
    void loadData(){
        // The progress bar is shown before branching; it is hidden again by the callbacks or by
        // the ADD_MATERIAL_TYPE branch.
        progressBar.setVisibility(View.VISIBLE);
        // ADD_VIDEO_SUBJECT has its own if and no branch in the chain that follows, so exactly one
        // request is sent for it.
        if(type == ADD_VIDEO_SUBJECT){
            videoClassPresenter.getVideoSubject(this,page,search);
        }
        if(type == ADD_INST_SUBJECT){
            videoClassPresenter.getInstituteSubjects(this,page,search,institute_id);
        }else if(type== ADD_VIDEO_COURSE){
            videoClassPresenter.getVideoCourse(this,page);
        }else if(type == FILTER_VIDEO){
            // FILTER_VIDEO and FILTER_AUDIO send the same request, paged by institute.
            videoClassPresenter.videoSubjects(this,institute_id,page);
        }else if(type == FILTER_AUDIO){
            videoClassPresenter.videoSubjects(this,institute_id,page);
        }else if(type == ADD_MATERIAL_SUBJECT){
            // These three requests carry no page number or search term, so changing page or search
            // does not change what is asked for.
            videoClassPresenter.instituteSubjects(this,institute_id);
        }else if(type == INSTITUTE_QUES_SUBJECT){
            videoClassPresenter.getInstituteQuesSubjects(this,institute_id);
        }else if(type == INSTITUTE_QUES_COURSE){
            videoClassPresenter.getInstituteQuesCourse(this,institute_id);
        }else if(type == ADD_MATERIAL_TYPE){
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSubjectSuccess(SubjectsResponse subjectsResponse) {
        progressBar.setVisibility(View.GONE);
        if(subjectsResponse.getSubjectsResults() != null) {
            // Pages hold up to 20 rows: a full page of 20 leaves paging open, while a page of 7
            // marks the end. A null list ends paging only if rows are already shown; with an empty
            // adapter isLastPage stays false, so a later scroll may request again.
            if (subjectsResponse.getSubjectsResults().size() < 20) {
                isLastPage = true;
            }
            videoSubjectAdapter.addListData((ArrayList<SubjectsResult>) subjectsResponse.getSubjectsResults());
        }else{
            if (videoSubjectAdapter.getItemCount() != 0) {
                isLastPage = true ;
            }
        }
        // Cleared after every success so the scroll listener can fire again.
        isLoading = false;
    }

    @Override
    public void onSubjectFailure(String message) {
        progressBar.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Same paging rules as onSubjectSuccess, applied to videoCourseAdapter, the adapter attached
     * for the course types.
     */
    @Override
    public void onCourseSuccess(CourseResponse courseResponse) {
        progressBar.setVisibility(View.GONE);
        if(courseResponse.getCourseResults() != null) {
            if (courseResponse.getCourseResults().size() < 20) {
                isLastPage = true;
            }
            videoCourseAdapter.addListData((ArrayList<CourseResult>) courseResponse.getCourseResults());
        }else{
            if (videoCourseAdapter.getItemCount() != 0) {
                isLastPage = true ;
            }
        }
        isLoading = false;
    }

    @Override
    public void onCourseFailure(String message) {
        progressBar.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Same paging rules as onSubjectSuccess, appending to videoSubjectAdapter.
     */
    @Override
    public void onFilterSuccess(SubjectsResponse subjectsResponse) {
        progressBar.setVisibility(View.GONE);
        if(subjectsResponse.getSubjectsResults() != null) {
            if (subjectsResponse.getSubjectsResults().size() < 20) {
                isLastPage = true;
            }
            videoSubjectAdapter.addListData((ArrayList<SubjectsResult>) subjectsResponse.getSubjectsResults());
        }else{
            if (videoSubjectAdapter.getItemCount() != 0) {
                isLastPage = true ;
            }
        }
        isLoading = false;
    }

    @Override
    public void onFilterFailure(String message) {
        progressBar.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
}
