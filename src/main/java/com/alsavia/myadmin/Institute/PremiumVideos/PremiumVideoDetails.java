/*
 * Shows one premium video's details, its related videos and a cart toggle, all filled from a
 * single details request. onCreate reads the video and subject ids from the launching intent and
 * the institute id from preferences, and loadData then asks PremiumVideosPresenter for the
 * details. onDetailsSuccess fills the views and stores the cart flag and count. A click on the
 * cart button sends the current flag through addToCart, and only a successful reply flips the flag
 * and restyles the button through updateCartStatus. A failed details request closes this screen
 * and opens ConnectionFail, while a failed cart call only shows a toast.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.AddCartResponse;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.Models.VideoClassResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PremiumVideoDetails extends AppCompatActivity implements PremiumVideosPresenter.PremiumDetailsInterface, PremiumVideosPresenter.PremiumAddCartInterface {

    /**
     * Subject id from the "sub_id" extra, 0 when absent; it is sent with the details request.
     */
    int sub_id;

    /**
     * Video id from the "video_id" extra, 0 when absent; it is used for the details request, cart
     * changes and the buy-now screen.
     */
    int video_id;

    TextView name;
    TextView subject;
    TextView topic;
    TextView hour;
    TextView amount;

    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    PremiumVideosAdapter premiumVideosAdapter;
    PremiumVideosPresenter premiumVideosPresenter;

    int institute_id;

    String search = null;

    int status;
    ImageView thumbnail;

    TextView noData;
    TextView cartCountTV;
    TextView buyNow;

    TextView cartBtn;

    /**
     * Number of cart items as last reported by the server; 0 hides the badge.
     */
    int cartCount;

    /**
     * 1 while the video is in the cart, with any other value treated as not in it; it is set from
     * the details reply and flipped after each successful cart call.
     */
    int cartStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_video_details);

        recyclerView = findViewById(R.id.recyclerView);
        cartCountTV = findViewById(R.id.cartCount);

        amount = findViewById(R.id.amount);
        name = findViewById(R.id.name);
        subject = findViewById(R.id.subject);
        topic = findViewById(R.id.topic);
        hour = findViewById(R.id.hour);

        thumbnail = findViewById(R.id.thumbnail);

        noData = findViewById(R.id.noData);
        cartBtn = findViewById(R.id.cartStatus);
        buyNow = findViewById(R.id.buyNow);

        sub_id = getIntent().getIntExtra("sub_id", 0);
        video_id = getIntent().getIntExtra("video_id", 0);

        SharedPreferences prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        // Falls back to 40 when no institute id has been stored.
        institute_id = prefs.getInt("institute_id", 40);

        // Starts with an empty list; isFromCart is false, so each related-video row opens another
        // details screen.
        premiumVideosAdapter = new PremiumVideosAdapter(new ArrayList<>(), PremiumVideoDetails.this, false);
        premiumVideosPresenter = new PremiumVideosPresenter();

        linearLayoutManager = new LinearLayoutManager(PremiumVideoDetails.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(premiumVideosAdapter);

        cartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });

        // The loading view stays visible until one of the details callbacks hides it.
        loadData();
    }

    void loadData() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);

        premiumVideosPresenter.premiumDetails(PremiumVideoDetails.this, video_id, sub_id, institute_id);
    }

    void addToCart() {
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
        // Sends the flag as it stands before the change, e.g. 0 when the video is not yet in the
        // cart; the local flag is not touched here.
        premiumVideosPresenter.addToCart(PremiumVideoDetails.this, video_id, institute_id, cartStatus);
    }

    void updateCartCount() {

        Log.e("TAG", "addToCart: count: " + cartCount);

        cartCountTV.setVisibility(cartCount == 0 ? View.GONE : View.VISIBLE);
        cartCountTV.setText(String.valueOf(cartCount));
    }

    /**
     * Flips cartStatus and restyles the button to match. It is called only after the server
     * accepts the change, so 1 becomes 0 and the button then reads "Add To Cart".
     */
    void updateCartStatus() {
        if (cartStatus == 1) {
            cartStatus = 0;

            cartBtn.setText("Add To Cart");
            cartBtn.setBackgroundColor(getResources().getColor(R.color.green_type2));

        } else {
            cartStatus = 1;

            cartBtn.setText("Remove From Cart");
            cartBtn.setBackgroundColor(getResources().getColor(R.color.red));

        }

        // Refreshes the badge with the count that onAddCartSuccess has already copied from the
        // reply.
        updateCartCount();

    }

    @Override
    public void onDetailsSuccess(VideoClassResponse videoClassResponse) {
        findViewById(R.id.loading).setVisibility(View.GONE);

        // The video fields and buy-now are set only when the reply carries a main result; related
        // videos are handled separately below.
        if (videoClassResponse.getVideoClassResult() != null) {
            // The thumbnail address is a fixed server uploads path followed by the file name from
            // the reply.
            Picasso.get()
                    .load("https://app-server.example/my/uploads/videos/" + videoClassResponse.getVideoClassResult().getThumbnail())
                    .into(thumbnail);

            name.setText(videoClassResponse.getVideoClassResult().getHeading());
            subject.setText(videoClassResponse.getVideoClassResult().getSub_name());
            topic.setText(videoClassResponse.getVideoClassResult().getSub_name());
            amount.setText("₹ " + videoClassResponse.getVideoClassResult().getAmount());
            hour.setText(videoClassResponse.getVideoClassResult().getDuration());

            cartStatus = videoClassResponse.getVideoClassResult().getCart_status();

            cartCount = videoClassResponse.getCartCount();

            // Unlike updateCartStatus, this only styles the button for the loaded flag and does
            // not flip it.
            if (cartStatus == 1) {
                cartBtn.setText("Remove From Cart");
                cartBtn.setBackgroundColor(getResources().getColor(R.color.red));

            } else {
                cartBtn.setText("Add To Cart");
                cartBtn.setBackgroundColor(getResources().getColor(R.color.green_type2));

            }

            updateCartCount();

            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Buy now opens the cart screen in buy-now mode for this one video.
                    startActivity(new Intent(getApplicationContext(), VideosCart.class).putExtra("isBuyNow", true).putExtra("video_id", video_id));
                }
            });
        }

        // A null related list shows the empty message, while an empty but non-null list just
        // renders no rows.
        if (videoClassResponse.getRelatedVideos() != null) {
            premiumVideosAdapter.setListData((ArrayList<VideoClassResult>) videoClassResponse.getRelatedVideos());
        } else
            noData.setVisibility(View.VISIBLE);

        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the main result's video URL to the player.
                startActivity(new Intent(PremiumVideoDetails.this, VideoPlayer.class).putExtra("video_url", videoClassResponse.getVideoClassResult().getVideoUrl()));
            }
        });
    }

    @Override
    public void onDetailsFailure(String message) {
        findViewById(R.id.loading).setVisibility(View.GONE);
        // Finishes this screen before opening the failure screen, so back does not return to an
        // unfilled details view.
        finish();
        startActivity(new Intent(PremiumVideoDetails.this, ConnectionFail.class));
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickCart(View view) {
        startActivity(new Intent(PremiumVideoDetails.this, VideosCart.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 5 is the one the adapter uses when a related row opens another details
        // screen; on return, this screen restarts itself with its original intent so it reloads.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }

    }

    @Override
    public void onAddCartSuccess(AddCartResponse addCartResponse) {
        findViewById(R.id.loading).setVisibility(View.GONE);

        if (addCartResponse != null) {

            // The count is stored before the flip so that updateCartStatus shows the new total in
            // the badge.
            cartCount = addCartResponse.getCartCount();

            updateCartStatus();
        } else
            Toast.makeText(PremiumVideoDetails.this, "Something wrong", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onAddCartFailure(String message) {
        findViewById(R.id.loading).setVisibility(View.GONE);

        // The cart flag and button stay as they were, so the next click resends the same flag.
        Toast.makeText(PremiumVideoDetails.this, "Error", Toast.LENGTH_SHORT).show();

    }
}
