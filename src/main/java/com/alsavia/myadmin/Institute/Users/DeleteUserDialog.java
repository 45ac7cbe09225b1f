/*
 * Confirmation dialog that deletes one user by id through UserPresenter and, once the user is
 * deleted, closes itself and the activity it was given. Tapping yes disables the button and shows
 * a loading label while the request runs. On success a User Deleted dialog appears, and whether it
 * is closed after one second or by hand, the dismiss listener closes this dialog and finishes the
 * activity. A failed delete only closes the dialog and shows a toast.
 */
package com.alsavia.myadmin.Institute.Users;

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

public class DeleteUserDialog extends Dialog implements UserPresenter.DeleteUserInterface {
    Context context;
    Activity activity;
    boolean isAudio;
    int content_id;
    UserPresenter userPresenter;
    /**
     * content_id is the user id sent to deleteUser; activity is finished after a successful
     * delete.
     */
    public DeleteUserDialog(@NonNull Context context, int content_id,Activity activity) {
        super(context);
        this.context=context;
        this.content_id=content_id;
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title=findViewById(R.id.title);
        TextView no=findViewById(R.id.no);
        TextView yes=findViewById(R.id.yes);
        yes.setText(context.getResources().getString(R.string.yes));
        userPresenter=new UserPresenter();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yes.setText(context.getResources().getString(R.string.loading));
                // Disabling the button stops repeat taps from sending more delete requests.
                yes.setEnabled(false);

                userPresenter.deleteUser(DeleteUserDialog.this,content_id);


            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteUserDialog.this.dismiss();
            }
        });


    }

    @Override
    public void onDeleteSuccess(CreateExamResponse response) {
        // A null response leaves the dialog open with the button disabled on its loading label.
        if (response != null) {
            final SaveSuccessfulDialog premiumDialog = new SaveSuccessfulDialog(context,getOwnerActivity(),"User Deleted");
            premiumDialog.show();
            Handler handler = new Handler();
            final Runnable r = new Runnable() {

                @Override
                public void run() {
                    if (premiumDialog.isShowing()) {
                        // Dismissing the success dialog fires the listener below, which closes
                        // this dialog and finishes the activity.
                        premiumDialog.dismiss();
                        DeleteUserDialog.this.dismiss();
                    }
                }
            };
            premiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Reached from both the timer and a manual dismiss; removing the callback
                    // stops a pending timer from running after a manual close.
                    handler.removeCallbacks(r);
                    DeleteUserDialog.this.dismiss();
                    activity.finish();
                }
            });
            handler.postDelayed(r,1 * 1000);
        }

    }

    @Override
    public void onDeleteFailure(String message) {
        this.dismiss();
        Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();

    }
}
