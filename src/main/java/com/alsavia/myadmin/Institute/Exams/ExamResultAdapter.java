/*
 * Shows each candidate's result for one exam in a RecyclerView. onCreateViewHolder inflates
 * exam_result_item, and the ViewHolder looks up its text views and avatar once. onBindViewHolder
 * then copies the name, times, answer counts, rank, score and batch from the ExamResultResult at
 * that position. The adapter reads straight from the list it was handed: setListData swaps that
 * list, addListData appends into whichever list is current, and both redraw every row with
 * notifyDataSetChanged.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.ExamResultResult;
import com.alsavia.myadmin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExamResultAdapter extends RecyclerView.Adapter<ExamResultAdapter.ViewHolder>  {

    String sub_name;
    int type;
    /**
     * Backing list; no copy is made, so it is the same object the caller passed in, and
     * addListData grows the caller's list too.
     */
    private ArrayList<ExamResultResult> examResultResults;
    private Context context;

    public ExamResultAdapter(ArrayList<ExamResultResult> examResultResults, Context context) {
        this.examResultResults = examResultResults;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_result_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamResultResult examResultResult = examResultResults.get(position);
        holder.name.setText(examResultResult.getUserName());
        // Times are shown as a suffix to a label in the layout, e.g. an average of 4 becomes " :
        // 4m".
        holder.avgTime.setText(" : "+examResultResult.getAvg_time()+"m");
        holder.totalTime.setText(" : "+examResultResult.getTotalTime()+"m");
        holder.correct.setText(examResultResult.getCorrect());
        holder.wrong.setText(examResultResult.getWrong());
        holder.unanswered.setText(examResultResult.getUnanswered());
        holder.rank.setText(examResultResult.getRank());
        holder.score.setText(examResultResult.getScore());
        // TextUtils.isEmpty treats both null and "" as empty, so a missing batch shows "Batch:  "
        // instead of "Batch: null".
        holder.batch.setText("Batch: "+(TextUtils.isEmpty(examResultResult.getBatch())?" ":examResultResult.getBatch()));

            // Set on every bind so a recycled row never keeps another candidate's picture; every
            // row gets the same user drawable.
            holder.image.setImageResource(R.drawable.user);


    }

    @Override
    public int getItemCount() {
        return examResultResults.size();
    }

    public void setListData(ArrayList<ExamResultResult> examResultResults) {
        this.examResultResults = examResultResults;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<ExamResultResult> examResultResults) {
        // Appends rather than replaces, so paged results pile up; the current list must be
        // mutable, which holds for the ArrayList handed in.
        this.examResultResults.addAll(examResultResults);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView batch;
        TextView wrong;
        TextView correct;
        TextView unanswered;
        TextView rank;
        TextView score;
        TextView avgTime;
        TextView totalTime;
        CircleImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            batch = (TextView) itemView.findViewById(R.id.batch);
            wrong = (TextView) itemView.findViewById(R.id.wrong);
            correct = (TextView) itemView.findViewById(R.id.correct);
            unanswered = itemView.findViewById(R.id.unanswered);
            rank = (TextView) itemView.findViewById(R.id.rank);
            score = (TextView) itemView.findViewById(R.id.score);
            avgTime = (TextView) itemView.findViewById(R.id.avgTime);
            totalTime = (TextView) itemView.findViewById(R.id.totalTime);
            image = (CircleImageView) itemView.findViewById(R.id.image);
        }
    }
}
