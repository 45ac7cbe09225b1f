/*
 * Shows the top-level subjects as rows, each with a name and an icon loaded by Picasso, and turns
 * a tap on a row into the next step of subject selection. On a tap, the chosen subject's id and
 * name are saved to the "preset_details" shared preferences. SubjectsChild is then started with
 * that subject plus the type, filter, reject-status and edit settings the adapter was built with.
 * The list starts as whatever the constructor receives and is replaced wholesale through
 * setListData when the network reply arrives.
 */
package com.alsavia.myadmin.Home.Subjects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.SubjectsResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.ViewHolder> {
    private Context context;
    /**
     * sub_name and sub_id hold the most recently tapped subject; they are overwritten on every tap
     * before being saved and sent on.
     */
    String sub_name;
    private int sub_id;
    int sub;
    private ArrayList<SubjectsResult> subjectsResults;
    /**
     * Relayed unchanged to SubjectsChild, which uses it to choose PqExam for type 2 and AddSCERT,
     * AddPq or AddQuestion for types 1, 2 and 3.
     */
    int type;
    
    private boolean isFiltered;
    private int reject_status;
    private boolean isEdit;

    public SubjectsAdapter(ArrayList<SubjectsResult> subjectsResults, Context context, int type, boolean isFiltered, int reject_status, boolean isEdit) {
        this.subjectsResults = subjectsResults;
        this.context = context;
        this.type = type;
        this.isFiltered = isFiltered;
        this.reject_status = reject_status;
        this.isEdit = isEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_filter_item,parent,false);
        return new  ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener acts on the item bound to this row, not on
        // whatever position the holder shows later.
        final SubjectsResult subjectsResult=subjectsResults.get(position);

        holder.subject.setText(subjectsResults.get(position).getSub_name());
        // The icon URL is a fixed upload path with the item's icon file name appended.
        Picasso.get().load("https://media-host.example/my/uploads/subject/crop/"+subjectsResults.get(position).getIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub_id=subjectsResult.getSub_id();
                sub_name=subjectsResult.getSub_name();

                SharedPreferences sharedPreferences=context.getSharedPreferences("preset_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("sub_id",sub_id);
                editor.putString("sub_name",sub_name);
                // commit() writes synchronously, so the saved subject is stored before the next
                // activity starts.
                editor.commit();

                Log.e("TAG", "onClick: sub_id: "+sub_id+"    sub: "+sub+"   subname: "+sub_name+"  type: "+type);
                Intent intent=new Intent(context,SubjectsChild.class);
                intent.putExtra("sub_id",sub_id);
                intent.putExtra("sub_name",sub_name);
                intent.putExtra("type",type);
                intent.putExtra("isPreset",true);
                intent.putExtra("isFiltered",isFiltered);
                intent.putExtra("reject_status",reject_status);
                intent.putExtra("isEdit",isEdit);
                // The item's own sub value is sent; in the filtered flow, 0 makes SubjectsChild
                // forward straight to a list instead of showing children.
                intent.putExtra("sub",subjectsResult.getSub());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectsResults.size();
    }

    /**
     * Keeps the caller's list by reference, with no copy, and redraws every row.
     */
    public void setListData(ArrayList<SubjectsResult> subjectsResults){
        this.subjectsResults=subjectsResults;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView subject;
        ImageView icon;
        RelativeLayout cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            subject=itemView.findViewById(R.id.sub_name);
            icon=itemView.findViewById(R.id.icon);
            cardView=itemView.findViewById(R.id.inner_lay);
        }
    }
}
