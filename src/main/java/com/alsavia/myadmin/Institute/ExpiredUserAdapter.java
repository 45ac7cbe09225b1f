/*
 * Binds a list of expired-student records to list items, showing each record's name, phone and
 * expiry date next to a fixed user picture. The list comes in through the constructor and can be
 * replaced whole through setListData, which redraws every row. Each ViewHolder keeps the four
 * views of one item, so binding only sets their content.
 */
package com.alsavia.myadmin.Institute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.ExpiredStudents;
import com.alsavia.myadmin.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ExpiredUserAdapter extends RecyclerView.Adapter<ExpiredUserAdapter.ViewHolder> {

    private ArrayList<ExpiredStudents> expiredStudents;
    private Context context;

    private boolean isFiltered;
    private boolean isEdit;
    private int sub, reject_status;
    String sub_name;
    private int sub_id;
    int type;

    /**
     * Keeps the caller's list reference. Later changes to that list show up only after a notify
     * call such as the one in setListData.
     */
    public ExpiredUserAdapter(ArrayList<ExpiredStudents> expiredStudents, Context context) {
        this.expiredStudents = expiredStudents;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.expired_user_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        ExpiredStudents data = expiredStudents.get(position);

        holder.name.setText(expiredStudents.get(position).getUser_name());
        holder.phone.setText(expiredStudents.get(position).getPhone());
        holder.date.setText(expiredStudents.get(position).getExp_date());

        // Set on every bind because rows are recycled. Every row gets the same bundled drawable,
        // whatever student it shows.
        holder.image.setImageResource(R.drawable.user);

    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, so an empty list is what stands for no rows.
        return expiredStudents.size();
    }

    public void setListData(ArrayList<ExpiredStudents> expiredStudents) {
        // Replaces the reference and refreshes all rows at once. Because there are no per-item
        // change notices, rows are not animated individually.
        this.expiredStudents = expiredStudents;
        notifyDataSetChanged();
    }

    /**
     * Looks up the item's text and image views once per inflated layout, so onBindViewHolder only
     * fills them in.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, phone, date;
        CircleImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            date = itemView.findViewById(R.id.date);
            image = itemView.findViewById(R.id.image);

        }
    }
}
