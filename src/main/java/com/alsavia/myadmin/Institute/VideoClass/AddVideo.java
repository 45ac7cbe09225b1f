/*
 * Screen that creates a video class entry or, when started with isEdit set, edits the one
 * identified by video_id. In edit mode onCreate asks the presenter for the current details, and
 * onVideoDetailsSuccess fills both the form and the id fields that validation checks. Subject and
 * course come back from VideoDataSelection through onActivityResult, level and privacy come from
 * popup menus, and a cropped thumbnail is turned into a multipart part. The submit listener
 * validates the fields in order, then submitVideo calls the presenter, whose callbacks either show
 * a success dialog or close the screen and open the connection-failure page.
 */
package com.alsavia.myadmin.Institute.VideoClass;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.AddExam;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements both presenter callback interfaces, so loading the details and the create or update
 * result are both reported back to this activity.
 */
public class AddVideo extends AppCompatActivity implements VideoClassPresenter.VideoDetailsInterface, VideoClassPresenter.CreateVideoInterface {

    TextView addImage;
    ImageView userImage;
    /**
     * Stays null until a crop succeeds; only a new video is refused without it, so an edit can be
     * submitted with no new thumbnail.
     */
    Uri imageUri=null;
    /**
     * Multipart part named "image" holding the cropped file; it is null unless a crop succeeded
     * and is passed unchanged to the presenter.
     */
    MultipartBody.Part body;
    ProgressBar loading;
    TextView subjectTV , courseTV , levelTV , privacyTV;
    EditText titleET , descriptionET , linkET;
    Button submit;
    /**
     * Zero ids and privacyId -1 mean nothing has been chosen, and the submit checks test for
     * exactly these values; privacy cannot use 0 for this because 0 is PRIVACY_PRIVATE.
     */
    int subjectId=0 , levelId=0 , courseId=0 , privacyId=-1 , video_id;
    String privacy="" , subject="" , level="" , course="" , heading="" , description="" , link = "";
    /**
     * Privacy codes sent to the presenter; onVideoDetailsSuccess maps the same numbers back to
     * labels (1 Public, 0 Private, 2 Promotional).
     */
    public static int  PRIVACY_PUBLIC=1 , PRIVACY_PROMO=2 , PRIVACY_PRIVATE=0;
    VideoClassPresenter videoClassPresenter;
    int institute_id;
    TextView activityTV;
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_video);
        addImage = findViewById(R.id.addImage);
        userImage = findViewById(R.id.user_image);
        loading = findViewById(R.id.loading);
        subjectTV = findViewById(R.id.subject);
        courseTV = findViewById(R.id.course);
        levelTV = findViewById(R.id.level);
        privacyTV = findViewById(R.id.privacy);
        titleET = findViewById(R.id.title);
        descriptionET = findViewById(R.id.description);
        linkET = findViewById(R.id.link);
        submit = findViewById(R.id.submit);
        activityTV = findViewById(R.id.activity);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        video_id = getIntent().getIntExtra("video_id", 0);

        videoClassPresenter = new VideoClassPresenter();
        // Falls back to 0 when no institute_id is stored under "user_details".
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        addImage.setOnClickListener(v -> {
            // Square (1:1) crop; the result returns through onActivityResult with
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1,1)
                    .start(AddVideo.this);
        });

        // Details load asynchronously, so until onVideoDetailsSuccess runs the ids are still 0 and
        // tapping submit only shows "Select a subject".
        if(isEdit){
            activityTV.setText(getResources().getString(R.string.updateVideo));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }

        submit.setOnClickListener(v -> {
            heading = titleET.getText().toString();
            description = descriptionET.getText().toString();
            link = linkET.getText().toString();
            // Checks run in this order and only the first failure is reported, e.g. an empty title
            // with no subject shows just the title message; the thumbnail is required only when
            // creating.
            if(heading.matches("") && TextUtils.isEmpty(heading)) {
                Toast.makeText(this, "Video title is empty" , Toast.LENGTH_SHORT).show();
            }else if(subjectId==0){
                Toast.makeText(this, "Select a subject" , Toast.LENGTH_SHORT).show();
            }else if(courseId==0){
                Toast.makeText(this, "Select a course" , Toast.LENGTH_SHORT).show();
            }else if(levelId==0){
                Toast.makeText(this, "Select a level" , Toast.LENGTH_SHORT).show();
            }else if(privacyId==-1){
                Toast.makeText(this, "Select a privacy mode" , Toast.LENGTH_SHORT).show();
            }else if(link.matches("") && TextUtils.isEmpty(link)) {
                Toast.makeText(this, "Video link is empty" , Toast.LENGTH_SHORT).show();
            }else if(description.matches("") && TextUtils.isEmpty(description)) {
                Toast.makeText(this, "Video description is empty" , Toast.LENGTH_SHORT).show();
            }else if(!isEdit && imageUri==null){
                Toast.makeText(this, "Select a thumbnail image" , Toast.LENGTH_SHORT).show();
            }else{
                submitVideo();
            }
        });
    }


    public void loadData(){
        // The spinner is hidden again in onVideoDetailsSuccess; on failure the screen closes
        // instead.
        loading.setVisibility(View.VISIBLE);
        // Only video_id identifies the record here; the other parameters are passed as null or 0.
        videoClassPresenter.getVideoDetails(this , institute_id , null , 0 , null , video_id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE ){
            // The crop result is read before checking resultCode because both the success and the
            // error branch use it.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(resultCode== Activity.RESULT_OK){
                Uri resultUri = result.getUri();
                userImage.setImageURI(resultUri);
                imageUri = resultUri;
                // The path and MIME type are derived from the cropped URI, e.g. a .jpg file gives
                // "image/jpeg", and the part is sent under the form field "image".
                if(imageUri!=null) {
                    File file = new File(getRealPathFromURI(imageUri));
                    RequestBody requestFile = RequestBody.create(MediaType.parse(getMimeType(imageUri)), file);
                    body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                }
            }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                Exception error = result.getError();
                Log.e("TAG", "onActivityResult: image crop failed", error);
                Toast.makeText(this, "Could not crop the image, please try again" , Toast.LENGTH_SHORT).show();
            }
        }else if(requestCode== VideoDataSelection.ADD_VIDEO_SUBJECT){
            if(resultCode == RESULT_OK){
                subjectId = data.getIntExtra("id" , 0);
                subjectTV.setText(data.getStringExtra("value"));
            }
        }else if(requestCode== VideoDataSelection.ADD_VIDEO_COURSE) {
            if (resultCode == RESULT_OK) {
                courseId = data.getIntExtra("id", 0);
                courseTV.setText(data.getStringExtra("value"));
            }
        }
    }

    /**
     * Content URIs ask the resolver for their type, other URIs go by extension, e.g.
     * ".../thumb.JPG" gives "JPG", lowercased to "jpg", which maps to "image/jpeg"; an unknown
     * extension yields null.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * When the resolver returns no cursor the URI's own path is used; otherwise the MediaStore
     * DATA column of the first row gives the file path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String contentPath = cursor.getString(idx);
            cursor.close();
            return contentPath;
        }
    }

    public void onClickHome(View view) {
        // Closes the screen without saving anything.
        finish();
    }

    @Override
    public void onVideoDetailsSuccess(VideoClassResponse response) {
        loading.setVisibility(View.GONE);
        // A missing result means the video was not found, so this screen closes and PageNotFound
        // opens.
        if(response.getVideoClassResult() != null){
            Picasso.get().load("https://app-server.example/my/uploads/videos/" +response.getVideoClassResult().getThumbnail()).into(userImage);
            titleET.setText(response.getVideoClassResult().getHeading());
            descriptionET.setText(response.getVideoClassResult().getDescription());
            linkET.setText(response.getVideoClassResult().getVideoUrl());
            levelTV.setText(response.getVideoClassResult().getLevel());
            courseTV.setText(response.getVideoClassResult().getCourse());
            subjectTV.setText(response.getVideoClassResult().getSub_name());
            // The ids are copied as well as the labels so the submit checks pass without choosing
            // again and the unchanged values are resent on save.
            subjectId = response.getVideoClassResult().getSub_id();
            privacyId = response.getVideoClassResult().getType();
            levelId = response.getVideoClassResult().getLevel_id();
            courseId = response.getVideoClassResult().getCourse_id();
            subject = response.getVideoClassResult().getSub_name();
            level = response.getVideoClassResult().getLevel();
            course = response.getVideoClassResult().getCourse();
            heading = response.getVideoClassResult().getHeading();
            description = response.getVideoClassResult().getDescription();
            link = response.getVideoClassResult().getVideoUrl();
            // A type outside 0 to 2 leaves privacy at its previous value, which is empty on first
            // load.
            switch (response.getVideoClassResult().getType()){
                case 1:
                    privacy = "Public";
                    break;
                case 0:
                    privacy = "Private";
                    break;
                case 2:
                    privacy = "Promotional";
                    break;
            }
            privacyTV.setText(privacy);
        }else{
            finish();
            startActivity(new Intent(this , PageNotFound.class));
        }
    }

    @Override
    public void onVideoDetailsFailure(String error) {
        // Any error loading the details replaces this screen with ConnectionFail.
        finish();
        startActivity(new Intent(this , ConnectionFail.class));
    }

    public void onClickSubject(View view) {
        // The request code is also sent as the "type" extra, so one selection screen serves both
        // subject and course and the result is routed by code.
        startActivityForResult(new Intent(this , VideoDataSelection.class).putExtra("type" , VideoDataSelection.ADD_VIDEO_SUBJECT) , VideoDataSelection.ADD_VIDEO_SUBJECT);
    }

    public void onClickCourse(View view) {
        startActivityForResult(new Intent(this , VideoDataSelection.class).putExtra("type" , VideoDataSelection.ADD_VIDEO_COURSE) , VideoDataSelection.ADD_VIDEO_COURSE);
    }

    public void onClickLevel(View view) {
        // Level values reuse the level constants from AddExam, so videos and exams share the same
        // numbering.
        PopupMenu popup = new PopupMenu(this, levelTV);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.exam_levels);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId())
                {
                    case R.id.degree:
                        levelId = AddExam.LEVEL_DEGREE;
                        break;
                    case R.id.tenth:
                        levelId = AddExam.LEVEL_TENTH;
                        break;
                    case R.id.plusTwo:
                        levelId = AddExam.LEVEL_PLUS_TWO;
                        break;
                }
                // The label is taken from the tapped item's title even if its id matched no case,
                // in which case levelId keeps its old value.
                level = item.getTitle().toString();
                levelTV.setText(level);
                return false;
            }
        });

        popup.show();
    }

    public void onClickPrivacy(View view) {
        PopupMenu popup = new PopupMenu(this, privacyTV);
        //Inflating the Popup using xml file
        popup.inflate(R.menu.privacy);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch(item.getItemId())
                {
                    case R.id.publicVideo:
                        privacyId = PRIVACY_PUBLIC;
                        break;
                    case R.id.promoVideo:
                        privacyId = PRIVACY_PROMO;
                        break;
                    case R.id.privateVideo:
                        privacyId = PRIVACY_PRIVATE;
                        break;
                }
                // privacyTV shows the menu title while privacyId carries the numeric code that is
                // sent.
                privacy = item.getTitle().toString();
                privacyTV.setText(privacy);
                return false;
            }
        });

        popup.show();
    }




    /**
     * Editing sends video_id to updateVideo and creating omits it; both pass body, which may be
     * null when no image was cropped.
     */
    void submitVideo(){
        loading.setVisibility(View.VISIBLE);
        if(isEdit){
            videoClassPresenter.updateVideo(this, video_id, institute_id, subjectId, courseId, levelId, privacyId, heading, description, link, body);
        }else{
            Log.e("TAG", "submitVideo:  institute_id: "+institute_id+" subjectId: "+subjectId+" courseId: "+courseId+" levelId: "+levelId+" privacyId: "+privacyId+" heading: "+heading+" description: "+description+" link: "+link+" body: ");
            videoClassPresenter.createVideo(this , institute_id , subjectId , courseId , levelId , privacyId , heading , description , link , body);
        }
    }

    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);
        // A null response only hides the spinner and leaves the form open.
        if(response != null ) {
            String message;
            if(isEdit){
                message = "Video Updated";
            }else{
                message = "Video Created ";
            }

            SaveSuccessfulDialog dialog = new SaveSuccessfulDialog(this, this , message);
            dialog.show();
            // The success dialog closes itself after 1000 ms and then finishes the activity; if
            // the user closes it first, the dismiss listener cancels the pending runnable and the
            // form stays open.
            final Handler handler  = new Handler();
            final Runnable runnable = () -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            };

            dialog.setOnDismissListener(dialog1 -> {
                handler.removeCallbacks(runnable);
            });
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onCreateFailure(String error) {
        // Any create or update error closes the form and opens ConnectionFail, so the entered data
        // is not kept.
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this , ConnectionFail.class));
    }
}
