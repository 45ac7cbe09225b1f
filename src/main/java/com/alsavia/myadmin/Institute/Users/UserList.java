/*
 * Shows an institute's users as a paged, searchable list. onCreate wires the views, a scroll
 * listener for the next page and two search triggers, then loads the first page. Every load goes
 * through loadData to UserPresenter.getUserList, whose callback lands in onUserListSuccess or
 * onUserListFailure. The fields row, search, isLoading, isLastPage and pendingRequests hold the
 * paging state these paths share. Coming back from any screen started with request code 5 restarts
 * the activity, so the list is fetched again from the first page.
 */
package com.alsavia.myadmin.Institute.Users;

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
import com.alsavia.myadmin.Models.UsersResponse;
import com.alsavia.myadmin.Models.UsersResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class UserList extends AppCompatActivity implements UserPresenter.UserListInterface{
    UserListAdapter userListAdapter;
    UserPresenter userPresenter;
    EditText searchET;
    RecyclerView batchRV;
    RelativeLayout loadSpinner;
    CircularProgressBar circularProgressBar;
    TextView fetching;
    /**
     * institute_id comes from the "user_details" preferences, or 0 when missing. row is the page
     * counter sent to the server: it starts at 0, grows by one per page and goes back to 0 on each
     * new search.
     */
    int institute_id, row = 0 , student_id = 0;
    /**
     * search is the key sent with every page request. It starts empty and keeps its last non-empty
     * value when the field is cleared, because neither listener acts on empty text.
     */
    String search = "";

    /**
     * isLoading blocks further scroll-triggered loads while a request is out, and isLastPage stops
     * them once a page comes back short or empty.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * pendingRequests counts requests sent but not yet answered, so that when searches overlap,
     * only the response that brings it back to zero is shown.
     */
    private int pendingRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        SharedPreferences preferences = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = preferences.getInt("institute_id", 0);
        batchRV = findViewById(R.id.studentsRV);
        circularProgressBar = findViewById(R.id.circularProgressBar);
        fetching = findViewById(R.id.fetching);
        loadSpinner = findViewById(R.id.loadSpinner);
        searchET = findViewById(R.id.search);
        // The adapter starts empty and keeps this same list object, so its later addListData and
        // removeListData calls all work on it.
        userListAdapter = new UserListAdapter(new ArrayList<>(), this);
        userPresenter = new UserPresenter();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        batchRV.setLayoutManager(layoutManager);
        batchRV.setAdapter(userListAdapter);

        NestedScrollView nestedScrollView = findViewById(R.id.nestedScroll);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once the bottom of the list is reached
                if (scrollY == ((view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) && !isLoading && !isLastPage) {
                    // The exact-equality test fires only when scrollY reaches the child height
                    // minus the viewport height. For example, a 3000 px list in a 1200 px viewport
                    // triggers at scrollY 1800.
                    row++;
                    loadData();
                    isLoading = true;
                }
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled here; returning false leaves every
                // other action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!searchET.getText().toString().isEmpty()) {
                        Log.e("TAG", "onEditorAction: key: " + searchET.getText().toString());
                        loadSpinner.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        // A new key starts over. The old rows are cleared, and paging goes back to
                        // row 0 with isLastPage reset, so the scroll listener can page the new
                        // results.
                        userListAdapter.removeListData();
                        search = searchET.getText().toString();
                        row = 0;
                        isLastPage = false;
                        loadData();
                    } else {
                        Toast.makeText(UserList.this, "Please enter any key", Toast.LENGTH_SHORT).show();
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
                // Every non-empty edit starts a new search, so typing sends one request per
                // keystroke. pendingRequests then lets only the answer that arrives last fill the
                // list.
                if (s.length() != 0) {
                    loadSpinner.setVisibility(View.VISIBLE);
                    fetching.setVisibility(View.GONE);
                    userListAdapter.removeListData();
                    search = searchET.getText().toString();
                    row = 0;
                    isLastPage = false;
                    loadData();
                }
            }
        });

        // First page for the stored institute, with an empty search.
        loadData();
    }

    private void loadData(){
        // Marks the load and counts the request before sending it. onUserListSuccess decrements
        // the count and, once it reaches zero, hides the spinner and clears isLoading.
        isLoading = true;
        loadSpinner.setVisibility(View.VISIBLE);
        pendingRequests++;
        Log.e("TAG", "loadData: " + institute_id + " " + row + " " + search);
        // sub_id is passed as null for this list.
        userPresenter.getUserList(this, institute_id, null, row, search);
    }

    public void onClickAdd(View view) {
        // Request code 5 is the same code the adapter uses for the details screen, and
        // onActivityResult reloads on it.
        startActivityForResult(new Intent(this, AddUser.class), 5);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void onUserListSuccess(UsersResponse usersResponse) {
        // A response that arrives while other requests are still out is dropped without touching
        // the list, spinner or isLoading. For example, three quick keystrokes give counts 2, 1 and
        // 0, and only the third arrival is shown.
        if (--pendingRequests > 0) {
            return;
        }
        if (usersResponse.getUsersResults() != null) {
            fetching.setVisibility(View.GONE);

            // 20 is taken as the page size. A page of 20 may have more after it, while a page of 7
            // rows marks this as the last page.
            if (usersResponse.getUsersResults().size() < 20) {
                isLastPage = true;
            }

            // The cast needs the model to hold an ArrayList at run time; otherwise it throws
            // ClassCastException.
            ArrayList<UsersResult> listData = (ArrayList<UsersResult>) usersResponse.getUsersResults();
            userListAdapter.addListData(listData);
        } else if (userListAdapter.getItemCount() == 0) {
            fetching.setText("No Data Found");
            fetching.setVisibility(View.VISIBLE);
        } else isLastPage = true;

        loadSpinner.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onUserListFailure(String message) {
        // Any failure from the presenter closes this screen and opens ConnectionFail. That
        // includes a false status, an empty body and a network error.
        loadSpinner.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored. Any return from AddUser or UserDetails restarts this
        // activity with its original intent, which resets all paging state and loads page 0 again.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
