/*
 * Shows a paged, searchable and subject-filterable list of institute questions. Every fetch goes
 * through loadData, which sends the current row, search text and subject id to
 * InstituteQuesPresenter. Results come back in onInstituteQuesListSuccess and are appended to the
 * adapter. Scrolling to the bottom asks for the next page, while a new search or subject filter
 * clears the adapter and starts again from row 0. The scroll listener, the search listeners and
 * the callbacks share the flags isLoading and isLastPage and the counter pendingRequests, which
 * stop the same page being requested twice or a page past the end being requested.
 */
package com.alsavia.myadmin.Institute.InstituteQues;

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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.InstituteQuesResponse;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class InstituteQuesList extends AppCompatActivity implements InstituteQuesPresenter.InstituteQuesListInterface {


    int institute_id;
    InstituteQuesPresenter quesPresenter;
    InstituteQuesListAdapter quesListAdapter;
    RecyclerView questRV;
    CircularProgressBar circularProgressBar;
    RelativeLayout loadSpinner;
    /**
     * row grows by one for each further page that is requested. It goes back to 0 for every new
     * search or subject filter.
     */
    int row = 0, student_id = 0;
    String search = "";
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Counts requests that have been sent and not yet answered successfully. Only the response
     * that brings the count back to zero is displayed.
     */
    private int pendingRequests = 0;
    EditText searchET;
    /**
     * null means no subject filter. After a subject is picked, this holds the chosen id as text.
     */
    String sub_id = null;
    TextView filteredSubTV, fetching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_ques_list);
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);
        questRV = (RecyclerView) findViewById(R.id.studentsRV);
        circularProgressBar = (CircularProgressBar) findViewById(R.id.circularProgressBar);
        fetching = (TextView) findViewById(R.id.fetching);

        loadSpinner = (RelativeLayout) findViewById(R.id.loadSpinner);
        searchET = (EditText) findViewById(R.id.search);
        filteredSubTV = (TextView) findViewById(R.id.filteredSub);
        quesListAdapter = new InstituteQuesListAdapter(this, new ArrayList<>());
        quesPresenter = new InstituteQuesPresenter();
        questRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        questRV.setAdapter(quesListAdapter);

        NestedScrollView nestedscrollview = findViewById(R.id.nestedScroll);
        nestedscrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals the content height minus the
                // viewport height. For example, 3000 px of content in a 1200 px view triggers the
                // next page at scrollY 1800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (!isLoading && !isLastPage) {
                        row++;
                        loadData();
                        isLoading = true;

                    }
                }
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning true consumes it. An
                // empty field shows a toast instead of searching.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);

                        // The adapter is cleared and row and isLastPage are reset before loadData,
                        // so the new query starts from its first page instead of appending to the
                        // old results.
                        quesListAdapter.removeListData();
                        search = searchET.getText().toString();
                        row = 0;
                        isLastPage = false;
                        loadData();
                    } else {
                        Toast.makeText(InstituteQuesList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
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

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves text behind reloads from row 0, so typing sends one
                // request per keystroke. Deleting the text down to empty sends nothing and keeps
                // the previous search value.
                if (s.length() != 0) {
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);

                    quesListAdapter.removeListData();
                    search = searchET.getText().toString();
                    row = 0;
                    isLastPage = false;
                    loadData();
                }
            }
        });
        loadData();
    }

    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        // The counter is incremented before the call, so the success callback can tell whether
        // newer requests are still outstanding.
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: " + institute_id + " " + row + " " + search + " " + sub_id);
        quesPresenter.getInstituteQuesList(this, institute_id, sub_id, row, search);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onInstituteQuesListSuccess(InstituteQuesResponse instituteQuesResponse) {
        // Drops a reply while other requests are outstanding. For example, typing "ab" sends two
        // requests: whichever reply arrives first takes the count from 2 to 1 and is ignored, and
        // the second takes it to 0 and is shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (instituteQuesResponse.getInstituteQuesResults() != null) {
            fetching.setVisibility(View.GONE);

            // A page shorter than 20 items is taken as the last one. A full page of 20 leaves
            // paging open, so the next scroll to the bottom asks for one more page.
            if (instituteQuesResponse.getInstituteQuesResults().size() < 20) {
                isLastPage = true;
            }
            quesListAdapter.addListData((ArrayList) instituteQuesResponse.getInstituteQuesResults());
        } else {
            // A null list when nothing is loaded yet means nothing matched. On a later page it
            // only marks the end.
            if (quesListAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else {
                isLastPage = true;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onInstituteQuesListFailure(String message) {
        // Any failure closes the list and opens ConnectionFail in its place.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));

    }

    public void onClickAdd(View view) {
        startActivityForResult(new Intent(this, AddInstituteQues.class), 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 5 comes from onClickAdd and from the adapter's row clicks. Whatever the result
        // code, the screen relaunches from its original intent, which also drops the current
        // search text and subject filter.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        } else if (requestCode == 15 && resultCode == RESULT_OK) {
            // Handles the result of the subject picker, only when it returns RESULT_OK. The list
            // restarts from row 0 with the chosen subject.
            quesListAdapter.removeListData();
            row = 0;
            isLastPage = false;
            String value = "";
            // Names longer than 12 characters are shortened to their first 11 characters plus
            // "...". For example, "Mathematics Advanced" becomes "Mathematics...", while a name of
            // exactly 12 characters is kept whole.
            value = (data != null ? data.getStringExtra("value").length() : 0) > 12 ? data.getStringExtra("value").substring(0, 11) + "..." : data != null ? data.getStringExtra("value") : "";
            filteredSubTV.setText(value);

            // Without result data, sub_id becomes the text "0" rather than null.
            sub_id = String.valueOf(data != null ? data.getIntExtra("id", 0) : 0);

            loadData();

        }
    }

    public void onClickFilter(View view){
        startActivityForResult(new Intent(this, VideoDataSelection.class).putExtra("type",VideoDataSelection.INSTITUTE_QUES_SUBJECT),15);
    }
}
