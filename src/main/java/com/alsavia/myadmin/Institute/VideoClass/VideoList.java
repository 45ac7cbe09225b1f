/*
 * Lists an institute's videos in pages from VideoClassPresenter, filtered by an optional search
 * term and subject. loadData sends every request, with the current row, search and sub_id, and
 * counts the requests still outstanding. onVideoListSuccess appends a page only when no other
 * request is still pending. Reaching the bottom of the NestedScrollView loads the next row.
 * Searching, typing, or choosing a subject through VideoDataSelection clears the list and starts
 * again from row 0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.Models.VideoClassResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class VideoList extends AppCompatActivity implements VideoClassPresenter.VideoListInterface {
    //----------------Variables-----------------------------//
    int institute_id;
    /**
     * row is the page index sent with each request; it is reset to 0 whenever the list is cleared.
     */
    int row =0 , student_id =0;
    /**
     * Starts empty rather than null, so the first request carries an empty search string.
     */
    String search ="";
    /**
     * Subject filter held as a string id; it stays null until a subject is picked in
     * VideoDataSelection.
     */
    String sub_id =null;
    //Adapter
    VideoListAdapter videoListAdapter;
    //Presenter Interface
    VideoClassPresenter videoClassPresenter;
    //pagination state
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Counts requests sent but not yet answered, so onVideoListSuccess can drop any response that
     * arrives while other requests are still outstanding.
     */
    private int pendingRequests = 0;
    RecyclerView videosRV;
    RelativeLayout loadSpinner;
    CircularProgressBar circularProgressBar;
    EditText searchET;
    TextView fetching , filteredSubTV;
    //-----------------onCreate-------------------------//
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        SharedPreferences preferences =  getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = preferences.getInt("institute_id",0);
        videosRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        filteredSubTV = findViewById(R.id.filteredSub);
        //adapter
        videoListAdapter = new VideoListAdapter(this,new ArrayList<>());
        //Presenter Interface
        videoClassPresenter = new VideoClassPresenter();
        //Recycler view
        videosRV.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        videosRV.setAdapter(videoListAdapter);
        NestedScrollView nestedSV = findViewById(R.id.nestedScroll);
        nestedSV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only at the very bottom, because the child's height minus the viewport
                // height is the largest possible scrollY. For example, 3000 px of content in a
                // 1200 px view reaches the bottom at 1800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (!isLoading && !isLastPage) {
                        // row is advanced before loadData so the next page is requested.
                        row++;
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
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty search shows a toast and sends nothing, so submitting an empty box
                    // does not reset the list.
                    if(!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString() );
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        videoListAdapter.removeListData();
                        search =  searchET.getText().toString();
                        row = 0;
                        isLastPage = false;
                        loadData();
                    }else{
                        Toast.makeText(VideoList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }

                    handled = true;
                }
                return handled;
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
                // Every non-empty edit clears the list and requests row 0, so quick typing leaves
                // several requests in flight and pendingRequests keeps only the last answer to
                // arrive. Deleting the text down to empty does nothing.
                if(editable.length() != 0){
                    row = 0;
                    isLastPage = false;
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    videoListAdapter.removeListData();
                    search =  searchET.getText().toString();
                    loadData();
                }
            }
        });
        loadData();
    }
//------------------------loadData----------------------//
    private void loadData(){
        // isLoading is set before the request so scroll events cannot start another page, and the
        // request is counted for onVideoListSuccess.
        loadSpinner.setVisibility(View.VISIBLE);
        isLoading = true;
        pendingRequests++;
        videoClassPresenter.getVideoClasses(this,institute_id,sub_id,row,search);
    }
    //---------------------onClickBack---------------------//
    public void onClickBack(View view){
        finish();
    }
    //Video List Interface
    @Override
    public void onVideoListSuccess(VideoClassResponse videoClassResponse) {
        // Example: typing two letters quickly sends two requests, so the count is 2. The first
        // answer lowers it to 1 and is dropped; the second lowers it to 0 and is shown. The
        // spinner stays visible until then.
        if (--pendingRequests > 0) {
            return;
        }
        if(videoClassResponse.getVideoClassResults() != null) {
            fetching.setVisibility(View.GONE);
            // Pages hold up to 20 rows; a page with fewer, such as 12, marks the last page.
            if (videoClassResponse.getVideoClassResults().size() < 20) {
                isLastPage = true;
            }
            videoListAdapter.addListData((ArrayList<VideoClassResult>) videoClassResponse.getVideoClassResults());
        }else{
            // A null list with an empty adapter shows "No Data Found"; with rows already shown, it
            // ends paging.
            if (videoListAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else {
                isLastPage = true ;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onVideoListFailure(String message) {
        // A failed load closes the list and opens ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
    public void onClickAdd(View view){
        // Request code 5 makes onActivityResult restart the list after AddVideo returns.
        startActivityForResult(new Intent(this, AddVideo.class),5);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Any return from AddVideo, whatever the result code, restarts the screen with its
        // original intent. The new instance starts with fresh fields, so any search or subject
        // filter is dropped.
        if(requestCode == 5){
            finish();
            startActivity(getIntent());
        }else if(requestCode ==15){
            if(resultCode == RESULT_OK){
                videoListAdapter.removeListData();
                row = 0;
                isLastPage = false;
                int length = 0;
                if(data != null){
                    length = data.getStringExtra("value").length();
                }
                String subName;
              // Subject names longer than 12 characters are cut to the first 11 plus "...". A
              // 15-character name shows as 14 characters, while a 12-character name is shown
              // whole.
              if(length>12){
                  if(data != null){
                      subName= data.getStringExtra("value").substring(0,11)+"...";
                  }else{
                      subName= "";
                  }

              }else{
                  if(data != null) {
                      subName = data.getStringExtra("value");
                  }else{
                      subName= "";
                  }
              }
                filteredSubTV.setText(subName);
                if(data != null){
                    // The chosen id is kept as a string, and becomes "0" when no data comes back.
                    // The current search term is kept, so the new request combines both.
                    sub_id = String.valueOf(data.getIntExtra("id",0));
                }else {
                    sub_id = String.valueOf(0);
                }
                loadData();
            }
        }
    }
    public void onClickFilter(View view){
        // Opens the picker in FILTER_VIDEO mode; its result comes back under request code 15.
        startActivityForResult(new Intent(this, VideoDataSelection.class).putExtra("type",VideoDataSelection.FILTER_VIDEO),15);
    }
}
