/*
 * Shows each BatchModel's name in an exam_batch_item row and reports the tapped model through
 * BatchClickListener. The list is held by reference: setListData swaps it, addListData appends to
 * it, and both redraw every row.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.Batch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.BatchModel;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

/**
 * One row per batch of the exam. Tapping a row hands that batch to the listener.
 */
public class BatchAdapter extends RecyclerView.Adapter<BatchAdapter.ViewHolder> {
    private ArrayList<BatchModel> batchModels;
    private Context context;
    private BatchClickListener listener;

    public BatchAdapter(ArrayList<BatchModel> batchModels, Context context, BatchClickListener listener) {
        this.batchModels = batchModels;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.exam_batch_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is set again on each bind, so a recycled row reports the batch now at its
        // position, not the one it first showed.
        final BatchModel batchModel = batchModels.get(position);
        holder.name.setText(batchModel.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBatchSelected(batchModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return batchModels.size();
    }

    /**
     * Replaces the list object itself; later addListData calls append to this new list, which is
     * the caller's list, not a copy.
     */
    public void setListData(ArrayList<BatchModel> batchModels) {
        this.batchModels = batchModels;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<BatchModel> batchModels) {
        // Appends to whatever list is held, which is the caller's own list object, so that list
        // grows too.
        this.batchModels.addAll(batchModels);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface BatchClickListener {
        void onBatchSelected(BatchModel batchModel);
    }
}
