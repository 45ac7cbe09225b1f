/*
 * Shows the questions added to an exam as rows of question, answer and subject, each with an
 * optional delete button. A delete click tells the host through
 * DeleteClickInterface.onBeforeDelete, then asks ExamDetailsPresenter to delete that question for
 * exam_id with the isCutOff flag. When the reply arrives it calls onAfterDelete and, on success,
 * drops the row. The list object passed in is shared with the caller, and the load methods change
 * it in place or replace it.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.AddedExamResult;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class AddedQuestionsAdapter extends RecyclerView.Adapter<AddedQuestionsAdapter.ViewHolder> {
    /**
     * The rows shown; removals, appends and clears change this list object directly.
     */
    private ArrayList<AddedExamResult> addedExamResults;
    private Context context;
    ExamDetailsPresenter examDetailsPresenter = new ExamDetailsPresenter();
    int exam_id;
    /**
     * Passed unchanged with every deleteQuestion request.
     */
    boolean isCutOff;

    /**
     * When false, the delete button is hidden and no delete listener is set.
     */
    boolean deleteEnabled;

    public interface DeleteClickInterface{
        void onBeforeDelete();
        void onAfterDelete(boolean isSuccess);
    }

    DeleteClickInterface DI;

    int type;
    String sub_name;

    public AddedQuestionsAdapter(ArrayList<AddedExamResult> addedExamResults, Context context, int exam_id, boolean isCutOff, boolean deleteEnabled, DeleteClickInterface deleteClickInterface) {
        this.addedExamResults = addedExamResults;
        this.context = context;
        this.exam_id = exam_id;
        this.isCutOff = isCutOff;
        this.deleteEnabled = deleteEnabled;
        this.DI = deleteClickInterface;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.added_questions_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row object is captured here and used when the delete reply comes back, instead of
        // the bind-time position.
        AddedExamResult addedExamResult = addedExamResults.get(position);

        if(deleteEnabled){
            holder.delete.setVisibility(View.VISIBLE);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is told before the request so it can show progress; onAfterDelete
                    // follows on both success and failure.
                    DI.onBeforeDelete();
                    examDetailsPresenter.deleteQuestion(new ExamDetailsPresenter.DeleteQuestionInterface() {
                        @Override
                        public void onDeleteSuccess(DeleteStudentResponse response) {
                            DI.onAfterDelete(true);
                            // The row's current position is looked up when the reply arrives, since
                            // earlier deletes may have shifted it since bind time.
                            int currentPosition = addedExamResults.indexOf(addedExamResult);
                            if (currentPosition != -1) {
                                addedExamResults.remove(currentPosition);
                                notifyItemRemoved(currentPosition);
                                // Rebinds the rows after the removed one so the positions they
                                // show match the shorter list.
                                notifyItemRangeChanged(currentPosition, addedExamResults.size());
                            }
                        }

                        @Override
                        public void onDeleteFailure(String error) {
                            DI.onAfterDelete(false);
                        }
                    },addedExamResult.getQus_id(), exam_id, isCutOff);

                }
            });

        }else {
            holder.delete.setVisibility(View.GONE);
        }
        holder.question.setText(addedExamResult.getQuestion());
        holder.answer.setText(addedExamResult.getAnswer());
        holder.subject.setText(addedExamResult.getSubName());
    }

    @Override
    public int getItemCount() {
        return addedExamResults.size();
    }

    /**
     * Replaces the list reference, so later add and clear calls change the new list.
     */
    public void setListData(ArrayList<AddedExamResult> addedExamResults){
        this.addedExamResults = addedExamResults;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list; CutOff calls this once for each loaded page.
     */
    public void addListData(ArrayList<AddedExamResult> addedExamResults){
        this.addedExamResults.addAll(addedExamResults);
        notifyDataSetChanged();
    }
    /**
     * Empties the list in place, which also empties the caller's list when it is the same object.
     */
    public void clearListData(){
        this.addedExamResults.clear();
        notifyDataSetChanged();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question,answer,subject;
        ImageButton delete;

        public ViewHolder(View view) {
            super(view);
            question = view.findViewById(R.id.question);
            answer = view.findViewById(R.id.answer);
            subject = view.findViewById(R.id.subject);
            delete = view.findViewById(R.id.delete);
        }
    }

}
