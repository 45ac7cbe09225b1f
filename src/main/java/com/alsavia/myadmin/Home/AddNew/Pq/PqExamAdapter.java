/*
 * Lists exams as clickable rows and, on a tap, saves the exam id and name to the "preset_details"
 * preferences, then replaces the host screen. If the adapter was built with isFiltered true, the
 * next step is PqYear, which receives the subject id, the chosen exam id, type and the flags.
 * Otherwise AddPq opens as a preset with only type and the edit flag. The host hands in an empty
 * list and fills it later through setListData.
 */
package com.alsavia.myadmin.Home.AddNew.Pq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.PqExamResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PqExamAdapter extends RecyclerView.Adapter<PqExamAdapter.ViewHolder> {

    private ArrayList<PqExamResult> pq_exam_results;
    private Context context;
    boolean isEdit, isFiltered;
    int  type, sub_id;
    String pqexam_id;

    public PqExamAdapter(ArrayList<PqExamResult> pq_exam_results, Context context, boolean isEdit, boolean isFiltered, int sub_id, int type ) {
        this.pq_exam_results = pq_exam_results;
        this.context = context;
        this.isEdit = isEdit;
        this.isFiltered = isFiltered;
        this.sub_id = sub_id;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.previous_questions_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PqExamAdapter.ViewHolder viewHolder, int i) {
        // Position i reads from the current list; the list must only change through setListData so
        // the row count stays in step.
        final PqExamResult pq_exam_result = pq_exam_results.get(i);

        viewHolder.txtName.setText(pq_exam_result.getPqexam());
        // The row's icon is the item's file name appended to a fixed upload folder path, loaded
        // asynchronously by Picasso.
        Picasso.get().load("https://app-host.example/my/uploads/pqexam/crop/" + pq_exam_result.getIcon()).into(viewHolder.icon);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the same "preset_details" file that the year and district adapters
                // use, under separate keys.
                SharedPreferences.Editor pref = context.getSharedPreferences("preset_details", Context.MODE_PRIVATE).edit();
                int id = pq_exam_result.getPqexam_id();
                String pqexam = pq_exam_result.getPqexam();

                pref.putInt("pqexam_id", id);
                pref.putString("pqexam", pqexam); // Saving string

                // commit is synchronous, so the exam id and name are on disk before the activity
                // switch that follows.
                pref.commit();

                Intent intent;

                // The isFiltered value fixed at construction decides whether the tap continues the
                // filter chain or returns to AddPq.
                if(isFiltered) {
                    intent = new Intent(context, PqYear.class);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("sub_id", sub_id);
                    intent.putExtra("pqexam_id", id);
                    intent.putExtra("type", type);
                    intent.putExtra("isFiltered", isFiltered);
                    // reject_status comes from the host activity's own starting intent (0 if
                    // absent) and is passed down the chain.
                    intent.putExtra("reject_status", ((Activity) context).getIntent().getIntExtra("reject_status", 0));
                    ((Activity)context).finish();
                    context.startActivity(intent);
                }else {
                    // On this path the exam id reaches AddPq only through the preferences written
                    // above, not as an extra.
                    intent = new Intent(context, AddPq.class);
                    intent.putExtra("isPreset", true);
                    intent.putExtra("type", type);
                    intent.putExtra("isEdit", isEdit);
                    ((Activity)context).finish();
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pq_exam_results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;
        ImageView icon;
        public ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Takes the given list reference without copying it and refreshes every row.
     */
    public void setListData(ArrayList<PqExamResult> result){
        this.pq_exam_results = result;
        notifyDataSetChanged();
    }
}
