/*
 * Shows a not-found screen. Its home button just finishes it, which returns to whichever activity
 * opened it.
 */
package com.alsavia.myadmin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class PageNotFound extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_not_found);
    }

    public void onClickHome(View view) {
        finish();
    }
}
