/*
 * Collects an audio lesson's title, description, subject, course, level, privacy mode, a square
 * cropped thumbnail and an audio file, then sends them through AudioClassPresenter to create a
 * lesson or, when started with the "isEdit" extra, to update the lesson given by "audio_id".
 * Picker screens and popup menus store the chosen ids in fields, and onActivityResult turns picked
 * files into multipart parts, so the submit button only checks those fields before calling
 * submitAudio. In edit mode, loadData runs first and onAudioDetailsSuccess fills every field from
 * the server reply. The presenter replies through the four callback methods, each of which hides
 * the progress bar, closes the screen, or both.
 */
package com.alsavia.myadmin.Institute.AudioClass;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.AddExam;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.AddVideo;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.AudioClassResponse;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddAudio extends AppCompatActivity implements AudioClassPresenter.CreateAudioInterface, AudioClassPresenter.AudioDetailsInterface {

    TextView addImage, subjectTV, courseTV, levelTV, privacyTV, linkTV, activityTV;

    ImageView userImage;
    EditText titleET, descriptionET;

    Button submit;
    Uri imageUri = null;
    /**
     * Built in onActivityResult from the picked files; each stays null until a file is picked,
     * which in edit mode may never happen.
     */
    MultipartBody.Part imageBody, audioBody;
    /**
     * Zero means "not chosen yet", and this is the value the submit checks test for.
     */
    int subjectId = 0, levelId = 0, courseId = 0;
    /**
     * Starts at -1 rather than 0 because a loaded lesson's type 0 is a real mode (shown as
     * "Private"), so only -1 can mark that no mode was chosen.
     */
    int privacyId = -1;
    String privacy = "";
    AudioClassPresenter audioClassPresenter;
    ProgressBar loading;

    int institute_id;

    /**
     * Text copies of the current choices; heading and description are read again from the inputs
     * on each submit.
     */
    String subject = "", level = "", course = "", heading = "", description = "", audioName = "";
    boolean isEdit;
    int audio_id;

    Uri audioUri = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);

        addImage = findViewById(R.id.addImage);
        userImage = findViewById(R.id.user_image);
        loading = findViewById(R.id.loading);
        subjectTV = findViewById(R.id.subject);
        courseTV = findViewById(R.id.course);
        levelTV = findViewById(R.id.level);
        privacyTV = findViewById(R.id.privacy);
        titleET = findViewById(R.id.title);
        descriptionET = findViewById(R.id.description);
        submit = findViewById(R.id.submit);
        activityTV = findViewById(R.id.activity);
        linkTV = findViewById(R.id.link);
        // Without "isEdit" the screen creates a new lesson and audio_id is not used.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        audio_id = getIntent().getIntExtra("audio_id", 0);

        audioClassPresenter = new AudioClassPresenter();

        SharedPreferences pref = getSharedPreferences("user_details", MODE_PRIVATE);
        // Read from the "user_details" preferences, or 0 if absent, and sent with every create,
        // update and details request.
        institute_id = pref.getInt("institute_id", 0);

        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cropper with a fixed 1:1 ratio; the result returns to onActivityResult
                // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(AddAudio.this);

            }
        });

        if (isEdit) {
            activityTV.setText(getResources().getString(R.string.updateAudio));
            submit.setText(getResources().getString(R.string.save));
            // Fetches the saved lesson so the form starts filled in and the ids needed by the
            // submit checks are already set.
            loadData();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order, and only the first that fails shows a toast. The
                // audio file and thumbnail are required only when creating, so in edit mode
                // submitAudio can be reached with imageBody or audioBody still null.
                heading = titleET.getText().toString();
                description = descriptionET.getText().toString();

                if (heading.matches("") && TextUtils.isEmpty(heading)) {
                    Toast.makeText(AddAudio.this, "Audio title is empty", Toast.LENGTH_SHORT).show();
                } else if (subjectId == 0) {
                    Toast.makeText(AddAudio.this, "Select a subject", Toast.LENGTH_SHORT).show();
                } else if (courseId == 0) {
                    Toast.makeText(AddAudio.this, "Select a course", Toast.LENGTH_SHORT).show();
                } else if (levelId == 0) {
                    Toast.makeText(AddAudio.this, "Select a level", Toast.LENGTH_SHORT).show();
                } else if (privacyId == -1) {
                    Toast.makeText(AddAudio.this, "Select a privacy mode", Toast.LENGTH_SHORT).show();
                } else if (!isEdit && audioUri == null) {
                    Toast.makeText(AddAudio.this, "No Audio Selected", Toast.LENGTH_SHORT).show();
                } else if (description.matches("") && TextUtils.isEmpty(description)) {
                    Toast.makeText(AddAudio.this, "Audio description is empty", Toast.LENGTH_SHORT).show();
                } else if (!isEdit && imageUri == null) {
                    Toast.makeText(AddAudio.this, "Select a thumbnail image", Toast.LENGTH_SHORT).show();
                } else {
                    submitAudio();
                }
            }
        });
    }


    /**
     * Opens the system picker for any audio type; request code 11 sends the result to the first
     * branch of onActivityResult.
     */
    public void onClickUpload(View view) {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                audioUri = data.getData();
                if (audioUri != null) {
                    // The picked URI is resolved to a file path so the file can be wrapped as the
                    // "audio" form part, sent with the MIME type from getMimeType.
                    String path = RealPathUtil.getRealPath(getApplicationContext(), audioUri);
                    File audio = new File(path);
                    RequestBody audioFile = RequestBody.create(MediaType.parse(getMimeType(audioUri)), audio);
                    // The extension is used only for the on-screen label built below.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(audioUri.toString());
                    audioBody = MultipartBody.Part.createFormData("audio", audio.getName(), audioFile);

                    // The label is up to the first 7 characters of the file path, then "...", then
                    // the extension: "abcdefghij" with "mp3" gives "abcdefg...mp3".
                    audioName = RealPathUtil.getFilePath(this, audioUri);
                    audioName = audioName.substring(0, Math.min(7, audioName.length())) + "..." + extension;
                    linkTV.setText(audioName);

                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // The cropped image is shown at once, then its path is resolved through
                // getRealPathFromURI and wrapped as the "image" form part.
                Uri resultUri = result.getUri();
                userImage.setImageURI(resultUri);
                imageUri = resultUri;
                if (imageUri != null) {
                    File originalFile = new File(getRealPathFromURI(imageUri));
                    RequestBody imageFile = RequestBody.create(MediaType.parse(getMimeType(imageUri)), originalFile);
                    imageBody = MultipartBody.Part.createFormData("image", originalFile.getName(), imageFile);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                // Only a toast is shown; any earlier thumbnail and imageBody are kept.
                Toast.makeText(AddAudio.this, "Image cropping failed", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == VideoDataSelection.ADD_VIDEO_SUBJECT) {

            if (resultCode == RESULT_OK) {
                // VideoDataSelection returns the chosen item as an "id" int and a "value" label; a
                // cancelled pick keeps the previous choice.
                subjectId = data.getIntExtra("id", 0);
                subjectTV.setText(data.getStringExtra("value"));
            }

        } else if (requestCode == VideoDataSelection.ADD_VIDEO_COURSE) {

            if (resultCode == RESULT_OK) {
                // Uses the same "id" and "value" extras as the subject branch.
                courseId = data.getIntExtra("id", 0);
                courseTV.setText(data.getStringExtra("value"));
            }
        }

    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // Asks for the details of audio_id under this institute; the reply arrives in
        // onAudioDetailsSuccess or onAudioDetailsFailure.
        audioClassPresenter.getAudioDetails(this, institute_id, null, 0, null, audio_id);
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr = getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * If the resolver returns no cursor, the URI's own path is used. Otherwise the MediaStore DATA
     * column of the first row supplies the file path.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = cursor.getString(index);
            cursor.close();
            return path;
        }
    }


    /**
     * Leaves the form without saving anything.
     */
    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onCreateSuccess(CreateExamResponse response) {

        loading.setVisibility(View.GONE);

        // A null response only hides the progress bar and leaves the form open.
        if (response != null) {

            String message = isEdit ? "Audio Updated" : "Audio Created ";

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(AddAudio.this, AddAudio.this, message);
            // If the dialog is closed by hand before the second is up, the delayed finish is
            // cancelled and this screen stays open on the filled-in form.
            saveSuccessfulDialog.show();

            // Close the dialog after a delay
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        // Finish the parent activity after the dialog is dismissed
                        finish();
                    }
                }
            };

            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Remove the callback to prevent finish() if the dialog is closed before the time is up
                    handler.removeCallbacks(runnable);
                }
            });

            handler.postDelayed(runnable, 1000); // 1000 milliseconds = 1 second

        }

    }

    @Override
    public void onCreateFailure(String errorMsg) {
        loading.setVisibility(View.GONE);
        // Any create or update failure closes the form, dropping the entered data, and opens
        // ConnectionFail; errorMsg is never shown.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * isEdit chooses between update and create. Both receive the same ids, text and parts, and
     * update also gets audio_id. The progress bar stays visible until a presenter callback hides
     * it.
     */
    void submitAudio() {
        loading.setVisibility(View.VISIBLE);
        if (isEdit) {
            audioClassPresenter.updateAudio(this, audio_id, institute_id, subjectId, courseId, levelId, privacyId, heading, description, imageBody, audioBody);
        } else {

            Log.e("TAG", "submitAudio:  institute_id: " + institute_id +
                    " subjectId: " + subjectId +
                    " courseId: " + courseId +
                    " levelId: " + levelId +
                    " privacyId: " + privacyId +
                    " heading: " + heading +
                    " description: " + description +
                    " image: " + imageBody +
                    " audio: " + audioBody);

            audioClassPresenter.createAudio(this, institute_id, subjectId, courseId, levelId, privacyId, heading, description, imageBody, audioBody);
        }
    }

    public void onClickSubject(View view) {
        Intent intent = new Intent(AddAudio.this, VideoDataSelection.class);
        startActivityForResult(intent.putExtra("type", VideoDataSelection.ADD_VIDEO_SUBJECT), VideoDataSelection.ADD_VIDEO_SUBJECT);
    }

    public void onClickCourse(View view) {
        Intent intent = new Intent(AddAudio.this, VideoDataSelection.class);
        startActivityForResult(intent.putExtra("type", VideoDataSelection.ADD_VIDEO_COURSE), VideoDataSelection.ADD_VIDEO_COURSE);

    }

    public void onClickLevel(View view) {
        // Anchored to the level text view; choosing an item sets levelId from the AddExam
        // constants and shows the item's title.
        PopupMenu popup = new PopupMenu(AddAudio.this, levelTV);
        //inflating menu from xml resource
        popup.inflate(R.menu.exam_levels);
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //handle menu item clicks here
                switch (item.getItemId()) {
                    case R.id.tenth:
                        levelId = AddExam.LEVEL_TENTH;
                        break;
                    case R.id.plusTwo:
                        levelId = AddExam.LEVEL_PLUS_TWO;
                        break;
                    case R.id.degree:
                        levelId = AddExam.LEVEL_DEGREE;
                        break;
                }

                // Runs for every item, so an item id outside the three cases still changes the
                // label while levelId keeps its old value.
                level = item.getTitle().toString();
                levelTV.setText(level);
                return false;
            }
        });
        //displaying the popup
        popup.show();
    }

    public void onClickPrivacy(View view) {
        // Works the same way as onClickLevel, but fills privacyId from the AddVideo constants.
        PopupMenu popup = new PopupMenu(AddAudio.this, privacyTV);
        //inflating menu from xml resource
        popup.inflate(R.menu.privacy);
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                //handle menu item clicks here
                switch (item.getItemId()) {
                    case R.id.privateVideo:
                        privacyId = AddVideo.PRIVACY_PRIVATE;
                        break;
                    case R.id.publicVideo:
                        privacyId = AddVideo.PRIVACY_PUBLIC;
                        break;
                    case R.id.promoVideo:
                        privacyId = AddVideo.PRIVACY_PROMO;
                        break;
                }

                privacy = item.getTitle().toString();
                privacyTV.setText(privacy);
                return false;
            }
        });
        //displaying the popup
        popup.show();
    }

    @Override
    public void onAudioDetailsSuccess(AudioClassResponse response) {
        loading.setVisibility(View.GONE);
        // A null result means no lesson came back for audio_id, so the form is replaced by
        // PageNotFound.
        if (response.getAudioClassResult() != null) {

            // The thumbnail is loaded by appending its stored file name to a fixed upload-folder
            // URL.
            Picasso.get().load("https://media-host.example/my/uploads/audio/crop/" + response.getAudioClassResult().getThumbnail()).into(userImage);
            titleET.setText(response.getAudioClassResult().getHeading());
            descriptionET.setText(response.getAudioClassResult().getDescription());
            levelTV.setText(response.getAudioClassResult().getLevel());
            courseTV.setText(response.getAudioClassResult().getCourse());
            subjectTV.setText(response.getAudioClassResult().getSub_name());

            // Copying the ids lets the submit checks pass without the user choosing anything
            // again; privacyId takes the raw type value.
            subjectId = response.getAudioClassResult().getSub_id();
            privacyId = response.getAudioClassResult().getType();
            levelId = response.getAudioClassResult().getLevel_id();
            courseId = response.getAudioClassResult().getCourse_id();

            subject = response.getAudioClassResult().getSub_name();
            level = response.getAudioClassResult().getLevel();
            course = response.getAudioClassResult().getCourse();
            heading = response.getAudioClassResult().getHeading();
            description = response.getAudioClassResult().getDescription();
            audioName = response.getAudioClassResult().getAudioName();

            // Only types 0, 1 and 2 get a label; any other type keeps the earlier privacy text,
            // which is "" on first load.
            switch (response.getAudioClassResult().getType()) {
                case 0:
                    privacy = "Private";
                    break;
                case 1:
                    privacy = "Public";
                    break;
                case 2:
                    privacy = "Promotional";
                    break;
            }
            privacyTV.setText(privacy);
            // Names longer than 8 characters are cut to their first 7, so a 9-character name keeps
            // 7 characters and an 8-character name stays whole.
            if (audioName.length() > 8) {
                audioName = audioName.substring(0, 7);
            }
            linkTV.setText(audioName);


        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }

    }

    @Override
    public void onAudioDetailsFailure(String errorMsg) {
        // A failed details load closes the form and opens ConnectionFail; the progress bar is left
        // as it was, since the screen closes anyway.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }


}
