/*
 * Lets a user assign an audio or video item, identified by con_id from the intent, to students and
 * marks the rows that get assigned. For any type other than TYPE_ASSIGN_PRIVATE, the user must
 * pick a date, then a start time, then an end time. Picking the end time asks AssignPresenter for
 * the student list for that slot, and the answer fills AssignStudentsAdapter. Tapping a row
 * reaches onClickItem, which sends one assign request for that student, and a successful answer
 * marks the row through changeStatus. The institute id comes from the "user_details" preferences
 * and goes into every request with the date and time strings held in fields.
 */
package com.alsavia.myadmin.Institute.VideoClass.AudioVideoAssign;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.AssignVideoResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AudioVideoAssign extends AppCompatActivity implements AssignPresenter.AssignDetailsInterface, View.OnClickListener, AssignPresenter.AssignVideoInterface, AssignStudentsAdapter.ItemClickInterface {


    /**
     * Made visible before end-time loads and before assign requests, and hidden again in each of
     * the four presenter callbacks.
     */
    ProgressBar loadSpinner;
    TextView dateTV, startTimeTV, endTimeTV;
    RecyclerView list;

    /**
     * Holds the picked day and starts at the current moment, so the date dialog first opens on
     * today and later reopens on the last chosen day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener date;

    LinearLayout dateLyt, timesLyt;
    /**
     * Each stays null until picked. The times are 24-hour "HH:mm" strings and the date is
     * "MM/dd/yyyy", as built in updateDate.
     */
    String startTimeString, endTimeString, dateString;
    Button backBtn;

    AssignStudentsAdapter assignStudentsAdapter;
    AssignPresenter assignPresenter;

    /**
     * position is the row of the assign answer being handled, so the assign-success callback knows
     * which row to update.
     * type and con_id are 0 when the intent lacks them.
     */
    int type, con_id, position, institute_id, user_id;

    /**
     * False when the intent lacks the extra, and passed unchanged to both presenter calls.
     */
    boolean isAudio;

    /**
     * These values are compared against type, and only TYPE_ASSIGN_PRIVATE changes the flow here.
     * Any other value just travels in type to the adapter and the presenter.
     */
    public static int TYPE_ASSIGN_TODAY = 1, TYPE_ASSIGN_SPECIAL = 2, TYPE_ASSIGN_PRIVATE = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_video);

        loadSpinner = findViewById(R.id.loadSpinner);
        dateTV = findViewById(R.id.date);
        startTimeTV = findViewById(R.id.startTime);
        endTimeTV = findViewById(R.id.endTime);
        list = findViewById(R.id.list);
        backBtn = findViewById(R.id.backBtn);
        timesLyt = findViewById(R.id.timesLyt);
        dateLyt = findViewById(R.id.dateLyt);

        type = getIntent().getIntExtra("type", 0);
        con_id = getIntent().getIntExtra("con_id", 0);
        isAudio = getIntent().getBooleanExtra("isAudio", false);

        assignPresenter = new AssignPresenter();
        // Starts with no rows, and rows arrive only through onAssignDetailsSuccess. The activity
        // is passed for its callback interfaces, so row taps come back in onClickItem.
        assignStudentsAdapter = new AssignStudentsAdapter(new ArrayList<>(), this, this, this, type);

        SharedPreferences prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        // Both ids default to 0 when the preferences lack them.
        institute_id = prefs.getInt("institute_id", 0);
        user_id = prefs.getInt("user_id", 0);

        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(assignStudentsAdapter);

        // DatePicker months are zero-based like Calendar.MONTH, so i1 is stored unchanged; a
        // picked March arrives as 2.
        date = (datePicker, i, i1, i2) -> {
            myCalendar.set(Calendar.YEAR, i);
            myCalendar.set(Calendar.MONTH, i1);
            myCalendar.set(Calendar.DAY_OF_MONTH, i2);
            updateDate();
        };

        backBtn.setOnClickListener(this);
        dateTV.setOnClickListener(this);
        startTimeTV.setOnClickListener(this);
        endTimeTV.setOnClickListener(this);

        // Private assignments need no date or time, so students are loaded right away
        if (type == TYPE_ASSIGN_PRIVATE) {
            timesLyt.setVisibility(View.GONE);
            dateLyt.setVisibility(View.GONE);
            // Private assignments send null date and times.
            assignPresenter.assignStudents(this,
                    institute_id, con_id, null, null, null, type, isAudio);
        }

    }

    /**
     * Ends the activity, just as backBtn does in onClick.
     */
    public void onClickHome(View view) {
        finish();
    }


    @Override
    public void onAssignDetailsSuccess(AssignVideoResponse assignVideoResponse) {
        // A non-null result list, even an empty one, is handed to the adapter as its rows, while a
        // null list closes this screen and opens PageNotFound. The raw ArrayList cast relies on
        // Gson building List fields as ArrayList.
        loadSpinner.setVisibility(View.GONE);
        if (assignVideoResponse.getAssignVideoResults() != null) {
            assignStudentsAdapter.setListData((ArrayList) assignVideoResponse.getAssignVideoResults());
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onAssignDetailsFailure(String message) {
        // Opens ConnectionFail on top without finishing, so this screen stays underneath, unlike
        // the null-result case.
        loadSpinner.setVisibility(View.GONE);
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Pads to two digits for the time strings: 7 gives "07" and 12 gives "12".
     */
    public String formatZero(int n) {
        if (n >= 10)
            return Integer.toString(n);
        else
            return "0".concat(Integer.toString(n));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backBtn) {
            finish();
        } else if (view.getId() == R.id.date) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            // Days before today are disabled in the picker.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();
        } else if (view.getId() == R.id.startTime) {
            // The gate reads the label that updateDate fills, so a start time can be chosen only
            // after a date.
            if (TextUtils.isEmpty(dateTV.getText().toString())) {
                Toast.makeText(this, "Pick a date", Toast.LENGTH_SHORT).show();
            } else {
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // selectedHour is 0 to 23 even though the dialog shows a 12-hour clock (last
                // argument false), so 2:05 PM becomes "14:05" through formatZero.
                TimePickerDialog mTimePicker = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {
                    startTimeTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_tick_24, 0);
                    startTimeString = formatZero(selectedHour) + ":" + formatZero(selectedMinute);
                    startTimeTV.setText(startTimeString);
                }, hour, minute, false);
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();
            }
        } else if (view.getId() == R.id.endTime) {
            // The end-time dialog opens only after the start-time label has text.
            if (TextUtils.isEmpty(startTimeTV.getText().toString())) {
                Toast.makeText(this, "Choose a start time", Toast.LENGTH_SHORT).show();
            } else {
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker = new TimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {
                    endTimeString = formatZero(selectedHour) + ":" + formatZero(selectedMinute);
                    endTimeTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_tick_24, 0);
                    endTimeTV.setText(endTimeString);

                    // Each end-time pick issues a fresh student-list request for the current slot;
                    // changing only the date or the start time does not reload.
                    loadSpinner.setVisibility(View.VISIBLE);
                    assignPresenter.assignStudents(AudioVideoAssign.this,
                            institute_id, con_id, dateString, startTimeString, endTimeString, type, isAudio);

                }, hour, minute, false);
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();
            }
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale. The same string goes to
     * dateString for requests and to the label that the start-time check reads.
     */
    private void updateDate() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat dateFormat = new SimpleDateFormat(myFormat, Locale.US);
        dateString = dateFormat.format(myCalendar.getTime());

        Log.e("TAG", "updateDate: " + dateString);

        dateTV.setText(dateFormat.format(myCalendar.getTime()));
        dateTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.select_tick_24, 0);
    }


    @Override
    public void onAssignVideoSuccess(CreateExamResponse createExamResponse) {
        // position was set by the per-request callback in onClickItem just before this call, so
        // changeStatus updates the tapped row. A null response leaves every row unchanged and
        // shows a toast instead.
        loadSpinner.setVisibility(View.GONE);
        if (createExamResponse != null) {
            assignStudentsAdapter.changeStatus(position);
        } else {
            Toast.makeText(this, "Not found !", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAssignVideoFailure(String message) {
        // No row status changes on failure; only the spinner is hidden and a toast shown.
        loadSpinner.setVisibility(View.GONE);
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickItem(int student_id, final int position) {
        loadSpinner.setVisibility(View.VISIBLE);
        Log.e("TAG", "onClickItem: " + institute_id + " " + con_id + " " + dateString + " " + startTimeString + " " + endTimeString + " " + type + " " + student_id);
        // Each request keeps the row it was sent for, so answers in any order update their own row.
        assignPresenter.assign(new AssignPresenter.AssignVideoInterface() {
                    @Override
                    public void onAssignVideoSuccess(CreateExamResponse createExamResponse) {
                        AudioVideoAssign.this.position = position;
                        AudioVideoAssign.this.onAssignVideoSuccess(createExamResponse);
                    }

                    @Override
                    public void onAssignVideoFailure(String message) {
                        AudioVideoAssign.this.onAssignVideoFailure(message);
                    }
                },
                institute_id, con_id, dateString, startTimeString, endTimeString, type, student_id, isAudio);
    }
}
