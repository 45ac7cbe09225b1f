/*
 * Edits an existing exam. A fresh open asks ExamDetailsPresenter to load exam_id, and
 * onEditSuccess fills the form, converts the server date and times into display and API formats,
 * turns the batches into a JSON string and maps duration and level into numeric codes. The form is
 * mirrored in the "exam_details" preferences, so choosing batches can finish this activity and
 * restore it when it is started again with isEditExam set. Submitting sends the API-format fields
 * through updateExam. Success clears the preferences and routes on qStatus.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.EditExamResponse;
import com.alsavia.myadmin.Models.SelectedBatchList;
import com.alsavia.myadmin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EditExam extends AppCompatActivity implements ExamDetailsPresenter.EditExamInterface, ExamDetailsPresenter.UpdateExamInterface {

    TextView dateTV, startTimeTV, endTimeTV, batchTV, durationTV, levelTV;
    EditText examName, totalQues, totalMark;
    int exam_id, user_id, institute_id;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * JSON text of the selected batches as sent to updateExam; built by Gson on load, or taken
     * from the intent on the return from batch selection.
     */
    String batchList;
    String[] batchNames;
    boolean isCallback = false;
    /**
     * Numeric codes sent to the API: levelType holds an AddExam level constant, durationType holds
     * minutes; both stay 0 until loaded or picked.
     */
    int levelType = 0, durationType = 0;
    /**
     * Starts at the current moment, so the first date picker opens on today, then keeps the last
     * picked day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * dateString (MM/dd/yyyy) and the HH:mm time strings are what submit sends; the labels may
     * show other text, e.g. the loaded date as "dd MMM".
     */
    String dateString = null;
    String endTimeString = null;
    String startTimeString = null;
    ExamDetailsPresenter examDetailsPresenter;
    /**
     * Read from the intent and handed to updateExam unchanged.
     */
    String time2, endTime2;
    /**
     * 1 sends the user to the exam list after an update; any other value opens question entry for
     * the exam.
     */
    int qStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_exam);

        dateTV = findViewById(R.id.date);
        startTimeTV = findViewById(R.id.startTime);
        endTimeTV = findViewById(R.id.endTime);
        batchTV = findViewById(R.id.batch);
        durationTV = findViewById(R.id.duration);
        levelTV = findViewById(R.id.level);
        examName = findViewById(R.id.examName);
        totalQues = findViewById(R.id.totalQues);
        totalMark = findViewById(R.id.totalMark);

        examDetailsPresenter = new ExamDetailsPresenter();

        // Carries the form across the trip to batch selection, since this instance is finished
        // before that screen opens.
        sp = getSharedPreferences("exam_details", MODE_PRIVATE);
        editor = sp.edit();

        SharedPreferences userDetails = getSharedPreferences("user_details", MODE_PRIVATE);
        // Missing ids fall back to 0.
        institute_id = userDetails.getInt("institute_id", 0);
        user_id = userDetails.getInt("user_id", 0);

        isCallback = getIntent().getBooleanExtra("isEditExam", false);
        exam_id = getIntent().getIntExtra("exam_id", 0);
        qStatus = getIntent().getIntExtra("qStatus",0);
        time2 = getIntent().getStringExtra("time2");
        endTime2 = getIntent().getStringExtra("endTime2");

        // Returning from batch selection: restore the form from shared preferences instead of reloading
        if (isCallback){

            findViewById(R.id.progress).setVisibility(View.GONE);

            batchList = getIntent().getStringExtra("batchList");
            batchNames = getIntent().getStringArrayExtra("batchNames");

            // Arrays.toString gives text such as "[A, B]"; the regex strips the brackets, leaving
            // "A, B", which replaces the first setText.
            if(batchNames != null){
                batchTV.setText(Arrays.toString(batchNames));
                String bList = Arrays.toString(batchNames).replaceAll("\\[|\\]", "");
                batchTV.setText(bList);
            }

            // These are the API-format values that setToShared stored (loaded or picked) before
            // leaving for batch selection, and they are what submit sends.
            endTimeString = sp.getString("endTime", null);
            startTimeString = sp.getString("startTime", null);
            dateString = sp.getString("date", null);

            // Also restores exam_id, keeping the intent's value when the preference is absent.
            getFromShared();

        }else examDetailsPresenter.editExam(this, exam_id);



        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar mcurrentTime = Calendar.getInstance();
                // The picker opens at the current clock time, not at the exam's stored time, and
                // shows a 12-hour dial (false).
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditExam.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        // selectedHour is 0–23 whatever the dial shows, so 9:05 PM becomes "21:05"
                        // and 9:05 AM becomes "09:05".
                        startTimeString = formatZero(selectedHour) + ":" + formatZero(selectedMinute);
                        startTimeTV.setText(startTimeString);

                    }
                }, hour, minute, false);

                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();

            }
        });

        endTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditExam.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                        endTimeString = formatZero(selectedHour) + ":" + formatZero(selectedMinute);
                        endTimeTV.setText(endTimeString);

                    }
                }, hour, minute, false);

                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();

            }
        });


        // Shared by every date picker this screen opens; writing into myCalendar makes the next
        // picker reopen on the chosen day.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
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

                DatePickerDialog datePicker = new DatePickerDialog(EditExam.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked.
                datePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePicker.show();

            }
        });

        batchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The form must be saved before finish(), because the restore path in onCreate
                // reads it back from preferences.
                setToShared();
                finish();
                // isEditExam and exam_id tell the batch screen which exam is being edited.
                startActivity(new Intent(getApplicationContext(), BatchListForAssign.class).putExtra("isEditExam", true).putExtra("isDetails", false).putExtra("exam_id", exam_id));

            }
        });
    }

    public void onClickHome(View view) {
        finish();
    }

    private void updateDate() {

        // Same pattern as dateForApi, so a picked date and a loaded date reach the API in one
        // shape; unlike a loaded date, a picked one is also shown in this form.
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateString = sdf.format(myCalendar.getTime());
        Log.e("TAG", "updateDate: " + dateString);

        dateTV.setText(sdf.format(myCalendar.getTime()));
    }

    public void onClickLevel(View view) {

        PopupMenu popup = new PopupMenu(this, levelTV);
        popup.inflate(R.menu.exam_levels);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // An id outside these cases keeps the previous levelType but still changes the
                // label.
                switch (item.getItemId()) {

                    case R.id.tenth:
                        levelType = AddExam.LEVEL_TENTH;
                        break;
                    case R.id.plusTwo:
                        levelType = AddExam.LEVEL_PLUS_TWO;
                        break;
                    case R.id.degree:
                        levelType = AddExam.LEVEL_DEGREE;
                        break;

                }

                levelTV.setText(item.getTitle());

                return false;
            }
        });

        popup.show();
    }

    public void onClickDuration(View view) {

        PopupMenu popup = new PopupMenu(this, durationTV);
        popup.inflate(R.menu.exam_durations);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Each item maps to its minutes, e.g. m45 gives 45; the label shows the menu title
                // while durationType holds the number.
                switch (item.getItemId()) {

                    case R.id.m5:
                        durationType = 5;
                        break;
                    case R.id.m10:
                        durationType = 10;
                        break;
                    case R.id.m15:
                        durationType = 15;
                        break;
                    case R.id.m20:
                        durationType = 20;
                        break;
                    case R.id.m30:
                        durationType = 30;
                        break;
                    case R.id.m40:
                        durationType = 40;
                        break;
                    case R.id.m45:
                        durationType = 45;
                        break;
                    case R.id.m60:
                        durationType = 60;
                        break;
                    case R.id.m75:
                        durationType = 75;
                        break;
                    case R.id.m90:
                        durationType = 90;
                        break;
                    case R.id.m120:
                        durationType = 120;
                        break;
                    case R.id.m150:
                        durationType = 150;
                        break;


                }

                durationTV.setText(item.getTitle());

                return false;
            }
        });

        popup.show();
    }

    /**
     * Labels get stored label text, except date and times, which get the API strings setToShared
     * stored, so a restored date reads MM/dd/yyyy instead of "dd MMM".
     */
    public void getFromShared() {

        examName.setText(sp.getString("examName", null));
        levelTV.setText(sp.getString("level", null));
        startTimeTV.setText(sp.getString("startTime", null));
        endTimeTV.setText(sp.getString("endTime", null));
        totalQues.setText(sp.getString("totalQues", null));
        totalMark.setText(sp.getString("totalMark", null));
        durationTV.setText(sp.getString("duration", null));
        dateTV.setText(sp.getString("date", null));
        levelType = sp.getInt("levelType", 0);
        durationType = sp.getInt("durationType", 0);
        exam_id = sp.getInt("exam_id", exam_id);
    }

    /**
     * commit writes synchronously, so the values are stored before batchTV's handler finishes this
     * activity and opens the next one.
     */
    public void setToShared() {

        editor.putString("examName", examName.getText().toString());
        editor.putString("level", levelTV.getText().toString());
        editor.putString("totalQues", totalQues.getText().toString());
        editor.putString("totalMark", totalMark.getText().toString());
        editor.putString("duration", durationTV.getText().toString());
        editor.putString("date", dateString);
        editor.putString("startTime", startTimeString);
        editor.putString("endTime", endTimeString);

        editor.putInt("levelType", levelType);
        editor.putInt("durationType", durationType);
        editor.putInt("exam_id", exam_id);
        editor.commit();
    }

    public void onClickSubmitExam(View view) {

        Log.e("TAG", "onClickSubmitExam: exam_id: "+exam_id+"inst: "+institute_id+" name: "+examName.getText().toString()+" user_id: "+user_id+" level: "+levelType+" batch: "+batchList+" date: "+dateString+" start: "+startTimeString+" end: "+endTimeString+" duration: "+durationType+" totalQ: "+totalQues.getText().toString()+" time2: "+time2+" endTime2: "+endTime2);
        // Sends the current fields in one call; the result returns through onUpdateSuccess or
        // onUpdateFailure.
        examDetailsPresenter.updateExam(this, exam_id, institute_id, examName.getText().toString(), user_id, levelType, batchList, dateString, startTimeString, durationType, endTimeString, totalQues.getText().toString(),time2,endTime2);
    }

    /**
     * Pads single digits to two characters: 7 gives "07", 12 gives "12".
     */
    public String formatZero(int i) {

        if (i >= 10) return Integer.toString(i);
        else return "0" + Integer.toString(i);
    }

    @Override
    public void onEditSuccess(EditExamResponse response) {

        findViewById(R.id.progress).setVisibility(View.GONE);

        examName.setText(response.getEditExamResult().getName());

        batchTV.setText(response.getEditExamResult().getBatch());

        // Server times arrive as HH:mm:ss and are cut to HH:mm, e.g. "14:30:00" becomes "14:30",
        // the same text used for the label and the API field.
        startTimeTV.setText(formatTime(response.getEditExamResult().getTime()));
        endTimeTV.setText(formatTime(response.getEditExamResult().getEndtime()));

        totalQues.setText(response.getEditExamResult().getTotal_qus());
        totalMark.setText(response.getEditExamResult().getTotal_qus());

        durationTV.setText((response.getEditExamResult()).getDuration());
        // The server date is yyyy-MM-dd; it is shown as "dd MMM" but kept as MM/dd/yyyy for the
        // API.
        dateTV.setText(formatDate(response.getEditExamResult().getDate()));

        endTimeString = formatTime(response.getEditExamResult().getEndtime());
        startTimeString = formatTime(response.getEditExamResult().getTime());
        dateString = dateForApi(response.getEditExamResult().getDate());

        Log.e("TAG", "onEditSuccess: date: " + dateString);

        // These puts are only staged; setToShared at the end writes the same keys again and
        // commits.
        editor.putString("date", dateString);
        editor.putString("startTime", startTimeString);
        editor.putString("endTime", endTimeString);

        ArrayList<SelectedBatchList> batchList1 = (ArrayList<SelectedBatchList>) response.getSelectedBatchList();
        String[] mStringArray = new String[batchList1.size()];
        for (int i = 0; i < batchList1.size(); i++) {
            mStringArray[i] = batchList1.get(i).getBatch_name();

        }

        Gson gson = new GsonBuilder().create();
        // Serialising the loaded batches lets an untouched batch selection be resent as it was
        // loaded.
        this.batchList = gson.toJson(batchList1);

        // Duration arrives as text; an unlisted value leaves durationType as it was, while the
        // label still shows the server text.
        switch (response.getEditExamResult().getDuration()){

            case "5":
                durationType = 5;
                break;
            case "10":
                durationType = 10;
                break;
            case "15":
                durationType = 15;
                break;
            case "20":
                durationType = 20;
                break;
            case "30":
                durationType = 30;
                break;
            case "40":
                durationType = 40;
                break;
            case "45":
                durationType = 45;
                break;
            case "60":
                durationType = 60;
                break;
            case "75":
                durationType = 75;
                break;
            case "90":
                durationType = 90;
                break;
            case "120":
                durationType = 120;
                break;
            case "150":
                durationType = 150;
                break;

        }

        // Server level ids 5, 6 and 8 map to the AddExam constants and their labels; any other id
        // leaves levelType and the label unchanged.
        switch (response.getEditExamResult().getLevel_id()){

            case 5:
                levelType = AddExam.LEVEL_TENTH ;
                levelTV.setText("Tenth");
                break;
            case 6:
                levelType = AddExam.LEVEL_PLUS_TWO ;
                levelTV.setText("Plus Two");
                break;
            case 8:
                levelType = AddExam.LEVEL_DEGREE ;
                levelTV.setText("Degree");
                break;

        }

        // Snapshots the loaded form so a trip to batch selection can restore it.
        setToShared();

    }

    @Override
    public void onEditFailure(String message) {

        // Finishing first keeps Back from returning to an empty, unloaded form.
        finish();
        startActivity(new Intent( this , ConnectionFail.class ));

    }

    /**
     * null gives "", and text that does not parse as yyyy-MM-dd is returned unchanged; the month
     * name follows the device locale.
     */
    private String formatDate(String s) {

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat = new SimpleDateFormat("dd MMM");
        if (s == null) {
            return "";
        }
        try {
            date = formatter.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return s;
        }

        return dateFormat.format(date);

    }

    /**
     * Same null and parse-failure handling as formatDate, but the output is MM/dd/yyyy.
     */
    private String dateForApi(String s) {

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        if (s == null) {
            return "";
        }
        try {
            date = formatter.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return s;
        }

        return dateFormat.format(date);

    }

    /**
     * Same null and parse-failure handling, turning HH:mm:ss into HH:mm.
     */
    private String formatTime(String s) {

        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        if (s == null) {
            return "";
        }
        try {
            date = formatter.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            return s;
        }

        return dateFormat.format(date);

    }

    @Override
    public void onUpdateSuccess(CreateExamResponse response) {

        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        // Clearing keeps a later edit from restoring this exam's values.
        editor.clear().apply();

        if(qStatus == 1){
            finish();
            startActivity(new Intent(this , ExamsList.class));
        }else {

            startActivity(new Intent(this, AddExamQuestions.class)
                    .putExtra("exam_id", response.getExam_id()));
        }

    }

    @Override
    public void onUpdateFailure(String message) {
        Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
    }


}
