/*
 * Adapter that shows the batch names for one student and removes a batch through its delete
 * button. It binds rows from the list given at construction; addListData extends that list and
 * setListData replaces it, and removals take rows out of the same list. Each delete click sends
 * student_id, the institute id from the "user_details" preferences and the batch id to
 * BatchForAssignPresenter.deleteBatch. On success the row is dropped and the change is notified;
 * on failure only a toast is shown.
 */
package com.alsavia.myadmin.Institute.BatchForAssigning;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.Models.SelectedBatchList;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class EditBatchForAssignAdapter extends RecyclerView.Adapter<EditBatchForAssignAdapter.ViewHolder> {

    /**
     * Live backing list: the row count, binding and every removal use it, and setListData swaps in
     * the caller's list itself rather than a copy.
     */
    private ArrayList<BatchListResult> batchListResults;
    private Context context;

    /**
     * institute_id is re-read from preferences on every bind and holds the last value read; a
     * delete click sends whatever it holds at that moment.
     */
    private int student_id,institute_id;
    ArrayList<SelectedBatchList> selectedBatchListArrayList=new ArrayList<>();

    public EditBatchForAssignAdapter(ArrayList<BatchListResult> batchListResults, Context context, int student_id) {
        this.batchListResults=batchListResults;
        this.context=context;
        this.student_id=student_id;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.batch_list_for_assign_item, parent, false);
        return new ViewHolder(listItem);
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final BatchListResult batchListResult=batchListResults.get(position);

        SharedPreferences sharedPref = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        institute_id= sharedPref.getInt("institute_id",0);
        holder.name.setText(batchListResult.getName());

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BatchForAssignPresenter().deleteBatch(new BatchForAssignPresenter.BatchDeleteInterface() {
                    @Override
                    public void onDeleteSuccess(DeleteStudentResponse response) {
                        Toast.makeText(context,"Batch removed",Toast.LENGTH_SHORT).show();
                        // Marks the row object inactive before it is dropped from the list.
                        batchListResult.setStatus(0);
                        // The index is looked up when the response arrives, because earlier
                        // deletes may have shifted rows since this one was bound. A result of -1
                        // means the row is already gone, so nothing more is done.
                        int index = batchListResults.indexOf(batchListResult);
                        if (index < 0) {
                            return;
                        }
                        batchListResults.remove(index);
                        notifyItemRemoved(index);
                        // Rebinding the rows after the removed one refreshes the rows that moved
                        // up. Each delete listener finds its row by object, not by position.
                        notifyItemRangeChanged(index, batchListResults.size());
                    }

                    @Override
                    public void onDeleteFailure(String failure) {
                        Toast.makeText(context,"Something went wrong",Toast.LENGTH_SHORT).show();
                    }
                }, student_id,institute_id,batchListResult.getId());
            }
        });



    }

    @Override
    public int getItemCount() {
        return batchListResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RelativeLayout lyt;
        ImageButton delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name=itemView.findViewById(R.id.name);
            lyt=itemView.findViewById(R.id.lyt);
            delete=itemView.findViewById(R.id.delete);

        }
    }
    /**
     * Replaces the backing list with the given one and redraws every row.
     */
    public void setListData(ArrayList<BatchListResult> batchListResults){
        this.batchListResults=batchListResults;
        notifyDataSetChanged();
    }
    /**
     * Appends the given rows in order; their references are copied into this adapter's list, so
     * the caller may clear its own list afterward.
     */
    public void addListData(ArrayList<BatchListResult> batchListResults){
        this.batchListResults.addAll(batchListResults);
        notifyDataSetChanged();
    }

    /**
     * Returns the list itself, so callers see and change the same instance.
     */
    public ArrayList<SelectedBatchList> getSelectedBatchListArrayList() {
        return selectedBatchListArrayList;
    }
}
