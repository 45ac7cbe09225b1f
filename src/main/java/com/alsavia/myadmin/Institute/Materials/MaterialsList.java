/*
 * Shows an institute's study materials as a paged, searchable list. loadData asks
 * MaterialsPresenter for one page, and the reply comes back through onMaterialsListSuccess or
 * onMaterialsListFailure. The scroll listener requests the next page, and each search clears the
 * adapter and restarts from page 0. The fields row, search, isLoading, isLastPage and
 * pendingRequests are shared by these triggers and callbacks. Returning from an activity started
 * with request code 5 relaunches this screen.
 */
package com.alsavia.myadmin.Institute.Materials;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.MaterialsResponse;
import com.alsavia.myadmin.Models.MaterialsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class MaterialsList extends AppCompatActivity implements MaterialsPresenter.MaterialsListInterface {

    RecyclerView batchRV;
    CircularProgressBar circularProgressBar;
    TextView fetching;
    RelativeLayout loadSpinner;
    MaterialsListAdapter materialsListAdapter;
    MaterialsPresenter materialsPresenter;
    int institute_id;
    EditText searchET;
    /**
     * Page index sent to the API; 0 is the first page, and each bottom-of-scroll load adds one.
     */
    int row=0;
    int student_id=0;
    String search="";
    private boolean isLoading = false;
    /**
     * Set when a reply has fewer than 20 items, or no list after earlier pages; it stops scroll
     * loads until a new search resets it.
     */
    private boolean isLastPage = false;
    /**
     * Requests sent but not yet answered successfully; only the reply that brings it back to 0 is
     * displayed.
     */
    private int pendingRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_list);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        // A missing entry yields 0, which is still sent as the institute id.
        institute_id=sharedPreferences.getInt("institute_id",0);
        batchRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);

        searchET = findViewById(R.id.search);

        // The adapter starts with an empty list because later pages are appended to it and
        // searches clear it in place.
        materialsListAdapter = new MaterialsListAdapter(new ArrayList<>(),MaterialsList.this);
        materialsPresenter = new MaterialsPresenter();
        batchRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        batchRV.setAdapter(materialsListAdapter);

        NestedScrollView scrollView = findViewById(R.id.nestedScroll);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // on scroll change we are checking when users scroll as bottom.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // in this method we are incrementing page number,
                    // making progress bar visible and calling get data method.
                    if (!isLoading && !isLastPage) {
                        // Reaching the exact bottom of the scroll content loads the next page; the
                        // flags prevent a second request while one is loading or after the last
                        // page.
                        row++;
                        loadData();

                        isLoading = true;
                    }
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; other actions return false and are
                // left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: "+searchET.getText().toString() );
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        materialsListAdapter.removeListData();
                        // Clearing the list and resetting row and isLastPage makes the query's
                        // results start at page 0 instead of being appended to the old list.
                        row = 0;
                        isLastPage = false;
                        search = searchET.getText().toString();
                        loadData();
                    } else {
                        Toast.makeText(MaterialsList.this, "Please enter any key", Toast.LENGTH_SHORT).show();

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
                // Every non-empty edit starts a fresh search, so typing abc sends three requests;
                // emptying the field sends none and leaves search at its last value.
                if (s.length() != 0){
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    materialsListAdapter.removeListData();
                    row = 0;
                    isLastPage = false;
                    search = searchET.getText().toString();
                    loadData();
                }
            }
        });

        loadData();
    }

    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        // Counted before the call so that replies arriving while a newer request is pending can be
        // dropped.
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: "+institute_id+" "+row+" "+search );
        materialsPresenter.getMaterialList(MaterialsList.this,institute_id,null,row,search);
    }

    public void onClickAddMaterial(View view) {
        Intent i = new Intent(MaterialsList.this, AddMaterials.class);
        // Request code 5 is also used by the adapter's item clicks, and onActivityResult restarts
        // this screen for it.
        startActivityForResult(i, 5);
    }
    public void onClickBack(View view) {
        finish();
    }
    @Override
    public void onMaterialsListSuccess(MaterialsResponse response) {
        // With two requests in flight, the first reply to arrive lowers the count from 2 to 1 and
        // is discarded; the one reaching 0 is shown. Replies are matched by count, not by which
        // request they answer.
        if (--pendingRequests > 0) {
            return;
        }
        if (response.getMaterialsResults() != null) {
            fetching.setVisibility(View.GONE);
            // For example, 7 results end paging, while exactly 20 allow one more scroll request.
            if (response.getMaterialsResults().size() < 20) {
                isLastPage = true;
            }
            materialsListAdapter.addListData((ArrayList<MaterialsResult>) response.getMaterialsResults());

        } else {
            // A null list with an empty adapter means nothing matched; after earlier pages it
            // marks the end of the data.
            if (materialsListAdapter.getItemCount() == 0) {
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
    public void onMaterialsListFailure(String message) {
        loadSpinner.setVisibility(View.GONE);
        // Any failure, including a false status from the server, closes this screen and opens the
        // connection-failure screen.
        finish();
        startActivity(new Intent(MaterialsList.this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Result code and data are ignored; relaunching with the same intent rebuilds the list
        // from page 0.
        if (requestCode==5){
            Intent intent = getIntent();
            finish();
            startActivity(intent);
        }
    }
}
