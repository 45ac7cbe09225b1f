/*
 * A payment-confirmation dialog that, when its caller marks it as coming from the expiry warning,
 * replaces itself with an ActivateStudentDialog as soon as the user presses back or touches it.
 */
package com.alsavia.myadmin.Institute.Students;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.alsavia.myadmin.R;

public class PaymentUpdateDialog extends Dialog {
    /**
     * Kept so the follow-up ActivateStudentDialog is built on the same context.
     */
    Context context;
    /**
     * status is never assigned in this class, so it stays 0, and the follow-up dialog is given a
     * literal 0 instead.
     */
    int student_id, institute_id, status;
    boolean isFromWarning;
    StudentDetails studentDetails;
    StudentsPresenter studentsPresenter;
    /**
     * Callback handed on unchanged to the follow-up ActivateStudentDialog.
     */
    StudentsPresenter.ActivateInterface AI;

    public PaymentUpdateDialog(Context context, int student_id, int institute_id, StudentsPresenter.ActivateInterface AI,boolean isFromWarning) {
        super(context);
        this.context = context;
        this.student_id = student_id;
        this.institute_id = institute_id;
        this.AI = AI;
        this.isFromWarning = isFromWarning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_payment);
    }

    @Override
    public void onBackPressed() {
        // When the dialog is cancelable, super cancels it first. The dismiss below then has no
        // further effect on a dialog that is already dismissed.
        super.onBackPressed();
        Log.e("TAG", "onBackPressed: isFromWarning: "+isFromWarning );
        if (isFromWarning) {
            dismiss();
            // The last argument is null here, whereas StudentDetails passes itself in that
            // position.
            ActivateStudentDialog activateStudentDialog = new ActivateStudentDialog(context,0,student_id,institute_id,AI,null);
            activateStudentDialog.show();;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("TAG", "onTouchEvent: isFromWarning: "+isFromWarning );
        // Dialog.onTouchEvent receives touches that no view inside the window consumed, including
        // touches outside its bounds. Each such touch replaces this dialog when isFromWarning is
        // set.
        if (isFromWarning) {
            dismiss();
            ActivateStudentDialog activateStudentDialog = new ActivateStudentDialog(context,0,student_id,institute_id,AI,null);
            activateStudentDialog.show();;
        }
        return super.onTouchEvent(event);
    }
}
