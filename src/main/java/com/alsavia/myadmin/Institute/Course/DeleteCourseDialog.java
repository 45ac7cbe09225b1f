/*
 * Confirmation dialog that deletes one course by id and reacts to the outcome. Yes disables itself
 * and calls CoursePresenter.deleteCourse with this dialog as the listener. On success a
 * SaveSuccessfulDialog appears and closes itself after one second. Its dismiss listener then
 * closes this dialog and finishes the passed activity. On failure the dialog closes and a toast is
 * shown.
 */
package com.alsavia.myadmin.Institute.Course;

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

public class DeleteCourseDialog extends Dialog implements CoursePresenter.DeleteCourseInterface {
    Context context;
    CoursePresenter coursePresenter;
    /**
     * Course id handed to deleteCourse.
     */
    int content_id;
    /**
     * Finished after a successful delete. context is used for resources, the toast and the success
     * dialog.
     */
    Activity activity;

    public DeleteCourseDialog(Context context, int content_id,Activity activity) {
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
        final TextView yes = findViewById(R.id.yes);
        yes.setText(context.getResources().getString(R.string.yes));
        // Created before the click listeners are attached, so it exists by the time Yes can be
        // pressed.
        coursePresenter = new CoursePresenter();
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label shows loading text until the presenter calls back. The button itself
                // is disabled so the request is sent only once.
                yes.setEnabled(false);
                yes.setText(context.getResources().getString(R.string.loading));
                coursePresenter.deleteCourse(DeleteCourseDialog.this,content_id);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DeleteCourseDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onDeleteSuccess(CreateExamResponse courseListResponse) {
        // Only a non-null response triggers the success flow. CoursePresenter already passes only
        // non-null bodies with a true status.
        if(courseListResponse != null){
            final SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(context, getOwnerActivity(),"Course Deleted");
            saveSuccessfulDialog.show();
            // Handler() is bound to the current thread's looper, so the runnable runs on the same
            // thread as this callback.
            final Handler handler  = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // If the success dialog was already closed by the user, the timer does
                    // nothing.
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        DeleteCourseDialog.this.dismiss();
                    }
                }
            };

            // Whether the timer or the user closes the success dialog, this listener runs. It
            // cancels the pending timer, closes this dialog and finishes the activity, so the
            // activity finishes on both paths.
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handler.removeCallbacks(runnable);
                    DeleteCourseDialog.this.dismiss();
                    activity.finish();
                }
            });
            // Auto-close delay of 1000 ms.
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onDeleteFailure(String string) {
        // No retry: the dialog closes and the user must open it again.
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
