/*
 * Lists years as clickable rows and, on a tap, saves the year id and text to the "preset_details"
 * preferences before replacing the host screen. If isFiltered was true at construction, the tap
 * opens PqDistricts. It passes along the subject and exam ids given to the constructor, the year
 * id just chosen, type, the flags and reject_status. Otherwise AddPq opens as a preset. The host
 * supplies an empty list first and fills it later through setListData.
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

import com.alsavia.myadmin.Models.PqYearResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PqYearAdapter extends RecyclerView.Adapter<PqYearAdapter.ViewHolder> {

    private ArrayList<PqYearResult> pq_year_resultArrayList;
    private Context context;
    private AddPq addPq;
    String pqexam;
    int sub_id, type, pqyear_id, pqexam_id;
    boolean isEdit, isFiltered;

    public PqYearAdapter(ArrayList<PqYearResult> pq_year_resultArrayList, Context context, boolean isEdit, boolean isFiltered, int sub_id, int pqexam_id, int type) {
        this.pq_year_resultArrayList = pq_year_resultArrayList;
        this.context = context;
        this.isEdit = isEdit;
        this.isFiltered = isFiltered;
        this.pqexam_id = pqexam_id;
        this.sub_id = sub_id;
        this.type = type;
    }

    @Override
    public PqYearAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.previous_questions_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        final PqYearResult pq_year_result = pq_year_resultArrayList.get(i);
        // String.valueOf turns a null year into the text "null" rather than leaving the label
        // empty.
        String year = String.valueOf(pq_year_result.getPqyear());
        viewHolder.txtName.setText(year);

        // The icon path is the item's file name appended to a fixed upload folder, loaded
        // asynchronously by Picasso.
        Picasso.get().load("https://app-host.example/my/uploads/pq_year/crop/" + pq_year_result.getIcon()).into(viewHolder.icon);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor pref = context.getSharedPreferences("preset_details", Context.MODE_PRIVATE).edit();
                // This local, not the field with the same name, is the value that is saved and
                // forwarded.
                int pqyear_id = pq_year_result.getPqyear_id();
                String pqyear = pq_year_result.getPqyear();

                pref.putInt("pqyear_id", pqyear_id);
                pref.putString("pqyear", pqyear); // Saving string

                // commit writes synchronously, so the year is stored before the host finishes and
                // the next screen starts.
                pref.commit();

                Intent intent;

                if(isFiltered){
                    // The exam id forwarded here is the one given to the constructor; the year id
                    // is the one just tapped.
                    intent = new Intent(context, PqDistricts.class);
                    intent.putExtra("type", type);
                    intent.putExtra("isEdit", isEdit);
                    intent.putExtra("isFiltered", isFiltered);
                    intent.putExtra("sub_id", sub_id);
                    intent.putExtra("pqyear_id", pqyear_id);
                    intent.putExtra("pqexam_id", pqexam_id);
                    // reject_status is read from the host activity's starting intent, defaulting
                    // to 0.
                    intent.putExtra("reject_status", ((Activity) context).getIntent().getIntExtra("reject_status", 0));

                    ((Activity) context).finish();
                    context.startActivity(intent);
                }else{
                    // AddPq gets only isPreset, type and isEdit; the chosen year reaches it only
                    // through the preferences above.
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
        return pq_year_resultArrayList.size();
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
     * Adopts the caller's list reference without copying it and redraws all rows.
     */
    public void setListData(ArrayList<PqYearResult> result){
        this.pq_year_resultArrayList = result;
        notifyDataSetChanged();
    }
}
