/*
 * Shows a dialog of eight tappable text views, one for each kind of exam content that can be
 * added, and reports the chosen kind back through ExamTypeDialogInterface. Each tap first
 * dismisses the dialog and then passes the matching ExamAddType constant to onReturn, so one tap
 * yields exactly one callback. Touches outside the dialog do not close it, so the caller hears
 * back only when a choice is made.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsavia.myadmin.R;

public class ExamAddTypeDialog extends Dialog {
    TextView questions,institute,prelimTenth,prelimPlusTwo,prelimDegree,ldc,pq,scert;
    Context context;
    int exam_id;
    /**
     * Receives the chosen type. Every click handler calls it without a null check, so it must be
     * non-null.
     */
    ExamTypeDialogInterface ETI;
    public ExamAddTypeDialog(Context context, int exam_id,ExamTypeDialogInterface ETI) {
        super(context);
        this.context=context;
        this.exam_id=exam_id;
        this.ETI=ETI;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_exam_type);
        // Outside touches are ignored, so the dialog closes only when a type is picked or when it
        // is cancelled without calling back.
        setCanceledOnTouchOutside(false);

        pq = findViewById(R.id.pq);
        scert = findViewById(R.id.scert);
        questions = findViewById(R.id.questions);
        institute = findViewById(R.id.institute);
        prelimTenth = findViewById(R.id.prelimTenth);
        prelimPlusTwo = findViewById(R.id.prelimPlusTwo);
        prelimDegree = findViewById(R.id.prelimDegree);
        ldc = findViewById(R.id.ldc);

        pq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so anything the caller opens
                // in onReturn appears with this dialog already gone.
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_PQ);
            }
        });

        scert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_SCERT);
            }
        });

        questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_QUESTION);
            }
        });

        institute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_INSTITUTE_QUESTION);
            }
        });

        prelimTenth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_PRELIMINARY_TENTH);
            }
        });

        prelimPlusTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_PRELIMINARY_PLUSTWO);
            }
        });

        prelimDegree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_PRELIMINARY_DEGREE);
            }
        });

        ldc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ETI.onReturn(ExamAddType.TYPE_ADD_LDC);
            }
        });

    }
    /**
     * Callback contract: type is always one of the ExamAddType TYPE_ADD_* constants set by the
     * click handlers above.
     */
    public interface ExamTypeDialogInterface{
        void onReturn(int type);
    }
}
