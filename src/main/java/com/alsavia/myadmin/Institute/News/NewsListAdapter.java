/*
 * Shows a list of NewsResult items as RecyclerView rows. Each row has a circular thumbnail fetched
 * by Picasso, the author and the heading. Tapping a row starts NewsDetails for a result, so its
 * outcome returns to the hosting activity's onActivityResult under request code 5. The adapter
 * keeps a reference to the caller's list: setListData swaps it, addListData and removeListData
 * change it in place, and each of the three redraws every row with notifyDataSetChanged.
 */
package com.alsavia.myadmin.Institute.News;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.NewsResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.ViewHolder> {

    private ArrayList<NewsResult> newsResults;
    private Activity context;
    private int sub_id;

    public NewsListAdapter(ArrayList<NewsResult> newsResults, Activity context) {
        this.newsResults = newsResults;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_item,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        final NewsResult newsResult = newsResults.get(i);

        // The image URL is the fixed uploads path followed by the item's thumbnail file name.
        Picasso.get().load("https://uploads.example/my/uploads/news/" + newsResult.getThumbnail()).into(viewHolder.image);
        viewHolder.author.setText(newsResult.getAuthor());
        viewHolder.title.setText(newsResult.getHeading());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is read from the list when the row is clicked, using the position this
                // row was bound with, and sent as the "news_id" extra.
                context.startActivityForResult(new Intent(context, NewsDetails.class)
                        .putExtra("news_id", newsResults.get(i).getId()), 5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsResults.size();
    }

    public void setListData(ArrayList<NewsResult> newsResults){
        this.newsResults = newsResults;
        notifyDataSetChanged();
    }

    public void addListData(ArrayList<NewsResult> newsResults){
        // Appends to the list object currently held, which is the same list the caller passed to
        // the constructor or to setListData.
        this.newsResults.addAll(newsResults);
        notifyDataSetChanged();
    }

    public void removeListData(){
        // Empties the held list itself, so a caller still holding that list sees it emptied too.
        this.newsResults.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the three child views found once per inflated row, so binding only has to set their
     * content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        CircleImageView image;
        TextView author,title;

        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView)itemView.findViewById(R.id.title);
            author = (TextView)itemView.findViewById(R.id.author);
            image = (CircleImageView) itemView.findViewById(R.id.image);
        }
    }

}
