/*
 * Fragment that shows one paged list of search results. It reads the query, type, user id and role
 * from its arguments, asks SearchPresenter for the current row, and appends each returned page to
 * an All_Adapter. A scroll listener asks for more once the last item is on screen. The isLoading
 * and isLastPage flags ensure only one request runs at a time and that none is sent after a short
 * page. If nothing was ever found, PageNotFound opens; a request failure replaces the host
 * activity with ConnectionFail.
 */
package com.alsavia.myadmin.Home.Search;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.Search_Response;
import com.alsavia.myadmin.Models.Search_Result;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class All_Fragment extends Fragment implements SearchPresenter.SearchInterface {
    View view;

    RecyclerView recyclerView;
    All_Adapter all_adapter;
    SearchPresenter presenter;

    /**
     * row is the counter sent to the presenter: 0 for the first load, then 1, 2 and so on, one
     * step per scroll-triggered load.
     */
    int user_id, type, row;
    String query, role;
    CircularProgressBar circularProgressBar;
    /**
     * isLoading blocks overlapping requests. isLastPage stops paging once a page comes back short
     * or null.
     */
    boolean isLoading = false, isLastPage = false;
    Context context;

    public All_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, query and role stay null and the int fields stay 0, and the first
        // search is sent with those values.
        if (getArguments() != null) {
            query = getArguments().getString("query");
            type = getArguments().getInt("type", 0);
            user_id = getArguments().getInt("user_id", 0);
            role = getArguments().getString("role");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_fragment, container, false);
        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circularProgressBar);

        recyclerView = (RecyclerView) view.findViewById(R.id.allRV);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter starts empty and receives each page through addListData.
        all_adapter = new All_Adapter(new ArrayList<>(), getActivity());
        recyclerView.setAdapter(all_adapter);

        // These are reset whenever the view is created, so a recreated view starts over from the
        // first page with a fresh adapter.
        row = 0;
        isLastPage = false;
        presenter = new SearchPresenter();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Worked example: with 20 items loaded, the first visible position at 12 and 8
                    // rows on screen, 12 + 8 = 20 >= 20, so the end of the list has been reached.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {//end of list

                        // findFirstVisibleItemPosition returns 0 when the list fits on screen or
                        // sits at the top, and -1 when the list is empty. Neither case triggers
                        // another load.
                        if (pastVisibleItems > 0) {

                            row++;
                            getSearchData();
                        }
                    }
                }
            }
        });
        getSearchData();
        return view;
    }

    private void getSearchData() {
        // Set before the request goes out, so further scroll events cannot send a second request
        // for the same row.
        isLoading = true;
        circularProgressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "getSearchData: query: " +query+"  user: "+user_id+"  role: "+role+"  row: "+row+"  type: "+type );
        presenter.getSearch(this, query, user_id, role, row, type);
    }

    @Override
    public void onSearchSuccess(List<Search_Result> search_result, Search_Response search_response) {
        // The loading flag and the spinner are cleared first, so every success branch below leaves
        // paging ready for the next scroll.
        isLoading = false;
        circularProgressBar.setVisibility(View.GONE);
        if (search_result != null) {
            // A page with fewer than 20 items is treated as the last one. A full page of 20 keeps
            // paging on, so the next load may come back null.
            if (search_result.size() < 20) {
                isLastPage = true;
            }
            all_adapter.addListData(search_result);
        } else {
            // A null result with nothing on screen means there were no matches, so PageNotFound
            // opens. A null result after earlier pages just ends the paging.
            if (all_adapter.getItemCount() == 0) {
                if (getActivity() != null) {
                    getActivity().startActivity(new Intent(getActivity(), PageNotFound.class));
                }
            } else {
                isLastPage = true;
            }
        }
    }

    @Override
    public void onSearchFailure(String error) {
        // Failures are ignored unless the fragment is visible. In that case isLoading and the
        // spinner are also left unchanged.
        if(isVisible()) {
            isLoading = false;
            circularProgressBar.setVisibility(View.GONE);
            if (getActivity() != null) {
                // The host is finished before ConnectionFail starts, so pressing back on the error
                // screen does not return to this search.
                getActivity().finish();
                getActivity().startActivity(new Intent(getActivity(), ConnectionFail.class));
            }
        }
    }
}
