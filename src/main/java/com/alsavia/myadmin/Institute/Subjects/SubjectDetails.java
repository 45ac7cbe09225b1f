/*
 * Read-only screen that shows one subject, fetched through SubjectsPresenter using the
 * "subject_id" extra and the institute id stored in preferences. The icon section is always shown,
 * while the cover, URL, audio and parent sections are made visible only when their value is
 * non-null. Edit opens AddSubject in edit mode, and when it returns this screen restarts itself to
 * reload. Delete opens DeleteSubjectDialog, which finishes this screen after a successful delete.
 */
package com.alsavia.myadmin.Institute.Subjects;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.SubjectsResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class SubjectDetails extends AppCompatActivity implements SubjectsPresenter.SubjectDetailsInterface {

    TextView nameTV, rootTV, descriptionTV, urlTV, linkTV;

    RelativeLayout loading;
    LinearLayout rootLyt, audioLyt, urlLyt;
    ImageView icon, cover;

    RelativeLayout coverLyt, iconLyt;

    int subject_id, institute_id;

    SubjectsPresenter subjectsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_details);

        nameTV = findViewById(R.id.name);
        rootTV = findViewById(R.id.root);
        descriptionTV = findViewById(R.id.description);
        loading = findViewById(R.id.loading);
        urlTV = findViewById(R.id.url);
        linkTV = findViewById(R.id.link);
        urlLyt = findViewById(R.id.urlLyt);
        rootLyt = findViewById(R.id.rootLyt);
        audioLyt = findViewById(R.id.audioLyt);
        icon = findViewById(R.id.icon);
        cover = findViewById(R.id.cover);
        coverLyt = findViewById(R.id.coverLyt);
        iconLyt = findViewById(R.id.iconLyt);

        // Falls back to subject id 0 when the extra is missing, and that value is sent as is.
        subject_id = getIntent().getIntExtra("subject_id", 0);

        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        subjectsPresenter = new SubjectsPresenter();

        loadData();
    }


    /**
     * The reply arrives in onDetailsSuccess or onDetailsFailure, and both hide the progress
     * overlay.
     */
    public void loadData() {
        loading.setVisibility(View.VISIBLE);

        subjectsPresenter.getSubjectDetails(this, institute_id, null, null, subject_id);
    }

    @Override
    public void onDetailsSuccess(SubjectsResponse response) {
        loading.setVisibility(View.GONE);

        // A reply with no subject result replaces this screen with PageNotFound.
        if (response.getSubjectsResult() != null) {
            nameTV.setText(response.getSubjectsResult().getSub_name());
            descriptionTV.setText(response.getSubjectsResult().getDescription());

            iconLyt.setVisibility(View.VISIBLE);

            if (response.getSubjectsResult().getIcon() != null)
                Picasso.get().load("https://admin-portal.example/my/uploads/subject/crop/" + response.getSubjectsResult().getIcon()).into(icon);

            // Each optional section is made visible only when its value is non-null; an empty
            // string still counts as present.
            if (response.getSubjectsResult().getCover() != null) {
                coverLyt.setVisibility(View.VISIBLE);
                Picasso.get().load("https://admin-portal.example/my/uploads/subject_cover/" + response.getSubjectsResult().getCover()).into(cover);
            }

            if (response.getSubjectsResult().getVideo_url() != null) {
                urlLyt.setVisibility(View.VISIBLE);
                urlTV.setText(response.getSubjectsResult().getVideo_url());
            }

            Log.e("TAG", "onDetailsSuccess: audio: " + response.getSubjectsResult().getAudio());

            // The raw audio name is shown in full here, unlike the shortened label in AddSubject.
            if (response.getSubjectsResult().getAudio() != null) {
                audioLyt.setVisibility(View.VISIBLE);

                linkTV.setText(response.getSubjectsResult().getAudio());
            }

            if (response.getSubjectsResult().getParent_name() != null) {
                rootLyt.setVisibility(View.VISIBLE);
                rootTV.setText(response.getSubjectsResult().getParent_name());
            }

        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onDetailsFailure(String error) {
        loading.setVisibility(View.GONE);

        // Any failure to fetch closes this screen and opens ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickEdit(View view) {
        // Request code 5 is checked in onActivityResult, where it triggers a reload.
        startActivityForResult(new Intent(this, AddSubject.class).putExtra("subject_id", subject_id).putExtra("isEdit", true), 5);
    }

    public void onClickDelete(View view) {
        // This activity is passed both as the context and as the activity to finish after
        // deletion.
        DeleteSubjectDialog deleteSubjectDialog = new DeleteSubjectDialog(this, subject_id, this);
        deleteSubjectDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The restart happens for any result code, so the details reload even when the edit is
        // cancelled; finish runs before start so only one copy of the screen remains.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }

    }
}
