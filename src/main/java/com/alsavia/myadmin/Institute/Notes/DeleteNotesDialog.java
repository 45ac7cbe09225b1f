/*
 * Confirmation dialog that asks NotesPresenter to delete the item with content_id when Yes is
 * pressed, while No only dismisses it. On success a SaveSuccessfulDialog appears, and its dismiss
 * listener closes this dialog and finishes the given activity. That happens both when it closes by
 * itself after 1000 ms and when the user dismisses it earlier. On failure this dialog closes with
 * a toast and the activity stays open.
 */
package com.alsavia.myadmin.Institute.Notes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.R;

public class DeleteNotesDialog extends Dialog implements NotesPresenter.DeleteNotesInterface{

    Context context;
    Activity activity;
    int content_id;
    boolean isAudio;

    NotesPresenter notesPresenter;

    public DeleteNotesDialog(@NonNull Context context, int content_id
            , Activity activity, boolean isAudio) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity = activity;
        this.isAudio = isAudio;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);

        TextView textView = findViewById(R.id.title);
        final TextView no = findViewById(R.id.no);
        final TextView yes = findViewById(R.id.yes);

        yes.setText(context.getResources().getString(R.string.yes));

        notesPresenter = new NotesPresenter();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.setText(context.getResources().getString(R.string.loading));
                // Disabling the button stops repeated delete requests while the first one is still
                // pending.
                yes.setEnabled(false);
                notesPresenter.deleteNotes(DeleteNotesDialog.this
                        ,content_id);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDeleteSuccess(CreateExamResponse deleteNotes) {

        if (deleteNotes != null) {

            String s = "Note Deleted";

            final SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context, getOwnerActivity(), s);
            saveSuccessfulDialog.show();
            final Handler handler = new Handler();
            // Runs after one second; dismissing the success dialog here fires the listener below,
            // which is what finishes the activity.
            final Runnable runnable = new Runnable() {
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        dismiss();
                    }
                }
            };

            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Removing the pending runnable stops it from running later when the user
                    // closes the success dialog first.
                    handler.removeCallbacks(runnable);
                    dismiss();
                    activity.finish();
                }
            });

            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onDeleteFailure(String message) {
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
