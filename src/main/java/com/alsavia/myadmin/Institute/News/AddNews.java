/*
 * Collects a news item's title, description, author, video link, a square-cropped thumbnail and an
 * audio file, then sends them to NewsPresenter. It either creates a new item or, when the
 * launching intent sets isEdit, updates the item named by news_id. In edit mode loadData first
 * fills the form from getNewsDetails, and the audio and thumbnail become optional. Picked files
 * are turned into multipart parts in onActivityResult and held in imageBody and audioBody until
 * submit passes validation and submitAudio sends them. Presenter callbacks hide the progress bar;
 * success shows a short confirmation and closes the screen, while failure replaces it with
 * ConnectionFail or PageNotFound.
 */
package com.alsavia.myadmin.Institute.News;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.AudioClass.RealPathUtil;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.NewsResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddNews extends AppCompatActivity implements NewsPresenter.CreateNewsInterface, NewsPresenter.NewsDetailsInterface {

    ImageView userImage;
    TextView addImage,activityTV;
    EditText titleET, descriptionET, linkET, authorET;
    ProgressBar loading;
    Button submit;
    /**
     * Both stay null until a file is picked; in create mode submit will not proceed while either
     * is still null.
     */
    Uri imageUri = null, audioUri = null;
    /**
     * Multipart parts built in onActivityResult under the form names "image" and "audio"; in edit
     * mode they stay null when no new file is picked and are passed to the presenter as they are.
     */
    MultipartBody.Part imageBody, audioBody;

    /**
     * Form values are copied from the inputs on each submit click; audioName only feeds the audio
     * label.
     */
    String heading = "", description = "", audioName = "", author = "", videoLink = "";
    /**
     * institute_id comes from the user_details preferences and news_id from the intent, each
     * defaulting to 0 when absent.
     */
    int institute_id, news_id;
    NewsPresenter newsPresenter;
    boolean isEdit;
    TextView audioTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_news);
        addImage = findViewById(R.id.addImage);
        userImage = findViewById(R.id.user_image);
        loading = findViewById(R.id.loading);
        linkET = findViewById(R.id.link);
        authorET = findViewById(R.id.author);
        titleET = findViewById(R.id.title);
        descriptionET = findViewById(R.id.description);
        submit = findViewById(R.id.submit);
        activityTV = findViewById(R.id.activity);
        audioTV = findViewById(R.id.audio);
        
        // NewsDetails.onClickEdit passes the current news_id with isEdit true, while NewsList
        // opens this screen without extras, which gives create mode.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        news_id = getIntent().getIntExtra("news_id",0);

        newsPresenter = new NewsPresenter();

        institute_id = getSharedPreferences("user_details", Context.MODE_PRIVATE).getInt("institute_id", 0);

        addImage.setOnClickListener(v -> {
            // The cropper runs with a fixed 1:1 aspect ratio, and its result arrives in
            // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(AddNews.this);
        });


        // Edit mode relabels the screen and starts fetching the existing item so the fields are
        // prefilled.
        if(isEdit){
            activityTV.setText(getResources().getString(R.string.updateNews));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }

        // Fields are checked in the order title, audio, description, thumbnail, author, video
        // link; only the first failing check shows a toast, and the request is sent only when all
        // of them pass.
        submit.setOnClickListener(v -> {
            heading = titleET.getText().toString();
            description = descriptionET.getText().toString();
            videoLink = linkET.getText().toString();
            author = authorET.getText().toString();

            if (heading.matches("") && TextUtils.isEmpty(heading)){
                Toast.makeText(AddNews.this, "News title is empty", Toast.LENGTH_SHORT).show();
            }else if (!isEdit && audioUri == null){
                Toast.makeText(AddNews.this, "No Audio Selected", Toast.LENGTH_SHORT).show();
            }else if (description.matches("") && TextUtils.isEmpty(description)){
                Toast.makeText(AddNews.this, "News description is empty", Toast.LENGTH_SHORT).show();
            }else if (!isEdit && imageUri == null){
                Toast.makeText(AddNews.this, "Select a thumbnail image", Toast.LENGTH_SHORT).show();
            }else if (author.matches("") && TextUtils.isEmpty(author)){
                Toast.makeText(AddNews.this, "No author details", Toast.LENGTH_SHORT).show();
            }else if (videoLink.matches("") && TextUtils.isEmpty(videoLink)) {
                Toast.makeText(AddNews.this, "Video link is empty", Toast.LENGTH_SHORT).show();
            }else {
                submitAudio();
            }
        });
    }

    /**
     * Bound from the layout; request code 11 is what onActivityResult matches to treat the result
     * as audio.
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
        File audioFile;
        RequestBody audioRes;

        // Audio branch: the picked URI is resolved to a file path so OkHttp can send the file as
        // the request body, typed with the URI's MIME type.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            audioUri = data.getData();

            if (audioUri != null) {
                audioFile = new File(
                        RealPathUtil.getRealPath(
                                getApplicationContext(),
                                audioUri
                        )
                );

                audioRes = RequestBody.create(
                        MediaType.parse(
                                getMimeType(audioUri)
                        ),
                        audioFile);

                String extension;

                // The extension is taken from the URI string and is used only for the shortened
                // label below.
                extension=MimeTypeMap.getFileExtensionFromUrl(audioUri.toString());

                audioBody = MultipartBody.Part.createFormData("audio", audioFile.getName(), audioRes);

                // The label keeps the first 7 characters of the path, then "..." and the
                // extension; for example, a 30-character path with extension mp3 shows its first 7
                // characters followed by "...mp3". A path of 8 characters or fewer leaves
                // audioName unchanged.
                String path = RealPathUtil.getFilePath(this, audioUri);
                int pathLength = path != null ? path.length() : 0;
                if (pathLength > 8) {
                    audioName = path.substring(0, 7) + "..." + extension;
                }
                audioTV.setText(audioName);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                userImage.setImageURI(resultUri);

                imageUri = resultUri;

                if (imageUri != null) {

                    // The cropped URI is resolved through getRealPathFromURI, which falls back to
                    // the URI's own path when the resolver returns no cursor.
                    File imageFile = new File(
                            getRealPathFromURI(
                                    imageUri
                            )
                    );

                    RequestBody imageRes = RequestBody.create(MediaType.parse(
                            getMimeType(
                                    imageUri
                            )
                    ), imageFile);


                    imageBody = MultipartBody.Part.createFormData("image", imageFile.getName(), imageRes);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(AddNews.this, "An error occurred", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onClickHome(View view) {
        finish();
    }

    /**
     * Sends the same details request that NewsDetails uses; the reply arrives in
     * onNewsDetailsSuccess or onNewsDetailsFailure.
     */
    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        newsPresenter.getNewsDetails(this,institute_id,null,0,null,news_id);
    }


    //mime type from the content resolver, or from the file extension otherwise
    public String getMimeType(Uri uri) {
        String mimeType;

        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = getContentResolver().getType(uri);
        } else {
            // For non-content schemes the extension is lower-cased before lookup, so a file ending
            // in .JPG is looked up as jpg; an extension the map does not know yields null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        }

        return mimeType;


    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI and closes the cursor
     * afterwards, or uses the URI's own path when the query returns no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        Cursor cursor = this.getContentResolver().query(contentUri, null, null, null, null);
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
     * updateNews also carries news_id so the server can target the existing item. The progress bar
     * stays visible until a presenter callback hides it.
     */
    void submitAudio() {
        loading.setVisibility(View.VISIBLE);
        if (isEdit){
            newsPresenter.updateNews(this,news_id,institute_id,author,heading,description,videoLink,imageBody,audioBody);
        }else {
            Log.e("TAG", "submitAudio:  institute_id: "+institute_id +" author: "+author+" heading: "+heading+" description: "+description+" videoLink: "+videoLink+" image: "+imageBody+" audio: "+audioBody );
            newsPresenter.createNews(this,institute_id,author,heading,description,videoLink,imageBody,audioBody);
        }
    }

    @Override
    public void onCreateSuccess(CreateExamResponse createExamResponse) {
        loading.setVisibility(View.GONE);
        if(createExamResponse != null) {
            String message  =  (isEdit)? "News Updated" : "News Created ";

            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(this, this, message);
            saveSuccessfulDialog.show();
            // After 1000 ms the runnable closes the dialog and this screen. If the user dismisses
            // the dialog sooner, the listener removes the pending runnable, and this screen then
            // stays open.
            final Handler handler = new Handler();
            final Runnable runnable = () -> {
                if (saveSuccessfulDialog.isShowing()) {
                    saveSuccessfulDialog.dismiss();
                    AddNews.this.finish();
                }
            };
            saveSuccessfulDialog.setOnDismissListener(dialog -> {
                handler.removeCallbacks(runnable);
            });
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onCreateFailure(String string) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }


    @Override
    public void onNewsDetailsSuccess(@NonNull NewsResponse newsResponse) {
        loading.setVisibility(View.GONE);
        if (newsResponse.getNewsResult() != null) {
            Picasso.get().load("https://news-host.example/my/uploads/news/"+newsResponse.getNewsResult().getThumbnail()).into(userImage);
            titleET.setText(newsResponse.getNewsResult().getHeading());
            descriptionET.setText(newsResponse.getNewsResult().getDescription());
            linkET.setText(newsResponse.getNewsResult().getVideoUrl());

            heading = newsResponse.getNewsResult().getHeading();
            description = newsResponse.getNewsResult().getDescription();
            audioName = newsResponse.getNewsResult().getAudioName();
            authorET.setText(newsResponse.getNewsResult().getAuthor());

            // A stored audio name longer than 8 characters is cut to its first 7; for example, a
            // 12-character name shows 7 characters.
            if (audioName.length() > 8) {
                audioName = audioName.substring(0, 7);
            }
            audioTV.setText(audioName);
        }else {
            // A reply without a result means there is no item to edit, so this screen is replaced
            // by PageNotFound.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onNewsDetailsFailure(String string) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
}
