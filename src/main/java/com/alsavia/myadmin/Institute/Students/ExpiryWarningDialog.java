/*
 * Tells the user that a student's validity has expired and offers payment. Yes closes the dialog
 * and launches Payment from the studentDetails screen, carrying student_id, institute_id, status
 * and the isFromWarning flag. Cancel only closes the dialog.
 */
package com.alsavia.myadmin.Institute.Students;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsavia.myadmin.R;

/**
 * Shown instead of the activation dialog when the student's validity has expired. Paying opens
 * Payment, which after the update activates with the status passed on here. Payment is started
 * for request code 8, so studentDetails reloads on return.
 */
public class ExpiryWarningDialog extends Dialog {
    Context context;
    int status, student_id, institute_id;
    StudentDetails studentDetails;

    public ExpiryWarningDialog(Context context, int status, int student_id, int institute_id, StudentDetails studentDetails) {
        super(context);
        this.context = context;
        this.status = status;
        this.student_id = student_id;
        this.institute_id = institute_id;
        this.studentDetails = studentDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the delete dialog layout; the title and both button labels are overwritten below.
        setContentView(R.layout.delete_dialog);
        TextView title = findViewById(R.id.title);
        TextView no = findViewById(R.id.no);
        TextView yes = findViewById(R.id.yes);

        title.setText("The validity of this student has expired. Update the payment to continue.");
        yes.setText(context.getResources().getString(R.string.payNow));
        no.setText("Cancel");

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes before Payment starts, since the result goes to studentDetails and not to
                // this dialog.
                dismiss();
                // Launched from studentDetails rather than from context, so the result reaches
                // that activity's onActivityResult.
                studentDetails.startActivityForResult(new Intent(context, Payment.class)
                        .putExtra("student_id", student_id)
                        .putExtra("institute_id", institute_id)
                        .putExtra("status", status)
                        .putExtra("isFromWarning", true), 8);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
