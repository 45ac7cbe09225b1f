/*
 * Lets the user choose a new start and end time for one exam and sends them through
 * ExamDetailsPresenter. Each of the two layouts opens a TimePickerDialog, and its result is
 * formatted by formatZero into an "HH:mm" string. That string is stored in start or end and shown
 * in the matching label. Submit passes exam_id, start and end to resetTime, with this activity as
 * the ResetExamInterface callback. Success shows a toast and closes the screen; failure closes it
 * and opens ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.R;

import java.util.Calendar;

public class ResetTime extends AppCompatActivity implements ExamDetailsPresenter.ResetExamInterface {
    TextView startTimeTV,endTimeTV;
    RelativeLayout startLyt, endLyt;
    Button submit;
    String start,end;
    int exam_id;

    ExamDetailsPresenter examDetailsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_time);

        // start and end begin as the times passed in the intent, so submitting without opening a
        // picker sends those values unchanged; exam_id falls back to 0 when its extra is absent.
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        exam_id = getIntent().getIntExtra("exam_id",0);

        startLyt = findViewById(R.id.startLyt);
        endLyt = findViewById(R.id.endLyt);
        startTimeTV = findViewById(R.id.start);
        endTimeTV = findViewById(R.id.end);
        submit = findViewById(R.id.submit);

        examDetailsPresenter = new ExamDetailsPresenter();

        // The spinner stays hidden until submit shows it, and only onResetSuccess hides it again.
        findViewById(R.id.progress).setVisibility(View.GONE);

        startLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the current time in 12-hour mode, but onTimeSet still
                // reports hours 0 to 23, so picking 2:05 PM gives selectedHour 14 and start
                // becomes "14:05".
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(ResetTime.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        start = formatZero(selectedHour) + ":" + formatZero(selectedMinute);
                        startTimeTV.setText(start);

                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select Start Time");
                mTimePicker.show();
            }
        });


        endLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the start picker; nothing compares end with start, so whatever pair
                // is chosen is submitted as is.
                Calendar mcurrentTime = Calendar.getInstance();
                int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(ResetTime.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        end = formatZero(selectedHour) + ":" + formatZero(selectedMinute);
                        endTimeTV.setText(end);
                    }
                }, hour, minute, false);
                mTimePicker.setTitle("Select End Time");
                mTimePicker.show();

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The presenter reports back through onResetSuccess or onResetFailure on this
                // activity.
                examDetailsPresenter.resetTime(ResetTime.this,exam_id,start,end);
                findViewById(R.id.progress).setVisibility(View.VISIBLE);
            }
        });



    }

    @Override
    public void onResetSuccess(CreateExamResponse response) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onResetFailure(String t) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickHome(View view) {
        finish();
    }

    /**
     * Pads to two digits so the sent times keep the HH:mm form: 7 becomes "07" and 45 stays "45".
     */
    public String formatZero(int i){
        String s=null;
        if (i>=10){
            s = Integer.toString(i);
        }
        else {
            s = "0"+Integer.toString(i);
        }
        return s;
    }
}
