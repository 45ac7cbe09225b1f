/*
 * Lets the user pick questions for an exam, one question type at a time, and submit the picks.
 * Picking a type in ExamAddTypeDialog (onReturn) or applying filters from ExamFilter resets paging
 * and calls ExamsPresenter.getQuestionList. Its answers reach onQuestionSuccess and are added to
 * AddExamQuestionsAdapter, and scrolling to the end asks for the next page. Typed search text goes
 * through FilterPresenter.searchQuestion to onSearchSuccess. All these paths share the flags
 * reload, isLastPage and isLoading, which decide whether an answer replaces or extends the rows.
 * The adapter reports each tap through onClickQuestion, and onClickSubmitQuestions sends its picks
 * as JSON and returns their count to the caller on success.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Filter.ExamFilter;
import com.alsavia.myadmin.Institute.Filter.FilterPresenter;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.QuestionListResponse;
import com.alsavia.myadmin.Models.QuestionListResult;
import com.alsavia.myadmin.Models.SelectedQuestions;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class AddExamQuestions extends AppCompatActivity implements ExamsPresenter.AddQuestionsInterface, ExamsPresenter.SubmitQuestionsInterface,
        AddExamQuestionsAdapter.ClickQuestionInterface, ExamAddTypeDialog.ExamTypeDialogInterface, FilterPresenter.QuestionSearchInterface {

    /**
     * Exam the questions are added to, read from the "exam_id" extra (0 if absent) and sent with
     * every list, search and submit call.
     */
    int exam_id;
    ProgressBar loadSpinner;
    RecyclerView listRv;
    AddExamQuestionsAdapter addExamQuestionsAdapter;
    LinearLayoutManager layoutManager;
    ExamsPresenter examsPresenter;
    FilterPresenter filterPresenter;
    TextView typeNameTV, totalTV, scertTV, prelimPlusTV, prelimTenthTV, questionTV, instituteTV, pqTV;

    /**
     * Question type picked in the type dialog. It is sent with every list and search call and
     * chooses both the label and the counter that onClickQuestion changes.
     */
    public int type;
    /**
     * page is the list page to ask for next, counted from 0. The other fields count picks per
     * type, by the type shown when the row was tapped, and feed the small labels.
     */
    int page = 0, pq = 0, scert = 0, institute = 0, tenth = 0, plus = 0, quest = 0;
    int currentSize;
    /**
     * Number of picks sent in the last submit, returned to the caller as a string in the
     * "addedQuest" extra.
     */
    int addedQues;
    String questions;
    int firstVisibleInListview;
    static int y;
    int fabMargin = 35;

    /**
     * isLoading blocks more page requests until an answer arrives. isLastPage stops paging once a
     * page has fewer than 20 rows or comes back empty. reload makes the next list answer clear the
     * rows before adding its own, and makes the scroll listener restart at page 0.
     */
    private boolean isLoading = false, isLastPage = false, hasLimitReached = false, reload = false;
    /**
     * Searches sent but not yet answered. Only the answer that brings this back to 0 is shown.
     */
    private int pendingRequests = 0;
    /**
     * Most picks allowed, taken from each list answer and shown after the total.
     */
    int quesLimit;

    EditText searchBatch;
    LinearLayout searchLyt;
    int institute_id;


    /**
     * Filter values returned by ExamFilter. They stay null until a filter is applied and are kept
     * across type changes and searches.
     */
    String sub = null, pqExam = null, pqYear = null, pqDist = null, instiQtype = null, classType = null,
            prelimClass = null, prelimsType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_exam_questions);

        loadSpinner = findViewById(R.id.loadSpinner);
        loadSpinner.setVisibility(View.GONE);
        typeNameTV = findViewById(R.id.type);
        totalTV = findViewById(R.id.total);
        scertTV = findViewById(R.id.scert);
        prelimPlusTV = findViewById(R.id.prelimPlus);
        prelimTenthTV = findViewById(R.id.prelimTenth);
        questionTV = findViewById(R.id.question);
        instituteTV = findViewById(R.id.institute);
        pqTV = findViewById(R.id.pq);
        searchBatch = findViewById(R.id.searchBatch);
        searchLyt = findViewById(R.id.searchLyt);


        Intent intent = getIntent();
        exam_id = intent.getIntExtra("exam_id", 0);

        examsPresenter = new ExamsPresenter();
        filterPresenter = new FilterPresenter();
        addExamQuestionsAdapter = new AddExamQuestionsAdapter(new ArrayList<QuestionListResult>(),
                AddExamQuestions.this, exam_id, this);

        listRv = findViewById(R.id.listRV);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listRv.setLayoutManager(layoutManager);
        listRv.setAdapter(addExamQuestionsAdapter);

        SharedPreferences preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // Institute sent with list and search calls; 0 when "user_details" holds none.
        institute_id = preferences.getInt("institute_id", 0);


        Animation dropAnim = AnimationUtils.loadAnimation(this, R.anim.simple_grow);


        listRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleInListview = layoutManager.findFirstVisibleItemPosition();

                if (!isLoading && !isLastPage) {

                    // Load the next page once the end of the list is visible
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    // Example: with 20 rows, 6 visible and the first visible at 14, 6 + 14 = 20
                    // reaches the total and a request is made. The first position is -1 while
                    // there are no rows, which skips the request.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount
                            && firstVisibleItem >= 0) {
                        // page is set first because loadData reads the field. After search hits,
                        // regular paging starts again from the first page and replaces them.
                        if (reload) {
                            page = 0;
                        } else {
                            page++;
                        }
                        loadData();
                        // Stays set until an answer arrives, so further scroll events don't ask
                        // for the same page again.
                        isLoading = true;
                        loadSpinner.setVisibility(View.VISIBLE);

                    }
                }
            }
        });


        // The search key runs a search with the current type and filters, from the first page. The list is
        // cleared so that the hits replace it. Returning true consumes the action even when the
        // empty-text toast is shown.
        searchBatch.setOnEditorActionListener((textView, actionId, keyEvent) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!searchBatch.getText().toString().isEmpty()) {
                    Log.e("TAG", "onEditorAction: key: " + searchBatch.getText().toString());
                    pendingRequests++;
                    filterPresenter.searchQuestion(AddExamQuestions.this, exam_id, institute_id, type, 0, sub,
                            pqExam, pqYear, pqDist, instiQtype, classType, prelimClass, prelimsType, 1,
                            searchBatch.getText().toString());
                    addExamQuestionsAdapter.clearListData(type);
                    loadSpinner.setVisibility(View.VISIBLE);
                    findViewById(R.id.noData).setVisibility(View.GONE);


                } else {
                    Toast.makeText(AddExamQuestions.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });


        // Each non-empty edit starts its own search, so typing a word sends one request per
        // character, and pendingRequests lets onSearchSuccess show only the final answer. Emptying
        // the text starts nothing and leaves the rows as they are.
        searchBatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.length() != 0) {
                    pendingRequests++;
                    filterPresenter.searchQuestion(AddExamQuestions.this, exam_id, institute_id, type, 0, sub,
                            pqExam, pqYear, pqDist, instiQtype, classType, prelimClass, prelimsType, 1,
                            searchBatch.getText().toString());
                    addExamQuestionsAdapter.clearListData(type);
                    loadSpinner.setVisibility(View.VISIBLE);
                    findViewById(R.id.noData).setVisibility(View.GONE);
                }
            }
        });

        // Nothing is loaded before a type is picked, because the dialog's onReturn makes the first
        // loadData call.
        showTypeDialog();


    }

    /**
     * Asks for page `page` of the current type with the current filters. The search text is not
     * sent, and this activity is passed as the listener for the answer.
     */
    private void loadData() {
        examsPresenter.getQuestionList(AddExamQuestions.this, exam_id, institute_id,
                type, page, sub, pqExam, pqYear, pqDist, instiQtype, classType, prelimClass, prelimsType);
    }


    public void onClickHome(View view) {
        finish();
    }


    @Override
    public void onQuestionSuccess(QuestionListResponse questionListResponse) {
        loadSpinner.setVisibility(View.GONE);

        if (questionListResponse.getQuestionListResults() != null) {
            quesLimit = questionListResponse.getLimit();
            // The adapter needs the limit too, because it refuses new picks once its count reaches
            // it.
            addExamQuestionsAdapter.setLimit(questionListResponse.getLimit());
            if (reload) {
                Log.e("TAG", "Refreshed: cl");
                addExamQuestionsAdapter.clearListData(type);

            }
            if (questionListResponse.getQuestionListResults().size() < 20) {
                isLastPage = true;
            }

            addExamQuestionsAdapter.addListData((ArrayList<QuestionListResult>) questionListResponse.getQuestionListResults(), type);
        } else {
            // On a reload the old rows are dropped. A null result on an empty list then shows the
            // no-data view. After earlier pages, it just ends paging.
            if (reload) {
                addExamQuestionsAdapter.clearListData(type);
            }
            if (addExamQuestionsAdapter.getItemCount() == 0) {
                findViewById(R.id.noData).setVisibility(View.VISIBLE);
            } else {
                isLastPage = true;
            }

        }
        isLoading = false;
        reload = false;

        // The type label is set only here, so it changes when the first answer for a newly picked
        // type arrives.
        if (type == ExamAddType.TYPE_ADD_QUESTION) {
            typeNameTV.setText(getResources().getString(R.string.questions));
        } else if (type == ExamAddType.TYPE_ADD_PQ) {
            typeNameTV.setText(getResources().getString(R.string.pq));
        } else if (type == ExamAddType.TYPE_ADD_SCERT) {
            typeNameTV.setText(getResources().getString(R.string.scert));
        } else if (type == ExamAddType.TYPE_ADD_INSTITUTE_QUESTION) {
            typeNameTV.setText(getResources().getString(R.string.instituteQuestions));
        } else if (type == ExamAddType.TYPE_ADD_PRELIMINARY_TENTH) {
            typeNameTV.setText(getResources().getString(R.string.prelimTenth));
        } else if (type == ExamAddType.TYPE_ADD_PRELIMINARY_PLUSTWO) {
            typeNameTV.setText(getResources().getString(R.string.prelimPlusTwo));
        } else if (type == ExamAddType.TYPE_ADD_PRELIMINARY_DEGREE) {
            typeNameTV.setText(getResources().getString(R.string.prelimDegree));
        } else if (type == ExamAddType.TYPE_ADD_LDC) {
            typeNameTV.setText(getResources().getString(R.string.ldc));
        }

    }


    @Override
    public void onQuestionFailure(String err) {
        finish();
        startActivity(new Intent(AddExamQuestions.this, ConnectionFail.class));
    }

    /**
     * Picks come from the adapter's map, so they include choices from every type and search shown
     * since the screen opened. Example: three picks give a JSON array of three SelectedQuestions
     * and addedQues 3.
     */
    public void onClickSubmitQuestions(View view) {
        loadSpinner.setVisibility(View.VISIBLE);

        ArrayList<SelectedQuestions> selectedList = addExamQuestionsAdapter.getSelectedList();
        addedQues = selectedList.size();
        Gson gson = new GsonBuilder().create();
        questions = gson.toJson(selectedList);

        Log.e("TAG", "onCreate: size: " + selectedList.size());
        examsPresenter.submitQuestions(this, questions, exam_id);
    }


    @Override
    public void onSubmitSuccess(CreateExamResponse createExamResponse) {
        loadSpinner.setVisibility(View.GONE);

        // The result is set before the dialog opens, so the caller gets RESULT_OK and the count
        // however the screen is then closed.
        Intent data = new Intent();
        data.putExtra("addedQuest", String.valueOf(addedQues));
        setResult(RESULT_OK, data);
        SaveSuccessfulDialog successfulDialog = new SaveSuccessfulDialog(AddExamQuestions.this,
                AddExamQuestions.this, "Submitted Successfully");
        successfulDialog.show();
        // After one second the runnable closes the dialog and the screen. If the user closes the
        // dialog first, the dismiss listener drops the runnable, and the screen stays open with
        // the result already set.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (successfulDialog.isShowing()) {
                    successfulDialog.dismiss();
                    finish();
                }
            }
        };

        successfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });

        handler.postDelayed(runnable, 1000);

    }

    @Override
    public void onSubmitFailure(String error) {
        loadSpinner.setVisibility(View.GONE);
        Toast.makeText(AddExamQuestions.this, "Failed", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onClickQuestion(int size, boolean limit) {
        currentSize = size;

        if (size >= 0) {

            totalTV.setText("Total: " + size + "/" + quesLimit);

            switch (type) {
                case 1:
                    scert = scert + (limit ? -1 : 1);
                    scertTV.setText(String.valueOf(scert));
                    break;
                case 2:
                    pq = pq + (limit ? -1 : 1);
                    pqTV.setText(String.valueOf(pq));
                    break;
                case 3:
                    quest = quest + (limit ? -1 : 1);
                    questionTV.setText(String.valueOf(quest));
                    break;
                case 4:
                    institute = institute + (limit ? -1 : 1);
                    instituteTV.setText(String.valueOf(institute));
                    break;
                case 5:
                    tenth = tenth + (limit ? -1 : 1);
                    prelimTenthTV.setText(String.valueOf(tenth));
                    break;
                case 6:
                    plus = plus + (limit ? -1 : 1);
                    prelimPlusTV.setText(String.valueOf(plus));
                    break;
            }


            hasLimitReached = size == quesLimit;
        }
    }

    @Override
    public void onLimitExceeded() {
        Snackbar.make(getWindow().getDecorView().getRootView(), "Maximum limit reached!", Snackbar.LENGTH_LONG).show();

    }

    @Override
    public void onReturn(int type) {
        this.type = type;
        page = 0;
        isLastPage = false;
        // The response for the newly picked type replaces the rows already shown.
        reload = true;
        loadData();

    }

    void showTypeDialog() {
        ExamAddTypeDialog dialog = new ExamAddTypeDialog(this, exam_id, this);
        dialog.show();
    }

    /**
     * onReturn sets reload, so a picker closed with Back leaves paging as it was.
     */
    public void onClickType(View view) {
        showTypeDialog();
    }

    public void onClickFilter(View view) {
        // Request code 1 is the one onActivityResult checks. The current type goes along so the
        // filter screen can offer matching options.
        startActivityForResult(new Intent(AddExamQuestions.this, ExamFilter.class).putExtra("type", type), 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //request code matches with that is sent
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                reload = true;
                page = 0;
                isLastPage = false;

                sub = data.getStringExtra("sub");
                pqExam = data.getStringExtra("pqExam");
                pqYear = data.getStringExtra("pqYear");
                pqDist = data.getStringExtra("pqDist");
                instiQtype = data.getStringExtra("instiQtype");
                classType = data.getStringExtra("classType");
                prelimClass = data.getStringExtra("prelimClass");
                prelimsType = data.getStringExtra("prelimsType");
                // Emptying the search text fires afterTextChanged with length 0, which starts no
                // search, so only the filtered list request below is sent.
                searchBatch.getText().clear();
                loadData();
            }
        }
    }

    @Override
    public void onSearchSuccess(QuestionListResponse questionListResponse) {
        if (--pendingRequests > 0) {
            return;
        }
        loadSpinner.setVisibility(View.GONE);

        if (questionListResponse.getQuestionListResults() != null) {
            reload = true;

            // Search answers use the same 20-row page size as the list to mark the end.
            if (questionListResponse.getQuestionListResults().size() < 20) {
                isLastPage = true;
            }
            addExamQuestionsAdapter.addListData((ArrayList<QuestionListResult>) questionListResponse.getQuestionListResults(), type);
        }else {
            if (addExamQuestionsAdapter.getItemCount()==0){
                findViewById(R.id.noData).setVisibility(View.VISIBLE);
            }else {
                isLastPage = true;
            }

        }

        isLoading = false;
    }

    @Override
    public void onSearchFailure(String err) {
        finish();
        startActivity(new Intent(AddExamQuestions.this, ConnectionFail.class));

    }

}
