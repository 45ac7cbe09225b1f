/*
 * Holds the exam_id passed in the intent and opens ExamAddTypeDialog with it when the type view is
 * tapped. The dialog reports the chosen type through onReturn, which here does nothing. The TYPE_
 * constants are the numeric codes 1 to 8 for question sources.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.R;

public class ExamAddType extends AppCompatActivity implements ExamAddTypeDialog.ExamTypeDialogInterface {

    TextView typeTV;
    int exam_id ;
    /**
     * Public static and not final, so other classes read them as ExamAddType.TYPE_ values.
     */
    public static int TYPE_ADD_SCERT = 1 ;
    public static int TYPE_ADD_PQ = 2 ;
    public static int TYPE_ADD_QUESTION = 3 ;
    public static int TYPE_ADD_INSTITUTE_QUESTION = 4 ;
    public static int TYPE_ADD_PRELIMINARY_TENTH = 5 ;
    public static int TYPE_ADD_PRELIMINARY_PLUSTWO = 6 ;
    public static int TYPE_ADD_PRELIMINARY_DEGREE = 7 ;
    public static int TYPE_ADD_LDC = 8 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_add_type);

        typeTV = findViewById(R.id.typeTV);
        exam_id = getIntent().getIntExtra("exam_id",0);


    }

    public void onClickType(View view) {
        // This activity is passed both as the dialog's context and as the listener that receives
        // onReturn.
        ExamAddTypeDialog examAddTypeDialog = new ExamAddTypeDialog(this , exam_id , this );
        examAddTypeDialog.show();


    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onReturn(int type) {
    }
}
