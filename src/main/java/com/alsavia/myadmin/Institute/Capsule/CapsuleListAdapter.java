/*
 * Binds a list of CapsuleResult items to capsule_item rows for CapsuleList. The owning activity
 * appends each page with addListData and clears the list for a new query with removeListData, and
 * both calls redraw every row. Tapping a row opens CapsuleDetails for that capsule through the
 * owning activity with request code 0x05, so that activity's onActivityResult receives the return.
 */
package com.alsavia.myadmin.Institute.Capsule;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.CapsuleResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class CapsuleListAdapter extends RecyclerView.Adapter<CapsuleListAdapter.ViewHolder> {
    /**
     * The list passed to the constructor is kept and changed in place by addAll and clear.
     */
    private ArrayList<CapsuleResult> capsuleResults;
    private Activity context;

    public CapsuleListAdapter(Activity context, ArrayList<CapsuleResult> capsuleResults) {
        this.context = context;
        this.capsuleResults = capsuleResults;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.capsule_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The count is the 1-based position across all loaded pages. The first item of the second
        // 20-item page shows 21.
        holder.count.setText(String.valueOf(position+1));
        // A leading space is added before the course and level values.
        holder.course.setText(String.valueOf(" "+capsuleResults.get(position).getCourse()));
        holder.level.setText(String.valueOf(" "+capsuleResults.get(position).getLevel()));
        holder.name.setText(capsuleResults.get(position).getHeading());
        holder.subject.setText(String.valueOf(capsuleResults.get(position).getSubName()));


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity, not the adapter, starts the details screen, so the 0x05 result
                // reaches that activity's onActivityResult. The id comes from the position
                // captured when the row was bound.
                context.startActivityForResult(new Intent(context,CapsuleDetails.class).putExtra("capsule_id",capsuleResults.get(position).getId()),0x05);
            }
        });
    }

    public void addListData(ArrayList<CapsuleResult> newEnquiryArray) {
        capsuleResults.addAll(newEnquiryArray);
        // notifyDataSetChanged rebinds every row, so counts and click targets are refreshed after
        // each page is added.
        notifyDataSetChanged();
    }

    public void removeListData() {
        capsuleResults.clear();
        Log.e("TAG", "removeListData: " );
        // Redraws the now empty list before the next query's first page arrives.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return capsuleResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, count, subject, level, course;
        ImageButton menu;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
            subject = itemView.findViewById(R.id.subject);
            level = itemView.findViewById(R.id.level);
            course = itemView.findViewById(R.id.course);
        }
    }
}
