/*
 * Reads the stored user id and role, asks HomePresenter for the question counts, and fills seven
 * TextViews from the reply; the presenter calls back onHomeSuccess or onHomeFailure. A reply
 * without a result leads to PageNotFound and a failed call to ConnectionFail, and each replaces
 * this screen. Taps on the counts open ViewQuestions with a type and reject_status pair. The
 * drawer holds the role label and logout, and Back asks before closing the app.
 */
package com.alsavia.myadmin.Home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.Search.Search;
import com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions;
import com.alsavia.myadmin.Login;
import com.alsavia.myadmin.Models.HomeResponse;
import com.alsavia.myadmin.Models.HomeResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

/**
 * Question-bank hub of the user and admin roles: counts of each bank, normal and rejected, each
 * opening its list in ViewQuestions (type 1 SCERT, 2 PQ, 3 Question; reject_status 1 = rejected).
 */
public class Home extends AppCompatActivity implements HomePresenter.HomeInterface {

    /**
     * Filled only in onHomeSuccess; until then they keep the layout's text.
     */
    TextView scertCount, pqCount, questionCount, rejectedScertCount, rejectedPqCount, rejectedQuestionCount, totalCount;
    /**
     * Hidden in both callbacks, once the reply or the error arrives.
     */
    ProgressBar loading;
    DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        scertCount = findViewById(R.id.scertCount);
        pqCount = findViewById(R.id.pqCount);
        questionCount = findViewById(R.id.questionCount);
        rejectedScertCount = findViewById(R.id.rejectedScertCount);
        rejectedPqCount = findViewById(R.id.rejectedPqCount);
        rejectedQuestionCount = findViewById(R.id.rejectedQuestionCount);
        totalCount = findViewById(R.id.totalCount);
        loading = findViewById(R.id.loading);
        drawerLayout = findViewById(R.id.DrawerLayout);
        TextView side_user_name = findViewById(R.id.side_user_name);

        SharedPreferences preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // With nothing stored, user_id is 0 and role is "user", and the request is still sent with
        // those values.
        int user_id = preferences.getInt("user_id", 0);
        String role = preferences.getString("role", "user");
        // The drawer shows the role, not a name.
        side_user_name.setText("Logged in as " + role);

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        findViewById(R.id.side_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Home.this)
                        .setTitle("Logout")
                        .setMessage("Do you want to logout?  ")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        // The reply comes back through this activity's onHomeSuccess or onHomeFailure.
        new HomePresenter().getHome(this, user_id, role);
    }

    @Override
    public void onHomeSuccess(HomeResponse homeResponse) {
        loading.setVisibility(View.GONE);
        HomeResult result = homeResponse.getHomeResult();
        // A true status with no result object is treated as a missing page: this screen closes and
        // PageNotFound opens.
        if (result == null) {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
            return;
        }
        scertCount.setText(result.getScert_count());
        pqCount.setText(result.getPq_count());
        questionCount.setText(result.getQuestion_count());
        rejectedScertCount.setText(result.getRejected_scert_count());
        rejectedPqCount.setText(result.getRejected_pq_count());
        rejectedQuestionCount.setText(result.getRejected_question_count());
        totalCount.setText(result.getTotal());
    }

    @Override
    public void onHomeFailure(String message) {
        loading.setVisibility(View.GONE);
        // The message is not shown; any failure closes this screen and opens ConnectionFail
        // instead.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * Example: onClickRejectedPq calls openList(2, 1), so ViewQuestions receives type 2 and
     * reject_status 1, the rejected PQ list.
     */
    private void openList(int type, int reject_status) {
        startActivity(new Intent(this, ViewQuestions.class)
                .putExtra("type", type)
                .putExtra("reject_status", reject_status));
    }

    public void onClickScert(View view) {
        openList(1, 0);
    }

    public void onClickPq(View view) {
        openList(2, 0);
    }

    public void onClickQuestion(View view) {
        openList(3, 0);
    }

    public void onClickRejectedScert(View view) {
        openList(1, 1);
    }

    public void onClickRejectedPq(View view) {
        openList(2, 1);
    }

    public void onClickRejectedQuestion(View view) {
        openList(3, 1);
    }

    /**
     * Search opens without extras.
     */
    public void onClickSearch(View view) {
        startActivity(new Intent(this, Search.class));
    }

    /**
     * Back never just closes this screen: Yes calls finishAffinity, which finishes this activity
     * and those below it in the task, and No keeps everything open.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to close " + getResources().getString(R.string.app_name) + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Clears every stored user detail, then opens Login; finishAffinity keeps Back from returning
     * here.
     */
    private void logout() {
        getSharedPreferences("user_details", MODE_PRIVATE).edit().clear().apply();
        startActivity(new Intent(this, Login.class));
        finishAffinity();
    }
}
