/*
 * Confirmation dialog that deletes one audio or video item by content_id, using the audio or the
 * video presenter according to isAudio. Tapping yes disables the button and shows a loading label
 * until the presenter answers; no just closes the dialog. On success a SaveSuccessfulDialog
 * appears, and when it closes, after one second or by the user, this dialog closes and the passed
 * activity finishes; on failure a toast is shown.
 */
package com.alsavia.myadmin.Institute.VideoClass;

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

import com.alsavia.myadmin.Institute.AudioClass.AudioClassPresenter;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.R;

/**
 * Implements the delete callback of both presenters, so whichever one handled the request reports
 * back here.
 */
public class DeleteAudioVideoDialog extends Dialog implements VideoClassPresenter.DeleteVideoInterface, AudioClassPresenter.DeleteVideoInterface {
    Context context;
    /**
     * Id of the audio or video item to delete, passed unchanged to the chosen presenter.
     */
    int content_id;
    Activity activity;
    boolean isAudio;
    VideoClassPresenter videoClassPresenter;
    AudioClassPresenter audioClassPresenter;

    public DeleteAudioVideoDialog(@NonNull Context context, int content_id , Activity activity , boolean isAudio) {
        super(context);
        this.context = context;
        this.content_id = content_id;
        this.activity = activity;
        this.isAudio = isAudio;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_dialog);
        TextView title  = findViewById(R.id.title);
        TextView no = findViewById(R.id.no);
        TextView yes = findViewById(R.id.yes);
        yes.setText(context.getResources().getString(R.string.yes));
        videoClassPresenter = new VideoClassPresenter();
        audioClassPresenter = new AudioClassPresenter();
        yes.setOnClickListener(v -> {
            yes.setText(context.getResources().getString(R.string.loading));
            // Disabling the button keeps a second tap from sending another delete request while
            // the first is pending.
            yes.setEnabled(false);
            if(isAudio){
                audioClassPresenter.deleteAudio(DeleteAudioVideoDialog.this , content_id);
            }else{
                videoClassPresenter.deleteVideo(DeleteAudioVideoDialog.this , content_id);
            }
        });

        no.setOnClickListener(v -> DeleteAudioVideoDialog.this.dismiss());
    }

    @Override
    public void onDeleteSuccess(CreateExamResponse response) {
        if(response != null ) {
            String message;
            if(isAudio){
                message = "Audio Deleted";
            }else{
                message = "Video Deleted";
            }

            SaveSuccessfulDialog dialog = new SaveSuccessfulDialog(context, getOwnerActivity(), message);
            dialog.show();
            // dialog.dismiss in the runnable triggers the dismiss listener, so both the timer and
            // a manual close end with this dialog dismissed and the activity finished.
            final Handler handler  = new Handler();
            final Runnable runnable = () -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    DeleteAudioVideoDialog.this.dismiss();
                }
            };

            dialog.setOnDismissListener(dialog1 -> {
                handler.removeCallbacks(runnable);
                DeleteAudioVideoDialog.this.dismiss();
                activity.finish();
            });
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onDeleteFailure(String error) {
        // On failure only this dialog closes; the calling activity stays open.
        dismiss();
        Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
