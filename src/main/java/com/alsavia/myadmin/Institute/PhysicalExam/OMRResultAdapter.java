/*
 * Lists a scanned OMR sheet as 100 fixed rows, each showing a question number and how that
 * question was marked. The answer grid and question count come in through the constructor or
 * resetData. onClickResultFilter chooses which kind of mark stays visible, and each change redraws
 * every row.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Institute.PhysicalExam.OMR.OMRSheetConstants;
import com.alsavia.myadmin.R;

public class OMRResultAdapter extends RecyclerView.Adapter<OMRResultAdapter.ViewHolder> {

    private final Context context;
    /**
     * One row per question, with the bubble states of options A to D at indexes 0 to 3.
     */
    private byte[][] studentAnswers;
    int questionCount;
    /**
     * 1 shows every mark. 2 keeps only single answers (green), 3 only "Invalid" (red) and 4 only
     * "Skipped" (grey); the other kinds turn transparent.
     */
    private int filterType;

    public OMRResultAdapter(Context context, byte[][] studentAnswers, int questionCount) {
        this.context = context;
        this.studentAnswers = studentAnswers;
        this.questionCount = questionCount;
        filterType = 1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.omr_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.qnNumberTV.setText(String.valueOf(position + 1));
        // Rows at positions 75 and above (questions 76 to 100) hide their end border.
        holder.endBorder.setVisibility(position > 74 ? View.GONE : View.VISIBLE);

        // Rows at or past questionCount are left blank. studentAnswers must have at least
        // questionCount rows, each with at least four entries.
        if (position < questionCount) {
            // Counts fully filled bubbles. For example, {FULL, FULL, other, other} gives c = 2, so
            // the row is shown as "Invalid".
            int c = 0;
            for (int i = 0; i < 4; i++) {
                if (studentAnswers[position][i] == OMRSheetConstants.CIRCLE_FILLED_FULL) {
                    c++;
                }
            }

            if (c > 1) {
                holder.selectedOptionTV.setText("Invalid");
                // Invalid rows stay visible only for filters 1 and 3.
                holder.selectedOptionTV.setTextColor((filterType == 1 || filterType == 3) ? context.getResources().getColor(R.color.red) : context.getResources().getColor(R.color.transparent));
                holder.selectedOptionTV.setBackgroundResource((filterType == 1 || filterType == 3) ? R.drawable.round_corner_red_small_border : R.color.transparent);
            } else {
                // The "Skipped" style is applied first; it remains only when no bubble is full,
                // because exactly one full bubble overwrites it in the loop below.
                holder.selectedOptionTV.setTextColor((filterType == 1 || filterType == 4) ? context.getResources().getColor(R.color.grey4) : context.getResources().getColor(R.color.transparent));
                holder.selectedOptionTV.setBackgroundResource((filterType == 1 || filterType == 4) ? R.drawable.round_corner_grey_small_border : R.color.transparent);
                holder.selectedOptionTV.setText("Skipped");
                for (int i = 0; i < 4; i++) {
                    if (studentAnswers[position][i] == OMRSheetConstants.CIRCLE_FILLED_FULL) {
                        // The option index maps to its letter, 0 to A through 3 to D, and every
                        // answered option shares the same green style.
                        switch (i) {
                            case 0:
                                holder.selectedOptionTV.setText("A");
                                holder.selectedOptionTV.setBackgroundResource((filterType == 1 || filterType == 2) ? R.drawable.round_corner_green_small_border : R.color.transparent);
                                holder.selectedOptionTV.setTextColor((filterType == 1 || filterType == 2) ? context.getResources().getColor(R.color.green2) : context.getResources().getColor(R.color.transparent));
                                break;
                            case 1:
                                holder.selectedOptionTV.setText("B");
                                holder.selectedOptionTV.setBackgroundResource((filterType == 1 || filterType == 2) ? R.drawable.round_corner_green_small_border : R.color.transparent);
                                holder.selectedOptionTV.setTextColor((filterType == 1 || filterType == 2) ? context.getResources().getColor(R.color.green2) : context.getResources().getColor(R.color.transparent));
                                break;
                            case 2:
                                holder.selectedOptionTV.setText("C");
                                holder.selectedOptionTV.setBackgroundResource((filterType == 1 || filterType == 2) ? R.drawable.round_corner_green_small_border : R.color.transparent);
                                holder.selectedOptionTV.setTextColor((filterType == 1 || filterType == 2) ? context.getResources().getColor(R.color.green2) : context.getResources().getColor(R.color.transparent));
                                break;
                            case 3:
                                holder.selectedOptionTV.setText("D");
                                holder.selectedOptionTV.setBackgroundResource((filterType == 1 || filterType == 2) ? R.drawable.round_corner_green_small_border : R.color.transparent);
                                holder.selectedOptionTV.setTextColor((filterType == 1 || filterType == 2) ? context.getResources().getColor(R.color.green2) : context.getResources().getColor(R.color.transparent));
                                break;
                        }
                    }

                }
            }
        } else {
            // Recycled holders keep their last content, so blank rows must clear both the text and
            // the background.
            holder.selectedOptionTV.setText("");
            holder.selectedOptionTV.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Replaces the grid and count together and redraws all rows, so the two must describe the same
     * sheet.
     */
    public void resetData(byte[][] studentAnswers, int questionCount) {
        this.studentAnswers = studentAnswers;
        this.questionCount = questionCount;
        notifyDataSetChanged();
    }

    /**
     * The filter is read in every bind, so redrawing all rows applies it at once.
     */
    public void onClickResultFilter(int filterType) {
        this.filterType = filterType;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The row count stays at 100 whatever questionCount is, matching the 100 slots on the
        // sheet; the extra rows show blank.
        return 100;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView qnNumberTV, selectedOptionTV;
        View endBorder;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            qnNumberTV = itemView.findViewById(R.id.qnNumberTV);
            selectedOptionTV = itemView.findViewById(R.id.selectedOptionTV);
            endBorder = itemView.findViewById(R.id.endBorder);
        }
    }
}
