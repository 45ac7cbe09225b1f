/*
 * Lists the institute's news in pages, appending each page as the user scrolls to the bottom, and
 * starts again from the first page when the search text changes or a search is submitted. Each
 * request goes through loadData with the current page index row and search text, and NewsPresenter
 * answers through onNewsListSuccess or onNewsListFailure. The isLoading and isLastPage flags gate
 * further page loads, and pendingRequests lets only the reply that clears all outstanding requests
 * update the list. The screen restarts when AddNews returns.
 */
package com.alsavia.myadmin.Institute.News;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.NewsResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class NewsList extends AppCompatActivity implements NewsPresenter.NewsListInterface {
    RecyclerView newsRV;
    RelativeLayout loadSpinner;
    TextView fetching;
    CircularProgressBar circularProgressBar;
    EditText searchET;
    NewsListAdapter newsListAdapter;
    /**
     * Page index sent to the server, starting at 0.
     */
    int row = 0;
    int student_id = 0;
    String search = "";
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Number of requests sent but not yet answered; a reply is applied only when it brings this
     * count to zero.
     */
    private int pendingRequests = 0;
    int institute_id;
    NewsPresenter newsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        institute_id = getSharedPreferences("user_details", Context.MODE_PRIVATE).getInt("institute_id", 0);
        newsRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        newsListAdapter = new NewsListAdapter(new ArrayList<>(), this);
        newsPresenter = new NewsPresenter();


        newsRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        newsRV.setAdapter(newsListAdapter);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Loads the next page only when scrolled exactly to the bottom, where scrollY
                // equals content height minus viewport height; for example, 2400 - 1600 = 800.
                // isLoading and isLastPage stop duplicate requests and requests past the end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !isLoading && !isLastPage) {
                    row++;
                    loadData();
                    isLoading = true;
                }
            }
        });

        // Submitting a search with text clears the list and starts again at page 0 with the new
        // term; empty text only shows a toast.
        searchET.setOnEditorActionListener((v, actionId, event) -> {
            boolean handled = false;

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!searchET.getText().toString().isEmpty()) {
                    Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    newsListAdapter.removeListData();
                    row = 0;
                    isLastPage = false;
                    search = searchET.getText().toString();
                    loadData();
                } else {
                    Toast.makeText(NewsList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                }
                handled = true;
            }
            return handled;
        });

        searchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each non-empty edit also resets and reloads, so typing several characters can queue
            // several requests. Clearing the text does not reload, and search keeps the previous
            // term.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    newsListAdapter.removeListData();
                    row = 0;
                    isLastPage = false;
                    search = searchET.getText().toString();
                    loadData();
                }
            }
        });


        loadData();
    }


    /**
     * Called for the first page, for later pages and for each search; the increment here pairs
     * with the decrement in onNewsListSuccess.
     */
    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: "+institute_id+" "+row+" "+search );
        newsPresenter.getNews(this, institute_id, null, row, search);
    }

    public void onClickAddNews(View view) {
        Intent intent = new Intent(this, AddNews.class);
        startActivityForResult(intent, 5);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onNewsListSuccess(@NonNull NewsResponse newsResponse) {
        // With three keystroke requests outstanding, the first two replies drop the count to 2 and
        // 1 and are ignored; the third brings it to 0 and is shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (newsResponse.getNewsResults() != null) {
            fetching.setVisibility(View.GONE);
            // A page of fewer than 20 items is taken as the last one, so scrolling stops
            // requesting more.
            if (newsResponse.getNewsResults().size() < 20) {
                isLastPage = true;
            }
            newsListAdapter.addListData((ArrayList) newsResponse.getNewsResults());
        } else {
            // A null result with an empty list shows "No Data Found"; when items are already
            // shown, it only marks the last page.
            if (newsListAdapter.getItemCount() == 0) {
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
    public void onNewsListFailure(String string) {
        // The screen is replaced by ConnectionFail rather than showing an error in place.
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from AddNews restarts this screen, so the list is fetched again from page 0.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
