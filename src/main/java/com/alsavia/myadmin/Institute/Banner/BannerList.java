/*
 * Shows the institute's banners as a paged, searchable list. loadData asks BannerPresenter for the
 * page number in row, using the current search text, and onBannerListSuccess appends the results
 * to BannerListAdapter. Scrolling to the bottom loads the next page until a short page marks the
 * end. Typing, or pressing the search key, clears the list and restarts from page 0.
 * pendingRequests makes sure only the newest outstanding response is applied. Returning from
 * request code 5 (adding a banner or opening one) restarts the screen.
 */
package com.alsavia.myadmin.Institute.Banner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.BannerResponse;
import com.alsavia.myadmin.Models.BannerResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class BannerList extends AppCompatActivity implements BannerPresenter.BannerListInterface {
    EditText searchET;
    BannerListAdapter bannerListAdapter;
    RecyclerView bannerRV;
    BannerPresenter bannerPresenter;
    CircularProgressBar circularProgressBar;
    RelativeLayout loadSpinner;
    int institute_id;
    TextView fetching;

    /**
     * row is the zero-based page index sent to the presenter.
     */
    int row = 0, student_id = 0;
    String search = "";

    /**
     * isLoading blocks further scroll-triggered loads while a page is on its way.
     */
    private boolean isLoading = false;
    /**
     * Set when a page has fewer than 20 results, or when a later page returns no results; it stops
     * paging.
     */
    private boolean isLastPage = false;
    /**
     * Counts requests sent but not yet answered, so that responses to outdated searches can be
     * dropped.
     */
    private int pendingRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_list);
        SharedPreferences userDetails = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = userDetails.getInt("institute_id", 0);
        bannerRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        bannerListAdapter = new BannerListAdapter(this, new ArrayList<BannerResult>());
        bannerPresenter = new BannerPresenter();
        bannerRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        bannerRV.setAdapter(bannerListAdapter);

        // Loads the next page once the list is scrolled to the bottom
        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom. For example, with content 2000 px tall in an 800
                // px viewport, that is when scrollY equals 1200.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !isLoading && !isLastPage) {
                    row++;
                    loadData();
                    isLoading = true;
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // An empty query shows a toast instead of searching, but the action is still
                    // reported as handled.
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        bannerListAdapter.removeListData();
                        search = searchET.getText().toString();
                        row = 0;
                        isLastPage = false;
                        loadData();
                    }
                    else  {
                        Toast.makeText(BannerList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every non-empty edit restarts from page 0 with the new text. Clearing the field
                // does not reload, so the previous search term stays in search.
                if (s.length() != 0){
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    bannerListAdapter.removeListData();
                    search = searchET.getText().toString();
                    row = 0;
                    isLastPage = false;
                    loadData();
                }
            }
        });

        loadData();
    }

    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        // The counter rises before the request goes out, and onBannerListSuccess lowers it.
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: " + institute_id + " " + row + " " + search );
        bannerPresenter.getBannerList(this,institute_id, null, row, search);
    }

    public void onClickAddBanner(View view) {
        startActivityForResult(new Intent(this, AddBanner.class), 5);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5){
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onBannerListSuccess(BannerResponse bannerResponse) {
        // If two edits in quick succession send two requests, the counter reaches 2. The first
        // response lowers it to 1 and is dropped, leaving the spinner and isLoading untouched; the
        // second lowers it to 0 and is applied.
        if (--pendingRequests > 0) {
            return;
        }
        if (bannerResponse.getBannerResults() != null) {
            fetching.setVisibility(View.GONE);
            // Fewer than 20 results means this is the last page. A page of exactly 20 allows one
            // more request, which marks the end at the else branch if it returns no results.
            if (bannerResponse.getBannerResults().size() < 20) {
                isLastPage = true;
            }
            bannerListAdapter.addListData((ArrayList<BannerResult>) bannerResponse.getBannerResults());
        } else {
            // No results with an empty list shows "No Data Found"; no results after earlier pages
            // just ends paging.
            if (bannerListAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else {
                isLastPage = true;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onBannerListFailure(String cause) {
        // Any failure replaces the list with the ConnectionFail screen.
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
}
