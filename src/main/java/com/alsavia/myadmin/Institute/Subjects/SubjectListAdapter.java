/*
 * Binds subject rows for SubjectList: each row shows its 1-based position and the subject name,
 * and a tap opens SubjectDetails through the hosting activity with request code 5, so the result
 * reaches that activity's onActivityResult. The adapter holds the list it is given, and
 * addListData and removeListData change that same list in place before redrawing every row.
 */
package com.alsavia.myadmin.Institute.Subjects;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class SubjectListAdapter extends RecyclerView.Adapter<SubjectListAdapter.ViewHolder> {

    private ArrayList<SubjectsResult> subjectResult;
    private Activity context;
    private int sub_id;

    public SubjectListAdapter(ArrayList<SubjectsResult> subjectResult, Activity context) {
        this.subjectResult = subjectResult;
        this.context = context;
    }

    @NonNull
    @Override
    public SubjectListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_list_item, parent, false);
        return new SubjectListAdapter.ViewHolder(view);
    }

    /**
     * The click reads the item at the position captured when the row was bound, looked up in the
     * list held at tap time.
     */
    @Override
    public void onBindViewHolder(@NonNull SubjectListAdapter.ViewHolder holder, int position) {
        SubjectsResult subjectsResult = subjectResult.get(position);
        holder.count.setText(String.valueOf(position + 1));
        holder.name.setText(subjectsResult.getSub_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivityForResult(new Intent(context, SubjectDetails.class).putExtra("subject_id", subjectResult.get(position).getSub_id()), 5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectResult.size();
    }

    /**
     * Replaces the held list with the caller's own, so later add and remove calls change that
     * list.
     */
    public void setListData(ArrayList<SubjectsResult> result) {
        this.subjectResult = result;
        notifyDataSetChanged();
    }

    /**
     * Appends one page; result must not be null, and every row is redrawn, not only the new range.
     */
    public void addListData(ArrayList<SubjectsResult> result) {
        subjectResult.addAll(result);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; SubjectList calls it before each new search.
     */
    public void removeListData() {
        subjectResult.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, count;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
        }
    }

}
