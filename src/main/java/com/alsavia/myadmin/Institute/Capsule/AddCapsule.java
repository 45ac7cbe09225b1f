/*
 * Form screen that creates a capsule, or, when the intent carries isEdit, loads and updates the
 * existing capsule identified by capsule_id. A capsule's type is either image or description,
 * picked through CapsuleTypeDialog (which reports back through onReturn) or taken from the loaded
 * details; updateColumn then shows the matching input and clears the other's data. Subject and
 * course come back from VideoDataSelection in onActivityResult, the level comes from a popup menu,
 * and a cropped image is turned into a multipart part there too. Submit checks the fields, then
 * calls the presenter's create or update, both of which answer through onCreateSuccess or
 * onCreateFailure.
 */
package com.alsavia.myadmin.Institute.Capsule;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.AddExam;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.CapsuleResponse;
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

public class AddCapsule extends AppCompatActivity implements CapsuleTypeDialog.CapsuleTypeDialogInterface, CapsulePresenter.CreateCapsuleInterface, CapsulePresenter.CapsuleDetailsInterface {
    TextView typeTV,addImage,subjectTV,courseTV,levelTV,activityTV;
    ProgressBar loading;
    RelativeLayout descriptionLyt,imageLyt;
    /**
     * Zero until a type is chosen or loaded. While it is zero, the submit checks demand both a
     * description and, for a new capsule, an image.
     */
    int capsuleType;
    /**
     * Multipart image part built after cropping. It is null until an image is cropped and again
     * after switching to the description type, and it is passed to the presenter as it stands.
     */
    MultipartBody.Part body;
    ImageView userImage;
    EditText titleET,descriptionET;
    Button submit;
    CapsulePresenter capsulePresenter;
    /**
     * Type codes compared directly with the capsule type from the loaded details and passed on
     * when submitting.
     */
    public static final int TYPE_IMAGE=1;
    public static final int TYPE_DESCRIPTION=2;
    boolean isEdit;
    int capsule_id;
    Uri imageUri=null;
    /**
     * A zero id means nothing has been chosen yet; the submit checks rely on this.
     */
    int subjectId=0,levelId=0,courseId=0,institute_id;

    String subject="";
    String level="";
    String course="";
    String heading="";
    String description="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_capsule);
        typeTV=findViewById(R.id.type);
        descriptionLyt=findViewById(R.id.descriptionLyt);
        imageLyt=findViewById(R.id.imageLyt);
        addImage=findViewById(R.id.addImage);
        userImage=findViewById(R.id.user_image);
        loading=findViewById(R.id.loading);
        subjectTV=findViewById(R.id.subject);
        courseTV=findViewById(R.id.course);
        levelTV=findViewById(R.id.level);
        titleET=findViewById(R.id.title);
        descriptionET=findViewById(R.id.description);
        submit=findViewById(R.id.submit);
        activityTV=findViewById(R.id.activity);

        isEdit=getIntent().getBooleanExtra("isEdit",false);

        capsule_id=getIntent().getIntExtra("capsule_id",0);

        capsulePresenter=new CapsulePresenter();

        SharedPreferences details= getSharedPreferences("user_details",MODE_PRIVATE);
        institute_id=details.getInt("institute_id",0);



        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the cropper; its result returns to onActivityResult under
                // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(AddCapsule.this);



            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                heading=titleET.getText().toString();
                description=descriptionET.getText().toString();
                // Both tests are true only for an empty string, so a title made of spaces passes.
                if(heading.matches("")&&TextUtils.isEmpty(heading)){
                    Toast.makeText(AddCapsule.this,"Capsule title is empty",Toast.LENGTH_SHORT).show();
                }
                else if(subjectId==0){
                    Toast.makeText(AddCapsule.this,"Select a subject",Toast.LENGTH_SHORT).show();
                }else if(courseId==0){
                    Toast.makeText(AddCapsule.this,"Select a course",Toast.LENGTH_SHORT).show();
                }else if(levelId==0){
                    Toast.makeText(AddCapsule.this,"Select a level",Toast.LENGTH_SHORT).show();
                } else if(capsuleType!=TYPE_IMAGE&&description.matches("")&&TextUtils.isEmpty(description)){
                    Toast.makeText(AddCapsule.this,"Capsule description is empty",Toast.LENGTH_SHORT).show();
                }else if(capsuleType!=TYPE_DESCRIPTION&&!isEdit&&imageUri==null){
                    Toast.makeText(AddCapsule.this,"Select a thumbnail image",Toast.LENGTH_SHORT).show();
                }else{
                    submitCapsule();
                }
            }
        });
        // Edit mode fills the form from the server, while create mode first asks for a type.
        if(isEdit){
            activityTV.setText(getResources().getString(R.string.updateVideo));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }else {
            showTypeDialog();
        }
    }

    void showTypeDialog(){
        CapsuleTypeDialog capsuleTypeDialog=new CapsuleTypeDialog(this,this);
        capsuleTypeDialog.show();
    }

    /**
     * A value other than the two type codes changes nothing.
     */
    void updateColumn(){
        if(capsuleType==TYPE_IMAGE){
            descriptionLyt.setVisibility(View.GONE);
            imageLyt.setVisibility(View.VISIBLE);
            // Clearing both the text and the field keeps a hidden description from being
            // submitted.
            descriptionET.setText("");
            description="";
        }else if(capsuleType==TYPE_DESCRIPTION){
            descriptionLyt.setVisibility(View.VISIBLE);
            imageLyt.setVisibility(View.GONE);
            userImage.setImageResource(R.drawable.ic_baseline_photo_size_select_actual_48);
            // Resets the preview and drops imageUri and body, so an image cropped earlier is not
            // sent with a description capsule.
            imageUri=null;
            body=null;
        }
    }
/**
 * Shows the spinner until onCapsuleDetailsSuccess or onCapsuleDetailsFailure hides it.
 */
public void loadData(){
    loading.setVisibility(View.VISIBLE);
        capsulePresenter.getCapsuleDetails(this,institute_id,null,0,null,capsule_id);
}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // Cancelling the crop matches neither branch, so the previously chosen image and body
            // stay as they were.
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                userImage.setImageURI(resultUri);
                imageUri=resultUri;
                if (imageUri != null) {
                    // The path and media type are derived from the cropped URI by the two helpers
                    // below. OkHttp reads the file's bytes only when the request body is written,
                    // not here.
                    File file = new File(getRealPathFromURI(imageUri));

                    RequestBody requestFile = RequestBody.create(
                            MediaType.parse(getMimeType(imageUri)),
                            file
                    );

                    // MultipartBody.Part is used to send also the actual file name
                    body = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error only shows a toast; any earlier image stays selected.
                Exception error = result.getError();
                Toast.makeText(AddCapsule.this,"An error occurred",Toast.LENGTH_SHORT).show();
            }

        }else if(requestCode==VideoDataSelection.ADD_VIDEO_SUBJECT){
            if(resultCode==RESULT_OK){

                // A missing id extra reads as 0, which the submit checks treat as not chosen.
                subjectId=data.getIntExtra("id",0);
                subjectTV.setText(data.getStringExtra("value"));


            }
        }else if(requestCode==VideoDataSelection.ADD_VIDEO_COURSE){
            if(resultCode==RESULT_OK){

                courseId=data.getIntExtra("id",0);
                courseTV.setText(data.getStringExtra("value"));


            }
        }
    }
    /**
     * Content URIs ask the resolver. Other URIs map the lower-cased extension of the URI string,
     * so a name ending in ".JPG" gives "jpg" and then "image/jpeg". The result is null when the
     * type is unknown.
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
     * With no cursor, as when no content provider serves the URI, the URI's own path is used.
     * Otherwise the first row's MediaStore DATA column gives the path, and the cursor is closed.
     */
    private String getRealPathFromURI(Uri contentUri) {

        Cursor cursor = getContentResolver().query( contentUri,
                null,
                null,
                null,
                null);
        String result;
        if(cursor==null){
            result=contentUri.getPath();
        }else{
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    @Override
    public void onReturn(int capsuletype, String name) {
        capsuleType=capsuletype;
        typeTV.setText(name);
        updateColumn();
    }

    public void onClickSubject(View view) {
        // The request code doubles as the type extra, so onActivityResult can tell the subject
        // reply from the course reply.
        startActivityForResult(
                new Intent(AddCapsule.this, VideoDataSelection.class)
                .putExtra("type", VideoDataSelection.ADD_VIDEO_SUBJECT),VideoDataSelection.ADD_VIDEO_SUBJECT);
    }

    public void onClickCourse(View view) {

        startActivityForResult(
                new Intent(AddCapsule.this, VideoDataSelection.class)
                        .putExtra("type", VideoDataSelection.ADD_VIDEO_COURSE),VideoDataSelection.ADD_VIDEO_COURSE);

    }

    public void onClickLevel(View view) {
        PopupMenu levelPopUp=new PopupMenu(AddCapsule.this,levelTV);
        levelPopUp.inflate(R.menu.exam_levels);
        levelPopUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Maps the menu item to an AddExam level code. An item matching none of the cases
                // leaves levelId unchanged but still shows its title.
                switch (item.getItemId()) {
                    case R.id.tenth:
                        levelId= AddExam.LEVEL_TENTH;
                        break;
                    case R.id.plusTwo:
                        levelId= AddExam.LEVEL_PLUS_TWO;
                        break;
                    case R.id.degree:
                        levelId= AddExam.LEVEL_DEGREE;
                        break;
                }
                level=item.getTitle().toString();
                levelTV.setText(level);


                return false;
            }
        });
        levelPopUp.show();
    }
    void submitCapsule(){
        loading.setVisibility(View.VISIBLE);
        // Update sends capsule_id along with whatever body holds, which is null unless a new image
        // was cropped after loading.
        if(isEdit){
            capsulePresenter.updateCapsule(this,capsule_id,institute_id,subjectId,heading,description,courseId,levelId,capsuleType,body);
        }else {
            capsulePresenter.createCapsule(this, institute_id, subjectId, heading, description, courseId, levelId, capsuleType, body);
        }


    }

    @Override
    public void onCapsuleDetailsSuccess(CapsuleResponse response) {
        loading.setVisibility(View.GONE);
        if(response.getCapsuleResult()!=null) {
            // The type is applied and updateColumn run before the fields are filled, so the
            // clearing it does cannot wipe the loaded values.
            capsuleType=response.getCapsuleResult().getCapsule_type();
            updateColumn();
            // An image capsule without a thumbnail keeps the placeholder, and its type label is
            // left unset.
            if (capsuleType == TYPE_IMAGE&&response.getCapsuleResult().getThumbnail()!=null) {
                typeTV.setText(getResources().getString(R.string.image));
                // The thumbnail name is appended to a fixed uploads path, and Picasso loads it
                // into the preview.
                String imgURL = "https://app-host.example/my/uploads/capsules/crop/" + response.getCapsuleResult().getThumbnail();
                Picasso.get().load(imgURL).into(userImage);
            } else if (capsuleType == TYPE_DESCRIPTION) {
                typeTV.setText(getResources().getString(R.string.description));
                description=response.getCapsuleResult().getDescription();
            }
            titleET.setText(response.getCapsuleResult().getHeading());
            descriptionET.setText(response.getCapsuleResult().getDescription());
            levelTV.setText(response.getCapsuleResult().getLevel());
            courseTV.setText(response.getCapsuleResult().getCourse());
            subjectTV.setText(response.getCapsuleResult().getSubName());


            // Submit sends these ids; the TextViews above only show the names.
            subjectId=response.getCapsuleResult().getSub_id();
            levelId=response.getCapsuleResult().getLevel_id();
            courseId=response.getCapsuleResult().getCourse_id();
            subject=response.getCapsuleResult().getSubName();
            level=response.getCapsuleResult().getLevel();
            course=response.getCapsuleResult().getCourse();
            heading=response.getCapsuleResult().getHeading();


        }else{
            // A response without a capsule closes the form and opens the not-found screen.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onCapsuleDetailsFailure(String failure) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse createExamResponse) {
        loading.setVisibility(View.GONE);
        // This callback serves both create and update. A null response only hides the spinner.
        if(createExamResponse!=null){
            String title;
            if(isEdit){
                title="Capsule Updated";
            }else
                title="Capsule Created ";

            SaveSuccessfulDialog successfulDialog = new SaveSuccessfulDialog(AddCapsule.this, AddCapsule.this,title);
            successfulDialog.show();
            // The dialog closes itself and the screen after 1000 ms. If the user dismisses it
            // first, the dismiss listener removes the pending runnable and the screen stays open.
            // When the runnable dismisses it, the listener fires too, but nothing is left to
            // remove.
            Handler handler=new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    if (successfulDialog.isShowing()){
                        successfulDialog.dismiss();

                        AddCapsule.this.finish();

                    }

                }
            };

            successfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(r);
                }
            });
            handler.postDelayed(r, 1000);
        }
    }

    @Override
    public void onCreateFailure(String failure) {
        loading.setVisibility(View.GONE);
        // Create and update failures both leave for the connection-failure screen, discarding what
        // was typed.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickType(View view) {
        showTypeDialog();
    }

    public void onClickHome(View view) {
        finish();
    }
}
