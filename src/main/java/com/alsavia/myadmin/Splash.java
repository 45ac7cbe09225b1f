/*
 * Reads the saved login data at launch and forwards to the matching screen without showing a
 * layout of its own. It then finishes itself, so pressing back never returns to it.
 */
package com.alsavia.myadmin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.Home.Home;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Sinan.Dashboard;

public class Splash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that it takes effect for this activity.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);


        routeToAppropriatePage();



    }

    private void routeToAppropriatePage() {
        SharedPreferences prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        int uid = prefs.getInt("user_id", 0);
        String role = prefs.getString("role","user");

        // user_id falls back to 0 when nothing is stored, so 0 sends the user to Login. A missing
        // role falls back to "user", which leads to Home.
        if(uid == 0){
            startActivity(new Intent(Splash.this, Login.class));
        }else if(role.equals("institute")){
            startActivity(new Intent(Splash.this, InstituteHome.class));
        }else if(role.equals("sinan")){
            startActivity(new Intent(Splash.this, Dashboard.class));
        } else{
            startActivity(new Intent(Splash.this, Home.class));
        }
        finish();

    }
}
