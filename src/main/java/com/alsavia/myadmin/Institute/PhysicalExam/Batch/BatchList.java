/*
 * Shows the batches of one exam for the current institute, filtered by the search box, and hands
 * the tapped batch back to the screen that opened it. onCreate builds the empty list and asks
 * BatchListPresenter for data. The reply arrives later in onBatchSuccess or onBatchFailure, which
 * either fill the adapter or leave the screen. Each change to the search text resets page to 0 and
 * reloads, so the reply replaces the rows instead of being added to them. Tapping a row reaches
 * onBatchSelected through BatchAdapter's listener; that method returns RESULT_OK with the chosen
 * BatchModel under "batch" and finishes.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.Batch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.BatchModel;
import com.alsavia.myadmin.Models.ExamBatchResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class BatchList extends AppCompatActivity implements BatchListPresenter.ExamBatchInterface, BatchAdapter.BatchClickListener {
    BatchAdapter batch_adapter;
    private CircularProgressBar circularProgressBar;
    SearchView search;
    TextView countTV;
    private LinearLayoutManager layoutManager;
    /**
     * page, isLoading and isLastPage are shared by the listeners and the success callback; page 0
     * means a reply replaces the adapter's rows, any other value means it is appended.
     */
    int page = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    BatchListPresenter examList_presenter;

    String examId;
    int instituteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batches);

        // Read once here; every later request sends this exam id unchanged.
        examId=getIntent().getStringExtra("exam_id");

        circularProgressBar = findViewById(R.id.circularProgressBar);
        search = findViewById(R.id.search);
        countTV = findViewById(R.id.countTV);

        examList_presenter= new BatchListPresenter();
        // The activity is passed both as the Context and as the click listener that receives
        // onBatchSelected; the adapter stays empty until the first successful reply.
        batch_adapter = new BatchAdapter(new ArrayList<BatchModel>(), BatchList.this, this);

        RecyclerView examHistory_RV = findViewById(R.id.examHistoryRV);
        layoutManager = new LinearLayoutManager(BatchList.this,LinearLayoutManager.VERTICAL,false);
        examHistory_RV.setLayoutManager(layoutManager);
        examHistory_RV.setAdapter(batch_adapter);




        SharedPreferences preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Falls back to 0 when no institute_id was saved; the id is sent to the server as a
        // string.
        instituteId = preferences.getInt("institute_id", 0);

        // The first load uses the search view's current text; when that is empty, onBatchSuccess
        // treats this as the unsearched load.
        loadData(search.getQuery().toString());


        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);


        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView default, since loading
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Resetting to page 0 makes the reply replace the current rows rather than append
                // to them.
                page = 0;
                loadData(newText);
                circularProgressBar.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    public void loadData(String key){
        // Returns at once; the reply comes back asynchronously through onBatchSuccess or
        // onBatchFailure on this activity.
        examList_presenter.getBatches(this, key,examId,String.valueOf(instituteId));
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onBatchSuccess(ExamBatchResponse modelResponse) {
        if (modelResponse.getBatches() != null){
            // A reply with fewer than 20 rows (for example 7) marks the last page.
            if (modelResponse.getBatches().size() < 20){
                isLastPage = true;
            }
            if (page == 0){
                // The cast requires getBatches() to return an ArrayList at runtime, or it throws
                // ClassCastException.
                batch_adapter.setListData((ArrayList<BatchModel>) modelResponse.getBatches());
            }else {
                batch_adapter.addListData((ArrayList<BatchModel>) modelResponse.getBatches());
            }
            // Shows the response's count field, not the number of rows held by the adapter.
            countTV.setText(modelResponse.getCount()+" listings");
        }else {

            // An empty reply to the unsearched load with nothing on screen closes this screen and
            // shows PageNotFound. Otherwise it marks the end, and for a new search clears the old rows.
            if (batch_adapter.getItemCount() == 0 && search.getQuery().length() == 0){
                finish();
                startActivity(new Intent(BatchList.this, PageNotFound.class));
            }else {
                if (page == 0){
                    batch_adapter.setListData(new ArrayList<BatchModel>());
                    countTV.setText("0 listings");
                }
                isLastPage = true;
            }
        }
        // Runs after every branch that keeps the screen open, so the spinner hides and isLoading
        // clears whatever the reply held.
        circularProgressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onBatchFailure(String message) {
        // Any failure swaps this screen for ConnectionFail. Calling finish first means pressing
        // back from there does not return here.
        finish();
        startActivity(new Intent(BatchList.this, ConnectionFail.class));
    }

    @Override
    public void onBatchSelected(BatchModel batchModel) {
        // The result Intent carries the chosen BatchModel under "batch". putExtra accepts it only
        // because BatchModel is Serializable or Parcelable.
        Intent intent=new Intent();
        intent.putExtra("batch",batchModel);
        setResult(RESULT_OK,intent);
        finish();
    }
}
