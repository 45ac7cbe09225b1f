/*
 * Shows the purchased-videos layout and nothing more; it holds no state and makes no network
 * calls.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.R;

public class PurchasedVideos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchased_videos);
    }
}
