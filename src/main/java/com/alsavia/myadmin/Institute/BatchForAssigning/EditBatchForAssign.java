/*
 * Shows the batches assigned to one student in a paged list. Each page is fetched through
 * BatchForAssignPresenter, using the student id from the launching intent and the institute id
 * from the "user_details" preferences. onCreate wires the list and adds a scroll listener that
 * moves to the next page and calls loadData when the last row is visible. The presenter answers
 * through onListSuccess or onListFailure. isLoading and isLastPage gate the listener: isLoading is
 * cleared when any response arrives, and isLastPage is set by a short page, a status other than 1,
 * or a null list once rows are shown. A failure, or a null list while nothing is shown, replaces
 * this screen with an error screen.
 */
package com.alsavia.myadmin.Institute.BatchForAssigning;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class EditBatchForAssign extends AppCompatActivity implements BatchForAssignPresenter.BatchListInterface {
    EditBatchForAssignAdapter editBatchAdapter;
    BatchForAssignPresenter batchPresenter;
    TextView noData;
    ProgressBar loadSpinner;
    /**
     * Zero-based page index sent with every request; it is only ever incremented, never reset.
     */
    int page=0;
    private LinearLayoutManager layoutManager;

    private boolean isLoading=false;
    private boolean isLastPage=false;

    int student_id,institute_id;
    /**
     * Reused buffer for one page's filtered rows. It is cleared before each fill, while the
     * adapter keeps its own list, so rows already shown are kept.
     */
    ArrayList<BatchListResult> batchListResults=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_batch_for_assign);
        loadSpinner=findViewById(R.id.loadSpinner);
        noData=findViewById(R.id.noData);
        batchPresenter=new BatchForAssignPresenter();
        student_id=getIntent().getIntExtra("student_id",0);

        editBatchAdapter=new EditBatchForAssignAdapter(new ArrayList<BatchListResult>(),this,student_id);
        RecyclerView batchRecycler=findViewById(R.id.batchList);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        batchRecycler.setLayoutManager(layoutManager);
        batchRecycler.setAdapter(editBatchAdapter);
        SharedPreferences sharedPref = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        institute_id= sharedPref.getInt("institute_id",0);

        batchRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // load the next page once the end of the list is visible
                if(!isLoading&&!isLastPage){

                    int visibleItemCount=layoutManager.getChildCount();
                    int totalItemCount=layoutManager.getItemCount();
                    int firstVisibleItemPosition=layoutManager.findFirstVisibleItemPosition();
                    // Example: 8 rows visible starting at position 12 of 20 gives 8+12=20 >= 20,
                    // so the next page is fetched. The >= 0 test skips the case where no row is
                    // laid out and the position is -1.
                    if((visibleItemCount+firstVisibleItemPosition)>=totalItemCount&&firstVisibleItemPosition>=0){

                        // page is advanced before loadData so the request asks for the new page.
                        page=page+1;
                        loadData();
                        isLoading=true;
                        loadSpinner.setVisibility(View.VISIBLE);

                    }
                }

            }
        });
        loadData();
    }

    @Override
    public void onListSuccess(BatchListResponse response) {
        loadSpinner.setVisibility(View.GONE);
        if(response.getBatchListResults()!=null) {
            if (response.getBatch_status() == 1) {
                noData.setVisibility(View.GONE);
                // A page shorter than 20 rows is taken as the last; for example, 13 rows ends
                // paging. The count is taken before the status filter, so a full page of 20 with
                // some inactive rows still allows another fetch.
                if (response.getBatchListResults().size() < 20) {
                    isLastPage = true;
                }
                // Only rows with status 1 are kept, and addListData appends them after the rows
                // the adapter already shows.
                batchListResults.clear();
                for (int i = 0; i < response.getBatchListResults().size(); i++) {
                    if (response.getBatchListResults().get(i).getStatus() == 1) {
                        batchListResults.add(response.getBatchListResults().get(i));
                    }
                }

                editBatchAdapter.addListData(batchListResults);


            } else {
                // This branch sets isLastPage, so scrolling requests no further pages.
                isLastPage = true;
                // When rows are already shown, the empty-state text stays hidden.
                if (editBatchAdapter.getItemCount() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    noData.setText(getResources().getString(R.string.noBatchesAssigned));
                }
            }
        }else {
            // A null list with nothing shown yet leaves for the not-found screen; with rows shown,
            // it only stops paging.
            if (editBatchAdapter.getItemCount() == 0) {
                finish();
                startActivity(new Intent(this, PageNotFound.class));
            } else {
                isLastPage = true;
            }

        }
        // Cleared after every successful response, so the scroll listener may fetch again unless
        // isLastPage was set.
        isLoading=false;
    }

    @Override
    public void onListFailure(String failure) {
        // A failure on any page, including later ones, replaces the whole screen with the
        // connection-failure screen.
        isLoading=false;
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickHome(View view) {
        finish();
    }

    public void loadData(){
        batchPresenter.getAvailableBatch(this,student_id,institute_id,page);
    }


    /**
     * Closes this list and opens the batch picker for the same student, with isDetails set to
     * true.
     */
    public void onClickBatchSearch(View view) {
        finish();
        startActivity(new Intent(this, BatchListForAssign.class)
                .putExtra("student_id",student_id)
                .putExtra("isDetails",true));
    }
}
