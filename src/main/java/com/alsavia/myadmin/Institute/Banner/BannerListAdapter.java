/*
 * Binds banner records to rows of the banner_class_item layout, each with a 1-based number, the
 * name and a thumbnail. The caller's list is kept by reference and is changed by addListData and
 * removeListData. Tapping a row opens BannerDetails for a result through the hosting Activity.
 */
package com.alsavia.myadmin.Institute.Banner;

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

import com.alsavia.myadmin.Models.BannerResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BannerListAdapter extends RecyclerView.Adapter<BannerListAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in; appends and clears here also change the caller's
     * list.
     */
    private ArrayList<BannerResult> bannerResults;
    private Activity context;

    public BannerListAdapter(Activity context, ArrayList<BannerResult> bannerResults) {
        this.context = context;
        this.bannerResults = bannerResults;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_class_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.count.setText(String.valueOf(position + 1));
        holder.title.setText(String.valueOf(bannerResults.get(position).getName()));
        // The thumbnail file name is appended to the banner upload path, and Picasso loads it into
        // the row image asynchronously.
        Picasso.get().load("https://media-host.example/my/uploads/banner/"+bannerResults.get(position).getThumbnail()).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 5 reaches BannerList.onActivityResult, which restarts the list when
                // the user comes back.
                context.startActivityForResult(new Intent(context, BannerDetails.class).putExtra("banner_id", bannerResults.get(position).getId()), 5);
            }
        });
    }

    /**
     * Appends a page after the existing rows and redraws every row.
     */
    public void addListData(ArrayList<BannerResult> bannerResults1) {
        bannerResults.addAll(bannerResults1);
        notifyDataSetChanged();
    }

    public void removeListData(){
        bannerResults.clear();
        Log.e("TAG", "removeListData: " );
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return bannerResults.size();
    }

    /**
     * menu is looked up, but this adapter attaches no listener to it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView title,count;
        ImageButton menu;
        ImageView image;
        public ViewHolder(View itemView){
            super(itemView);
            title = itemView.findViewById(R.id.title);
            count = itemView.findViewById(R.id.count);
            image = itemView.findViewById(R.id.image);
            menu = itemView.findViewById(R.id.menu);
        }
    }
}
