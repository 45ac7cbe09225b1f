/*
 * A screen with a search box that shows matching questions in a fragment below it. When a
 * non-empty query is submitted, it builds a ViewSearchFragment with the query, the question type
 * from the intent, and the user id and role from the "user_details" preferences. It then swaps
 * that fragment into frameLayout.
 */
package com.alsavia.myadmin.Home.ViewQuestions;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.alsavia.myadmin.R;

public class ViewSearch extends AppCompatActivity {
    SearchView search_word;
    public String search_query = "";
    /**
     * type stays -1 when the launching intent carries no "type" extra, and user_id and role fall
     * back to 0 and "user".
     */
    int user_id, type = -1;
    String role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_search);
        search_word = findViewById(R.id.search_word);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        user_id = sharedPreferences.getInt("user_id", 0);
        role = sharedPreferences.getString("role", "user");
        type = getIntent().getIntExtra("type", type);
        search_word.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // This checks the view's current query rather than the submitted argument, and an
                // empty box shows a hint toast instead of searching.
                if (TextUtils.isEmpty(search_word.getQuery())) {
                    Toast.makeText(ViewSearch.this, "Type here", Toast.LENGTH_SHORT).show();
                } else {
                    loadFragment();
                }
                // Returning false lets SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // search_query keeps the last non-empty text, so clearing the box does not reset
                // it.
                if (!newText.isEmpty()) search_query=newText;
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window=getWindow();
            //white status bar with dark icons (the light status bar flag only takes effect on API 23 and above)
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(),R.color.white));
                View decor = getWindow().getDecorView();
                int flags = decor.getSystemUiVisibility();
                decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    private void loadFragment() {
        Fragment searchFragment = new ViewSearchFragment();

        //pass data here
        Bundle bundle = new Bundle();
        // The fragment receives the view's current text, not search_query.
        bundle.putString("query", search_word.getQuery().toString());
        bundle.putInt("type", type);
        bundle.putInt("user_id", user_id);
        bundle.putString("role", role);

        searchFragment.setArguments(bundle);

        android.app.FragmentManager fm=getFragmentManager();
        android.app.FragmentTransaction ft=fm.beginTransaction();
        // replace drops any earlier result fragment, so each submit shows only the newest search.
        ft.replace(R.id.frameLayout,searchFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.commit();
    }

    public void onClickHome(View view) {
        // This only finishes the activity, returning to whatever launched it.
        finish();
    }
}
