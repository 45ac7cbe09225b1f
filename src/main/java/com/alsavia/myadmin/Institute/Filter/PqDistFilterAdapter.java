/*
 * Lists exam districts in a RecyclerView for FilterQuestions, one name per row, and finishes the
 * given activity with the tapped district's name and id as the "value" and "id" extras. The list
 * can be swapped, appended to or cleared and replaced, and each change is followed by a full
 * refresh.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.PqDistResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PqDistFilterAdapter extends RecyclerView.Adapter<PqDistFilterAdapter.ViewHolder> {
    private ArrayList<PqDistResult> pqDistResultsMain;
    private Context context;
    int type;
    String sub_name;
    Activity activity;

    /**
     * Keeps the given list by reference, so later list updates act on that same object.
     */
    public PqDistFilterAdapter(ArrayList<PqDistResult> pqDistResults, Context context, int type, Activity activity) {
        pqDistResultsMain = pqDistResults;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public PqDistFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_filter_item, parent, false);

        PqDistFilterAdapter.ViewHolder viewHolder = new PqDistFilterAdapter.ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull PqDistFilterAdapter.ViewHolder viewHolder, int position) {

        final PqDistResult pqDistResult = pqDistResultsMain.get(position);

        viewHolder.name.setText(pqDistResult.getPqdist());

        // The final item is captured for each row, so each listener returns its own row's
        // district.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent returnIntent = new Intent();
                returnIntent.putExtra("value", pqDistResult.getPqdist());
                returnIntent.putExtra("id", pqDistResult.getPqdist_id());
                // Finishing the host activity delivers this result to that activity's caller,
                // which completes the pick.
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        return pqDistResultsMain.size();
    }

    public void setListData(ArrayList<PqDistResult> pqDistResults) {
        this.pqDistResultsMain = pqDistResults;
        notifyDataSetChanged();
    }

    /**
     * Appends in place, so the held list must accept addAll.
     */
    public void addListData(ArrayList<PqDistResult> pqDistResults) {
        this.pqDistResultsMain.addAll(pqDistResults);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list before swapping in the new one, then redraws every row.
     */
    public void updateListData(ArrayList<PqDistResult> pqDistResults) {
        this.pqDistResultsMain.clear();
        this.pqDistResultsMain = pqDistResults;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;


        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);


        }
    }
}
