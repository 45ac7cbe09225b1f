/*
 * Shows one news item, fetched by news_id from the intent and the institute_id saved in
 * user_details, with its thumbnail, heading, description, video link and author. The reply
 * replaces the loading view with content; it sends the user to PageNotFound when no result comes
 * back, or to ConnectionFail on failure. Edit opens AddNews in edit mode, and when that returns
 * this screen restarts itself to fetch fresh data. Delete opens DeleteNewsDialog, which finishes
 * this screen after a successful delete.
 */
package com.alsavia.myadmin.Institute.News;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.NewsResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

public class NewsDetails extends AppCompatActivity implements NewsPresenter.NewsDetailsInterface {

    ShapeableImageView image;
    TextView nameTV, descriptionTV, dateTV;
    RelativeLayout loading;
    int institute_id, news_id;
    TextView linkTV;
    NewsPresenter newsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        
        image = findViewById(R.id.image);
        nameTV = findViewById(R.id.name);
        dateTV = findViewById(R.id.date);
        linkTV = findViewById(R.id.link);
        descriptionTV = findViewById(R.id.description);
        loading = findViewById(R.id.loading);

        news_id = getIntent().getIntExtra("news_id", 0);
        institute_id = getSharedPreferences("user_details", Context.MODE_PRIVATE).getInt("institute_id", 0);

        newsPresenter = new NewsPresenter();

        // Only the bottom two corners of the image are rounded, using the margin_30 dimension as
        // the radius.
        float cornerRadius = getResources().getDimension(R.dimen.margin_30);
        image.setShapeAppearanceModel(
                image.getShapeAppearanceModel().toBuilder()
                        .setBottomRightCorner(CornerFamily.ROUNDED,
                                cornerRadius)
                        .setBottomLeftCorner(CornerFamily.ROUNDED,
                                cornerRadius)
                        .build());
        loadData();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        newsPresenter.getNewsDetails(this,institute_id,null,0,null,news_id);
    }

    @Override
    public void onNewsDetailsSuccess(@NonNull NewsResponse newsResponse) {
        loading.setVisibility(View.GONE);

        if (newsResponse.getNewsResult() != null) {
            Picasso.get().load("https://news-host.example/my/uploads/news/"+newsResponse.getNewsResult().getThumbnail()).into(image);
            nameTV.setText(newsResponse.getNewsResult().getHeading());
            descriptionTV.setText(newsResponse.getNewsResult().getDescription());
            linkTV.setText(newsResponse.getNewsResult().getVideoUrl());
            // The author text is placed in the view with id date.
            dateTV.setText(newsResponse.getNewsResult().getAuthor());
        }else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onNewsDetailsFailure(String string) {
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
        Intent intent = new Intent(this, AddNews.class);
        intent.putExtra("news_id",news_id);
        intent.putExtra("isEdit",true);
        // Request code 5 is the value matched in onActivityResult.
        startActivityForResult(intent, 5);
    }
    public void onClickDelete(View view) {
        DeleteNewsDialog deleteNewsDialog = new DeleteNewsDialog(this,news_id,this);
        deleteNewsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from AddNews, whether saved or cancelled, restarts this activity with its
        // original intent so the details are fetched again.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
