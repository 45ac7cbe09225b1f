/*
 * Shows a form for adding, editing or reviewing a question tied to a subject and a class picked
 * from a dropdown, with question, answer, three options and description. It uses the same
 * presenters and callbacks as the general question form. The preset_details preferences carry the
 * form across relaunches. Before the subject row opens another activity, the typed text and class
 * are written there and this screen finishes, and a launch with isPreset reads them back.
 * edit_status 1 fetches a question by qus_id and fills the views and preferences. Admins get
 * approve/reject controls instead of save.
 */
package com.alsavia.myadmin.Home.AddNew.SCERT;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

public class AddSCERT extends AppCompatActivity implements AddQuestPresenter.SaveQuestInterface, EditUpdatePresenter.EditInterface,
        EditUpdatePresenter.UpdateQuestInterface , ApproveRejectPresenter.ApproveRejectInterface {
    private static final String TAG = "TAG";
    SharedPreferences sp;
    EditUpdatePresenter editUpdatePresenter;
    ApproveRejectPresenter approveRejectPresenter;
    TextView sub_nameTV, save;
    EditText questionET, answerET, option1ET, option2ET, option3ET, descriptionET;
    LinearLayout controlForAdmin;
    /**
     * type defaults to 1 here when the intent omits it. The ids default to 0 until getValuesFromSp
     * or onEditSuccess sets them.
     */
    int edit_status, user_id, sub_id, qus_id, type;
    AddQuestPresenter addQuestPresenter;
    AutoCompleteTextView selectClass;
    String question, classSelected, sub_name, description, answer, option1, option2, option3, role;
    boolean isPreset, isEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scert);
        type = getIntent().getIntExtra("type", 1);
        isPreset = getIntent().getBooleanExtra("isPreset", false);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        edit_status = getIntent().getIntExtra("edit_status", 0);
        addQuestPresenter = new AddQuestPresenter();
        editUpdatePresenter = new EditUpdatePresenter();
        approveRejectPresenter = new ApproveRejectPresenter();
        sub_nameTV = findViewById(R.id.sub_name);
        selectClass = findViewById(R.id.class1);
        questionET = findViewById(R.id.question);
        answerET = findViewById(R.id.answer);
        option1ET = findViewById(R.id.option1);
        option2ET = findViewById(R.id.option2);
        option3ET = findViewById(R.id.option3);
        descriptionET = findViewById(R.id.description);
        controlForAdmin = findViewById(R.id.controlForAdmin);
        save = findViewById(R.id.save);
        sp = getSharedPreferences("preset_details", MODE_PRIVATE);
        SharedPreferences sp2 = getSharedPreferences("user_details", MODE_PRIVATE);
        // The user id falls back to 0 and the role to "user" when user_details lacks them.
        user_id = sp2.getInt("user_id", 0);
        Log.e(TAG, "onCreate: u_id: " + user_id);
        role = sp2.getString("role", "user");
        if (role.equals("admin")) {
            controlForAdmin.setVisibility(View.VISIBLE);
            save.setVisibility(View.GONE);
        } else {
            controlForAdmin.setVisibility(View.GONE);
            save.setVisibility(View.VISIBLE);
        }
        // Only the value 1 fetches an existing question, and its result comes back in
        // onEditSuccess or onEditFailure.
        if (edit_status == 1) {
            qus_id = getIntent().getIntExtra("qus_id", 0);
            Log.e(TAG, "onCreate: qus_id: " + qus_id + "  type: " + type);
            editUpdatePresenter.getQuestForEdit(this, qus_id, type);
        }
        // The dropdown lists the strings of R.array.classList, and the cursor is hidden so that
        // taps open the list.
        ArrayAdapter ad=new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,getResources().getStringArray(R.array.classList));
        selectClass.setAdapter(ad);
        selectClass.setCursorVisible(false);
        selectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectClass.showDropDown();
                // classSelected is also re-read from the field's text by getUserEntries, so the
                // value sent on save is whatever text the field shows.
                classSelected = (String) adapterView.getItemAtPosition(i);
                selectClass.setText(classSelected);
            }
        });
        selectClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectClass.showDropDown();      }
        });
        // Refill the form from the stored preset values, or start clean for a new question
        if (isPreset||isEdit) {
            // With isEdit but not isPreset nothing is restored here, so the views are filled only
            // by onEditSuccess.
            if(isPreset) {
                getValuesFromSp();
                sub_nameTV.setText(sub_name);
                selectClass.setText(classSelected);
                questionET.setText(question);
                answerET.setText(answer);
                option1ET.setText(option1);
                option2ET.setText(option2);
                option3ET.setText(option3);
                descriptionET.setText(description);
            }
        } else {
            // Clearing also removes the stored subject and class, so a plain launch starts blank
            // with sub_id 0.
            sp.edit().clear().commit();
        }
        ((RelativeLayout) findViewById(R.id.subClick)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(AddSCERT.this, SubjectsParent.class);
                it.putExtra("type", type);
                it.putExtra("isEdit", isEdit);
                // Typed text is stored in preset_details first, so finishing here does not drop it.
                saveUserEntriesToSp();
                finish();
                startActivity(it);

            }
        });
    }

    public void onClickApprove(View view) {
        approveRejectPresenter.approveOrReject(this, type, qus_id, user_id, 1);
    }

    public void onClickReject(View view) {
        approveRejectPresenter.approveOrReject(this, type, qus_id, user_id, 2);
    }

    public void onClickSave(View view) {
        getUserEntries();
        Log.e(TAG, "onClickSave: user_id: " + user_id + " sub_id: " + sub_id);
        // Class and subject are checked by the text on screen, and description may be empty.
        if (!question.isEmpty() && !answer.isEmpty() && !option1.isEmpty() && !option2.isEmpty() && !option3.isEmpty() && selectClass.getText().length() != 0 && sub_nameTV.getText().length() != 0) {

            if (isEdit) {
                // getValuesFromSp overwrites the text fields and classSelected with stored copies,
                // so getUserEntries must run after it to send the on-screen values.
                getValuesFromSp();
                getUserEntries();
                // The class is sent as text, and the course and level ids are 0 and code is null
                // in both the update and the save calls.
                editUpdatePresenter.updateQuestion(this, qus_id, type, user_id, sub_id, 0, 0, 0, 0, 0, classSelected, question, answer, option1, option2, option3, null, null, description, 0);
            } else {
                addQuestPresenter.saveQuestion(this, type, user_id, sub_id, 0, 0, 0, 0, 0, classSelected, question, answer, option1, option2, option3, null, null, description, 0);
            }
        } else {
            Toast.makeText(AddSCERT.this, "Please enter required Data...", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed() {
        Intent it = new Intent(getApplicationContext(), com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions.class);
        // The list always reopens with type 1 here, whatever value the type field holds.
        it.putExtra("type", 1);
        finish();
        startActivity(it);
    }

    @Override
    public void onSaveSuccess(SaveResponse response) {
        Toast.makeText(AddSCERT.this, "Added Successfully", Toast.LENGTH_SHORT).show();
        Intent it = new Intent(getApplicationContext(), AddSCERT.class);
        it.putExtra("isPreset", true);
        // The text keys and classSelected are removed, but qus_id and the subject stay. So the
        // reopened form keeps the subject with an empty class and empty text. The intent carries
        // no type, so the new screen falls back to 1.
        sp.edit().remove("question").remove("answer").remove("option1").remove("option2").remove("option3").remove("classSelected").remove("description").commit();
        finishAffinity();
        startActivity(it);
    }

    @Override
    public void onSaveFailure(String msg) {
        // On failure the message is shown, then finishAffinity closes the activities below this
        // one before the failure screen opens.
        Toast.makeText(AddSCERT.this, msg, Toast.LENGTH_SHORT).show();
        finishAffinity();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        Intent it = new Intent(getApplicationContext(), com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions.class);
        it.putExtra("type", 1);
        finish();
        startActivity(it);
    }

    @Override
    public void onEditSuccess(ViewQuestionsResult qlres) {
        if (qlres != null) {
            setValuesToSp(qlres);
            sub_nameTV.setText(qlres.getSub_name());
            questionET.setText(qlres.getQuestion());
            answerET.setText(qlres.getAnswer());
            option1ET.setText(qlres.getOption1());
            option2ET.setText(qlres.getOption2());
            option3ET.setText(qlres.getOption3());
            // The class text comes from getClass1 and is shown in the dropdown field.
            selectClass.setText(qlres.getClass1());
            descriptionET.setText(qlres.getDescription());
            // sub_id is kept in a field so that a save without a reload still sends the fetched
            // subject.
            sub_id = qlres.getSub_id();
        } else {
            // A null result is treated as a missing question and leads to the PageNotFound screen.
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
        Toast.makeText(AddSCERT.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
        Intent it = new Intent(getApplicationContext(), ViewQuestions.class);
        // After an update the list reopens with type 1, the same fixed value used by back
        // navigation.
        it.putExtra("type", 1);
        finish();
        startActivity(it);
    }

    @Override
    public void onUpdateFailure(String msg) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onActionSuccess(ApproveResponse response) {
        Toast.makeText(AddSCERT.this, "Success", Toast.LENGTH_SHORT).show();
        // On success this screen only finishes and opens no other screen.
        finish();
    }

    @Override
    public void onActionFailure(String msg) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }


    /**
     * Missing keys read as 0 or an empty string, so after a clear the class comes back blank as
     * well.
     */
    public void getValuesFromSp() {
        qus_id = sp.getInt("qus_id", 0);
        sub_id = sp.getInt("sub_id", 0);
        sub_name = sp.getString("sub_name", "");
        question = sp.getString("question", "");
        answer = sp.getString("answer", "");
        option1 = sp.getString("option1", "");
        option2 = sp.getString("option2", "");
        option3 = sp.getString("option3", "");
        description = sp.getString("description", "");
        classSelected = sp.getString("classSelected", "");
    }

    /**
     * The fetched question and class are written in one synchronous commit, ready for the edit
     * path of onClickSave to reload them.
     */
    public void setValuesToSp(ViewQuestionsResult qlres) {
        SharedPreferences.Editor ed = sp.edit();
        ed.putInt("qus_id", qlres.getId());
        ed.putInt("sub_id", qlres.getSub_id());
        ed.putString("sub_name", qlres.getSub_name());
        ed.putString("question", qlres.getQuestion());
        ed.putString("answer", qlres.getAnswer());
        ed.putString("option1", qlres.getOption1());
        ed.putString("option2", qlres.getOption2());
        ed.putString("option3", qlres.getOption3());
        ed.putString("description", qlres.getDescription());
        ed.putString("classSelected", qlres.getClass1());
        Log.e(TAG, "onOtpSuccess: uid: " + user_id + "  role: " + role);
        ed.commit();
    }

    /**
     * The class is taken from the dropdown's current text rather than from the last list
     * selection.
     */
    public void getUserEntries() {
        question = questionET.getText().toString();
        answer = answerET.getText().toString();
        option1 = option1ET.getText().toString();
        option2 = option2ET.getText().toString();
        option3 = option3ET.getText().toString();
        classSelected = selectClass.getText().toString();
        description = descriptionET.getText().toString();
    }

    /**
     * The typed text and class are stored, while sub_id and sub_name in preset_details are left as
     * they were.
     */
    private void saveUserEntriesToSp() {
        getUserEntries();
        sp.edit().putString("question", question).putString("answer", answer)
                .putString("option1", option1).putString("option2", option2)
                .putString("option3", option3).putString("classSelected", classSelected)
                .putString("description", description).commit();
    }

}
