/*
 * Shows the premium-video cart for the institute saved in the "user_details" preferences. The
 * intent supplies the buy-now flag, a subject id and a video id. onCreate attaches an empty
 * PremiumVideosAdapter list and asks PremiumVideosPresenter for the cart videos. The presenter
 * reports back through onVideosSuccess, which fills the list, the count badge and the totals, or
 * through onVideosFailure, which closes this screen and opens ConnectionFail.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.Models.VideoClassResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class VideosCart extends AppCompatActivity implements PremiumVideosPresenter.PremiumVideosInterface{

    RecyclerView subjectsRV;
    int institute_id;
    ProgressBar progressBar;
    TextView cartCountTV, noData, total1, subTotal;
    PremiumVideosAdapter premiumVideosAdapter;
    PremiumVideosPresenter premiumVideosPresenter;
    LinearLayoutManager linearLayoutManager;
    /**
     * cartCount starts at 0; in buy-now mode it shows 1 until the response replaces it.
     */
    int cartCount, video_id;
    boolean isBuyNow;
    int sub_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos_cart);

        subjectsRV = findViewById(R.id.subjectsRV);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.noData);
        cartCountTV = findViewById(R.id.cartCount);
        total1 = findViewById(R.id.total1);
        subTotal = findViewById(R.id.subTotal);

        // Missing extras default to false, 0 and 0.
        isBuyNow = getIntent().getBooleanExtra("isBuyNow", false);
        sub_id = getIntent().getIntExtra("sub_id", 0);
        video_id = getIntent().getIntExtra("video_id", 0);

        SharedPreferences sp = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sp.getInt("institute_id", 40);

        // The adapter starts with an empty list so the RecyclerView has one before data arrives;
        // onVideosSuccess swaps in the real list.
        premiumVideosAdapter = new PremiumVideosAdapter(new ArrayList<VideoClassResult>(), VideosCart.this, true);
        premiumVideosPresenter = new PremiumVideosPresenter();
        linearLayoutManager = new LinearLayoutManager(VideosCart.this, LinearLayoutManager.VERTICAL, false);
        subjectsRV.setLayoutManager(linearLayoutManager);
        subjectsRV.setAdapter(premiumVideosAdapter);

        if(isBuyNow){
            cartCount = 1;
        }

        cartCountTV.setText(String.valueOf(cartCount));
        loadData();
    }

    void loadData(){
        // The progress bar stays visible until one of the two callbacks hides it.
        progressBar.setVisibility(View.VISIBLE);
        // This activity is passed as the callback target, so the result arrives in onVideosSuccess
        // or onVideosFailure.
        premiumVideosPresenter.cartVideos(VideosCart.this, institute_id, video_id);
    }
    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onVideosSuccess(VideoClassResponse videoClassResponse) {
        progressBar.setVisibility(View.GONE);
        // A null result list is treated as an empty cart: the count becomes 0 and the no-data text
        // is shown.
        if(((VideoClassResponse) videoClassResponse).getVideoClassResults()!=null){
            cartCount = videoClassResponse.getCartCount();
            // When the count is zero the badge is hidden, not left showing 0.
            cartCountTV.setVisibility(cartCount == 0 ? View.INVISIBLE : View.VISIBLE);
            cartCountTV.setText(String.valueOf(cartCount));
            total1.setText("₹ "+videoClassResponse.getCartTotal());
            subTotal.setText("₹ "+videoClassResponse.getCartTotal());
            // The cast requires the response to hold an ArrayList; any other List type would throw
            // ClassCastException.
            premiumVideosAdapter.setListData((ArrayList<VideoClassResult>) videoClassResponse.getVideoClassResults());
        }
        else {
            cartCount = 0;
            cartCountTV.setText(String.valueOf(0));
            noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVideosFailure(String throwable) {
        progressBar.setVisibility(View.GONE);
        // The activity is finished before ConnectionFail is started, so going back from that
        // screen does not return here.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 5 the activity restarts itself with its original intent, which reloads
        // the cart from scratch. resultCode is not checked.
        if(requestCode == 5)
        {
            finish();
            startActivity(getIntent());
        }
    }
}
