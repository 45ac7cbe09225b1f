/*
 * Shows a paged, searchable grid of students for one chosen date and batch, and lets the user flip
 * each student between present and absent. The user picks a date with a date picker and a batch
 * through AttendanceBatch (request code 5); each new selection, a search submit, or scrolling to
 * the bottom calls loadData, which asks AttendancePresenter for one page identified by row.
 * Replies come back through the presenter's callback interfaces: list pages are appended to
 * AttendanceAdapter, and the present, absent and total counts are taken from the server and then
 * adjusted locally after each successful mark. The fields row, isLoading, isLastPage, date, batch
 * and search are shared between these callbacks and are reset together whenever the filter
 * changes.
 */
package com.alsavia.myadmin.Attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Login;
import com.alsavia.myadmin.Models.AttendanceResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.InstituteResponse;
import com.alsavia.myadmin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Attendance extends AppCompatActivity implements AttendanceAdapter.AttendanceListener,
        AttendancePresenter.AttendanceInterface, AttendancePresenter.MarkAttendanceInterface,
        AttendancePresenter.AttendanceHomeInterface {
    ProgressBar circularProgressBar;
    TextView fetching,dateTV,batchTV, presentTV, absentTV, totalTV ;
    EditText searchET;
    ImageButton menu;
    RecyclerView recyclerView;
    AttendanceAdapter attendanceAdapter;
    RelativeLayout dateLyt,batchLyt;
    AttendancePresenter attendancePresenter;
    LinearLayout main;
    /**
     * Starts at the current day and keeps the last picked day, so it also seeds the picker and
     * reopening it shows the previous choice.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * row is the zero-based page index sent to the server, and batch 0 means no batch chosen yet.
     * position and updatingStatus hold the one pending toggle between onClickAttendance and
     * onMarkingSuccess.
     */
    int institute_id,row=0, batch=0, absent,present,total, position,updatingStatus;
    /**
     * date holds the server form yyyy-MM-dd and stays null until a day is picked; a null search
     * means no name filter.
     */
    String date=null,search=null;
    /**
     * isLoading blocks further page requests while one is in flight; isLastPage stops paging once
     * a short or empty page has arrived.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Status codes sent to the server by markAttendance and compared against each student's
     * current status.
     */
    public static final int PRESENT = 1;
    public static final int ABSENT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        circularProgressBar = findViewById(R.id.progress);
        fetching = findViewById(R.id.fetching);
        menu = findViewById(R.id.menu);
        recyclerView = findViewById(R.id.recyclerView);
        dateTV = findViewById(R.id.date);
        batchTV = findViewById(R.id.batch);
        dateLyt = findViewById(R.id.dateLyt);
        batchLyt = findViewById(R.id.batchLyt);
        presentTV = findViewById(R.id.present);
        absentTV = findViewById(R.id.absent);
        totalTV = findViewById(R.id.totalStudents);
        searchET = findViewById(R.id.search);
        main = findViewById(R.id.main);

        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        // The institute id saved at login is sent with every request; it is 0 if the preference is
        // missing.
        institute_id = sp.getInt("institute_id", 0);

        attendancePresenter = new AttendancePresenter();
        attendanceAdapter = new AttendanceAdapter(new ArrayList<>(),
                Attendance.this, Attendance.this );
        recyclerView.setLayoutManager(new GridLayoutManager(Attendance.this, 3));
        recyclerView.setAdapter(attendanceAdapter);
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The scroll view is at its very bottom when scrollY equals the content height
                // minus the viewport height. For example, content of 2400 px in a 1600 px view
                // triggers at scrollY 800.
                if(scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if(!isLoading && !isLastPage) {
                        // The page index advances before the request, and isLoading is then raised
                        // so that further bottom scroll events don't request again until
                        // onAttendanceListSuccess clears it.
                        row++;
                        loadData(search);
                        isLoading = true;
                    }
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning false for other
                // actions leaves them to the default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //date and batch already selected.
                    if(batch != 0 && date != null){
                        // A new search restarts paging at page 0 and empties the grid before the
                        // first matching page arrives.
                        row = 0;
                        isLastPage = false;
                        if(!searchET.getText().toString().isEmpty()) {
                            circularProgressBar.setVisibility(View.VISIBLE);
                            fetching.setVisibility(View.GONE);
                            attendanceAdapter.removeListData();
                            search = searchET.getText().toString();
                            loadData(search);
                        }
                        else {
                            // Submitting empty text clears the filter, so the whole batch is
                            // loaded again from page 0.
                            attendanceAdapter.removeListData();
                            search = null;
                            loadData(null);
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(), "Choose Date/Batch", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        //status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            // Dark status bar icons on the white background.
            getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //listener for the date picker
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };

        dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Attendance.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Requests the institute info when the screen opens; its success handler ignores the data
        // and only reveals the main layout.
        loadDataHome();

    }

    /**
     * Formats the picked day twice, with Locale.US so month names and digits don't change with the
     * device language. For example, the 7th of March gives yyyy-03-07 for the server and 07 Mar
     * yyyy on screen.
     */
    private void updateDate() {
        String myFormat = "yyyy-MM-dd";
        String myFormat2 = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
        date = sdf.format(myCalendar.getTime());
        dateTV.setText(sdf2.format(myCalendar.getTime()));
        // The list reloads only when a batch is already chosen; otherwise the new date is used
        // once onActivityResult sets a batch.
        if(batch != 0){
            row = 0;
            isLastPage = false;
            attendanceAdapter.removeListData();
            loadData(search);
        }
    }

    /**
     * Sends the current date, batch and row fields with the given search; the reply arrives in
     * onAttendanceListSuccess or onAttendanceListFailure.
     */
    void loadData(String search){
        circularProgressBar.setVisibility(View.VISIBLE);
        fetching.setVisibility(View.GONE);
        attendancePresenter.getAttendance( this,
                institute_id, date, batch, row, search);
    }

    void loadDataHome(){
        attendancePresenter.getAttendanceHome( this,
                        institute_id);
    }

    public void onClickFilter(View view) {
        finish();
    }

    private void logout() {
        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        sp.edit().clear().apply();
        startActivity(new Intent(Attendance.this, Login.class));
        finishAffinity();
    }

    /**
     * A present student is set to ABSENT and any other status to PRESENT. position and
     * updatingStatus are kept so that onMarkingSuccess can update that cell; a second tap before
     * the first reply overwrites them.
     */
    @Override
    public void onClickAttendance(int student_id, int present, int position) {
        this.position = position;
        circularProgressBar.setVisibility(View.VISIBLE);
        if(present == PRESENT){
            updatingStatus = ABSENT;
        }
        else{
            updatingStatus = PRESENT;
        }
        attendancePresenter.markAttendance( this,
                institute_id, date, student_id, updatingStatus);
    }

    public void onClickBatch(View view) {
        // A date is required before a batch can be chosen, so the reload in onActivityResult
        // always has a date to send.
        if(date == null || TextUtils.isEmpty(date)){
            Toast.makeText(this, "Pick a date first", Toast.LENGTH_SHORT).show();
        }else {
            startActivityForResult(new Intent(Attendance.this,
                    AttendanceBatch.class), 5);
        }
    }


    @Override
    public void onAttendanceListSuccess(AttendanceResponse response) {
        if (response.getResult() != null){
            fetching.setVisibility(View.GONE);
            main.setVisibility(View.VISIBLE);
            // A page with fewer than 20 rows is taken as the last. For example, 45 students arrive
            // as 20, 20 and 5, and the 5-row page sets isLastPage.
            if(response.getResult().size() < 20){
                isLastPage = true;
            }
            attendanceAdapter.addListData(response.getResult());
        }
        else {
            // A null result on the first page means the batch has no students. On a later page it
            // means the previous page ended the list exactly, as when 40 students give two full
            // pages and then a null third.
            if(attendanceAdapter.getItemCount() == 0){
                fetching.setText("No Students Found");
                fetching.setVisibility(View.VISIBLE);
            }
            else{
                isLastPage = true;
            }
        }
        circularProgressBar.setVisibility(View.GONE);
        isLoading = false;
        // The counts are replaced from the server on every page, which also discards any local
        // adjustments made by onMarkingSuccess.
        total = response.getTotalCount();
        present = response.getPresentCount();
        absent = response.getAbsentCount();
        setCount();
    }

    @Override
    public void onAttendanceListFailure(String message) {
        circularProgressBar.setVisibility(View.GONE);
        // finish does not stop the startActivity that follows it, so ConnectionFail replaces this
        // screen.
        finish();
        startActivity(new Intent(Attendance.this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the batch picker's request code and only when a result intent came back;
        // closing the picker with no result keeps the current batch.
        if(requestCode == 5 && data != null){
            batchTV.setText(data.getStringExtra("batch_name"));
            // A missing batch_id gives 0, which leaves the screen with no batch chosen.
            batch = data.getIntExtra("batch_id", 0);
            row = 0;
            isLastPage = false;
            attendanceAdapter.removeListData();
            loadData(search);
        }
    }

    @Override
    public void onMarkingSuccess(CreateExamResponse response) {
        circularProgressBar.setVisibility(View.GONE);
        // The toggle is applied locally instead of reloading the page, and the counts move by one;
        // for example, 12 present and 8 absent become 13 and 7 after marking a student present.
        attendanceAdapter.updateAttendance(position, updatingStatus);
        if(updatingStatus == PRESENT){
            present ++;
            absent --;
        }
        else{
            present --;
            absent ++;
        }
        setCount();
    }

    @Override
    public void onMarkingFailure(String message) {
        circularProgressBar.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the three counters held in the fields to their labels, without changing any of them.
     */
    void setCount(){
        presentTV.setText(String.valueOf(present));
        absentTV.setText(String.valueOf(absent));
        totalTV.setText(String.valueOf(total));
    }

    @Override
    public void onHomeSuccess(InstituteResponse response) {
        circularProgressBar.setVisibility(View.GONE);
        main.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHomeFailure(String message) {
    circularProgressBar.setVisibility(View.GONE);
    }
}
