/*
 * Shows students as list rows with name, formatted student id and score breakdown, and forwards
 * scan taps to a ScanListener. A student whose attend status is 1 gets the marks block and a
 * rescan button, and any other student gets only a scan button. The adapter holds the list it is
 * given by reference. setListData swaps in a new list and addListData appends to the current one,
 * and both redraw the whole list.
 */
package com.alsavia.myadmin.Institute.PhysicalExam.Students;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppUtils.CommonUtils;
import com.alsavia.myadmin.Models.StudentModel;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.ViewHolder> {

    /**
     * Held by reference, so addListData grows the very list the caller passed to the constructor
     * or to setListData.
     */
    private ArrayList<StudentModel> studentModels;
    private final Context context;
    /**
     * Receives the student id from both the scan and the rescan buttons.
     */
    private ScanListener listener;

    public StudentsAdapter(ArrayList<StudentModel> studentModels, Context context, ScanListener listener) {
        this.studentModels = studentModels;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.student_item, parent, false);
        return new StudentsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click listeners below capture this model, so a tap reports the id of the student
        // bound to the row at that moment.
        StudentModel studentModel=studentModels.get(position);
        holder.name.setText(studentModel.getName());
        holder.studentId.setText(CommonUtils.getDisplayStudentId(studentModel.getStudentId()));
        holder.totalMark.setText(studentModel.getScore());
        holder.correct.setText(studentModel.getCorrect());
        holder.wrong.setText(studentModel.getWrong());
        holder.skipped.setText(studentModel.getSkipped());
        // Both branches set all three visibilities and both listeners are set again on every bind.
        // Rows are recycled, so a row reused from an attended student must not keep its marks or
        // its rescan button.
        if (studentModel.getAttendStatus()==1){
            holder.marksLyt.setVisibility(View.VISIBLE);
            holder.scan.setVisibility(View.GONE);
            holder.rescan.setVisibility(View.VISIBLE);
        }else {
            holder.marksLyt.setVisibility(View.GONE);
            holder.scan.setVisibility(View.VISIBLE);
            holder.rescan.setVisibility(View.GONE);
        }

        // Scan and rescan call the same listener method with the same id, so the receiver can't
        // tell a first scan from a rescan.
        holder.scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickScan(studentModel.getStudentId());
            }
        });
        holder.rescan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickScan(studentModel.getStudentId());
            }
        });
    }

    public interface ScanListener {
        void onClickScan(String id);
    }


    @Override
    public int getItemCount() {
        return studentModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView date,name,totalMark,correct,wrong,skipped,scan,rescan,studentId;
        LinearLayout marksLyt;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date=itemView.findViewById(R.id.date);
            name=itemView.findViewById(R.id.name);
            totalMark=itemView.findViewById(R.id.totalMark);
            correct=itemView.findViewById(R.id.correct);
            wrong=itemView.findViewById(R.id.wrong);
            skipped=itemView.findViewById(R.id.skipped);
            scan=itemView.findViewById(R.id.scan);
            rescan=itemView.findViewById(R.id.rescan);
            marksLyt=itemView.findViewById(R.id.marksLyt);
            studentId=itemView.findViewById(R.id.studentId);
        }
    }

    /**
     * Replaces the reference, so later addListData calls append into this new list.
     */
    public void setListData(ArrayList<StudentModel> studentModels){
        this.studentModels=studentModels;
        notifyDataSetChanged();
    }
    /**
     * Appends with no duplicate check, so loading the same page twice shows its rows twice.
     */
    public void addListData(ArrayList<StudentModel> studentModels){
        this.studentModels.addAll(studentModels);
        notifyDataSetChanged();
    }
}
