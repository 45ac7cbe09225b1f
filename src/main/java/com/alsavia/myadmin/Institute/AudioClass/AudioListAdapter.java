/*
 * Binds a list of audio class records to rows of the video_class_item layout so a RecyclerView can
 * show them. The caller's list is kept by reference: addListData appends pages to it and
 * removeListData empties it, and both redraw the whole list. Each row shows a 1-based number, the
 * course, level, heading, subject, a type label, a thumbnail and a reformatted date. Tapping a row
 * asks the hosting Activity to open AudioDetails for a result, passing the record id.
 */
package com.alsavia.myadmin.Institute.AudioClass;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.AudioClassResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {
    /**
     * Holds the same list object the caller passed in, so appends and clears here also change the
     * caller's list.
     */
    private ArrayList<AudioClassResult> audioClassResults;
    /**
     * Needs to be an Activity rather than a plain Context, because the row click calls
     * startActivityForResult.
     */
    private Activity context;

    public AudioListAdapter(Activity context, ArrayList<AudioClassResult> audioClassResults) {
        this.context = context;
        this.audioClassResults = audioClassResults;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_class_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Row numbers are 1-based, so position 0 shows "1".
        holder.count.setText(String.valueOf(position + 1));
        holder.course.setText(String.valueOf(" " + audioClassResults.get(position).getCourse()));
        holder.level.setText(String.valueOf(audioClassResults.get(position).getLevel()));
        holder.name.setText(audioClassResults.get(position).getHeading());
        holder.subject.setText(String.valueOf(" " + audioClassResults.get(position).getSub_name()));
        // Type code 0 becomes "Private", 1 "Public" and 2 "Promotional", each with a leading
        // space; any other code leaves the label empty.
        int type = audioClassResults.get(position).getType();
        String typeString;
        switch (type) {
            case 0:
                typeString = " " + "Private";
                break;
            case 1:
                typeString = " " + "Public";
                break;
            case 2:
                typeString = " " + "Promotional";
                break;
            default:
                typeString = "";
                break;
        }
        holder.privacy.setText(typeString);
        // The thumbnail file name is appended to the audio crop upload path, and Picasso loads it
        // into the row image asynchronously.
        Picasso.get().load("https://media-host.example/my/uploads/audio/crop/" + audioClassResults.get(position).getThumbnail()).into(holder.image);
        String inputDate = audioClassResults.get(position).getDate();
        // Turns a year-month-day string into day, short month name and year; a null or unparsable
        // date leaves d1 null, so the label is set to empty text.
        SimpleDateFormat informat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outformat = new SimpleDateFormat("dd MMM yyyy");
        Date d1 = null;
        try {
            if (inputDate != null) d1 = informat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String outputDate = d1 != null ? outformat.format(d1) : "";
        holder.date.setText(outputDate);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured when the row is bound; request code 5 comes back to the
                // hosting Activity's onActivityResult.
                context.startActivityForResult(new Intent(context, AudioDetails.class).putExtra("audio_id", audioClassResults.get(position).getId()), 5);
            }
        });
    }

    /**
     * Appends a page of results after the existing rows and redraws every row, not just the new
     * ones.
     */
    public void addListData(ArrayList<AudioClassResult> audioClassResults1) {
        audioClassResults.addAll(audioClassResults1);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list before a new search or reload, so numbering starts again from 1.
     */
    public void removeListData() {
        audioClassResults.clear();
        Log.e("TAG", "removeListData: " );
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return audioClassResults.size();
    }

    /**
     * Caches the child views of one row so binding does not repeat findViewById; menu is declared
     * but never looked up here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, count, subject, level, course, privacy, date;
        ImageButton menu;
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            count = itemView.findViewById(R.id.count);
            image = itemView.findViewById(R.id.image);
            subject = itemView.findViewById(R.id.subject);
            level = itemView.findViewById(R.id.level);
            course = itemView.findViewById(R.id.course);
            privacy = itemView.findViewById(R.id.privacy);
            date = itemView.findViewById(R.id.date);
        }
    }
}
