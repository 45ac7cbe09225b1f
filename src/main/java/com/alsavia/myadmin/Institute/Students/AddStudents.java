/*
 * Collects a new student's details, photo and batches, checks that name and mobile are filled, and
 * hands everything to StudentsPresenter.createStudent, which replies through the
 * CreateStudentInterface callbacks. onCreate binds the views and reads institute_id from the
 * "user_details" preferences. When the intent carries "batchList", the screen is a relaunch after
 * batch selection, and restoreForm refills the form. setImage turns the cropped photo into a
 * multipart part held in imageBody until submit. On success a dialog closes the screen after a
 * second; on failure ConnectionFail replaces it.
 */
package com.alsavia.myadmin.Institute.Students;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.AudioClass.RealPathUtil;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateStudentResponse;
import com.alsavia.myadmin.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import de.hdodenhof.circleimageview.CircleImageView;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Registers a student. Batches are chosen in BatchListForAssign, which this screen hands over to
 * and which starts a new AddStudents with the form's main fields, "batchList" (the chosen batches
 * as JSON) and "batchNames". The guardian fields, which it does not carry, wait in the
 * "student_form" preferences meanwhile.
 */
public class AddStudents extends AppCompatActivity implements StudentsPresenter.CreateStudentInterface {
    CircleImageView userImage;
    EditText nameET, phoneET, emailET, addressET, spouseNameET, spouseMobileET, relationET, spouseAddressET;
    TextView activityTV, batchTV;
    Button submit;
    ProgressBar loading;
    StudentsPresenter studentsPresenter;
    /**
     * Set in onCreate from preferences. EditStudent overwrites it from its own intent after
     * super.onCreate.
     */
    int institute_id;
    /**
     * Null until batches are chosen, so the request then leaves the batch field out.
     */
    String batchList;
    /**
     * Kept so that onClickBatch can pass the photo as a string extra and restoreForm can show it
     * again.
     */
    Uri imageUri;
    /**
     * Stays null until setImage succeeds; send passes it along either way.
     */
    MultipartBody.Part imageBody;
    /**
     * Text of the success dialog; EditStudent replaces it with its own text.
     */
    String doneMessage = "Student Created";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_students);
        userImage = findViewById(R.id.userImage);
        nameET = findViewById(R.id.name);
        phoneET = findViewById(R.id.phone);
        emailET = findViewById(R.id.email);
        addressET = findViewById(R.id.address);
        spouseNameET = findViewById(R.id.spouseName);
        spouseMobileET = findViewById(R.id.spouseMobile);
        relationET = findViewById(R.id.relation);
        spouseAddressET = findViewById(R.id.spouseAddress);
        activityTV = findViewById(R.id.activity);
        batchTV = findViewById(R.id.batch);
        submit = findViewById(R.id.submit);
        loading = findViewById(R.id.loading);

        studentsPresenter = new StudentsPresenter();
        // Falls back to 0 when "user_details" has no institute_id.
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        // Only a relaunch from the batch list carries "batchList"; a fresh start leaves the form
        // empty and batchList null.
        if (getIntent().hasExtra("batchList")) {
            restoreForm();
        }
    }

    /**
     * Refills the main fields from the extras that onClickBatch sent out, and the guardian fields
     * from the draft saved there.
     */
    private void restoreForm() {
        Intent intent = getIntent();
        batchList = intent.getStringExtra("batchList");
        nameET.setText(intent.getStringExtra("name"));
        phoneET.setText(intent.getStringExtra("phone"));
        emailET.setText(intent.getStringExtra("email"));
        addressET.setText(intent.getStringExtra("address"));
        String[] batchNames = intent.getStringArrayExtra("batchNames");
        // Leaves batchTV with its layout text when no names came back or the array is empty.
        if (batchNames != null && batchNames.length > 0) {
            batchTV.setText(TextUtils.join(", ", batchNames));
        }
        // Only the URI string made the trip, not the multipart part, so setImage re-resolves the
        // file path and rebuilds imageBody.
        if (intent.getStringExtra("imageUri") != null) {
            setImage(Uri.parse(intent.getStringExtra("imageUri")));
        }
        // A missing key gives "". These keys must match the ones written in onClickBatch.
        SharedPreferences draft = getSharedPreferences("student_form", MODE_PRIVATE);
        spouseNameET.setText(draft.getString("spoose", ""));
        spouseMobileET.setText(draft.getString("snumber", ""));
        relationET.setText(draft.getString("relation", ""));
        spouseAddressET.setText(draft.getString("saddress", ""));
    }

    /**
     * Splits the form: guardian fields go to preferences, main fields and photo go as extras. This
     * lets both halves survive this screen closing.
     */
    public void onClickBatch(View view) {
        // apply writes asynchronously.
        getSharedPreferences("student_form", MODE_PRIVATE).edit()
                .putString("spoose", text(spouseNameET))
                .putString("snumber", text(spouseMobileET))
                .putString("relation", text(relationET))
                .putString("saddress", text(spouseAddressET))
                .apply();
        // "imageUri" is null when no photo was picked, and restoreForm then skips the image.
        openBatchList(new Intent(this, BatchListForAssign.class)
                .putExtra("name", text(nameET))
                .putExtra("phone", text(phoneET))
                .putExtra("email", text(emailET))
                .putExtra("address", text(addressET))
                .putExtra("imageUri", imageUri != null ? imageUri.toString() : null));
    }

    /**
     * This screen closes, as the batch list opens a new one when done.
     */
    void openBatchList(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Opens the crop screen with a square 1:1 frame; the cropped result returns through
     * onActivityResult.
     */
    public void onClickImage(View view) {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so any earlier photo stays in place.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            setImage(CropImage.getActivityResult(data).getUri());
        }
    }

    /**
     * The photo travels as the "user_image" part.
     */
    void setImage(Uri uri) {
        // When the URI cannot be turned into a file path, only the toast shows, and imageUri, the
        // preview and imageBody keep their earlier values.
        String path = RealPathUtil.getRealPath(this, uri);
        if (path == null) {
            Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show();
            return;
        }
        imageUri = uri;
        userImage.setImageURI(uri);
        File file = new File(path);
        // The part uses the file's on-disk name and a generic image type; OkHttp reads the file
        // only when the body is written.
        imageBody = MultipartBody.Part.createFormData("user_image", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
    }

    /**
     * Only name and mobile are required, checked in that order on trimmed text, so a name of just
     * spaces counts as empty.
     */
    public void onClickSubmit(View view) {
        if (text(nameET).isEmpty()) {
            Toast.makeText(this, "Enter the name", Toast.LENGTH_SHORT).show();
        } else if (text(phoneET).isEmpty()) {
            Toast.makeText(this, "Enter the mobile number", Toast.LENGTH_SHORT).show();
        } else {
            // The spinner stays visible until one of the registration callbacks hides it.
            loading.setVisibility(View.VISIBLE);
            send();
        }
    }

    /**
     * batchList and imageBody may both be null here. The argument order must match the presenter's
     * parameters.
     */
    void send() {
        studentsPresenter.createStudent(this, institute_id, text(nameET), text(phoneET), text(emailET), batchList, text(addressET),
                text(spouseNameET), text(spouseMobileET), text(relationET), text(spouseAddressET), imageBody);
    }

    /**
     * Trims the text, so surrounding spaces are never sent and a blank field reads as empty.
     */
    static String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    public void onRegistrationSuccess(CreateStudentResponse studentsResponse) {
        loading.setVisibility(View.GONE);
        final SaveSuccessfulDialog dialog = new SaveSuccessfulDialog(this, this, doneMessage);
        dialog.show();
        // The screen closes after 1000 ms only if the dialog is still showing; dismissing it
        // earlier cancels the runnable and the screen stays open.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check means a dialog already dismissed by the user never triggers
                // finish.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    finish();
                }
            }
        };
        // This listener also fires when run dismisses the dialog, where removing the already
        // running callback has no effect.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                handler.removeCallbacks(runnable);
            }
        });
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onRegistrationFailure(String message) {
        // The failure message is dropped; the screen closes and ConnectionFail opens instead.
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Leaves without clearing the guardian draft in "student_form"; restoreForm reads that draft
     * only on a relaunch from the batch list.
     */
    public void onClickHome(View view) {
        finish();
    }
}
