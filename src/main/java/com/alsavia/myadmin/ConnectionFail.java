/*
 * Shows a connection-failure screen. Its button closes only this screen, while the system back
 * action also closes the activities below it in the task.
 */
package com.alsavia.myadmin;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class ConnectionFail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connection_fail);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
