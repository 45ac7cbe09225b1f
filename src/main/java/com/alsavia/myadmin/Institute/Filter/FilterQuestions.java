/*
 * Shows a pick list of filter options for exam questions and hands the chosen option back to the
 * activity that started it. onCreate reads the "type" and "filterType" extras, attaches one of
 * four adapters by filterType, and then either reveals a fixed panel of choices or calls loadData,
 * which picks a FilterPresenter request by type. The presenter answers through the FilterInterface
 * callbacks, which hide the spinner and either fill an adapter or show the no-data label. A choice
 * ends the activity with RESULT_OK and "value" and "id" extras, set by onClickItem for panel items
 * or, for the district list, by PqDistFilterAdapter's row click; a failed request replaces this
 * screen with ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.ExamAddType;
import com.alsavia.myadmin.Models.InstituteQuesFilterResponse;
import com.alsavia.myadmin.Models.PqFilterResponse;
import com.alsavia.myadmin.Models.PrelimFilterResponse;
import com.alsavia.myadmin.Models.QuestFilterResponse;
import com.alsavia.myadmin.Models.ScertFilterResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class FilterQuestions extends AppCompatActivity implements FilterPresenter.FilterInterface {

    int page = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private boolean reload = false;
    ProgressBar loadSpinner;
    TextView noData;
    EditText searchET;

    /**
     * Four adapters are built up front, but onCreate attaches at most one of them to the list; the
     * success callbacks fill whichever one matches type and filterType.
     */
    QuestionFilterAdapter filterListAdapter;
    PqDistFilterAdapter pqDistFilterAdapter;
    PqYearFilterAdapter pqYearFilterAdapter;
    PqExamFilterAdapter pqExamFilterAdapter;

    FilterPresenter filterPresenter;
    private LinearLayoutManager layoutManager;
    /**
     * type selects which presenter request loadData makes; filterType selects the adapter and, for
     * PQ responses, which result list is shown; prelimType and prelimClass are only passed to the
     * preliminary request.
     */
    int type, filterType, prelimType, prelimClass;
    /**
     * Holds the last search text; it stays null until the user searches or types, so the first
     * load sends null.
     */
    String search = null;
    LinearLayout filterLevel, filterPrelim, filterInstituteType;
    /**
     * value and id hold the panel choice made in onClickItem and are returned as result extras.
     */
    String value;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);
        loadSpinner = (ProgressBar) findViewById(R.id.loadSpinner);
        filterLevel = (LinearLayout) findViewById(R.id.filterLevel);
        filterPrelim = (LinearLayout) findViewById(R.id.filterPrelim);
        filterInstituteType = (LinearLayout) findViewById(R.id.filterInstituteType);


        searchET = (EditText) findViewById(R.id.searchBatch);
        noData = (TextView) findViewById(R.id.noData);
        type = getIntent().getIntExtra("type", 0);
        filterType = getIntent().getIntExtra("filterType", 0);
        // Derived from type alone: 1 for TYPE_ADD_PRELIMINARY_TENTH and 2 for every other type,
        // including types that never send it.
        prelimClass = type == ExamAddType.TYPE_ADD_PRELIMINARY_TENTH ? 1 : 2;
        prelimType = getIntent().getIntExtra("prelimType", 0);

        filterListAdapter = new QuestionFilterAdapter(new ArrayList<>(), FilterQuestions.this, filterType, FilterQuestions.this);
        pqDistFilterAdapter = new PqDistFilterAdapter(new ArrayList<>(), FilterQuestions.this, filterType, FilterQuestions.this);
        pqYearFilterAdapter = new PqYearFilterAdapter(new ArrayList<>(), FilterQuestions.this, filterType, FilterQuestions.this);
        pqExamFilterAdapter = new PqExamFilterAdapter(new ArrayList<>(), FilterQuestions.this, filterType, FilterQuestions.this);


        filterPresenter = new FilterPresenter();

        RecyclerView batchListRV = findViewById(R.id.batchListRV);
        batchListRV.setLayoutManager(layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Only these four filterTypes attach an adapter; any other value leaves the RecyclerView
        // without one.
        if (filterType == ExamFilter.FILTER_PQ_DIST)
            batchListRV.setAdapter(pqDistFilterAdapter);
        else if (filterType == ExamFilter.FILTER_PQ_EXAM)
            batchListRV.setAdapter(pqExamFilterAdapter);
        else if (filterType == ExamFilter.FILTER_PQ_YEAR)
            batchListRV.setAdapter(pqYearFilterAdapter);
        else if (filterType == ExamFilter.FILTER_QUEST_SUBJECT)
            batchListRV.setAdapter(filterListAdapter);

        // Searches only on the keyboard's search action with non-empty text; returning true
        // consumes that action, while other actions return false and keep their default handling.
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        reload = true;

                        search = searchET.getText().toString();

                        loadData(search);
                    } else {
                        Toast.makeText(FilterQuestions.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // Reloads on every edit that leaves the field non-empty; clearing the field sends no
        // request.
        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    // When the launching intent carries "hasSearch", any text that differs from
                    // its "keyword" extra is replaced by that keyword, and a load is issued for
                    // it.
                    if (getIntent().hasExtra("hasSearch") && !s.toString().equals(getIntent().getStringExtra("keyword"))) {
                        searchET.setText(getIntent().getStringExtra("keyword"));
                        reload = true;

                        search = searchET.getText().toString();


                        loadData(search);
                    }

                    // Reached for every non-empty edit, whether or not the keyword branch ran.
                    search = searchET.getText().toString();

                    loadData(search);
                }
            }
        });

        // SCERT level filtering for SCERT questions and institute-type filtering for institute
        // questions use fixed panels answered by onClickItem, so no request is made; every other
        // combination loads the list right away with search still null.
        if (filterType == ExamFilter.FILTER_SCERT_LEVEL && type == ExamAddType.TYPE_ADD_SCERT) {
            loadSpinner.setVisibility(View.GONE);
            filterLevel.setVisibility(View.VISIBLE);
        } else if (filterType == ExamFilter.FILTER_INSTITUTE_TYPE && type == ExamAddType.TYPE_ADD_INSTITUTE_QUESTION) {
            loadSpinner.setVisibility(View.GONE);
            filterInstituteType.setVisibility(View.VISIBLE);


        } else {
            loadData(search);
        }

    }

    /**
     * Hides noData before each request so that an earlier empty result does not stay on screen. A
     * type matching none of the branches sends nothing. Example: TYPE_ADD_PRELIMINARY_DEGREE goes
     * to preliminaryFilter with prelimClass 2.
     */
    private void loadData(String search) {
        noData.setVisibility(View.GONE);
        if (type == ExamAddType.TYPE_ADD_QUESTION) {
            filterPresenter.questionFilter(FilterQuestions.this, search);
        } else if (type == ExamAddType.TYPE_ADD_SCERT) {
            filterPresenter.scertFilter(FilterQuestions.this, search);

        } else if (type == ExamAddType.TYPE_ADD_PQ) {
            filterPresenter.pqFilter(FilterQuestions.this, search);

        } else if (type == ExamAddType.TYPE_ADD_PRELIMINARY_TENTH ||
                type == ExamAddType.TYPE_ADD_PRELIMINARY_PLUSTWO ||
                type == ExamAddType.TYPE_ADD_PRELIMINARY_DEGREE ||
                type == ExamAddType.TYPE_ADD_LDC) {
            filterPresenter.preliminaryFilter(FilterQuestions.this, prelimType, prelimClass, search);
        } else if (type == ExamAddType.TYPE_ADD_INSTITUTE_QUESTION) {
            filterPresenter.instituteQuesFilter(FilterQuestions.this, search);

        }
    }

    /**
     * Replaces the question list only when the response has at least one result, and otherwise
     * shows noData. The raw ArrayList cast needs the returned list to be an ArrayList at run time,
     * or a ClassCastException follows.
     */
    @Override
    public void onQuestFilterSuccess(QuestFilterResponse response) {
        loadSpinner.setVisibility(View.GONE);

        if (response.getQuestFilterResults() != null && !response.getQuestFilterResults().isEmpty()) {
            filterListAdapter.updateListData((ArrayList) response.getQuestFilterResults());

        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the result list by filterType: the district, exam and year lists go to their own
     * adapters, and FILTER_QUEST_SUBJECT uses the question list from the same PQ response. A
     * filterType that matches none of the four only hides the spinner.
     */
    @Override
    public void onPqFilterSuccess(PqFilterResponse response) {
        loadSpinner.setVisibility(View.GONE);

        if (filterType == ExamFilter.FILTER_PQ_DIST) {
            if (response.getPqDistResults() != null && !response.getPqDistResults().isEmpty()) {
                pqDistFilterAdapter.updateListData((ArrayList) response.getPqDistResults());

            } else {
                noData.setVisibility(View.VISIBLE);
            }
        } else if (filterType == ExamFilter.FILTER_PQ_EXAM) {
            if (response.getPqExamResults() != null && !response.getPqExamResults().isEmpty()) {
                pqExamFilterAdapter.updateListData((ArrayList) response.getPqExamResults());

            } else {
                noData.setVisibility(View.VISIBLE);
            }
        } else if (filterType == ExamFilter.FILTER_PQ_YEAR) {
            if (response.getPqYearResults() != null && !response.getPqYearResults().isEmpty()) {
                pqYearFilterAdapter.updateListData((ArrayList) response.getPqYearResults());

            } else {
                noData.setVisibility(View.VISIBLE);
            }
        } else if (filterType == ExamFilter.FILTER_QUEST_SUBJECT) {
            if (response.getQuestFilterResults() != null && !response.getQuestFilterResults().isEmpty()) {
                filterListAdapter.updateListData((ArrayList) response.getQuestFilterResults());

            } else {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The SCERT, preliminary and institute callbacks all feed filterListAdapter with the same
     * non-empty check.
     */
    @Override
    public void onScertFilterSuccess(ScertFilterResponse response) {
        loadSpinner.setVisibility(View.GONE);

        if (response.getQuestFilterResults() != null && !response.getQuestFilterResults().isEmpty()) {
            filterListAdapter.updateListData((ArrayList) response.getQuestFilterResults());

        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrelimFilterSuccess(PrelimFilterResponse response) {
        loadSpinner.setVisibility(View.GONE);

        if (response.getQuestFilterResults() != null && !response.getQuestFilterResults().isEmpty()) {
            filterListAdapter.updateListData((ArrayList) response.getQuestFilterResults());

        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInstiQuesFilterSuccess(InstituteQuesFilterResponse response) {
        loadSpinner.setVisibility(View.GONE);

        if (response.getQuestFilterResults() != null && !response.getQuestFilterResults().isEmpty()) {
            filterListAdapter.updateListData((ArrayList) response.getQuestFilterResults());

        } else {
            noData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * finish() does not return early, so ConnectionFail is still started; setResult is never
     * called, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onFilterFailure(String message) {
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
        finish();
        Intent intent = new Intent(FilterQuestions.this, ConnectionFail.class);
        startActivity(intent);
    }

    /**
     * Leaves without calling setResult, so the caller sees RESULT_CANCELED.
     */
    public void onClickHome(View view) {
        finish();
    }

    /**
     * Maps a tapped panel item to an id and a label and returns them. class5 to class10 give ids 5
     * to 10, and the four institute types give ids 1 (PQ) to 4 (study materials). A view id
     * outside the switch returns whatever value and id last held, which start as null and 0.
     */
    public void onClickItem(View view) {
        switch (view.getId()) {
            case R.id.class5:
                this.id = 5;
                value = getResources().getString(R.string.class5);
                break;
            case R.id.class6:
                this.id = 6;
                value = getResources().getString(R.string.class6);
                break;
            case R.id.class7:
                this.id = 7;
                value = getResources().getString(R.string.class7);
                break;
            case R.id.class8:
                this.id = 8;
                value = getResources().getString(R.string.class8);
                break;
            case R.id.class9:
                this.id = 9;
                value = getResources().getString(R.string.class9);
                break;
            case R.id.class10:
                this.id = 10;
                value = getResources().getString(R.string.class10);
                break;
            case R.id.institutePq:
                this.id = 1;
                value = getResources().getString(R.string.pq);
                break;
            case R.id.instituteRankFile:
                this.id = 2;
                value = getResources().getString(R.string.rankFile);
                break;
            case R.id.instituteTextBook:
                this.id = 3;
                value = getResources().getString(R.string.textBookQuestions);
                break;
            case R.id.instituteStudy:
                this.id = 4;
                value = getResources().getString(R.string.studyMaterials);

                break;

        }
        // setResult must come before finish for the caller of startActivityForResult to receive
        // these extras.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("value", value);
        returnIntent.putExtra("id", id);
        setResult(RESULT_OK, returnIntent);
        FilterQuestions.this.finish();

    }
}
