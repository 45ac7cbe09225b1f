/*
 * Shows a paged list of an institute's students and reloads it when the user searches, filters or
 * clears the filter. Every load goes through loadData to StudentsPresenter using the shared fields
 * row, status, batch and search. The presenter answers through onStudentSuccess or
 * onSearchSuccess, which append the page to StudentsAdapter and settle isLoading and isLastPage.
 * Scrolling to the bottom asks for the next page, while a new search, a filter result or a clear
 * empties the adapter and resets row to 0 before loading. A failed request closes the screen and
 * opens ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Students;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.alsavia.myadmin.Institute.Filter.FilterStudents;
import com.alsavia.myadmin.Models.StudentsResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

/**
 * Serves as the target of both presenter callbacks and as the adapter's count listener.
 */
public class Students extends AppCompatActivity implements StudentsPresenter.StudentInterface, StudentsPresenter.StudentSearchInterface, StudentsAdapter.TotalCount {

    RecyclerView studentsRV;
    StudentsAdapter studentsAdapter;
    ImageButton addStudent, filter;
    EditText searchET;
    StudentsPresenter studentsPresenter;
    CircularProgressBar circularProgressBar;
    TextView fetching, totalCount, batchTV, statusTV;
    RelativeLayout loadSpinner, clearLyt;
    LinearLayout filteredItemsLyt;

    /**
     * Page index sent with every request. The bottom-of-scroll handler adds one per page; a search,
     * a filter or a clear starts again from 0.
     */
    int row = 0;
    /**
     * Read once in onCreate from the "user_details" preferences, defaulting to 0 when nothing is
     * stored, and sent unchanged with every request.
     */
    int institute_id;
    int student_id = 0;
    /**
     * search stays null until a search is submitted, and a filter result sets it back to null.
     * batchValue and statusValue are the display texts returned by FilterStudents and are sent
     * back to it.
     */
    String search = null, batchValue, statusValue;
    /**
     * Current filter ids sent to the presenter. status starts as the all-statuses value, and a
     * null batch means no batch.
     */
    String batch = null;
    String status = null;

    /**
     * True from loadData until a success or failure callback arrives. While it is true, reaching
     * the bottom of the list does not request another page.
     */
    private boolean isLoading = false;
    /**
     * Set when a page brings fewer than 20 results, or when an empty response arrives after rows
     * are already shown. Every reset to row 0 clears it again.
     */
    private boolean isLastPage = false;
    /**
     * Whether FilterStudents reported an active filter; it is passed back each time the filter
     * screen opens.
     */
    private boolean hasFiltered = false;
    /**
     * Set while FilterStudents is open, so that coming back keeps this screen for its result.
     */
    private boolean isFiltering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_students);
        SharedPreferences preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        institute_id = preferences.getInt("institute_id", 0);
        studentsRV = findViewById(R.id.studentsRV);
        addStudent = findViewById(R.id.addStudent);
        filter = findViewById(R.id.filterIcon);
        searchET = findViewById(R.id.search);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        totalCount = findViewById(R.id.totalCount);
        loadSpinner = findViewById(R.id.loadSpinner);
        filteredItemsLyt = findViewById(R.id.filteredItems);
        clearLyt = findViewById(R.id.clearLyt);
        batchTV = findViewById(R.id.batch);
        statusTV = findViewById(R.id.status);

        // The adapter starts with its own empty list, which addListData and removeListData then
        // change in place.
        studentsAdapter = new StudentsAdapter(new ArrayList<>(), Students.this, this);
        studentsRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        studentsRV.setAdapter(studentsAdapter);

        studentsPresenter = new StudentsPresenter();

        // The first load asks for all statuses, no batch and no search term, at row 0.
        status = String.valueOf(StudentStatusList.TYPE_STATUS_ALL);
        loadSpinner.setVisibility(View.VISIBLE);
        loadData(status, batch, null);

        clearLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear requests all statuses and no batch but keeps the current search term. The
                // status and batch fields are reset to match.
                studentsAdapter.removeListData();
                row = 0;
                isLastPage = false;
                status = String.valueOf(StudentStatusList.TYPE_STATUS_ALL);
                batch = null;
                statusValue = null;
                batchValue = null;
                hasFiltered = false;
                loadData(status, batch, search);
                filteredItemsLyt.setVisibility(View.GONE);
            }
        });

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the bottom of the list is reached
                if (scrollY == (nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())) {

                    // The bottom is reached when scrollY equals content height minus viewport
                    // height, e.g. 3000 - 1200 = 1800. isLoading stops repeated scroll events at
                    // that spot from stacking requests while one is pending.
                    if (!isLoading) {
                        if (!isLastPage) {
                            // row is raised before the call so the request asks for the following
                            // page.
                            row++;
                            loadData(status, batch, search);
                            isLoading = true;
                            loadSpinner.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        addStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddStudents.class);
                // Returning from AddStudents goes through onRestart, which relaunches this screen
                // so the list is loaded again.
                startActivity(intent);
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and it is consumed whether or not
                // text was entered. Other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Any non-empty text counts, including spaces only, and the term is sent
                    // exactly as typed.
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        // A new search drops the shown rows and starts from page 0, keeping the
                        // current status and batch.
                        studentsAdapter.removeListData();
                        row = 0;
                        isLastPage = false;
                        search = searchET.getText().toString();
                        loadData(status, batch, search);
                    } else {
                        Toast.makeText(Students.this, "Please enter any key", Toast.LENGTH_SHORT).show();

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

            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FilterStudents.class);
                // The current ids, display texts and flag go to FilterStudents so it opens with
                // the present choice.
                intent.putExtra("statusId",status);
                intent.putExtra("batchId",batch);
                intent.putExtra("statusValue",statusValue);
                intent.putExtra("batchValue",batchValue);
                intent.putExtra("hasFiltered",hasFiltered);
                // Set before starting so that onRestart, which runs on return, keeps this instance
                // to receive the result for request code 2.
                isFiltering = true;
                startActivityForResult(intent, 2);
            }
        });

    }


    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onStudentSuccess(StudentsResponse studentsResponse) {
        // A page of fewer than 20 results is taken as the last one, so 13 rows stops further
        // scroll loads. A full 20 lets the next bottom scroll ask for row + 1.
        if (studentsResponse.getStudentsResults() != null) {
            fetching.setVisibility(View.GONE);
            if (studentsResponse.getStudentsResults().size() < 20) {
                isLastPage = true;
            }
            // The total shown is the string resource followed by the server's count, not the
            // number of rows held.
            totalCount.setText(getResources().getString(R.string.totalCount) + studentsResponse.getCount());
            studentsAdapter.addListData((ArrayList) studentsResponse.getStudentsResults());
        } else {
            // A null result list means "no data" when nothing is shown yet, and the end of paging
            // otherwise.
            if (studentsAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else {
                isLastPage = true;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    /**
     * The adapter calls this with the list size on every row bind; nothing is done with it here.
     */
    @Override
    public void setCount(int count) {

    }

    /**
     * The parameters shadow the fields of the same names, and callers pass those fields. The
     * request also carries the field row, plus null for the argument between status and search.
     */
    public void loadData(String status, String batch, String search) {
        Log.e("TAG", "loadData: status: "+status);
        isLoading = true;
        loadSpinner.setVisibility(View.VISIBLE);
        studentsPresenter.getStudentsList(Students.this, institute_id, row, batch, status, null, search);

    }

    /**
     * Any failed load, whether the first page or a later one, ends this screen and shows
     * ConnectionFail instead.
     */
    @Override
    public void onStudentFailure(String t) {
        isLoading = false;
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Handles results like onStudentSuccess, except that it leaves the visibility of the fetching
     * text unchanged.
     */
    @Override
    public void onSearchSuccess(StudentsResponse studentsResponse) {
        if (studentsResponse.getStudentsResults() != null) {
            if (studentsResponse.getStudentsResults().size() < 20) {
                isLastPage = true;
            }
            totalCount.setText(getResources().getString(R.string.totalCount) + studentsResponse.getCount());
            studentsAdapter.addListData((ArrayList) studentsResponse.getStudentsResults());
        } else {
            if (studentsAdapter.getItemCount() == 0) {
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
    public void onSearchFailure(String t) {
        isLoading = false;
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the filter's request code 2 is handled. The result of the detail screen that
            // the adapter opens with code 7 is ignored here, and that return goes through the
            // relaunch in onRestart.
            if (requestCode == 2) {
                boolean hasFiltered = false;
                // A filter result always drops any search term and restarts paging from row 0.
                search=null;
                row = 0;
                isLastPage = false;
                if (data != null) {
                    hasFiltered = data.getBooleanExtra("hasFiltered",false);
                }
                this.hasFiltered = hasFiltered;
                // hasFiltered can be true only when data was non-null, so the extras below are
                // always read from a present intent.
                if (hasFiltered) {
                    filteredItemsLyt.setVisibility(View.VISIBLE);
                    batch = data.getStringExtra("batchId");
                    status = data.getStringExtra("statusId");
                    statusValue = data.getStringExtra("statusValue");
                    batchValue = data.getStringExtra("batchValue");

                    // An empty or missing display text is shown as "All".
                    batchTV.setText(TextUtils.isEmpty(batchValue) ? "All" : batchValue);

                    statusTV.setText(TextUtils.isEmpty(statusValue) ? "All" : statusValue);

                    studentsAdapter.removeListData();
                    loadData(status, batch,search);
                    
                } else {
                    // With no filter, the request goes back to all statuses and no batch, the same
                    // as the clear button requests.
                    filteredItemsLyt.setVisibility(View.GONE);
                    status = String.valueOf(StudentStatusList.TYPE_STATUS_ALL);
                    batch = null;
                    studentsAdapter.removeListData();
                    loadData(status, null,search);
                }
                Log.e("Main", "onActivityResult: and yes status: " + status + "  batch: " + batch);
            }
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from another screen than the filter relaunches this one with the same
        // intent. The new instance starts again with default fields and a fresh first load.
        super.onRestart();
        // The flag is consumed once, so only the return from the filter screen skips the relaunch.
        if (isFiltering) {
            isFiltering = false;
            return;
        }
        finish();
        startActivity(getIntent());
    }
}
