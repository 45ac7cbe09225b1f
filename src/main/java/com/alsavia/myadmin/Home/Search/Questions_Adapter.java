/*
 * RecyclerView adapter for search results that fills search_item rows with the question as the
 * title and the answer as the description, using one fixed icon for every row. Tapping a row
 * starts the editor screen chosen by its type and passes the row's id and type in the intent. New
 * pages are appended to the backing list and the whole list is then redrawn.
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

public class Questions_Adapter extends RecyclerView.Adapter<Questions_Adapter.ViewHolder> {
    Context context;
    /**
     * This field is shared by all rows and rebuilt on every tap, so it only keeps the intent from
     * the latest tap.
     */
    Intent intent;
    /**
     * The caller's list is kept as-is, so addListData appends to that same list rather than to a
     * private copy.
     */
    List<Search_Result> search_results;


    public Questions_Adapter(List<Search_Result> search_results, Context context) {
        this.context = context;
        this.search_results = search_results;

    }

    @Override
    public Questions_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The result at this position supplies both texts; the icon is the same for all rows.
        Search_Result search_result = search_results.get(position);
        holder.subject.setText(search_result.getQuestion());
        holder.description.setText(search_result.getAnswer());
        holder.icon.setImageResource(R.drawable.sub_img1);

        // The type is read here once per bind so the click handler can choose the screen: 1 opens
        // AddSCERT, 2 opens AddPq and 3 opens AddQuestion.
        int type = search_result.getType();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every branch puts the same extras: qus_id from the result, isEdit set to true,
                // edit_status set to 1 and the result's type.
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
                // Uses the context handed to the constructor to launch the chosen screen.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return search_results.size();
    }

    /**
     * Adds the new results after the existing ones and notifies a full data change, which rebinds
     * every row.
     */
    public void addListData(List<Search_Result> search_results) {
        this.search_results.addAll(search_results);
        notifyDataSetChanged();
    }

    /**
     * Finds the title, icon and description views once, when the row is inflated.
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
