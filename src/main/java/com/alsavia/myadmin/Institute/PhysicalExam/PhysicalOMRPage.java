/*
 * Grades a scanned paper OMR answer sheet for one student's exam and submits the result. onCreate
 * reads the exam and student from the launching intent and asks TodayExamPresenter for the
 * questions. On success it opens the image picker, and the camera or gallery choice passes through
 * a camera-then-storage permission chain before ScanActivity starts. The returned scan is resized,
 * kept as a baseline bitmap and handed to ProcessOMRSheetAsyncTask, which fills the result views
 * and stores a PhysicalOMRDataModel; the brightness slider reprocesses that baseline. Submit
 * checks the model's student id against the intent's student and sends its counts through
 * ExamSubmitPresenter.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.AppUtils.CommonUtils;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.ProcessOMRSheetAsyncTask;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheet;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheetViewModelFactory;
import com.alsavia.myadmin.Models.PhysicalOMRDataModel;
import com.alsavia.myadmin.Models.TExamQuestResponse;
import com.alsavia.myadmin.Models.TExamQuestResult;
import com.alsavia.myadmin.NetworkUtil;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhysicalOMRPage extends AppCompatActivity implements TodayExamPresenter.TodayExamInterface, ExamSubmitPresenter.PracticeSummeryInterface, Serializable, ImageSelectionDialog.ImageSelectorChoiceListener {

    /**
     * Class-level, so every instance of this screen shares them. resultBitmap is the latest
     * decoded scan. initialBitmap is the baseline that brightness changes are applied to, and it
     * is null until a scan has been decoded.
     */
    static Bitmap resultBitmap, initialBitmap;
    public static final int REQUEST_WRITE_PERMISSION = 20;
    public static final int REQUEST_CAMERA_PERMISSION = 21;
    public static final int TAKE_PHOTO_CODE = 15;
    public static final int TYPE_GENERAL = 4;
    ArrayList<TExamQuestResult> questions;
    TodayExamPresenter todayExamPresenter;
    PhysicalExamPageAdapter todayExam_Page_adapter;
    CircularProgressBar circularProgressBar;
    String studentId;
    int institute_id, user_id, type, exam_id;
    String total_mark, total_ques;
    TextView total_quesTV, total_markTV;
    String examId, question_type;
    int examType;
    TextView titleTV;

    boolean hasFinished = false;
    boolean examSubmitted = false;

    TextView countTV;
    LinearLayout footer, resultLyt, omrLyt;
    TextView timeEndTV, errorTV;
    SeekBar contrastSeekbar;
    TextView contrastLabel;
    /**
     * Set by askCameraPermission or askGalleryPermission. It is read only after the permission
     * requests finish, which is why it is stored in a field.
     */
    boolean isCamera = true;

    /**
     * Slider bounds in percent; CONTRAST_INITIAL of 100 leaves the scan unchanged.
     */
    final int CONTRAST_STEP = 5;
    final int CONTRAST_MAX = 200;
    final int CONTRAST_MIN = 0;
    final int CONTRAST_INITIAL = 100;
    OMRSheet omrSheet;
    PhysicalOMRDataModel omrDataModel;
    OMRResultAdapter omrResultAdapter;
    ImageView allTick, validTick, invalidTick, skippedTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_physical_omr);

        // Both bitmaps are cleared here because the static fields can still hold images from an
        // earlier instance of this screen.
        hasFinished = false;
        examSubmitted = false;
        resultBitmap = null;
        initialBitmap = null;
        circularProgressBar = findViewById(R.id.circularProgressBar);
        titleTV = findViewById(R.id.title);
        circularProgressBar.setVisibility(View.VISIBLE);

        // The default of 4 equals TYPE_GENERAL; this value is sent unchanged with the submission.
        type = getIntent().getIntExtra("type", 4);
        examId = getIntent().getStringExtra("examId");
        studentId = getIntent().getStringExtra("studentId");
        question_type = getIntent().getStringExtra("question_type");
        examType = getIntent().getIntExtra("examType", 0);
        // The exam's totals as its list row shows them.
        total_ques = getIntent().getStringExtra("totalQuest");
        total_mark = getIntent().getStringExtra("totalMark");

        total_quesTV = findViewById(R.id.total_ques);
        total_markTV = findViewById(R.id.total_mark);
        total_quesTV.setText(total_ques);
        total_markTV.setText(total_mark);

        resultLyt = findViewById(R.id.resultLyt);
        omrLyt = findViewById(R.id.omrLyt);
        allTick = findViewById(R.id.allTick);
        validTick = findViewById(R.id.validTick);
        invalidTick = findViewById(R.id.invalidTick);
        skippedTick = findViewById(R.id.skippedTick);
        timeEndTV = findViewById(R.id.timeEndTV);
        errorTV = findViewById(R.id.errorTV);
        contrastSeekbar = findViewById(R.id.contrastSeekbar);
        contrastLabel = findViewById(R.id.contrastLabel);
        footer = findViewById(R.id.footer);

        todayExamPresenter = new TodayExamPresenter();
        final SharedPreferences preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id = preferences.getInt("user_id", 0);
        institute_id = preferences.getInt("institute_id", 0);
        // Starts with an empty list that onTodayExamSuccess fills. Its result list is later passed
        // to the OMR task as the answers to grade against.
        todayExam_Page_adapter = new PhysicalExamPageAdapter(new ArrayList<>(), studentId, false);

        // FLAG_SECURE blocks screenshots and screen recording of the answer sheet and its results.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        countTV = findViewById(R.id.countTV);
        // Empty until the OMR task fills it; onClickRescan empties it again.
        omrResultAdapter = new OMRResultAdapter(this, null, 0);
        RecyclerView omrResultRV = resultLyt.findViewById(R.id.omrResultRV);
        omrResultRV.setAdapter(omrResultAdapter);

        // Asynchronous: the answer arrives in onTodayExamSuccess or onTodayExamFailure.
        todayExamPresenter.getExamQuestions(this, examId, studentId);

        contrastSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // With no baseline yet (including the setProgress in onCreate), moving the slider
                // only moves the slider. Otherwise each change rebuilds the image from the
                // untouched baseline, never from the last adjusted copy. progress 150 passes 1.5
                // together with a fixed 1, and the sheet is graded again.
                if (initialBitmap != null) {
                    Bitmap bmp = CommonUtils.changeBitmapContrastBrightness(initialBitmap, ((float)progress)/100, 1);
                    contrastLabel.setText("Brightness: " + progress + "%");
                    errorTV.setVisibility(View.GONE);
                    processData(bmp);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The maximum is raised before the progress is set, so 100 sits in the middle of the 0–200
        // range instead of being clamped at the default maximum.
        contrastSeekbar.setMax(CONTRAST_MAX);
        contrastSeekbar.setProgress(CONTRAST_INITIAL);
    }

    public void onClickPlus(View view) {
        // Steps by 5 but never goes past the maximum: 190 becomes 195, while 197 jumps straight to
        // 200.
        if(contrastSeekbar.getProgress() < CONTRAST_MAX - CONTRAST_STEP) contrastSeekbar.setProgress(contrastSeekbar.getProgress() + CONTRAST_STEP);
        else contrastSeekbar.setProgress(CONTRAST_MAX);
    }

    public void onClickMinus(View view) {
        // Mirror of onClickPlus: 8 becomes 3, while 3 drops to 0.
        if(contrastSeekbar.getProgress() > CONTRAST_STEP) contrastSeekbar.setProgress(contrastSeekbar.getProgress() - CONTRAST_STEP);
        else contrastSeekbar.setProgress(CONTRAST_MIN);
    }

    public void onClickScan(View view) {
        new ImageSelectionDialog(this, this).show();
    }

    public void onClickPractice(View view) {
        new AlertDialog.Builder(this)
                .setTitle("QUIT EXAM")
                .setMessage("Do you want to exit from this exam?")
                .setNegativeButton("No", null)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        PhysicalOMRPage.this.finish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("QUIT EXAM")
                .setMessage("Do you want to exit from this exam?")
                .setNegativeButton("No", null)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        PhysicalOMRPage.this.finish();
                    }
                }).show();
    }

    @Override
    public void onTodayExamSuccess(List<TExamQuestResult> todayResult_models, TExamQuestResponse tExamResponse) {
        if (todayResult_models != null) {
            // The cast requires the presenter to hand back an ArrayList. A null list counts as a
            // missing exam and opens PageNotFound instead.
            questions = (ArrayList<TExamQuestResult>) todayResult_models;
            todayExam_Page_adapter.setListData(questions, examId);
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
            return;
        }
        circularProgressBar.setVisibility(View.GONE);
        // The scan choice opens as soon as the questions are loaded, so the user never has to
        // press scan first.
        onClickScan(null);
    }

    @Override
    public void onTodayExamFailure(String message, boolean isMaintenance) {
        finish();
        // isMaintenance is true when the server answered without a usable status and false when
        // the request itself failed.
        startActivity(new Intent(this, ConnectionFail.class).putExtra("isMaintenance", isMaintenance));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Frees the shared bitmaps and stops the adapter's timer before the activity is torn down.
        if (resultBitmap != null) resultBitmap.recycle();
        if (initialBitmap != null) initialBitmap.recycle();
        todayExam_Page_adapter.cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onPracticeSummerySuccess() {
        circularProgressBar.setVisibility(View.GONE);
        PscExamSubmittedDialog questionSubmittedDialog = new PscExamSubmittedDialog(this);
        questionSubmittedDialog.show();
    }

    @Override
    public void onPracticeSummeryFailure(String message) {
        // The message is fixed and does not show the failure text. The screen closes, so a
        // submission is not retried from here.
        Toast.makeText(this, "No internet connection. Please try later", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void askCameraPermission() {
        isCamera = true;
        // Below API 23 permissions are granted at install, so the first branch is taken there.
        // Once camera access is granted, the flow still needs storage access before the scanner
        // opens.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            askStoragePermission();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    @Override
    public void askGalleryPermission() {
        isCamera = false;
        askStoragePermission();
    }

    public void askStoragePermission() {
        // The last step of both flows. openSelectedMethod runs here directly or from
        // onRequestPermissionsResult once access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            openSelectedMethod();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant moves to the next step of the chain. A denial shows a snackbar whose action
        // opens this app's system settings page, where the permission can be turned on.
        switch (requestCode) {
            case REQUEST_WRITE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openSelectedMethod();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), R.string.allow_storage_permission,
                            Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.alsavia.myadmin", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                            .show();
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    askStoragePermission();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), R.string.allow_camera_permission,
                            Snackbar.LENGTH_LONG).setAction(R.string.settings, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", "com.alsavia.myadmin", null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).setActionTextColor(getResources().getColor(android.R.color.holo_red_light))
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery share one request code, so both kinds of scan land here.
        if (requestCode == TAKE_PHOTO_CODE) {
            errorTV.setVisibility(View.GONE);
            if (data != null) {
                Bitmap bitmap = null;
                // ScanActivity returns the scanned image as a content Uri under the
                // "scannedResult" extra.
                Uri uri = data.getExtras().getParcelable("scannedResult");
                try {
                    // Every scan is scaled to exactly 720×735 whatever its shape. The bitmap is
                    // stored as resultBitmap and becomes the baseline when openSelectedMethod has
                    // just cleared it.
                    bitmap = resultBitmap = getResizedBitmap(MediaStore.Images.Media.getBitmap(
                            getContentResolver(), uri), 720, 735);
                    if(initialBitmap == null) initialBitmap = bitmap;
                    // delete scan result from MediaStore
                    getContentResolver().delete(uri, null, null);
                    processData(resultBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    setErrorMessage("Scan failed.\nPlease try again");
                }
            } else {
                setErrorMessage("Scan failed.\nPlease try again");
            }
        }
    }

    /**
     * Called for a fresh scan and again for every brightness change. Each call clears the OMR
     * layout and starts a new task over the given bitmap.
     */
    private void processData(Bitmap bmp) {
        if (bmp != null) {
            OMRSheetViewModelFactory omrSheeViewModelFactory = new OMRSheetViewModelFactory(100, 0, 0);
            // ViewModelProviders returns the existing OMRSheet for this activity if there is one,
            // so the factory is used only on the first call.
            omrSheet = ViewModelProviders.of(this, omrSheeViewModelFactory).get(OMRSheet.class);
            omrLyt.removeAllViews();
            ProcessOMRSheetAsyncTask processOMRSheetAsyncTask = new ProcessOMRSheetAsyncTask(this,new ProcessOMRSheetAsyncTask.ProcessOMRListener() {
                @Override
                public void onImageNotProcessed() {
                    setErrorMessage("Image not processed correctly.\nScan once more");
                }

                @Override
                public void onImageProcessingFinished(PhysicalOMRDataModel omrDataModel) {
                    // Keeps the graded model for submitExam. A sheet that fails to process leaves
                    // the model from the previous success in place.
                    PhysicalOMRPage.this.omrDataModel = omrDataModel;
                }
            }, bmp, omrSheet, resultLyt, omrLyt, todayExam_Page_adapter.getResultData_models(), questions, new ArrayList<>(), omrResultAdapter);

            processOMRSheetAsyncTask.execute();
        } else {
            setErrorMessage("Scan failed.\nPlease try again");
        }
    }

    private void setErrorMessage(String msg) {
        // With no baseline, which happens only when decoding the scan failed, the full error panel
        // replaces the results. Once a baseline exists, any failure came from the current
        // brightness, so a toast asks for another adjustment.
        if(initialBitmap == null) {
            errorTV.setText(msg);
            errorTV.setVisibility(View.VISIBLE);
            resultLyt.setVisibility(View.GONE);
            timeEndTV.setVisibility(View.GONE);
            footer.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Image cannot be processed in this brightness. Please adjust the brightness again", Toast.LENGTH_SHORT).show();
        }
    }

    public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Width and height are scaled separately, so the aspect ratio is not kept: 1440×1470 gives
        // 0.5 and 0.5, but 1000×2000 gives 0.72 and 0.3675.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the source itself when nothing changes, so the input is
        // recycled only when a new bitmap was made.
        if (resizedBitmap != bitmap) bitmap.recycle();
        return resizedBitmap;
    }

    public File mediaStorageDir() {
        // Builds Pictures/Android/data/<package> in public storage. The directory is returned
        // whether or not mkdirs created it.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Android/data/" + getApplicationContext().getPackageName());
        mediaStorageDir.mkdirs();
        return mediaStorageDir;
    }

    private void openSelectedMethod() {
        // Clearing the baseline makes the next decoded scan the new baseline. The slider is reset
        // to 100 while the baseline is null, so the reset does not trigger processing.
        initialBitmap = null;
        contrastSeekbar.setProgress(CONTRAST_INITIAL);
        contrastLabel.setText("Brightness: " + CONTRAST_INITIAL + "%");
        if (isCamera) {
            openCamera();
        } else {
            openGallery();
        }
    }

    // open camera app
    private void openCamera() {
        // Both pickers start the same scanner and differ only in the selectContent value.
        Intent scanIntent = new Intent(this, ScanActivity.class);
        //here we are setting parameters to our Intent
        scanIntent.putExtra("selectContent", 4);

        //finally we have to start our ScanActivity for a result
        startActivityForResult(scanIntent, TAKE_PHOTO_CODE);
    }

    // open media app
    public void openGallery() {
        Intent scanIntent = new Intent(this, ScanActivity.class);
        //here we are setting parameters to our Intent
        scanIntent.putExtra("selectContent", 5);
        //finally we have to start our ScanActivity for a result
        startActivityForResult(scanIntent, TAKE_PHOTO_CODE);
    }

    public void onClickBackFromScanResult(View view) {
        // Hides the results without clearing the graded model, so submitting still works.
        omrLyt.removeAllViews();
        resultLyt.setVisibility(View.GONE);
    }

    public void onClickRescan(View view) {
        omrLyt.removeAllViews();
        // Clears the result list before the picker opens, so old answers are not left showing next
        // to a new scan.
        omrResultAdapter.resetData(null, 0);
        new ImageSelectionDialog(this, this).show();
    }

    public void onClickSubmit(View view) {
        new AlertDialog.Builder(this)
                .setTitle("Submit Exam")
                .setMessage(getResources().getString(R.string.physical_exam_submit_warning))
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        submitExam();
                    }
                }).show();
    }

    public void submitExam() {
        // Requires a processed sheet in omrDataModel. The student id read from the sheet must
        // equal the display form of the intent's student id.
        if(omrDataModel.getStudentId().equals(CommonUtils.getDisplayStudentId(studentId))) {
            if (NetworkUtil.isNetworkAvailable(this)) {
                // The flag is set before the request is sent, so repeated taps send at most one
                // submission.
                if(!examSubmitted){
                    int total_ques = questions.size();
                    examSubmitted = true;

                    // Counts are clamped to the question total. With 50 questions, 40 marked and
                    // 32 correct, this gives 40 attended, 10 unattended, 32 correct and 8 wrong.
                    // With 55 marked it reports 50 attended and 0 unattended.
                    int unattend = total_ques - omrDataModel.getAttendCount();
                    int wrong = omrDataModel.getAttendCount() - omrDataModel.getCorrectCount();

                    ExamSubmitPresenter examSubmitPresenter = new ExamSubmitPresenter();
                    Gson gson = new GsonBuilder().create();

                    // The split-time version of the answer data is sent only when at least one
                    // answer was marked.
                    String examData = omrDataModel.getAttendCount() > 0 ? gson.toJson(omrDataModel.getExamDataWithSplitTime(0)) : gson.toJson(omrDataModel.getExamData());

                    examSubmitPresenter.submitExam(this, studentId, 0, Math.min(omrDataModel.getAttendCount(), total_ques),
                            Math.max(unattend, 0), Math.min(omrDataModel.getCorrectCount(), total_ques), Math.max(wrong, 0),
                            examData, type, examId, 0, total_ques);
                }
            } else {
                Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Invalid student id", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickOMRFilterAll(View view) {
        // Each filter sends the adapter its code (1 here) and turns only its own tick green,
        // greying the other three.
        omrResultAdapter.onClickResultFilter(1);
        allTick.setImageResource(R.drawable.ic_baseline_done_green);
        validTick.setImageResource(R.drawable.ic_baseline_done_grey);
        invalidTick.setImageResource(R.drawable.ic_baseline_done_grey);
        skippedTick.setImageResource(R.drawable.ic_baseline_done_grey);
    }

    public void onClickOMRFilterValid(View view) {
        omrResultAdapter.onClickResultFilter(2);
        validTick.setImageResource(R.drawable.ic_baseline_done_green);
        allTick.setImageResource(R.drawable.ic_baseline_done_grey);
        invalidTick.setImageResource(R.drawable.ic_baseline_done_grey);
        skippedTick.setImageResource(R.drawable.ic_baseline_done_grey);
    }

    public void onClickOMRFilterInvalid(View view) {
        omrResultAdapter.onClickResultFilter(3);
        invalidTick.setImageResource(R.drawable.ic_baseline_done_green);
        validTick.setImageResource(R.drawable.ic_baseline_done_grey);
        allTick.setImageResource(R.drawable.ic_baseline_done_grey);
        skippedTick.setImageResource(R.drawable.ic_baseline_done_grey);
    }

    public void onClickOMRFilterSkipped(View view) {
        omrResultAdapter.onClickResultFilter(4);
        skippedTick.setImageResource(R.drawable.ic_baseline_done_green);
        validTick.setImageResource(R.drawable.ic_baseline_done_grey);
        invalidTick.setImageResource(R.drawable.ic_baseline_done_grey);
        allTick.setImageResource(R.drawable.ic_baseline_done_grey);
    }
}
