/*
 * Shows the instructions screen before the OMR capture page. It loads OpenCV once, when the class
 * is first used. It collects the exam details from the launching Intent and passes them on
 * unchanged to PhysicalOMRPage when the user continues. Back simply closes the screen.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.R;

import org.opencv.android.OpenCVLoader;

public class PhysicalExamInstructions extends AppCompatActivity {

    private static final String TAG = "Physical OMR";

    static {
        // initDebug loads the OpenCV native libraries from inside the app; a failure is only
        // logged, and the screen still opens.
        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "OpenCV not loaded");
        } else {
            Log.d(TAG, "OpenCV loaded");
        }
    }

    int type, examType;
    String examId, studentId, question_type, totalQuest, totalMark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_omr_instructions);
        // FLAG_SECURE blocks screenshots and screen recording of this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The extra "type" is stored in examType and "examType" in type; onClickSubmit swaps them
        // back, so each key reaches PhysicalOMRPage with its original value.
        examType = getIntent().getIntExtra("type", 0);
        type = getIntent().getIntExtra("examType", 0);
        examId = getIntent().getStringExtra("examId");
        studentId = getIntent().getStringExtra("studentId");
        question_type = getIntent().getStringExtra("question_type");
        totalQuest = getIntent().getStringExtra("totalQuest");
        totalMark = getIntent().getStringExtra("totalMark");
    }

    public void onClickSubmit(View view) {

        Intent intent = new Intent(PhysicalExamInstructions.this, PhysicalOMRPage.class);
        intent.putExtra("type", examType);
        intent.putExtra("examId", examId);
        intent.putExtra("studentId", studentId);
        intent.putExtra("question_type", question_type);
        intent.putExtra("examType", type);
        intent.putExtra("totalQuest", totalQuest);
        intent.putExtra("totalMark", totalMark);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back on the OMR page does not
        // return here.
        finish();
    }

    public void onClickBack(View view) {
        finish();
    }
}
