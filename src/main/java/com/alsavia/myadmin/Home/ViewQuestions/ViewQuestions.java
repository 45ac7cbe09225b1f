/*
 * Lists the questions of one type page by page and lets the user open filtering, search, or an add
 * screen for that type. onCreate reads the type and filter ids from the launching intent and the
 * user id and role from the "user_details" preferences, then asks ViewQuestionsPresenter for row
 * 0. Each time the scroll view reaches its exact bottom, it requests the next row value, guarded
 * by isLoading and isLastPage. Results come back through the ViewQuestInterface callbacks, which
 * append to ViewQuestAdapter and clear isLoading. Any failed request closes the screen and opens
 * ConnectionFail.
 */
package com.alsavia.myadmin.Home.ViewQuestions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Home.Home;
import com.alsavia.myadmin.Home.Subjects.SubjectsParent;
import com.alsavia.myadmin.Models.ViewQuestionsResponse;
import com.alsavia.myadmin.Models.ViewQuestionsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class ViewQuestions extends AppCompatActivity implements ViewQuestionsPresenter.ViewQuestInterface {
    ImageButton addQuestion, searchIcon, filterIcon;
    RelativeLayout loadSpinner;
    TextView totalQuestCount, fetching;
    CircularProgressBar circularProgressBar;
    ViewQuestAdapter viewQuestAdapter;
    ViewQuestionsPresenter viewQuestionsPresenter;
    /**
     * Filter ids default to 0 when the intent lacks them. row is never read from the intent, so
     * the first request always asks for row 0 and each later page adds 1.
     */
    int type, sub_id, pqdist_id, pqyear_id, pqexam_id, row, reject_status;
    /**
     * isLoading blocks a second request while one is in flight, and isLastPage stops paging for
     * good once a short or empty page arrives.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private boolean isFiltered;
    Intent intent;

    @Override
    public void onBackPressed() {
        // Back goes to Home with CLEAR_TOP instead of the default finish, so activities above an
        // existing Home in the task are removed.
        Intent i = new Intent(getApplicationContext(), Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_questions);
        loadSpinner = findViewById(R.id.loadSpinner);
        type = getIntent().getIntExtra("type", 0);
        reject_status = getIntent().getIntExtra("reject_status", 0);
        isFiltered = getIntent().getBooleanExtra("isFiltered", false);
        pqexam_id = getIntent().getIntExtra("pqexam_id", 0);
        pqyear_id = getIntent().getIntExtra("pqyear_id", 0);
        pqdist_id = getIntent().getIntExtra("pqdist_id", 0);
        sub_id = getIntent().getIntExtra("sub_id", 0);
        viewQuestionsPresenter = new ViewQuestionsPresenter();
        // The adapter starts empty, and rows appear only as pages are appended in
        // onViewQuestSuccess.
        viewQuestAdapter = new ViewQuestAdapter(new ArrayList<ViewQuestionsResult>(), this, type);
        totalQuestCount = findViewById(R.id.totalQuestCount);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        addQuestion = findViewById(R.id.addQuestion);
        searchIcon = findViewById(R.id.searchIcon);
        filterIcon = findViewById(R.id.filterIcon);
        RecyclerView questListRV = findViewById(R.id.questListRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        questListRV.setLayoutManager(layoutManager);
        questListRV.setAdapter(viewQuestAdapter);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // Missing preferences fall back to user id 0 and role "user".
        final int user_id = sharedPreferences.getInt("user_id", 0);
        final String role = sharedPreferences.getString("role", "user");
        // Filter and search both send isFiltered true along with the current type and
        // reject_status, and this screen stays on the back stack beneath them.
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewQuestions.this, SubjectsParent.class);
                intent.putExtra("type", type);
                intent.putExtra("isFiltered", true);
                intent.putExtra("reject_status", reject_status);
                startActivity(intent);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ViewQuestions.this, ViewSearch.class);
                intent.putExtra("type", type);
                intent.putExtra("isFiltered", true);
                intent.putExtra("reject_status", reject_status);
                startActivity(intent);
            }
        });
        addQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startParticularActivity(type);
            }
        });
        Log.e("ViewQuest", "onCreate: id: " + user_id + " role: " + role + " row: " + row + " sub_id: " + sub_id + " dist: " + pqdist_id + " year: " + pqyear_id + " exam: " + pqexam_id + " type: " + type + " reject_status: " + reject_status);
        // This is the first page request, and its reply arrives later through onViewQuestSuccess
        // or onViewQuestFailure.
        viewQuestionsPresenter.getQuestions(this, user_id, type, reject_status, role, sub_id, row, pqdist_id, pqyear_id, pqexam_id);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        // The bottom test is exact equality: with a 3000 px content child in a 1200 px view, it
        // fires only when scrollY is exactly 1800.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once the bottom of the list is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // isLoading is set right after the call is enqueued, before any callback can
                    // run on this thread, so repeated scroll events at the bottom cannot start a
                    // second request for the same page.
                    if (!isLoading) {
                        if (!isLastPage) {
                            // row advances before the call, so each request carries the next page
                            // number: 0 first, then 1, 2 and so on.
                            row+=1;
                            Log.e("TAG", "onCreate: sub_id on reload: "+sub_id);
                            viewQuestionsPresenter.getQuestions(ViewQuestions.this, user_id, type, reject_status, role, sub_id, row, pqdist_id, pqyear_id, pqexam_id);
                            isLoading = true;
                            loadSpinner.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewQuestSuccess(List<ViewQuestionsResult> viewQuestionsResults, ViewQuestionsResponse viewQuestionsResponse) {
        Log.e("TAG", "onCreate: response: " + new Gson().toJson(viewQuestionsResponse));
        // The total shown comes from the response itself, not from counting the rows loaded so
        // far.
        totalQuestCount.setText(viewQuestionsResponse.getTotal());
        if (viewQuestionsResults != null) {
            // A page with fewer than 20 items is taken as the last one. With pages of 20, 20 and
            // 5, the third reply sets isLastPage and later scrolls send nothing, while a full
            // 20-item page leaves paging open.
            if (viewQuestionsResults.size() < 20) {
                isLastPage = true;
            }
            viewQuestAdapter.addListData((ArrayList<ViewQuestionsResult>) viewQuestionsResults);
        } else {
            // A null list with nothing loaded means the query found nothing, while a null list
            // after earlier pages just ends paging.
            if (viewQuestAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else {
                isLastPage = true;
            }
        }
        // The spinner and isLoading are reset on every success path, so the next bottom scroll can
        // load again.
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onViewQuestFailure(String msg) {
        // A failure on any page, not just the first, finishes this screen and drops the rows
        // already loaded.
        isLoading = false;
        finish();
        startActivity(new Intent(ViewQuestions.this, ConnectionFail.class));
    }

    public void startParticularActivity(int type) {
        Log.e("TAG", "startParticularActivity: type: " + type);
        // Only types 1 to 3 have an add screen. Each gets just the "type" extra, with no qus_id or
        // isEdit, unlike the edit path from the adapter.
        switch (type) {
            case 1:
                Log.e("TAG", "startParticularActivity: scert");
                intent = new Intent(ViewQuestions.this, AddSCERT.class);
                intent.putExtra("type", type);
                break;
            case 2:
                Log.e("TAG", "startParticularActivity: pq");
                intent = new Intent(ViewQuestions.this, AddPq.class);
                intent.putExtra("type", type);
                break;
            case 3:
                Log.e("TAG", "startParticularActivity: quest");
                intent = new Intent(ViewQuestions.this, AddQuestion.class);
                intent.putExtra("type", type);
                break;
        }
        startActivity(intent);
    }

    public void onClickBack(View view) {
        // This navigates the same way as onBackPressed.
        Intent i = new Intent(getApplicationContext(), Home.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
