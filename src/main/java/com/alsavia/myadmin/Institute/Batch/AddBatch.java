/*
 * Form screen that creates a batch or, when started with isEdit true, edits the batch given by
 * batch_id. The institute id comes from the user_details preferences. In edit mode the current
 * name and course type are fetched first to fill the form. The name and the type picked from a
 * popup are sent through BatchPresenter to create or update. The shared callbacks then show a
 * timed success dialog or move to the ConnectionFail screen.
 */
package com.alsavia.myadmin.Institute.Batch;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

public class AddBatch extends AppCompatActivity implements BatchPresenter.CreateBatchInterface, BatchPresenter.BatchDetailsInterface {
    EditText nameET;
    TextView activityTV;
    int institute_id;
    Button submit;
    BatchPresenter batchPresenter;
    /**
     * Holds the name last submitted or loaded; it is read from the field again on each submit.
     */
    String name = "";
    ProgressBar loading;
    boolean isEdit;
    int batch_id;
    RelativeLayout typeLyt;
    TextView typeTV;
    /**
     * Course type codes sent to the server; a new batch starts as TYPE_PSC unless the popup or the
     * loaded details change it.
     */
    public static final int TYPE_PSC = 1;
    public static final int TYPE_BANK = 2;

    int course_type = TYPE_PSC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_batch);
        nameET = findViewById(R.id.name);
        activityTV = findViewById(R.id.activity);
        submit = findViewById(R.id.submit);
        loading = findViewById(R.id.loading);
        typeLyt = findViewById(R.id.typeLyt);
        typeTV = findViewById(R.id.type);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Defaults to 0 when the extra is absent, which is the case in create mode because
        // BatchList starts this screen without extras.
        batch_id = getIntent().getIntExtra("batch_id", 0);
        batchPresenter = new BatchPresenter();

        // Falls back to 0 when no institute id has been stored.
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);
        if (isEdit) {
            activityTV.setText(getResources().getString(R.string.updateBatch));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }
        typeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(AddBatch.this, typeTV);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.course_type);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.psc) {
                            course_type = TYPE_PSC;
                            typeTV.setText(item.getTitle());
                        } else if (item.getItemId() == R.id.bank) {
                            course_type = TYPE_BANK;
                            typeTV.setText(item.getTitle());
                        } else {
                            typeTV.setText(item.getTitle());
                        }
                        return false;
                    }
                });

                popup.show(); //showing popup menu
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameET.getText().toString();
                // Only an empty string is rejected; a name made of spaces passes and is submitted.
                if (name.matches("") && TextUtils.isEmpty(name)) {
                    Toast.makeText(AddBatch.this, "Enter batch name", Toast.LENGTH_SHORT).show();
                } else {
                    submitBatch();
                }
            }
        });
    }

    public void onClickHome(View view) {
        finish();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        batchPresenter.getBatchDetails(AddBatch.this, institute_id, batch_id);
    }

    void submitBatch() {
        Log.e("TAG", "submitBatch: course_type: "+course_type );
        loading.setVisibility(View.VISIBLE);
        if (isEdit) {
            // Update and create both report through onCreateSuccess or onCreateFailure.
            batchPresenter.updateBatch(this, batch_id, institute_id, name, course_type);
        } else {
            batchPresenter.createBatch(this, institute_id, name, course_type);
        }
    }

    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);
        if (response != null) {
            String message = isEdit ? "Batch Updated" : "Batch Created ";
            final SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(AddBatch.this, AddBatch.this, message);
            saveSuccessfulDialog.show();
            // If the dialog is still showing after 1000 ms, the runnable closes it and finishes
            // this screen. If the user closes it sooner, the listener cancels the runnable and
            // this screen stays open. Finishing returns to BatchList or BatchDetails, which
            // started this screen with request code 5 and reload whatever the result.
            final android.os.Handler handler = new android.os.Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        finish();
                    }
                }
            };
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onCreateFailure(String message) {
        loading.setVisibility(View.GONE);
        // A failed create and a failed update get the same reaction: the form closes and its input
        // is lost.
        finish();
        startActivity(new Intent(AddBatch.this, ConnectionFail.class));
    }

    @Override
    public void onBatchDetailsSuccess(BatchListResponse bannerDetailsResponse) {
        loading.setVisibility(View.GONE);
        if (bannerDetailsResponse.getBatchListResult() != null) {
            nameET.setText(bannerDetailsResponse.getBatchListResult().getName());
            name = bannerDetailsResponse.getBatchListResult().getName();
            // A course_type other than 1 or 2 leaves the label unchanged, but that value is kept
            // and sent back on the next save.
            course_type = bannerDetailsResponse.getBatchListResult().getCourse_type();
            if (course_type==TYPE_BANK){
                typeTV.setText("Bank");
            }else if (course_type==TYPE_PSC){
                typeTV.setText("PSC");
            }
        } else {
            // A reply without a batch result replaces the form with the PageNotFound screen.
            finish();
            startActivity(new Intent(AddBatch.this, PageNotFound.class));
        }
    }

    @Override
    public void onBatchDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(AddBatch.this, ConnectionFail.class));
    }
}
