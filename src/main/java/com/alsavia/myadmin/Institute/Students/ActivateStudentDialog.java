package com.alsavia.myadmin.Institute.Students;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsavia.myadmin.R;

/**
 * Confirms activating (status 0) or deactivating (any other status) a student. status is the
 * student's current status and goes to the server unchanged; the reply goes to AI. studentDetails,
 * when given, shows its loading state meanwhile.
 */
public class ActivateStudentDialog extends Dialog {
    Context context;
    int status, student_id, institute_id;
    StudentsPresenter.ActivateInterface AI;
    StudentDetails studentDetails;

    public ActivateStudentDialog(Context context, int status, int student_id, int institute_id, StudentsPresenter.ActivateInterface AI, StudentDetails studentDetails) {
        super(context);
        this.context = context;
        this.status = status;
        this.student_id = student_id;
        this.institute_id = institute_id;
        this.AI = AI;
        this.studentDetails = studentDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title = findViewById(R.id.title);
        TextView no = findViewById(R.id.no);
        final TextView yes = findViewById(R.id.yes);

        title.setText(status == 0 ? "Do you want to activate this student?" : "Do you want to deactivate this student?");
        yes.setText(context.getResources().getString(status == 0 ? R.string.activate : R.string.deActivate));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (studentDetails != null) {
                    studentDetails.loadingMode(true);
                }
                // The student id goes first: the presenter sends its first two ids as user_id, institute_id.
                new StudentsPresenter().activate(AI, student_id, institute_id, status);
                dismiss();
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
