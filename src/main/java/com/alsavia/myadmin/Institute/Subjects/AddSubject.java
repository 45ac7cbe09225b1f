/*
 * Creates a new subject or edits an existing one, chosen by the "isEdit" intent extra. In edit
 * mode it asks SubjectsPresenter for the subject's details and fills the form in onDetailsSuccess.
 * In both modes the submit button reads the form and sends it through createSubject or
 * updateSubject. The icon, cover and audio pickers each report back through onActivityResult,
 * which turns the chosen file into a multipart part kept in a field until submit; the parent
 * subject picked on another screen is kept in root_id. The presenter callbacks hide the progress
 * bar and then either show a short success dialog before closing, or replace this screen with an
 * error screen.
 */
package com.alsavia.myadmin.Institute.Subjects;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.AudioClass.RealPathUtil;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddSubject extends AppCompatActivity implements SubjectsPresenter.SubjectDetailsInterface, SubjectsPresenter.CreateSubjectInterface {

    SubjectsPresenter subjectsPresenter;

    /**
     * root_id stays 0 unless a parent subject is picked, so a subject saved without one is sent
     * with 0; subject_id is 0 when the screen is opened without that extra.
     */
    int subject_id, root_id = 0, institute_id;

    /**
     * imageType is set just before each cropper is launched, because both crops come back under
     * the same request code and this value is the only way to tell icon from cover.
     */
    String name = "", description = "", imageType = "", url = "", root = "", audioName = "";

    /**
     * iconUri being null blocks creation, but in edit mode null means no new icon was picked;
     * coverUri and audioUri only record the latest pick.
     */
    Uri audioUri = null, iconUri = null, coverUri = null;

    TextView activityTV, rootTV, linkTV;

    TextView addIconTV, addCoverTV;

    EditText nameET, descriptionET, urlET;

    /**
     * Each part stays null until its file is picked and is handed to the presenter as it stands,
     * null included.
     */
    MultipartBody.Part audioBody, coverBody, iconBody;

    ImageView icon, cover;

    Button submit;

    boolean isEdit;

    ProgressBar loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_subject);

        addIconTV = findViewById(R.id.addIcon);
        addCoverTV = findViewById(R.id.addCover);

        nameET = findViewById(R.id.name);
        activityTV = findViewById(R.id.activity);
        submit = findViewById(R.id.submit);
        loading = findViewById(R.id.loading);
        rootTV = findViewById(R.id.root);
        descriptionET = findViewById(R.id.description);
        linkTV = findViewById(R.id.link);
        urlET = findViewById(R.id.url);
        icon = findViewById(R.id.icon);
        cover = findViewById(R.id.cover);

        // Without extras the screen runs in create mode with subject_id 0.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        subject_id = getIntent().getIntExtra("subject_id", 0);

        subjectsPresenter = new SubjectsPresenter();
        // Falls back to institute id 0 when the preference has never been stored.
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        // The form is filled later, asynchronously, once onDetailsSuccess runs; only the title and
        // button text change here.
        if (isEdit) {
            activityTV.setText(getResources().getString(R.string.updateSubject));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The form is read only at click time, so these fields hold the values last
                // submitted or loaded, not live text.
                name = nameET.getText().toString();

                url = urlET.getText().toString();

                description = descriptionET.getText().toString();

                // Both tests hold only for the empty string, so a name made only of spaces passes
                // validation.
                if (name.matches("") && TextUtils.isEmpty(name))
                    Toast.makeText(AddSubject.this, "Enter subject name", Toast.LENGTH_SHORT).show();
                else if (!isEdit && iconUri == null)
                    Toast.makeText(AddSubject.this, "Choose an icon", Toast.LENGTH_SHORT).show();
                else
                    submitSubject();

            }
        });
        addIconTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = "icon";
                // The icon is cropped square (1:1) and the cover wide (16:9); the cropper returns
                // to onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(AddSubject.this);
            }
        });
        addCoverTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = "cover";
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(16, 9)
                        .start(AddSubject.this);
            }
        });
    }

    public void onClickHome(View view) {
        finish();
    }

    /**
     * Shows the progress bar; the reply arrives in onDetailsSuccess or onDetailsFailure, which
     * hide it again.
     */
    public void loadData() {
        loading.setVisibility(View.VISIBLE);

        subjectsPresenter.getSubjectDetails(this, institute_id, null, null, subject_id);
    }

    /**
     * Called only after validation passes; it sends the strings read at click time together with
     * root_id and the parts built by earlier picks.
     */
    void submitSubject() {
        loading.setVisibility(View.VISIBLE);

        if (isEdit)
            subjectsPresenter.updateSubject(this, subject_id, institute_id, name, url, root_id, description, audioBody, coverBody, iconBody);
        else
            subjectsPresenter.createSubject(this, institute_id, name, url, root_id, description, audioBody, coverBody, iconBody);
    }

    @Override
    public void onDetailsSuccess(SubjectsResponse response) {
        loading.setVisibility(View.GONE);

        // A reply with no subject result is treated as a missing subject, and this screen is
        // replaced by PageNotFound.
        if (response.getSubjectsResult() != null) {

            if (response.getSubjectsResult().getIcon() != null)
                Picasso.get().load("https://admin-portal.example/my/uploads/subject/crop/" + response.getSubjectsResult().getIcon()).into(icon);

            if (response.getSubjectsResult().getCover() != null)
                Picasso.get().load("https://admin-portal.example/my/uploads/subject_cover/" + response.getSubjectsResult().getCover()).into(cover);

            // The server's audio name may be null, in which case the label is set to null text.
            audioName = response.getSubjectsResult().getAudio();

            name = response.getSubjectsResult().getSub_name();
            description = response.getSubjectsResult().getDescription();
            url = response.getSubjectsResult().getVideo_url();
            root = response.getSubjectsResult().getParent_name();

            urlET.setText(url);
            nameET.setText(name);
            rootTV.setText(root);
            descriptionET.setText(description);

            // Names longer than 8 characters keep their first 7, so "lecture01.mp3" (13
            // characters) shows as "lecture"; names of 8 or fewer are shown whole.
            if (audioName != null && audioName.length() > 8)
                audioName = audioName.substring(0, 7);

            linkTV.setText(audioName);

        } else {
            // finish comes first so that this screen is closed and replaced rather than left under
            // the error screen.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }

    }

    @Override
    public void onDetailsFailure(String error) {
        loading.setVisibility(View.GONE);
        // Any failure to load details closes the form and opens ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);

        // A null response shows nothing and leaves the progress bar hidden with the form still
        // open.
        if (response != null) {

            String message = isEdit ? "Subject Updated" : "Subject Created ";

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(
                    this,
                    this,
                    message
            );

            saveSuccessfulDialog.show();

            // The runnable closes the dialog and this activity one second after the dialog is
            // shown; the dismiss listener removes it, so if the user dismisses the dialog first,
            // the activity stays open.
            final Handler handler = new Handler();

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The isShowing check keeps the timer from dismissing a dialog that is already
                    // gone; the dismiss call here also fires the listener, which then removes the
                    // runnable that is already running.
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        finish();
                    }
                }
            };

            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });

            handler.postDelayed(runnable, 1000);

        }

    }

    @Override
    public void onCreateFailure(String error) {
        loading.setVisibility(View.GONE);
        // A failed create or update discards the form and opens ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parent-subject picker returns an "id" extra, defaulting to 0, and a "value" display
        // name; a cancelled pick leaves root_id unchanged.
        if (requestCode == VideoDataSelection.ADD_VIDEO_SUBJECT) {
            if (resultCode == RESULT_OK) {

                root_id = data.getIntExtra("id", 0);

                rootTV.setText(data.getStringExtra("value"));

            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // result of the image cropper
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (imageType.equals("cover")) {
                    // The cropped image is previewed at once; its part is rebuilt on every crop,
                    // so only the latest pick is sent.
                    Uri uri = result.getUri();
                    cover.setImageURI(uri);
                    coverUri = uri;
                    if (coverUri != null) {
                        // The cropped URI is resolved to a file path so OkHttp can stream the
                        // file; the MIME type comes from getMimeType.
                        File coverImage = new File(getRealPathFromURI(coverUri));
                        RequestBody coverFile = RequestBody.create(MediaType.parse(getMimeType(coverUri)), coverImage);

                        // The cover is sent under the form field "subject_cover", using the file's
                        // own name.
                        coverBody = MultipartBody.Part.createFormData("subject_cover", coverImage.getName(), coverFile);
                    }

                } else if (imageType.equals("icon")) {
                    Uri uri = result.getUri();
                    icon.setImageURI(uri);
                    iconUri = uri;
                    if (iconUri != null) {
                        File iconImage = new File(getRealPathFromURI(iconUri));
                        RequestBody iconFile = RequestBody.create(MediaType.parse(getMimeType(iconUri)), iconImage);

                        // The icon is sent under the form field "image_file".
                        iconBody = MultipartBody.Part.createFormData("image_file", iconImage.getName(), iconFile);
                    }

                } else
                    Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show();

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Crop errors are reported only as a generic toast; the previous image and part
                // are kept.
                Exception error = result.getError();
                Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {

                // Request code 11 is the audio picker started in onClickUpload.
                audioUri = data.getData();

                if (audioUri != null) {

                    String realPath = RealPathUtil.getRealPath(getApplicationContext(), audioUri);
                    // When no file path can be resolved, the method returns early, so any earlier
                    // audioBody is kept unchanged.
                    if (realPath == null) {
                        Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    File audioImage = new File(realPath);
                    RequestBody audioFile = RequestBody.create(MediaType.parse(getMimeType(audioUri)), audioImage);

                    // The extension is taken from the URI string and used only for the shortened
                    // label below.
                    String ext = MimeTypeMap.getFileExtensionFromUrl(audioUri.toString());

                    // The audio is sent under the form field "audio_file".
                    audioBody = MultipartBody.Part.createFormData("audio_file", audioImage.getName(), audioFile);

                    String inName = RealPathUtil.getFilePath(this, audioUri);

                    // A file path longer than 7 characters keeps the first 7, then "...", then the
                    // extension, so "/storage/lecture.mp3" shows as "/storag...mp3".
                    if (inName != null && inName.length() > 7)
                        inName = inName.substring(0, 7) + "..." + ext;

                    audioName = inName;

                    linkTV.setText(inName);

                }

            }
        }
    }

    /**
     * For content URIs the MIME type comes from the ContentResolver; otherwise it is looked up
     * from the lower-cased extension, so "a.JPG" gives "jpg" and then "image/jpeg". The result is
     * null when neither source knows the type.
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
     * When the query returns no cursor, the URI's own path is used; otherwise the path comes from
     * the DATA column of the first row, and the cursor is closed after reading.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Opens the picker in ADD_INST_SUBJECT mode; its choice comes back under ADD_VIDEO_SUBJECT and
     * sets root_id.
     */
    public void onClickSubject(View view) {
        startActivityForResult(new Intent(this, VideoDataSelection.class).putExtra("type", VideoDataSelection.ADD_INST_SUBJECT), VideoDataSelection.ADD_VIDEO_SUBJECT);
    }

    /**
     * Lets the user pick any audio file through ACTION_GET_CONTENT; the result is handled under
     * request code 11.
     */
    public void onClickUpload(View view) {

        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 11);
    }

}
