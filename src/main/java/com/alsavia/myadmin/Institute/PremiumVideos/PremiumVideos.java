/*
 * Lists premium videos for one subject and supports a keyboard search. onCreate reads the subject
 * id and status from the intent and the institute id from preferences. loadData then sends these,
 * with the current search text, to PremiumVideosPresenter, and onVideosSuccess hands the results
 * to the adapter. A search action reloads with the typed text, or with no filter when the box is
 * empty. A failure closes the screen and opens ConnectionFail, and a return from a details screen
 * launched with code 5 restarts this screen.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.VideoClassResponse;
import com.alsavia.myadmin.Models.VideoClassResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PremiumVideos extends AppCompatActivity implements PremiumVideosPresenter.PremiumVideosInterface {

    int sub_id;
    RecyclerView subjectsRV;
    LinearLayoutManager linearLayoutManager;
    PremiumVideosAdapter premiumVideosAdapter;
    PremiumVideosPresenter premiumVideosPresenter;
    ProgressBar progressBar;
    int institute_id;
    EditText searchET;
    /**
     * Null means no filter; otherwise it holds the last searched text, which is sent on every
     * load.
     */
    String search = null;
    TextView noData;
    /**
     * Status extra, 0 when absent, passed unchanged to the videos request.
     */
    int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_videos);

        subjectsRV = findViewById(R.id.subjectsRV);
        progressBar = findViewById(R.id.progress);
        noData = findViewById(R.id.noData);
        searchET = findViewById(R.id.searchBatch);

        sub_id = getIntent().getIntExtra("sub_id", 0);
        status = getIntent().getIntExtra("status", 0);
        SharedPreferences prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = prefs.getInt("institute_id", 40);

        premiumVideosAdapter = new PremiumVideosAdapter(new ArrayList<>(), PremiumVideos.this, false);
        premiumVideosPresenter = new PremiumVideosPresenter();

        linearLayoutManager = new LinearLayoutManager(PremiumVideos.this, LinearLayoutManager.VERTICAL, false);
        subjectsRV.setLayoutManager(linearLayoutManager);
        subjectsRV.setAdapter(premiumVideosAdapter);

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts only to the keyboard's search action; other actions return false so their
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        progressBar.setVisibility(View.VISIBLE);
                        // Clears the current rows so old results are not shown while the filtered
                        // request runs.
                        premiumVideosAdapter.removeListData();
                        search = searchET.getText().toString();
                    } else {
                        // An empty box clears the filter, so the reload below fetches the full
                        // list without emptying the rows first.
                        search = null;
                    }

                    loadData();
                    return true;
                }
                return false;
            }
        });

        loadData();
    }

    void loadData() {
        progressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "loadData: sub: " + sub_id + " sta: " + status + " sea: " + search + " ins: " + institute_id);

        premiumVideosPresenter.getPremiumVideos(PremiumVideos.this, sub_id, status, search, institute_id);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onVideosSuccess(VideoClassResponse videoClassResponse) {
        progressBar.setVisibility(View.GONE);

        // A null list shows the empty message, and the adapter keeps whatever rows it already had.
        if (videoClassResponse.getVideoClassResults() != null) {
            premiumVideosAdapter.setListData((ArrayList<VideoClassResult>) videoClassResponse.getVideoClassResults());
        } else
            noData.setVisibility(View.VISIBLE);


    }

    @Override
    public void onVideosFailure(String message) {
        progressBar.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(PremiumVideos.this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 5 comes from the adapter opening a details screen; restarting with the same
        // intent reloads the list so that cart changes made there show up.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }

    }
}
