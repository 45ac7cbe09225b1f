/*
 * Binds help-video records to list items, each showing a title and a thumbnail that Picasso loads
 * from a fixed upload folder. The list comes in through the constructor or through setListData,
 * which swaps it whole and redraws every row. Each ViewHolder holds the title and image views of
 * one item, so binding only sets text and starts an image load.
 */
package com.alsavia.myadmin.Institute;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.InstituteVideos;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HelpVideosAdapter extends RecyclerView.Adapter<HelpVideosAdapter.ViewHolder> {

    private ArrayList<InstituteVideos> instituteVideos;
    private Context context;

    private boolean isFiltered;
    private boolean isEdit;
    private int sub, reject_status;
    String sub_name;
    private int sub_id;
    int type;

    /**
     * Keeps the caller's list reference rather than a copy. An empty list means no rows.
     */
    public HelpVideosAdapter(ArrayList<InstituteVideos> instituteVideos, Context context) {
        this.instituteVideos = instituteVideos;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.help_videos_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        InstituteVideos videos = instituteVideos.get(position);

        holder.title.setText(instituteVideos.get(position).getTitle());

        // Reset on every bind because rows are recycled. Without this, a reused row could keep
        // showing the previous video's picture until the new load finished.
        holder.image.setImageResource(R.drawable.user);

        // The thumbnail value is appended to the fixed upload path as is. It must be a bare file
        // name within that folder. The default image stays until the thumbnail arrives.
        Picasso.get().load("https://media.example/my/uploads/subject/crop/" + instituteVideos.get(position).getThumbnail()).noPlaceholder().into(holder.image);

    }

    @Override
    public int getItemCount() {
        // Requires a non-null list; the row count follows whatever list was set last.
        return instituteVideos.size();
    }

    public void setListData(ArrayList<InstituteVideos> instituteVideos) {
        // Swaps in the new list and redraws every row. No per-item change notice is sent.
        this.instituteVideos = instituteVideos;
        notifyDataSetChanged();
    }

    /**
     * Finds the title and image views once per inflated item, so each bind only sets their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.image);

        }
    }
}
