/*
 * Shows batches as numbered rows in a RecyclerView. Tapping a row does one of two things, set by
 * isAttendance at construction. It either returns the batch id and name to the launching activity
 * and closes that activity, or opens BatchDetails for a result. The adapter keeps a reference to
 * one list, which can be replaced, appended to or cleared, and every change redraws the whole
 * list.
 */
package com.alsavia.myadmin.Institute.Batch;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Attendance.Attendance;
import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class BatchListAdapter extends RecyclerView.Adapter<BatchListAdapter.ViewHolder> {
    /**
     * Must be an Activity rather than a plain Context, because a tap calls setResult, finish or
     * startActivityForResult on it.
     */
    private Activity context;
    private ArrayList<BatchListResult> batchListResults;
    private int sub_id;
/**
 * Rebuilt on every tap; it only carries the extras for the current click.
 */
Intent intent;
boolean isAttendance;

/**
 * Keeps the caller's list itself, not a copy, so addListData and removeListData change the
 * caller's list too.
 */
public BatchListAdapter(ArrayList<BatchListResult> batchListResults, Activity context,boolean isAttendance){
    this.batchListResults = batchListResults;
    this.context = context;
    this.isAttendance=isAttendance;

}
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_list_item,parent,false);
        return new BatchListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        BatchListResult b = batchListResults.get(position);
        // Shows a 1-based row number, e.g. position 0 displays "1".
        holder.count.setText(String.valueOf(position+1));
        holder.name.setText(b.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAttendance) {
                    // Picking a batch for attendance: return it to the caller
                    intent = new Intent(context, Attendance.class);
                    // Reads the batch again from the list at click time, by the position captured
                    // when the row was bound.
                    intent.putExtra("batch_id", batchListResults.get(position).getId());
                    intent.putExtra("batch_name", batchListResults.get(position).getName());
                    // The result has to be set before finish() so that it reaches the caller.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                } else {
                    intent = new Intent(context, BatchDetails.class);
                    intent.putExtra("batch_id", batchListResults.get(position).getId());
                    intent.putExtra("batch_name", batchListResults.get(position).getName());
                    // Request code 5 lets the launching activity recognise a return from the
                    // details screen.
                    context.startActivityForResult(intent, 5);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; the list must not be null.
        return batchListResults.size();
    }

    public void setListData(ArrayList<BatchListResult> batchListResults){
        // Later addListData calls append to this new list, not to the one given at construction.
        this.batchListResults = batchListResults;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<BatchListResult> batchListResults){
        // Numbering carries on: 10 rows plus 10 more show counts 1 to 20.
        this.batchListResults.addAll(batchListResults);
        notifyDataSetChanged();
    }

    public void removeListData(){
        // Empties the shared list in place, so the caller's list is emptied too.
        this.batchListResults.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView count,name;

        public ViewHolder(View itemview){
            super(itemview);
            name = itemview.findViewById(R.id.name);
            count = itemview.findViewById(R.id.count);

        }
    }

}
