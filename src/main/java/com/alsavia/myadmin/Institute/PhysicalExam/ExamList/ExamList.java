/*
 * Lists an institute's exams page by page, filtered by the search text and by a date picked in a
 * dialog; tapping an exam opens its students through ExamsAdapter. Every request goes through
 * loadData, which sends the current page, the search text and the date label's text to
 * ExamListPresenter. The reply comes back in onHistorySuccess or onHistoryFailure. page, isLoading
 * and isLastPage are shared by the scroll listener, the search listener, the date picker and the
 * success callback. A search or date change resets page to 0 so the reply replaces the rows, while
 * reaching the bottom raises page so the reply is appended.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.ExamList;

import android.app.DatePickerDialog;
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
import com.alsavia.myadmin.Models.ExamHistoryResponse;
import com.alsavia.myadmin.Models.ExamModel;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExamList extends AppCompatActivity implements ExamListPresenter.ExamHistoryInterface{
    ExamsAdapter exams_adapter;
    private CircularProgressBar circularProgressBar;
    SearchView search;
    TextView countTV;
    private LinearLayoutManager layoutManager;
    int page = 0;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    ExamListPresenter examList_presenter;
    TextView dob;


    int instituteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_list);

        // Defaults to 0 when the extra is absent and is only passed on to the adapter.
        int examtype=getIntent().getIntExtra("exam_type",0);

        circularProgressBar = findViewById(R.id.circularProgressBar);
        search = findViewById(R.id.search);
        countTV = findViewById(R.id.countTV);
        dob = findViewById(R.id.dobTV);

        examList_presenter= new ExamListPresenter();
        exams_adapter = new ExamsAdapter(new ArrayList<ExamModel>(), ExamList.this, examtype);

        RecyclerView examHistory_RV = findViewById(R.id.examHistoryRV);
        layoutManager = new LinearLayoutManager(ExamList.this,LinearLayoutManager.VERTICAL,false);
        examHistory_RV.setLayoutManager(layoutManager);
        examHistory_RV.setAdapter(exams_adapter);




        SharedPreferences preferences = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Falls back to 0 if institute_id was never saved.
        instituteId = preferences.getInt("institute_id", 0);

        // The first request sends page 0 and the date label's text as the layout sets it, before
        // any date has been picked.
        loadData(search.getQuery().toString());


        // FLAG_SECURE keeps the window out of screenshots and screen recordings and blanks it in
        // the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Asks for the next page once the last row is visible, but only while no request is in
        // flight and the last page has not yet arrived.
        examHistory_RV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(!isLoading && !isLastPage){
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // Example: 5 visible rows starting at position 15 of 20 gives 5 + 15 >= 20, so
                    // page 1 is requested. findFirstVisibleItemPosition returns -1 when no row is
                    // shown, and the second test excludes that case.
                    if((visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                            firstVisibleItemPosition >= 0){
                        page +=1;
                        loadData(search.getQuery().toString());
                        // Setting this after loadData still works, because Retrofit delivers
                        // callbacks on Android's main thread, so no reply can clear the flag
                        // before this line runs.
                        isLoading = true;
                        circularProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                page = 0;
                // Clearing isLastPage lets scrolling fetch further pages for the new query.
                isLastPage = false;
                loadData(newText);
                circularProgressBar.setVisibility(View.VISIBLE);
                return false;
            }
        });

        // The picker opens on myCalendar's date, which is the current day until a date has been
        // chosen.
        dob.setOnClickListener(v -> {
            new DatePickerDialog(ExamList.this,R.style.MySpinnerDatePickerStyle, (view, year, monthOfYear, dayOfMonth) -> {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                page = 0;
                isLastPage = false;
                // The label must be updated before loadData, because loadData reads the date from
                // dob's text.
                updateLabel();

                loadData(search.getQuery().toString());
                isLoading = true;
                circularProgressBar.setVisibility(View.VISIBLE);
            },myCalendar .get(Calendar.YEAR),myCalendar.get(Calendar.MONTH),myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /**
     * This is an instance field initialised at construction, so it already exists when onCreate's
     * listeners use it, even though it is declared below them.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // The label doubles as the request's date parameter, so this yyyy-MM-dd text is what the
        // server receives. Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dob.setText(sdf.format(myCalendar.getTime()));
    }

    public void loadData(String key){
        // The date filter is whatever text dob currently shows, not myCalendar itself.
        examList_presenter.getHistory(this, key,page,String.valueOf(instituteId),dob.getText().toString());
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onHistorySuccess(ExamHistoryResponse modelResponse) {
        if (modelResponse.getExams() != null){
            // A reply with fewer than 20 rows (for example 12) sets isLastPage, and scrolling then
            // stops requesting.
            if (modelResponse.getExams().size() < 20){
                isLastPage = true;
            }
            // page 0 covers the first load, a new search and a new date, and replaces the rows;
            // later pages append.
            if (page == 0){
                exams_adapter.setListData((ArrayList<ExamModel>) modelResponse.getExams());
            }else {
                exams_adapter.addListData((ArrayList<ExamModel>) modelResponse.getExams());
            }
            countTV.setText(modelResponse.getCount() + " listings");
        }else {

            // A null list on the first page, or while nothing is shown, closes the screen and
            // opens PageNotFound. On a later page with rows already shown, it only ends paging.
            if (page == 0 || exams_adapter.getItemCount() == 0){
                finish();
                startActivity(new Intent(ExamList.this, PageNotFound.class));
            }else {
                isLastPage = true;
            }
        }
        // Runs after every branch that keeps the screen open, so the spinner hides and the next
        // scroll load is allowed.
        circularProgressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onHistoryFailure(String message) {
        // Any failure swaps this screen for ConnectionFail. Calling finish first means back does
        // not return here.
        finish();
        startActivity(new Intent(ExamList.this, ConnectionFail.class));
    }
}
