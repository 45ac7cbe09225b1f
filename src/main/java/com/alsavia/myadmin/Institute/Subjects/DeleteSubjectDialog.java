/*
 * Confirmation dialog that deletes one subject by id through SubjectsPresenter. Pressing "yes"
 * disables the button and sends the request. On success a short success dialog is shown, and once
 * it is dismissed, by the one-second timer or by the user, this dialog closes and the given
 * activity finishes. On failure this dialog closes and shows a toast.
 */
package com.alsavia.myadmin.Institute.Subjects;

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

public class DeleteSubjectDialog extends Dialog implements SubjectsPresenter.DeleteSubjectInterface {
    Context context;
    /**
     * content_id is the id of the subject to delete and is passed unchanged to deleteSubject.
     */
    int content_id;

    SubjectsPresenter subjectsPresenter;

    /**
     * activity is the screen that is finished after a successful delete, because the subject it
     * shows no longer exists.
     */
    Activity activity;

    public DeleteSubjectDialog(Context context, int content_id, Activity activity) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);

        final TextView title = findViewById(R.id.title);
        final TextView no = findViewById(R.id.no);
        final TextView yes = findViewById(R.id.yes);

        yes.setText(context.getResources().getString(R.string.yes));

        subjectsPresenter = new SubjectsPresenter();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second delete request while the first is still
                // pending.
                yes.setText(context.getResources().getString(R.string.loading));
                yes.setEnabled(false);
                subjectsPresenter.deleteSubject(DeleteSubjectDialog.this, content_id);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onDeleteSuccess(CreateExamResponse response) {
        // A null response leaves this dialog open with its button disabled.
        if (response != null) {

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(
                    context,
                    getOwnerActivity(),
                    "Subject Deleted"
            );

            saveSuccessfulDialog.show();

            final Handler handler = new Handler();

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Dismissing the success dialog here also fires its dismiss listener, which
                    // does the remaining cleanup.
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        dismiss();
                    }
                }
            };

            // Cleanup sits in the listener so it runs whether the timer or the user closes the
            // success dialog: the pending runnable is cancelled, this dialog closes, and the
            // owning activity finishes.
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                    DeleteSubjectDialog.this.dismiss();
                    activity.finish();
                }
            });

            handler.postDelayed(runnable, 1000);

        }
    }

    @Override
    public void onDeleteFailure(String error) {
        // On failure the dialog closes, so the user has to open it again to retry.
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

}
