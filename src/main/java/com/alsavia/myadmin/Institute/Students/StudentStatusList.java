/*
 * Lists one student's status history, with a filter for active, inactive, trial or all entries.
 * onCreate wires an empty StatusListAdapter into the RecyclerView and requests every entry. Each
 * popup choice clears the adapter, shows the spinner and requests that status type from
 * StudentsPresenter. Replies come back on onStatusSuccess, which hands the list to the adapter or
 * shows a no-data message, and on onStatusFailure, which leaves for ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Students;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.StatusResponse;
import com.alsavia.myadmin.Models.StatusResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class StudentStatusList extends AppCompatActivity implements StudentsPresenter.StudentStatusInterface {

    /**
     * Filter codes sent to the presenter. 0, 1 and 2 match the payment status values
     * StudentDetails displays, and 99 asks for all entries.
     */
    public static int TYPE_STATUS_ACTIVE = 1;
    public static int TYPE_STATUS_INACTIVE = 0;
    public static int TYPE_STATUS_TRIAL = 2;
    public static final int TYPE_STATUS_ALL = 99;
    StudentsPresenter studentsPresenter;
    ProgressBar loadSpinner;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    StatusListAdapter statusListAdapter;
    private LinearLayoutManager layoutManager;
    int institute_id,student_id;
    TextView noData, filterStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_status_list);

        loadSpinner = findViewById(R.id.loadSpinner);
        noData = findViewById(R.id.noData);
        filterStatus = findViewById(R.id.filterStatus);

        // student_id comes from the intent and institute_id from stored preferences; both default
        // to 0.
        student_id = getIntent().getIntExtra("student_id", 0);

        // Starts empty so the list can be shown before the first reply arrives.
        statusListAdapter = new StatusListAdapter(new ArrayList<StatusResult>(), this);
        studentsPresenter = new StudentsPresenter();
        RecyclerView batchList = (RecyclerView) findViewById(R.id.batchList);
        batchList.setLayoutManager(layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        batchList.setAdapter(statusListAdapter);

        SharedPreferences sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sharedPreferences.getInt("institute_id", 0);

        // The first load asks for all entries, matching the All label set below.
        loadData(TYPE_STATUS_ALL);
        noData.setText("");
        filterStatus.setText("All");

        filterStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(StudentStatusList.this, filterStatus);
                popupMenu.inflate(R.menu.status_filter);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The adapter is emptied before each new request so that rows from the
                        // previous filter do not remain while it loads.
                        loadSpinner.setVisibility(View.VISIBLE);
                        statusListAdapter.clearData();
                        switch (item.getItemId()) {

                            case R.id.all:
                                loadData(TYPE_STATUS_ALL);
                                noData.setText("");
                                filterStatus.setText("All");
                                break;
                            case R.id.active:
                                loadData(TYPE_STATUS_ACTIVE);
                                noData.setText("");
                                filterStatus.setText("Active");
                                break;
                            case R.id.inactive:
                                loadData(TYPE_STATUS_INACTIVE);
                                noData.setText("");
                                filterStatus.setText("Inactive");
                                break;
                            case R.id.trial:
                                loadData(TYPE_STATUS_TRIAL);
                                noData.setText("");
                                filterStatus.setText("Trial");
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

    }

    public void onClickHome(View view) {
        finish();
    }

    /**
     * Only sends the request; the result comes back on onStatusSuccess or onStatusFailure.
     */
    public void loadData(int type) {
        studentsPresenter.getStatusList(this, student_id, institute_id, type);
    }


    @Override
    public void onStatusSuccess(StatusResponse response) {
        loadSpinner.setVisibility(View.GONE);
        if (response.getStatusResults() != null) {
            // The cast requires the response to hold an ArrayList at runtime. The adapter then
            // keeps that list itself, not a copy.
            statusListAdapter.setListData((ArrayList<StatusResult>) response.getStatusResults());
        } else {
            // Only a null list shows the no-data text; an empty list just leaves no rows.
            noData.setVisibility(View.VISIBLE);
            noData.setText(getResources().getString(R.string.nodata));

        }
    }

    @Override
    public void onStatusFailure(String string) {
        // Hides the spinner, then closes this screen and opens ConnectionFail.
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));

    }
}
