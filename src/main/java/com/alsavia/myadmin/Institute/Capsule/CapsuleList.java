/*
 * Lists the institute's capsules page by page, with a search box and a subject filter. loadData
 * increments pendingRequests and calls CapsulePresenter.getCapsule with the current row, sub_id
 * and search. onCapsuleListSuccess only applies the reply that brings pendingRequests back to
 * zero, so replies to earlier overlapping requests are dropped. Reaching the bottom of the scroll
 * view requests the next row while isLoading and isLastPage allow it. A new search or filter
 * clears the adapter and resets row and isLastPage before reloading. Any failed request closes the
 * list and opens a connection error screen.
 */
package com.alsavia.myadmin.Institute.Capsule;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CapsuleResponse;
import com.alsavia.myadmin.Models.CapsuleResult;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class CapsuleList extends AppCompatActivity implements CapsulePresenter.CapsuleListInterface {
    /**
     * row is the page index sent to the presenter. It starts at 0, each load at the bottom of the
     * scroll adds 1, and every new query resets it.
     */
    int row = 0, student_id = 0, institute_id;
    CircularProgressBar circularProgressBar;
    TextView fetching, filteredSubTV;
    /**
     * search starts empty, so the first load sends an empty key.
     */
    String search = "";
    EditText searchET;
    RecyclerView videosRV;
    CapsuleListAdapter capsuleListAdapter;
    RelativeLayout loadSpinner;
    CapsulePresenter capsulePresenter;
    /**
     * null means no subject filter. The filter screen's result replaces it with the chosen subject
     * id as a string.
     */
    String sub_id = null;

    /**
     * isLoading blocks further scroll loads while a request is out. isLastPage stops paging once a
     * short or empty page arrives.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * pendingRequests counts requests that have not yet come back with a success.
     */
    private int pendingRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule_list);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sharedPreferences.getInt("institute_id",0);
        videosRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        filteredSubTV = findViewById(R.id.filteredSub);

        capsuleListAdapter = new CapsuleListAdapter(CapsuleList.this, new ArrayList<>());
        capsulePresenter = new CapsulePresenter();
        videosRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        videosRV.setAdapter(capsuleListAdapter);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals the content height minus the
                // viewport height. For example, content 3000 px tall in a 1200 px viewport
                // triggers at scrollY 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    //bottom NestedScrollView
                    if (!isLoading && !isLastPage) {
                        // row is advanced before loadData, so the request asks for the following
                        // page rather than the one already shown.
                        row++;
                        loadData();
                        isLoading = true;
                    }
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                boolean handled = false;
                // 3 is the action id the keyboard reports for its search key
                // (EditorInfo.IME_ACTION_SEARCH).
                if (i == 3) {
                    if(!searchET.getText().toString().isEmpty()){
                        Log.e("TAG", "onEditorAction: key: "+searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        // The old results are cleared first, so page 0 of the new query does not
                        // append to the previous list.
                        capsuleListAdapter.removeListData();
                        search = searchET.getText().toString();
                        row = 0;
                        isLastPage = false;
                        loadData();
                    }else {
                        Toast.makeText(CapsuleList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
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
                // This runs on every keystroke, and each non-empty edit starts a fresh query from
                // row 0. Clearing the box to empty does not reload, so the last results stay on
                // screen.
                if(editable.length() != 0){
                    row = 0;
                    isLastPage = false;
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    capsuleListAdapter.removeListData();
                    search = searchET.getText().toString();
                    loadData();
                }
            }
        });
        loadData();
    }

    @Override
    public void onCapsuleListSuccess(CapsuleResponse response) {
        // Typing "ab" quickly sends two requests, so pendingRequests is 2. The first reply drops
        // it to 1 and is ignored, and the second reaches 0 and is shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (response.getCapsuleResults() != null) {
            fetching.setVisibility(View.GONE);
            // A page with fewer than 20 items is taken as the last one. For example, a reply of 7
            // items stops further scroll loads.
            if(response.getCapsuleResults().size() < 20){
                isLastPage = true;
            }
            capsuleListAdapter.addListData((ArrayList<CapsuleResult>) response.getCapsuleResults());
        }else{
            // A null result list with nothing shown yet means the query matched nothing. With
            // items already shown, it only marks the end of paging.
            if(capsuleListAdapter.getItemCount() == 0){
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            }else{
                isLastPage = true;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onCapsuleListFailure(String message) {
        // A failure from any request closes the list, including one for a later page.
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        // The counter is incremented before the call, so the decrement in the success callback
        // pairs with it.
        pendingRequests++;
        isLoading = true;
        capsulePresenter.getCapsule(this, institute_id,sub_id, row, search);
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickAdd(View view) {
        startActivityForResult(new Intent(this,AddCapsule.class),0x05);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x05 returns come both from AddCapsule started here and from CapsuleDetails opened by
        // the adapter. Either one restarts the activity, which drops the current search and
        // subject filter.
        if(requestCode == 0x05){
            finish();
            startActivity(getIntent());
        }else if(requestCode == 0x0f && resultCode == Activity.RESULT_OK){
            capsuleListAdapter.removeListData();
            row = 0;
            isLastPage = false;

            String trimmed = "";

            // A subject name longer than 12 characters is cut to its first 11 plus "...". A
            // 15-character name becomes 11 characters and three dots, while a 12-character name is
            // kept whole.
            if(data != null && data.getStringExtra("value").length() > 12){
                trimmed = data.getStringExtra("value").substring(0,11)+"...";
            }else{
                trimmed = data != null ? data.getStringExtra("value") : "";
            }
            filteredSubTV.setText(trimmed);
            // A missing "id" extra gives the string "0" as the subject filter.
            sub_id = String.valueOf(data != null ? data.getIntExtra("id", 0) : 0);
            loadData();
        }
    }

    public void onClickFilter(View view){
        // Opens the selection screen in subject mode. Its answer comes back to onActivityResult
        // with code 0x0f.
        startActivityForResult(new Intent(this, VideoDataSelection.class).putExtra("type",VideoDataSelection.ADD_VIDEO_SUBJECT),0x0f);
    }
}
