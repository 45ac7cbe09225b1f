/*
 * Fragment that shows a paged list of search results in a Pq_Adapter. It takes the query, type,
 * user id and role from its arguments and asks SearchPresenter for one row at a time, starting at
 * 0. Scrolling to the bottom requests the next row unless a request is already running or the last
 * page has arrived. A null result with nothing shown opens PageNotFound; a failure finishes the
 * host activity and opens ConnectionFail.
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

public class Pq_Fragment extends Fragment implements SearchPresenter.SearchInterface {
    View view;

    RecyclerView recyclerView;
    SearchPresenter presenter;

    /**
     * row starts at 0 and goes up by one before each scroll-triggered request, so successive loads
     * send 0, 1, 2 and so on.
     */
    int user_id,type,row;
    String query,role;

    Context context;
    Pq_Adapter pq_adapter;
    CircularProgressBar circularProgressBar;
    /**
     * isLoading prevents overlapping requests. isLastPage ends paging after a short or null page.
     */
    boolean isLoading= false,isLastPage=false;

    public Pq_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            query = getArguments().getString("query");
            type = getArguments().getInt("type",0);
            user_id = getArguments().getInt("user_id",0);
            role = getArguments().getString("role");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_fragment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.allRV);
        circularProgressBar = (CircularProgressBar) view.findViewById(R.id.circularProgressBar);
        // The adapter receives a fresh empty list and fills it page by page through addListData.
        pq_adapter = new Pq_Adapter(new ArrayList<>(), getActivity());
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(pq_adapter);


        // Reset on every view creation, together with the new adapter, so paging restarts from the
        // first row.
        row = 0;
        isLastPage = false;

        presenter = new SearchPresenter();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scroll events arriving while a request is running, or after the last page, do
                // nothing.
                if(!isLoading && !isLastPage){
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Example: 20 items in total, the first visible at position 14 and 6 on screen
                    // gives 14 + 6 = 20 >= 20, which counts as the end of the list.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {//end of list

                        // A first visible position of 0 (list fits on screen or is at the top) or
                        // -1 (empty list) does not load more.
                        if (pastVisibleItems > 0){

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
        // Set before the request is sent; both callbacks clear it so paging can continue.
        isLoading =true;
        circularProgressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "getSearchData: query: " +query+"  user: "+user_id+"  role: "+role+"  row: "+row+"  type: "+type );
        presenter.getSearch(this,query,user_id,role,row,type);
    }

    @Override
    public void onSearchSuccess(List<Search_Result> search_result , Search_Response search_response) {
        isLoading = false;
        circularProgressBar.setVisibility(View.GONE);
        if (search_result!=null){
            // Fewer than 20 items means no more pages are requested. Exactly 20 leaves paging on
            // for another request.
            if (search_result.size() < 20){
                isLastPage = true;
            }
            pq_adapter.addListData(search_result);
        } else {
            // Null with an empty adapter means the search found nothing. Null after earlier pages
            // only marks the end of the list.
            if (pq_adapter.getItemCount()==0){
                // Returns early when the fragment is no longer attached, because starting
                // PageNotFound needs the host activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), PageNotFound.class));
            }else {
                isLastPage = true;
            }
        }
    }

    @Override
    public void onSearchFailure(String error) {
        // Cleared before the attachment check, so isLoading is reset even when the fragment is
        // detached.
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        // The host is finished and ConnectionFail started in its place, so going back from the
        // error screen skips this search.
        getActivity().finish();
        circularProgressBar.setVisibility(View.GONE);
        getActivity().startActivity(new Intent(getActivity(), ConnectionFail.class));
    }
}
