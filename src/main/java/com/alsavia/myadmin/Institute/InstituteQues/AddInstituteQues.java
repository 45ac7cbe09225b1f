/*
 * Creates a new institute question or edits an existing one, depending on the "isEdit" intent
 * extra. In edit mode, loadData asks InstituteQuesPresenter for the question, and onDetailsSuccess
 * fills the form from the reply. In create mode, the last subject, type, material and code are
 * restored from the "institute_question_preset" preferences. Images come from the cropper and
 * audio from a content picker; each is turned into a multipart part kept in a field until submit.
 * Submit validates the form, calls the presenter's create or update, and the presenter reports
 * back through onCreateSuccess or onCreateFailure.
 */
package com.alsavia.myadmin.Institute.InstituteQues;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.AudioClass.RealPathUtil;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.InstituteQuesResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddInstituteQues extends AppCompatActivity implements InstituteQuesPresenter.InstituteQuesDetailsInterface, InstituteQuesPresenter.CreateInstituteQuesInterface {

    TextView typeTV,materialTV,subjectTV,courseTV,addImage;

    ImageView image,formulaImage;
    CheckBox formulaCheck;

    ProgressBar loading;
    Button submit;

    EditText questionET,answerET,option1ET,option2ET,option3ET,codeET,
    descriptionET,urlET;

    /**
     * Set once from the intent. It chooses between updateInstituteQues and createInstituteQues,
     * and between the two success messages.
     */
    Boolean isEdit;
    int ques_id;

    /**
     * The text fields are read from the views only when submit is clicked. imageType holds "image"
     * or "solution" so a crop result knows which picture it fills.
     */
    String question,answer,option1,option2,option3,
                code,description,material,type,imageType = "",subject,url = "";

    /**
     * Each part stays null until the user picks a file. Whatever is set at submit time is passed
     * to the presenter as is, and a new pick replaces the old part.
     */
    MultipartBody.Part audioBody,imageBody,formulaBody;
    String audioName = "";

     /**
      * For subjectId and typeId, 0 means nothing is chosen. materialId is -1 while type 4 is
      * chosen but no material is picked yet, and 0 for types 1 to 3. formulaStatus is 0 or 1,
      * following the checkbox.
      */
     int   subjectId = 0,courseId = 0,materialId = 0,typeId = 0,
            institute_id,formulaStatus = 0;

    TextView addFormulaImage,activityTV, linkTV;
    RelativeLayout formulaImageLyt,courseLyt,materialLyt,formulaLyt;

    Uri imageUri = null,audioUri = null,formulaUri = null;
    /**
     * Holds the preset preferences that getValuesFromSp and setValuesToSp read and write.
     */
    SharedPreferences sp;


    InstituteQuesPresenter instituteQuesPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_institute_ques);


        questionET = findViewById(R.id.question);
        answerET = findViewById(R.id.answer);
        option1ET = findViewById(R.id.option1);
        option2ET = findViewById(R.id.option2);
        option3ET = findViewById(R.id.option3);
        codeET = findViewById(R.id.code);
        descriptionET = findViewById(R.id.description);

        subjectTV = findViewById(R.id.subject);
        courseTV = findViewById(R.id.course);
        materialTV = findViewById(R.id.material);
        typeTV = findViewById(R.id.type);
        linkTV = findViewById(R.id.link);

        formulaImageLyt = findViewById(R.id.formulaImageLyt);
        courseLyt = findViewById(R.id.courseLyt);
        materialLyt = findViewById(R.id.materialLyt);

        image = findViewById(R.id.user_image);
        formulaImage = findViewById(R.id.formulaImage);
        formulaCheck = findViewById(R.id.formulaCheck);
        loading = findViewById(R.id.loading);

        submit = findViewById(R.id.submit);
        addImage = findViewById(R.id.addImage);
        activityTV = findViewById(R.id.activity);
        addFormulaImage = findViewById(R.id.addFormulaImage);
        formulaLyt = findViewById(R.id.formulaLyt);
        urlET = findViewById(R.id.url);




        isEdit = getIntent().getBooleanExtra("isEdit",false);
        ques_id = getIntent().getIntExtra("ques_id",0);

        // The field is set before the local variable of the same name below, so it keeps the
        // preset file while the local one reads "user_details".
        sp = getSharedPreferences("institute_question_preset",MODE_PRIVATE);

        instituteQuesPresenter = new InstituteQuesPresenter();
        SharedPreferences sp = getSharedPreferences("user_details",MODE_PRIVATE);
        // Defaults to 0 if no institute id was stored. The value goes with every details, create
        // and update request.
        institute_id = sp.getInt("institute_id",0);

        // The whole row acts as the checkbox: a tap flips the box and formulaStatus together.
        formulaLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(formulaCheck.isChecked()){
                    formulaCheck.setChecked(false);
                    formulaStatus = 0;
                }else{
                    formulaCheck.setChecked(true);
                    formulaStatus = 1;
                }
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks which image the crop result belongs to; onActivityResult reads this flag
                // when the cropper returns.
                imageType = "image";
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(AddInstituteQues.this);
            }
        });
        addFormulaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageType = "solution";
                CropImage.activity()
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(AddInstituteQues.this);
            }
        });



        // Edit mode loads the question in the background. The form fields are filled later, in
        // onDetailsSuccess.
        if(isEdit){
            activityTV.setText(getResources().getString(R.string.updateQuestion));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                question = questionET.getText().toString();
                answer = answerET.getText().toString();
                option1 = option1ET.getText().toString();
                option2 = option2ET.getText().toString();
                option3 = option3ET.getText().toString();
                description = descriptionET.getText().toString();
                code = codeET.getText().toString();
                url = urlET.getText().toString();

                subject = subjectTV.getText().toString();
                material = materialTV.getText().toString();
                type = typeTV.getText().toString();

                // formulaStatus is read again from the checkbox because onDetailsSuccess sets only
                // the box's state.
                if(formulaCheck.isChecked()){
                    formulaStatus = 1;
                }else{
                    formulaStatus = 0;
                }

                // Checks run in order and only the first failure shows a toast. Each test passes
                // only for a truly empty string, so text made of spaces is accepted. For example,
                // subject chosen, type 4 chosen, no material picked: materialId is -1, so "Select
                // a material type" is shown. For types 1 to 3, materialId is 0 and that check
                // passes.
                if(question.matches("")&&TextUtils.isEmpty(question)){
                    Toast.makeText(AddInstituteQues.this, "Question is empty", Toast.LENGTH_SHORT).show();
                }else if(subjectId == 0){
                    Toast.makeText(AddInstituteQues.this,"Select a subject",Toast.LENGTH_SHORT).show();
                }else if(typeId == 0){
                        Toast.makeText(AddInstituteQues.this,"Select a type",Toast.LENGTH_SHORT).show();
                }else if(materialId == -1){
                        Toast.makeText(AddInstituteQues.this,"Select a material type",Toast.LENGTH_SHORT).show();

                }else if(answer.matches("")&&TextUtils.isEmpty(answer)){
                    Toast.makeText(AddInstituteQues.this, "Answer is empty", Toast.LENGTH_SHORT).show();
                }else if(option1.matches("")&&TextUtils.isEmpty(option1)){
                        Toast.makeText(AddInstituteQues.this, "Enter 3 options", Toast.LENGTH_SHORT).show();
                }else if(option2.matches("")&&TextUtils.isEmpty(option2)){
                        Toast.makeText(AddInstituteQues.this, "Enter 3 options", Toast.LENGTH_SHORT).show();
                }else if(option3.matches("")&&TextUtils.isEmpty(option3)){
                        Toast.makeText(AddInstituteQues.this, "Enter 3 options", Toast.LENGTH_SHORT).show();
                    }else{
                        submitQuestion();
                    }


            }
        });

        // Runs after the listeners are set. In create mode, the form starts from the last saved
        // selections.
        if(!isEdit){
            getValuesFromSp();
        }

    }

    /**
     * The spinner shown here is hidden again by the success or failure callbacks.
     */
    void submitQuestion(){
        loading.setVisibility(View.VISIBLE);
        if(isEdit){
            instituteQuesPresenter.updateInstituteQues(
                    AddInstituteQues.this, ques_id, institute_id,   subjectId,code,question,
                    option1,option2,option3,answer,description,typeId,formulaStatus,
                    materialId,url,audioBody,formulaBody,imageBody
                    );
        }else {
            // The preset is saved before the request is sent, so it is kept even if the create
            // call fails.
            setValuesToSp();
            instituteQuesPresenter.createInstituteQues(
                    AddInstituteQues.this, institute_id,   subjectId,code,question,
                    option1,option2,option3,answer,description,typeId,formulaStatus,
                    materialId,url,audioBody,formulaBody,imageBody
            );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 11 matches onClickUpload. The label shows up to the first 7 characters of
        // the path, then "...", then the extension, e.g. "/storage/x.mp3" becomes "/storag...mp3".
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                audioUri = data.getData();
                if (audioUri != null) {
                    // The picked content URI is resolved to a file path so the file can be sent as
                    // the "audio_file" part.
                    File file = new File(RealPathUtil.getRealPath(getApplicationContext(), audioUri));
                    String mimetype = getMimeType(audioUri);
                    RequestBody requestFile = RequestBody.create(MediaType.parse(mimetype), file);
                    String imageFileName = MimeTypeMap.getFileExtensionFromUrl(audioUri.toString());
                    audioBody = MultipartBody.Part.createFormData("audio_file", file.getName(), requestFile);
                    audioName = RealPathUtil.getFilePath(AddInstituteQues.this, audioUri);
                    audioName = audioName.substring(0, Math.min(7, audioName.length()))+"..."+imageFileName;
                    linkTV.setText(audioName);

                }
            }
        }

        else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if (imageType.equals("image")) {
                    final Uri resultUri = result.getUri();
                    image.setImageURI(resultUri);
                    imageUri = resultUri;
                    if (imageUri != null) {
                        File file = new File(getRealPathFromURI(imageUri));
                        String mimetype = getMimeType(imageUri);
                        RequestBody requestFile = RequestBody.create(MediaType.parse(mimetype), file);
                        imageBody = MultipartBody.Part.createFormData("image_file", file.getName(), requestFile);
                    }
                } else if (imageType.equals("solution")) {
                    final Uri resultUri = result.getUri();
                    formulaImage.setImageURI(resultUri);
                    formulaUri = resultUri;
                    if (formulaUri != null) {
                        File file = new File(getRealPathFromURI(formulaUri));
                        String mimetype = getMimeType(formulaUri);
                        RequestBody requestFile = RequestBody.create(MediaType.parse(mimetype), file);
                        formulaBody = MultipartBody.Part.createFormData("solution_image_file", file.getName(), requestFile);
                    }
                }else{
                    Toast.makeText(AddInstituteQues.this,"An error occurred",Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                final Exception error = result.getError();
                Toast.makeText(AddInstituteQues.this,"An error occurred",Toast.LENGTH_SHORT).show();
            }
        }

        else if (requestCode == VideoDataSelection.INSTITUTE_QUES_SUBJECT) {
            if (resultCode == RESULT_OK) {

                    subjectId = data.getIntExtra("id",0);
                    subjectTV.setText(data.getStringExtra("value"));

            }
        }

        else if (requestCode == VideoDataSelection.INSTITUTE_QUES_COURSE) {
            if (resultCode == RESULT_OK) {

                courseId = data.getIntExtra("id",0);
                        courseTV.setText(data.getStringExtra("value"));

            }
        }

        }



    /**
     * Request code 11 sends the result to the audio branch of onActivityResult.
     */
    public void onClickUpload(View view) {
        Intent myIntent = new Intent();
        // set the type to 'audio'
        myIntent.setType("audio/*");
        myIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(myIntent, 11);
    }

    /**
     * Fills the form from the loaded question. A null result closes this screen and opens
     * PageNotFound.
     */
    @Override
    public void onDetailsSuccess(InstituteQuesResponse response) {
        loading.setVisibility(View.GONE);
        if(response.getInstituteQuesResult()!=null) {
            questionET.setText(response.getInstituteQuesResult().getQuestion());
            answerET.setText(response.getInstituteQuesResult().getAnswer());
            option1ET.setText(response.getInstituteQuesResult().getOption1());
            option2ET.setText(response.getInstituteQuesResult().getOption2());
            option3ET.setText(response.getInstituteQuesResult().getOption3());
            codeET.setText(response.getInstituteQuesResult().getCode());
            descriptionET.setText(response.getInstituteQuesResult().getDetails());
            urlET.setText(response.getInstituteQuesResult().getLink());
            subjectId = response.getInstituteQuesResult().getSub_id();
            subjectTV.setText(response.getInstituteQuesResult().getSub_name());
            typeId = response.getInstituteQuesResult().getType();
            typeTV.setText(getQuesType(typeId));
            formulaStatus = response.getInstituteQuesResult().getFormula_status();
            audioName = response.getInstituteQuesResult().getAudio();

            // Stored audio names longer than 8 characters are cut to their first 7. For example,
            // "lecture01.mp3" (13 characters) shows as "lecture", while an 8-character name is
            // shown whole.
            if (audioName != null) {
                if (audioName.length() > 8) {
                    audioName = audioName.substring(0, 7);
                }
                linkTV.setText(audioName);
            }


            // The material is loaded only for type 4. For other types materialId keeps its start
            // value of 0, which passes validation.
            if(typeId == 4){
                materialLyt.setVisibility(View.VISIBLE);
                materialId = response.getInstituteQuesResult().getM_type();
                materialTV.setText(getMaterialType(materialId));

            }


            // Keeps the checkbox in step with the loaded status, because submit reads the status
            // back from the box.
            if(formulaStatus == 1){
                formulaCheck.setChecked(true);
            }else{
                formulaCheck.setChecked(false);
            }

        }else{
            finish();
            startActivity(new Intent(AddInstituteQues.this, PageNotFound.class));
        }

    }

    /**
     * Any load failure closes the screen and opens ConnectionFail.
     */
    @Override
    public void onDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(AddInstituteQues.this, ConnectionFail.class));
    }

    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            mimeType = getContentResolver().getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * With no cursor, the URI's own path is returned. Otherwise the DATA column of the first row
     * is read and the cursor is closed.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String result = cursor.getString(idx);
            cursor.close();
            return result;
        }
    }

    public void onClickHome(View view) {
        finish();
    }

    /**
     * The same constant is sent as the "type" extra and as the request code, so the selection
     * screen knows what to list and the result reaches the subject branch.
     */
    public void onClickSubject(View view) {
        startActivityForResult(new Intent(AddInstituteQues.this, VideoDataSelection.class).putExtra("type",VideoDataSelection.INSTITUTE_QUES_SUBJECT), VideoDataSelection.INSTITUTE_QUES_SUBJECT);
    }

    /**
     * Mirrors onClickSubject, but for course selection.
     */
    public void onClickCourse(View view) {
        startActivityForResult(new Intent(AddInstituteQues.this, VideoDataSelection.class).putExtra("type",VideoDataSelection.INSTITUTE_QUES_COURSE), VideoDataSelection.INSTITUTE_QUES_COURSE);
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // Passes null for the two middle filters and asks only by ques_id. The answer comes back
        // through onDetailsSuccess or onDetailsFailure.
        instituteQuesPresenter.getInstituteQuesDetails(AddInstituteQues.this, institute_id,null, null,ques_id);
    }

    /**
     * A null response only hides the spinner, leaving the screen open.
     */
    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);
        if(response != null){
            String message;
            if(isEdit){
                message = "Question Updated";
            }else {
                message = "Question Created ";
            }
            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(AddInstituteQues.this,AddInstituteQues.this,message);
            saveSuccessfulDialog.show();
            // The runnable closes the dialog and finishes the activity after 1000 ms. If the user
            // closes the dialog first, the dismiss listener removes the runnable, so the activity
            // stays open.
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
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

    /**
     * Any create or update failure closes the form and opens ConnectionFail, so entered text is
     * not kept on screen.
     */
    @Override
    public void onCreateFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(AddInstituteQues.this, ConnectionFail.class));
    }

    /**
     * Types 1 to 3 hide the material row and set materialId to 0. Type 4 shows it and sets -1, so
     * submit requires a material to be picked. The menu title becomes the label.
     */
    public void onClickType(View view) {
        PopupMenu popup = new PopupMenu(this, typeTV);

        popup.inflate(R.menu.question_type);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pq:
                        typeId = 1;
                        materialLyt.setVisibility(View.GONE);
                        materialId = 0;
                        break;
                    case R.id.rank:
                        typeId = 2;
                        materialLyt.setVisibility(View.GONE);
                        materialId = 0;
                        break;
                    case R.id.textBook:
                        typeId = 3;
                        materialLyt.setVisibility(View.GONE);
                        materialId = 0;
                        break;
                    case R.id.material:
                        typeId = 4;
                        materialLyt.setVisibility(View.VISIBLE);
                        materialId = -1;
                        break;
                }

                typeTV.setText(item.getTitle().toString());
                return false;
            }
        });

        popup.show();
    }

    /**
     * This menu reuses the ids R.id.pq, rank and textBook but maps them to 3, 1 and 2. Those
     * numbers give the labels "Previous Question", "Rank File" and "Text Book Question" in
     * getMaterialType.
     */
    public void onClickMaterial(View view) {

        PopupMenu popup = new PopupMenu(this, materialTV);

        popup.inflate(R.menu.material_type);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.pq:
                        materialId = 3;
                        break;
                    case R.id.rank:
                        materialId = 1;
                        break;
                    case R.id.textBook:
                        materialId = 2;
                        break;
                }

                materialTV.setText(item.getTitle().toString());
                return false;
            }
        });

        popup.show();
    }

    /**
     * On first use the defaults are 0 and "", so nothing appears selected. The material row shows
     * only when the stored typeId is 4.
     */
    public void getValuesFromSp(){
        subjectId =  sp.getInt("subjectId",0);
        subject =  sp.getString("subject","");
        typeId =  sp.getInt("typeId",0);
        type =  sp.getString("type","");
        materialId =  sp.getInt("materialId",0);
        material =  sp.getString("material","");
        code =  sp.getString("code","");


        if(typeId == 4){
            materialLyt.setVisibility(View.VISIBLE);
        }else{
            materialLyt.setVisibility(View.GONE);
        }


        subjectTV.setText(subject);
        typeTV.setText(type);
        materialTV.setText(material);
        codeET.setText(code);


    }

    /**
     * Stores the labels next to their ids so getValuesFromSp can restore both. apply() writes in
     * the background.
     */
    public void setValuesToSp(){
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("subjectId",subjectId);
        editor.putString("subject",subject);
        editor.putString("type",type);
        editor.putInt("typeId",typeId);
        editor.putInt("materialId",materialId);
        editor.putString("material",material);
        editor.putString("code",code);

        editor.apply();
    }

    /**
     * Turns a material id into a label for edit mode. Any id other than 1 to 3, including 0 and
     * -1, gives "".
     */
    String getMaterialType(int id){
        String mat = "";

        if(id == 1){
            return "Rank File";
        }else if(id == 2){
            return "Text Book Question";
        }else if(id == 3){
            return "Previous Question";
        }

        return mat;
    }
    /**
     * Turns a question type id into its label. Ids outside 1 to 4 give "".
     */
    String getQuesType(int id){
        String type = "";

        if(id == 1){
            return "Previous Question";
        }else if(id == 2){
            return "Rank File";
        }else if(id == 3){
            return "Text Book Question";
        }else if(id == 4){
            return "Study material";
        }

        return type;
    }


}
