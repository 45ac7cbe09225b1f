/*
 * Pages the institute's batches into a RecyclerView inside a NestedScrollView and treats a reply
 * of fewer than 20 rows as the last page. Reaching the bottom of the scroll view asks for the next
 * page. Typing or searching clears the list and starts again from page 0 with the new text.
 * loadData counts the requests in flight, and onBatchListSuccess applies a reply only when that
 * count falls to zero, so replies that arrive while another request is outstanding are dropped. A
 * failure replaces the screen with ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Batch;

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
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class BatchList extends AppCompatActivity implements BatchPresenter.BatchListInterface {
    RecyclerView batchRV;
    BatchListAdapter batchListAdapter;
    BatchPresenter batchPresenter;
    /**
     * row is the zero-based page index sent with each request.
     */
    int row = 0, student_id = 0;
    int institute_id;
    /**
     * isLoading blocks further scroll loads until a reply is applied, and isLastPage stops them
     * once a short or empty page has arrived.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Raised in loadData and lowered in onBatchListSuccess; failures do not lower it, but they
     * finish the screen.
     */
    private int pendingRequests = 0;
    RelativeLayout loadSpinner;
    CircularProgressBar circularProgressBar;
    TextView fetching;
    EditText searchET;
    String search = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_list);
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);
        batchRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        batchListAdapter = new BatchListAdapter(new ArrayList<>(), BatchList.this, false);
        batchPresenter = new BatchPresenter();
        batchRV.setLayoutManager(new LinearLayoutManager(BatchList.this, LinearLayoutManager.VERTICAL, false));
        batchRV.setAdapter(batchListAdapter);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int scrollY, int i2, int i3) {
                // The child's height minus the viewport height is the largest scroll offset, so
                // this is true only at the very bottom. Example: content 2400 px tall in an 1800
                // px view triggers at scrollY 600.
                if (scrollY == ((View) nestedScrollView.getChildAt(0)).getMeasuredHeight() - nestedScrollView.getMeasuredHeight() && !isLoading && !isLastPage) {
                    row++;
                    loadData();
                    // Set right after the call is queued; the reply comes back asynchronously, so
                    // the flag is in place before the reply can clear it.
                    isLoading = true;
                }
            }
        });
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clears the shown rows and reloads with the new search from the first page.
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        row = 0;
                        isLastPage = false;
                        // Set before loading so that scroll events cannot start another page while
                        // the list reloads.
                        isLoading = true;
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        batchListAdapter.removeListData();
                        search = searchET.getText().toString();
                        loadData();
                    } else {
                        Toast.makeText(BatchList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    // The search action is consumed even when the field is empty.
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
                // Every non-empty edit restarts from page 0, so typing several characters queues
                // several requests, and pendingRequests keeps all but the last reply to arrive
                // from being shown. Clearing the field starts no reload, and search keeps its
                // previous text.
                if (editable.length() != 0) {
                    row = 0;
                    isLastPage = false;
                    isLoading = true;
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    batchListAdapter.removeListData();
                    search = searchET.getText().toString();
                    loadData();
                }
            }
        });
        loadData();
    }

    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        pendingRequests++;
        Log.e("TAG", "loadData: " + institute_id + " " + row + " " + search);
        batchPresenter.getBatches(BatchList.this, institute_id, null, row, search);
    }

    public void onClickAddBatch(View view) {
        startActivityForResult(new Intent(this, AddBatch.class), 5);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onBatchListSuccess(BatchListResponse usersListResponse) {
        // Example: two keystrokes raise the count to 2. The first reply lowers it to 1 and returns
        // early; the second lowers it to 0 and is shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (usersListResponse.getBatchListResults() != null) {
            fetching.setVisibility(View.GONE);
            // Fewer than 20 rows marks the last page: 20 rows allow another scroll load, while 7
            // rows stop further loads.
            if (usersListResponse.getBatchListResults().size() < 20) {
                isLastPage = true;
            }
            batchListAdapter.addListData((ArrayList) usersListResponse.getBatchListResults());
        } else {
            // An empty first page shows No Data Found; an empty later page only ends paging.
            if (batchListAdapter.getItemCount() == 0) {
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
    public void onBatchListFailure(String message) {
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(BatchList.this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from AddBatch, whatever its result code, restarts this screen with the same
        // intent, so the list loads again from page 0.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
