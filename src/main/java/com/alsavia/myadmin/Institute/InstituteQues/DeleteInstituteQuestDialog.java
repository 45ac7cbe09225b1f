/*
 * Asks the user to confirm deleting the question whose id is given to the constructor, and sends
 * the delete through InstituteQuesPresenter. On success it shows a "Question Deleted" dialog that
 * closes itself after one second. Closing that dialog, by timer or by the user, dismisses this
 * dialog and finishes the activity passed in. On failure this dialog closes and a toast is shown.
 */
package com.alsavia.myadmin.Institute.InstituteQues;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.R;

public class DeleteInstituteQuestDialog extends Dialog implements InstituteQuesPresenter.DeleteInstituteQuesInterface {
    Context context;
    Activity activity;
    int content_id;

    InstituteQuesPresenter instituteQuesPresenter;

    /**
     * content_id is the question id sent to deleteInstituteQues. activity is the screen finished
     * after a successful delete.
     */
    public DeleteInstituteQuestDialog(Context context, int content_id, Activity activity) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity = activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);

        TextView title = findViewById(R.id.title);
        TextView no = findViewById(R.id.no);
        TextView yes = findViewById(R.id.yes);

        yes.setText(context.getResources().getString(R.string.yes));


        instituteQuesPresenter = new InstituteQuesPresenter();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label changes and the button is disabled while the request runs. The dialog
                // stays open until a callback arrives.
                yes.setText(context.getResources().getString(R.string.loading));
                yes.setEnabled(false);
                instituteQuesPresenter.deleteInstituteQues(DeleteInstituteQuestDialog.this,content_id);

            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * A null response does nothing, so the yes button stays disabled with its loading label.
     */
    @Override
    public void onDeleteSuccess(CreateExamResponse response) {

        if(response != null){

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context,getOwnerActivity(),"Question Deleted");
            saveSuccessfulDialog.show();
            final Handler handler = new Handler();
            // Dismissing the success dialog here also triggers its dismiss listener below, which
            // finishes the activity.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        dismiss();

                    }
                }
            };
            // Runs however the success dialog is closed. It removes the pending runnable, then
            // closes this dialog and finishes the host activity.
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                    DeleteInstituteQuestDialog.this.dismiss();
                    activity.finish();

                }
            });
            handler.postDelayed(runnable, 1000);

        }
    }

    /**
     * Dismisses the dialog and shows a generic toast; the message text is not shown.
     */
    @Override
    public void onDeleteFailure(String message) {
        dismiss();
        Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
    }
}
