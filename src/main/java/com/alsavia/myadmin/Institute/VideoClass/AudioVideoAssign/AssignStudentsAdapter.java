/*
 * Shows the students a video can be assigned to as a numbered list with a tick in each row, and
 * hands row clicks to an ItemClickInterface. A click does not change the tick by itself; it only
 * reports the student id and row position. The tick changes when changeStatus is called with that
 * position, which flips the status between 0 and 1 and redraws just that row.
 */
package com.alsavia.myadmin.Institute.VideoClass.AudioVideoAssign;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.AssignVideoResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class AssignStudentsAdapter extends RecyclerView.Adapter<AssignStudentsAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<AssignVideoResult> assignVideoResults;
    ItemClickInterface ICI;
    AssignPresenter.AssignVideoInterface AVI;
    int row_index=-1;
    int type;
    int id = 0;
    String sub_name;
    AssignPresenter assignPresenter = new AssignPresenter();

    public class ViewHolder  extends RecyclerView.ViewHolder {
        TextView name;
        ImageButton tick;
        TextView count;

        public ViewHolder(View view) {
            super(view);
            name = (TextView)view.findViewById(R.id.name);
            count = (TextView)view.findViewById(R.id.count);
            tick = (ImageButton) view.findViewById(R.id.tick);

        }
    }

    /**
     * Keeps the given list object itself rather than a copy, so addListData and removeListData
     * also change the caller's list.
     */
    public AssignStudentsAdapter(ArrayList<AssignVideoResult> videoAssignBatchResult, Activity context, ItemClickInterface ICI, AssignPresenter.AssignVideoInterface AVI, int type) {
        assignVideoResults=videoAssignBatchResult;
        this.context = context;
        this.ICI = ICI;
        this.AVI = AVI;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_students_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final AssignVideoResult assignVideoResult = assignVideoResults.get(position);

        holder.name.setText(assignVideoResult.getName());

        // Row numbers are one-based: position 0 shows 1.
        holder.count.setText(String.valueOf(position+1));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position passed here is the one from bind time, and it is the index that
                // changeStatus expects.
                ICI.onClickItem(assignVideoResult.getId(), position);
            }
        });

        // Status 0 shows the unselected tick and 1 the active tick; only these two values set an
        // image.
        if (assignVideoResults.get(position).getStatus() == 0) {
            holder.tick.setImageResource(R.drawable.select_tick_36);
        }
        else if (assignVideoResults.get(position).getStatus() == 1) {
            holder.tick.setImageResource(R.drawable.section_tick_active_36);
        }
    }

    @Override
    public int getItemCount() {
        return assignVideoResults.size();
    }

    /**
     * Swaps in the new list object, so earlier rows are dropped, not merged.
     */
    public void setListData(ArrayList<AssignVideoResult> videoAssignBatchResult) {
        assignVideoResults=videoAssignBatchResult;
        this.notifyDataSetChanged();
    }

    public void addListData(ArrayList<AssignVideoResult> videoAssignBatchResult) {
        assignVideoResults.addAll(videoAssignBatchResult);
        this.notifyDataSetChanged();
    }

    public void removeListData() {
        assignVideoResults.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Toggles one row: status 1 becomes 0 and 0 becomes 1, while any other value stays as it is,
     * but the row is redrawn either way. A position outside the list throws from ArrayList.get.
     */
    public void changeStatus(int position) {
        if (assignVideoResults.get(position).getStatus() == 1) {
            assignVideoResults.get(position).setStatus(0);
        }
        else if (assignVideoResults.get(position).getStatus() == 0) {
            assignVideoResults.get(position).setStatus(1);
        }
        notifyItemChanged(position);
    }


    public interface ItemClickInterface {
        void onClickItem(int id, int pointIn);
    }

}
