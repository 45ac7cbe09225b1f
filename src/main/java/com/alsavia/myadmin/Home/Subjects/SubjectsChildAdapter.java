/*
 * Lists child subjects inside SubjectsChild, using the same row layout and icon loading as the
 * top-level list. On a tap it saves the chosen subject to "preset_details" and starts another
 * SubjectsChild one level deeper. Each tap opens a new SubjectsChild, so selection can descend
 * several levels until a SubjectsChild forwards to a list, an add page or an error screen. Unlike
 * SubjectsAdapter, it takes no reject status in its constructor; it reads it from the hosting
 * activity at tap time.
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

public class SubjectsChildAdapter extends RecyclerView.Adapter<SubjectsChildAdapter.ViewHolder> {
    private Context context;
    private String sub_name;
    private int sub_id;
    private int sub;
    private ArrayList<SubjectsResult> subjectsResults;
    /**
     * Relayed unchanged to the next SubjectsChild, which uses it to pick its forward target.
     */
    int type;
    private boolean isFiltered;
    private boolean isEdit;

    public SubjectsChildAdapter(ArrayList<SubjectsResult> subjectsResults, Context context, int type, boolean isFiltered, boolean isEdit) {
        this.subjectsResults = subjectsResults;
        this.context = context;
        this.type = type;
        this.isFiltered = isFiltered;
        this.isEdit = isEdit;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subject_filter_item,parent,false);
        return new  ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the listener uses this row's item even after the holder is rebound.
        final SubjectsResult subjectsResult=subjectsResults.get(position);

        holder.subject.setText(subjectsResults.get(position).getSub_name());
        // The icon URL is a fixed upload path with the item's icon file name appended.
        Picasso.get().load("https://media-host.example/my/uploads/subject/crop/"+subjectsResults.get(position).getIcon()).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sub_id=subjectsResult.getSub_id();
                sub_name=subjectsResult.getSub_name();
                sub_id=subjectsResult.getSub_id();
                sub_name=subjectsResult.getSub_name();

                SharedPreferences sharedPreferences=context.getSharedPreferences("preset_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("sub_id",sub_id);
                editor.putString("sub_name",sub_name);
                // commit() stores the subject synchronously before the next screen is launched.
                editor.commit();


                Log.e("TAG", "onClick: sub_id: "+sub_id+"    sub: "+sub);
                // When filtered, a "sub" of 0 makes the next SubjectsChild forward straight to the
                // question or exam list.
                Intent intent=new Intent(context,SubjectsChild.class);
                intent.putExtra("sub_id",sub_id);
                intent.putExtra("sub_name",sub_name);
                intent.putExtra("type",type);
                intent.putExtra("isFiltered",isFiltered);
                intent.putExtra("isPreset",true);
                intent.putExtra("isEdit",isEdit);
                intent.putExtra("sub",subjectsResult.getSub());
                // The context must be a SubjectsChild, or this cast throws ClassCastException;
                // SubjectsChild passes itself when building this adapter.
                intent.putExtra("reject_status",((SubjectsChild)context).reject_status);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subjectsResults.size();
    }

    /**
     * Keeps the caller's list by reference and redraws every row.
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
