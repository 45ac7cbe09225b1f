/*
 * Search screen that reads the query from a SearchView and shows results in a fragment picked by
 * one of four tabs. Each tab sets type (-1 all, 1, 2 or 3), highlights itself in green and, when
 * the query is not empty, calls loadFragment. loadFragment builds the matching fragment with the
 * query, type, user id and role as arguments and puts it in the frame layout. The user id and role
 * come from the "user_details" shared preferences.
 */
package com.alsavia.myadmin.Home.Search;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.alsavia.myadmin.R;

public class Search extends AppCompatActivity {

    /**
     * Tab containers and their labels; the selected tab gets the green background and white text,
     * the rest white with black text.
     */
    LinearLayout all, scert, pq, questions;
    TextView allTV, scertTV, pqTV, questionsTV;
    SearchView search_word;

    /**
     * Kept up to date by onQueryTextChange, but loadFragment reads the text from the SearchView
     * itself.
     */
    public String search_query = "";
    /**
     * type starts at -1, which loadFragment treats as the All tab.
     */
    int user_id,type=-1;
    String role;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        all = findViewById(R.id.all);
        scert = findViewById(R.id.scert);
        pq = findViewById(R.id.pq);
        questions = findViewById(R.id.questions);
        allTV = findViewById(R.id.allTV);
        scertTV = findViewById(R.id.scertTV);
        pqTV = findViewById(R.id.pqTV);
        questionsTV = findViewById(R.id.questionsTV);

        search_word = findViewById(R.id.search_word);

        // Falls back to user id 0 and role "user" when nothing is stored.
        SharedPreferences shared = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id=shared.getInt("user_id",0);
        role=shared.getString("role","user");

        search_word.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting always goes back to the All tab, whichever tab was selected before.
                type = -1;
                // The text is read again from the SearchView rather than taken from the query
                // parameter.
                if (TextUtils.isEmpty(search_word.getQuery())) {
                    Toast.makeText(Search.this, "Type here", Toast.LENGTH_SHORT).show();
                } else {
                    loadFragment();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    all.setBackground(getResources().getDrawable(R.drawable.search_green_bg));
                    allTV.setTextColor(Color.WHITE);

                    scert.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    scertTV.setTextColor(Color.BLACK);

                    pq.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    pqTV.setTextColor(Color.BLACK);

                    questions.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    questionsTV.setTextColor(Color.BLACK);
                }
                // Returning false keeps the SearchView's own submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box does not reset search_query; it keeps the last non-empty text.
                if (!newText.isEmpty()) {
                    search_query = newText;
                }
                return false;
            }
        });
        // Dark status bar icons keep the white status bar readable on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // The highlight changes first, then the results load, so an empty query still moves the
        // highlight but only shows a toast.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = -1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    all.setBackground(getResources().getDrawable(R.drawable.search_green_bg));
                    allTV.setTextColor(Color.WHITE);

                    scert.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    scertTV.setTextColor(Color.BLACK);

                    pq.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    pqTV.setTextColor(Color.BLACK);

                    questions.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    questionsTV.setTextColor(Color.BLACK);

                }
                if (TextUtils.isEmpty(search_word.getQuery())) {
                    Toast.makeText(Search.this, "Enter a Query", Toast.LENGTH_SHORT).show();
                } else {
                    loadFragment();
                }
            }
        });

        scert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 selects SCERT_Fragment in loadFragment and is also sent to the server.
                type = 1;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    all.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    allTV.setTextColor(Color.BLACK);

                    scert.setBackground(getResources().getDrawable(R.drawable.search_green_bg));
                    scertTV.setTextColor(Color.WHITE);

                    pq.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    pqTV.setTextColor(Color.BLACK);

                    questions.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    questionsTV.setTextColor(Color.BLACK);

                    if (TextUtils.isEmpty(search_word.getQuery())) {
                        Toast.makeText(Search.this, "Enter a Query", Toast.LENGTH_SHORT).show();
                    } else {
                        loadFragment();
                    }
                }
            }
        });

        pq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 2 selects Pq_Fragment.
                type = 2;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    all.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    allTV.setTextColor(Color.BLACK);

                    pq.setBackground(getResources().getDrawable(R.drawable.search_green_bg));
                    pqTV.setTextColor(Color.WHITE);

                    scert.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    scertTV.setTextColor(Color.BLACK);

                    questions.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    questionsTV.setTextColor(Color.BLACK);

                    if (TextUtils.isEmpty(search_word.getQuery())) {
                        Toast.makeText(Search.this, "Enter a Query", Toast.LENGTH_SHORT).show();
                    } else {
                        loadFragment();
                    }
                }

            }
        });

        questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 3 selects Questions_Fragment.
                type = 3;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    all.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    allTV.setTextColor(Color.BLACK);

                    questions.setBackground(getResources().getDrawable(R.drawable.search_green_bg));
                    questionsTV.setTextColor(Color.WHITE);

                    scert.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    scertTV.setTextColor(Color.BLACK);

                    pq.setBackground(getResources().getDrawable(R.drawable.search_white_bg));
                    pqTV.setTextColor(Color.BLACK);

                    if (TextUtils.isEmpty(search_word.getQuery())) {
                        Toast.makeText(Search.this, "Enter a Query", Toast.LENGTH_SHORT).show();
                    } else {
                        loadFragment();
                    }

                }

            }
        });
    }

    private void loadFragment() {
        Fragment f = null;
        // Any value other than 1, 2 or 3, including the default -1, gives All_Fragment.
        switch (type) {
            case 1:
                f = new SCERT_Fragment();
                break;
            case 2:
                f = new Pq_Fragment();
                break;
            case 3:
                f = new Questions_Fragment();
                break;
            default:
                f = new All_Fragment();
        }

        // These keys must match the ones each fragment reads in onCreate; type is passed even
        // though it already picked the fragment class.
        Bundle args=new Bundle();
        args.putString("query", search_word.getQuery().toString());
        args.putInt("type",type);
        args.putInt("user_id",user_id);
        args.putString("role",role);
        f.setArguments(args);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replacing drops the previous results fragment, so each search or tab change starts a new
        // list from row 0.
        ft.replace(R.id.frameLayout, f);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();

    }

    /**
     * Public and takes a View, as an XML onClick handler needs; it closes the search screen.
     */
    public void onClickHome(View view) {
        finish();
    }
}
