/*
 * RecyclerView adapter that turns search results into search_item rows: the question is the title,
 * the answer is the description, and every row has the same icon. A tap opens the editor screen
 * that matches the row's type and carries the row's id. The list grows only by appending, and each
 * append redraws all rows.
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

public class Pq_Adapter extends RecyclerView.Adapter<Pq_Adapter.ViewHolder> {
    Context context;
    /**
     * A single intent field serves every row and is replaced on each tap. After a tap it holds the
     * last intent that was built.
     */
    Intent intent;
    /**
     * Stored by reference, so appending through addListData also changes the list the caller
     * passed in.
     */
    List<Search_Result> search_results;


    public Pq_Adapter(List<Search_Result> search_results, Context context) {
        this.context = context;
        this.search_results = search_results;

    }

    @Override
    public Pq_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes straight into the backing list, which getItemCount sizes to match.
        Search_Result search_result = search_results.get(position);
        holder.subject.setText(search_result.getQuestion());
        holder.description.setText(search_result.getAnswer());
        holder.icon.setImageResource(R.drawable.sub_img1);

        // Captured per row so the click handler below routes on this result's type rather than on
        // whichever row was bound last.
        int type = search_result.getType();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 goes to AddSCERT, 2 to AddPq and 3 to AddQuestion. Each branch sets
                // qus_id, isEdit as true, edit_status as 1 and the type.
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
                        intent.putExtra("edit_status",1);
                        intent.putExtra("isEdit",true);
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
                // Launched from the constructor's context, not from the view that was tapped.
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return search_results.size();
    }

    /**
     * Adds a page to the end of the list and refreshes every row instead of only the inserted
     * range.
     */
    public void addListData(List<Search_Result> search_results) {
        this.search_results.addAll(search_results);
        notifyDataSetChanged();
    }

    /**
     * Holds the title, icon and description views found once in each inflated search_item layout.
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
