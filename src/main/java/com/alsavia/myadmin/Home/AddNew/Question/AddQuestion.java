/*
 * Shows a form for adding, editing or reviewing a question with subject, level, course, code,
 * answer, three options and description, and sends it through the presenters whose callbacks this
 * activity implements. The preset_details preferences keep the form's state across relaunches.
 * Before the subject, level or course row opens another activity, the typed text is written there
 * and this screen finishes. A launch with isPreset reads those values back into the views. A
 * launch with edit_status 1 fetches the question by qus_id, and onEditSuccess fills both the views
 * and preset_details.
 */
package com.alsavia.myadmin.Home.AddNew.Question;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.AddNew.AddQuestPresenter;
import com.alsavia.myadmin.Home.AddNew.ApproveRejectPresenter;
import com.alsavia.myadmin.Home.AddNew.Course;
import com.alsavia.myadmin.Home.AddNew.Pq.SelectLevel;
import com.alsavia.myadmin.Home.EditQuest.EditUpdatePresenter;
import com.alsavia.myadmin.Home.Subjects.SubjectsParent;
import com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions;
import com.alsavia.myadmin.Models.ApproveResponse;
import com.alsavia.myadmin.Models.SaveResponse;
import com.alsavia.myadmin.Models.ViewQuestionsResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

/**
 * Receives the results of the save, fetch-for-edit, update and approve/reject calls through the
 * four presenter callback interfaces.
 */
public class AddQuestion extends AppCompatActivity implements AddQuestPresenter.SaveQuestInterface, EditUpdatePresenter.EditInterface , EditUpdatePresenter.UpdateQuestInterface , ApproveRejectPresenter.ApproveRejectInterface {
    private static final String TAG = "TAG";
    SharedPreferences sp;
    EditUpdatePresenter editUpdatePresenter;
    AddQuestPresenter addQuestPresenter;
    ApproveRejectPresenter approveRejectPresenter;
    TextView sub_nameTV, levelTV, courseTV, save, examTV, yearTV, distTV;
    EditText codeET, questionET, answerET, descriptionET, option1ET, option2ET, option3ET, cutoffET;
    LinearLayout controlForAdmin;
    /**
     * These strings mirror the form, and two methods fill them: getUserEntries from the views,
     * getValuesFromSp from preset_details. Whichever ran last decides what gets sent.
     */
    String role, sub_name, level, course, code, question, answer, cutoff, option1, option2, option3, description, pqexam, pqyear, pqdist;
    /**
     * The ids default to 0. sub_id, level_id and course_id are set only by getValuesFromSp or
     * onEditSuccess, so they stay 0 until one of those runs.
     */
    public int user_id, sub_id, level_id, course_id, qus_id, type, pqexam_id, pqyear_id, pqdist_id, edit_status;
    boolean isPreset,isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_question);
        sub_nameTV = findViewById(R.id.sub_name);
        codeET = findViewById(R.id.code);
        levelTV = findViewById(R.id.level);
        questionET = findViewById(R.id.question);
        answerET = findViewById(R.id.answer);
        option1ET = findViewById(R.id.option1);
        option2ET = findViewById(R.id.option2);
        option3ET = findViewById(R.id.option3);
        courseTV = findViewById(R.id.course);
        cutoffET = findViewById(R.id.cutoff);
        controlForAdmin = findViewById(R.id.controlForAdmin);
        save = findViewById(R.id.save);
        descriptionET = findViewById(R.id.description);
        addQuestPresenter = new AddQuestPresenter();
        editUpdatePresenter = new EditUpdatePresenter();
        approveRejectPresenter = new ApproveRejectPresenter();
        // preset_details carries the form between launches. user_details supplies the user's id
        // and role, falling back to 0 and "user" when they are absent.
        sp = getSharedPreferences("preset_details", MODE_PRIVATE);
        SharedPreferences sp2 = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id = sp2.getInt("user_id", 0);
        role = sp2.getString("role", "user");
        // Only the value 1 triggers a fetch of an existing question. The default 0 and any other
        // value skip it.
        edit_status = getIntent().getIntExtra("edit_status",0);
        // Admins see the approve/reject controls in place of the save button, and every other role
        // sees only save.
        if(role.equals("admin")){
            controlForAdmin.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
        }else{
            controlForAdmin.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
        }
        // type defaults to 3 when the intent omits it. It is forwarded to every screen opened from
        // here and to each presenter call.
        type = getIntent().getIntExtra("type",3);
        isPreset = getIntent().getBooleanExtra("isPreset", false);
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        Log.e(TAG, "onCreate: u_id: "+user_id);
        if (edit_status==1) {
            qus_id = getIntent().getIntExtra("qus_id",0);
            Log.e(TAG, "onCreate: qus_id: " + qus_id+"  type: "+type );
            // The fetched question arrives in onEditSuccess, or a failure in onEditFailure.
            editUpdatePresenter.getQuestForEdit(this, qus_id, type);
        }
        // Refill the form from the stored preset values, or start clean for a new question
        if (isPreset||isEdit) {
            // With isEdit but not isPreset nothing is restored here, so the views get their
            // content only from onEditSuccess.
            if(isPreset) {
                getValuesFromSp();
                sub_nameTV.setText(sub_name);
                levelTV.setText(level);
                courseTV.setText(course);
                questionET.setText(question);
                answerET.setText(answer);
                option1ET.setText(option1);
                option2ET.setText(option2);
                option3ET.setText(option3);
                descriptionET.setText(description);
                codeET.setText(code);
            }
        }else{
            // Clearing drops the stored subject, course and level along with the text, so a plain
            // launch starts with ids of 0 and empty labels.
            sp.edit().clear().commit();
        }
        ((RelativeLayout) findViewById(R.id.subClick)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(AddQuestion.this, SubjectsParent.class);
                it.putExtra("type",type);
                it.putExtra("isEdit",isEdit);
                // This screen is finished before the picker opens. Typed text is stored in
                // preset_details first, so the relaunched form gets it back.
                saveUserEntriesToSp();
                finish();
                startActivity(it);

            }
        });
        // This follows the same save-then-finish pattern as the subject row, so the typed text
        // survives the relaunch.
        levelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(AddQuestion.this, SelectLevel.class);
                it.putExtra("type",type);
                it.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(it);

            }
        });
        courseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(AddQuestion.this, Course.class);
                it.putExtra("type",type);
                it.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(it);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Reopens the list for the current type and finishes this screen.
        Intent it = new Intent(getApplicationContext(), ViewQuestions.class);
        it.putExtra("type",type);
        finish();
        startActivity(it);
    }

    public void onClickSave(View view) {
        getUserEntries();
        // Code and description may be empty, and level is not checked. Subject and course are
        // checked only by the label text on screen, not by their ids.
        if (!question.isEmpty() && !answer.isEmpty() && !option1.isEmpty() && !option2.isEmpty() && !option3.isEmpty() && courseTV.getText().length()!=0 && sub_nameTV.getText().length()!=0 ) {
            if (isEdit) {
                // Order matters here. getValuesFromSp overwrites the text fields with stored
                // copies and reloads qus_id and the ids, so getUserEntries must run after it to
                // send what is actually on screen.
                getValuesFromSp();
                getUserEntries();
                Log.e(TAG, "onClickSave: edit------qid: "+qus_id+"  type: "+type);
                editUpdatePresenter.updateQuestion(this, qus_id, type, user_id, sub_id, course_id, level_id, 0, 0, 0, null, question, answer,option1,option2,option3,code,null,description,0);
            } else {
                // For a new question the ids are whatever getValuesFromSp or onEditSuccess last
                // set, and they are 0 if neither ran.
                addQuestPresenter.saveQuestion(this, type, user_id, sub_id, course_id, level_id, 0, 0, 0, null, question, answer, option1, option2, option3, code, null, description, 0);
            }
        }else{
            Toast.makeText(AddQuestion.this, "Please enter required Data...", Toast.LENGTH_SHORT).show();
        }
    }

    public void onClickBack(View view) {
        Intent it = new Intent(getApplicationContext(), ViewQuestions.class);
        it.putExtra("type",type);
        finish();
        startActivity(it);
    }
    @Override
    public void onSaveSuccess(SaveResponse response) {
        Toast.makeText(AddQuestion.this, "Added Successfully", Toast.LENGTH_SHORT).show();
        // After a save the screen reopens with isPreset, so the form refills from preset_details.
        // This intent carries the current type on to the new screen.
        Intent it = new Intent(getApplicationContext(), AddQuestion.class);
        it.putExtra("isPreset", true);
        it.putExtra("type", type);
        // Only the text keys are removed, while qus_id, subject, course and level stay. For
        // example, after saving under subject X and course Y, the reopened form still shows X and
        // Y with empty question fields.
        sp.edit().remove("question").remove("answer").remove("option1").remove("option2").remove("option3").remove("code").remove("description").commit();
        finish();
        startActivity(it);
    }

    @Override
    public void onSaveFailure(String msg) {
        Toast.makeText(AddQuestion.this, msg, Toast.LENGTH_SHORT).show();
        // finishAffinity also closes the activities below this one in the task before the failure
        // screen opens.
        finishAffinity();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onEditSuccess(ViewQuestionsResult qlres) {
        // A null result is treated as a missing question and leads to the PageNotFound screen.
        if(qlres!=null) {
            // This is stored first so the edit path of onClickSave can reload qus_id and the ids
            // through getValuesFromSp.
            setValuesToSp(qlres);
            sub_nameTV.setText(qlres.getSub_name());
            levelTV.setText(qlres.getLevel());
            courseTV.setText(qlres.getCourse());
            codeET.setText(qlres.getCode());
            questionET.setText(qlres.getQuestion());
            answerET.setText(qlres.getAnswer());
            option1ET.setText(qlres.getOption1());
            option2ET.setText(qlres.getOption2());
            option3ET.setText(qlres.getOption3());
            descriptionET.setText(qlres.getDescription());
            // The ids are kept in fields so that a save without a reload still sends the fetched
            // subject, level and course.
            sub_id = qlres.getSub_id();
             level_id = qlres.getLevel_id();
             course_id = qlres.getCourse_id();

        }else{
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onEditFailure(String msg) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onUpdateSuccess(SaveResponse response) {
        Toast.makeText(AddQuestion.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
        Intent it = new Intent(getApplicationContext(), ViewQuestions.class);
        it.putExtra("type",type);
        finish();
        startActivity(it);
    }

    @Override
    public void onUpdateFailure(String msg) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickApprove(View view) {
        // Approve sends status 1 and reject sends 2. qus_id is 0 unless the edit fetch or
        // getValuesFromSp set it.
        approveRejectPresenter.approveOrReject(this,type,qus_id,user_id,1);
    }

    public void onClickReject(View view) {
        approveRejectPresenter.approveOrReject(this,type,qus_id,user_id,2);
    }

    @Override
    public void onActionSuccess(ApproveResponse response) {
        // On success this screen only finishes and opens no other screen.
        Toast.makeText(AddQuestion.this, "Success", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActionFailure(String msg) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Missing keys read as 0 or an empty string, so after a clear every field comes back blank.
     */
    public void getValuesFromSp(){
        qus_id = sp.getInt("qus_id", 0);
        sub_id = sp.getInt("sub_id", 0);
        sub_name = sp.getString("sub_name", "");
         course_id = sp.getInt("course_id", 0);
         course = sp.getString("course", "");
         level_id = sp.getInt("level_id", 0);
         level = sp.getString("level", "");
        question = sp.getString("question", "");
        answer = sp.getString("answer", "");
        option1 = sp.getString("option1", "");
        option2 = sp.getString("option2", "");
        option3 = sp.getString("option3", "");
        description = sp.getString("description", "");
        code = sp.getString("code", "");
    }
    /**
     * The fetched question, including cutoff, is written in one commit. commit writes
     * synchronously, so later reads already see the new values.
     */
    public void setValuesToSp(ViewQuestionsResult qlres){
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("qus_id",qlres.getId());
        ed.putInt("level_id",qlres.getLevel_id());
        ed.putString("level",qlres.getLevel());
        ed.putInt("sub_id",qlres.getSub_id());
        ed.putString("sub_name",qlres.getSub_name());
        ed.putInt("course_id",qlres.getCourse_id());
        ed.putString("course",qlres.getCourse());
        ed.putString("code",qlres.getCode());
        ed.putString("cutoff",qlres.getCutoff());
        ed.putString("question",qlres.getQuestion());
        ed.putString("answer",qlres.getAnswer());
        ed.putString("option1",qlres.getOption1());
        ed.putString("option2",qlres.getOption2());
        ed.putString("option3",qlres.getOption3());
        ed.putString("description",qlres.getDescription());
        ed.commit();
    }
    /**
     * Only the text boxes are read. The subject, level and course ids are left unchanged.
     */
    public void getUserEntries(){
        question = questionET.getText().toString();
        answer = answerET.getText().toString();
        option1 = option1ET.getText().toString();
        option2 = option2ET.getText().toString();
        option3 = option3ET.getText().toString();
        code = codeET.getText().toString();
        description = descriptionET.getText().toString();
    }

    /**
     * Only the typed text is stored here, and the selection keys in preset_details are not
     * touched.
     */
    private void saveUserEntriesToSp(){
        getUserEntries();
        sp.edit().putString("question", question).putString("answer", answer)
                .putString("option1", option1).putString("option2", option2)
                .putString("option3", option3).putString("code", code)
                .putString("description", description).commit();
    }
}
