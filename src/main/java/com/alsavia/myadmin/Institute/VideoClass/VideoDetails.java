/*
 * Shows one video's details, fetched from VideoClassPresenter using the "video_id" extra and the
 * institute id stored in "user_details" preferences, and offers actions on that video. The assign
 * and edit actions open other screens with request code 5. When any of those screens returns, this
 * screen restarts itself with its own intent, so the details are fetched again. The notification
 * action reuses the loading overlay and shows a short-lived success dialog. A failed fetch sends
 * the user to ConnectionFail, and a response without a result sends them to PageNotFound.
 */
package com.alsavia.myadmin.Institute.VideoClass;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.AudioVideoAssign.AudioVideoAssign;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class VideoDetails extends AppCompatActivity implements VideoClassPresenter.VideoDetailsInterface, VideoClassPresenter.VideoNotificationInterface {
    TextView nameTV ,privacyTV, linkTV, subjectTV,courseTV, levelTV,descriptionTV;
    ShapeableImageView image;
    /**
     * Label for the numeric video type; it stays "" when the type is not 0, 1 or 2.
     */
    String privacy= "";
    //Intent Data
    int institute_id,video_id;
    VideoClassPresenter videoClassPresenter;
    RelativeLayout loading;
    //----------------------onCreate------------------------//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details);
        image = findViewById(R.id.image);
        nameTV = findViewById(R.id.name);
        privacyTV = findViewById(R.id.privacy);
        linkTV = findViewById(R.id.link);
        levelTV = findViewById(R.id.level);
        courseTV = findViewById(R.id.course);
        descriptionTV = findViewById(R.id.description);
        subjectTV = findViewById(R.id.subject);
        loading = findViewById(R.id.loading);
        video_id = getIntent().getIntExtra("video_id",0);
        SharedPreferences preferences =  getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = preferences.getInt("institute_id",0);
        videoClassPresenter= new VideoClassPresenter();
        //corner change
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
        // Only the institute and video ids are given; the remaining arguments are left null or 0.
        videoClassPresenter.getVideoDetails(this,institute_id,null,0,null,video_id);
    }

    @Override
    public void onVideoDetailsSuccess(VideoClassResponse detailsResponse) {
        loading.setVisibility(View.GONE);
        if(detailsResponse.getVideoClassResult() != null) {
            // The thumbnail file name is appended to a fixed uploads path, and the image is loaded
            // asynchronously into the header.
            Picasso.get().load("https://media-host.example/uploads/videos/" + detailsResponse.getVideoClassResult().getThumbnail()).into(image);
            nameTV.setText(detailsResponse.getVideoClassResult().getHeading());
            descriptionTV.setText(detailsResponse.getVideoClassResult().getDescription());
            linkTV.setText(detailsResponse.getVideoClassResult().getVideoUrl());
            levelTV.setText(detailsResponse.getVideoClassResult().getLevel());
            courseTV.setText(detailsResponse.getVideoClassResult().getCourse());
            subjectTV.setText(detailsResponse.getVideoClassResult().getSub_name());
            // Maps the video type to a privacy label: 0 is Private, 1 is Public and 2 is
            // Promotional; any other value keeps the earlier text.
            switch (detailsResponse.getVideoClassResult().getType()) {
                case 0:
                    privacy = "Private";
                    break;
                case 1:
                    privacy = "Public";
                    break;
                case 2:
                    privacy = "Promotional";
            }
            privacyTV.setText(privacy);
        }else{
            // A response without a result is treated as a missing video.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onVideoDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view){
        finish();
    }

    public void onClickAssignSplClass(View view){
        // The three assign actions differ only in the type extra; con_id carries the video id and
        // isAudio is false.
        startActivityForResult(new Intent(this, AudioVideoAssign.class)
                .putExtra("con_id",video_id)
                .putExtra("isAudio", false)
                .putExtra("type",AudioVideoAssign.TYPE_ASSIGN_SPECIAL),5);
    }
    public void onClickAssignPrivate(View view){
        startActivityForResult(new Intent(this, AudioVideoAssign.class)
                .putExtra("con_id",video_id)
                .putExtra("isAudio", false)
                .putExtra("type",AudioVideoAssign.TYPE_ASSIGN_PRIVATE),5);
    }
    public void onClickAssignToday(View view){
        startActivityForResult(new Intent(this, AudioVideoAssign.class)
                .putExtra("con_id",video_id)
                .putExtra("isAudio", false)
                .putExtra("type",AudioVideoAssign.TYPE_ASSIGN_TODAY),5);
    }
    public void onClickEdit(View view){
        // Opens AddVideo in edit mode for this video.
        startActivityForResult(new Intent(this, AddVideo.class)
                .putExtra("video_id",video_id)
                .putExtra("isEdit", true),5);
    }
    public void onClickDelete(View view){
        DeleteAudioVideoDialog deleteAudioVideoDialog = new DeleteAudioVideoDialog(this,video_id,this,false);
        deleteAudioVideoDialog.show();
    }
    public void onClickNotification(View view){
        // The overlay stays visible until onSendSuccess or onSendFailure hides it.
        loading.setVisibility(View.VISIBLE);
        videoClassPresenter.sendVideoNotification(this,video_id);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Code 5 covers the assign and edit screens. Any result, including a cancel, restarts the
        // activity with the same intent so the details are fetched again.
        if(requestCode == 5){
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onSendSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);
        // A null response only hides the overlay and shows nothing else.
        if(response != null){
            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(this,this,"Notification Sent");
            saveSuccessfulDialog.show();
            // The dialog closes itself after 1000 ms. If the user dismisses it first, the dismiss
            // listener removes the pending runnable so it does not run later.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                  if(saveSuccessfulDialog.isShowing()){
                      saveSuccessfulDialog.dismiss();
                  }
                }
            };
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    handler.removeCallbacks(runnable);
                }
            });
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onSendFailure(String message) {
        loading.setVisibility(View.GONE);
        // A fixed message is shown instead of the failure message passed in.
        Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
