/*
 * Lists the institute's batches so one can be picked for attendance, loading them once in onCreate
 * through AttendancePresenter.getAttendanceBatch. The rows are shown by a BatchListAdapter created
 * with its flag set to true. Attendance opens this screen with request code 5 and reads batch_name
 * and batch_id from the returned intent. A failed load closes this screen and opens ConnectionFail
 * instead.
 */
package com.alsavia.myadmin.Attendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Batch.BatchListAdapter;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class AttendanceBatch extends AppCompatActivity implements AttendancePresenter.BatchListInterface {
    CircularProgressBar circularProgressBar;
    BatchListAdapter batchListAdapter;
    AttendancePresenter attendancePresenter;
    RecyclerView batchRV;
    RelativeLayout loadSpinner;
    TextView fetching;
    int student_id = 0,institute_id,row=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_batch);
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sp.getInt("institute_id", 0);
        batchRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        loadSpinner = findViewById(R.id.loadSpinner);
        fetching = findViewById(R.id.fetching);
        batchListAdapter = new BatchListAdapter(new ArrayList<>(),
                AttendanceBatch.this, true);
        attendancePresenter = new AttendancePresenter();
        batchRV.setLayoutManager(new LinearLayoutManager(AttendanceBatch.this, RecyclerView.VERTICAL,
                false));
        batchRV.setAdapter(batchListAdapter);
        // The whole batch list is requested in one call, and loadSpinner stays visible until
        // either callback hides it.
        loadData();
    }

    private void loadData(){
        loadSpinner.setVisibility(View.VISIBLE);
        attendancePresenter.getAttendanceBatch(this,
                institute_id);
    }

    public void onClickBack(View view) {
        finish();
    }


    @Override
    public void onBatchListSuccess(BatchListResponse response) {
        loadSpinner.setVisibility(View.GONE);
        // A null or empty list shows the "No Batches Available" message instead of rows.
        if(response.getBatchListResults() != null && !response.getBatchListResults().isEmpty()){
            fetching.setVisibility(View.GONE);
            // Replaces the adapter's contents with the full list at once; this screen has no
            // paging.
            batchListAdapter.setListData((ArrayList)response.getBatchListResults());
        }
        else{
            fetching.setVisibility(View.VISIBLE);
            fetching.setText("No Batches Available");
        }
    }

    @Override
    public void onBatchListFailure(String message) {
        loadSpinner.setVisibility(View.GONE);
        // finish does not stop the startActivity that follows it, so ConnectionFail takes this
        // screen's place.
        finish();
        startActivity(new Intent(AttendanceBatch.this, ConnectionFail.class));
    }
}
