/*
 * Shows the SCERT search tab as a paged list, fetching results through SearchPresenter and
 * appending each page to an SCERT_Adapter. Arguments read in onCreate supply the query, type, user
 * id and role sent with every request. onCreateView asks for row 0, and a scroll listener asks for
 * the next row whenever the end of the list is visible. A short or null page ends paging, and a
 * failed request replaces the host activity with ConnectionFail.
 */
package com.alsavia.myadmin.Home.Search;

import android.app.Fragment;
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

public class SCERT_Fragment extends Fragment implements SearchPresenter.SearchInterface{

    RecyclerView recyclerView;
    CircularProgressBar circularProgressBar;
    String query,role;
    /**
     * type comes from the arguments and is sent with each request; row is the zero-based page
     * number.
     */
    int user_id,type,row;
    SCERT_Adapter scert_adapter;
    SearchPresenter presenter;
    View view;

    /**
     * Guards against overlapping requests: set in getSearchData, cleared in both callbacks.
     */
    boolean isLoading = false;
    /**
     * Once true, scrolling no longer asks for pages until a new view resets it.
     */
    boolean isLastPage = false;

    LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            Bundle args=getArguments();
            query=args.getString("query");
            type=args.getInt("type",0);
            user_id=args.getInt("user_id",0);
            role=args.getString("role");

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.all_fragment, container, false);
        recyclerView = view.findViewById(R.id.allRV);
        circularProgressBar = view.findViewById(R.id.circularProgressBar);

        // The adapter starts with an empty list of its own; pages are appended to it.
        scert_adapter = new SCERT_Adapter(new ArrayList<Search_Result>(),getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(scert_adapter);
        row=0;
        isLastPage = false;
        presenter = new SearchPresenter();
        // Checked on every scroll step, so the two flags alone keep one scroll from sending
        // several requests.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                if (!isLoading && !isLastPage) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    // With 40 items, 35 first visible and 5 on screen, 35 + 5 = 40 meets the
                    // total, so the next row is requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // No request while the first item is still the top one, which also covers
                        // an empty list reporting -1.
                        if (pastVisibleItems > 0){
                            row++;
                            getSearchData();
                        }
                    }
                }
            }
        });
        // The first page is sent with row 0.
        getSearchData();
        return view;
    }

    private void getSearchData(){
        // Set before the call so the scroll listener stays quiet until a callback clears it.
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
            // Fewer than 20 results means no further page, e.g. a page of 12 sets isLastPage while
            // still showing those 12.
            if (search_results.size()<20){
                isLastPage = true;
            }
            scert_adapter.addMore(search_results);
        }else{
            // Null results with nothing on screen means the search found nothing, so PageNotFound
            // opens; if rows already exist, paging just stops.
            if (scert_adapter.getItemCount()==0){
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

        // The progress bar is hidden before the detached check, so it is cleared even when no
        // activity is left.
        isLoading = false;
        circularProgressBar.setVisibility(View.GONE);
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
        getActivity().startActivity(new Intent(getActivity(),ConnectionFail.class));
    }
}
