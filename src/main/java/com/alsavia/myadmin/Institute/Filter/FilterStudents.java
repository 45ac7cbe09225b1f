/*
 * Lets the user pick a student status and a batch, and hands both back to the caller as result
 * extras. When started with "hasFiltered" true, onCreate restores the earlier status and batch
 * from string extras and highlights the matching status button. onClick changes the status, and
 * onClickBatch opens StudentFilterBatch with request code 2, whose result onActivityResult copies
 * into the batch fields. onClickSubmit returns the batch and the status, writing statusId as a
 * string so the next launch can parse it back; onClickClear returns only a false "hasFiltered".
 */
package com.alsavia.myadmin.Institute.Filter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.Institute.Students.StudentStatusList;
import com.alsavia.myadmin.R;

public class FilterStudents extends AppCompatActivity implements View.OnClickListener {
    TextView batchTV, allTV, activeTV,
            inactiveTV, trialTV, clearFilterTV;
    RelativeLayout statusLyt;
    int exam_id, student_id, page;


    /**
     * Sent back as "hasFiltered"; any status tap sets it true, and a batch pick copies the flag
     * from StudentFilterBatch's result.
     */
    private boolean hasFiltered;

    /**
     * batch holds the batch id as a string, whether it came in as a string extra in onCreate or as
     * an int from StudentFilterBatch; batchValue is its label.
     */
    String batch, batchValue;
    String statusValue;
    /**
     * Starts at TYPE_STATUS_ALL, so a submit with nothing restored or tapped returns the
     * all-students status, with statusValue still null.
     */
    int statusId = StudentStatusList.TYPE_STATUS_ALL;
    int batchId = 0;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_students);
        statusLyt = (RelativeLayout) findViewById(R.id.statusLyt);
        allTV = (TextView) findViewById(R.id.all);
        activeTV = (TextView) findViewById(R.id.active);
        inactiveTV = (TextView) findViewById(R.id.inactive);
        trialTV = (TextView) findViewById(R.id.trial);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        clearFilterTV = (TextView) findViewById(R.id.clearFilter);
        batchTV = (TextView) findViewById(R.id.batch);
        hasFiltered = getIntent().getBooleanExtra("hasFiltered", false);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);

        sharedPreferences.getInt("institute_id", 0);


        // Restoring needs "statusId" as a decimal string, as onClickSubmit writes it;
        // Integer.parseInt throws NumberFormatException on a missing or non-numeric value.
        if (hasFiltered) {
            clearFilterTV.setVisibility(View.VISIBLE);
            statusId = Integer.parseInt(getIntent().getStringExtra("statusId"));
            statusValue = getIntent().getStringExtra("statusValue");

            batch = getIntent().getStringExtra("batchId");

            batchValue = getIntent().getStringExtra("batchValue");

            Log.e("YYYY", "onCreate: hasFiltered: " + hasFiltered + " status: " + statusValue + " batch: " + batchValue);
            // Highlights the button for the restored status and resets the other three. Case
            // labels must be distinct constants, so TYPE_STATUS_ALL differs from 0, 1 and 2. Any
            // other id keeps the layout's default backgrounds.
            switch (statusId) {
                case 0:
//                    inactive student
                    allTV.setBackgroundResource(R.drawable.status_all_button);
                    activeTV.setBackgroundResource(R.drawable.status_active_button);
                    inactiveTV.setBackgroundResource(R.drawable.status_inactive_button_selected);
                    trialTV.setBackgroundResource(R.drawable.status_trial_button);

                    break;
                case 1:
//                    active student
                    allTV.setBackgroundResource(R.drawable.status_all_button);
                    activeTV.setBackgroundResource(R.drawable.status_active_button_selected);
                    inactiveTV.setBackgroundResource(R.drawable.status_inactive_button);
                    trialTV.setBackgroundResource(R.drawable.status_trial_button);
                    break;
                case 2:
//                    trial
                    allTV.setBackgroundResource(R.drawable.status_all_button);
                    activeTV.setBackgroundResource(R.drawable.status_active_button);
                    inactiveTV.setBackgroundResource(R.drawable.status_inactive_button);
                    trialTV.setBackgroundResource(R.drawable.status_trial_button_selected);

                    break;
                case StudentStatusList.TYPE_STATUS_ALL:
                    allTV.setBackgroundResource(R.drawable.status_all_button_selected);
                    activeTV.setBackgroundResource(R.drawable.status_active_button);
                    inactiveTV.setBackgroundResource(R.drawable.status_inactive_button);
                    trialTV.setBackgroundResource(R.drawable.status_trial_button);
                    break;
            }

            batchTV.setText(batchValue);
            hasFiltered = true;

        } else {
            clearFilterTV.setVisibility(View.GONE);
        }

        // Only the status buttons are registered with this activity's onClick; the home, submit,
        // clear and batch handlers take a View and are not registered here.
        allTV.setOnClickListener(this);
        activeTV.setOnClickListener(this);
        inactiveTV.setOnClickListener(this);
        trialTV.setOnClickListener(this);


    }


    public void onClickHome(View view) {
        finish();
    }

    /**
     * Returns both filters. statusId travels as a string, for example
     * String.valueOf(TYPE_STATUS_ACTIVE), and onCreate parses it back on the next launch. batchId
     * is whatever string batch holds, or null when no batch was restored or picked.
     */
    public void onClickSubmit(View view) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("batchValue", batchValue);
        returnIntent.putExtra("batchId", batch);
        returnIntent.putExtra("statusValue", statusValue);
        returnIntent.putExtra("statusId", String.valueOf(statusId));
        returnIntent.putExtra("hasFiltered", hasFiltered);
        Log.e("Filter Students", "onClickSubmit: batch: " + batch + "  status: " + statusId);

        setResult(RESULT_OK, returnIntent);
        FilterStudents.this.finish();
    }


    /**
     * Gives the same result as the View overload, for calls made from code rather than from a
     * click handler.
     */
    public void onClickSubmit() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("batchValue", batchValue);
        returnIntent.putExtra("batchId", batch);
        returnIntent.putExtra("statusValue", statusValue);
        returnIntent.putExtra("statusId", String.valueOf(statusId));
        returnIntent.putExtra("hasFiltered", hasFiltered);
        Log.e("Filter Students", "onClickSubmit: batch: " + batch + "  status: " + statusId);

        setResult(RESULT_OK, returnIntent);
        FilterStudents.this.finish();
    }

    /**
     * Returns RESULT_OK with an intent whose "hasFiltered" flag is false.
     */
    public void onClickClear(View view) {
        // No status or batch extras are set, so the caller receives the flag alone.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("hasFiltered", false);
        setResult(RESULT_OK, returnIntent);
        FilterStudents.this.finish();
    }

    /**
     * Each status tap stores the status id and its label, highlights only the tapped button, and
     * marks the filter as set, even when All is chosen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all:
                statusId = StudentStatusList.TYPE_STATUS_ALL;
                statusValue = getResources().getString(R.string.all);
                allTV.setBackgroundResource(R.drawable.status_all_button_selected);
                activeTV.setBackgroundResource(R.drawable.status_active_button);
                inactiveTV.setBackgroundResource(R.drawable.status_inactive_button);
                trialTV.setBackgroundResource(R.drawable.status_trial_button);
                break;
            case R.id.active:
                statusId = StudentStatusList.TYPE_STATUS_ACTIVE;
                statusValue = getResources().getString(R.string.active);
                allTV.setBackgroundResource(R.drawable.status_all_button);
                activeTV.setBackgroundResource(R.drawable.status_active_button_selected);
                inactiveTV.setBackgroundResource(R.drawable.status_inactive_button);
                trialTV.setBackgroundResource(R.drawable.status_trial_button);
                break;
            case R.id.inactive:
                statusId = StudentStatusList.TYPE_STATUS_INACTIVE;
                statusValue = getResources().getString(R.string.inactive);
                allTV.setBackgroundResource(R.drawable.status_all_button);
                activeTV.setBackgroundResource(R.drawable.status_active_button);
                inactiveTV.setBackgroundResource(R.drawable.status_inactive_button_selected);
                trialTV.setBackgroundResource(R.drawable.status_trial_button);
                break;
            case R.id.trial:
                statusId = StudentStatusList.TYPE_STATUS_TRIAL;
                statusValue = getResources().getString(R.string.trial);
                allTV.setBackgroundResource(R.drawable.status_all_button);
                activeTV.setBackgroundResource(R.drawable.status_active_button);
                inactiveTV.setBackgroundResource(R.drawable.status_inactive_button);
                trialTV.setBackgroundResource(R.drawable.status_trial_button_selected);
                break;
        }
        hasFiltered = true;
    }

    /**
     * Only RESULT_OK for request code 2, the code onClickBatch uses, is handled, and the returned
     * intent must then be non-null. The int "batchId" is turned into a string, so id 7 is stored
     * as "7", and a missing id becomes "0".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                Log.e("filter stu result", "onActivityResult: and yes");
                batchValue = data.getStringExtra("batchValue");
                hasFiltered = data.getBooleanExtra("hasFiltered", false);
                batchTV.setText(batchValue);
                batch = String.valueOf(data.getIntExtra("batchId", 0));
            }
        }
    }

    /**
     * Request code 2 ties this launch to the branch in onActivityResult.
     */
    public void onClickBatch(View view) {

        Intent filterBatch = new Intent(FilterStudents.this, StudentFilterBatch.class);
        startActivityForResult(filterBatch, 2);
    }


}
