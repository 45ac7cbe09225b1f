/*
 * Asks for confirmation before deleting a student. On yes, it switches studentDetails into loading
 * mode, then starts the delete through a fresh StudentsPresenter. Nothing here turns loading mode
 * off again, and studentDetails must be non-null for the yes button to work.
 */
package com.alsavia.myadmin.Institute.Students;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alsavia.myadmin.R;

/**
 * Confirms deleting a student; the reply goes to DSI, while studentDetails shows its loading
 * state. An active student (status 1) gets a stronger warning.
 */
public class DeleteStudentDialog extends Dialog {
    Context context;
    int status, student_id, institute_id;
    StudentsPresenter.DeleteStudentInterface DSI;
    StudentDetails studentDetails;

    public DeleteStudentDialog(Context context, int status, int student_id, int institute_id, StudentsPresenter.DeleteStudentInterface DSI, StudentDetails studentDetails) {
        super(context);
        this.context = context;
        this.status = status;
        this.student_id = student_id;
        this.institute_id = institute_id;
        this.DSI = DSI;
        this.studentDetails = studentDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title = findViewById(R.id.title);
        TextView no = findViewById(R.id.no);
        TextView yes = findViewById(R.id.yes);

        // Any status other than 1 gets the plain question.
        title.setText(status == 1 ? "This student is active. Delete the student anyway?" : "Do you want to delete this student?");
        // Only the yes label is set here; the no label keeps its layout text.
        yes.setText(context.getResources().getString(R.string.yes));

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                studentDetails.loadingMode(true);
                // The student id goes first: the presenter sends its first two ids as user_id, institute_id.
                new StudentsPresenter().deleteStudent(DSI, student_id, institute_id);
                // Closes right after the request starts, without waiting for the reply.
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
