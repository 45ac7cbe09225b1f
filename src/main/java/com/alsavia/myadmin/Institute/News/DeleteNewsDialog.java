/*
 * Confirmation dialog that deletes the news item whose id it was given, through
 * NewsPresenter.deleteNews. Pressing yes disables the button and shows a loading label until the
 * presenter replies. Success shows a short confirmation, then closes this dialog and finishes the
 * activity passed in; failure closes the dialog with a toast.
 */
package com.alsavia.myadmin.Institute.News;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.R;

public class DeleteNewsDialog extends Dialog implements NewsPresenter.DeleteNewsInterface {
    Context context;
    int content_id;
    NewsPresenter newsPresenter;
    /**
     * The screen finished after a successful delete, so the deleted item is no longer displayed.
     */
    Activity activity;

    public DeleteNewsDialog(Context context, int content_id, Activity activity) {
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

        newsPresenter = new NewsPresenter();

        yes.setOnClickListener(view -> {
            yes.setText(context.getResources().getString(R.string.loading));
            // Disabling yes blocks a second delete request while the first is pending.
            yes.setEnabled(false);
            newsPresenter.deleteNews(this,content_id);
        });

        no.setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public void onDeleteSuccess(CreateExamResponse createExamResponse) {
        if(createExamResponse != null) {
            String message  = "News Deleted";

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context,getOwnerActivity(),message);
            saveSuccessfulDialog.show();
            final Handler handler = new Handler();
            final Runnable runnable = () -> {
                if (saveSuccessfulDialog.isShowing()) {
                    saveSuccessfulDialog.dismiss();
                    DeleteNewsDialog.this.dismiss();
                }
            };
            // Dismissing the confirmation, whether by the 1000 ms runnable or by the user, cancels
            // the runnable, closes this dialog and finishes the caller's activity.
            saveSuccessfulDialog.setOnDismissListener(dialog -> {
                handler.removeCallbacks(runnable);
                DeleteNewsDialog.this.dismiss();
                activity.finish();
            });
            handler.postDelayed(runnable, 1000);

        }
    }

    @Override
    public void onDeleteFailure(String string) {
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
