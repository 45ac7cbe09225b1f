/*
 * Lists an institute's video classes. Each row shows its one-based number, heading, course, level,
 * subject, privacy label, a thumbnail loaded with Picasso and a reformatted date. Tapping a row
 * opens VideoDetails for that video with request code 5, so the hosting activity receives the
 * result in onActivityResult. The adapter keeps its rows in a list held by reference; addListData
 * appends to it and removeListData empties it, and each call is followed by a full refresh.
 */
package com.alsavia.myadmin.Institute.VideoClass;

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

import com.alsavia.myadmin.Models.VideoClassResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {

    private Activity context;
    private ArrayList<VideoClassResult> videoClassResults;

    public class ViewHolder  extends RecyclerView.ViewHolder {
        TextView name;
        TextView count;
        ImageView image;
        TextView subject;
        TextView level;
        TextView course;
        TextView privacy;
        TextView date;
        ImageButton menu;

        public ViewHolder(View view) {
            super(view);

            name = (TextView)view.findViewById(R.id.name);
            count =  (TextView)view.findViewById(R.id.count);
            image =  (ImageView) view.findViewById(R.id.image);
            subject = (TextView) view.findViewById(R.id.subject);
            level = (TextView) view.findViewById(R.id.level);
            course = (TextView) view.findViewById(R.id.course);
            privacy = (TextView) view.findViewById(R.id.privacy);
            date = (TextView) view.findViewById(R.id.date);

        }
    }

    /**
     * The list is stored as given, not copied, so it must be non-null for getItemCount, and later
     * changes go straight to the caller's list.
     */
    public VideoListAdapter(Activity cont,ArrayList<VideoClassResult> videoClassResult) {
        context=cont;
        videoClassResults=videoClassResult;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_class_item,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.count.setText(String.valueOf(position+1));
        holder.course.setText(" "+videoClassResults.get(position).getCourse());
        holder.level.setText(String.valueOf(videoClassResults.get(position).getLevel()));
        holder.name.setText(videoClassResults.get(position).getHeading());
        holder.subject.setText(" "+videoClassResults.get(position).getSub_name());

        // Types 0, 1 and 2 map to Private, Public and Promotional; any other value leaves the
        // label empty.
        String pri="";
        int type = videoClassResults.get(position).getType();
        switch (type)
        {
            case 0:
                pri= " Private";
                break;

            case 1:
                pri= " Public";
                break;

            case 2:
                pri= " Promotional";
                break;
        }
        holder.privacy.setText(pri);

        // The thumbnail file name is appended to a fixed uploads address, and Picasso loads the
        // image into the row asynchronously.
        Picasso.get().load("https://school.example/my/uploads/videos/"+ videoClassResults.get(position).getThumbnail()).into(holder.image);

        String olddate = videoClassResults.get(position).getDate();

        // Both formats are created on every bind and use the device's default locale, so the short
        // month names follow its language.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

        // If parsing fails, the exception is only printed and date stays null, so the row shows
        // empty text instead of crashing.
        Date date = null;
        try {
            date = inputFormat.parse(olddate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String newdate = date != null ? outputFormat.format(date) : "";
        holder.date.setText(newdate);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id from the list at click time using the bind-time position; request
                // code 5 lets the activity tell this result apart from others.
                context.startActivityForResult(new Intent(context, VideoDetails.class).putExtra("video_id",videoClassResults.get(position).getId()), 5);
            }
        });
    }

    public void addListData(ArrayList<VideoClassResult> videoClassResult) {
        videoClassResults.addAll(videoClassResult);
        this.notifyDataSetChanged();
    }

    public void removeListData() {
        videoClassResults.clear();
        Log.e("TAG", "removeListData: " );
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoClassResults.size();
    }
}
