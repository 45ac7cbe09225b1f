/*
 * Shows a form for creating a new study material or editing an existing one, covering title,
 * subject, batches, date, an optional type and a PDF file. The subject, type and batch pickers,
 * and the file chooser, report back through onActivityResult, which routes each result by its
 * request code. The chosen PDF is wrapped into the multipart part held in body. In edit mode,
 * loadData fetches the existing record through the presenter, and onDetailsSuccess fills both the
 * views and the backing fields, so a save without new picks resends the loaded values. The submit
 * button validates the input and calls submitMaterial, and the presenter's callbacks then either
 * show a self-closing success dialog or open a failure screen.
 */
package com.alsavia.myadmin.Institute.Materials;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.GsonBuilder;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.AudioClass.RealPathUtil;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.MaterialsResponse;
import com.alsavia.myadmin.Models.SelectedBatchList;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddMaterials extends AppCompatActivity implements MaterialsPresenter.MaterialsDetailsInterface,
        MaterialsPresenter.CreateMaterialInterface {
    MaterialsPresenter presenter;
    Button submit;
    /**
     * A subjectId or typeId of 0 means nothing has been chosen, and the submit checks rely on
     * that. The values change only after a picker result or a detail load.
     */
    int subjectId=0,typeId=0,institute_id;
    RelativeLayout typeLyt;
    /**
     * batchList is the batch selection string sent to the API. In edit mode it is the Gson JSON of
     * the loaded batches, and after a new pick it is the "id" extra returned by the batch screen.
     * date is the exact string passed to the presenter.
     */
    String batch="",heading="",filePath="", subject="",batchList="", fileName="",date="";
    EditText titleET;
    TextView fileTV, subjectTV,activityTV, typeTV,batchTV,dateTV;
    public static final int REQUEST_ACCESS_PERMISSION = 927;
    /**
     * The multipart part is named "file". It stays null until a PDF is picked, so an edit without
     * a new file passes null to updateMaterial.
     */
    MultipartBody.Part body;
    ProgressBar loading;
    boolean isEdit;
    int material_id;
    /**
     * This is set only by the file picker result. The submit check requires it only when not
     * editing.
     */
    Uri fileUri = null;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_materials);
        loading = findViewById(R.id.loading);
        subjectTV = findViewById(R.id.subject);
        fileTV = findViewById(R.id.file);
        batchTV = findViewById(R.id.batch);
        dateTV = findViewById(R.id.date);
        titleET = findViewById(R.id.title);
        typeTV = findViewById(R.id.type);
        submit = findViewById(R.id.submit);
        typeLyt = findViewById(R.id.typeLyt);
        activityTV = findViewById(R.id.activity);

        // Both values come from the launching intent, and material_id defaults to 0 when the extra
        // is absent.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        material_id = getIntent().getIntExtra("material_id",0);
        presenter = new MaterialsPresenter();
        SharedPreferences sharedPreferences = getSharedPreferences("user_details",MODE_PRIVATE);
        institute_id = sharedPreferences.getInt("institute_id",0);
        // The detail fetch is asynchronous, so the fields are filled later in onDetailsSuccess,
        // not here.
        if (isEdit){
            activityTV.setText(getResources().getString(R.string.updateMaterial));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }
        // The type row is shown only when institute_id is 49, and the submit handler's type check
        // applies only under the same condition.
        typeLyt.setVisibility(institute_id == 49 ? View.VISIBLE : View.GONE );

        // The picked day is copied into myCalendar before updateDate runs, so the next onClickDate
        // opens the dialog on the last chosen day.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateDate();

            }
        };
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title and the batch label are reread on every tap. The batch check tests the
                // visible label, not batchList.
                heading = titleET.getText().toString();
                batch = batchTV.getText().toString();
                // The checks run in this order: title, subject, batch label, date, file (new
                // materials only), then type (institute 49 only). The first failure shows a toast
                // and stops. For example, with a title typed and subjectId still 0, the user sees
                // "Select a subject" even when the batch is also empty.
                if (heading.matches("") && TextUtils.isEmpty(heading)){
                    Toast.makeText(AddMaterials.this,"Material title is empty",
                            Toast.LENGTH_SHORT).show();
                }
                else if (subjectId!=0) {
                    if (batch.matches("") && TextUtils.isEmpty(batch)){
                        Toast.makeText(AddMaterials.this,"Select a batch",
                                Toast.LENGTH_SHORT).show();
                    }
                    else if (date.matches("") && TextUtils.isEmpty(date)){
                        Toast.makeText(AddMaterials.this,"Choose a date",
                                Toast.LENGTH_SHORT).show();
                    }
                    else if (!isEdit && fileUri == null){
                        Toast.makeText(AddMaterials.this,"Select a PDF file"
                                , Toast.LENGTH_SHORT).show();
                    }
                    else if (institute_id == 49 && typeId == 0){
                        Toast.makeText(AddMaterials.this,"Select a material type"
                                , Toast.LENGTH_SHORT).show();
                    }
                    else {
                        submitMaterial();
                    }
                }
                else {
                    Toast.makeText(AddMaterials.this,"Select a subject",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * The presenter answers through onDetailsSuccess or onDetailsFailure, because this activity
     * implements MaterialsDetailsInterface. The two middle arguments are passed as null.
     */
    public void loadData(){
        loading.setVisibility(View.VISIBLE);
        presenter.getMaterialDetails(this,institute_id,null,null,material_id);
    }
    @Override
    public void onDetailsSuccess(MaterialsResponse response) {
        loading.setVisibility(View.GONE);
        if (response.getMaterialsResult()!=null){
            titleET.setText(response.getMaterialsResult().getTitle());
            subjectTV.setText(response.getMaterialsResult().getSub_name());
            typeTV.setText(response.getMaterialsResult().getTypeValue());
            batchTV.setText(response.getMaterialsResult().getBatch());
            fileTV.setText(response.getMaterialsResult().getFiles());
            dateTV.setText(formatDate(response.getMaterialsResult().getDate()));
            subjectId = response.getMaterialsResult().getSub_id();
            typeId = response.getMaterialsResult().getType();
            fileName = response.getMaterialsResult().getFiles();
            subject = response.getMaterialsResult().getSub_name();
            heading = response.getMaterialsResult().getTitle();
            date = dateForApi(response.getMaterialsResult().getDate());

            // The loaded batches are serialised to JSON so that batchList holds a value to send
            // even if the user never reopens the batch picker.
            ArrayList<SelectedBatchList> selectedBatchList = (ArrayList) response.getSelectedBatchList();
            batchList = new GsonBuilder().create().toJson(selectedBatchList);
        }
        else {
            // A response without a result replaces this screen with PageNotFound.
            finish();
            startActivity(new Intent(AddMaterials.this, PageNotFound.class));
        }
    }

    @Override
    public void onDetailsFailure(String response) {
        loading.setVisibility(View.GONE);
        // A failed fetch closes the form and opens ConnectionFail.
        finish();
        startActivity(new Intent(AddMaterials.this, ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);
        if (response!=null){
            String message = isEdit? "Material Updated" :"Material Created ";
            SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(this,
                    AddMaterials.this,message);
            saveSuccessfulDialog.show();
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    if (saveSuccessfulDialog.isShowing()){
                        saveSuccessfulDialog.dismiss();
                        AddMaterials.this.finish();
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
    public void onCreateFailure(String response) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(AddMaterials.this, ConnectionFail.class));
    }

    /**
     * Both presenter calls receive the same fields, and the update call also receives material_id.
     * The result arrives in onCreateSuccess or onCreateFailure.
     */
    void submitMaterial(){
        loading.setVisibility(View.VISIBLE);
        if (isEdit){
            presenter.updateMaterial(AddMaterials.this,material_id,institute_id,subjectId,
                    batchList,typeId,heading,date, body);
        }
        else {
            presenter.createMaterial(AddMaterials.this,institute_id,subjectId,
                    batchList,typeId,heading,date, body);
        }
    }
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 11){
                if(resultCode == RESULT_OK) {
                    fileUri = data.getData();
                    if (fileUri!=null) {
                        // The upload file is built from the path that RealPathUtil resolves. Its
                        // media type comes from getMimeType on the original URI, and the part uses
                        // the file's own name.
                        File file = new File(RealPathUtil.getRealPath(this,fileUri));
                        RequestBody requestFile =
                                RequestBody.create(
                                        MediaType.parse(getMimeType(fileUri)),
                                        file
                                );
                        String etx = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
                        body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
                        // The label is up to the first 7 characters of the path, "...", and the
                        // URI's extension. For example, "/storage/emulated/0/notes.pdf" becomes
                        // "/storag...pdf".
                        fileName = RealPathUtil.getFilePath(AddMaterials.this,fileUri);
                        fileName = fileName.substring(0,Math.min(7,fileName.length()))+"..."+etx;
                        fileTV.setText(fileName);
                    }
                }
            }
            else if (requestCode == VideoDataSelection.ADD_MATERIAL_SUBJECT){
                if(resultCode == RESULT_OK) {
                    subjectId = data.getIntExtra("id",0);
                    subjectTV.setText(data.getStringExtra("value"));
                }
            }
            else if (requestCode == VideoDataSelection.ADD_BATCH){
                if(resultCode == RESULT_OK) {
                    // The batch screen's "id" string is stored unchanged as batchList. For the
                    // label, the brackets are stripped from Arrays.toString, so {"A","B"} becomes
                    // "[A, B]" and then "A, B".
                    batchList = data.getStringExtra("id");
                    String[] value = data.getStringArrayExtra("value");
                    batchTV.setText(Arrays.toString(value).replaceAll("\\[|\\]", ""));
                    Log.e("TAG","onActivityResult: value: "
                            +Arrays.toString(value).replaceAll("\\[|\\]", ""));
                }
            }
            else if (requestCode == VideoDataSelection.ADD_MATERIAL_TYPE){
            // The type picker returns the numeric id that submit checks, plus the text to display.
            if(resultCode == RESULT_OK) {
                typeId = data.getIntExtra("id",0);
                typeTV.setText(data.getStringExtra("value"));

            }
        }
    }
    /**
     * For content URIs, the MIME type comes from the ContentResolver. For other URIs, it is looked
     * up from the URL's lowercased extension, which yields null when the extension is unknown.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver cr =  getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
                    .toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }
    public void onClickHome(View view) {
        finish();
    }
    /**
     * Only request code 1, the code used by askPermissions, is handled. The picker opens only when
     * the first permission was granted, and a denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    readFile();
                }
                break;
        }
    }
    /**
     * The chooser is limited to openable application/pdf content, and its result returns under
     * request code 11.
     */
    void readFile(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, 11);
    }
    public void onClickUpload(View view) {
        if(shouldAskPermissions()){
            askPermissions();
        }else {
            readFile();
        }
    }
    /**
     * This returns true only on API levels above 22 when write access has not been granted. On
     * older devices, the picker opens directly.
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(23)
    protected void askPermissions() {
        // Both permissions are requested together under code 1, which onRequestPermissionsResult
        // matches.
        String[] permissions = {
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };
        int requestCode = 1;

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }
    /**
     * For content URIs, the path is the DATA column of the first row. For file URIs, it is the
     * absolute path, but only if the file exists, and "" otherwise. Any other scheme falls back to
     * the URI's path.
     */
    private String getFileNameByUri(Context context, Uri uri)
    {
        String filePath = "";
        if ( uri.getScheme().toString().compareTo("content")==0 )
        {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA,MediaStore.Images.Media.ORIENTATION}, null, null,null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
            cursor.close();
        }else if( uri.getScheme().compareTo("file")==0 )
        {
            try {
                File file = new File(new URI(uri.toString()));
                if (file.exists())
                    filePath = file.getAbsolutePath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }else
        {
            filePath = uri.getPath();
        }
        return filePath;
    }
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * myCalendar starts at the current moment, so the first picker opens on today.
     */
    final Calendar myCalendar = Calendar.getInstance();

    public void onClickDate(View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Subtracting one second keeps today selectable while disabling earlier days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
    /**
     * This converts "yyyy-MM-dd" to "dd MMM yyyy". A null input gives "", and an unparseable
     * string is returned unchanged.
     */
    private String formatDate(String dateString){
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        if (dateString == null) {
            return "";
        }
        try {
            date = originalFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        return targetFormat.format(date);
    }
    /**
     * This reads the same "yyyy-MM-dd" input as formatDate but writes it as "MM/dd/yyyy". It
     * returns the same fallbacks for null and unparseable input.
     */
    private String dateForApi(String dateString){
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy");
        Date date = null;
        if (dateString == null) {
            return "";
        }
        try {
            date = originalFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        return targetFormat.format(date);
    }
    /**
     * Both the stored date and the label are written in the "dd MMM yyyy" pattern, using Locale.US
     * month names.
     */
    private void updateDate() {

        String dateFormatDefault = "dd MMM yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatDefault, Locale.US);
        date = sdf.format(myCalendar.getTime());
        Log.e("TAG", "updateDate: "+date);

        dateTV.setText(sdf.format(myCalendar.getTime()));

    }

    public void onClickType(View view) {
        // The same constant is sent as the "type" extra and used as the request code, so
        // onActivityResult can route the reply.
        startActivityForResult(new Intent(AddMaterials.this, VideoDataSelection.class)
                .putExtra("type", VideoDataSelection.ADD_MATERIAL_TYPE),
                VideoDataSelection.ADD_MATERIAL_TYPE);
    }

    public void onClickSubject(View view) {
        startActivityForResult(new Intent(AddMaterials.this, VideoDataSelection.class)
                .putExtra("type", VideoDataSelection.ADD_MATERIAL_SUBJECT),
                VideoDataSelection.ADD_MATERIAL_SUBJECT);
    }

    public void onClickBatch(View view) {

        // The batch screen receives the material flags and material_id, and replies under
        // ADD_BATCH with an "id" string and a "value" array.
        startActivityForResult(new Intent(AddMaterials.this, BatchListForAssign.class)
                .putExtra("type", VideoDataSelection.ADD_BATCH)
                .putExtra("isEditExam", true)
                .putExtra("isDetails", false)
                .putExtra("isMaterial", true)
                .putExtra("material_id", material_id),
                VideoDataSelection.ADD_BATCH);
    }
}
