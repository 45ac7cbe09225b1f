/*
 * Editing screen that reads the question id and type from its launching intent and creates an
 * EditUpdatePresenter. Because it implements that presenter's EditInterface, it can be passed as
 * the listener that receives a loaded question or an error message.
 */
package com.alsavia.myadmin.Home.EditQuest;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.Models.ViewQuestionsResult;
import com.alsavia.myadmin.R;

public class EditQuestion extends AppCompatActivity implements EditUpdatePresenter.EditInterface {
    int qus_id ,type;
    EditUpdatePresenter editUpdatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_question);

        // fetching intent values - qus_id and type
        Intent intent = getIntent();
        // When the intent lacks these extras, both the id and the type default to 0.
        qus_id = intent.getIntExtra("qus_id",0);
        type = intent.getIntExtra("type",0);

        editUpdatePresenter = new EditUpdatePresenter();
    }

    @Override
    public void onEditSuccess(ViewQuestionsResult viewQuestionsResult) {

    }

    @Override
    public void onEditFailure(String error) {

    }
}
