/*
 * Lists the exam's questions, drawing each one as LaTeX or as HTML text with an optional remote
 * image. A Timer started in the constructor counts elapsed seconds in the background. setListData
 * restarts that count and fills one ResultData_Model per question, and getResultData_models
 * returns them. cancelTimer must be called when the adapter is no longer used, or the Timer thread
 * keeps running.
 */
package com.alsavia.myadmin.Institute.PhysicalExam;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.ResultData_Model;
import com.alsavia.myadmin.Models.TExamQuestResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import katex.hourglass.in.mathlib.MathView;

public class PhysicalExamPageAdapter extends RecyclerView.Adapter<PhysicalExamPageAdapter.ViewHolder> {

    /**
     * Exam type codes written into every ResultData_Model: 7 when isPsc is set, otherwise 1.
     */
    public static int TYPE_TODAY_EXAM = 1, TYPE_PSC_EXAM = 7;
    private final ArrayList<ResultData_Model> resultData_models;
    private final Timer T;
    private final boolean isPsc;
    /**
     * Public counters that start at zero; this adapter only reads correct_ans, through
     * getCorrect_ans.
     */
    public int attend_no, correct_ans;
    private ArrayList<TExamQuestResult> TExamQuestResults;
    private final ArrayList<TExamQuestResult> filterList;
    /**
     * Elapsed seconds. It is incremented on the Timer's own thread and reset to zero by
     * setListData on the caller's thread.
     */
    private long r_time_taken;
    private final boolean isAll = true;
    private final String studentId;

    public PhysicalExamPageAdapter(ArrayList<TExamQuestResult> TExamQuestResults, String studentId, boolean isPsc) {
        this.TExamQuestResults = TExamQuestResults;
        filterList = new ArrayList<>();
        this.studentId = studentId;
        attend_no = 0;
        correct_ans = 0;
        r_time_taken = 0;
        resultData_models = new ArrayList<>();
        T = new Timer();
        // Starts after 1 ms and then repeats every 1000 ms, adding one second per tick.
        T.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                r_time_taken++;
            }
        }, 1, 1000);
        this.isPsc = isPsc;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.physical_exam_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhysicalExamPageAdapter.ViewHolder holder, int position) {
        holder.q_no.setText(String.valueOf(position + 1));

        // The item is read from the list most recently set, so the list must not shrink without a
        // redraw.
        TExamQuestResult tExamQuestResult = TExamQuestResults.get(position);

        // A formula_status of 1 renders the question and options as LaTeX in MathViews; any other
        // value renders them as HTML in plain TextViews.
        if (tExamQuestResult.getFormula_status() == 1) {
            holder.mathQuestion.setVisibility(View.VISIBLE);
            holder.question.setVisibility(View.GONE);
            holder.mathOption1.setVisibility(View.VISIBLE);
            holder.mathOption2.setVisibility(View.VISIBLE);
            holder.mathOption3.setVisibility(View.VISIBLE);
            holder.mathOption4.setVisibility(View.VISIBLE);

            holder.mathQuestion.setDisplayText(tExamQuestResult.getQuestion());
            holder.mathOption1.setDisplayText(tExamQuestResult.getOptions().getOption1());
            holder.mathOption2.setDisplayText(tExamQuestResult.getOptions().getOption2());
            holder.mathOption3.setDisplayText(tExamQuestResult.getOptions().getOption3());
            holder.mathOption4.setDisplayText(tExamQuestResult.getOptions().getOption4());
            // The plain option views stay visible in formula mode, so they are emptied to keep a
            // recycled holder from showing an earlier question's text.
            holder.option1.setText("");
            holder.option2.setText("");
            holder.option3.setText("");
            holder.option4.setText("");

        } else {
            holder.mathQuestion.setVisibility(View.GONE);
            holder.question.setVisibility(View.VISIBLE);
            holder.mathOption1.setVisibility(View.GONE);
            holder.mathOption2.setVisibility(View.GONE);
            holder.mathOption3.setVisibility(View.GONE);
            holder.mathOption4.setVisibility(View.GONE);

            // From API 24 the flag-taking fromHtml overload is required; older versions fall back
            // to the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.question.setText(Html.fromHtml(tExamQuestResult.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
                holder.option1.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption1(), Html.FROM_HTML_MODE_COMPACT));
                holder.option2.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption2(), Html.FROM_HTML_MODE_COMPACT));
                holder.option4.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption4(), Html.FROM_HTML_MODE_COMPACT));
                holder.option3.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption3(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.question.setText(Html.fromHtml(tExamQuestResult.getQuestion()));
                holder.option1.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption1()));
                holder.option2.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption2()));
                holder.option3.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption3()));
                holder.option4.setText(Html.fromHtml(tExamQuestResult.getOptions().getOption4()));

            }
        }

        // The image is loaded only when a non-empty name is present, with Picasso fetching it from
        // the question upload path; otherwise the view is hidden so a recycled holder shows no
        // stale picture.
        if (tExamQuestResult.getImage() != null && tExamQuestResult.getImage().length() > 0) {
            holder.qnImage.setVisibility(View.VISIBLE);
            Picasso.get().load("https://questions.example/my/uploads/question/" + tExamQuestResult.getImage()).into(holder.qnImage);
        } else
            holder.qnImage.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return TExamQuestResults.size();
    }

    /** Stops the time counter; PhysicalOMRPage calls this when it is destroyed. */
    public void cancelTimer() {
        // Timer.cancel ends the background thread, and a cancelled Timer can't be rescheduled, so
        // the seconds count stops for good.
        T.cancel();
    }

    /**
     * Redraws with the new list and resets the seconds count to zero. It then appends one model
     * per question in list order, each carrying the question's ids, texts, options and answer plus
     * the exam code, studentId and resultId. getOptions() must be non-null for every item.
     */
    public void setListData(ArrayList<TExamQuestResult> data, String resultId) {
        TExamQuestResults = data;
        notifyDataSetChanged();
        r_time_taken = 0;
        // For example, isPsc true gives 7 and false gives 1.
        int examType = isPsc ? TYPE_PSC_EXAM : TYPE_TODAY_EXAM;
        for (TExamQuestResult TExamQuestResult : data) {
            ResultData_Model temp = new ResultData_Model(TExamQuestResult.getQuestion_id(), TExamQuestResult.getSub_id(),
                    TExamQuestResult.getTop_parent(), 0L, 2, "null", null, examType, TExamQuestResult.getQ_type(),
                    studentId, resultId, TExamQuestResult.getQuestion(), TExamQuestResult.getDescription(),
                    TExamQuestResult.getOptions().getOption1(), TExamQuestResult.getOptions().getOption2(), TExamQuestResult.getOptions().getOption3(),
                    TExamQuestResult.getOptions().getOption4(), TExamQuestResult.getAnswer());
            resultData_models.add(temp);
        }
    }

    /**
     * Returns the adapter's own list, so a caller's changes show up here too.
     */
    public ArrayList<ResultData_Model> getResultData_models() {
        return resultData_models;
    }

    public int getCorrect_ans() {
        return correct_ans;
    }

    /**
     * Holds the view references, looked up once per inflated row so that binding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout option1Lyt, option4Lyt, option2Lyt, option3Lyt;
        TextView q_no, option1, option2, option4, option3, question, mathOpt4Overlay, mathOpt3Overlay, mathOpt2Overlay, mathOpt1Overlay;
        MathView mathQuestion, mathOption1, mathOption2, mathOption3, mathOption4;
        ImageView qnImage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            q_no = itemView.findViewById(R.id.q_no);
            question = itemView.findViewById(R.id.question);
            option1 = itemView.findViewById(R.id.option1);
            option2 = itemView.findViewById(R.id.option2);
            option3 = itemView.findViewById(R.id.option3);
            option4 = itemView.findViewById(R.id.option4);
            mathQuestion = itemView.findViewById(R.id.mathQuestion);
            qnImage = itemView.findViewById(R.id.qnImage);
            option1Lyt = itemView.findViewById(R.id.option1Lyt);
            option2Lyt = itemView.findViewById(R.id.option2Lyt);
            option3Lyt = itemView.findViewById(R.id.option3Lyt);
            option4Lyt = itemView.findViewById(R.id.option4Lyt);
            mathOption1 = itemView.findViewById(R.id.mathOption1);
            mathOption2 = itemView.findViewById(R.id.mathOption2);
            mathOption3 = itemView.findViewById(R.id.mathOption3);
            mathOption4 = itemView.findViewById(R.id.mathOption4);

            mathOpt4Overlay = itemView.findViewById(R.id.mathOpt4Overlay);
            mathOpt3Overlay = itemView.findViewById(R.id.mathOpt3Overlay);
            mathOpt2Overlay = itemView.findViewById(R.id.mathOpt2Overlay);
            mathOpt1Overlay = itemView.findViewById(R.id.mathOpt1Overlay);
        }
    }
}
