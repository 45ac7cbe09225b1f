/*
 * Shows one institute question fetched by its id. onCreate binds the views, reads the question id
 * from the launching intent and the institute id from the "user_details" preferences, then calls
 * loadData. loadData asks InstituteQuesPresenter for the details, which answer asynchronously
 * through onDetailsSuccess or onDetailsFailure. Success fills the text views, while an empty
 * result or a failed call replaces this screen with PageNotFound or ConnectionFail. Edit opens
 * AddInstituteQues, and the screen relaunches itself when that screen returns.
 */
package com.alsavia.myadmin.Institute.InstituteQues;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.InstituteQuesResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

public class InstituteQuesDetails extends AppCompatActivity implements InstituteQuesPresenter.InstituteQuesDetailsInterface {

    int ques_id, institute_id;
    InstituteQuesPresenter instituteQuesPresenter;
    TextView typeTV, questionTV, answerTV, subjectTV, descriptionTV, option3TV, option2TV, option1TV, codeTV;
    RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_ques_details);
        answerTV = (TextView) findViewById(R.id.answer);
        questionTV = (TextView) findViewById(R.id.name);
        subjectTV = (TextView) findViewById(R.id.subject);
        loading = (RelativeLayout) findViewById(R.id.loading);
        typeTV = (TextView) findViewById(R.id.type);
        option1TV = (TextView) findViewById(R.id.option1);
        option2TV = (TextView) findViewById(R.id.option2);
        option3TV = (TextView) findViewById(R.id.option3);
        codeTV = (TextView) findViewById(R.id.code);
        descriptionTV = (TextView) findViewById(R.id.description);

        // Both ids fall back to 0 when absent, and the details request is still sent with those
        // values.
        ques_id = getIntent().getIntExtra("ques_id", 0);
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);
        instituteQuesPresenter = new InstituteQuesPresenter();
        Log.e("TAG", "onCreate: id " + ques_id);
        loadData();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // Subject and search are passed as null because this request selects by question id alone.
        // The spinner stays visible until one of the two callbacks hides it.
        instituteQuesPresenter.getInstituteQuesDetails(this, institute_id, null, null, ques_id);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onDetailsSuccess(InstituteQuesResponse instituteQuesResponse) {
        loading.setVisibility(View.GONE);
        // A successful call that carries no result object is treated as a missing question rather
        // than a network error.
        if (instituteQuesResponse.getInstituteQuesResult() != null) {
            questionTV.setText(instituteQuesResponse.getInstituteQuesResult().getQuestion());
            subjectTV.setText(instituteQuesResponse.getInstituteQuesResult().getSub_name());
            answerTV.setText(instituteQuesResponse.getInstituteQuesResult().getAnswer());
            option1TV.setText(instituteQuesResponse.getInstituteQuesResult().getOption1());
            option2TV.setText(instituteQuesResponse.getInstituteQuesResult().getOption2());
            option3TV.setText(instituteQuesResponse.getInstituteQuesResult().getOption3());
            codeTV.setText(instituteQuesResponse.getInstituteQuesResult().getCode());
            typeTV.setText(getQuesType(instituteQuesResponse.getInstituteQuesResult().getType()));
            descriptionTV.setText(String.valueOf(instituteQuesResponse.getInstituteQuesResult().getDetails()));
        } else {
            // finish runs before startActivity so that pressing back from PageNotFound does not
            // land on this empty screen.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickNotification(View view) {
    }

    public void onClickEdit(View view) {
        // The id and the isEdit flag travel to AddInstituteQues in the intent. Request code 5 is
        // the one onActivityResult below reacts to.
        startActivityForResult(new Intent(this, AddInstituteQues.class).putExtra("ques_id", ques_id).putExtra("isEdit", true), 5);
    }

    public void onClickDelete(View view) {
        new DeleteInstituteQuestDialog(this, ques_id,this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 is the edit request: the screen restarts from its intent, so the edited
        // question is fetched again.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }

    String getMaterialType(int type) {
        if (type == 1) {
            return "Rank File";
        } else if (type == 2) {
            return "Text Book Question";
        } else if (type == 3) {
            return "Previous Question";
        } else {
            return "";
        }
    }

    /**
     * Maps the numeric question type to its label: 1 is Previous Question, 2 Rank File, 3 Text
     * Book Question and 4 Study material, and any other value gives an empty string.
     * InstituteQuesListAdapter keeps the same table, so the two must change together.
     */
    String getQuesType(int type) {
        if (type == 1) {
            return "Previous Question";
        } else if (type == 2) {
            return "Rank File";
        } else if (type == 3) {
            return "Text Book Question";
        } else if (type == 4) {
            return "Study material";
        } else {
            return "";
        }
    }
}
