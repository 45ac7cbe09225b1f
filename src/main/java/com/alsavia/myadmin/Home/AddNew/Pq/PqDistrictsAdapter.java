/*
 * Lists district entries as clickable rows and, on a tap, saves the chosen district to the
 * "preset_details" preferences and leaves the host screen. If the adapter was built with
 * isFiltered true, the tap opens ViewQuestions with the subject, exam, year and district ids
 * gathered along the filter chain. Otherwise it goes back to AddPq marked as a preset. The host
 * passes an empty list at first and replaces it through setListData once data arrives. Each tap
 * casts the context to Activity, so the context must be an Activity.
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

import com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions;
import com.alsavia.myadmin.Models.PqDistResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PqDistrictsAdapter extends RecyclerView.Adapter<PqDistrictsAdapter.ViewHolder> {

    /**
     * Replaced as a whole by setListData; binding and getItemCount always read whichever list is
     * current.
     */
    private ArrayList<PqDistResult> pq_districts_resultArrayList;
    private Context context;
    boolean isEdit;
    boolean isFiltered;
    /**
     * sub_id, type, pqyear_id and pqexam_id come from the constructor and are forwarded unchanged
     * on the filtered path.
     */
    int sub_id, type, pqdist_id, pqyear_id, pqexam_id;

    public PqDistrictsAdapter(ArrayList<PqDistResult> pq_districts_resultArrayList, Context context, boolean isEdit,
                              boolean isFiltered, int pqexam_id, int pqyear_id, int sub_id, int type) {
        this.pq_districts_resultArrayList = pq_districts_resultArrayList;
        this.context = context;
        this.isEdit = isEdit;
        this.isFiltered = isFiltered;
        this.pqexam_id = pqexam_id;
        this.pqyear_id = pqyear_id;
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
    public void onBindViewHolder(final PqDistrictsAdapter.ViewHolder viewHolder, int i) {
        // Position i indexes the current list directly, so the list must not change without
        // notifying the adapter.
        final PqDistResult pq_districts_result = pq_districts_resultArrayList.get(i);

        // The item's icon file name is appended to a fixed upload folder path, and Picasso loads
        // the image into the row asynchronously.
        Picasso.get().load("https://app-host.example/my/uploads/pq_dist/crop/" + pq_districts_result.getIcon()).into(viewHolder.icon);
        viewHolder.txtName.setText(pq_districts_result.getPqdist());

        // The listener captures this row's item, so when a recycled view is rebound it gets a new
        // listener for its new item.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap opens a fresh editor on the same "preset_details" file that the exam
                // and year adapters also write to.
                SharedPreferences.Editor pref = context.getSharedPreferences("preset_details", Context.MODE_PRIVATE).edit();
                int pqdist_id = pq_districts_result.getPqdist_id();
                String pqdist = pq_districts_result.getPqdist();

                pref.putInt("pqdist_id", pqdist_id);
                pref.putString("pqdist", pqdist); // Saving string

                // commit writes synchronously, so the district id and name are stored before this
                // screen finishes and the next one starts.
                pref.commit();
                Intent intent;
                if (isFiltered) {
                    intent = new Intent(context, ViewQuestions.class);
                    intent.putExtra("sub_id", sub_id);
                    intent.putExtra("pqyear_id", pqyear_id);
                    intent.putExtra("pqexam_id", pqexam_id);
                    intent.putExtra("pqdist_id", pqdist_id);
                    intent.putExtra("isFiltered", isFiltered);
                    intent.putExtra("type", type);
                    intent.putExtra("isEdit", isEdit);
                    // reject_status is copied from the intent that started the host activity,
                    // defaulting to 0, so it carries over to ViewQuestions.
                    intent.putExtra("reject_status", ((Activity) context).getIntent().getIntExtra("reject_status", 0));
                    ((Activity) context).finish();
                    // finish() on the line above only schedules the host's teardown, so starting
                    // the next activity from its context still works, and the host does not stay
                    // on the back stack.
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, AddPq.class);
                    // AddPq receives only isPreset, the edit flag and type; the chosen district
                    // reaches it only through the preferences written above.
                    intent.putExtra("isPreset", true);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("type", type);

                    ((Activity) context).finish();
                    context.startActivity(intent);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return pq_districts_resultArrayList.size();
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
     * Stores the caller's list reference as-is, without copying, and redraws every row; a null
     * list would make getItemCount throw.
     */
    public void setListData(ArrayList<PqDistResult> result){
        this.pq_districts_resultArrayList = result;
        notifyDataSetChanged();
    }
}
