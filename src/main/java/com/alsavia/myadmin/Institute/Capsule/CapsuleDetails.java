/*
 * Shows one capsule fetched by id. onCreate takes the capsule id from the launching intent and the
 * institute id from the "user_details" preferences, then loadData asks CapsulePresenter for the
 * details, which answers through onCapsuleDetailsSuccess or onCapsuleDetailsFailure. On success
 * the text views are filled and updateColumn shows either the image layout or the description
 * layout, depending on the capsule type. A missing result or a failure closes this screen and
 * opens an error screen instead. Editing goes through AddCapsule with request code 0x05, and when
 * it returns this activity restarts so the details are fetched again.
 */
package com.alsavia.myadmin.Institute.Capsule;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.CapsuleResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class CapsuleDetails extends AppCompatActivity implements CapsulePresenter.CapsuleDetailsInterface {
    RelativeLayout loading, top, imageLyt;
    /**
     * capsuleType is only set by a successful response and is read by updateColumn. The two ids
     * are 0 when the extra or preference is absent.
     */
    int capsule_id, capsuleType, institute_id;
    TextView subjectTV,nameTV, levelTV, courseTV, descriptionTV;
    ShapeableImageView image;
    CapsulePresenter capsulePresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capsule_details);
        image = findViewById(R.id.image);
        nameTV = findViewById(R.id.name);
        levelTV = findViewById(R.id.level);
        courseTV = findViewById(R.id.course);
        descriptionTV = findViewById(R.id.description);
        subjectTV = findViewById(R.id.subject);
        loading = findViewById(R.id.loading);
        top = findViewById(R.id.top);
        imageLyt = findViewById(R.id.imageLyt);


        // A missing extra gives 0, and that 0 is still sent to the presenter.
        capsule_id = getIntent().getIntExtra("capsule_id",0);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details",MODE_PRIVATE);
        institute_id = sharedPreferences.getInt("institute_id",0);
        capsulePresenter = new CapsulePresenter();

        // Only the two bottom corners take the margin_30 dimension as their radius. toBuilder
        // keeps the rest of the image's existing shape.
        float topRadius = getResources().getDimension(R.dimen.margin_30);
        image.setShapeAppearanceModel(image.getShapeAppearanceModel().toBuilder().setBottomRightCorner(0,topRadius).setBottomLeftCorner(0,topRadius).build());

        loadData();
    }

    public void loadData() {
        // The spinner stays visible until one of the two callbacks hides it.
        loading.setVisibility(View.VISIBLE);
        // No subject, row 0 and no search key are passed, so only the institute id and capsule id
        // carry values.
        capsulePresenter.getCapsuleDetails(this, institute_id,null, 0, null,capsule_id);
    }

    public void onClickHome(View view) {
        finish();
    }

    public void onClickNotification(View view) {
    }

    @Override
    public void onCapsuleDetailsSuccess(CapsuleResponse response) {
        loading.setVisibility(View.GONE);
        // A response whose status is true but which holds no result is treated as a page that does
        // not exist.
        if(response.getCapsuleResult() != null){
            capsuleType = response.getCapsuleResult().getCapsule_type();
            nameTV.setText(response.getCapsuleResult().getHeading());
            levelTV.setText(response.getCapsuleResult().getLevel());
            courseTV.setText(response.getCapsuleResult().getCourse());
            subjectTV.setText(response.getCapsuleResult().getSubName());
            updateColumn(response);
        }else {
            // finish runs before the error screen starts, so pressing back there does not return
            // to this empty screen.
            finish();
            startActivity(new Intent(this,PageNotFound.class));
        }
    }

    @Override
    public void onCapsuleDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    // type 1 shows the image, type 2 shows the description
    void updateColumn(CapsuleResponse response){
        // Any other capsuleType value leaves all four views as the layout set them and loads
        // neither the picture nor the text.
        if(capsuleType == AddCapsule.TYPE_IMAGE){
            descriptionTV.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            imageLyt.setVisibility(View.VISIBLE);
            top.setVisibility(View.GONE);
            // The server's thumbnail file name is appended to the crop upload path, and Picasso
            // fills the image view asynchronously.
            Picasso.get().load("https://app-server.example/my/uploads/capsules/crop/"+response.getCapsuleResult().getThumbnail()).into(image);
        }else if(capsuleType == AddCapsule.TYPE_DESCRIPTION){
            descriptionTV.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);
            imageLyt.setVisibility(View.GONE);
            top.setVisibility(View.VISIBLE);
            descriptionTV.setText(response.getCapsuleResult().getDescription());
        }
    }

    public void onClickEdit(View view) {
        // The capsule id together with "isEdit" set to true opens AddCapsule in edit mode. 0x05 is
        // the code matched in onActivityResult.
        startActivityForResult(new Intent(this,AddCapsule.class).putExtra("capsule_id",capsule_id).putExtra("isEdit", true), 0x05);
    }

    public void onClickDelete(View view) {
        // The dialog receives this activity twice, along with the capsule id.
        new DeleteCapsuleDialog(this,capsule_id,this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result code, including a cancel, triggers the reload. Restarting with the same
        // intent reuses the capsule_id extra, so fresh data is fetched.
        if(requestCode == 0x05){
            finish();
            startActivity(getIntent());
        }
    }
}
