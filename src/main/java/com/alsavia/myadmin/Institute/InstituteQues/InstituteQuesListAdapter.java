/*
 * Binds institute questions to the rows of a RecyclerView, one row per item of the list it holds.
 * The list given to the constructor is kept and changed in place: addListData appends a page and
 * removeListData empties it, and each is followed by a full redraw. Tapping a row opens
 * InstituteQuesDetails for that question with request code 5 on the hosting activity, so the
 * result comes back to that activity's onActivityResult.
 */
package com.alsavia.myadmin.Institute.InstituteQues;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.InstituteQuesResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class InstituteQuesListAdapter extends RecyclerView.Adapter<InstituteQuesListAdapter.ViewHolder> {

    private Activity context;
    /**
     * This is the constructor's list itself, not a copy. InstituteQuesList passes a fresh empty
     * ArrayList, and every later page is added to it here.
     */
    private ArrayList<InstituteQuesResult> instituteQuesResults;

    public InstituteQuesListAdapter(Activity context, ArrayList<InstituteQuesResult> instituteQuesResults) {
        this.context = context;
        this.instituteQuesResults = instituteQuesResults;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.institute_ques_list_item, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The number shown is the 1-based position in the loaded list, not a server id, so the
        // third row shows 3.
        holder.count.setText(String.valueOf(position + 1));
        holder.code.setText(String.valueOf(" " + instituteQuesResults.get(position).getCode()));
        holder.question.setText(String.valueOf(instituteQuesResults.get(position).getQuestion()));
        holder.option1.setText(instituteQuesResults.get(position).getOption1());
        holder.subject.setText(String.valueOf(" "+instituteQuesResults.get(position).getSub_name()));
        holder.option2.setText(String.valueOf(instituteQuesResults.get(position).getOption2()));
        holder.option3.setText(String.valueOf(instituteQuesResults.get(position).getOption3()));
        holder.answer.setText(String.valueOf(instituteQuesResults.get(position).getAnswer()));
        holder.type.setText(" "+getQuesType(instituteQuesResults.get(position).getType()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started on the activity so that result code 5 reaches InstituteQuesList, which
                // relaunches itself when the details screen closes.
                context.startActivityForResult(new Intent(context, InstituteQuesDetails.class)
                        .putExtra("ques_id", instituteQuesResults.get(position).getId()), 5);
            }
        });
    }

    public void addListData(ArrayList<InstituteQuesResult> instituteQuesResults) {
        this.instituteQuesResults.addAll(instituteQuesResults);
        // notifyDataSetChanged redraws every row, including the position numbers, after a page is
        // appended.
        notifyDataSetChanged();
    }

    public void removeListData() {
        // Clearing in place keeps the list that the adapter holds, so later addListData calls fill
        // the same list.
        this.instituteQuesResults.clear();
        Log.e("TAG", "removeListData: ");
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return instituteQuesResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question, count,   type, subject, code,option1,option2,option3,answer;
        ImageButton menu;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            question = (TextView) itemView.findViewById(R.id.question);
            count = (TextView) itemView.findViewById(R.id.count);
            type = (TextView) itemView.findViewById(R.id.type);
            subject = (TextView) itemView.findViewById(R.id.subject);
            code = (TextView) itemView.findViewById(R.id.code);
            option1 = (TextView) itemView.findViewById(R.id.option1);
            option2 = (TextView) itemView.findViewById(R.id.option2);
            option3 = (TextView) itemView.findViewById(R.id.option3);
            answer = (TextView) itemView.findViewById(R.id.answer);
            menu = (ImageButton) itemView.findViewById(R.id.menu);
        }
    }


    /**
     * Uses the same type-to-label table as InstituteQuesDetails.getQuesType: 1 to 4 map to labels,
     * and any other value gives an empty string.
     */
    String getQuesType(int type) {
        if (type==1){
            return "Previous Question";
        } else if(type==2){
            return "Rank File";
        }else if(type==3){
            return "Text Book Question";
        }else if(type==4){
            return "Study material";
        }else {
            return "";
        }
    }
}
