/*
 * Lets the user pick a new expiry date for a student's payment, sends it through
 * StudentsPresenter, and then activates the student. A date tapped in the picker is written into
 * myCalendar and formatted into dateString, and submit is refused while dateString is still empty.
 * The presenter answers on onUpdateSuccess or onUpdateFailure. Success shows PaymentUpdateDialog
 * and schedules a delayed activate call, whose result comes back on onActivateSuccess or
 * onActivateFailure. Both failure callbacks close this screen and open ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Students;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.ActivateResponse;
import com.alsavia.myadmin.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Payment extends AppCompatActivity implements StudentsPresenter.UpdatePaymentInterface, StudentsPresenter.ActivateInterface {

    Button submit;
    StudentsPresenter studentsPresenter;
    TextView dateTV;
    /**
     * Read from the launching intent with a default of 0. StudentDetails.onClickPayment passes no
     * status extra, so when started from there it stays 0. Its only use is being passed to the
     * presenter's activate call.
     */
    int institute_id,student_id, status;
    ProgressBar progressBar;
    /**
     * Passed to PaymentUpdateDialog. When true, closing that dialog by back or touch opens
     * ActivateStudentDialog instead of waiting for the automatic activation.
     */
    boolean isFromWarning;

    /**
     * Holds the picked date and starts at the current moment, so the picker first opens on today
     * and later reopens on the last picked day.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Stays empty until a date is picked, and the submit handler treats empty as no date chosen.
     */
    String dateString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        submit = findViewById(R.id.submitPayment);
        dateTV = findViewById(R.id.expiryTV);
        progressBar = findViewById(R.id.progress);
        progressBar.setVisibility(View.GONE);
        studentsPresenter = new StudentsPresenter();
        institute_id = getIntent().getIntExtra("institute_id",0);
        student_id = getIntent().getIntExtra("student_id",0);
        status = getIntent().getIntExtra("status",0);
        isFromWarning = getIntent().getBooleanExtra("isFromWarning",false);

        // DatePicker reports a zero-based month, the same base Calendar.MONTH uses, so the three
        // values are stored unchanged before reformatting.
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
                DatePickerDialog datePickerDialog = new DatePickerDialog(Payment.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Days before today cannot be picked. One second is taken off the current time so
                // that today itself stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty regex matches only the empty string, so this is true exactly while no
                // date has been picked.
                if(dateString.matches("")) Toast.makeText(Payment.this, "Pick a date", Toast.LENGTH_SHORT).show();
                else {
                    progressBar.setVisibility(View.VISIBLE);
                    Log.e("TAG", "onClick: dateString"+dateString+"  user: "+student_id+"  insti: "+institute_id);
                    // The date is sent in the MM/dd/yyyy form built by updateDate, and the answer
                    // arrives on onUpdateSuccess or onUpdateFailure.
                    studentsPresenter.updatePayment(Payment.this,student_id,institute_id,dateString);
                }
            }
        });
    }

    public void onClickHome(View view) {
        finish();
    }


    private void updateDate() {
        // Locale.US keeps the digits and separators fixed whatever the device locale. For example,
        // day 5 of month index 2 is written 03/05/ followed by the four-digit year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        dateString = simpleDateFormat.format(myCalendar.getTime());
        Log.e("TAG", "updateDate: "+simpleDateFormat.format(myCalendar.getTime()));
        dateTV.setText(simpleDateFormat.format(myCalendar.getTime()));
    }

    @Override
    public void onUpdateSuccess(ActivateResponse response) {
        progressBar.setVisibility(View.GONE);

        Log.e("TAG", "onUpdateSuccess: isFromWarning: "+isFromWarning );
        // This activity is passed as the ActivateInterface, and the dialog hands it on to any
        // ActivateStudentDialog it opens.
        final PaymentUpdateDialog paymentUpdateDialog = new PaymentUpdateDialog(this,student_id,institute_id,this,isFromWarning);
        paymentUpdateDialog.show();

        // Activate automatically after a short delay unless the dialog was dismissed first
        final Handler handler = new Handler();
        // Runs once after the delay. The isShowing check means that if the dialog has already
        // gone, no activation starts from here.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (paymentUpdateDialog.isShowing()) {
                    // Dismissing here fires the dismiss listener below, which only removes this
                    // callback that is already running.
                    paymentUpdateDialog.dismiss();
                    studentsPresenter.activate(Payment.this,student_id,institute_id, status);
                }
            }
        };

        paymentUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancels the pending activation when the user closes the dialog before the delay
                // ends.
                handler.removeCallbacks(runnable);
            }
        });

        // The dialog stays visible for 1000 ms before activation begins.
        handler.postDelayed(runnable, 1000);


    }

    @Override
    public void onUpdateFailure(String response) {
        progressBar.setVisibility(View.GONE);
        // finish only marks the activity to close, so the following startActivity still runs.
        finish();
        startActivity(new Intent(Payment.this, ConnectionFail.class));
    }

    @Override
    public void onActivateSuccess(ActivateResponse response) {
        Toast.makeText(this, response.getResult(), Toast.LENGTH_SHORT).show();
        finish();
        // When not started for a result, opens the details screen for this student with only the
        // student_id extra.
        if (getCallingActivity() == null) {
            startActivity(new Intent(this, StudentDetails.class).putExtra("student_id",student_id));
        }
    }

    @Override
    public void onActivateFailure(String response) {
        // Takes the same exit path as a failed update.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
}
