/*
 * Shows the details of one note. onCreate reads the note id from the launching intent and the
 * institute id from the "user_details" preferences. loadData then asks NotesPresenter for the
 * record, and the presenter answers through onDetailsSuccess or onDetailsFailure. The edit and
 * delete buttons hand the same notes_id to AddNotes and DeleteNotesDialog. Coming back from the
 * edit screen restarts this activity, so the record is fetched again.
 */
package com.alsavia.myadmin.Institute.Notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.NotesResponse;
import com.alsavia.myadmin.R;

public class NotesDetails extends AppCompatActivity implements NotesPresenter.NotesDetailsInterface {

    ShapeableImageView image;
    TextView nameTV,linkTV,descriptionTV,levelTV,courseTV,subjectTV;
    /**
     * Both ids default to 0 when the extra or the preference is absent, and that 0 is sent to the
     * API unchanged.
     */
    int notes_id=0,institute_id=0;
    NotesPresenter notesPresenter;
    RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_details);

        image=findViewById(R.id.image);
        nameTV=findViewById(R.id.name);
        linkTV=findViewById(R.id.link);
        levelTV=findViewById(R.id.level);
        courseTV=findViewById(R.id.course);
        descriptionTV=findViewById(R.id.description);
        subjectTV=findViewById(R.id.subject);
        loading=findViewById(R.id.loading);

        notes_id=getIntent().getIntExtra("notes_id",0);

        SharedPreferences sp=getSharedPreferences("user_details", 0);
        institute_id=sp.getInt("institute_id",0);

        notesPresenter=new NotesPresenter();
        // Only the two bottom corners get the margin_30 radius; the builder starts from the
        // current shape, so the top corners stay as the layout set them.
        float radius=getResources().getDimension(R.dimen.margin_30);
        image.setShapeAppearanceModel(image.getShapeAppearanceModel()
                .toBuilder()
                .setBottomRightCorner(0, radius)
                .setBottomLeftCorner(0, radius)
                .build());

        loadData();
    }

    /**
     * The loading overlay is shown before the asynchronous call. Subject and search go as null, so
     * the request is selected by institute and note id alone.
     */
    public void loadData(){
        loading.setVisibility(View.VISIBLE);
        Log.e("TAG", "loadData: in: "+institute_id+" a: "+notes_id );
        notesPresenter.getNotesDetails(this,institute_id,null,null,notes_id);
    }

    @Override
    public void onDetailsSuccess(NotesResponse notesResponse) {
        loading.setVisibility(View.GONE);
        // A successful status with no result object hides the spinner but leaves every field
        // empty.
        if(notesResponse.getNotesResult()!=null){
            image.setImageResource(R.drawable.notes_thumb);
            nameTV.setText(notesResponse.getNotesResult().getHeading());
            descriptionTV.setText(notesResponse.getNotesResult().getDescription());
            levelTV.setText(notesResponse.getNotesResult().getLevel());
            courseTV.setText(notesResponse.getNotesResult().getCourseName());
            subjectTV.setText(notesResponse.getNotesResult().getSubName());
            linkTV.setText(notesResponse.getNotesResult().getFile());
        }
    }

    @Override
    public void onDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view) {

        finish();
    }

    public void onClickNotification(View view) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is the one onClickEdit uses. Whatever the result code, the activity
        // restarts with its original intent, so notes_id is kept and the edited record is loaded
        // afresh.
        if(requestCode==5) {
            finish();
            startActivity(getIntent());
        }
    }

    public void onClickEdit(View view) {
        startActivityForResult(new Intent(this, AddNotes.class).putExtra("notes_id", notes_id).putExtra("isEdit",true),5);
    }

    public void onClickDelete(View view) {

        new DeleteNotesDialog(this, notes_id, NotesDetails.this, true).show();
    }
}
