/*
 * Shows one audio item's details and offers actions on it: assigning it through AudioVideoAssign,
 * editing it in AddAudio, deleting it through a dialog and sending a notification. onCreate reads
 * audio_id from the launching intent and institute_id from the user_details preferences, then
 * loadData asks the presenter for the details. The answer lands in onAudioDetailsSuccess or
 * onAudioDetailsFailure. Every screen opened for a result uses request code 5, and on return the
 * activity restarts itself with the same intent so the details are reloaded from the server.
 */
package com.alsavia.myadmin.Institute.AudioClass;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.AudioVideoAssign.AudioVideoAssign;
import com.alsavia.myadmin.Institute.VideoClass.DeleteAudioVideoDialog;
import com.alsavia.myadmin.Models.AudioClassResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class AudioDetails extends AppCompatActivity implements AudioClassPresenter.AudioDetailsInterface, AudioClassPresenter.AudioNotificationInterface {
    ShapeableImageView image;
    TextView nameTV, privacyTV, levelTV, courseTV, linkTV, descriptionTV, subjectTV;
    /**
     * Starts empty and keeps its previous value if the server sends a type other than 0, 1 or 2.
     */
    String privacy = "";
    int audio_id, institute_id;
    AudioClassPresenter audioClassPresenter;
    RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_details);

        image = findViewById(R.id.image);
        nameTV = findViewById(R.id.name);
        privacyTV = findViewById(R.id.privacy);
        linkTV = findViewById(R.id.link);
        levelTV = findViewById(R.id.level);
        courseTV = findViewById(R.id.course);
        descriptionTV = findViewById(R.id.description);
        subjectTV = findViewById(R.id.subject);
        loading = findViewById(R.id.loading);

        // Missing extras or preferences fall back to 0, and the request still sends that 0 as the
        // id.
        audio_id = getIntent().getIntExtra("audio_id", 0);
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        audioClassPresenter = new AudioClassPresenter();

        // Rounds only the two bottom corners of the thumbnail, using a radius taken from the
        // margin_30 dimension.
        float radius = getResources().getDimension(R.dimen.margin_30);
        image.setShapeAppearanceModel(image.getShapeAppearanceModel()
                .toBuilder()
                .setBottomRightCorner(CornerFamily.ROUNDED,radius)
                .setBottomLeftCorner(CornerFamily.ROUNDED,radius)
                .build());

        loadData();
    }

    public void loadData(){
        loading.setVisibility(View.VISIBLE);

        Log.e("TAG", "loadData: in: " + institute_id + " a: " + audio_id);
        // Only audio_id matters for this request, and the list arguments are passed empty. The
        // spinner stays visible until one of the two callbacks hides it.
        audioClassPresenter.getAudioDetails( this, institute_id,
                null, 0, null, audio_id);
    }

    @Override
    public void onAudioDetailsSuccess(AudioClassResponse audioClassResponse) {
        loading.setVisibility(View.GONE);
        // A successful response without a result object means the item was not found, so the
        // screen closes and PageNotFound opens instead.
        if (audioClassResponse.getAudioClassResult() != null) {
            Picasso.get().load("https://cdn.example/uploads/audio/crop/" + audioClassResponse.getAudioClassResult().getThumbnail()).into(image);
            nameTV.setText(audioClassResponse.getAudioClassResult().getHeading());
            descriptionTV.setText(audioClassResponse.getAudioClassResult().getDescription());
            linkTV.setText(audioClassResponse.getAudioClassResult().getAudioName());
            levelTV.setText(audioClassResponse.getAudioClassResult().getLevel());
            courseTV.setText(audioClassResponse.getAudioClassResult().getCourse());
            subjectTV.setText(audioClassResponse.getAudioClassResult().getSub_name());
            // Maps the numeric type to a label: 1 is Public, 2 is Promotional and 0 is Private.
            switch (audioClassResponse.getAudioClassResult().getType()) {
                case 1: {
                    privacy = "Public";
                    break;
                }
                case 2: {
                    privacy = "Promotional";
                    break;
                }
                case 0: {
                    privacy = "Private";
                    break;
                }
            }
            privacyTV.setText(privacy);
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }

    }

    @Override
    public void onAudioDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        // Any failure (network error, empty body or false status) replaces this screen with
        // ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts with the original intent, which still carries audio_id, so changes made in the
        // child screen appear freshly loaded. The result code is ignored.
        if(requestCode == 5){
            finish();
            startActivity(getIntent());
        }
    }

    public void onClickAssignSplClass(View view) {
        // The three assign actions differ only in the type extra, while con_id carries the audio
        // id and isAudio marks the content kind.
        startActivityForResult(new Intent(this, AudioVideoAssign.class)
                .putExtra("con_id", audio_id)
                .putExtra("isAudio", true)
                .putExtra("type", AudioVideoAssign.TYPE_ASSIGN_SPECIAL), 5);
    }

    public void onClickAssignPrivate(View view) {
        startActivityForResult(new Intent(this, AudioVideoAssign.class)
                .putExtra("con_id", audio_id)
                .putExtra("isAudio", true)
                .putExtra("type", AudioVideoAssign.TYPE_ASSIGN_PRIVATE), 5);
    }

    public void onClickAssignToday(View view) {
        startActivityForResult(new Intent(this, AudioVideoAssign.class)
                .putExtra("con_id", audio_id)
                .putExtra("isAudio", true)
                .putExtra("type", AudioVideoAssign.TYPE_ASSIGN_TODAY), 5);
    }

    public void onClickEdit(View view) {
        // Opens AddAudio in edit mode for this item under the same request code, so returning from
        // it reloads the details.
        startActivityForResult(new Intent(this, AddAudio.class)
                .putExtra("audio_id", audio_id)
                .putExtra("isEdit", true), 5);
    }

    public void onClickDelete(View view) {
        new DeleteAudioVideoDialog(this, audio_id, this, true).show();

    }

    public void onClickNotification(View view) {
        // The spinner is hidden again by onSendSuccess or onSendFailure.
        loading.setVisibility(View.VISIBLE);
        audioClassPresenter.sendAudioNotification(this, audio_id);
    }

    @Override
    public void onSendSuccess(CreateExamResponse createExamResponse) {
        loading.setVisibility(View.GONE);
        if(createExamResponse != null) {
            // Reached only after the presenter saw a true status, so the dialog confirms a send
            // the server accepted.
            SaveSuccessfulDialog successfulDialog = new SaveSuccessfulDialog(this, this, "Notification Sent");
            successfulDialog.show();

            //dismiss the success dialog after a delay
            Handler closeHandler = new Handler();
            Runnable closeRunnable = new Runnable() {
                @Override
                public void run() {
                    // The isShowing check avoids dismissing a dialog that is no longer on screen.
                    if (successfulDialog.isShowing()) successfulDialog.dismiss();
                }
            };

            //cancel the pending dismiss once the dialog is closed
            successfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    closeHandler.removeCallbacks(closeRunnable);
                }
            });

            //run the runnable 1 sec later
            closeHandler.postDelayed(closeRunnable, 1000);
        }
    }

    @Override
    public void onSendFailure(String message) {
        loading.setVisibility(View.GONE);
        // The presenter's message is not shown: every failure gets the same toast, and the user
        // stays on this screen.
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
