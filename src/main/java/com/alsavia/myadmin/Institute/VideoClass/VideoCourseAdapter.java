/*
 * Shows a list of courses as selectable rows inside an activity. Tapping a row highlights it, then
 * returns that course's name and id to the starting activity as an OK result and closes the
 * activity. The list can be replaced, extended or cleared through the three list methods, and each
 * one redraws every row.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.CourseResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class VideoCourseAdapter extends RecyclerView.Adapter<VideoCourseAdapter.ViewHolder> {

    /**
     * Holds the list passed in by reference, so addListData and removeListData change the caller's
     * own list in place.
     */
    private ArrayList<CourseResult> courseResults;
    private Activity context;
    /**
     * Position of the last tapped row; -1 means no row is highlighted.
     */
    int row_index = -1;
    /**
     * Course id of the last tapped row; it stays 0 until a tap.
     */
    int id = 0;
    String sub_name;
    int type;

    public VideoCourseAdapter(ArrayList<CourseResult> courseResult, Activity context) {
        this.courseResults = courseResult;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_filter_batch_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final CourseResult attResult = courseResults.get(position);
        holder.name.setText(attResult.getCourse());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap, then redraws every row so the highlight moves before the
                // activity closes.
                row_index = position;
                id = attResult.getCourse_id();
                notifyDataSetChanged();
                Intent intent = new Intent();
                intent.putExtra("value", attResult.getCourse());
                intent.putExtra("id", id);
                // Returns the course name under "value" and its id under "id" to the activity that
                // started this one for a result.
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            }
        });

        // Both branches set the background and the text colour, because recycled holders would
        // otherwise keep the look of the row they showed before.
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
        return courseResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        RelativeLayout lyt;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            lyt = itemView.findViewById(R.id.lyt);
        }
    }

    /**
     * Replaces the list reference itself, so later add and remove calls act on this new list.
     */
    public void setListData(ArrayList<CourseResult> data) {
        this.courseResults = data;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<CourseResult> data) {
        this.courseResults.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Clears the current list in place, so a caller that still holds that list sees it emptied
     * too.
     */
    public void removeListData() {
        this.courseResults.clear();
        notifyDataSetChanged();
    }
}
