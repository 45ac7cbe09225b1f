/*
 * Shows search results as numbered question and answer rows, using the same row layout as
 * ViewQuestAdapter, and opens the edit screen for a tapped result. Unlike ViewQuestAdapter, it
 * chooses the editor per result from that result's own type (1 AddSCERT, 2 AddPq, 3 AddQuestion),
 * so one list can mix types. It sets the text as plain strings without HTML parsing.
 */
package com.alsavia.myadmin.Home.ViewQuestions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Models.Search_Result;
import com.alsavia.myadmin.R;

import java.util.List;

public class ViewSearchAdapter extends RecyclerView.Adapter<ViewSearchAdapter.ViewHolder> {
    /**
     * The list passed in is kept by reference, and addListData appends into it.
     */
    List<Search_Result> search_results;
    Context context;
    /**
     * This one field is shared by all rows and overwritten on each tap.
     */
    Intent intent;

    public ViewSearchAdapter(List<Search_Result> search_results, Context context) {
        this.context=context;
        this.search_results=search_results;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_question_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Search_Result searchResult= search_results.get(position);
        // Position 0 shows "1. ", and numbering follows the list order rather than any id.
        holder.question_no.setText(String.valueOf(position+1)+". ");
        holder.question.setText(searchResult.getQuestion());
        holder.answer.setText(searchResult.getAnswer());
        // The type is read at bind time and captured, so a click uses the type of the result
        // currently shown in that row.
        final int type=searchResult.getType();

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each case sends qus_id, isEdit true, edit_status 1 and the result's own type,
                // the same extras the list screen's adapter sends for editing.
                switch(type) {
                    case 1:
                        intent = new Intent(context, AddSCERT.class);
                        intent.putExtra("qus_id", searchResult.getId());
                        intent.putExtra("isEdit", true);
                        intent.putExtra("edit_status", 1);
                        intent.putExtra("type", searchResult.getType());
                        break;

                    case 2:
                        intent = new Intent(context, AddPq.class);
                        intent.putExtra("qus_id", searchResult.getId());
                        intent.putExtra("isEdit", true);
                        intent.putExtra("edit_status", 1);
                        intent.putExtra("type", searchResult.getType());
                        break;

                    case 3:
                        intent = new Intent(context, AddQuestion.class);
                        intent.putExtra("qus_id", searchResult.getId());
                        intent.putExtra("isEdit", true);
                        intent.putExtra("edit_status", 1);
                        intent.putExtra("type", searchResult.getType());
                        break;
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return search_results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question_no,question,answer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            question_no = itemView.findViewById(R.id.question_no);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }

    public void addListData(List<Search_Result> search_results) {
        this.search_results.addAll(search_results);
        // All rows are refreshed after appending, with no item-level change events.
        notifyDataSetChanged();
    }
}
