/*
 * Confirms and runs the deletion of one content item by id, showing a yes/no prompt and handing
 * itself to a CapsulePresenter as the callback for the result. A successful response shows a
 * SaveSuccessfulDialog for about one second, then closes both dialogs and finishes the activity
 * given to the constructor. A failure closes this dialog and shows a toast. The presenter is
 * created in onCreate, and the delete request is only sent when the yes button is tapped, so the
 * callbacks come after that tap.
 */
package com.alsavia.myadmin.Institute.Capsule;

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

public class DeleteCapsuleDialog extends Dialog  implements CapsulePresenter.DeleteCapsuleInterface {
    /**
     * Id of the item to delete, passed unchanged to deleteCapsule.
     */
    int content_id;
    boolean isAudio;
    Context context;
    /**
     * Finished once the success dialog goes away, so the screen behind this dialog closes after a
     * deletion.
     */
    Activity activity;
    CapsulePresenter capsulePresenter;


    public DeleteCapsuleDialog(Context context, int content_id,Activity activity) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity= activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);

        TextView titleTV, noTV, yes;

        titleTV = findViewById(R.id.title);
        noTV = findViewById(R.id.no);
        yes = findViewById(R.id.yes);

        yes.setText(context.getResources().getString(R.string.yes));
        capsulePresenter = new CapsulePresenter();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yes.setText(context.getResources().getString(R.string.loading));
                // Disabling the button keeps a second tap from sending another delete request
                // while the first is still pending.
                yes.setEnabled(false);

                capsulePresenter.deleteCapsule(DeleteCapsuleDialog.this, content_id);
            }
        });
        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDeleteSuccess(CreateExamResponse createExamResponse) {
        // A null response does nothing here, leaving this dialog open with the yes button disabled
        // and showing the loading text.
        if (createExamResponse != null){
            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context,getOwnerActivity(),"Capsule Deleted");
            saveSuccessfulDialog.show();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()){
                        saveSuccessfulDialog.dismiss();
                        dismiss();
                    }
                }
            };
            // Runs on both paths that close the success dialog, the user's own dismissal and the
            // timed runnable, so either way the pending runnable is cancelled, this dialog closes
            // and the activity finishes.
            saveSuccessfulDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                    dismiss();
                    activity.finish();
                }
            });
            // Example: the success dialog appears at t=0; at t=1000 ms the runnable dismisses it
            // if it is still showing, which fires the dismiss listener above.
            handler.postDelayed(runnable,1000);
        }
    }

    @Override
    public void onDeleteFailure(String failure) {
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
