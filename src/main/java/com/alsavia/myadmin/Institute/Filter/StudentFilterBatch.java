/*
 * Runs a batch picker screen that loads batches page by page through BatchForAssignPresenter,
 * filters them by a search term, and returns the batch the user taps. onCreate wires up the list,
 * a scroll listener that requests the next page near the end, and two search triggers that reset
 * paging and clear the list. loadData counts outstanding requests. onListSuccess applies a
 * response only when the count drops back to zero, so only the reply that arrives last is shown. A
 * tap reaches onClickSub through the adapter callback, sets the result and closes the screen.
 */
package com.alsavia.myadmin.Institute.Filter;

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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchForAssignPresenter;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class StudentFilterBatch extends AppCompatActivity implements StudentBatchFilterAdapter.FilterSubjectClick, BatchForAssignPresenter.BatchListInterface {

        StudentBatchFilterAdapter studentBatchFilterAdapter;

        private LinearLayoutManager layoutManager;
        /**
         * isLoading blocks new page requests while one is in flight. isLastPage stops paging once
         * a short or empty page has been seen.
         */
        private boolean isLoading = false;
        private boolean isLastPage = false;
        private boolean hasFiltered=false;
        /**
         * Number of requests sent but not yet answered. Several searches typed quickly can
         * overlap.
         */
        private int pendingRequests = 0;
        /**
         * Page number sent with each request. It starts at 0, is incremented here and goes back
         * to 0 when a new search starts.
         */
        int page;
        ProgressBar progressBar;

        BatchForAssignPresenter batchPresenter;

        EditText searchET;
        String search=null;
    int exam_id;

    int student_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_filter_batch);

        progressBar=findViewById(R.id.progress);
        searchET=findViewById(R.id.search);
        batchPresenter=new BatchForAssignPresenter();


        studentBatchFilterAdapter = new StudentBatchFilterAdapter(new ArrayList<>(),this,this);
        RecyclerView batchListRV = findViewById(R.id.batchListRV);
        layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        batchListRV.setLayoutManager(layoutManager);

        batchListRV.setAdapter(studentBatchFilterAdapter);

        // Mode 0 is MODE_PRIVATE. If no institute id was stored, the query is sent with 0.
        SharedPreferences preferences = getSharedPreferences("user_details", 0);
        final int institute_id = preferences.getInt("institute_id", 0);

        batchListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //load the next page once the end of the list is reached
                if (isLoading || isLastPage) {
                    return;
                }
                // Example: with 20 rows loaded, 6 visible and the first visible at index 14, 6 +
                // 14 >= 20 is true, so the next page is requested.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, so an
                    // empty list does not trigger a page request.
                    if (pastVisibleItems >= 0) {
                        page=page+1;
                        loadData(institute_id,search);
                        isLoading = true;
                    }
                }
            }
        });

        //search
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // lets the EditText handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(searchET.getText().toString().isEmpty())
                    {
                        Toast.makeText(StudentFilterBatch.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // A new search restarts from page 0 and allows paging again. The adapter
                        // is cleared so the new results do not append to rows from the old search.
                        search=searchET.getText().toString();
                        page=0;
                        isLastPage=false;
                        loadData(institute_id,search);
                        studentBatchFilterAdapter.removeListData();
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
                // Any non-empty edit starts a fresh search just like the search key. Clearing the
                // field does not reload, so the last results and the search term stay as they
                // were.
                if(s.length()!=0)
                {
                    search=searchET.getText().toString();
                    page=0;
                    isLastPage=false;
                    loadData(institute_id,search);
                    studentBatchFilterAdapter.removeListData();
                }
            }
        });

        // The first load uses a null search term and the default page 0.
        loadData(institute_id,search);

    }

    private void loadData(int instituteId,String search) {
            progressBar.setVisibility(View.VISIBLE);
            // Every call raises the counter and sets isLoading. The counter is lowered only in
            // onListSuccess.
            pendingRequests++;
            isLoading = true;
            batchPresenter.getBatchList(this, student_id, instituteId,page,false,false,exam_id,search);
        }

    @Override
    public void onClickSub(int id, String value) {
        Intent intent = new Intent();
        intent.putExtra("batchValue", value);
        intent.putExtra("batchId", id);
        // If id is 0, no result is set, so the caller gets the default RESULT_CANCELED. The screen
        // closes either way.
        intent.putExtra("hasFiltered",true);
        Log.e("Filter Batch", "onClickSubmit: batch: "+id +"  value: "+value );
        if (id != 0) {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onListSuccess(BatchListResponse batchListResponse) {
        // Replies that arrive while other requests are still outstanding are dropped, along with
        // their rows. The progress bar and isLoading stay as they are until the last reply comes
        // in.
        if (--pendingRequests > 0) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        isLoading = false;

        if (batchListResponse.getBatchListResults() != null) {
            //pagination
            if (batchListResponse.getBatchListResults().size() < 20) {
                isLastPage = true;
            }
            studentBatchFilterAdapter.addListData((ArrayList<BatchListResult>) batchListResponse.getBatchListResults());
        } else if(studentBatchFilterAdapter.getItemCount()!=0) {
            //no more result
            isLastPage=true;
        }
    }

    @Override
    public void onListFailure(String message) {
        // On any failure this screen closes and the connection-failure screen is opened in its
        // place.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
}
