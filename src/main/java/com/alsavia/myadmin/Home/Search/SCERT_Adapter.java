/*
 * Binds search results to rows showing the question, the answer and a fixed icon, and opens an
 * editor for the tapped result. The editor class is chosen by the result's type: 1 opens AddSCERT,
 * 2 AddPq and 3 AddQuestion. Each is started with the same extras: the result id, edit flags and
 * the type. The list is held by reference, so addMore appends to the caller's list in place.
 */
package com.alsavia.myadmin.Home.Search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Models.Search_Result;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.List;

public class SCERT_Adapter extends RecyclerView.Adapter<SCERT_Adapter.ViewHolder> {

    Context context;
    List<Search_Result> search_results;
    /**
     * Holds the most recent click's Intent; each click overwrites it before starting the activity.
     */
    Intent intent;

    public SCERT_Adapter(List<Search_Result> search_results, Context context) {
        this.context = context;
        this.search_results = search_results;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        SCERT_Adapter.ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // searchResult and type are final so the click listener made for this row keeps this row's
        // values.
        final Search_Result searchResult = search_results.get(position);
        holder.subject.setText(searchResult.getQuestion());
        holder.description.setText(searchResult.getAnswer());
        // Every row gets the same icon whatever its type.
        holder.icon.setImageResource(R.drawable.sub_img1);
        final int type=searchResult.getType();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type){
                    case 1:
                        intent = new Intent(context, AddSCERT.class);
                        // Every case sends the same four extras: the result id as qus_id, isEdit
                        // true, edit_status 1, and the type that chose the activity.
                        intent.putExtra("qus_id",searchResult.getId());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("edit_status",1);
                        intent.putExtra("type",searchResult.getType());
                        break;
                    case 2:
                        intent = new Intent(context, AddPq.class);
                        intent.putExtra("qus_id",searchResult.getId());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("edit_status",1);
                        intent.putExtra("type",searchResult.getType());
                        break;
                    case 3:
                        intent = new Intent(context, AddQuestion.class);
                        intent.putExtra("qus_id",searchResult.getId());
                        intent.putExtra("isEdit",true);
                        intent.putExtra("edit_status",1);
                        intent.putExtra("type",searchResult.getType());
                        break;
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the held list, so any change to it must be followed by a
        // notify call.
        return search_results.size();
    }

    /**
     * Looks up the three row views once when a row is inflated, so binding does not search the
     * view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView subject;
        ImageView icon;
        TextView description;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            subject = itemView.findViewById(R.id.sub_name);
            icon = itemView.findViewById(R.id.icon);
            description = itemView.findViewById(R.id.description);
        }
    }

    /**
     * Appends to the held list and redraws every row, not just the new ones.
     */
    public void addMore(List<Search_Result> list) {
        search_results.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new list reference; later addMore calls append to this list.
     */
    public void setListData(ArrayList<Search_Result> table_data) {
        this.search_results=table_data;
        notifyDataSetChanged();
    }
}
