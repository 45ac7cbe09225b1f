/*
 * Shows paged search results for a query in a vertical list and loads further pages as the user
 * scrolls toward the end. The arguments read in onCreate (query, type, user id and role) go to
 * SearchPresenter together with a page counter, row. The presenter answers through onSearchSuccess
 * or onSearchFailure. The isLoading flag blocks a second request while one is pending, and
 * isLastPage stops paging once a short or null page arrives. An empty first result opens
 * PageNotFound; a failure closes the host activity and opens ConnectionFail.
 */
package com.alsavia.myadmin.Home.ViewQuestions;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Home.Search.Questions_Adapter;
import com.alsavia.myadmin.Home.Search.SearchPresenter;
import com.alsavia.myadmin.Models.Search_Response;
import com.alsavia.myadmin.Models.Search_Result;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class ViewSearchFragment extends Fragment implements SearchPresenter.SearchInterface {

    Questions_Adapter questions_adapter;
    Context context;
    RecyclerView recyclerView;
    String query, role;
    int type, user_id;
    CircularProgressBar circularProgressBar;
    View view;
    boolean isLoading = false;
    boolean isLastPage = false;
    int row;
    SearchPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments these fields keep their defaults, null strings and zero ints, and
        // those are still sent to the presenter.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            query = bundle.getString("query");
            type = bundle.getInt("type", 0);
            user_id = bundle.getInt("user_id", 0);
            role = bundle.getString("role");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_search_fragment, container, false);

        recyclerView = view.findViewById(R.id.allRV);
        circularProgressBar = view.findViewById(R.id.circularProgressBar);
        questions_adapter = new Questions_Adapter(new ArrayList<>(), getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(questions_adapter);
        // Reset each time the view is created, so a recreated view starts again at page 0 with
        // paging enabled.
        row = 0;
        isLastPage = false;
        presenter = new SearchPresenter();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Skipped while a request is pending or after the last page. This keeps a single
                // burst of scroll events from firing duplicate page requests.
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    // Fires once the last item is on screen. For example, 5 visible children
                    // starting at position 15 of 20 items gives 20 >= 20. Requiring the first
                    // visible position to be above 0 means paging never starts while the top of
                    // the list is still showing.
                    if ((visibleItemCount + firstVisibleItemPosition >= totalItemCount) && (firstVisibleItemPosition > 0)) {
                        // row counts pages, not items. It is incremented before the request, so
                        // the presenter receives the number of the next page.
                        row++;
                        getSearchData();
                    }
                }
            }
        });
        // Loads page 0 as soon as the view exists. Later pages come only from the scroll listener.
        getSearchData();
        return view;
    }

    private void getSearchData() {
        // Set before the call so the scroll listener ignores further triggers until a success or
        // failure callback clears it.
        isLoading = true;
        circularProgressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "getSearchData: query: " + query + "  user: " + user_id + "  role: " + role + "  row: " + row + "  type: " + type);
        presenter.getSearch(this, query, user_id, role, row, type);
    }

    @Override
    public void onSearchSuccess(List<Search_Result> searchResults, Search_Response search_response) {
        isLoading = false;
        circularProgressBar.setVisibility(View.GONE);
        if (searchResults != null) {
            // Fewer than 20 results marks the final page; for example, a page of 12 stops paging.
            // A full page of 20 leaves paging open, and the following request may then come back
            // null.
            if (searchResults.size() < 20)
                isLastPage = true;
            questions_adapter.addListData(searchResults);
        } else if (questions_adapter.getItemCount() == 0) {
            // The fragment may already be detached when the callback arrives, and without an
            // activity there is nothing to start the screen from.
            if (getActivity() == null)
                return;
            getActivity().startActivity(new Intent(getActivity(), PageNotFound.class));
        } else
            isLastPage = true;

    }

    @Override
    public void onSearchFailure(String message) {
        isLoading = false;
        if (getActivity() == null)
            return;
        // The host activity finishes before ConnectionFail starts, so pressing back from that
        // screen does not return to these results.
        getActivity().finish();
        circularProgressBar.setVisibility(View.GONE);
        getActivity().startActivity(new Intent(getActivity(), ConnectionFail.class));
    }
}
