/*
 * Lists premium subjects by name, and a tap opens either another subject list or the videos screen
 * for that subject. The hosting Activity starts that screen with request code 5 and passes the
 * subject id and name. addListData appends to the list and removeListData empties it in place, and
 * both redraw the whole list.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class PremiumSubjectAdapter extends RecyclerView.Adapter<PremiumSubjectAdapter.ViewHolder> {

    /**
     * Held by reference, so both addListData and removeListData change the list the caller passed
     * in.
     */
    private ArrayList<SubjectsResult> subjectsResults;
    private Activity context;
    /**
     * Overwritten on every bind; only its value during that bind decides which listener the row
     * gets.
     */
    private int sub;

    public PremiumSubjectAdapter(Activity context, ArrayList<SubjectsResult> subjectsResults) {
        this.context = context;
        this.subjectsResults = subjectsResults;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_main_sub_item, parent, false);
        return new PremiumSubjectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(subjectsResults.get(position).getSub_name());
        // A sub value of 1 opens a PremiumSubjectList with isChild true. Any other value opens
        // PremiumVideos with isChild false.
        sub = subjectsResults.get(position).getSub();

        if (sub == 1) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time and read again from the list when tapped,
                    // so the list must still hold that index then.
                    context.startActivityForResult(new Intent(context, PremiumSubjectList.class)
                            .putExtra("sub_id", subjectsResults.get(position).getSub_id())
                            .putExtra("isChild", true)
                            .putExtra("sub_name", subjectsResults.get(position).getSub_name()), 5);
                }
            });
        }
        else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivityForResult( new Intent(context,PremiumVideos.class)
                            .putExtra("sub_id",subjectsResults.get(position).getSub_id())
                            .putExtra("isChild",false)
                            .putExtra("sub_name", subjectsResults.get(position).getSub_name()),5);
                }
            });
        }
    }

    /**
     * Appends with no duplicate check.
     */
    public void addListData(ArrayList<SubjectsResult> subjectsResults) {
        this.subjectsResults.addAll(subjectsResults);
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list as well, since it is held by reference.
     */
    public void removeListData() {
        subjectsResults.clear();
        Log.e("TAG", "removeListData: ");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return subjectsResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
