/*
 * Acts as the institute home screen. It reads the institute id saved in the user_details
 * preferences, asks InstitutePresenter for the home data, and fills the header, the
 * expiring-students list and the help-videos list from the reply. Pull-to-refresh repeats the same
 * request, and each successful reply hides the loading layout and stops the refresh spinner. A
 * side drawer offers logout, which clears the saved preferences and returns to Login. The
 * registration link taken from the reply is kept in one field that the share and SMS actions both
 * read.
 */
package com.alsavia.myadmin.Institute;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.alsavia.myadmin.Attendance.Attendance;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.Search.Search;
import com.alsavia.myadmin.Institute.AudioClass.AudioList;
import com.alsavia.myadmin.Institute.Banner.BannerList;
import com.alsavia.myadmin.Institute.Batch.BatchList;
import com.alsavia.myadmin.Institute.Capsule.CapsuleList;
import com.alsavia.myadmin.Institute.Course.CourseList;
import com.alsavia.myadmin.Institute.Exams.ExamsList;
import com.alsavia.myadmin.Institute.InstituteQues.InstituteQuesList;
import com.alsavia.myadmin.Institute.Materials.MaterialsList;
import com.alsavia.myadmin.Institute.News.NewsList;
import com.alsavia.myadmin.Institute.Notes.NotesList;
import com.alsavia.myadmin.Institute.PhysicalExam.ExamList.ExamList;
import com.alsavia.myadmin.Institute.PremiumVideos.PremiumSubjectList;
import com.alsavia.myadmin.Institute.Students.Students;
import com.alsavia.myadmin.Institute.Subjects.SubjectList;
import com.alsavia.myadmin.Institute.Users.UserList;
import com.alsavia.myadmin.Institute.VideoClass.VideoList;
import com.alsavia.myadmin.IntentChoserBuilder;
import com.alsavia.myadmin.Login;
import com.alsavia.myadmin.Models.ExpiredStudents;
import com.alsavia.myadmin.Models.InstituteHomeResponse;
import com.alsavia.myadmin.Models.InstituteVideos;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.alsavia.myadmin.SubscriptionExpiredDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class InstituteHome extends AppCompatActivity implements InstitutePresenter.InstituteInterface {

    CircleImageView icon;
    TextView instituteName, side_user_name;
    InstitutePresenter institutePresenter;
    RecyclerView expiredRV, helpVideosRV;
    ExpiredUserAdapter expiredUserAdapter;
    HelpVideosAdapter helpVideosAdapter;
    LinearLayout fetchDateLyt, side_logout;
    ImageView menu;
    RelativeLayout showAllText, showLessText;
    LinearLayout showAllButton;
    EditText linkForReg;
    /**
     * Starts as a single space, so sharing before a reply arrives sends that space.
     * onInstituteSuccess overwrites it only when the reply's link is non-null.
     */
    String link = " ";
    public static final int PHOENIX_ID = 495;
    public static final int PRAGATHI_ID = 49;
    DrawerLayout drawerLayout;
    CircleImageView sideIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institute_home);

        // Read once here. The refresh listener reuses the captured id instead of reading the
        // preferences again.
        SharedPreferences preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // Falls back to 40 when no id was saved, so the request is still sent for institute 40.
        int institute_id = preferences.getInt("institute_id", 40);

        // Both adapters start with empty lists so the RecyclerViews can be attached before the
        // network reply arrives.
        expiredUserAdapter = new ExpiredUserAdapter(new ArrayList<>(), InstituteHome.this);
        helpVideosAdapter = new HelpVideosAdapter(new ArrayList<>(), InstituteHome.this);
        institutePresenter = new InstitutePresenter();
        expiredRV = findViewById(R.id.expiringRV);
        helpVideosRV = findViewById(R.id.helpVideosRV);
        icon = findViewById(R.id.institute_image);
        instituteName = findViewById(R.id.institute_name);
        fetchDateLyt = findViewById(R.id.fetchDataLyt);
        showAllText = findViewById(R.id.showAllText);
        showAllButton = findViewById(R.id.showAllButton);
        showLessText = findViewById(R.id.showLessText);
        linkForReg = findViewById(R.id.linkForReg);
        menu = findViewById(R.id.menu);
        drawerLayout = findViewById(R.id.DrawerLayout);
        side_logout = findViewById(R.id.side_logout);
        side_user_name = findViewById(R.id.side_user_name);
        sideIcon = findViewById(R.id.side_profileimg);


        // The light-status-bar flag needs API 23, so older devices keep the theme's status bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

            // ORs the flag into the current value so any system-UI flags already set are kept.
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Gravity.END opens the drawer from the end edge, which is the right side in
                // left-to-right layouts.
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        // This toggle and the next one swap which of showAllText and showAllButton is on screen,
        // fading one in while the other fades out.
        showAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewVisibleAnimator(showAllButton);
                viewGoneAnimator(showAllText);
            }
        });

        showLessText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewGoneAnimator(showAllButton);
                viewVisibleAnimator(showAllText);
            }
        });

        // Both lists scroll horizontally and are attached before the first request is made.
        expiredRV.setLayoutManager(new LinearLayoutManager(InstituteHome.this, LinearLayoutManager.HORIZONTAL, false));
        expiredRV.setAdapter(expiredUserAdapter);

        helpVideosRV.setLayoutManager(new LinearLayoutManager(InstituteHome.this, LinearLayoutManager.HORIZONTAL, false));
        helpVideosRV.setAdapter(helpVideosAdapter);


        // Sent only after every view, adapter and listener is set up, so the asynchronous callback
        // finds everything ready.
        institutePresenter.getInstituteHome(InstituteHome.this, institute_id);
        SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onInstituteSuccess turns it off. On failure the
                // activity finishes instead.
                pullToRefresh.setRefreshing(true);
                institutePresenter.getInstituteHome(InstituteHome.this, institute_id);
            }
        });

        // Logout asks for confirmation first; choosing No just closes the dialog.
        side_logout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialog.Builder(InstituteHome.this)
                        .setTitle("Logout")
                        .setMessage("Do you want to logout?  ")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                logout();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });
    }

    @Override
    public void onInstituteSuccess(InstituteHomeResponse response) {
        // Any exp_status other than 1 skips all binding and shows SubscriptionExpiredDialog. Data
        // from an earlier reply stays on screen.
        if (response.getExp_status() == 1) {
            // An institute id of 0 in the reply ends here: the screen finishes and PageNotFound
            // opens.
            if (response.getInstituteDetails().getId() != 0) {

                // A null link leaves the previous value, or the initial space, in place for
                // sharing.
                if (response.getLink() != null) {
                    link = response.getLink();
                    linkForReg.setText(link);
                }
                // The reply's lists must be non-null for isEmpty, and must be ArrayList instances
                // for the casts to succeed.
                if (!response.getExpiredStudents().isEmpty()) {
                    expiredUserAdapter.setListData((ArrayList<ExpiredStudents>) response.getExpiredStudents());
                } else {
                    // An empty reply still replaces the old rows, so a refresh clears stale
                    // entries, and the section heading is hidden.
                    expiredUserAdapter.setListData(new ArrayList<>());
                    findViewById(R.id.expiringText).setVisibility(View.GONE);
                }
                if (!response.getInstituteVideos().isEmpty()) {
                    helpVideosAdapter.setListData((ArrayList<InstituteVideos>) response.getInstituteVideos());
                } else {
                    helpVideosAdapter.setListData(new ArrayList<>());
                    findViewById(R.id.helpVideosText).setVisibility(View.GONE);
                }
                // The same name goes to the header and to the drawer.
                instituteName.setText(response.getInstituteDetails().getName());
                side_user_name.setText(response.getInstituteDetails().getName());

                // The institute image file name is appended to a fixed folder path and loaded
                // twice, once into the header icon and once into the drawer profile icon.
                Picasso.get().load("https://media.example/my/uploads/institute/crop/" + response.getInstituteDetails().getImage()).into(icon);
                Picasso.get().load("https://media.example/my/uploads/institute/crop/" + response.getInstituteDetails().getImage()).into(sideIcon);
            } else {
                InstituteHome.this.finish();
                Log.e("TAG", "onInstituteSuccess: 111111111");
                startActivity(new Intent(InstituteHome.this, PageNotFound.class));
            }
        } else {
            // Reached whenever exp_status is not 1. The lists and header are left as they were.
            new SubscriptionExpiredDialog(this).show();
        }
        // Runs after every kind of successful reply, including the expired and not-found cases, so
        // the loading layout and refresh spinner are cleared.
        fetchDateLyt.setVisibility(View.GONE);
        ((SwipeRefreshLayout) findViewById(R.id.pullToRefresh)).setRefreshing(false);
    }

    @Override
    public void onInstituteFailure(String apiFetchError) {
        // Any failure closes this screen and opens ConnectionFail. No retry is attempted here.
        InstituteHome.this.finish();
        startActivity(new Intent(InstituteHome.this, ConnectionFail.class));
    }

    /**
     * The view switches to GONE when the fade starts, not when it ends, so it leaves the layout at
     * once while alpha runs to 0 over 300 ms.
     */
    private void viewGoneAnimator(View showAll) {
        showAll.animate().alpha(0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showAll.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The view becomes VISIBLE as the fade starts, so the 300 ms rise of alpha to 1 can be seen.
     */
    private void viewVisibleAnimator(View showLess) {
        showLess.animate().alpha(1f).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showLess.setVisibility(View.VISIBLE);
            }
        });
    }

    public void onCopyLink(View view) {
        // A plain-text send intent carrying the current registration link and a fixed subject.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Registration Link");

        PackageManager pm = getApplicationContext().getPackageManager();
        IntentChoserBuilder.createChoserIntent(InstituteHome.this, intent, pm, link, "Registration Link");

    }

    public void showMsgSnack(String sms) {
        // LENGTH_INDEFINITE is replaced by setDuration(2000) below, so the bar hides after two
        // seconds unless its Message action is tapped.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.copyRegLink), sms, Snackbar.LENGTH_INDEFINITE).setAction("Message", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens an SMS composer with no recipient and the registration link prefilled in
                // sms_body.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("sms:"));
                intent.putExtra("sms_body", link);
                startActivity(intent);
            }
        }).setDuration(2000);
        snackbar.show();
    }

    public void onClickSearch(View view) {
        startActivity(new Intent(InstituteHome.this, Search.class));
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Yes calls finishAffinity, which closes this activity and the
        // ones below it in the same task.
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to close " + getResources().getString(R.string.app_name) + " ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    private void logout() {
        SharedPreferences preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // Clears every saved key, including institute_id, so a later launch of this screen would
        // use the fallback id 40.
        preferences.edit().clear().apply();
        startActivity(new Intent(InstituteHome.this, Login.class));
        // Called after Login has started, so this screen and the ones below it are removed and
        // back from Login cannot return here.
        finishAffinity();
    }


    /**
     * This handler and the ones after it each start one management screen with no extras, leaving
     * this activity on the stack.
     */
    public void onClickStudent(View view) {
        startActivity(new Intent(InstituteHome.this, Students.class));
    }

    public void onClickAttendance(View view) {
        startActivity(new Intent(InstituteHome.this, Attendance.class));
    }

    public void onClickExams(View view) {
        startActivity(new Intent(InstituteHome.this, ExamsList.class));
    }

    public void onClickNews(View view) {
        startActivity(new Intent(InstituteHome.this, NewsList.class));
    }

    public void onClickPremium(View view) {
        startActivity(new Intent(InstituteHome.this, PremiumSubjectList.class));
    }

    public void onClickVideoClass(View view) {
        startActivity(new Intent(InstituteHome.this, VideoList.class));
    }

    public void onClickAudioClass(View view) {
        startActivity(new Intent(InstituteHome.this, AudioList.class));
    }

    public void onClickBatch(View view) {
        startActivity(new Intent(InstituteHome.this, BatchList.class));
    }

    public void onClickCourse(View view) {
        startActivity(new Intent(InstituteHome.this, CourseList.class));
    }

    public void onClickCapsules(View view) {
        startActivity(new Intent(InstituteHome.this, CapsuleList.class));
    }

    public void onClickBanner(View view) {
        startActivity(new Intent(InstituteHome.this, BannerList.class));
    }

    public void onClickMaterials(View view) {
        startActivity(new Intent(InstituteHome.this, MaterialsList.class));
    }

    public void onClickNotes(View view) {
        startActivity(new Intent(InstituteHome.this, NotesList.class));
    }

    public void onClickSubject(View view) {
        startActivity(new Intent(InstituteHome.this, SubjectList.class));
    }

    public void onClickInstituteQues(View view) {
        startActivity(new Intent(InstituteHome.this, InstituteQuesList.class));
    }

    public void onClickUsers(View view) {
        startActivity(new Intent(InstituteHome.this, UserList.class));
    }

    public void onClickPhysicalExam(View view) {
        startActivity(new Intent(InstituteHome.this, ExamList.class));
    }
}
