/*
 * Lists year entries as tappable rows and, on a tap, returns the chosen year to the activity that
 * launched the host. Rows are inflated from the same layout the other filter adapters use, bound
 * with the year text, and given a click handler that sets the activity result and finishes it.
 * setListData, addListData and updateListData change the list in place or swap it, then call
 * notifyDataSetChanged.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.PqYearResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PqYearFilterAdapter extends RecyclerView.Adapter<PqYearFilterAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PqYearResult> pqYearResultsMain;
    String sub_name;
    Activity activity;
    int type;

    public PqYearFilterAdapter(ArrayList<PqYearResult> pqYearResultsMain, Context context,
                               int type,Activity activity) {
        this.pqYearResultsMain = pqYearResultsMain;
        this.context = context;
        this.type=type;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_filter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The click handler captures this item, so the returned value matches the text shown in
        // the row.
        final PqYearResult pqYearResult= pqYearResultsMain.get(position);

        holder.name.setText(pqYearResult.getPqyear());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra keys "value" and "id" are the same ones the other filter adapters use,
                // so one result handler can read any of them.
                Intent intent=new Intent();
                intent.putExtra("value",pqYearResult.getPqyear());
                intent.putExtra("id",pqYearResult.getPqyear_id());
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pqYearResultsMain.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
        }
    }

    public void setListData(ArrayList<PqYearResult> pqYearResultsMain) {
        this.pqYearResultsMain = pqYearResultsMain;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<PqYearResult> pqYearResultsMain) {
        // Adds the new items to the end of the held list, which is the same object passed to the
        // constructor or to setListData, so that list grows too.
        this.pqYearResultsMain.addAll(pqYearResultsMain);
        notifyDataSetChanged();
    }

    public void updateListData(ArrayList<PqYearResult> pqYearResultsMain) {
        // Clears the old list object before the field switches to the new one, so any other
        // reference to the old list now sees it empty.
        this.pqYearResultsMain.clear();
        this.pqYearResultsMain = pqYearResultsMain;
        notifyDataSetChanged();
    }

}
