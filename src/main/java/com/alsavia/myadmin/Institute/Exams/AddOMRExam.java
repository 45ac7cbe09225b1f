/*
 * Collects the details of an OMR exam (name, level, batches, date, start and end time, type and
 * physical mode) and submits them, either as a new exam through ExamsPresenter or, when started
 * with isCopy, as a copy of exam_id through ExamDetailsPresenter. Choosing batches leaves the
 * screen: setToShared saves the form to the exam_details preferences, the activity finishes and
 * BatchListForAssign starts with isAddExam true. When this screen starts with isAddExam true,
 * onCreate reads batchList and batchNames from the extras and getFromShared refills the rest of
 * the form. The presenters answer through the create and copy callbacks.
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

public class AddOMRExam extends AppCompatActivity implements ExamsPresenter.CreateExamInterface, ExamDetailsPresenter.ExamCopyInterface {
    /**
     * Holds the chosen exam date; the date picker opens on it and updateDate formats it.
     */
    Calendar myCalendar = Calendar.getInstance();
    TextView batchTV, dateTV, startTimeTV, endTimeTV, levelTV, typeTV,physicalTypeTV;
    EditText examName;
    /**
     * Level codes sent as levelType; 0 means no level has been chosen, and onClickSubmitExam
     * rejects it.
     */
    public static int LEVEL_PLUS_TWO = 6, LEVEL_TENTH = 5, LEVEL_DEGREE = 8;
    /**
     * examType stays 0 until a type is picked from the menu, and 0 blocks submission.
     */
    int levelType = 0, examType = 0;
    String[] batchNames;
    EditText totalMark;
    Button button;
    /**
     * dateString, startTimeString and endTimeString are the values actually sent; batchList is set
     * only from the intent extras when the screen starts with isAddExam, so a form that never went
     * through batch selection cannot pass validation.
     */
    String dateString = null, endTimeString = null, startTimeString = null, batchList;
    /**
     * editor and sp both use the exam_details file, which carries the form across the trip to the
     * batch picker.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    ExamsPresenter examsPresenter;
    int institute_id, user_id, exam_id;
    /**
     * isCallback is true when the screen starts with isAddExam; isCopy makes submit send a copy
     * request instead of a create.
     */
    boolean isCallback=false, isCopy=false;
    /**
     * Physical mode code: "1" for both, "2" for online, "3" for offline; it is null until chosen
     * or restored.
     */
    String physicalType;

    ExamDetailsPresenter examDetailsPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_omr_exam);

        dateTV = findViewById(R.id.date);
        startTimeTV = findViewById(R.id.startTime);
        endTimeTV = findViewById(R.id.endTime);
        batchTV = findViewById(R.id.batch);
        physicalTypeTV = findViewById(R.id.physicalTypeTV);
        typeTV = findViewById(R.id.typeTV);
        levelTV = findViewById(R.id.level);
        examName = findViewById(R.id.examName);
        totalMark = findViewById(R.id.totalMark);
        button = findViewById(R.id.button);

        // The progress view stays hidden until a submit request is sent.
        findViewById(R.id.progress).setVisibility(View.GONE);

        examsPresenter = new ExamsPresenter();
        examDetailsPresenter = new ExamDetailsPresenter();

        sp = getSharedPreferences("exam_details", MODE_PRIVATE);
        editor = sp.edit();

        // The institute and user ids come from user_details; a missing key gives 0.
        SharedPreferences sp1 = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sp1.getInt("institute_id", 0);
        user_id = sp1.getInt("user_id", 0);

        isCallback = getIntent().getBooleanExtra("isAddExam",false);
        isCopy = getIntent().getBooleanExtra("isCopy",false);
        // exam_id is the exam to copy when isCopy is set; it is passed to the batch picker along
        // with isCopy so both can come back in the extras.
        exam_id = getIntent().getIntExtra("exam_id",0);

        // On return from batch selection the batches come from the extras and the rest from
        // preferences; otherwise the form is prefilled with today and a window from now to five
        // hours later.
        if(isCallback){
            batchList = getIntent().getStringExtra("batchList");
            batchNames = getIntent().getStringArrayExtra("batchNames");
            if(batchNames!=null) {
                batchTV.setText(Arrays.toString(batchNames));
                // Strips the brackets that Arrays.toString adds, so [A, B] shows as "A, B".
                batchTV.setText(Arrays.toString(batchNames).replaceAll("\\[|\\]", ""));
            }

            getFromShared();

        }else {
            myCalendar = Calendar.getInstance();
            updateDate();

            Calendar c = Calendar.getInstance();
            int hours = c.get(Calendar.HOUR_OF_DAY);
            int minutes = c.get(Calendar.MINUTE);

            // Times are kept as 24-hour HH:mm text, so 9:05 becomes "09:05".
            startTimeString = formatZero(hours) + ":" + formatZero(minutes);

            startTimeTV.setText(startTimeString);

            // The default end time is five hours after now; HOUR_OF_DAY wraps past midnight, so
            // 22:30 gives "03:30".
            c.add(Calendar.HOUR_OF_DAY, 5);

            hours = c.get(Calendar.HOUR_OF_DAY);
            minutes = c.get(Calendar.MINUTE);

            endTimeString = formatZero(hours) + ":" + formatZero(minutes);

            endTimeTV.setText(endTimeString);
        }

        startTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                // The picked hour and minute are stored as 24-hour HH:mm text even though the
                // dialog shows 12-hour mode.
                TimePickerDialog mTimePicker = new TimePickerDialog(AddOMRExam.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                        startTimeString = formatZero(hourOfDay)+":"+formatZero(minuteOfHour);
                        startTimeTV.setText(startTimeString);
                    }
                }, hour, minute, false);//No 24 hour time
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();

            }
        });
        endTimeTV.setOnClickListener(view -> {
            Calendar mcurrentTime = Calendar.getInstance();
            int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
            int minute = mcurrentTime.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;


            // Same as the start time picker, but writes endTimeString and its label.
            mTimePicker = new TimePickerDialog(AddOMRExam.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minuteOfHour) {
                    endTimeString = formatZero(hourOfDay)+":"+formatZero(minuteOfHour);
                    endTimeTV.setText(endTimeString);
                }
            }, hour, minute, false);//No 24 hour time

            mTimePicker.setTitle("Select End Time");

            mTimePicker.show();

        });
        // Writes the picked day into myCalendar and reformats it, so reopening the dialog starts
        // on that day.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();
            }

        };
        dateTV.setOnClickListener(view -> {
            // The dialog opens on myCalendar, and the minimum date of now minus one second keeps
            // days before today from being picked.
            DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));

            //Restricting Date selection
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            dialog.show();
        });

        // The form is saved before finishing so it can be restored when this screen starts again
        // with isAddExam; the extras also carry isCopy, exam_id and isOMR.
        batchTV.setOnClickListener(view -> {
            setToShared();
            finish();
            startActivity(new Intent(getApplicationContext(), BatchListForAssign.class).putExtra("isAddExam", true)
                    .putExtra("isCopy", isCopy)
                    .putExtra("exam_id", exam_id).putExtra("isDetails", false)
                    .putExtra("isOMR", true));
        });

    }

    /**
     * Closes the screen without saving the form.
     */
    public void onClickHome(View view) {
        finish();
    }

    /**
     * MM/dd/yyyy with Locale.US keeps the digits and order fixed whatever the device locale; the
     * same text goes to the label and to dateString, so a date read back from the saved label in
     * getFromShared has the format that is sent.
     */
    private void updateDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        dateString = sdf.format(myCalendar.getTime());
        Log.e("TAG", "updateDate: " + dateString);
        dateTV.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Maps the chosen menu item to a level code; the label takes the item title even for an item
     * the switch does not match, and levelType then keeps its old value.
     */
    public void onClickLevel(View view) {

        PopupMenu popupMenu=new PopupMenu(AddOMRExam.this,levelTV);
        popupMenu.inflate(R.menu.exam_levels);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()){
                    case R.id.tenth:
                        levelType = LEVEL_TENTH;
                        break;
                    case R.id.plusTwo:
                        levelType = LEVEL_PLUS_TWO;
                        break;
                    case R.id.degree:
                        levelType = LEVEL_DEGREE;
                        break;
                }
                levelTV.setText(menuItem.getTitle());
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Stores the physical mode as a string code and, separately, the title shown; setToShared
     * saves both so the mode survives the batch-selection trip.
     */
    public void onClickPhysicalType(View view) {
        PopupMenu popupMenu=new PopupMenu(AddOMRExam.this,physicalTypeTV);
        popupMenu.inflate(R.menu.physical_types);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){

                    case R.id.both:
                        physicalType = "1";
                        break;
                    case R.id.online:
                        physicalType = "2";
                        break;
                    case R.id.offline:
                        physicalType = "3";
                        break;

                }
                physicalTypeTV.setText(menuItem.getTitle());
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Each menu item sets examType to the number in its id: 10, and 12 through 23.
     */
    public void onClickType(View view) {
        PopupMenu popupMenu=new PopupMenu(AddOMRExam.this,typeTV);
        popupMenu.inflate(R.menu.exam_types);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.type10:
                        examType = 10;
                        break;
                    case R.id.type12:
                        examType = 12;
                        break;
                    case R.id.type13:
                        examType = 13;
                        break;
                    case R.id.type14:
                        examType = 14;
                        break;
                    case R.id.type15:
                        examType = 15;
                        break;
                    case R.id.type16:
                        examType = 16;
                        break;
                    case R.id.type17:
                        examType = 17;
                        break;
                    case R.id.type18:
                        examType = 18;
                        break;
                    case R.id.type19:
                        examType = 19;
                        break;
                    case R.id.type20:
                        examType = 20;
                        break;
                    case R.id.type21:
                        examType = 21;
                        break;
                    case R.id.type22:
                        examType = 22;
                        break;
                    case R.id.type23:
                        examType = 23;
                        break;
                }
                typeTV.setText(menuItem.getTitle());
                return false;
            }
        });
        popupMenu.show();
    }
    /**
     * Restores the form from exam_details. The date and time strings to be sent are read back from
     * the saved label text. Missing keys give null text and 0 codes, which submission rejects.
     */
    public void getFromShared(){
        examName.setText(sp.getString("examName",null));
        levelTV.setText(sp.getString("level",null));
        startTimeTV.setText(sp.getString("startTime",null));
        endTimeTV.setText(sp.getString("endTime",null));
        totalMark.setText(sp.getString("totalMark",null));
        typeTV.setText(sp.getString("type",null));
        physicalType = sp.getString("physicalType",null);
        physicalTypeTV.setText(sp.getString("physicalTypeLabel",null));
        dateTV.setText(sp.getString("date",null));
        dateString = sp.getString("date",null);
        startTimeString = sp.getString("startTime",null);
        endTimeString = sp.getString("endTime",null);
        levelType = sp.getInt("levelType",0);
        examType = sp.getInt("examType",0);
    }

    /**
     * Saves the visible text plus the codes behind it; commit writes synchronously, so the file is
     * written before the finish and the batch picker start that follow in batchTV's listener.
     */
    public void setToShared(){
        editor.putString("examName",examName.getText().toString());
        editor.putString("level",levelTV.getText().toString());
        editor.putString("startTime",startTimeTV.getText().toString());
        editor.putString("endTime",endTimeTV.getText().toString());
        editor.putString("totalMark",totalMark.getText().toString());
        editor.putString("type",typeTV.getText().toString());
        editor.putString("physicalType",physicalType);
        editor.putString("physicalTypeLabel",physicalTypeTV.getText().toString());
        editor.putString("date",dateTV.getText().toString());
        editor.putInt("levelType",levelType);
        editor.putInt("examType",examType);
        editor.commit();
    }

    /**
     * Hides the spinner, empties exam_details so no saved form outlives a created exam, and closes
     * the screen.
     */
    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        editor.clear().apply();
        finish();
    }

    /**
     * Any create failure replaces this screen with ConnectionFail, and the form on screen is lost.
     */
    @Override
    public void onCreateFailure(String error) {
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    /**
     * Requires a non-empty name, a level, batches, a date, both times, an exam type and a physical
     * mode before a request is sent.
     */
    public void onClickSubmitExam(View view) {
        if(!examName.getText().toString().matches("") && levelType!=0 && batchList!=null
                && dateString!=null && endTimeString!=null && startTimeString!=null && examType!=0
                && physicalType!=null && !physicalType.isEmpty()){
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            // With isCopy the details are sent as a copy of exam_id; otherwise a new OMR exam is
            // created. Both requests carry the same form fields.
            if(isCopy) {
                examDetailsPresenter.copyExam(this, user_id, institute_id, exam_id,
                        examName.getText().toString()
                        , levelType, batchList, dateString, startTimeString, examType,
                        endTimeString, physicalType);
            }
            else {
                examsPresenter.createOMRExam(this, institute_id, examName.getText().toString(),
                        user_id,
                        levelType, batchList, dateString, startTimeString, examType, endTimeString, physicalType);
            }

        }else {
            Toast.makeText(this, "Please enter all data", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", and 12 stays "12".
     */
    public String formatZero(int time){
        if (time<10){
            return "0"+Integer.toString(time);
        }
        else {
            return Integer.toString(time);
        }
    }


    /**
     * A successful copy hides the spinner and closes the screen without clearing exam_details.
     */
    @Override
    public void onCopySuccess(DeleteStudentResponse response) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Exam Created", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * A failed copy keeps the screen open with the form filled, so it can be submitted again.
     */
    @Override
    public void onCopyFailure(String error) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Something went wrong...", Toast.LENGTH_SHORT).show();
    }
}
