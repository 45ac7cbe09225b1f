/*
 * Lists an institute's notes page by page, with free-text search and a subject filter. Every load
 * goes through loadData, which sends institute_id, sub_id, row and search to
 * NotesPresenter.getNotesList; onNotesListSuccess then appends the returned page to
 * NotesListAdapter. Reaching the bottom of the NestedScrollView loads the next row. A new search
 * or a new filter instead clears the adapter and resets row and isLastPage before loading.
 * isLoading, isLastPage and pendingRequests are shared by the scroll listener, the search
 * listeners and the response callback.
 */
package com.alsavia.myadmin.Institute.Notes;

import android.app.Activity;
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
import com.alsavia.myadmin.Models.NotesResponse;
import com.alsavia.myadmin.Models.NotesResult;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class NotesList extends AppCompatActivity implements NotesPresenter.NotesListInterface {


    RecyclerView videosRV;
    CircularProgressBar circularProgressBar;
    TextView fetching;
    EditText searchET;
    /**
     * row starts at 0, rises by one for each scroll-triggered load and goes back to 0 on every new
     * search or filter.
     */
    int institute_id,row=0,student_id=0;
    String search="";
    NotesListAdapter notesListAdapter;
    RelativeLayout loadSpinner;
    NotesPresenter notesPresenter;
    /**
     * sub_id stays null until a subject is picked through onClickFilter; after that it holds the
     * chosen id as a string.
     */
    String sub_id=null;
    TextView filteredSubTV;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Counts requests still waiting for a successful answer. Only the answer that brings it back
     * to 0 is applied, so with three search requests out, the first two answers to arrive are
     * dropped and only the last one is shown.
     */
    private int pendingRequests = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes_list);

        SharedPreferences sp = getSharedPreferences("user_details", 0);
        institute_id=sp.getInt("institute_id",0);

        videosRV=findViewById(R.id.studentsRV);
        circularProgressBar=findViewById(R.id.circularProgressBar);
        fetching=findViewById(R.id.fetching);
        loadSpinner=findViewById(R.id.loadSpinner);
        searchET=findViewById(R.id.search);
        filteredSubTV=findViewById(R.id.filteredSub);

        notesListAdapter=new NotesListAdapter(this,new ArrayList<NotesResult>());
        notesPresenter = new NotesPresenter();
        videosRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        videosRV.setAdapter(notesListAdapter);

        NestedScrollView nestedScrollView= findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The view is at the very bottom when scrollY equals the child height minus the
                // viewport height. For example, content of 3000 px in a 1200 px viewport triggers
                // at scrollY 1800. The flags block a new page while one is in flight or after the
                // last page.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) && !isLoading && !isLastPage) {
                    row = row + 1;
                    loadData();
                    isLoading = true;

                }

            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Pressing search with an empty box shows a toast and keeps the current list
                    // and query.
                    if(!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        notesListAdapter.removeListData();
                        row=0;
                        isLastPage=false;
                        search=searchET.getText().toString();
                        loadData();
                    }
                    else {
                        Toast.makeText(NotesList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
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
                // Each non-empty edit restarts the search from row 0. Deleting all the text
                // triggers no reload, and search keeps its previous value.
                if(s.length()!=0){
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    notesListAdapter.removeListData();
                    row=0;
                    isLastPage=false;
                    search=searchET.getText().toString();
                    loadData();
                }
            }
        });

        loadData();
    }

    /**
     * isLoading is set before the call, so the scroll listener cannot ask for another page until
     * onNotesListSuccess clears it.
     */
    private void loadData() {
        loadSpinner.setVisibility(View.VISIBLE);
        pendingRequests++;
        isLoading = true;
        Log.e("TAG", "loadData: "+institute_id+" "+row+" "+search+" "+sub_id );
        notesPresenter.getNotesList(this,institute_id,sub_id,row,search);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onNotesListSuccess(NotesResponse notesResponse) {
        // Stale answers return early, leaving the spinner visible and isLoading true until the
        // newest answer arrives.
        if (--pendingRequests > 0) {
            return;
        }
        if(notesResponse.getNotesResults()!=null){
            fetching.setVisibility(View.GONE);
            // A page of fewer than 20 results is taken as the last one. A page of 20 keeps
            // scrolling active, while a page of 7 stops it.
            if(notesResponse.getNotesResults().size()<20){
                isLastPage=true;
            }
            notesListAdapter.addListData((ArrayList<NotesResult>) notesResponse.getNotesResults());
        }
        else {
            // A null result list with an empty adapter means the query matched nothing. With items
            // already shown, it only means there are no further pages.
            if(notesListAdapter.getItemCount()==0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            }
            else {
                isLastPage = true;
            }
        }
        loadSpinner.setVisibility(View.GONE);
        isLoading=false;
    }

    @Override
    public void onNotesListFailure(String message) {
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    public void onClickAdd(View view) {
        startActivityForResult(new Intent(NotesList.this, AddNotes.class),5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is used by onClickAdd and by the adapter's row click into NotesDetails.
        // Either way the activity restarts with its original intent, so search, filter and paging
        // all return to their starting values.
        if(requestCode==5){
            finish();
            startActivity(getIntent());
        }
        else if(requestCode==15){
            if(resultCode== Activity.RESULT_OK) {
                notesListAdapter.removeListData();
                row=0;
                isLastPage=false;
                // Labels longer than 12 characters are cut to 11 plus "...": "Mathematics
                // Advanced" (20 characters) becomes "Mathematics...". A 12-character label is
                // shown whole, and missing data gives an empty label.
                String filter_name=data!=null?(data.getStringExtra("value").length()>12?data.getStringExtra("value").substring(0,11)+"...":(data!=null?data.getStringExtra("value"):"")):"";

                filteredSubTV.setText(filter_name);
                // Without data, sub_id becomes the string "0" rather than null.
                sub_id=String.valueOf(data!=null?data.getIntExtra("id",0):0);
                loadData();
            }
        }
    }

    public void onClickFilter(View view){
        // VideoDataSelection is opened in subject mode. Its RESULT_OK reply arrives under request
        // code 15, with "value" holding the label and "id" holding the subject id.
        startActivityForResult(new Intent(this, VideoDataSelection.class).putExtra("type",VideoDataSelection.ADD_VIDEO_SUBJECT),15);
    }
}
