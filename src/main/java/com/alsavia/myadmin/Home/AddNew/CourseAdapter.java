/*
 * Shows each course name as a row and, on tap, records the chosen course and moves on to
 * AddQuestion. The tapped course's id and name are written to the "preset_details" shared
 * preferences, the hosting activity is finished, and AddQuestion is started with isPreset true and
 * the isEdit flag passed through. setListData swaps in a new list and redraws every row. The
 * context passed in must be an Activity, because the click handler casts it in order to finish it.
 */
package com.alsavia.myadmin.Home.AddNew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Models.CourseResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {

    /**
     * Must be an Activity: the click handler casts it to finish the hosting screen.
     */
    private Context context;
    private ArrayList<CourseResult> courseResults;

    /**
     * Not used for display; only forwarded to AddQuestion as the isEdit extra.
     */
    private boolean isEdit;

    public CourseAdapter(ArrayList<CourseResult> courseResults, Context context, boolean isEdit) {
        this.courseResults = courseResults;
        this.context = context;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the previous_questions_item row layout; its icon is not needed here and is hidden
        // on bind.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.previous_questions_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final CourseResult courseResult = courseResults.get(position);
        String courseName = courseResult.getCourse();
        holder.txtName.setText(courseName);
        // Hidden on every bind, since no course row uses the icon.
        holder.icon.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPref = context.getSharedPreferences("preset_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                int courseId = courseResult.getCourse_id();
                String courseName = courseResult.getCourse();

                // These keys are overwritten on each tap, so only the last chosen course is kept.
                editor.putInt("course_id", courseId);
                editor.putString("course", courseName);

                // commit writes synchronously, so both values are saved before AddQuestion is
                // started.
                editor.commit();

                Intent intent = new Intent(context, AddQuestion.class);
                intent.putExtra("isPreset", true);
                intent.putExtra("isEdit", isEdit);
                ((Activity)context).finish();
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stays 0 until setListData supplies results.
        return courseResults.size();
    }

    public void setListData(ArrayList<CourseResult> courseResults) {
        // The given list is stored as-is, not copied, and notifyDataSetChanged redraws every row
        // rather than diffing.
        this.courseResults = courseResults;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's name text and icon once so each bind does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtName);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}
