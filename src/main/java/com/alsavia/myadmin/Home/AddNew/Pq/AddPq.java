/*
 * Collects a previous-year question: subject, year, district, exam and level are chosen on
 * separate picker screens, and question, answer, three options, code, cutoff and description are
 * typed here. The "preset_details" preferences hold state shared across these screens. Before a
 * picker opens, the typed text is written there. A picker such as the level list stores its choice
 * there and relaunches this screen with isPreset, and getValuesFromSp then restores everything.
 * New questions are sent through AddQuestPresenter and edits through EditUpdatePresenter, while
 * admins get approve/reject controls backed by ApproveRejectPresenter. Each presenter reports back
 * through the callback methods below, and those callbacks decide the next screen.
 */
package com.alsavia.myadmin.Home.AddNew.Pq;

import android.content.Context;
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
import com.alsavia.myadmin.Home.EditQuest.EditUpdatePresenter;
import com.alsavia.myadmin.Home.Subjects.SubjectsParent;
import com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions;
import com.alsavia.myadmin.Models.ApproveResponse;
import com.alsavia.myadmin.Models.SaveResponse;
import com.alsavia.myadmin.Models.ViewQuestionsResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

public class AddPq extends AppCompatActivity implements AddQuestPresenter.SaveQuestInterface , EditUpdatePresenter.EditInterface,
        EditUpdatePresenter.UpdateQuestInterface, ApproveRejectPresenter.ApproveRejectInterface{

    AddQuestPresenter addQuestPresenter;
    EditUpdatePresenter editUpdatePresenter;
    public TextView sub_nameTV,yearTV,examTV,levelTV,distTV,save;
    EditText questionET,answerET,option1ET,option2ET,option3ET,codeET,cutoffET,descriptionET;
    LinearLayout controlForAdmin;
    ApproveRejectPresenter approveRejectPresenter;
    /**
     * True when the form is relaunched after a picker or after a successful save, meaning the
     * stored preset values should refill the views.
     */
    boolean isPreset;
    /**
     * Carried into every picker and back again, so a form opened for editing still updates rather
     * than inserts after the round trip.
     */
    boolean isEdit;
    SharedPreferences sp;
    String sub_name,year,exam,level,dist,code,cutoff,question,answer,option1,option2,option3,description,role;
    /**
     * Ids of the chosen year, district, exam and level, taken from preferences or from the loaded
     * question; they stay 0 when nothing was chosen.
     */
    public int pqyear_id,pqdist_id,pqexam_id,level_id,type;
    /**
     * edit_status 1 means the question qus_id is fetched from the server when the screen is
     * created.
     */
    int sub_id,user_id,qus_id,edit_status;


    /**
     * Finishes this screen before opening the list, so the form is not left on the back stack; the
     * list is always opened with type 2, whatever type this screen received.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent(getApplicationContext(),ViewQuestions.class);
        intent.putExtra("type",2);
        finish();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pq);


        // Defaults to 2, the value LevelAdapter uses to route back to this activity.
        type=getIntent().getIntExtra("type",2);

        addQuestPresenter=new AddQuestPresenter();
        editUpdatePresenter=new EditUpdatePresenter();
        approveRejectPresenter=new ApproveRejectPresenter();


        sub_nameTV=findViewById(R.id.sub_name);
        yearTV=findViewById(R.id.year);
        distTV=findViewById(R.id.district);
        examTV=findViewById(R.id.exam);
        levelTV=findViewById(R.id.level);


        questionET=findViewById(R.id.question);
        answerET=findViewById(R.id.answer);
        option1ET=findViewById(R.id.option1);
        option2ET=findViewById(R.id.option2);
        option3ET=findViewById(R.id.option3);
        codeET=findViewById(R.id.code);
        cutoffET=findViewById(R.id.cutoff);
        descriptionET=findViewById(R.id.description);

        controlForAdmin=findViewById(R.id.controlForAdmin);

        save=findViewById(R.id.save);

        // The same preferences file the pickers write their selection into.
        sp=getSharedPreferences("preset_details",Context.MODE_PRIVATE);

        SharedPreferences sp1 = getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // With no stored login data, user_id falls back to 0 and role to "user", so the plain save
        // button is shown.
        user_id= sp1.getInt("user_id",0);
        role=sp1.getString("role","user");

        //getting Intent data
        isPreset=getIntent().getBooleanExtra("isPreset",false);
        edit_status=getIntent().getIntExtra("edit_status",0);
        isEdit=getIntent().getBooleanExtra("isEdit",false);

        Log.e("TAG", "onCreate: u_id: "+user_id );

        // The loaded question comes back through onEditSuccess, which fills the views and
        // overwrites the stored preset values.
        if (edit_status==1){
            qus_id=getIntent().getIntExtra("qus_id",0);
            Log.e("TAG", "onCreate: qus_id: "+qus_id+"  type: "+type );
            editUpdatePresenter.getQuestForEdit(AddPq.this,qus_id,type);
        }
        // Admins review instead of author, so they get the approve/reject row and no save button.
        if (role.equals("admin")){
            controlForAdmin.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
        }else {
            controlForAdmin.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
        }

        // With isEdit alone nothing is restored here; the ids come from onEditSuccess, or from
        // getValuesFromSp inside onClickSave.
        if (isPreset || isEdit){

            if (isPreset){
                getValuesFromSp();
            sub_nameTV.setText(sub_name);
            distTV.setText(dist);
            yearTV.setText(year);
            examTV.setText(exam);
            levelTV.setText(level);
            codeET.setText(code);
            cutoffET.setText(cutoff);
            questionET.setText(question);
            answerET.setText(answer);
            option1ET.setText(option1);
            option2ET.setText(option2);
            option3ET.setText(option3);
            descriptionET.setText(description);
            }


        }else {
            // A fresh start wipes all stored picks and drafts so values from an earlier session do
            // not appear. commit writes synchronously, so the clear is finished before any picker
            // reads the file.
            sp.edit().clear().commit();
        }

        // All five picker listeners save the typed text before finishing this screen. The picker
        // then starts a new AddPq with isPreset, and the text is restored from preferences;
        // without saveUserEntriesToSp it would be lost.
        RelativeLayout subLayout=findViewById(R.id.subClick);
        subLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddPq.this,SubjectsParent.class);
                intent.putExtra("type",type);
                intent.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(intent);
            }
        });

        yearTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddPq.this,PqYear.class);
                intent.putExtra("type",type);
                intent.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(intent);
            }
        });

        distTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddPq.this,PqDistricts.class);
                intent.putExtra("type",type);
                intent.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(intent);
            }
        });

        examTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddPq.this,PqExam.class);
                intent.putExtra("type",type);
                intent.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(intent);
            }
        });

        levelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(AddPq.this,SelectLevel.class);
                intent.putExtra("type",type);
                intent.putExtra("isEdit",isEdit);
                saveUserEntriesToSp();
                finish();
                startActivity(intent);
            }
        });

    }

    /**
     * Question, answer, all three options and the subject, year, district and exam labels are
     * required; level, code, cutoff and description may be empty. For example, a form complete
     * except for option3 only shows the toast and sends nothing.
     */
    public void onClickSave(View view) {

        Log.e("TAG", "onClickSave: user_id: "+user_id+" sub_id: "+sub_id );
        getUserEntries();

        if ( question.isEmpty() || answer.isEmpty() || option1.isEmpty() || option2.isEmpty()
                || option3.isEmpty() ||  yearTV.getText().length()==0 || sub_nameTV.getText().length()==0 || distTV.getText().length()==0 ||
                examTV.getText().length()==0 ){

            Toast.makeText(AddPq.this,"Please enter required Data...",Toast.LENGTH_SHORT).show();

        }else {
// In edit mode getValuesFromSp reloads qus_id and the ids, but it also overwrites question, answer
// and the other text fields with their stored copies. The second getUserEntries therefore puts the
// on-screen text back before the update is sent.
if (isEdit) {
    getValuesFromSp();
    getUserEntries();
    Log.e("TAG", "onClickSave: edit------qid: "+qus_id+"  type: "+type );
    editUpdatePresenter.updateQuestion(AddPq.this,qus_id, type, user_id, sub_id, 0, level_id, pqyear_id,
            pqdist_id, pqexam_id, null, question, answer, option1, option2, option3, code, cutoff, description, 0);
}
else {

    Log.e("TAG", "onClickSave: else block");
    addQuestPresenter.saveQuestion(AddPq.this, type, user_id, sub_id, 0, level_id, pqyear_id,
            pqdist_id, pqexam_id, null, question, answer, option1, option2, option3, code, cutoff, description, 0);
}
        }
    }

    /**
     * Only the typed text keys are removed, so the subject, year, district, exam and level picks
     * survive. The relaunch with isPreset then starts the next question with the same
     * classification and an empty body.
     */
    @Override
    public void onSaveSuccess(SaveResponse response) {
        Toast.makeText(AddPq.this,"Added Successfully",Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(getApplicationContext(),AddPq.class);
        intent.putExtra("isPreset",true);
        intent.putExtra("type",type);
        sp.edit().remove("question").remove("answer").remove("option1").remove("option2").remove("option3").remove("code").remove("cutoff").remove("description").commit();
        finish();
        startActivity(intent);
    }

    /**
     * Approve sends 1 and reject sends 2 for the current qus_id, which comes from the edit intent
     * or from preferences.
     */
    public void onClickApprove(View view) {

        approveRejectPresenter.approveOrReject(AddPq.this,type,qus_id,user_id,1);

    }

    public void onClickReject(View view) {

        approveRejectPresenter.approveOrReject(AddPq.this,type,qus_id,user_id,2);

    }

    /**
     * finishAffinity clears the whole task before ConnectionFail opens, whereas the other failure
     * callbacks finish only this screen.
     */
    @Override
    public void onSaveFailure(String message) {

        Toast.makeText(AddPq.this,message,Toast.LENGTH_SHORT).show();
        finishAffinity();
        startActivity(new Intent(AddPq.this,ConnectionFail.class));
    }

    /**
     * Unlike onBackPressed, this passes on the type this screen received.
     */
    public void onClickBack(View view) {

        Intent intent=new Intent(getApplicationContext(), ViewQuestions.class);
        intent.putExtra("type",type);
        finish();
        startActivity(intent);

    }

    /**
     * The loaded question is stored in preferences first, so later picker round trips and
     * getValuesFromSp in onClickSave see the same data. A null result means the question was not
     * found, and the not-found page replaces this screen.
     */
    @Override
    public void onEditSuccess(ViewQuestionsResult dataList) {

        if (dataList!=null) {

            setValuesToSp(dataList);

            sub_nameTV.setText(dataList.getSub_name());
            levelTV.setText(dataList.getLevel());
            yearTV.setText(dataList.getPqyear());
            distTV.setText(dataList.getPqdist());
            examTV.setText(dataList.getPqexam());
            codeET.setText(dataList.getCode());
            cutoffET.setText(dataList.getCutoff());
            questionET.setText(dataList.getQuestion());
            answerET.setText(dataList.getAnswer());
            option1ET.setText(dataList.getOption1());
            option2ET.setText(dataList.getOption2());
            option3ET.setText(dataList.getOption3());
            descriptionET.setText(dataList.getDescription());

            sub_id=dataList.getSub_id();
            level_id=dataList.getLevel_id();
            pqdist_id=dataList.getPqdist_id();
            pqexam_id=dataList.getPqexam_id();
            pqyear_id=dataList.getPqyear_id();

        }else {
            finish();
            startActivity(new Intent(AddPq.this, PageNotFound.class));

        }

    }

    @Override
    public void onEditFailure(String message) {

        finish();
        startActivity(new Intent(AddPq.this,ConnectionFail.class));

    }

    /**
     * After an update the list is reopened with type 2, matching onBackPressed.
     */
    @Override
    public void onUpdateSuccess(SaveResponse response) {
        Toast.makeText(AddPq.this,"Updated Successfully",Toast.LENGTH_SHORT).show();
        Intent intent=new Intent(getApplicationContext(),ViewQuestions.class);
        intent.putExtra("type",2);
        finish();
        startActivity(intent);
    }

    @Override
    public void onUpdateFailure(String message) {
        finish();
        startActivity(new Intent(AddPq.this,ConnectionFail.class));
    }

    /**
     * Finishing only returns to whatever screen lies beneath on the back stack.
     */
    @Override
    public void onActionSuccess(ApproveResponse response) {
        Toast.makeText(AddPq.this,"Success",Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onActionFailure(String message) {
        finish();
        startActivity(new Intent(AddPq.this,ConnectionFail.class));
    }

    /**
     * Missing keys give 0 for ids and "" for text. The typed-field variables are overwritten as
     * well, so callers that need the on-screen text must call getUserEntries afterwards.
     */
    public void getValuesFromSp(){

        qus_id=sp.getInt("qus_id",0);
        sub_id=sp.getInt("sub_id",0);
        sub_name=sp.getString("sub_name","");
        level_id=sp.getInt("level_id",0);
        level=sp.getString("level","");
        pqdist_id=sp.getInt("pqdist_id",0);
        dist=sp.getString("pqdist","");
        pqexam_id=sp.getInt("pqexam_id",0);
        exam=sp.getString("pqexam","");
        pqyear_id=sp.getInt("pqyear_id",0);
        year=sp.getString("pqyear","");
        cutoff=sp.getString("cutoff","");
        question=sp.getString("question","");
        answer=sp.getString("answer","");
        option1=sp.getString("option1","");
        option2=sp.getString("option2","");
        option3=sp.getString("option3","");
        description=sp.getString("description","");
        code=sp.getString("code","");

    }

    /**
     * Uses the same keys that getValuesFromSp reads; qus_id is taken from the result's getId.
     */
    public void setValuesToSp(ViewQuestionsResult data){

        SharedPreferences.Editor sp_editor=sp.edit();

        sp_editor.putInt("qus_id",data.getId());
        sp_editor.putInt("sub_id",data.getSub_id());
        sp_editor.putString("sub_name",data.getSub_name());
        sp_editor.putInt("level_id",data.getLevel_id());
        sp_editor.putString("level",data.getLevel());
        sp_editor.putInt("pqdist_id",data.getPqdist_id());
        sp_editor.putString("pqdist",data.getPqdist());
        sp_editor.putInt("pqyear_id",data.getPqyear_id());
        sp_editor.putString("pqyear",data.getPqyear());
        sp_editor.putInt("pqexam_id",data.getPqexam_id());
        sp_editor.putString("pqexam",data.getPqexam());
        sp_editor.putString("code",data.getCode());
        sp_editor.putString("cutoff",data.getCutoff());
        sp_editor.putString("question",data.getQuestion());
        sp_editor.putString("answer",data.getAnswer());
        sp_editor.putString("option1",data.getOption1());
        sp_editor.putString("option2",data.getOption2());
        sp_editor.putString("option3",data.getOption3());
        sp_editor.putString("description",data.getDescription());


        Log.e("TAG", "onOtpSuccess: uid: "+user_id+"  role: "+role );
        sp_editor.commit();
    }

    /**
     * Reads only the typed fields; the picker labels and ids are left untouched.
     */
    public void getUserEntries(){

        question=questionET.getText().toString();
        answer=answerET.getText().toString();
        option1=option1ET.getText().toString();
        option2=option2ET.getText().toString();
        option3=option3ET.getText().toString();
        code=codeET.getText().toString();
        cutoff=cutoffET.getText().toString();
        description=descriptionET.getText().toString();

    }

    /**
     * Writes only the typed text, leaving the stored picks as they are, so a picker can change one
     * choice without losing the rest.
     */
    private void saveUserEntriesToSp(){
        getUserEntries();
        sp.edit().putString("question",question).putString("answer",answer)
                .putString("option1",option1).putString("option2",option2)
                .putString("option3",option3).putString("code",code)
                .putString("cutoff",cutoff).putString("description",description).commit();
    }



}
