/*
 * Lists the questions added to an exam for the cut-off view, loading them one page at a time from
 * ExamDetailsPresenter.addedQuestions as the user scrolls. Pages start at 0, and each scroll to
 * the bottom asks for the next page. isLoading and isLastPage stop further requests while one is
 * pending or once the end has been seen. The adapter is built with cut-off and delete turned on,
 * and it reports delete progress here through onBeforeDelete and onAfterDelete.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.AddedExamResponse;
import com.alsavia.myadmin.Models.AddedExamResult;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class CutOff extends AppCompatActivity implements ExamDetailsPresenter.AddedQuestionsInterface, AddedQuestionsAdapter.DeleteClickInterface, ExamDetailsPresenter.DeleteQuestionInterface {
    /**
     * Index of the next page to request; it is raised before each scroll-triggered load.
     */
    int page=0;
    int exam_id,institute_id;

    ProgressBar progressBar;
    LinearLayoutManager layoutManager;
    /**
     * isLoading blocks new requests until onListSuccess; isLastPage stops paging once a short or
     * empty page arrives.
     */
    private boolean isLoading = false, isLastPage = false;

    ExamDetailsPresenter presenter;
    AddedQuestionsAdapter addedQuestionsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cut_off);
        progressBar = findViewById(R.id.loadSpinner);
        progressBar.setVisibility(View.VISIBLE);

        exam_id = getIntent().getIntExtra("exam_id",0);

        presenter = new ExamDetailsPresenter();

        // isCutOff true sends the cut-off flag with each delete, and deleteEnabled true shows the
        // delete button on every row.
        addedQuestionsAdapter = new AddedQuestionsAdapter(new ArrayList<>(),this,exam_id,true,true, this);
        RecyclerView listRV = findViewById(R.id.listRV);
        layoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,
                false);
        listRV.setLayoutManager(layoutManager);
        listRV.setAdapter(addedQuestionsAdapter);

        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sp.getInt("institute_id",0);

        listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(!isLoading && !isLastPage)
                {
                    int visibleItemCount = layoutManager.getChildCount();

                    int totalItemCount = layoutManager.getItemCount();

                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Loads when the last item is on screen: with 20 items, 8 visible and the
                    // first at position 12, 8 + 12 >= 20 requests page 1.
                    // findFirstVisibleItemPosition gives -1 when nothing is laid out, and the
                    // second test excludes that case.
                    if((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition>=0)
                    {
                        // page is raised before loadData reads it, and isLoading is set right
                        // after, so the next scroll event does not send a second request.
                        page++;
                        loadData();
                        isLoading = true;

                        progressBar.setVisibility(View.VISIBLE);

                    }
                }

            }
        });
        // First request, for page 0.
        loadData();
    }

    private void loadData() {
        presenter.addedQuestions(this,exam_id, page);
    }

    public void onClickHome(View view) {
        finish();
    }


    @Override
    public void onListSuccess(AddedExamResponse response) {
        progressBar.setVisibility(View.GONE);
        if(response.getAddedExamResults()!=null) {
            // A page shorter than 20 rows is the last one, so scrolling asks for no further pages
            // after it.
            if (response.getAddedExamResults().size()<20){
                findViewById(R.id.noData).setVisibility(View.GONE);
                isLastPage = true;
            }
            // Appends the page to the adapter, whose list grows across pages.
            addedQuestionsAdapter.addListData((ArrayList<AddedExamResult>) response.getAddedExamResults());
        }else {
            // A null result with no rows loaded shows the no-data view; once rows exist, a null
            // result marks the end of paging.
            if(addedQuestionsAdapter.getItemCount() == 0) {
                findViewById(R.id.noData).setVisibility(View.VISIBLE);
            }else
                isLastPage = true;
        }

        // Cleared last, so scrolling can request the next page only after this page is handled.
        isLoading=false;
    }

    @Override
    public void onListFailure(String error) {
        // Any load failure replaces this screen with ConnectionFail.
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    @Override
    public void onDeleteSuccess(DeleteStudentResponse response) {
        // Hides the spinner and redraws every row after a delete reported through the presenter's
        // delete callback.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        addedQuestionsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteFailure(String response) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "Error...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBeforeDelete() {
        // Shows the spinner while the adapter's delete request is pending.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAfterDelete(boolean isSuccess) {
        // Called by the adapter after each delete reply; on success the adapter itself removes the
        // row.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, isSuccess?"Success":"Failed", Toast.LENGTH_SHORT).show();
    }
}
