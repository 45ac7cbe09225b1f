/*
 * Shows the institute's subjects as a paged, searchable list. onCreate reads institute_id from the
 * "user_details" preferences, wires the adapter and the scroll and search listeners, then starts
 * the first loadData; each load goes through SubjectsPresenter.getSubjectList, which answers
 * through onSubjectListSuccess or onSubjectListFailure. The listeners and the callbacks share row,
 * search, isLoading, isLastPage and pendingRequests: a new search resets row and clears the list,
 * and scrolling to the bottom advances row. Any failure closes the screen and opens
 * ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Subjects;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class SubjectList extends AppCompatActivity implements SubjectsPresenter.SubjectListInterface {
    EditText searchET;
    RecyclerView batchRV;
    CircularProgressBar circularProgressBar;
    TextView fetching;
    RelativeLayout loadSpinner;
    SubjectListAdapter subjectListAdapter;
    SubjectsPresenter subjectsPresenter;
    int institute_id;
    /**
     * Page index sent as row: the first batch uses 0 and each scroll to the bottom adds one, so
     * the third batch is requested with row 2.
     */
    int row = 0;
    int student_id = 0;
    String search = "";
    /**
     * Set by loadData and cleared only when a response is applied, so the scroll listener cannot
     * request another page while one is outstanding.
     */
    private boolean isLoading = false;
    /**
     * Set by a batch shorter than 20, or by a null result list once items are shown; reset by each
     * new search.
     */
    private boolean isLastPage = false;
    /**
     * Counts requests sent but not yet answered, so that overlapping searches apply only the
     * response that brings the count back to zero.
     */
    private int pendingRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_list);
        SharedPreferences userDetails = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = userDetails.getInt("institute_id", 0);
        batchRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);

        subjectListAdapter = new SubjectListAdapter(new ArrayList<SubjectsResult>(), this);
        subjectsPresenter = new SubjectsPresenter();

        batchRV.setLayoutManager(new LinearLayoutManager(SubjectList.this, LinearLayoutManager.VERTICAL, false));
        batchRV.setAdapter(subjectListAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Matches only an exact bottom position: child height minus viewport height is the
                // largest offset, e.g. 2400 minus 1600 gives 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (!isLoading && !isLastPage) {
                        row += 1;
                        loadData();
                        isLoading = true;
                    }
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A non-empty key restarts paging from row 0 with a cleared list, so results
                    // from the earlier search are not mixed in.
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        row = 0;
                        isLastPage = false;
                        subjectListAdapter.removeListData();
                        search = searchET.getText().toString();
                        loadData();
                    } else {
                        Toast.makeText(SubjectList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each non-empty edit starts a fresh search, so fast typing sends several requests
            // that pendingRequests sorts out; clearing the field sends nothing and leaves search
            // at its previous value.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    row = 0;
                    isLastPage = false;
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    subjectListAdapter.removeListData();
                    search = searchET.getText().toString();
                    loadData();
                }
            }
        });
        loadData();
    }

    /**
     * Shows the spinner and passes null as sub_id; the result arrives later through one of the two
     * callbacks below.
     */
    private void loadData() {
        isLoading = true;
        loadSpinner.setVisibility(View.VISIBLE);
        pendingRequests++;
        Log.e("TAG", "loadData: " + institute_id + " " + row + " " + search );
        subjectsPresenter.getSubjectList(SubjectList.this, institute_id, null, row, search);
    }

    public void onClickAdd(View view) {
        startActivityForResult(new Intent(SubjectList.this, AddSubject.class), 5);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onSubjectListSuccess(SubjectsResponse subjectsResponse) {
        // Skips this response while other requests are still outstanding: after two quick searches
        // the count goes from 2 to 1 here and returns, and only the answer that takes it to 0 is
        // shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (subjectsResponse.getSubjectsResults() != null) {
            fetching.setVisibility(View.GONE);
            // A full batch of 20 may have more behind it, while 7 items means no further page is
            // requested.
            if (subjectsResponse.getSubjectsResults().size() < 20) {
                isLastPage = true;
            }
            subjectListAdapter.addListData((ArrayList<SubjectsResult>) subjectsResponse.getSubjectsResults());
        } else if (subjectListAdapter.getItemCount() == 0) {
            fetching.setText("No Data Found");
            fetching.setVisibility(View.VISIBLE);
        } else {
            isLastPage = true;
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onSubjectListFailure(String failure_msg) {
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(SubjectList.this, ConnectionFail.class));
    }

    /**
     * Code 5 serves both AddSubject here and SubjectDetails from the adapter, so returning from
     * either restarts this activity with its original intent and reloads from row 0, whatever the
     * resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
