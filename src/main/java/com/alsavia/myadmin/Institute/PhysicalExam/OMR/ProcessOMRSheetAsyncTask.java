/*
 * Turns a photo of an OMR sheet into detected answers and a student ID, and shows them in the
 * given layouts. The constructor collects the result views and merges test and practice questions
 * into one list. doInBackground converts the bitmap to an OpenCV Mat and looks for the sheet's
 * corners off the UI thread. onPostExecute then runs on the UI thread: it crops the sheet to its
 * region of interest, reads the answer grid and the eight-position ID grid, draws rectangles on
 * the sheet bitmap and fills the views. The outcome goes back through ProcessOMRListener, either
 * as a PhysicalOMRDataModel or as onImageNotProcessed when no corners were found.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.OMR;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Institute.PhysicalExam.OMR.detection.DetectionUtil;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.drawing.DrawingUtil;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.exceptions.UnsupportedCameraResolutionException;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheet;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.object.OMRSheetCorners;
import com.alsavia.myadmin.Institute.PhysicalExam.OMR.utils.PrereqChecks;
import com.alsavia.myadmin.Institute.PhysicalExam.OMRResultAdapter;
import com.alsavia.myadmin.Models.PhysicalOMRDataModel;
import com.alsavia.myadmin.Models.PracticeResult;
import com.alsavia.myadmin.Models.QuestionBaseModel;
import com.alsavia.myadmin.Models.ResultData_Model;
import com.alsavia.myadmin.Models.TExamQuestResult;
import com.alsavia.myadmin.R;

import java.io.File;
import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * The task takes no params or progress, and its Boolean result is always true. onPostExecute
 * decides success by checking omrSheetCorners instead.
 */
public class ProcessOMRSheetAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private final ProcessOMRListener listener;
    private final OMRSheet omrSheet;
    private final Bitmap bmpOMRSheet;
    private final DetectionUtil detectionUtil;
    Context context;
    RecyclerView omrResultRV;
    private final LinearLayout linearLayout;
    private final LinearLayout resultLyt;
    private final PrereqChecks prereqChecks;
    private final ImageView iv;
    /**
     * doInBackground writes the full-size Mat and its detected corners, and onPostExecute reads
     * them. A null omrSheetCorners is the only failure signal.
     */
    private Mat matOMR;
    private OMRSheetCorners omrSheetCorners;
    /**
     * Mark matrices returned by DetectionUtil. studentAnswers goes to the drawing code and the
     * adapter; studentId is drawn and also decoded into the comma-separated ID string.
     */
    private byte[][] studentAnswers;
    private byte[][] studentId;
    ArrayList<ResultData_Model> examData;
    /**
     * Holds test questions first, then practice questions. Its size tells the adapter how many
     * answer rows to show.
     */
    ArrayList<QuestionBaseModel> questions = new ArrayList<>();
    OMRResultAdapter omrResultAdapter;

    /**
     * One box per ID position, filled from idArray indexes 0 to 7 in order.
     */
    private final TextView studentId1,studentId2,studentId3,studentId4,studentId5,studentId6,studentId7,studentId8;

    public ProcessOMRSheetAsyncTask(Context cxt, final ProcessOMRListener listener, Bitmap bmpOMRSheet,
                                    OMRSheet omrSheet, LinearLayout resultLyt, LinearLayout layout,
                                    ArrayList<ResultData_Model> examData, ArrayList<TExamQuestResult> testQuestion,
                                    ArrayList<PracticeResult> practiceQuestion,OMRResultAdapter omrResultAdapter) {
        this.listener = listener;
        context = cxt;
        this.omrSheet = omrSheet;
        this.bmpOMRSheet = bmpOMRSheet;
        this.linearLayout = layout;
        this.resultLyt = resultLyt;
        this.examData = examData;
        this.questions.addAll(testQuestion);
        this.questions.addAll(practiceQuestion);

        this.omrResultAdapter = omrResultAdapter;

        // DetectionUtil is bound to this omrSheet, which onPostExecute later fills with the image,
        // size, corners and cropped Mat before the detection calls that depend on them.
        detectionUtil = new DetectionUtil(omrSheet);
        prereqChecks = new PrereqChecks();

        // The preview ImageView is added to layout here, on the UI thread. Each task instance
        // therefore appends one more view, which later shows the annotated sheet bitmap.
        iv = new ImageView(cxt);
        iv.setAdjustViewBounds(true);
        layout.addView(iv);

        studentId1 = resultLyt.findViewById(R.id.studentId1);
        studentId2 = resultLyt.findViewById(R.id.studentId2);
        studentId3 = resultLyt.findViewById(R.id.studentId3);
        studentId4 = resultLyt.findViewById(R.id.studentId4);
        studentId5 = resultLyt.findViewById(R.id.studentId5);
        studentId6 = resultLyt.findViewById(R.id.studentId6);
        studentId7 = resultLyt.findViewById(R.id.studentId7);
        studentId8 = resultLyt.findViewById(R.id.studentId8);

        omrResultRV = resultLyt.findViewById(R.id.omrResultRV);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Only the Mat conversion and corner detection run in the background; everything that
        // touches omrSheet or the views waits for onPostExecute.
        matOMR = new Mat();
        Utils.bitmapToMat(bmpOMRSheet, matOMR);
        omrSheetCorners = detectionUtil.detectOMRSheetCorners(matOMR);

        return true;
    }

    /**
     * Builds the test4 folder under the public Pictures directory's Android/data path and calls
     * mkdirs on it. The mkdirs result is ignored, so the File is returned whether or not the
     * folder was created.
     */
    public File mediaStorageDir() {

        File mediaStorage = new File(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES) + "/Android/data/test4");
        mediaStorage.mkdirs();

        return mediaStorage;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

        // No corners means the sheet was not found, so nothing is cropped, read or drawn.
        if (omrSheetCorners == null) {
            listener.onImageNotProcessed();
        } else {
            // findROIofOMR receives only omrSheet, so the full image, its size and its corners
            // stored here are its input.
            omrSheet.setMatOMRSheet(matOMR);
            omrSheet.setWidth(matOMR.cols());
            omrSheet.setHeight(matOMR.rows());
            omrSheet.setOmrSheetBlock();
            omrSheet.setOmrSheetCorners(omrSheetCorners);

            Mat croppedMat = detectionUtil.findROIofOMR(omrSheet);

            if (matOMR == null) {
                listener.onImageNotProcessed();
            }

            // From here on, the sheet's Mat is the cropped region, so the answer reading and
            // drawing below work on the cropped image.
            omrSheet.setMatOMRSheet(croppedMat);

            // The ARGB_8888 bitmap has the cropped Mat's columns and rows, because matToBitmap
            // needs matching sizes. It becomes the sheet bitmap that the drawing steps annotate
            // and the ImageView shows.
            Bitmap bmpOut = Bitmap.createBitmap(croppedMat.cols(), croppedMat.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(croppedMat, bmpOut);
            omrSheet.setBmpOMRSheet(bmpOut);

            // Either read can throw UnsupportedCameraResolutionException. The dialog then reports
            // the cropped image's rows by columns as the resolution.
            try {
                studentAnswers = detectionUtil.getStudentAnswers(croppedMat);
                studentId = detectionUtil.getStudentId(croppedMat);
            } catch (UnsupportedCameraResolutionException e) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("The Camera resolution " + croppedMat.rows() + "x" + croppedMat.cols() + " is not supported by OMR Checker." +
                        "\nPlease take screenshot and send a mail to omr.support@mail.example");
                dialog.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialog.show();

                // Leaves without calling the listener or showing the result layout, so the dialog
                // is the only feedback the user gets.
                return;
            }

            // drawRectangle checks the answers against the merged questions and exam data and
            // returns the model sent to the listener at the end. drawIdRectangle then marks the ID
            // grid on the same sheet before its bitmap is displayed.
            PhysicalOMRDataModel model = new DrawingUtil(omrSheet).drawRectangle(studentAnswers,examData,questions);
            DrawingUtil drawingUtil = new DrawingUtil(omrSheet);
            drawingUtil.drawIdRectangle(studentId);
            iv.setImageBitmap(omrSheet.getBmpOMRSheet());

            // The adapter gets the raw answer matrix together with the merged question count.
            omrResultAdapter.resetData(studentAnswers,questions.size());
            resultLyt.setVisibility(View.VISIBLE);
            // The decoded ID has one comma-separated entry per position, and "_" entries become
            // blank boxes. For example, "1,2,_,4,5,6,7,8" leaves the third box empty with a red
            // border.
            String[] idArray = detectionUtil.getStudentId(studentId).split(",");
            // The switch maps index i to box i + 1, so 0 goes to studentId1 and 7 to studentId8. A
            // read value gets its text and a green border; "_" gets empty text and a red border.
            for(int i=0;i<8;i++){
                switch (i){
                    case 0 :{
                        if (!idArray[i].equals("_")){
                            studentId1.setText(idArray[i]);
                            studentId1.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId1.setText("");
                            studentId1.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 1 :{
                        if (!idArray[i].equals("_")){
                            studentId2.setText(idArray[i]);
                            studentId2.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId2.setText("");
                            studentId2.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 2 :{
                        if (!idArray[i].equals("_")){
                            studentId3.setText(idArray[i]);
                            studentId3.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId3.setText("");
                            studentId3.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 3 :{
                        if (!idArray[i].equals("_")){
                            studentId4.setText(idArray[i]);
                            studentId4.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId4.setText("");
                            studentId4.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 4 :{
                        if (!idArray[i].equals("_")){
                            studentId5.setText(idArray[i]);
                            studentId5.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId5.setText("");
                            studentId5.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 5 :{
                        if (!idArray[i].equals("_")){
                            studentId6.setText(idArray[i]);
                            studentId6.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId6.setText("");
                            studentId6.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 6 :{
                        if (!idArray[i].equals("_")){
                            studentId7.setText(idArray[i]);
                            studentId7.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId7.setText("");
                            studentId7.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                    case 7 :{
                        if (!idArray[i].equals("_")){
                            studentId8.setText(idArray[i]);
                            studentId8.setBackgroundResource(R.drawable.green_border);
                        }else {
                            studentId8.setText("");
                            studentId8.setBackgroundResource(R.drawable.red_border);
                        }
                        break;
                    }
                }
            }
            // Joining with no separator keeps the "_" placeholders, so "1,2,_,4,5,6,7,8" is stored
            // as "12_45678".
            model.setStudentId(TextUtils.join("",idArray));

            listener.onImageProcessingFinished(model);
        }
    }

    /**
     * Both callbacks are invoked from onPostExecute, so they run on the UI thread.
     */
    public interface ProcessOMRListener {
        void onImageProcessingFinished(PhysicalOMRDataModel model);
        void onImageNotProcessed();
    }
}
