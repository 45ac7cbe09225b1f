/*
 * Renders batches as cards and tracks which ones are selected. Each BatchListResult's status holds
 * its selection: 1 for selected, 0 for not. A mirror list, selectedBatchList, is kept in step with
 * those statuses and drives only the visibility of the select-all and unselect-all views.
 * getSelectedBatchListArrayList reads the status fields rather than the mirror. In edit-exam
 * single-choice mode, a tap instead returns that batch's name and id as the host activity's result
 * and closes the activity. The activity appends pages through addListData and triggers the bulk
 * select methods.
 */
package com.alsavia.myadmin.Institute.BatchForAssigning;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.Models.SelectedBatchList;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class BatchListForAssignAdapter extends RecyclerView.Adapter<BatchListForAssignAdapter.ViewHolder> {

    private ArrayList<BatchListResult> batchListResults;
    private Activity context;
    boolean isDetails;
    TextView unSelectAll, selectAll;
    /**
     * Mirror of the selected rows, used for counts; the tap handler, addListData and both bulk
     * methods each update it alongside the status.
     */
    ArrayList<BatchListResult> selectedBatchList = new ArrayList<>();
    /**
     * Replaced on every getSelectedBatchListArrayList call, so callers receive a new list each
     * time.
     */
    ArrayList<SelectedBatchList> finalSelectedList = new ArrayList<>();
    boolean isEditExam,isSingleChoice = false;

    public BatchListForAssignAdapter(ArrayList<BatchListResult> batchListResults, Activity activity, boolean isDetails, boolean isEditExam,boolean isSingleChoice, TextView selectAll, TextView unSelectAll) {
        this.batchListResults = batchListResults;
        this.context = activity;
        this.isDetails = isDetails;
        this.isEditExam = isEditExam;
        this.isSingleChoice = isSingleChoice;
        this.selectAll = selectAll;
        this.unSelectAll = unSelectAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_batch_list_all_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        BatchListResult batchListResult = batchListResults.get(i);
        // Single choice applies only together with isEditExam; otherwise single-choice rows fall
        // through to the normal toggle behaviour.
        if (isEditExam && isSingleChoice) {
            viewHolder.name.setText(batchListResult.getName());
            viewHolder.lyt.setBackgroundResource(R.drawable.white_card);
            viewHolder.tick.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // "value" carries the name and "id" the batch id, the same keys the
                    // multi-select material result uses, where "id" holds JSON instead.
                    intent.putExtra("value",batchListResult.getName());
                    intent.putExtra("id",batchListResult.getId());
                    context.setResult(Activity.RESULT_OK,intent);
                    context.finish();
                }
            });
        } else {
            viewHolder.name.setText(batchListResult.getName());

            // Both branches apply the same mapping: status 0 gives a white card and a hidden tick,
            // and any other status gives green with the tick shown.
            if (isDetails || isEditExam) {
                if (batchListResult.getStatus() == 0) {
                    viewHolder.lyt.setBackgroundResource(R.drawable.white_card);
                    viewHolder.tick.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.lyt.setBackgroundResource(R.drawable.light_green);
                    viewHolder.tick.setVisibility(View.VISIBLE);
                }
            } else {
                if (batchListResult.getStatus() == 0) {
                    viewHolder.lyt.setBackgroundResource(R.drawable.white_card);
                    viewHolder.tick.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.lyt.setBackgroundResource(R.drawable.light_green);
                    viewHolder.tick.setVisibility(View.VISIBLE);

                }
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips the row's status and restyles this holder directly rather
                    // than rebinding, then updates the mirror and the bulk buttons.
                    if (batchListResult.getStatus() == 0) {
                        viewHolder.tick.setVisibility(View.VISIBLE);
                        viewHolder.lyt.setBackgroundResource(R.drawable.light_green);
                        batchListResult.setStatus(1);
                        selectedBatchList.add(batchListResult);
                    } else {
                        viewHolder.tick.setVisibility(View.INVISIBLE);
                        viewHolder.lyt.setBackgroundResource(R.drawable.white_card);
                        batchListResult.setStatus(0);
                        selectedBatchList.remove(batchListResult);
                    }
                    setSelectButtons();
                }
            });
        }
    }

    private void setSelectButtons() {
        unSelectAll.setVisibility(hasSelection() ? View.VISIBLE : View.GONE);
        selectAll.setVisibility(isAllSelected() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return batchListResults.size();
    }

    public void addListData(ArrayList<BatchListResult> batchListResults) {
        // Appends rather than replaces, so rows accumulate in page order across requests.
        this.batchListResults.addAll(batchListResults);
        // Only in the detail and edit-exam modes can incoming rows already be at status 1, so only
        // there are they counted as selected on arrival.
        if (isDetails || isEditExam) {
            for (BatchListResult batch : batchListResults) {
                if (batch.getStatus() == 1)
                    selectedBatchList.add(batch);
            }
        }
        setSelectButtons();
        notifyDataSetChanged();
    }

    /**
     * Skips rows already selected, so this call adds no duplicate entries to the mirror.
     */
    public void selectAllData() {
        for (BatchListResult batchItem : batchListResults) {
            if (batchItem.getStatus() == 0) {
                selectedBatchList.add(batchItem);
                batchItem.setStatus(1);
            }
        }
        setSelectButtons();
        notifyDataSetChanged(); // Refresh the list to reflect the selection change
    }

    public void unSelectAllData() {
        for (BatchListResult batchItem : batchListResults) {
            if (batchItem.getStatus() == 1) {
                selectedBatchList.remove(batchItem);
                batchItem.setStatus(0);
            }
        }
        setSelectButtons();
        notifyDataSetChanged(); // Refresh the list to reflect the selection change
    }

    public boolean hasSelection() {
        return !selectedBatchList.isEmpty();
    }

    /**
     * Compares counts only, so it is also true when the list is empty (0 == 0).
     */
    public boolean isAllSelected() {
        return selectedBatchList.size() == batchListResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageButton tick;
        RelativeLayout lyt;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            lyt = itemView.findViewById(R.id.lyt);
            tick = itemView.findViewById(R.id.tick);

        }
    }

    /**
     * Walks the rows in list order; for example, with rows at positions 0 and 3 selected, it
     * returns those two id/name pairs in that order.
     */
    public ArrayList<SelectedBatchList> getSelectedBatchListArrayList() {
        finalSelectedList = new ArrayList<>();
        for (int i = 0; i < batchListResults.size(); i++) {
            if (batchListResults.get(i).getStatus() == 1) {
                SelectedBatchList selectedBatch = new SelectedBatchList(batchListResults.get(i).getId(), batchListResults.get(i).getName());
                finalSelectedList.add(selectedBatch);
            }
        }
        return finalSelectedList;
    }
}
