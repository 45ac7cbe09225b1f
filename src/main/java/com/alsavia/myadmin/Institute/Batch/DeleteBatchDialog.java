/*
 * Confirmation dialog that deletes one batch through BatchPresenter. Pressing yes shows a loading
 * label, disables the button and sends the request. A successful delete shows a success dialog
 * that closes after a second or when the user closes it; either way this dialog closes and the
 * given activity finishes. A failure closes this dialog and shows a toast.
 */
package com.alsavia.myadmin.Institute.Batch;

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

public class DeleteBatchDialog extends Dialog implements BatchPresenter.DeleteBatchInterface {

    Context context;
    /**
     * The id of the batch to delete, passed to deleteBatch.
     */
    int content_id;
    BatchPresenter batchPresenter;
    /**
     * The activity that is finished after a successful delete.
     */
    Activity activity;

    public DeleteBatchDialog(Context context, int content_id,Activity activity) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title = findViewById(R.id.title),
                no = findViewById(R.id.no),
                yes = findViewById(R.id.yes);

        yes.setText(context.getResources().getString(R.string.yes));

        batchPresenter = new BatchPresenter();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.setText(context.getResources().getString(R.string.loading));
                // Disabling yes stops a second delete request while the first is still pending.
                yes.setEnabled(false);
                batchPresenter.deleteBatch(DeleteBatchDialog.this,content_id);
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without sending any request.
                dismiss();
            }
        });
    }



    @Override
    public void onDeleteSuccess(CreateExamResponse createExamResponse) {
        // The presenter only reports success with a non-null body, so this check passes on every
        // successful delete.
        if(createExamResponse!=null)
        {
            final SaveSuccessfulDialog saveSuccessfulDialog=new SaveSuccessfulDialog(context,getOwnerActivity(),"Batch Deleted");
            saveSuccessfulDialog.show();
            final Handler handler = new Handler();
            // Auto-close the success dialog after a second
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Does nothing if the user already closed the success dialog.
                    if (saveSuccessfulDialog.isShowing()) {
                        // This dismiss fires the listener below, so the automatic close also ends
                        // in the activity finishing.
                        saveSuccessfulDialog.dismiss();
                        dismiss();
                    }
                }
            };

            saveSuccessfulDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Cancels the pending auto-close when the success dialog is closed before the
                    // second is up.
                    handler.removeCallbacks(runnable);
                    dismiss();
                    activity.finish();
                }
            });

            // 1000 ms, i.e. the success dialog stays up for one second unless closed sooner.
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onDeleteFailure(String error) {
        // Closes the dialog rather than re-enabling yes, so trying again means opening the dialog
        // again.
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
