/*
 * Binds the activity's growing student list to rows showing name, phone, photo, batch chips,
 * joining and expiry dates, and a payment-based status label. addListData, removeListData and
 * updateListData change the held list in place, and each is followed by a full
 * notifyDataSetChanged; setListData swaps in another list instead. Each bind reports the list size
 * to the TotalCount listener and sets a click that opens StudentDetails for that row. The nested
 * BatchNamesAdapter shows one text item per batch name in a horizontal list inside each row.
 */
package com.alsavia.myadmin.Institute.Students;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.StudentsResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.ViewHolder> {

    /**
     * The same list object the constructor received until setListData replaces it; rows are read
     * from it by position.
     */
    private ArrayList<StudentsResult> studentsResultsMain;
    /**
     * Typed as the Students activity rather than a plain Context, so a row click can start
     * StudentDetails for a result.
     */
    private Students context;
    TotalCount totalCountListener;

    int type;
    private int reject_status;
    private int sub_id, sub;
    String sub_name;
    String[] values;
    private boolean isEdit;
    private boolean isFiltered;

    public StudentsAdapter(ArrayList<StudentsResult> studentsResults, Students students, TotalCount totalCountListener) {
        this.studentsResultsMain = studentsResults;
        this.context = students;
        this.totalCountListener = totalCountListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.students_item, parent, false);
        return new ViewHolder(view2);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Runs on every bind, so the listener receives the size many times while scrolling, not
        // once per load.
        totalCountListener.setCount(studentsResultsMain.size());
        StudentsResult studentsResult = studentsResultsMain.get(position);

        holder.name.setText(studentsResultsMain.get(position).getUserName());
        holder.phone.setText(studentsResultsMain.get(position).getPhone());
        // The image address is a fixed upload path with the item's image file name appended.
        // Picasso loads it into the circular image view.
        String imageUrl = "https://campusportal.example/my/uploads/student_reg/" + studentsResult.getUser_image();
        Picasso.get().load(imageUrl).into(holder.image);

        // The batch field holds comma-separated names, so "A,B" gives two chips. An empty string
        // hides the list with INVISIBLE, which keeps its space in the row.
        if (!studentsResult.getBatch().isEmpty()) {
            String[] values = studentsResult.getBatch().split(",");
            // A new inner adapter and layout manager are made on each bind, because a recycled row
            // may have shown another student's batches. Passing false picks the banner item
            // layout.
            BatchNamesAdapter batchNamesAdapter = new BatchNamesAdapter(context, values, false);
            holder.batchList.setVisibility(View.VISIBLE);
            holder.batchList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.batchList.setAdapter(batchNamesAdapter);
        } else {
            holder.batchList.setVisibility(View.INVISIBLE);
        }

        if (studentsResult.getJoiningDate() != null) {
            String inputDate = studentsResult.getJoiningDate();
            // Dates arrive as yyyy-MM-dd and are shown as dd MMM yyyy, with the month abbreviated
            // in the device's default locale.
            DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dateFormatter = new SimpleDateFormat("dd MMM yyyy");
            Date parsedDate = null;
            try {
                parsedDate = dateParser.parse(inputDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // parsedDate stays null when parse throws, and that selects the "---" text.
            String formattedDate = parsedDate != null ? dateFormatter.format(parsedDate) : "---";
            holder.joining.setText("Joined on: " + formattedDate);
        } else {
            holder.joining.setText("Joined on: ---");
        }
        // The expiry date uses the same parse and format as the joining date and the same "---"
        // fallback.
        if (studentsResult.getExpDate() != null) {
            String expDate = studentsResult.getExpDate();
            DateFormat dateParser2 = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dateFormatter2 = new SimpleDateFormat("dd MMM yyyy");
            Date parsedDate2 = null;
            try {
                parsedDate2 = dateParser2.parse(expDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String formattedDate2 = parsedDate2 != null ? dateFormatter2.format(parsedDate2) : "---";
            holder.expiring.setText("Expiring on: " + formattedDate2);
        } else {
            holder.expiring.setText("Expiring on: ---");
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StudentDetails.class).putExtra("student_id", studentsResult.getId());
                // Started on the activity with request code 7, so the detail screen's result is
                // delivered to Students.
                context.startActivityForResult(intent,7);
            }
        });

        // Payment status 0, 1 and 2 give Inactive, Active and Trial, each in its own color. Any
        // other value leaves the label's text and color as this holder last had them.
        switch (studentsResult.getPaymentStatus()) {
            default:
                break;
            case 0:
                holder.status.setText("Inactive");
                holder.status.setTextColor(Color.parseColor("#F67788"));
                break;
            case 1:
                holder.status.setText("Active");
                holder.status.setTextColor(Color.parseColor("#30A375"));
                break;
            case 2:
                holder.status.setText("Trial");
                holder.status.setTextColor(Color.parseColor("#F37D23"));
                break;
        }


    }

    @Override
    public int getItemCount() {
        return studentsResultsMain.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name, phone, expiring, joining, status;
        CircleImageView image;
        RecyclerView batchList;

        public ViewHolder(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            image = view.findViewById(R.id.image);
            batchList = view.findViewById(R.id.batchList);
            expiring = view.findViewById(R.id.expiring);
            joining = view.findViewById(R.id.joining);
            status = view.findViewById(R.id.status);


        }
    }

    /**
     * Replaces the held list reference, so later add and remove calls change the new list rather
     * than the constructor's.
     */
    public void setListData(ArrayList<StudentsResult> studentsResultsList) {
        studentsResultsMain = studentsResultsList;
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the rows already shown, which is how paging grows the list in the
     * activity.
     */
    public void addListData(ArrayList<StudentsResult> studentsResultsList) {
        studentsResultsMain.addAll(studentsResultsList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, so the next added page starts at position 0.
     */
    public void removeListData() {
        studentsResultsMain.clear();
        Log.e("TAG", "removeListData: ");
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents but keeps the same list object, unlike setListData.
     */
    public void updateListData(ArrayList<StudentsResult> studentsResultsList) {
        studentsResultsMain.clear();
        studentsResultsMain.addAll(studentsResultsList);
        notifyDataSetChanged();
    }

    /**
     * Implemented by Students; receives the number of held rows from each bind.
     */
    public interface TotalCount {
        void setCount(int count);
    }

    /**
     * A static class, so it holds no reference to the outer adapter. isDetails chooses between the
     * detail-batch item layout and the banner item layout.
     */
    public static class BatchNamesAdapter extends RecyclerView.Adapter<BatchNamesAdapter.MyViewHolder> {

        String[] batchList;
        private LayoutInflater inflater;
        private Context context;
        private boolean isDetails = false;


        public BatchNamesAdapter(Context context, String[] data, boolean isDetails) {
            this.inflater = LayoutInflater.from(context);
            this.context = context;
            this.batchList = data;
            this.isDetails = isDetails;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(isDetails ? R.layout.student_detail_batch_item : R.layout.student_banner_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            // Each array entry is used as the item text exactly as split, so spaces around commas
            // in the batch string stay in the label.
            holder.text1.setText(batchList[position]);

        }

        @Override
        public int getItemCount() {
            return batchList.length;
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView text1;

            public MyViewHolder(View itemView) {
                super(itemView);

                text1 = itemView.findViewById(R.id.text1);

            }
        }
    }
}
