/*
 * Lets a user create a course or, when started with the isEdit extra, edit an existing one by
 * entering a name and picking a cropped icon and cover image. Each picked image goes through the
 * crop library and comes back in onActivityResult, where it is turned into a multipart file part
 * kept in iconBody or coverBody. In edit mode the current values are first fetched through
 * CoursePresenter and shown. On submit the name and any parts are sent to createCourse or
 * updateCourse, and the presenter answers through this activity's interface callbacks. The
 * institute id from the user_details shared preferences is sent with every request.
 */
package com.alsavia.myadmin.Institute.Course;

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
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CourseListResponse;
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

public class AddCourse extends AppCompatActivity implements CoursePresenter.CreateCourseInterface, CoursePresenter.CourseDetailsInterface{

    /**
     * Multipart parts built from the latest crop results; each stays null until an image of that
     * kind is picked, and null parts are passed to the presenter as they are.
     */
    MultipartBody.Part iconBody, coverBody;
    /**
     * iconUri being non-null is what the create path checks to require an icon.
     */
    Uri iconUri = null, coverUri = null;
    /**
     * imageType records which picker was opened last ("icon" or "cover") so onActivityResult knows
     * where the crop result belongs; heading holds the course name to submit.
     */
    String heading="",imageType="";
    TextView addIconTV,addCoverTV, activityTV,audioTV;
    ImageView icon,cover;
    EditText titleET;
    Button submit;
    ProgressBar loading;
    CoursePresenter coursePresenter;
    int institute_id,course_id;
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);

        addIconTV = findViewById(R.id.addIcon);
        addCoverTV = findViewById(R.id.addCover);
        icon = findViewById(R.id.icon);
        cover = findViewById(R.id.cover);
        loading = findViewById(R.id.loading);
        titleET = findViewById(R.id.title);
        submit = findViewById(R.id.submit);

        activityTV = findViewById(R.id.activity);
        audioTV = findViewById(R.id.audio);

        // Without the extra, isEdit is false and course_id defaults to 0, which is the create
        // mode.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        course_id = getIntent().getIntExtra("course_id",0);

        coursePresenter = new CoursePresenter();
        institute_id = getSharedPreferences("user_details",MODE_PRIVATE).getInt("institute_id",0);

        addIconTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before launching the cropper because the result comes back through
                // onActivityResult with nothing else saying which image was asked for.
                imageType = "icon";
                // Square crop for the icon; the cover picker below uses 16:9.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1,1)
                        .start(AddCourse.this);
            }
        });
        addCoverTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageType = "cover";
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(16,9)
                        .start(AddCourse.this);
            }
        });
        if (isEdit){
            activityTV.setText(getResources().getString(R.string.updateCourse));
            submit.setText(getResources().getString(R.string.save));

            // Fills the form from the server; the spinner stays visible until
            // onCourseDetailsSuccess or onCourseDetailsFailure runs.
            loadData();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = titleET.getText().toString();
                heading = title;

                // Both checks hold only for an empty string, so a blank name stops submission with
                // a toast, while a name made only of spaces passes.
                if (heading.matches("") && TextUtils.isEmpty(heading)){
                    Toast.makeText(AddCourse.this, "Course name is empty", Toast.LENGTH_SHORT).show();
                }else if (!isEdit && iconUri == null){
                    Toast.makeText(AddCourse.this, "Choose an icon", Toast.LENGTH_SHORT).show();
                }else {
                    submitCourse();
                }
            }
        });
    }

    @Override
    public void onCourseDetailsSuccess(CourseListResponse courseListResponse) {
        loading.setVisibility(View.GONE);
        // A null result is treated as a course that no longer exists and leads to the PageNotFound
        // screen.
        if (courseListResponse.getCourseListResult()!=null){
            Picasso.get()
                    .load("https://files.example/uploads/course/crop/"+courseListResponse.getCourseListResult().getIcon())
                    .into(icon);
            Picasso.get()
                    .load("https://files.example/uploads/course/cover/crop/"+courseListResponse.getCourseListResult().getCoverImage())
                    .into(cover);
            titleET.setText(courseListResponse.getCourseListResult().getCourseName());
            heading = courseListResponse.getCourseListResult().getCourseName();
        }else {
            finish();
            startActivity(new Intent(this,PageNotFound.class));
        }
    }

    @Override
    public void onCourseDetailsFailure(String failure) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse successResponse) {
        loading.setVisibility(View.GONE);
        if (successResponse != null){
            String text ;
            // The same callback serves create and update, so only the message text depends on
            // isEdit.
            if (isEdit) text = "Course Updated"; else text = "Course Created ";

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(this,AddCourse.this,text);
            saveSuccessfulDialog.show();
            Handler handler = new Handler();
            // After the delay, closes the success dialog and this activity, but only if the dialog
            // is still on screen.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()){
                        saveSuccessfulDialog.dismiss();
                        AddCourse.this.finish();
                    }
                }
            };
            // If the user closes the dialog before the delay, the runnable is cancelled and this
            // activity stays open; when the runnable itself dismisses the dialog, this listener
            // also fires, but the runnable is already running, so removing it has no effect.
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });
            handler.postDelayed(runnable,1000);
        }
    }

    @Override
    public void onCreateFailure(String failure) {
        loading.setVisibility(View.GONE);
        // Both failure callbacks leave this screen and open ConnectionFail instead of staying on
        // the form.
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {

                // Only the slot named in imageType receives the result; any other value, such as
                // the initial empty string, shows an error toast.
                if (imageType.equals("cover")){
                    Uri resultUri = result.getUri();
                    cover.setImageURI(resultUri);
                    coverUri = resultUri;

                    if (coverUri != null){
                        // Builds a File from the resolved path and wraps it with the type from
                        // getMimeType, so the upload carries the cropped image file under the form
                        // field "cover".
                        File img = new File(getRealPathFromURI(coverUri));
                        // Parsing any Media type file
                        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(coverUri)), img);
                        coverBody = MultipartBody.Part.createFormData("cover", img.getName(), requestBody);
                    }
                }
                else if (imageType.equals("icon")){
                    Uri resultUri = result.getUri();
                    icon.setImageURI(resultUri);
                    iconUri = resultUri;

                    if (iconUri != null){
                        File img = new File(getRealPathFromURI(iconUri));
                        // Parsing any Media type file
                        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(iconUri)), img);
                        // Form field name "icon" here; the presenter receives this part as
                        // iconBody.
                        iconBody = MultipartBody.Part.createFormData("icon", img.getName(), requestBody);
                    }
                }else {
                    Toast.makeText(this,"An error occurred",Toast.LENGTH_SHORT).show();
                }

            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this,"An error occurred",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Content URIs ask the ContentResolver for their type; any other scheme uses the file
     * extension in the URI text. Example: a URI ending in "crop.JPG" gives extension "JPG",
     * lowercased to "jpg", which MimeTypeMap maps to "image/jpeg". The result is null when neither
     * source knows the type.
     */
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
     * Resolves a URI to a filesystem path: when the resolver query returns no cursor, the URI's
     * own path is used; otherwise the DATA column of the first row is read and the cursor is
     * closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String path = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
            cursor.close();
        }
        return path;
    }
    /**
     * Click handler wired from the layout; closing the screen discards any unsaved input.
     */
    public void onClickHome(View v){
        finish();
    }

    public void loadData(){
        loading.setVisibility(View.VISIBLE);
        coursePresenter.getCourseDetails(this,institute_id,null,course_id);
    }
    void submitCourse(){
        loading.setVisibility(View.VISIBLE);
        if (isEdit){
            // Update sends course_id along with the name and whatever parts were picked during
            // this session.
            coursePresenter.updateCourse(this,course_id,institute_id,heading,iconBody,coverBody);
        }else {
            coursePresenter.createCourse(AddCourse.this,institute_id, heading,iconBody,coverBody);
        }
    }

}
