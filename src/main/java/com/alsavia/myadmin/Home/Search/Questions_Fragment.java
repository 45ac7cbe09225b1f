/*
 * Shows one search-result tab as an endlessly scrolling list: it requests pages from
 * SearchPresenter and appends them to a Questions_Adapter. onCreateView builds the list and asks
 * for row 0, and a scroll listener asks for the next row near the bottom. The isLoading and
 * isLastPage flags, set by getSearchData and the two callbacks, allow one request at a time and
 * stop paging after a short or null page.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class Questions_Fragment extends Fragment implements SearchPresenter.SearchInterface{

    RecyclerView recyclerView;
    CircularProgressBar circularProgressBar;

    String query,role;
    /**
     * row is the page counter sent with each request; it starts at 0 and goes up by one per extra
     * page.
     */
    int user_id,type,row;
    Questions_Adapter questions_adapter;
    SearchPresenter presenter;
    View view;
    Context context;

    /**
     * True from the moment a request is sent until either callback runs, so scroll events during a
     * fetch do not send a second request.
     */
    boolean isLoading = false;
    boolean isLastPage = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the strings stay null and the ints stay 0.
        if (getArguments()!=null){
            Bundle args=getArguments();
            query=args.getString("query");
            type=args.getInt("type",0);
            user_id=args.getInt("user_id",0);
            role=args.getString("role");
        }
    }

    LinearLayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_fragment, container, false);
        recyclerView = view.findViewById(R.id.allRV);
        circularProgressBar = view.findViewById(R.id.circularProgressBar);

        questions_adapter = new Questions_Adapter(new ArrayList<Search_Result>(),getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(questions_adapter);
        // Reset here so a recreated view starts again from the first page with paging enabled.
        row=0;
        isLastPage = false;
        presenter = new SearchPresenter();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                if (!isLoading && !isLastPage) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Fires when the last item is on screen, e.g. 20 items loaded, first visible
                    // at 14, 6 children: 14 + 6 = 20 >= 20, so row goes to 1 and the next page is
                    // fetched.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Requires the list to have scrolled off its first item; this also rejects
                        // the -1 that an empty list reports as its first visible position.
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

    private void getSearchData(){
        isLoading = true;
        circularProgressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "getSearchData: query: "+query+"  user: "+user_id+"  role: "+role+"  row: "+row+"  type: "+type);
        presenter.getSearch(this,query,user_id,role,row,type);
    }

    @Override
    public void onSearchSuccess(List<Search_Result> search_results, Search_Response search_response) {
        isLoading = false;
        circularProgressBar.setVisibility(View.GONE);
        if (search_results!=null){
            // A page with fewer than 20 results is taken as the last one, e.g. 20 then 7 results
            // ends paging after the second page.
            if (search_results.size()<20){
                isLastPage = true;
            }
            questions_adapter.addListData(search_results);
        }else{
            // A null list on the first page counts as no results and opens PageNotFound; on later
            // pages it only stops paging. getActivity is null once the fragment is detached.
            if (questions_adapter.getItemCount()==0){
                if (getActivity() == null) {
                    return;
                }
                getActivity().startActivity(new Intent(getActivity(), PageNotFound.class));
            }else{
                isLastPage = true;
            }

        }

    }

    @Override
    public void onSearchFailure(String msg) {
        // The message is not shown; the host activity is closed and ConnectionFail is opened in
        // its place.
        isLoading = false;
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
        circularProgressBar.setVisibility(View.GONE);
        getActivity().startActivity(new Intent(getActivity(),ConnectionFail.class));
    }
}
