/*
 * Shows subjects as a pickable list on a selection screen. Tapping one highlights it, hands its
 * name and id back to the calling activity as an OK result, and finishes that activity. row_index
 * holds the tapped position and drives the highlight whenever rows are rebound.
 */
package com.alsavia.myadmin.Institute.VideoClass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.SelectedTask;
import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class VideoSubjectAdapter extends RecyclerView.Adapter<VideoSubjectAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<SubjectsResult> subjectsResults;
    /**
     * -1 means nothing has been picked yet, so every row starts with the unselected style.
     */
    int row_index=-1;
    int id = 0;
    int type;
    private ArrayList<SelectedTask> selectedTask = new ArrayList<>();
    String sub_name;

    public class ViewHolder  extends RecyclerView.ViewHolder {
        TextView name;
        RelativeLayout lyt;

        public ViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.name);
            lyt = (RelativeLayout) view.findViewById(R.id.lyt);
        }
    }

    public VideoSubjectAdapter(ArrayList<SubjectsResult> subjectsResult, Activity context) {
        subjectsResults=subjectsResult;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_filter_batch_list_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SubjectsResult subjectsResult = subjectsResults.get(position);

        holder.name.setText(subjectsResult.getSub_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before notifyDataSetChanged so that the rebound rows pick up the highlight,
                // which stays visible only until the activity closes.
                row_index = position;

                id = subjectsResult.getSub_id();
                notifyDataSetChanged();

                // The result carries the subject name under the key value and its sub_id under the
                // key id.
                Intent intent = new Intent();
                intent.putExtra("value", subjectsResult.getSub_name());
                intent.putExtra("id",id);
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        });

        // Both branches set the background and the text colour, so a recycled view never keeps the
        // other row's state.
        if (row_index == position) {
            holder.lyt.setBackgroundResource(R.drawable.filter_batch_selected);
            holder.name.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.lyt.setBackgroundResource(R.drawable.filter_batch_unselected);
            holder.name.setTextColor(Color.parseColor("#0B4A8F"));
        }
    }

    @Override
    public int getItemCount() {
        return subjectsResults.size();
    }

    /**
     * Replaces the list object, so addListData and removeListData then change this new list, which
     * the caller also holds.
     */
    public void setListData(ArrayList<SubjectsResult> subjectsResultList) {
        subjectsResults=subjectsResultList;
        this.notifyDataSetChanged();
    }

    public void addListData(ArrayList<SubjectsResult> subjectsResultList) {
        subjectsResults.addAll(subjectsResultList);
        this.notifyDataSetChanged();
    }

    public void removeListData() {
        subjectsResults.clear();
        this.notifyDataSetChanged();
    }


}
