/*
 * Shows one banner, fetched by the "banner_id" extra through BannerPresenter, with its image, name
 * and link. The image gets rounded bottom corners. Edit opens AddBanner in edit mode and Delete
 * shows a DeleteBannerDialog. Returning from request code 5 restarts this screen with its original
 * intent, so any changes are reloaded.
 */
package com.alsavia.myadmin.Institute.Banner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.BannerResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class BannerDetails extends AppCompatActivity implements BannerPresenter.BannerDetailsInterface {
    ShapeableImageView image;
    RelativeLayout loading;
    TextView nameTV, linkTV, linkHintTV;
    BannerPresenter bannerPresenter;
    /**
     * banner_id defaults to 0 when the extra is absent; institute_id comes from the "user_details"
     * preferences.
     */
    int banner_id, institute_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_details);
        image = findViewById(R.id.image);
        nameTV = findViewById(R.id.name);
        linkTV = findViewById(R.id.link);
        loading = findViewById(R.id.loading);
        linkHintTV = findViewById(R.id.linkHint);
        banner_id = getIntent().getIntExtra("banner_id", 0);
        SharedPreferences userDetails = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = userDetails.getInt("institute_id", 0);
        bannerPresenter = new BannerPresenter();

        // Only the two bottom corners are rounded, using the margin_30 dimension as the radius.
        float margin = getResources().getDimension(R.dimen.margin_30);
        image.setShapeAppearanceModel(image.getShapeAppearanceModel().toBuilder().setBottomRightCorner(CornerFamily.ROUNDED, margin).setBottomLeftCorner(CornerFamily.ROUNDED, margin).build());
        loadData();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        bannerPresenter.getBannerDetails(this,institute_id, null, null, banner_id);
    }

    @Override
    public void onBannerDetailsSuccess(BannerResponse bannerResponse) {
        loading.setVisibility(View.GONE);
        if (bannerResponse.getBannerResult() != null) {
            Picasso.get().load("https://media-host.example/my/uploads/banner/" + bannerResponse.getBannerResult().getThumbnail()).into(image);
            nameTV.setText(bannerResponse.getBannerResult().getName());
            linkTV.setText(bannerResponse.getBannerResult().getLink());
            // Hides the link hint when the link is null or empty, so no label is left above a
            // blank value.
            if (TextUtils.isEmpty(bannerResponse.getBannerResult().getLink()))
                linkHintTV.setVisibility(View.GONE);
        } else {
            // finish runs before the new screen starts, so going back does not return to an empty
            // details page.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onBannerDetailsFailure(String cause) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickNotification(View view) {
    }

    public void onClickEdit(View view) {
        // Request code 5 makes onActivityResult reload this screen after editing.
        startActivityForResult(new Intent(this, AddBanner.class).putExtra("banner_id", banner_id).putExtra("isEdit", true), 5);
    }

    public void onClickDelete(View view) {
        new DeleteBannerDialog(this, banner_id, this).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code under request 5 restarts the screen; getIntent keeps the original
        // extras, including banner_id.
        if (requestCode == 5){
            finish();
            startActivity(getIntent());
        }
    }
}
