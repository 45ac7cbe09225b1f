/*
 * Shows a list of questions as numbered rows with question and answer text rendered from HTML, and
 * opens an editor for the tapped question. The int type given at construction picks the editor: 1
 * opens AddSCERT, 2 opens AddPq and 3 opens AddQuestion, each asked to edit that row's id.
 * ViewQuestions creates it with an empty list and then appends each fetched page through
 * addListData, so row numbers keep counting across pages.
 */
package com.alsavia.myadmin.Home.ViewQuestions;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Models.ViewQuestionsResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class ViewQuestAdapter extends RecyclerView.Adapter<ViewQuestAdapter.ViewHolder> {
    /**
     * This is the live list behind the rows. setListData swaps in the caller's own list, and
     * addListData appends into whichever list is held, so the adapter shares that list with its
     * callers.
     */
    private ArrayList<ViewQuestionsResult> viewQuestionsResultsMain;
    private Context context;
    /**
     * It stays fixed for the adapter's lifetime, decides which editor a tap opens and is passed on
     * as the "type" extra.
     */
    private int type;
    private Intent intent;
    public ViewQuestAdapter(ArrayList<ViewQuestionsResult> viewQuestionsResults, Context context, int type) {
        this.viewQuestionsResultsMain = viewQuestionsResults;
        this.context = context;
        this.type = type;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question_no, question, answer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            question_no = itemView.findViewById(R.id.question_no);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_question_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ViewQuestionsResult viewQuestionsResult = viewQuestionsResultsMain.get(position);
        // Numbers come from the adapter position, not from the data: position 0 shows "1. ", and
        // the first item of a second 20-item page shows "21. ".
        holder.question_no.setText(String.valueOf(position + 1) + ". ");
        // The overload that takes FROM_HTML_MODE_COMPACT exists only from API 24 (N), so older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.question.setText(Html.fromHtml(viewQuestionsResult.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        else holder.question.setText(Html.fromHtml(viewQuestionsResult.getQuestion()));
        // The "A. " prefix is joined before parsing, so it is rendered as part of the HTML text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            holder.answer.setText(Html.fromHtml("A. " + viewQuestionsResult.getAnswer(), Html.FROM_HTML_MODE_COMPACT));
        else holder.answer.setText(Html.fromHtml("A. " + viewQuestionsResult.getAnswer()));
        // The listener captures this row's result, and a recycled holder gets a new listener for
        // its new item on each bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "onClick: id: "+viewQuestionsResult.getId());
                // Any type other than 1, 2 or 3 starts nothing. Each case sends qus_id, the type,
                // isEdit true and edit_status 1.
                switch (type) {
                    case 1:
                        intent = new Intent(context, AddSCERT.class);
                        intent.putExtra("qus_id", viewQuestionsResult.getId());
                        intent.putExtra("type", type);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("edit_status", 1);
                        context.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(context, AddPq.class);
                        intent.putExtra("qus_id", viewQuestionsResult.getId());
                        intent.putExtra("type", type);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("edit_status", 1);
                        context.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, AddQuestion.class);
                        intent.putExtra("qus_id", viewQuestionsResult.getId());
                        intent.putExtra("type", type);
                        intent.putExtra("isEdit", true);
                        intent.putExtra("edit_status", 1);
                        context.startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return viewQuestionsResultsMain.size();
    }

    public void setListData(ArrayList<ViewQuestionsResult> viewQuestionsResults) {
        this.viewQuestionsResultsMain = viewQuestionsResults;
        // This is a full refresh, and no item-level change events are sent.
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<ViewQuestionsResult> viewQuestionsResult) {
        this.viewQuestionsResultsMain.addAll(viewQuestionsResult);
        notifyDataSetChanged();
    }
}
