/*
 * A dialog that cannot be cancelled, confirming that the exam was submitted; its only button
 * closes both the owning activity and the dialog.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsavia.myadmin.R;

public class PscExamSubmittedDialog extends Dialog {
    Activity activity;

    public PscExamSubmittedDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.psc_exam_submitted_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ((TextView) findViewById(R.id.goHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the dialog is dismissed, so the user cannot get
                // back to the submitted exam.
                activity.finish();
                dismiss();
            }
        });
    }
}
