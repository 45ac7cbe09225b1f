/*
 * Binds AttendanceResult rows to grid cells showing a photo loaded by Picasso, the name and the
 * phone number, with the phone text's background showing the student's status. Rows whose
 * payment_status is 1 respond to taps by passing the student id, the current status and the list
 * position to AttendanceListener. Attendance changes the backing list through addListData,
 * removeListData and updateAttendance, each of which notifies the RecyclerView.
 */
package com.alsavia.myadmin.Attendance;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.AttendanceResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {
    private ArrayList<AttendanceResult> attendanceResults;
    private Activity context;
    private int sub_id;
    AttendanceListener attendanceListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_item, parent, false);
        return  new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The stored image name is appended to the upload folder path. When there is no image, the
        // pending load is cancelled and the drawable cleared, so a recycled cell doesn't show the
        // previous student's photo.
        if(attendanceResults.get(position).getImage() != null && !TextUtils.isEmpty(
                attendanceResults.get(position).getImage())){
            Picasso.get().load("https://school-portal.example/my/uploads/student_reg/"
                    +attendanceResults.get(position).getImage()).into(holder.image);
        }
        else{
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        holder.name.setText(attendanceResults.get(position).getUser_name());
        holder.phone.setText(attendanceResults.get(position).getPhone());
        // The colour follows a priority: status 1 gives green whatever the payment state,
        // otherwise payment_status 1 gives red, and anything else gives grey.
        if(attendanceResults.get(position).getStatus() == 1) {
            holder.phone.setBackgroundColor(context.getResources().getColor(R.color.attendance_green));
        }
        else if(attendanceResults.get(position).getPayment_status() == 1){
            holder.phone.setBackgroundColor(context.getResources().getColor(R.color.attendance_red));
        }
        else{
            holder.phone.setBackgroundColor(context.getResources().getColor(R.color.grey));
        }
        // The listener captures the position from bind time; each notify call in this adapter
        // triggers a rebind, which replaces the listener with one holding the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on rows whose payment_status is not 1 are ignored, so only those students
                // can be toggled.
                if(attendanceResults.get(position).getPayment_status() == 1) {
                    attendanceListener.onClickAttendance(attendanceResults.get(position)
                                    .getId(), attendanceResults.get(position).getStatus(),
                            position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return attendanceResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView name, phone;
        ImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            image = itemView.findViewById(R.id.image);
        }
    }

    public AttendanceAdapter(ArrayList<AttendanceResult> attendanceResults, Activity context,
                             AttendanceListener attendanceListener) {
        this.attendanceResults = attendanceResults;
        this.context = context;
        this.attendanceListener = attendanceListener;
    }

    /**
     * Replaces the list reference itself, so later add, clear and update calls act on the list
     * passed in here.
     */
    public void setListData(ArrayList<AttendanceResult> attendanceResults){
        this.attendanceResults = attendanceResults;
        notifyDataSetChanged();
    }

    /**
     * Appends one page to the end of the list and redraws the whole grid.
     */
    public void addListData(List<AttendanceResult> attendanceResults){
        this.attendanceResults.addAll(attendanceResults);
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index into the current list; only that one cell is redrawn.
     */
    public void updateAttendance(int pos,int present){
         attendanceResults.get(pos).setStatus(present);
        notifyItemChanged(pos);
    }

    /**
     * Empties the list in place, so the same list object receives the next pages.
     */
    public void removeListData(){
        attendanceResults.clear();
        notifyDataSetChanged();
    }

    public interface AttendanceListener{
        public void onClickAttendance(int id, int status, int position);
    }
}
