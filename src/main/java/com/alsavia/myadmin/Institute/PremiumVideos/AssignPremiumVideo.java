/*
 * Lets the user pick and crop an image with the Android Image Cropper library and preview it;
 * tapping the subject label opens VideosCart. The crop result comes back through onActivityResult
 * under the cropper's request code. A successful crop shows the image and stores its URI in
 * imageUri, and an error shows a short toast.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class AssignPremiumVideo extends AppCompatActivity {

    /**
     * Null until a crop succeeds, and each later successful crop overwrites it.
     */
    Uri imageUri=null;
    TextView addImage,subjectTV;
    ImageView userImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_premium_video);
        addImage= findViewById(R.id.addImage);
        userImage= findViewById(R.id.user_image);
        subjectTV= findViewById(R.id.subject);

        addImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started with this activity, so the result is delivered to this
                        // activity's onActivityResult.
                        CropImage.activity()
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(AssignPremiumVideo.this);
                    }
                }
        );

        subjectTV.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getApplicationContext(),VideosCart.class));
                    }
                }
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored. A cancelled crop matches neither branch and leaves the
        // previous image and imageUri in place.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                userImage.setImageURI(resultUri);
                imageUri=resultUri;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                Toast.makeText(AssignPremiumVideo.this,"An error occurred",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ends this screen and returns to the one below it.
     */
    public void onClickHome(View view) {
        finish();
    }
}
