/*
 * Lets the user create a note, or edit one when started with "isEdit", by entering a title and
 * description. The user picks subject and course through VideoDataSelection, a level from a popup
 * menu and a PDF from the system picker. Picker and chooser results come back through
 * onActivityResult and fill the id fields and labels. In edit mode loadData first fetches the
 * existing note into the same fields. Submit checks the fields in a fixed order and then asks
 * NotesPresenter to create or update. The callbacks hide the spinner and either show a success
 * dialog that closes the screen or move to an error screen.
 */
package com.alsavia.myadmin.Institute.Notes;

import android.app.Activity;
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
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.AudioClass.RealPathUtil;
import com.alsavia.myadmin.Institute.Exams.AddExam;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.NotesResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddNotes extends AppCompatActivity implements
        NotesPresenter.CreateNotesInterface, NotesPresenter.NotesDetailsInterface {

    EditText titleET, descriptionET;
    TextView subjectTV, courseTV, levelTV, activityTV, linkTV;
    Button submit;
    ProgressBar loading;

    /**
     * Zero in subjectId, levelId and courseId means nothing has been chosen yet, which the submit
     * check relies on.
     */
    int subjectId = 0, levelId = 0, courseId = 0, institute_id, notes_id;
    String subject = "", level = "", course = "", heading = "", description = "", fileName = "";
    /**
     * The multipart PDF part built in onActivityResult; it stays null until a file is picked, in
     * edit mode too.
     */
    MultipartBody.Part body;
    Uri fileUri = null;
    boolean isEdit;

    NotesPresenter notesPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notes);

        loading = findViewById(R.id.loading);
        subjectTV = findViewById(R.id.subject);
        courseTV = findViewById(R.id.course);
        levelTV = findViewById(R.id.level);
        titleET = findViewById(R.id.title);
        descriptionET = findViewById(R.id.description);
        submit = findViewById(R.id.submit);
        activityTV = findViewById(R.id.activity);
        linkTV = findViewById(R.id.link);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        notes_id = getIntent().getIntExtra("notes_id", 0);
        notesPresenter = new NotesPresenter();

        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        // The institute id comes from the stored user details and is 0 if none was saved.
        institute_id = sp.getInt("institute_id", 0);

        if (isEdit) {

            activityTV.setText(getResources().getString(R.string.updateNote));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                heading = titleET.getText().toString();
                description = descriptionET.getText().toString();

                // Both checks are true only for an empty string, so a title made only of spaces
                // passes.
                if (heading.matches("") && TextUtils.isEmpty(heading)) {
                    Toast.makeText(AddNotes.this, "Note title is empty", Toast.LENGTH_SHORT).show();
                } else if (subjectId == 0) {
                    Toast.makeText(AddNotes.this, "Select a subject", Toast.LENGTH_SHORT).show();
                } else if (courseId == 0) {
                    Toast.makeText(AddNotes.this, "Select a course", Toast.LENGTH_SHORT).show();
                } else if (levelId == 0) {
                    Toast.makeText(AddNotes.this, "Select a level", Toast.LENGTH_SHORT).show();
                } else if (isEdit || fileUri != null) {
                    if (description.matches("") && TextUtils.isEmpty(description)) {
                        Toast.makeText(AddNotes.this, "Note description is empty", Toast.LENGTH_SHORT).show();
                    } else {
                        submitNote();
                    }
                } else Toast.makeText(AddNotes.this, "Select a PDF file", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onClickHome(View view) {
        finish();
    }

    public void onClickUpload(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // Request code 11 is matched in onActivityResult to turn the chosen file into the upload
        // part.
        startActivityForResult(intent, 11);
    }

    public void onClickSubject(View view) {
        // The chooser's request code equals the type it is started with, and its "id" and "value"
        // extras are read back in onActivityResult.
        startActivityForResult(new Intent(this, VideoDataSelection.class)
                .putExtra("type", VideoDataSelection.ADD_VIDEO_SUBJECT), VideoDataSelection.ADD_VIDEO_SUBJECT);
    }

    public void onClickCourse(View view) {
        startActivityForResult(new Intent(this, VideoDataSelection.class)
                .putExtra("type", VideoDataSelection.ADD_VIDEO_COURSE), VideoDataSelection.ADD_VIDEO_COURSE);
    }

    public void onClickLevel(View view) {
        PopupMenu popup = new PopupMenu(this, levelTV);
        popup.inflate(R.menu.exam_levels);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.tenth:
                        levelId = AddExam.LEVEL_TENTH;
                        break;
                    case R.id.degree:
                        levelId = AddExam.LEVEL_DEGREE;
                        break;
                    case R.id.plusTwo:
                        levelId = AddExam.LEVEL_PLUS_TWO;
                        break;
                }
                // The label is taken from the item title even if its id matched no case, and in
                // that case levelId keeps its previous value.
                level = item.getTitle().toString();
                levelTV.setText(level);
                return false;
            }
        });
        popup.show();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // The reply arrives in onDetailsSuccess or onDetailsFailure, and both hide the spinner
        // shown here.
        notesPresenter.getNotesDetails(this, institute_id, null, null, notes_id);

    }

    /**
     * Content URIs ask the ContentResolver for their type. Other URIs fall back to the extension
     * in the URI string, lower-cased before lookup, and the result is null if neither source knows
     * the type.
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

    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(index);
            cursor.close();
        }
        return path;
    }

    void submitNote() {

        loading.setVisibility(View.VISIBLE);
        if (isEdit) {
            // body is passed as it is, so an update carries no new file unless a PDF was picked in
            // this session.
            notesPresenter.updateNotes(this, notes_id, institute_id, subjectId, levelId, courseId, heading, description, body);
        } else {
            notesPresenter.createNotes(this, institute_id, subjectId, levelId, courseId, heading, description, body);
        }
    }

    @Override
    public void onDetailsSuccess(NotesResponse notesResponse) {
        loading.setVisibility(View.GONE);

        // A reply without a note result closes this screen and opens PageNotFound in its place.
        if (notesResponse.getNotesResult() != null) {
            titleET.setText(notesResponse.getNotesResult().getHeading());
            descriptionET.setText(notesResponse.getNotesResult().getDescription());

            levelTV.setText(notesResponse.getNotesResult().getLevel());
            courseTV.setText(notesResponse.getNotesResult().getCourseName());
            subjectTV.setText(notesResponse.getNotesResult().getSubName());

            // Copying the ids back lets the submit check pass without choosing subject, level and
            // course again.
            subjectId = notesResponse.getNotesResult().getSub_id();
            levelId = notesResponse.getNotesResult().getLevel_id();
            courseId = notesResponse.getNotesResult().getCourse_id();

            subject = notesResponse.getNotesResult().getSubName();
            level = notesResponse.getNotesResult().getLevel();
            course = notesResponse.getNotesResult().getCourseName();

            heading = notesResponse.getNotesResult().getHeading();
            description = notesResponse.getNotesResult().getDescription();

            fileName = notesResponse.getNotesResult().getFile();

            // Names longer than 8 characters are cut to their first 7: for example "lecture01.pdf"
            // shows as "lecture", while an 8-character name is shown whole.
            if (fileName.length() > 8)
                fileName = fileName.substring(0, 7);
            linkTV.setText(fileName);
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse createNotes) {
        loading.setVisibility(View.GONE);

        if (createNotes != null) {
            String s;
            if (isEdit) s = "Note Updated";
            else s = "Note Created ";

            final SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(AddNotes.this, this, s);
            saveSuccessfulDialog.show();
            // The Handler posts the runnable back on the main thread, so after 1000 ms it closes
            // the dialog and finishes the screen, but only if the dialog is still showing.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        finish();
                    }
                }
            };

            // If the dialog is dismissed before the delay ends, the pending close is removed and
            // the screen stays open.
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
    public void onCreateFailure(String message) {
        // Any create or update failure leaves the form and opens ConnectionFail, so what was
        // entered is lost with this activity.
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                fileUri = data.getData();
                if (fileUri != null) {
                    // The chosen URI is resolved to a file path with RealPathUtil so the PDF can
                    // be sent as a file body, typed by getMimeType, under the form field "notes".
                    File mFile = new File(RealPathUtil.getRealPath(this, fileUri));
                    RequestBody requestFile = RequestBody.create(MediaType.parse(getMimeType(fileUri)), mFile);

                    String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                    body = MultipartBody.Part.createFormData("notes", mFile.getName(), requestFile);
                    fileName = RealPathUtil.getFilePath(this, fileUri);
                    // The label is up to the first 7 characters plus "..." plus the extension; for
                    // example, "chapter_one" with "pdf" shows as "chapter...pdf".
                    fileName = fileName.substring(0, Math.min(7, fileName.length())) + "..." + extension;
                    linkTV.setText(fileName);
                }
            }
        } else if (requestCode == VideoDataSelection.ADD_VIDEO_SUBJECT) {
            if (resultCode == Activity.RESULT_OK) {
                // A result without an "id" extra sets 0, which the submit check treats as not
                // chosen.
                subjectId = data.getIntExtra("id", 0);
                subjectTV.setText(data.getStringExtra("value"));
            }
        } else if (requestCode == VideoDataSelection.ADD_VIDEO_COURSE) {
            if (resultCode == Activity.RESULT_OK) {
                courseId = data.getIntExtra("id", 0);
                courseTV.setText(data.getStringExtra("value"));
            }
        }
    }
}
