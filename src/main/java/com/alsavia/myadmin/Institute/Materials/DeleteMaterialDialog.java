/*
 * Shows a confirmation dialog that deletes one material by its id. Tapping Yes disables the
 * button, shows a loading label and calls the presenter, with this dialog as the callback. On
 * success, a success dialog appears and closes itself after one second. Whichever way it closes,
 * this dialog is dismissed and the supplied activity is finished. On failure, the dialog dismisses
 * and shows a toast.
 */
package com.alsavia.myadmin.Institute.Materials;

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

public class DeleteMaterialDialog extends Dialog implements MaterialsPresenter.DeleteMaterialInterface {
    Context context;
    int content_id;
    MaterialsPresenter materialsPresenter;
    boolean isAudio;
    Activity activity;
    /**
     * context supplies resources and the toast, and activity is the screen finished after a
     * successful delete.
     */
    public DeleteMaterialDialog(@NonNull Context context, int content_id, Activity activity) {
        super(context);
        this.context=context;
        this.content_id=content_id;
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title, no,yes;
        title = findViewById(R.id.title);
        no=findViewById(R.id.no);
        yes=findViewById(R.id.yes);
        yes.setText(context.getResources().getString(R.string.yes));

        materialsPresenter=new MaterialsPresenter();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes.setText(context.getResources().getString(R.string.loading));
                // Disabling Yes while the request runs stops repeated taps from sending more
                // delete calls.
                yes.setEnabled(false);
                materialsPresenter.deleteMaterial(DeleteMaterialDialog.this,content_id);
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
        if (response!=null){
            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context,
                    getOwnerActivity(),"Material Deleted");
            saveSuccessfulDialog.show();
            Handler handler = new Handler();
            // The runnable dismisses only a dialog that is still showing. Its dismiss call
            // triggers the listener below, which finishes the activity.
            Runnable runnable = new Runnable() {
                public void run() {
                    if (saveSuccessfulDialog.isShowing()){
                        saveSuccessfulDialog.dismiss();
                        DeleteMaterialDialog.this.dismiss();
                    }
                }
            };

            // This listener runs on both the timed and the manual dismissal. It cancels the
            // pending runnable and closes the owning activity either way.
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                    DeleteMaterialDialog.this.dismiss();
                    activity.finish();
                }
            });

            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onDeleteFailure(String response) {
        dismiss();
        Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
    }
}
