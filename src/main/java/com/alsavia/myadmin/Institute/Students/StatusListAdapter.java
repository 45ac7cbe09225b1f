/*
 * Binds a student's status history, a list of StatusResult entries, to rows that show status, date
 * and time. StudentStatusList creates it with an empty list. After each load it replaces the data
 * with setListData, and before each new filter it empties it with clearData.
 */
package com.alsavia.myadmin.Institute.Students;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.StatusResult;
import com.alsavia.myadmin.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ViewHolder> {

    /**
     * Held by reference, not copied: setListData swaps in the caller's list, and clearData empties
     * whichever list is current.
     */
    private ArrayList<StatusResult> statusResults;
    private Context context;
    private int sub_id;


    public StatusListAdapter(ArrayList<StatusResult> listData, Context context) {
        this.statusResults = listData;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StatusResult listData = statusResults.get(position);
        // Only 0 shows Inactive. Every other status value, 2 included, is shown as Active.
        if (listData.getStatus() == 0) {
            holder.status.setText("Inactive");
            holder.status.setTextColor(Color.parseColor("#ce4355"));
            holder.status.setBackgroundColor(Color.parseColor("#ffebed"));
        } else {
            holder.status.setText("Active");
            holder.status.setTextColor(Color.parseColor("#3ab6ac"));
            holder.status.setBackgroundColor(Color.parseColor("#d9f6f4"));
        }
        String input_date = listData.getDate();
        // Parsing reads only the date prefix of the value and ignores what follows, so a value
        // with a time part still yields its day. For example, month 07 day 03 becomes 03 Jul
        // followed by the year. The month name follows the device's default locale, since no
        // Locale is passed.
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
        Date dt1 = null;
        try {
            dt1 = format1.parse(input_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatedDate = format2.format(dt1);
        holder.date.setText(formatedDate);

        // The same date field is read again, this time expecting a full date and time.
        String input_date2 = listData.getDate();
        // HH is the 24-hour field, so 14:05:09 shows as 14:05:09.
        SimpleDateFormat format11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // format11 needs the whole date-and-time pattern to parse, and format22 then keeps only
        // the clock part for the time column.
        SimpleDateFormat format22 = new SimpleDateFormat("HH:mm:ss");
        Date dt2 = null;
        try {
            dt2 = format11.parse(input_date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String formatedTime = format22.format(dt2);
        holder.time.setText(formatedTime);

    }

    @Override
    public int getItemCount() {
        return statusResults.size();
    }

    /**
     * Replaces the list reference rather than copying its entries, then redraws every row.
     */
    public void setListData(ArrayList<StatusResult> listData) {
        statusResults = listData;
        notifyDataSetChanged();
    }

    public void clearData() {
        // Clears the current list object itself, so a list that came in through setListData is
        // emptied for its owner too.
        statusResults.clear();
        notifyDataSetChanged();
    }


    /**
     * Looks up the three text views once per inflated row so that binding can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView time, date, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            date = itemView.findViewById(R.id.date);
            status = itemView.findViewById(R.id.status);

        }
    }


}
