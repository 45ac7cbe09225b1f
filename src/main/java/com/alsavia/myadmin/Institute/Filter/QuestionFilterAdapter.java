/*
 * Lists subject entries built from filter results and, on a tap, sends the subject name and id
 * back as the hosting activity's result before closing it. Each row shows getSub_name, and its
 * click handler builds the result intent from that same item. The adapter reads from whatever list
 * it currently holds. The three list methods either replace that reference or add to the existing
 * list, and each one redraws every row afterwards.
 */
package com.alsavia.myadmin.Institute.Filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.QuestFilterResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class QuestionFilterAdapter extends RecyclerView.Adapter<QuestionFilterAdapter.ViewHolder> {

    private Context context;
    private ArrayList<QuestFilterResult> questFilterResultsMain;
    String sub_name;
    Activity activity;
    int type;

    public QuestionFilterAdapter(ArrayList<QuestFilterResult> questFilterResultsMain, Context context,
                               int type,Activity activity) {
        this.questFilterResultsMain = questFilterResultsMain;
        this.context = context;
        this.type=type;
        this.activity=activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_filter_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The item is taken at bind time and captured by the click handler below. Re-binding after
        // a data change attaches a fresh handler for whatever item is now at this position.
        final QuestFilterResult questFilterResult= questFilterResultsMain.get(position);

        holder.name.setText(questFilterResult.getSub_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the subject name under "value" and its id under "id". finish
                // then returns them to the caller with RESULT_OK.
                Intent intent=new Intent();
                intent.putExtra("value",questFilterResult.getSub_name());
                intent.putExtra("id",questFilterResult.getSub_id());
                activity.setResult(Activity.RESULT_OK,intent);
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return questFilterResultsMain.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
        }
    }

    public void setListData(ArrayList<QuestFilterResult> questFilterResultsMain) {
        this.questFilterResultsMain = questFilterResultsMain;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<QuestFilterResult> questFilterResultsMain) {
        // Appends into the held list. When this is the constructor's list, the caller's object
        // changes as well.
        this.questFilterResultsMain.addAll(questFilterResultsMain);
        notifyDataSetChanged();
    }

    public void updateListData(ArrayList<QuestFilterResult> questFilterResultsMain) {
        // Empties the current list object first and then takes the new reference. Anyone still
        // holding the old list finds it empty.
        this.questFilterResultsMain.clear();
        this.questFilterResultsMain = questFilterResultsMain;
        Log.e("TAG", "updateListData: !!!!" );
        notifyDataSetChanged();
    }

}
