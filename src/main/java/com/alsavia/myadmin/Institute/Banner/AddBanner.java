/*
 * Lets the user create a banner, or edit one when the "isEdit" extra is true, by entering a title
 * and a link and picking an image. The image is chosen through a cropper locked to 16:9. Its
 * result arrives in onActivityResult, where the cropped file is wrapped as a multipart "image"
 * part. Submit validates the input, then calls BannerPresenter to create or update, and the
 * presenter reports back through the two implemented callback interfaces. In edit mode the
 * existing banner is fetched first to fill in the form. On success a dialog closes the screen
 * after a second; on any failure the screen is replaced by ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Banner;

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

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.BannerResponse;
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

public class AddBanner extends AppCompatActivity implements BannerPresenter.CreateBannerInterface, BannerPresenter.BannerDetailsInterface {
    TextView addIconTV, activityTV;
    ImageView icon;
    /**
     * Stays null until a crop succeeds; in create mode a null value blocks submission.
     */
    Uri iconUri = null;
    /**
     * In edit mode this stays null unless a new image is picked, and that null is passed to
     * updateBanner.
     */
    MultipartBody.Part iconBody;
    BannerPresenter bannerPresenter;
    int institute_id;
    String heading = "";
    String link = "";
    /**
     * Holds the banner id taken from the "banner_id" extra, defaulting to 0 when the extra is
     * absent.
     */
    int course_id;
    Button submit;
    ProgressBar loading;
    EditText titleET,linkET;
    boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_banner);
        addIconTV = findViewById(R.id.addIcon);
        icon = findViewById(R.id.icon);
        loading = findViewById(R.id.loading);
        titleET = findViewById(R.id.title);
        submit = findViewById(R.id.submit);
        activityTV = findViewById(R.id.activity);
        linkET = findViewById(R.id.link);

        isEdit = getIntent().getBooleanExtra("isEdit", false);
        course_id = getIntent().getIntExtra("banner_id", 0);
        bannerPresenter = new BannerPresenter();
        SharedPreferences userDetails = getSharedPreferences("user_details", MODE_PRIVATE);
        // Institute id stored at login, read as 0 if it is missing; it is sent with every
        // presenter call.
        institute_id = userDetails.getInt("institute_id", 0);
        addIconTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cropper result returns through onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(16, 9)
                        .start(AddBanner.this);
            }
        });

        // Edit mode relabels the screen and loads the current values; create mode starts with an
        // empty form.
        if (isEdit) {
            activityTV.setText(getResources().getString(R.string.updateBanner));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heading = titleET.getText().toString();
                link = linkET.getText().toString();
                // Title and link are re-read from the fields on each tap. An empty title always
                // blocks submission, but the image is only required when creating.
                if (heading.matches("") && TextUtils.isEmpty(heading)) {
                    Toast.makeText(AddBanner.this, "Banner name is empty", Toast.LENGTH_SHORT).show();
                }
                else if (!isEdit && iconUri == null) {
                    Toast.makeText(AddBanner.this, "Select banner image", Toast.LENGTH_SHORT).show();
                }
                else {
                    submitBanner();
                }
            }
        });
    }

    @Override
    public void onBannerDetailsSuccess(BannerResponse bannerResponse) {
        loading.setVisibility(View.GONE);
        // A response without a banner means the id was not found, so the screen is replaced with
        // PageNotFound.
        if (bannerResponse.getBannerResult() != null) {
            Picasso.get().load("https://media-host.example/my/uploads/banner/" + bannerResponse.getBannerResult().getThumbnail()).into(icon);
            link = bannerResponse.getBannerResult().getLink();
            heading = bannerResponse.getBannerResult().getName();
            titleET.setText(heading);
            linkET.setText(link);
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onBannerDetailsFailure(String cause) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse createExamResponse) {
        loading.setVisibility(View.GONE);
        // A null response only hides the spinner; no dialog is shown and the screen stays open.
        if (createExamResponse != null) {
            String message;
            if (isEdit) {
                message = "Banner Updated";
            } else {
                message = "Banner Created ";
            }
            SaveSuccessfulDialog dialog = new SaveSuccessfulDialog(this, this, message);
            dialog.show();
            // The Handler posts to the main thread. After 1000 ms the runnable closes the dialog
            // and the activity, but only if the dialog is still showing.
            Handler handler = new Handler();
            // Closes the dialog and the screen after a short delay
            final Runnable r = new Runnable() {
                public void run() {
                    if(dialog.isShowing()){
                        dialog.dismiss();
                        finish();
                    }
                }
            };
            // If the user dismisses the dialog first, the pending close is cancelled, so the
            // activity stays open. The runnable's own dismiss also triggers this listener, which
            // does no harm because by then the runnable has already run.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(r);
                }
            });
            handler.postDelayed(r, 1000);
        }
    }

    @Override
    public void onCreateFailure(String cause) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // On a successful crop the image is previewed and the multipart part is built at
                // once, so submit can send it without reading the file again.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    icon.setImageURI(resultUri);
                    iconUri = resultUri;
                    if (iconUri != null) {
                        File file = new File(getRealPathFromURI(iconUri));
                        // The part's field name is "image", and its content type comes from
                        // getMimeType.
                        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(iconUri)), file);
                        iconBody = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
                    } else {
                        Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show();
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, "An error occurred", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        // content URIs get their type from the ContentResolver; other schemes derive it from the
        // lowercased file extension in the URI string.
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
     * Queries the ContentResolver for the URI. When it returns no cursor, the URI's own path is
     * used; otherwise the MediaStore DATA column of the first row is read and the cursor is
     * closed.
     */
    private String getRealPathFromURI(Uri uri) {
        String filePath;
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            filePath = uri.getPath();
        } else {
            cursor.moveToFirst();
            filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        return filePath;
    }

    public void onClickHome(View view) {
        finish();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // The result arrives in onBannerDetailsSuccess or onBannerDetailsFailure.
        bannerPresenter.getBannerDetails(this,institute_id, null, null, course_id);
    }

    void submitBanner() {
        loading.setVisibility(View.VISIBLE);
        // Only the update call takes the banner id; create lets the presenter work with the
        // institute id, title, link and image part alone.
        if (isEdit) {
            bannerPresenter.updateBanner(this, course_id, institute_id, heading, link, iconBody);
        }
        else {
            bannerPresenter.createBanner(this, institute_id, heading, link, iconBody);
        }
    }
}
