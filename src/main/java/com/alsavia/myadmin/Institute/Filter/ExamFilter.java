/*
 * Builds a filter form whose visible rows depend on the integer "type" extra, collects one choice
 * per row from child screens and returns all choices together. Each row tap starts
 * FilterQuestions, or ChooseFilterPrelim for the preliminary modes, with a request code equal to
 * that row's filter constant. onActivityResult uses that code to pick which label, icon tint and
 * field to update. The chosen ids are kept as strings, and onClickSubmit sends every one back,
 * with null for rows never chosen. Of the FilterPresenter callbacks, only the question result is
 * used, and any failure replaces this screen with ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.ExamAddType;
import com.alsavia.myadmin.Models.InstituteQuesFilterResponse;
import com.alsavia.myadmin.Models.PqFilterResponse;
import com.alsavia.myadmin.Models.PrelimFilterResponse;
import com.alsavia.myadmin.Models.QuestFilterResponse;
import com.alsavia.myadmin.Models.ScertFilterResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class ExamFilter extends AppCompatActivity implements FilterPresenter.FilterInterface, View.OnClickListener {


    /**
     * These are both the request codes and the "filterType" values sent to the child screens, and
     * onActivityResult matches on them, so each must stay distinct.
     */
    public static int FILTER_QUEST_SUBJECT = 1;
    public static int FILTER_PQ_YEAR = 2;
    public static int FILTER_PQ_EXAM = 3;
    public static int FILTER_PQ_DIST = 4;
    public static int FILTER_SCERT_LEVEL = 5;
    public static int FILTER_INSTITUTE_TYPE = 6;
    QuestionFilterAdapter questionFilterAdapter;
    ProgressBar progressBar;
    RelativeLayout subjectLyt,pqYearLyt,pqDistLyt,pqExamLyt,levelLyt,typeLyt;
    TextView subjectTV,pqYearTV,pqDistTV,pqExamTV,levelTV,typeTV;
    ImageButton subjectIcon,pqYearIcon,pqDistIcon,pqExamIcon,levelIcon,typeIcon;
    /**
     * Selected ids as decimal strings; null means not chosen, and that null is exactly what
     * onClickSubmit returns for the row.
     */
    String sub,pqYear,pqExam,pqDist,instiQtype,classType,prelimClass,prelimsType;
    /**
     * type is the screen mode from the launching intent. prelimType is the code returned by
     * ChooseFilterPrelim and is forwarded when the subject row opens, so it stays 0 until a type
     * has been chosen.
     */
    int type,prelimType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_filter);

        // Every selection starts unset, so submitting straight away returns null for all eight
        // keys.
        sub=null;
        pqExam=null;
        pqYear=null;
        pqDist=null;
        instiQtype=null;
        classType=null;
        prelimClass=null;
        prelimsType=null;
        // A missing extra gives 0, which falls to the default case and makes no row visible here.
        type = getIntent().getIntExtra("type",0);

        subjectLyt = findViewById(R.id.subjectLyt);
        pqYearLyt = findViewById(R.id.pqYearLyt);
        pqDistLyt = findViewById(R.id.pqDistLyt);
        pqExamLyt = findViewById(R.id.pqExamLyt);
        levelLyt = findViewById(R.id.levelLyt);
        typeLyt = findViewById(R.id.typeLyt);


        subjectTV = findViewById(R.id.subject);
        pqYearTV = findViewById(R.id.pqYear);
        pqDistTV = findViewById(R.id.pqDistrict);
        pqExamTV = findViewById(R.id.pqExam);
        levelTV = findViewById(R.id.level);
        typeTV = findViewById(R.id.type);

        subjectIcon = findViewById(R.id.subjectIcon);
        pqYearIcon = findViewById(R.id.pqYearIcon);
        pqDistIcon = findViewById(R.id.pqDistrictIcon);
        pqExamIcon = findViewById(R.id.pqExamIcon);
        levelIcon = findViewById(R.id.levelIcon);
        typeIcon = findViewById(R.id.typeIcon);


        // Each mode only turns rows on; rows not listed keep whatever visibility the layout gives
        // them. Modes 5 to 8 also open ChooseFilterPrelim at once, so a type is usually picked
        // before the subject row forwards prelimType.
        switch (type) {
            case 1:
                subjectLyt.setVisibility(View.VISIBLE);
                levelLyt.setVisibility(View.VISIBLE);
                break;
            case 2:
                pqDistLyt.setVisibility(View.VISIBLE);
                subjectLyt.setVisibility(View.VISIBLE);
                pqExamLyt.setVisibility(View.VISIBLE);
                pqYearLyt.setVisibility(View.VISIBLE);
                break;
            case 3:
                subjectLyt.setVisibility(View.VISIBLE);
                break;
            case 4:
                subjectLyt.setVisibility(View.VISIBLE);
                typeLyt.setVisibility(View.VISIBLE);
                break;
            case 5:
                typeLyt.setVisibility(View.VISIBLE);
                subjectLyt.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(getApplicationContext(),ChooseFilterPrelim.class), FILTER_INSTITUTE_TYPE);

                break;
            case 6:
                typeLyt.setVisibility(View.VISIBLE);
                subjectLyt.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(getApplicationContext(),ChooseFilterPrelim.class), FILTER_INSTITUTE_TYPE);

                break;
            case 7:
                typeLyt.setVisibility(View.VISIBLE);
                subjectLyt.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(getApplicationContext(),ChooseFilterPrelim.class), FILTER_INSTITUTE_TYPE);

                break;
            case 8:
                typeLyt.setVisibility(View.VISIBLE);
                subjectLyt.setVisibility(View.VISIBLE);
                startActivityForResult(new Intent(getApplicationContext(),ChooseFilterPrelim.class), FILTER_INSTITUTE_TYPE);

                break;
            default:
                break;
        }

        // All six rows share onClick, which dispatches on the view id.
        subjectLyt.setOnClickListener(this);
        pqYearLyt.setOnClickListener(this);
        pqDistLyt.setOnClickListener(this);
        pqExamLyt.setOnClickListener(this);
        levelLyt.setOnClickListener(this);
        typeLyt.setOnClickListener(this);
    }

    /**
     * Closes without setResult, so the launcher gets RESULT_CANCELED and no filter data, unlike
     * onClickSubmit.
     */
    public void onClickHome(View view) {
        finish();
    }

    /**
     * A null result list is ignored, leaving the adapter as it was; otherwise the list is handed
     * to the adapter through setListData.
     */
    @Override
    public void onQuestFilterSuccess(QuestFilterResponse questFilterResponse) {
        if (questFilterResponse.getQuestFilterResults()!=null){
            questionFilterAdapter.setListData((ArrayList) questFilterResponse.getQuestFilterResults());
        }
    }

    /**
     * The remaining filter results are accepted but not acted on by this screen.
     */
    @Override
    public void onPqFilterSuccess(PqFilterResponse pqFilterResponse) {

    }

    @Override
    public void onScertFilterSuccess(ScertFilterResponse scertFilterResponse) {

    }

    @Override
    public void onPrelimFilterSuccess(PrelimFilterResponse prelimFilterResponse) {

    }

    @Override
    public void onInstiQuesFilterSuccess(InstituteQuesFilterResponse instituteQuesFilterResponse) {

    }

    /**
     * The message is ignored. finish runs before ConnectionFail starts, so pressing back from
     * ConnectionFail does not return to this form.
     */
    @Override
    public void onFilterFailure(String message) {
        finish();
        startActivity(new Intent(ExamFilter.this, ConnectionFail.class));
    }

    @Override
    public void onClick(View view) {
        // The request code equals the "filterType" extra, so each result comes back to the
        // matching branch in onActivityResult. Only the subject request also carries prelimType.
        switch (view.getId()){
            case R.id.subjectLyt:
                startActivityForResult(new Intent(ExamFilter.this, FilterQuestions.class).putExtra("type",type).putExtra("prelimType",prelimType).putExtra("filterType",FILTER_QUEST_SUBJECT),FILTER_QUEST_SUBJECT);
                break;
            case R.id.pqYearLyt:
                startActivityForResult(new Intent(ExamFilter.this, FilterQuestions.class).putExtra("type",type).putExtra("filterType",FILTER_PQ_YEAR),FILTER_PQ_YEAR);

                break;
            case R.id.pqExamLyt:
                startActivityForResult(new Intent(ExamFilter.this, FilterQuestions.class).putExtra("type",type).putExtra("filterType",FILTER_PQ_EXAM),FILTER_PQ_EXAM);

                break;
            case R.id.pqDistLyt:
                startActivityForResult(new Intent(ExamFilter.this, FilterQuestions.class).putExtra("type",type).putExtra("filterType",FILTER_PQ_DIST),FILTER_PQ_DIST);

                break;
            case R.id.typeLyt:

                // The three preliminary modes and the LDC mode pick their type from the fixed
                // ChooseFilterPrelim list; every other mode asks FilterQuestions. Both paths use
                // FILTER_INSTITUTE_TYPE, so a single result branch handles either.
                if (type==ExamAddType.TYPE_ADD_PRELIMINARY_TENTH || type==ExamAddType.TYPE_ADD_PRELIMINARY_PLUSTWO ||
                        type==ExamAddType.TYPE_ADD_PRELIMINARY_DEGREE || type==ExamAddType.TYPE_ADD_LDC){
                    startActivityForResult(new Intent(getApplicationContext(),ChooseFilterPrelim.class), FILTER_INSTITUTE_TYPE);

                }else {
                    startActivityForResult(new Intent(ExamFilter.this, FilterQuestions.class).putExtra("type",type).putExtra("filterType",FILTER_INSTITUTE_TYPE),FILTER_INSTITUTE_TYPE);

                }
                break;
            case R.id.levelLyt:
                startActivityForResult(new Intent(ExamFilter.this, FilterQuestions.class).putExtra("type",type).putExtra("filterType",FILTER_SCERT_LEVEL),FILTER_SCERT_LEVEL);

                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the earlier choice in place, label and field alike.
        if (resultCode == AppCompatActivity.RESULT_OK) {
            // Each branch tints the row icon green, shows the returned label and stores the
            // returned "id" as a string. For example, id 12 becomes "12", and a missing id becomes
            // "0".
            if (requestCode==FILTER_QUEST_SUBJECT){

                subjectIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_type1), android.graphics.PorterDuff.Mode.MULTIPLY);
                subjectTV.setText(data.getStringExtra("value"));
                sub=String.valueOf(data.getIntExtra("id",0));

            }else if (requestCode==FILTER_PQ_DIST){
                pqDistIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_type1), android.graphics.PorterDuff.Mode.MULTIPLY);
                pqDistTV.setText(data.getStringExtra("value"));
                pqDist=String.valueOf(data.getIntExtra("id",0));
            }else if (requestCode==FILTER_PQ_EXAM){
                pqExamIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_type1), android.graphics.PorterDuff.Mode.MULTIPLY);
                pqExamTV.setText(data.getStringExtra("value"));
                pqExam=String.valueOf(data.getIntExtra("id",0));

            }else if (requestCode==FILTER_PQ_YEAR){
                pqYearIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_type1), android.graphics.PorterDuff.Mode.MULTIPLY);
                pqYearTV.setText(data.getStringExtra("value"));
                pqYear=String.valueOf(data.getIntExtra("id",0));

            }else if (requestCode==FILTER_INSTITUTE_TYPE){
                typeIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_type1), android.graphics.PorterDuff.Mode.MULTIPLY);

                prelimType = data.getIntExtra("prelimsType",0);
                typeTV.setText(data.getStringExtra("value"));
                prelimClass=String.valueOf(data.getIntExtra("prelimClass",0));
                prelimsType=String.valueOf(data.getIntExtra("prelimsType",0));
                instiQtype=String.valueOf(data.getIntExtra("id",0));

            }else if (requestCode==FILTER_SCERT_LEVEL){
                levelIcon.setColorFilter(ContextCompat.getColor(this, R.color.green_type1), android.graphics.PorterDuff.Mode.MULTIPLY);
                levelTV.setText(data.getStringExtra("value"));
                classType=String.valueOf(data.getIntExtra("id",0));

            }

        }
    }

    /**
     * Always returns RESULT_OK with all eight keys, even when nothing was chosen; unchosen rows
     * are sent as null.
     */
    public void onClickSubmit(View view) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("sub",sub);
        returnIntent.putExtra("pqDist",pqDist);
        returnIntent.putExtra("pqExam",pqExam);
        returnIntent.putExtra("pqYear",pqYear);
        returnIntent.putExtra("prelimClass",prelimClass);
        returnIntent.putExtra("prelimsType",prelimsType);
        returnIntent.putExtra("instiQtype",instiQtype);
        returnIntent.putExtra("classType",classType);

        setResult(AppCompatActivity.RESULT_OK,returnIntent);
        finish();
    }
}
