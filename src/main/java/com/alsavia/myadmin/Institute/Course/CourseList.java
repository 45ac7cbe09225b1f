/*
 * Shows the institute's courses page by page in a RecyclerView inside a NestedScrollView, with a
 * search box that restarts the list from the first page. Every fetch goes through loadData, which
 * asks CoursePresenter for the page in row with the current search text. Answers come back in
 * onCourseListSuccess, which appends them to the adapter. The fields row, search, isLoading,
 * isLastPage and pendingRequests are shared by the scroll listener, the two search listeners and
 * that callback. Together they decide when another page is requested and which response is
 * applied.
 */
package com.alsavia.myadmin.Institute.Course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CourseListResponse;
import com.alsavia.myadmin.Models.CourseListResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class CourseList extends AppCompatActivity implements CoursePresenter.CourseListInterface {

    CoursePresenter coursePresenter;
    CourseListAdapter courseListAdapter;
    RecyclerView newsRV;
    /**
     * row is the page index sent to the presenter, starting at 0 and going up by one for each
     * extra page.
     */
    int institute_id, row=0, student_id=0;
    String search="";
    RelativeLayout loadSpinner;
    TextView fetching;
    CircularProgressBar circularProgressBar;
    /**
     * isLoading blocks further scroll-triggered loads until a response is applied; isLastPage
     * stops them once a short or empty page arrives.
     */
    private boolean isLoading=false, isLastPage=false;
    /**
     * Counts requests sent but not yet answered, so that only the response to the newest of
     * overlapping requests is applied.
     */
    private int pendingRequests = 0;
    EditText searchET;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        institute_id = getSharedPreferences("user_details",MODE_PRIVATE).getInt("institute_id",0);

        newsRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        courseListAdapter =  new CourseListAdapter(new ArrayList<>(),this);
        coursePresenter = new CoursePresenter();

        newsRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        newsRV.setAdapter(courseListAdapter);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True when the scroll reaches the bottom: for example, content 3000 px high in a
                // 1200 px view ends at scrollY 1800. Only then, and when no load is running and
                // more pages may exist, is the next page requested.
                if ( scrollY == ( v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() )&&(!isLoading && !isLastPage)) {
                    //is last position
                    row++;
                    loadData();
                    isLoading = true;
                }
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    // An empty query is rejected here, so the search key never reloads the
                    // unfiltered list.
                    if (searchET.getText().toString().isEmpty()){
                        Toast.makeText(CourseList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }else {
                        Log.e("TAG", "onEditorAction: key: "+searchET.getText().toString() );
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        // The adapter is cleared before results for the new text arrive. row and
                        // isLastPage are reset so the new search starts from the first page.
                        courseListAdapter.removeListData();
                        row = 0;
                        isLastPage = false;
                        search = searchET.getText().toString();
                        loadData();
                    }
                    return true;
                }
                return false;
            }
        });
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reacts to every edit, so each keystroke clears the list and starts a new
                // first-page search; when the text becomes empty nothing happens, and the last
                // results stay shown.
                if (editable.length()!=0){
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    courseListAdapter.removeListData();
                    row = 0;
                    isLastPage = false;
                    search = searchET.getText().toString();
                    loadData();

                }

            }
        });
        loadData();
    }
    private void loadData(){
        loadSpinner.setVisibility(View.VISIBLE);
        // Each call adds one pending request; the matching decrement happens in
        // onCourseListSuccess.
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: "+institute_id+" "+row+" "+search );
        coursePresenter.getCourseList(this,institute_id,null,row,search);
    }
    public void onClickAddNews(View v){
        startActivityForResult(new Intent(CourseList.this, AddCourse.class),5);
    }
    public void onClickBack(View v){
        finish();
    }

    @Override
    public void onCourseListSuccess(CourseListResponse courseListResponse) {
        // Example: typing two letters quickly sends two requests; the first answer drops the count
        // from 2 to 1 and is ignored, and the second drops it to 0 and is applied. An ignored
        // answer leaves the spinner and isLoading as they were.
        if (--pendingRequests > 0) {
            return;
        }
        if (courseListResponse.getCourseListResults()!=null){
            fetching.setVisibility(View.GONE);

            // Pages are taken to hold 20 items, so a page of 12 means there is nothing more to
            // fetch.
            if (courseListResponse.getCourseListResults().size()<20){
                isLastPage = true;
            }

            // The cast requires the list in the response to be an ArrayList at runtime.
            courseListAdapter.addListData((ArrayList<CourseListResult>) courseListResponse.getCourseListResults());
        }else {
            // A null list with an empty adapter means there are no courses for this search; with a
            // non-empty adapter it means the previous page was the last one.
            if (courseListAdapter.getItemCount()==0){
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            }else {
                isLastPage = true;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onCourseListFailure(String failure) {
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is used both for adding a course and, through the adapter, for opening a
        // course's details; returning from either restarts this screen, so the list is reloaded
        // from page 0.
        if (requestCode == 5){
            finish();
            startActivity(getIntent());
        }
    }
}
