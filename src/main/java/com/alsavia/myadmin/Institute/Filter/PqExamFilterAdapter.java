/*
 * Lists exam entries as tappable rows and, on a tap, returns the chosen entry to whatever started
 * the hosting activity. onCreateViewHolder inflates a row, onBindViewHolder fills in the exam name
 * and attaches a click handler, and the list methods swap or extend the backing list and then
 * redraw. The adapter keeps the list object it is given rather than a copy.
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

import com.alsavia.myadmin.Models.PqExamResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PqExamFilterAdapter extends RecyclerView.Adapter<PqExamFilterAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PqExamResult> pqExamResultsMain;
    String sub_name;
    Activity activity;
    int type;

    public PqExamFilterAdapter(ArrayList<PqExamResult> pqExamResultsMain, Context context,
                               int type,Activity activity) {
        this.pqExamResultsMain = pqExamResultsMain;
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

        // The click handler below captures this item, not the index, so a tap always returns the
        // entry the row was bound with.
        final PqExamResult pqExamResult= pqExamResultsMain.get(position);

        holder.name.setText(pqExamResult.getPqexam());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown name goes under "value" and the exam id under "id". The activity then
                // closes, so its caller receives both with RESULT_OK.
                Intent intent=new Intent();
                intent.putExtra("value",pqExamResult.getPqexam());
                intent.putExtra("id",pqExamResult.getPqexam_id());
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return pqExamResultsMain.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
        }
    }

    public void setListData(ArrayList<PqExamResult> pqExamResultsMain) {
        this.pqExamResultsMain = pqExamResultsMain;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<PqExamResult> pqExamResultsMain) {
        // Appends to the list currently held, which may be the caller's own list object, then
        // redraws every row.
        this.pqExamResultsMain.addAll(pqExamResultsMain);
        notifyDataSetChanged();
    }

    public void updateListData(ArrayList<PqExamResult> pqExamResultsMain) {
        // The old list is emptied before the field is pointed at the new one, so any other holder
        // of that old list also sees it empty.
        this.pqExamResultsMain.clear();
        this.pqExamResultsMain = pqExamResultsMain;
        notifyDataSetChanged();
    }

}
