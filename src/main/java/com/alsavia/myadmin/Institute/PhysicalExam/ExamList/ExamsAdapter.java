/*
 * Binds exam rows for the exam list and opens the students screen for a tapped exam. The adapter
 * keeps the list it is handed: setListData replaces that reference, addListData appends to
 * whichever list is currently held, and both redraw every row. Each bind reformats the exam's
 * yyyy-MM-dd date for display and copies the exam's fields into the Intent that starts
 * StudentsList.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.ExamList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Institute.PhysicalExam.Students.StudentsList;
import com.alsavia.myadmin.Models.ExamModel;
import com.alsavia.myadmin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExamsAdapter extends RecyclerView.Adapter<ExamsAdapter.ViewHolder> {
    /**
     * Held by reference, so addListData changes the very list last passed to the constructor or to
     * setListData.
     */
    private ArrayList<ExamModel> exam_models;
    private Context context;
    private int exam_type;

    public ExamsAdapter(ArrayList<ExamModel> exam_models,Context context, int exam_type) {
        this.exam_models=exam_models;
        this.context=context;
        this.exam_type=exam_type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_history_details_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Rows are recycled, so the text and the click listener are set again on every bind.
        final ExamModel model = exam_models.get(position);
        holder.examName.setText(model.getExam_name());

        holder.totalQuest.setText(model.getTotalQuest());
        holder.totalMark.setText(model.getTotalMark());
        String inputDateStr = model.getDate();
        // New formatters are built on each bind; both use the device's default time zone, so the
        // parsed day prints back unchanged.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // When formatting, SimpleDateFormat shortens the year only for exactly two letters, so yyy
        // still prints the full year.
        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyy");
        Date date1 = null;
        try {
            // Text that does not begin with a yyyy-MM-dd date throws ParseException. The exception
            // is logged and date1 stays null for the fallback below.
            date1 = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Fall back to the raw value when the date can't be parsed
        String outputDateStr = date1 != null ? outputFormat.format(date1) : inputDateStr;
        holder.date.setText(outputDateStr);

        // The tap starts StudentsList from the adapter's Context, which ExamList passes as itself,
        // so no new-task flag is needed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                Intent intent=new Intent(context, StudentsList.class);
                // These keys must match the ones StudentsList reads; each value is taken from the
                // model as returned.
                intent.putExtra("neetType",model.getNeetType());
                intent.putExtra("exam_id",model.getExamId());
                intent.putExtra("examName",model.getExam_name());
                intent.putExtra("type",model.getType());
                intent.putExtra("question_type",model.getQuestionType());
                intent.putExtra("totalQuest",model.getTotalQuest());
                intent.putExtra("totalMark",model.getTotalMark());
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return exam_models.size();
    }

    /**
     * Replaces the held list reference, so later addListData calls append to this new list.
     */
    public void setListData(ArrayList<ExamModel> exam_model) {
        this.exam_models=exam_model;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current list and redraws every row, not just the added range.
     */
    public void addListData(ArrayList<ExamModel> exam_model) {
        this.exam_models.addAll(exam_model);
        notifyDataSetChanged();
    }
    /**
     * Looks up the row's views once per inflated row so that binds can skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout background;
        TextView date, examName, totalQuest,totalMark;
        public ViewHolder(View itemView) {
            super(itemView);
            date= itemView.findViewById(R.id.date);
            examName= itemView.findViewById(R.id.examName);
            totalQuest= itemView.findViewById(R.id.totalQuest);
            totalMark= itemView.findViewById(R.id.totalMark);
            background= itemView.findViewById(R.id.background);
        }
    }

}
