/*
 * Activity form for creating a new exam or, when isCopy is set, copying an existing one. Values
 * come from text inputs, date and time pickers and popup menus into fields, and onClickSubmitExam
 * checks them. It then sends them through ExamsPresenter.createExam or
 * ExamDetailsPresenter.copyExam, with the activity as listener. Choosing batches leaves this
 * activity: setToShared saves the draft to the "exam_details" preferences, the activity finishes
 * and BatchListForAssign starts. When started with isAddExam true, the activity reads batchList
 * and batchNames from the intent and restores the draft with getFromShared. A successful create
 * clears the draft and opens AddExamQuestions with the returned exam id.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class AddExam extends AppCompatActivity implements ExamsPresenter.CreateExamInterface,
        ExamDetailsPresenter.ExamCopyInterface{
    /**
     * Holds the chosen date; the date picker opens at it and updateDate formats it.
     */
    Calendar myCalendar = Calendar.getInstance();
    TextView dateTV,levelTV,batchTV,startTimeTV,endTimeTV,durationTV;
    EditText examName,totalQues,totalMark;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * The submitted values are these strings, not the TextView labels: the date as MM/dd/yyyy and
     * the times as zero-padded 24-hour HH:mm. batchList is only ever set from the intent, so
     * submitting requires a return from the batch screen.
     */
    String dateString,endTimeString,startTimeString,batchList;
    /**
     * isCallback mirrors the "isAddExam" extra, meaning the activity was restarted after batch
     * selection and should restore the draft.
     */
    boolean isCallback = false,isCopy = false;
    Button button;
    ExamsPresenter examsPresenter;
    ExamDetailsPresenter examDetailsPresenter;
    int institute_id,exam_id,user_id;

    /**
     * Codes stored in levelType and sent with the exam; levelType 0 means no level chosen, and
     * submission is blocked.
     */
    public static int LEVEL_DEGREE = 8;
    public static int LEVEL_PLUS_TWO = 6;
    public static int LEVEL_TENTH = 5;
    /**
     * durationType holds the number of the chosen duration menu item, from 5 to 150; 0 means none
     * chosen, and submission is blocked.
     */
    int levelType = 0,durationType = 0;
    String []batchNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam);
        dateTV = (TextView)findViewById(R.id.date);
        startTimeTV = (TextView)findViewById(R.id.startTime);
        endTimeTV = (TextView)findViewById(R.id.endTime);
        batchTV = (TextView)findViewById(R.id.batch);
        durationTV = (TextView)findViewById(R.id.duration);
        levelTV = (TextView)findViewById(R.id.level);
        examName = (EditText)findViewById(R.id.examName);
        totalQues = (EditText)findViewById(R.id.totalQues);
        totalMark = (EditText)findViewById(R.id.totalMark);
        button = (Button)findViewById(R.id.button);
        findViewById(R.id.progress).setVisibility(View.GONE);

        examsPresenter = new ExamsPresenter();
        examDetailsPresenter = new ExamDetailsPresenter();

        // Draft storage that lasts while this activity is finished during batch selection.
        sp = getSharedPreferences("exam_details", MODE_PRIVATE);
        editor = sp.edit();

        SharedPreferences sharedPreferences = getSharedPreferences("user_details",MODE_PRIVATE);
        institute_id = sharedPreferences.getInt("institute_id",0);
        user_id = sharedPreferences.getInt("user_id",0);

        isCallback = getIntent().getBooleanExtra("isAddExam",false);
        isCopy = getIntent().getBooleanExtra("isCopy",false);
        exam_id = getIntent().getIntExtra("exam_id",0);

        // A copy submits directly, while a new exam goes on to question entry after it is created.
        button.setText(isCopy?"Submit":"Add Questions");

        // A copy keeps the source exam's question count: it is filled from the "totalQuest" extra
        // and locked against editing.
        if(isCopy){
            totalQues.setText(getIntent().getStringExtra("totalQuest"));
            totalQues.setFocusable(false);
            totalQues.setEnabled(false);
        }

        if(isCallback){
            batchList = getIntent().getStringExtra("batchList");
            batchNames = getIntent().getStringArrayExtra("batchNames");

            // Arrays.toString gives "[A, B]" and the regex strips the brackets, leaving "A, B";
            // the first setText is replaced at once by the second.
            if(batchNames != null){
                batchTV.setText(Arrays.toString(batchNames));
                batchTV.setText(Arrays.toString(batchNames).replaceAll("\\[|\\]", ""));
            }
            getFromShared();
        } else {
            // Fresh form defaults: today's date, the current time as start and five hours later as
            // end.
            myCalendar = Calendar.getInstance();
            updateDate();
            final Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);
            int mMinute = c.get(Calendar.MINUTE);
            startTimeString = formatZero(mHour) + ":" + formatZero(mMinute);
            startTimeTV.setText(startTimeString);
            // default end time is five hours after the start
            c.add(Calendar.HOUR_OF_DAY,5);
            int endHour  = c.get(Calendar.HOUR_OF_DAY);
            int endMinute  = c.get(Calendar.MINUTE);
            endTimeString = formatZero(endHour) + ":" + formatZero(endMinute);
            endTimeTV.setText(endTimeString);
        }

        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time, not at the previously chosen start. The
                // false argument only sets 12-hour display, and hourOfDay still arrives as 0 to
                // 23.
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddExam.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        startTimeString = formatZero(hourOfDay) + ":" + formatZero(minute);
                        startTimeTV.setText(startTimeString);
                    }
                }, mHour, mMinute, false);
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();
            }
        });

        endTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start picker, but writes endTimeString; nothing checks that the end
                // comes after the start.
                final Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(AddExam.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        endTimeString = formatZero(hourOfDay) + ":" + formatZero(minute);
                        endTimeTV.setText(endTimeString);
                    }
                }, mHour, mMinute, false);
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();
            }
        });

        // Shared by the date dialog: stores the picked day in myCalendar, then refreshes
        // dateString and the label.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }
        };

        dateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(AddExam.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum is just before now, so today stays selectable and earlier days are
                // blocked.
                dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                dialog.show();
            }

        });

        batchTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The draft must be saved before finish() discards this activity's fields.
                setToShared();
                finish();
                // isCopy and exam_id go out with the request so the batch screen can pass them
                // back.
                startActivity(new Intent(getApplicationContext(), BatchListForAssign.class)
                        .putExtra("isAddExam",true)
                        .putExtra("isCopy",isCopy)
                        .putExtra("exam_id",exam_id)
                        .putExtra("isDetails",false));
            }
        });
    }

    public void onClickHome(View view){
        finish();
    }

    /**
     * Locale.US keeps ASCII digits and a fixed pattern: month, day and four-digit year,
     * zero-padded and slash-separated.
     */
    private void updateDate() {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        this.dateString = sdf.format(myCalendar.getTime());
        Log.e("TAG", "updateDate: " + dateString);
        dateTV.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * The label always takes the tapped item's title, while levelType changes only for the three
     * known items.
     */
    public void onClickLevel(View view){
        PopupMenu popup = new PopupMenu(this, levelTV);
        popup.inflate(R.menu.exam_levels);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.degree:
                        levelType = LEVEL_DEGREE;
                        break;
                    case R.id.plusTwo:
                        levelType = LEVEL_PLUS_TWO;
                        break;
                    case R.id.tenth:
                        levelType = LEVEL_TENTH;
                        break;
                }
                levelTV.setText(item.getTitle());
                return false;
            }
        });

        popup.show();
    }

    /**
     * Maps each duration menu item to its number; an item not listed leaves durationType unchanged
     * but still updates the label.
     */
    public void onClickDuration(View view){
        PopupMenu popup = new PopupMenu(this, durationTV);
        popup.inflate(R.menu.exam_durations);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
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
                    case R.id.m40:
                        durationType = 40;
                        break;
                }
                durationTV.setText(item.getTitle());
                return false;
            }
        });
        popup.show();
    }

    /**
     * Restores both the labels and the values behind them. dateString is read from the saved label
     * text, which has the same MM/dd/yyyy form. myCalendar is not restored, so the date picker
     * then opens at today.
     */
    public void getFromShared(){
        examName.setText(sp.getString("examName",null));
        levelTV.setText(sp.getString("level",null));
        startTimeTV.setText(sp.getString("startTime",null));
        endTimeTV.setText(sp.getString("endTime",null));
        totalQues.setText(sp.getString("totalQues",null));
        totalMark.setText(sp.getString("totalMark",null));
        durationTV.setText(sp.getString("duration",null));
        dateTV.setText(sp.getString("date",null));
        dateString = sp.getString("date",null);
        startTimeString = sp.getString("startTime",null);
        endTimeString = sp.getString("endTime",null);
        levelType = sp.getInt("levelType",0);
        durationType = sp.getInt("durationType",0);
    }

    /**
     * commit() writes synchronously, so the draft is stored before finish() and the next activity
     * start.
     */
    public void setToShared(){
        editor.putString("examName",examName.getText().toString());
        editor.putString("level",levelTV.getText().toString());
        editor.putString("startTime",startTimeTV.getText().toString());
        editor.putString("endTime",endTimeTV.getText().toString());
        editor.putString("totalQues",totalQues.getText().toString());
        editor.putString("totalMark",totalMark.getText().toString());
        editor.putString("duration",durationTV.getText().toString());
        editor.putString("date",dateTV.getText().toString());
        editor.putInt("levelType",levelType);
        editor.putInt("durationType",durationType);
        editor.commit();
    }

    /**
     * Hides progress, clears the draft with apply() and leaves for the next screen.
     */
    @Override
    public void onCreateSuccess(CreateExamResponse requestModel) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        editor.clear().apply();
        if(isCopy){
            finish();
        } else {
            finish();
            // The new exam's id from the response tells AddExamQuestions which exam to fill.
            startActivity(new Intent(AddExam.this,AddExamQuestions.class).putExtra("exam_id",requestModel.getExam_id()));
        }
    }

    /**
     * The draft stays in preferences because only success clears it.
     */
    @Override
    public void onCreateFailure(String string) {
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    public void onClickSubmitExam(View view){
        // Every listed value must be set. Empty text, a zero level or duration, or a null string
        // blocks the send; totalMark is not part of the check.
        if(examName.getText().toString().matches("") || levelType == 0 || batchList == null ||
                dateString == null ||  endTimeString == null || startTimeString == null || durationType == 0|| totalQues.getText().toString().isEmpty()){
            Toast.makeText(this, "Please enter all data", Toast.LENGTH_SHORT).show();
        } else {
            // Progress stays visible until a callback hides it or finishes the activity.
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            if(isCopy){
                examDetailsPresenter.copyExam(AddExam.this,user_id,institute_id, exam_id, examName.getText().toString()
                        , levelType, batchList, dateString, startTimeString, durationType, endTimeString, totalQues.getText().toString());
            } else {
                examsPresenter.createExam(this,institute_id,examName.getText().toString(),user_id
                        , levelType, batchList, dateString, startTimeString, durationType, endTimeString, totalQues.getText().toString());
            }
        }
    }

    /**
     * Pads single digits to two characters: 7 gives "07" and 12 gives "12".
     */
    public String formatZero(int value){
        return value >= 10 ? Integer.toString(value) : "0" + Integer.toString(value);
    }

    @Override
    public void onCopySuccess(DeleteStudentResponse responseBody) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Exam Created", Toast.LENGTH_SHORT).show();
        finish();
    }


    @Override
    public void onCopyFailure(String string) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
    }
}
