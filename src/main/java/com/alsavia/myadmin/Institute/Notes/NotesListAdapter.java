/*
 * Binds NotesResult rows to notes_list_item views for the notes list, and opens a note's details
 * when a row is tapped. The list given to the constructor is kept and changed in place:
 * addListData appends a page and removeListData empties it, and each is followed by a full
 * refresh.
 */
package com.alsavia.myadmin.Institute.Notes;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.NotesResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class NotesListAdapter extends RecyclerView.Adapter<NotesListAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<NotesResult> notesResults;

    public NotesListAdapter(Activity context, ArrayList<NotesResult> notesResults) {
        this.context = context;
        this.notesResults = notesResults;
    }

    @NonNull
    @Override
    public NotesListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_list_item,parent,false);
        return new NotesListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotesListAdapter.ViewHolder holder, final int position) {
        // The counter is the 1-based position, so numbering follows list order and starts again at
        // 1 after removeListData.
        holder.count.setText(String.valueOf(position+1));
        holder.course.setText(String.valueOf(" "+notesResults.get(position).getCourseName()));
        holder.level.setText(String.valueOf(notesResults.get(position).getLevel()));
        holder.name.setText(notesResults.get(position).getHeading());
        holder.subject.setText(String.valueOf(" "+notesResults.get(position).getSubName()));
        holder.image.setImageResource(R.drawable.notes_thumb);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with request code 5 through the hosting Activity, so that
                // activity's onActivityResult runs when the details screen closes. The id is
                // looked up with the position from the last bind.
                context.startActivityForResult(new Intent(context, NotesDetails.class).putExtra("notes_id",notesResults.get(position).getId()),5);
            }
        });

    }

    @Override
    public int getItemCount() {
        return notesResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name,count,subject,course,level;
        ImageButton menu;
        ImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            count=itemView.findViewById(R.id.count);
            image=itemView.findViewById(R.id.image);
            subject=itemView.findViewById(R.id.subject);
            level=itemView.findViewById(R.id.level);
            course=itemView.findViewById(R.id.course);
        }
    }

    public void addListData(ArrayList<NotesResult> elements){
        // notifyDataSetChanged refreshes every row, not only the appended ones, so adding a page
        // of 20 also rebinds the rows already on screen.
        this.notesResults.addAll(elements);
        this.notifyDataSetChanged();
    }

    public void removeListData(){
       this.notesResults.clear();
        Log.e("TAG", "removeListData: " );
        this.notifyDataSetChanged();
    }
}
