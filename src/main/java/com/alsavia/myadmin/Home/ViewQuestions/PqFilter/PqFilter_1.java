/*
 * Offers two ways to filter questions, and both open SubjectsParent. The type that arrived with
 * the launching intent is read in onCreate and passed on unchanged by both click handlers. The two
 * paths differ only in the id they send and in whether isFiltered is added.
 */
package com.alsavia.myadmin.Home.ViewQuestions.PqFilter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.Home.Subjects.SubjectsParent;
import com.alsavia.myadmin.R;

public class PqFilter_1 extends AppCompatActivity {

    RelativeLayout year, subject;
    int id, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pq_filter_1);
        // Falls back to 0 when the launching intent has no type extra. Both click handlers forward
        // this stored value.
        type = getIntent().getIntExtra("type", 0);
    }

    /**
     * Year path sends id 1 with isFiltered and passes on the type this screen received.
     */
    public void onClickYear(View view) {
        id = 1;
        Intent intent = new Intent(PqFilter_1.this, SubjectsParent.class);
        intent.putExtra("id", id);
        intent.putExtra("isFiltered", true);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void onClickSub(View view) {
        // Unlike the year path, this one puts no isFiltered extra, so SubjectsParent receives only
        // id 2 and type.
        id = 2;
        Intent intent = new Intent(PqFilter_1.this, SubjectsParent.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    public void onClickBack(View view) {
        finish();
    }
}
