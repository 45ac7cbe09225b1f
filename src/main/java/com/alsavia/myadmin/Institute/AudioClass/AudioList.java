/*
 * Lists an institute's audio classes in pages, adding more as the user scrolls, and lets the user
 * search by text or filter by subject. Every trigger (first load, scroll to bottom, search key,
 * typing, filter result) sets row, search and sub_id and then calls loadData, which asks the
 * presenter for that page. onAudioListSuccess then appends the results to the adapter. isLoading,
 * isLastPage and pendingRequests together decide whether another page is requested and which
 * response is applied.
 */
package com.alsavia.myadmin.Institute.AudioClass;

import android.content.Intent;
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
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Models.AudioClassResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class AudioList extends AppCompatActivity implements AudioClassPresenter.AudioListInterface{

    RecyclerView videosRV;
    CircularProgressBar circularProgressBar;
    TextView fetching, filteredSubTV;
    /**
     * row is the zero-based page index sent to the server, and search and sub_id hold the current
     * text and subject filters.
     */
    int row=0, institute_id, student_id=0;
    String search="", sub_id=null;

    AudioListAdapter audioListAdapter;

    AudioClassPresenter audioClassPresenter;
    RelativeLayout loadSpinner;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Counts requests still in flight so that only the response to the most recent one updates the
     * list.
     */
    private int pendingRequests = 0;
    EditText searchET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        videosRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        filteredSubTV = findViewById(R.id.filteredSub);

        audioListAdapter = new AudioListAdapter(this, new ArrayList<>());
        audioClassPresenter = new AudioClassPresenter();
        videosRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        videosRV.setAdapter(audioListAdapter);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires when the scroll position reaches exactly the bottom of the content.
                // isLoading stops repeated scroll events from requesting the same page twice, and
                // isLastPage stops requests once a short page has arrived.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() &&
                        !isLoading && !isLastPage) {
                    row++;
                    loadData();
                    isLoading = true;
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (!searchET.getText().toString().isEmpty()){
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        // A new search starts from page 0 with an empty list, so old results are
                        // not mixed with new ones.
                        row = 0;
                        isLastPage = false;
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        audioListAdapter.removeListData();
                        search = searchET.getText().toString();
                        loadData();
                    } else Toast.makeText(AudioList.this,
                            "Please enter any key", Toast.LENGTH_SHORT).show();

                    return true;
                }
                return false;
            }
        });

        //live searching
        searchET.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit reloads from page 0. Clearing the field triggers nothing, so
                // the previous search term and its results stay in place.
                if (editable.length()!=0){
                    row = 0;
                    isLastPage = false;
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    audioListAdapter.removeListData();
                    search = searchET.getText().toString();
                    loadData();
                }
            }
        });

        loadData();
    }

    private void loadData(){
        loadSpinner.setVisibility(View.VISIBLE);
        // Incremented before the request goes out so that onAudioListSuccess can discard answers
        // to older requests.
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: " + institute_id + " " + row +" "+search+" "+sub_id);
        audioClassPresenter.getAudioClasses( this, institute_id,
                sub_id, row, search);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onAudioListSuccess(AudioClassResponse audioClassResponse) {
        // When requests overlap, for example after two quick keystrokes, the first answer brings
        // the count from 2 to 1 and is dropped. Only the second answer, which brings it to 0, is
        // shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (audioClassResponse.getAudioClassResults() != null) {
            fetching.setVisibility(View.GONE);
            // Pages hold 20 items, so a page with fewer, say 7, is taken as the last one and
            // scrolling requests nothing more.
            if(audioClassResponse.getAudioClassResults().size() < 20){
                isLastPage = true;
            }
            audioListAdapter.addListData((ArrayList) audioClassResponse.getAudioClassResults());
        } else {
            // A null result on an empty list means nothing matched, while on a list that already
            // has items it only means there are no further pages.
            if (audioListAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else isLastPage = true;
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onAudioListFailure(String message) {
        // Any failed page load closes the list and opens ConnectionFail.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickAdd(View view) {
        startActivityForResult(new Intent(this, AddAudio.class), 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 5 comes back from AddAudio, and restarting the activity reloads the list from page
        // 0 with no search text or subject filter.
        if(requestCode == 5){
            finish();
            startActivity(getIntent());
        } else if (requestCode ==15 && resultCode == RESULT_OK) {

            audioListAdapter.removeListData();

            String s = data != null ? data.getStringExtra("value") : "";
            int itemLength = s.length();
            // Subject names longer than 12 characters are cut to 11 plus an ellipsis, so
            // "Mathematics Advanced" becomes "Mathematics...". Names of 12 characters or fewer are
            // shown whole.
            s = (itemLength > 12) ? s.substring(0, 11) + "..." : (data != null ? data.getStringExtra("value") : "");
            filteredSubTV.setText(s);

            // The chosen subject id becomes sub_id as text, and with no result data it becomes
            // "0".
            sub_id = String.valueOf(data != null ? data.getIntExtra("id", 0) : 0);
            row = 0;
            isLastPage = false;
            loadData();
        }
    }

    public void onClickFilter(View view) {
        startActivityForResult(new Intent(AudioList.this, VideoDataSelection.class)
                .putExtra("type", VideoDataSelection.FILTER_AUDIO), 15);
    }
}
