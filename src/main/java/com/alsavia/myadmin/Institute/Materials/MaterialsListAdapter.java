package com.alsavia.myadmin.Institute.Materials;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.MaterialsResult;
import com.alsavia.myadmin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows each material with a 1-based row number, its title, its file and a reformatted date. add
 * and remove change the passed-in list in place.
 */
public class MaterialsListAdapter extends RecyclerView.Adapter<MaterialsListAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<MaterialsResult> materialsResults;

    private int sub_id;

    public MaterialsListAdapter(ArrayList<MaterialsResult> materialsResults, Activity context) {
        this.materialsResults = materialsResults;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row Layout and pass it to ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final MaterialsResult materialsResult = materialsResults.get(position);

        // Row numbers come from position, so they always run 1..n in display order.
        holder.count.setText(String.valueOf(position+1));
        holder.name.setText(materialsResult.getTitle());
        holder.file.setText(materialsResult.getFiles());

        // The server date in "yyyy-MM-dd" is shown as "dd MMM yyyy": two-digit day, short month
        // name, four-digit year. The month name follows the device's default locale.
        String inputDateStr=materialsResult.getDate();
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMM yyyy";
        DateFormat inputFormat = new SimpleDateFormat(inputPattern);
        DateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;

        try {
            date = inputFormat.parse(inputDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // fall back to the raw value when it could not be parsed
        String outputDateStr = date != null ? outputFormat.format(date) : inputDateStr;
        holder.date.setText(outputDateStr);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens details with request code 5, so the list activity's onActivityResult
                // reloads the list when details returns. Uses the position captured when the row
                // was bound.
                context.startActivityForResult(new Intent(context, MaterialsDetails.class).putExtra("material_id",materialsResults.get(position).getId()),5);
            }
        });

    }

    @Override
    public int getItemCount() {
        return materialsResults.size();
    }

    /**
     * Replaces the backing list reference. Later add and clear calls act on the new list.
     */
    public void setListData(ArrayList<MaterialsResult> materialsResults) {
        this.materialsResults = materialsResults;
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing rows and redraws the whole list.
     */
    public void addListData(ArrayList<MaterialsResult> newMaterialsResults) {
        this.materialsResults.addAll(newMaterialsResults);

        notifyDataSetChanged();
    }

    public void removeListData() {
        this.materialsResults.clear();

        notifyDataSetChanged();
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        TextView name, count, file, date;
        ImageButton menu;
        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            count = (TextView) itemView.findViewById(R.id.count);
            file = (TextView) itemView.findViewById(R.id.file);
            menu = (ImageButton) itemView.findViewById(R.id.menu);
            date = (TextView) itemView.findViewById(R.id.date);

        }
    }
}
