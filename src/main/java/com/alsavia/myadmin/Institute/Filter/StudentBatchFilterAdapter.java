/*
 * Shows batches as rows and highlights the one most recently tapped. The tap is passed through the
 * FilterSubjectClick callback to the host. row_index holds the selected position. A click sets it,
 * stores the batch id and calls back, and notifyDataSetChanged then rebinds every row so only the
 * selected one gets the selected background. The host supplies both the starting list and the
 * callback in the constructor, and it can replace the list, append to it or clear it.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.Models.SelectedBatchList;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class StudentBatchFilterAdapter extends RecyclerView.Adapter<StudentBatchFilterAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<BatchListResult> batchListResults;
    String sub_name;
    FilterSubjectClick FSC;
    int type;
    boolean isEditExam;
    boolean isDetails;
    /**
     * -1 means no row is selected, so every row is drawn unselected until the first tap.
     */
    int row_index = -1;
    boolean isSingleChoice=false;

    ArrayList<SelectedBatchList> selectedBatchListArrayList=new ArrayList<>();

    int id=0;

    public StudentBatchFilterAdapter(ArrayList<BatchListResult> batchListResults, Activity context,
                                        FilterSubjectClick FSC) {
        this.batchListResults = batchListResults;
        this.context = context;
        this.FSC=FSC;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_filter_batch_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final BatchListResult batchListResult= batchListResults.get(position);

        holder.name.setText(batchListResult.getName());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured when this row was bound. The full redraw below
                // rebinds every row, so each handler picks up the current index again.
                row_index = position;
                id=batchListResult.getId();
                FSC.onClickSub(id,batchListResult.getName());
                notifyDataSetChanged();
            }
        });

        // Both branches set the background and text colour because holders are reused. Without the
        // else, a recycled row could keep the selected look.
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
        return batchListResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RelativeLayout lyt;

        public ViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            lyt=itemView.findViewById(R.id.lyt);
        }
    }

    public void setListData(ArrayList<BatchListResult> batchListResults) {
        this.batchListResults = batchListResults;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<BatchListResult> batchListResults) {
        this.batchListResults.addAll(batchListResults);
        notifyDataSetChanged();
    }

    public void removeListData() {
        // Clears the held list in place. row_index is not reset, so after new data arrives the
        // same position will show as selected.
        this.batchListResults.clear();
        notifyDataSetChanged();
    }

    public ArrayList<SelectedBatchList> getSelectedBatchListArrayList(){
        return selectedBatchListArrayList;
    }

    /**
     * The host gets the batch id and name of the row that was tapped.
     */
    public interface FilterSubjectClick{
        void onClickSub(int id,String Value);
    }

}
