/*
 * Shows a yes/no confirmation for deleting one exam. Yes locks both buttons, asks a new
 * ExamDetailsPresenter to delete exam_id within institute_id, and then closes the ExamDetails
 * screen that opened the dialog. On success it then opens ExamsList, and on failure it opens
 * ConnectionFail. No only dismisses the dialog.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.R;

public class DeleteExamDialog extends Dialog {

    Button yes , no ;
    Context context ;
    int exam_id,institute_id ;
    /**
     * Created in onCreate rather than the constructor, so it stays null until the dialog is first
     * shown.
     */
    ExamDetailsPresenter examDetailsPresenter ;
    /**
     * The screen behind the dialog; it is finished after either delete result so the user never
     * lands back on the details of the exam just handled.
     */
    ExamDetails examDetails ;

    public DeleteExamDialog(Context context, int exam_id, int institute_id, ExamDetails examDetails) {
        super(context);

        this.context = context ;
        this.exam_id = exam_id ;
        this.institute_id = institute_id ;
        this.examDetails = examDetails ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_exam_dialog);

        examDetailsPresenter = new ExamDetailsPresenter();

        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        // Only the true branch of loading acts, so this call leaves both buttons as inflated and
        // clickable.
        loading(false);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Locking before the request stops a second tap from sending another delete while
                // the first one is still pending.
                loading(true);
                examDetailsPresenter.deleteExam(new ExamDetailsPresenter.DeleteExamInterface() {
                    @Override
                    public void onDeleteSuccess(DeleteStudentResponse deleteStudentResponse) {

                        dismiss();
                        Toast.makeText(context, "Success", Toast.LENGTH_SHORT).show();
                        examDetails.finish();
                        context.startActivity(new Intent( context , ExamsList.class ));

                    }

                    @Override
                    public void onDeleteFailure(String message) {
                        dismiss();
                        examDetails.finish();
                        examDetails.startActivity(new Intent( examDetails , ConnectionFail.class ));
                    }
                },exam_id,institute_id);

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               dismiss();

            }
        });
    }

    /**
     * Has no path back to the idle look, because both delete callbacks dismiss the dialog.
     */
    private void loading(boolean isLoading){

        if(isLoading){

            yes.setText("Loading...");
            yes.setBackgroundColor(Color.parseColor("#A8FB6589"));
            yes.setClickable(false);
            no.setClickable(false);

        }

    }
}
