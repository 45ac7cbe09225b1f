/*
 * Shows the name of one batch, fetched through BatchPresenter for the batch_id extra and the
 * stored institute id. Edit opens AddBatch in edit mode, and delete opens DeleteBatchDialog.
 * Returning from AddBatch restarts this screen, so the name is fetched again.
 */
package com.alsavia.myadmin.Institute.Batch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

public class BatchDetails extends AppCompatActivity implements BatchPresenter.BatchDetailsInterface {

    TextView nameTV, dateTV, descriptionTV, linkTV;
    RelativeLayout loading;
    int batch_id, institute_id;
    BatchPresenter batchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_details);
        nameTV = findViewById(R.id.name);
        loading = findViewById(R.id.loading);
        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        batch_id = getIntent().getIntExtra("batch_id", 0);
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);
        batchPresenter = new BatchPresenter();
        loadData();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        batchPresenter.getBatchDetails(BatchDetails.this, institute_id, batch_id);
    }

    @Override
    public void onBatchDetailsSuccess(BatchListResponse bannerDetailsResponse) {
        loading.setVisibility(View.GONE);
        if (bannerDetailsResponse.getBatchListResult() != null) {
            nameTV.setText(bannerDetailsResponse.getBatchListResult().getName());
        } else {
            finish();
            // A reply without a batch result replaces this screen with PageNotFound, the same way
            // AddBatch handles it.
            startActivity(new Intent(BatchDetails.this, PageNotFound.class));
        }
    }

    @Override
    public void onBatchDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(BatchDetails.this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickEdit(View view) {
        // Request code 5 is the one onActivityResult checks for.
        startActivityForResult(new Intent(this, AddBatch.class)
                        .putExtra("batch_id", batch_id)
                        .putExtra("isEdit", true)
                , 5);
    }

    public void onClickDelete(View view) {
        DeleteBatchDialog deleteBatchDialog = new DeleteBatchDialog(BatchDetails.this, batch_id, BatchDetails.this);
        deleteBatchDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from AddBatch, saved or cancelled, finishes this screen and starts it again
        // with the same intent, so onCreate repeats the fetch.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
