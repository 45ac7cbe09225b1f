/*
 * RecyclerView adapter that shows search results as rows from the search_item layout, with the
 * question as the title and the answer as the description. Tapping a row opens an editor screen
 * picked by the result's type and passes along the row's id and type. Callers grow the list by
 * appending pages and then redrawing the whole list.
 */
package com.alsavia.myadmin.Home.Search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Models.Search_Result;
import com.alsavia.myadmin.R;

import java.util.List;

public class All_Adapter extends RecyclerView.Adapter<All_Adapter.ViewHolder> {
    Context context;
    /**
     * This one field is reused by every row and overwritten on each tap, so it only ever holds the
     * most recently built intent.
     */
    Intent intent;
    /**
     * This is the caller's own list, not a copy. The two append methods add to it, so the list the
     * caller passed in grows as well.
     */
    List<Search_Result> search_results;
    String TAG = "All_Adapter";

    public All_Adapter(List<Search_Result> search_results, Context context) {
        this.context = context;
        this.search_results = search_results;
    }

    @Override
    public All_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Search_Result search_result = search_results.get(position);
        // Every row shows the same fixed icon; only the two texts vary from row to row.
        holder.icon.setImageResource(R.drawable.sub_img1);
        holder.subject.setText(search_result.getQuestion());
        holder.description.setText(search_result.getAnswer());

        // The type is read at bind time and captured by the click handler: 1 opens AddSCERT, 2
        // opens AddPq and 3 opens AddQuestion.
        int type = search_result.getType();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch attaches the same four extras: qus_id, isEdit set to true,
                // edit_status set to 1 and the type. The branches differ only in the target
                // screen.
                switch (type){
                    case 1:
                        intent = new Intent(context, AddSCERT.class);
                        intent.putExtra("qus_id",search_result.getId());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("edit_status",1);
                        intent.putExtra("type",search_result.getType());
                        break;
                    case 2:
                        intent = new Intent(context, AddPq.class);
                        intent.putExtra("qus_id",search_result.getId());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("edit_status",1);
                        intent.putExtra("type",search_result.getType());
                        break;
                    case 3:
                        intent = new Intent(context, AddQuestion.class);
                        intent.putExtra("qus_id",search_result.getId());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("edit_status",1);
                        intent.putExtra("type",search_result.getType());
                        break;
                }
                // The screen is started through the context given to the constructor, not through
                // the clicked view.
                context.startActivity(intent);
            }
        });
    }

    /**
     * Appends the new items and redraws every row. Its code matches addListData.
     */
    public void addMore(List<Search_Result> search_results) {
        this.search_results.addAll(search_results);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return search_results.size();
    }

    public void addListData(List<Search_Result> search_results) {
        this.search_results.addAll(search_results);
        notifyDataSetChanged();
    }

    /**
     * Looks up the three child views once per inflated row, so binding only has to set their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView subject;
        ImageView icon;
        TextView description;

        public ViewHolder(View convertView) {
            super(convertView);
            this.subject = (TextView) convertView.findViewById(R.id.sub_name);
            this.icon = (ImageView) convertView.findViewById(R.id.icon);
            this.description = (TextView) convertView.findViewById(R.id.description);
        }
    }
}
