/*
 * Binds institute exams to list rows and turns the server's date and time strings into display
 * text. For each row, onBindViewHolder colours it by whether every question has been added and
 * reformats the date. It then chooses between an expired label and the duration, builds one or two
 * start–end ranges through getTimeInterval, and sets a click handler that opens ExamDetails with
 * the prepared strings. isTimeExpired and isDateExpired decide the expired label. The list given
 * to the constructor is the one addListData appends to as ExamsList loads pages.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.ExamListResult;
import com.alsavia.myadmin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExamsListAdapter extends RecyclerView.Adapter<ExamsListAdapter.ViewHolder>  {

    String sub_name;
    int type;
    private ArrayList<ExamListResult> examListResults;
    private Context context;
    /**
     * Used to start ExamDetails for a result, so the reply reaches that activity's
     * onActivityResult; context supplies the resources, the Intent and the toasts.
     */
    Activity activity;


    public ExamsListAdapter(ArrayList<ExamListResult> examListResults, Context context, Activity activity) {
        this.examListResults = examListResults;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exam_list_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExamListResult examListResult = examListResults.get(position);
        // Green styling when the added question count equals the total, e.g. 20 of 20; anything
        // else, such as 15 of 20, gets the red styling. Both branches set all four views, which
        // matters because rows are recycled.
        if (examListResult.getTotal_qus().equals(examListResult.getAdded_qus())){
            holder.background.setBackgroundColor(Color.parseColor("#E7F8F6"));
            holder.totalQuest.setTextColor(context.getResources().getColor(R.color.green_type1));
            holder.addedQuest.setTextColor(context.getResources().getColor(R.color.green_type1));
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.green_type1));
        }
        else {
            holder.background.setBackgroundColor(Color.parseColor("#F8E7E7"));
            holder.totalQuest.setTextColor(context.getResources().getColor(R.color.red_type1));
            holder.addedQuest.setTextColor(context.getResources().getColor(R.color.red_type1));
            holder.line.setBackgroundColor(context.getResources().getColor(R.color.red_type1));
        }


        holder.totalQuest.setText(examListResult.getTotal_qus());
        holder.addedQuest.setText(examListResult.getAdded_qus());

        holder.examName.setText(examListResults.get(position).getName());



            String dateString = examListResult.getDate();
            // Server dates arrive as yyyy-MM-dd and are shown as dd MMM yyyy; if parsing fails the
            // date cell is left blank.
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat writeFormat = new SimpleDateFormat("dd MMM yyyy");
            Date date = null;
            try {
                date = readFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final String outputDateStr = date != null ? writeFormat.format(date) : "";
            holder.date.setText(outputDateStr);

            // An exam counts as expired only when both its end date-time (endtime2) and the
            // midnight of its exam date are past; a parse failure in either check counts as
            // expired.
            if (isTimeExpired(examListResult.getEndtime2()) && isDateExpired(examListResult.getDate())) {
                // The smaller size fits the expired label, and the larger one holds a short
                // minutes value.
                holder.duration.setTextSize(13f);
                holder.duration.setText(context.getResources().getString(R.string.expired));
                holder.duration.setTextColor(context.getResources().getColor(R.color.green_type1_trans));
            } else {
                holder.duration.setTextSize(18f);
                holder.duration.setText(examListResult.getDuration() + "m");
                holder.duration.setTextColor(context.getResources().getColor(R.color.green_type1));
            }
            // time2 is a bare HH:mm:ss value shown in 12-hour form, e.g. 14:30:00 becomes 02:30
            // PM; it is passed on as the start extra.
            String time = examListResult.getTime2();
            DateFormat readTime = new SimpleDateFormat("HH:mm:ss");
            DateFormat writeTime = new SimpleDateFormat("hh:mm a");
            Date date1 = null;
            try {
                date1 = readTime.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final String start = date1 != null ? writeTime.format(date1) : "";

            String timeInterval = getTimeInterval(examListResult.getTime(), examListResult.getEndtime());
            // Two ranges are built, one from time/endtime and one from time2/endtime2; the second
            // row is hidden when both read the same, so a schedule only shows twice when the
            // ranges differ.
            String timeInterval2 = getTimeInterval(examListResult.getTime2(), examListResult.getEndtime2());
        holder.timeInterval.setText(timeInterval);
        holder.timeInterval2.setText(timeInterval2);
        holder.timeInterval2.setVisibility(timeInterval.equals(timeInterval2)?View.GONE:View.VISIBLE);
        // endtime2 holds a full date-time, unlike time2, so it needs its own pattern; only the
        // clock part is kept for the end extra.
        DateFormat readEndFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat writeFormat1 = new SimpleDateFormat("hh:mm a");
        Date endDate = null;
        try {
            endDate = readEndFormat.parse(examListResult.getEndtime2());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String end = endDate != null ? writeFormat1.format(endDate) : "";
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Launched through the activity with request code 8, so ExamsList reloads when
                    // the details screen returns; the extras carry the strings already formatted
                    // above.
                    activity.startActivityForResult(new Intent(context, ExamDetails.class)
                            .putExtra("exam_id", examListResult.getId())
                            .putExtra("timeInterval", timeInterval)
                            .putExtra("timeInterval2", timeInterval2)
                            .putExtra("start", start)
                            .putExtra("end", end)
                            .putExtra("date", outputDateStr)
                            .putExtra("duration", examListResult.getDuration())
                            .putExtra("totalQuest", examListResult.getTotal_qus())
                            .putExtra("addedQuest", examListResult.getAdded_qus())
                            .putExtra("examName", examListResult.getName())
                            .putExtra("endTimeString", examListResult.getEndtime2())
                            , 8);

            }
        });
    }
    @Override
    public int getItemCount() {
        return examListResults.size();
    }

    public void setListData(ArrayList<ExamListResult> examListResults) {
        this.examListResults = examListResults;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<ExamListResult> examListResults) {
        this.examListResults.addAll(examListResults);
        notifyDataSetChanged();
    }

    /**
     * Formats a start clock time and an end date-time as "hh:mm a - hh:mm a", e.g. 09:00:00 and an
     * end of yyyy-MM-dd 10:30:00 give "09:00 AM - 10:30 AM". A null argument shows a toast and
     * returns " - ", and a part that fails to parse is left empty, so the separator is always
     * present.
     */
    private String getTimeInterval(String startTime, String endTime) {
        final String END_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        DateFormat readTime = new SimpleDateFormat("HH:mm:ss");
        DateFormat writeTime = new SimpleDateFormat("hh:mm a");
        String start = "", end = "";
        if (startTime != null && endTime != null) {

            Date date1 = null;
            try {
                date1 = readTime.parse(startTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(date1!=null)
                start = writeTime.format(date1);


            DateFormat readFormat = new SimpleDateFormat(END_DATE_FORMAT);
            DateFormat writeFormat1 = new SimpleDateFormat("hh:mm a");
            Date date = null;
            try {
                date = readFormat.parse(endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null)
                end = writeFormat1.format(date);

        } else Toast.makeText(context, "Please check the date and time is correct...", Toast.LENGTH_SHORT).show();

        return start + " - " + end;
    }
    /**
     * Parses a yyyy-MM-dd HH:mm:ss string and reports whether that instant is before now; a string
     * that fails to parse counts as expired.
     */
    public boolean isTimeExpired(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(dateStr);
            Date now = new Date();
            return date.before(now);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Parses only the day, which lands on that day's midnight, so this turns true as soon as the
     * exam day begins; like isTimeExpired it returns true when parsing fails.
     */
    public boolean isDateExpired(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(dateStr);
            Date now = new Date();
            return date.before(now);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView date, examName, totalQuest, duration, timeInterval, timeInterval2, addedQuest;
        ProgressBar progressbar_timer;
        LinearLayout background;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            examName = itemView.findViewById(R.id.examName);
            totalQuest = itemView.findViewById(R.id.totalQuest);
            duration = itemView.findViewById(R.id.duration);
            background = itemView.findViewById(R.id.background);
            progressbar_timer = itemView.findViewById(R.id.progressbar_timer);
            addedQuest = itemView.findViewById(R.id.addedQuest);
            timeInterval = itemView.findViewById(R.id.timeInterval);
            timeInterval2 = itemView.findViewById(R.id.timeInterval2);
            line = itemView.findViewById(R.id.line);
        }
    }
}
