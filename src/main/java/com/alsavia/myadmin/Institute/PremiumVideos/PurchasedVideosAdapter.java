/*
 * Shows a list of subjects with one row highlighted as selected. Each row shows its subject name.
 * Tapping a row stores its position as the selected index and redraws every row, so the tapped row
 * gets green text and a visible underline while the others turn grey with the line hidden.
 * setListData swaps in a new list and redraws.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PurchasedVideosAdapter extends RecyclerView.Adapter<PurchasedVideosAdapter.ViewHolder>{
    private ArrayList<SubjectsResult> subjectsResults;
    private Context context;
    /**
     * Starts at 0, so the first row is drawn as selected until another row is tapped.
     */
    private int row_index;
    private int checkStatus;
    private int sub_id;

    public PurchasedVideosAdapter(ArrayList<SubjectsResult> subjectsResults, Context context){
        this.subjectsResults = subjectsResults;
        this.context = context;
    }

    public interface LoadVideoFragment {
        void onClickSub(int position, int sub_id);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchased_videos_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        SubjectsResult subjectsResult = subjectsResults.get(position);
        checkStatus = subjectsResult.getCheckStatus();
        holder.subject.setText(subjectsResult.getSub_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A full redraw is needed so the previously selected row is rebound and loses its
                // highlight.
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // Both branches set the colour and the visibility because holders are recycled; a holder
        // reused from the highlighted row would otherwise stay green.
        if (row_index == position) {
            holder.subject.setTextColor(context.getResources().getColor(R.color.green_type1));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.subject.setTextColor(context.getResources().getColor(R.color.greyy));
            holder.line.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return subjectsResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView subject;
        View line;
        public ViewHolder(@NonNull View v) {
            super(v);
            subject = v.findViewById(R.id.name);
            line = v.findViewById(R.id.line);
        }
    }

    public void setListData(ArrayList<SubjectsResult> subjects){
        // Keeps the caller's list itself, and row_index is not reset, so the highlight stays at
        // the same position in the new list.
        subjectsResults = subjects;
        notifyDataSetChanged();
    }

}
