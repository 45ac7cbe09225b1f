/*
 * Binds a list of payment records to recycled row views. Each bind shows the record's text fields
 * and logo, parses the total and paid strings into a due amount that picks either a paid state or
 * a pay state, and reformats the expiry date. Rows come from one item layout, and the holder
 * caches their views. The adapter keeps the list passed in by reference, so the set, add and
 * remove methods replace or change that same list and then redraw every row.
 */
package com.alsavia.myadmin.Sinan;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.PaymentResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Lists payment rows; each shows the amount due or paid, and a pay button that reports the row's
 * name, image and institute id to the caller.
 */
public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    private ArrayList<PaymentResult> paymentResults;
    private Activity context;
    private int sub_id;
    /**
     * Called only from the pay button of a row that still has a nonzero due amount; paid rows
     * never call it.
     */
    onPayNowClick clickListener;

    public DashboardAdapter(ArrayList<PaymentResult> paymentResults, Activity context, onPayNowClick click) {
        this.paymentResults = paymentResults;
        this.context = context;
        clickListener = click;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_payments_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final PaymentResult paymentResult = paymentResults.get(position);

        holder.name.setText(paymentResult.getName());
        holder.location.setText(paymentResult.getAddress());
        // The invoice amount is shown as the raw total string, even when the digit check below
        // fails and the total counts as zero.
        holder.invoiceAmount.setText(paymentResult.getTotal());
        holder.totalStudents.setText(String.valueOf(paymentResult.getTotalCount()));

        Picasso.get().load("https://app.example/my/uploads/institute/crop/" + paymentResult.getImage()).into(holder.logo);

        int invoice_amount, paid_amount;

        // A total is parsed only when it is a non-empty string of plain digits; anything else,
        // such as a decimal point or a minus sign, counts as 0. For example, a total of "500" with
        // a paid amount of "200" gives a due of 300.
        if (!TextUtils.isEmpty(paymentResult.getTotal()) && paymentResult.getTotal() != null && TextUtils.isDigitsOnly(paymentResult.getTotal())) {
            invoice_amount = Integer.parseInt(paymentResult.getTotal());

        } else {
            invoice_amount = 0;
        }
        if (!TextUtils.isEmpty(paymentResult.getPaid_amount()) && paymentResult.getPaid_amount() != null && TextUtils.isDigitsOnly(paymentResult.getPaid_amount())) {
            paid_amount = Integer.parseInt(paymentResult.getPaid_amount());
        } else {
            paid_amount = 0;
        }

        // Any nonzero result takes the pay branch below, including a negative one when the paid
        // amount is larger than the total.
        int dueAmount = invoice_amount - paid_amount;


        // Both branches set every property they touch, because a recycled holder keeps the
        // visibility, colors and listener of the row it showed before. Clearing the listener here
        // stops a paid row from firing an earlier row's pay action.
        if (dueAmount == 0) {

            holder.due.setVisibility(View.GONE);
            holder.payNow.setBackgroundResource(R.drawable.paid_btn);
            holder.payNow.setTextColor(Color.parseColor("#69bb17"));
            holder.payNow.setText("Paid ₹" + paymentResult.getPaid_amount());
            holder.payNow.setOnClickListener(null);

        } else {

            // With a total of 500 and paid 200 this reads "Due ₹300". The due view is made visible
            // again because an earlier paid row may have hidden it.
            holder.due.setText("Due ₹" + dueAmount);
            holder.payNow.setBackgroundResource(R.drawable.pay_now_btn);
            holder.due.setVisibility(View.VISIBLE);
            holder.payNow.setTextColor(Color.parseColor("#ffffff"));
            holder.payNow.setText(R.string.payNow);
            holder.payNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The second argument is the image name; the third is the row's institute id.
                    clickListener.onPayClicked(paymentResult.getName(), paymentResult.getImage(), paymentResult.getInstitute_id());

                }
            });
        }


        String myDate = paymentResult.getExpiry();

        // The expiry is parsed as year-month-day and shown as day/month/year. A null or
        // unparseable value leaves the date text empty, which also clears any date left from an
        // earlier row.
        DateFormat date1 = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat date2 = new SimpleDateFormat("dd/MM/yyyy");
        Date formattedDate = null;
        try {
            if (myDate != null) {
                formattedDate = date1.parse(myDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String date = formattedDate != null ? date2.format(formattedDate) : "";
        holder.date.setText(date);


    }

    @Override
    public int getItemCount() {
        return paymentResults.size();
    }

    /**
     * Replaces the held list with the caller's list object and redraws all rows.
     */
    public void setListData(ArrayList<PaymentResult> items) {
        this.paymentResults = items;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list currently held, which is the same object last given to the constructor
     * or to setListData.
     */
    public void addListData(ArrayList<PaymentResult> items) {
        this.paymentResults.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so the caller's list object is emptied as well.
     */
    public void removeListData() {
        this.paymentResults.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up each child view once per inflated row, so binds do not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, location, totalStudents, invoiceAmount, date;
        Button due, payNow;
        ImageView logo;

        public ViewHolder(View itemView) {
            super(itemView);


            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            totalStudents = itemView.findViewById(R.id.totalStudents);
            date = itemView.findViewById(R.id.date);
            due = itemView.findViewById(R.id.due);
            invoiceAmount = itemView.findViewById(R.id.invoiceAmount);
            logo = itemView.findViewById(R.id.logo);
            payNow = itemView.findViewById(R.id.payNow);
        }
    }

    public interface onPayNowClick {
        void onPayClicked(String student_name, String student_game_id, int institute_id);
    }


}
