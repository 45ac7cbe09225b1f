/*
 * Shows the rows of one question type or search, and keeps the exam's picks, which outlive those
 * rows. The activity clears or appends the row list, while map and count hold every pick made
 * since the adapter was created. Tapping a row toggles its pick within the limit given by setLimit
 * and reports the new total through ClickQuestionInterface. getSelectedList hands the picks to the
 * submit step.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.QuestionListResult;
import com.alsavia.myadmin.Models.SelectedQuestions;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddExamQuestionsAdapter extends RecyclerView.Adapter<AddExamQuestionsAdapter.ViewHolder> {

    /**
     * Rows now shown. Clearing them does not touch map, so picks on rows no longer shown are kept.
     */
    private ArrayList<QuestionListResult> questionListResults;
    private Context context;
    int exam_id;
    /**
     * count is the number of selections across every type. clearListData does not reset it. type
     * is set by addListData and clearListData.
     */
    int count = 0, index = 0, type;
    String sub_name;
    /**
     * Keys are the question's id and type. For example, question 4 of type 2 gives "4_2".
     */
    HashMap<String, SelectedQuestions> map = new HashMap<>();
    SelectedQuestions selectedQuestion;

    /**
     * Gets the new total after each change and the limit warning. AddExamQuestions passes itself.
     */
    ClickQuestionInterface CI;
    /**
     * Most picks allowed. It is 0 until setLimit is called, so until then every tap on an unpicked
     * row reports the limit.
     */
    int limit;


    public AddExamQuestionsAdapter(ArrayList<QuestionListResult> questionListResults, Context context, int exam_id, ClickQuestionInterface CI) {
        this.questionListResults = questionListResults;
        this.context = context;
        this.exam_id = exam_id;
        this.CI = CI;

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final int currentPos = position;
        final QuestionListResult questionListResult = questionListResults.get(position);

        holder.question.setText(questionListResult.getQuestion());
        holder.answer.setText(questionListResult.getAnswer());
        holder.subject.setText(questionListResult.getSubject());

        // Selection key: the question's id and type, the same in every list that shows it
        String key = questionListResult.getId() + "_" + questionListResult.getType();
        if (map.containsKey(key)) {
            questionListResult.setCheck_status(1);
        }

        // This object is what map stores when the row is picked, holding the exam, question id and
        // question type.
        SelectedQuestions selectedQuestion = new SelectedQuestions(exam_id, questionListResult.getId(), questionListResult.getType());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with limit 10 and count 10, tapping a picked row drops count to 9 and
                // removes its key. Tapping an unpicked row only calls onLimitExceeded.
                if (count < getLimit()) {
                    Log.e("TAG", "k onClick: id: " + questionListResult.getId() + "  " + questionListResult.getQuestion());
                    if (questionListResult.getCheck_status() == 0) {
                        questionListResult.setCheck_status(1);
                        count = count + 1;

                        map.put(key, selectedQuestion);

                        Log.e("TAG", "onBindViewHolder: added key: " + key);

                        // false tells the activity a pick was added, so the shown type's counter
                        // goes up.
                        CI.onClickQuestion(count, false);

                    } else if (questionListResult.getCheck_status() == 1) {
                        questionListResult.setCheck_status(0);
                        count = count - 1;

                        map.remove(key);
                        Log.e("TAG", "onBindViewHolder: remove: " + key);
                        // true tells the activity a pick was removed, so the shown type's counter
                        // goes down.
                        CI.onClickQuestion(count, true);

                    }

                } else {
                    if (questionListResult.getCheck_status() == 1) {
                        count = count - 1;
                        questionListResult.setCheck_status(0);
                        map.remove(key);
                        Log.e("TAG", "onBindViewHolder: remove key: " + key);
                        CI.onClickQuestion(count, true);

                    } else {
                        CI.onLimitExceeded();
                    }
                }

                // Rebinding redraws the tick from the new check status; the position is the one
                // captured when the row was bound.
                notifyItemChanged(currentPos);

            }
        });

        if (questionListResult.getCheck_status() == 0) {
            holder.tick.setImageResource(R.drawable.select_tick_36);
        } else if (questionListResult.getCheck_status() == 1) {
            holder.tick.setImageResource(R.drawable.section_tick_active_36);
        }


    }


    public ArrayList<SelectedQuestions> getSelectedList() {
        // Copies map's values into a new list. HashMap keeps no set order, so the picks do not
        // come back in the order tapped.
        ArrayList<SelectedQuestions> entrySet = new ArrayList<>(map.values());

        return entrySet;

    }

    @Override
    public int getItemCount() {
        return questionListResults.size();
    }

    public void setListData(ArrayList<QuestionListResult> list) {
        // Later addListData and clearListData act on this new list.
        this.questionListResults = list;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<QuestionListResult> list, int exam_type) {
        this.type = exam_type;
        questionListResults.addAll(list);

        notifyDataSetChanged();
    }

    public void clearListData(int exam_type) {
        this.type = exam_type;
        questionListResults.clear();
        notifyDataSetChanged();
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    public interface ClickQuestionInterface {
        void onClickQuestion(int size, boolean limit);

        void onLimitExceeded();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView question, answer, subject;
        ImageButton tick;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            subject = itemView.findViewById(R.id.subject);
            tick = itemView.findViewById(R.id.tick);
        }
    }


}
