/*
 * Asks the user to confirm deleting one banner and, on Yes, sends the delete through
 * BannerPresenter with content_id as the banner id. A success shows a confirmation dialog that
 * closes after one second, after which this dialog closes and the host activity finishes. A
 * failure closes this dialog and shows a toast.
 */
package com.alsavia.myadmin.Institute.Banner;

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

public class DeleteBannerDialog extends Dialog implements BannerPresenter.DeleteBannerInterface {
    Context context;
    /**
     * The id of the banner to delete, passed unchanged to BannerPresenter.deleteBanner.
     */
    int content_id;

    public DeleteBannerDialog(Context context, int content_id, Activity activity) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity = activity;
    }

    BannerPresenter bannerPresenter;
    /**
     * Finished after a successful delete, so the screen that opened this dialog closes as well.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title = findViewById(R.id.title);
        TextView no = findViewById(R.id.no);
        TextView yes = findViewById(R.id.yes);
        yes.setText(context.getResources().getString(R.string.yes));
        bannerPresenter = new BannerPresenter();

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled while the request runs, so a second tap cannot send a
                // second delete. It is never enabled again, since both outcomes end by dismissing
                // the dialog.
                yes.setText(context.getResources().getString(R.string.loading));
                yes.setEnabled(false);
                bannerPresenter.deleteBanner(DeleteBannerDialog.this, content_id);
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
    public void onDeleteSuccess(CreateExamResponse response) {
        // BannerPresenter calls this only with a non-null body whose status is true, so the check
        // passes for every call it makes.
        if (response != null) {
            final SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context, getOwnerActivity(), "Banner Deleted");
            saveSuccessfulDialog.show();
            // The success dialog closes itself after 1000 ms. However it is dismissed, by the
            // timer or by the user, the listener cancels the pending runnable, closes this dialog
            // and finishes the host activity.
            final android.os.Handler handler = new android.os.Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        // The timed path also dismisses this confirmation dialog here.
                        dismiss();
                    }
                }
            };
            saveSuccessfulDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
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
        // The message from the presenter is ignored, and the toast text is fixed here.
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
