/*
 * Binds course results to rows that show a running number, the course name and its icon loaded
 * with Picasso, and opens the course's details screen on tap. The adapter keeps the list it was
 * given and changes it in place: addListData appends pages and removeListData empties it. Each
 * change redraws the whole list.
 */
package com.alsavia.myadmin.Institute.Course;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.CourseListResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

    /**
     * Held by reference; addListData and removeListData modify this list object, so the caller's
     * list changes with them.
     */
    private ArrayList<CourseListResult> courseListResults;
    private Activity context;
    private int sub_id;

    public CourseListAdapter(ArrayList<CourseListResult> courseListResults, Activity context) {
        this.courseListResults = courseListResults;
        this.context = context;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        CourseListResult listResult = courseListResults.get(position);
        Picasso.get().load("https://files.example/uploads/course/crop/"+listResult.getIcon()).into(holder.image);
        // The number shown is the row position plus one, so it follows list order, not any id from
        // the server.
        holder.count.setText(String.valueOf(position+1));
        holder.title.setText(listResult.getCourseName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started through the activity with request code 5, so the hosting activity's
                // onActivityResult sees the return from the details screen.
                context.startActivityForResult(new Intent(context, CourseDetails.class)
                        .putExtra("course_id", courseListResults.get(position).getId()),5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseListResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, count;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            title= itemView.findViewById(R.id.title);
            count= itemView.findViewById(R.id.count);
            image = itemView.findViewById(R.id.image);
        }
    }
    /**
     * Replaces the held list with the given one rather than copying it; later appends and clears
     * act on the new list.
     */
    public void setListData(ArrayList<CourseListResult> courseListResults) {
        this.courseListResults = courseListResults;
        notifyDataSetChanged();
    }
    public void addListData(ArrayList<CourseListResult> courseListResults){
        this.courseListResults.addAll(courseListResults);
        notifyDataSetChanged();
    }
    /**
     * Clears in place, so a new search can fill the list again from empty.
     */
    public void removeListData(){
        this.courseListResults.clear();
        notifyDataSetChanged();
    }
}
