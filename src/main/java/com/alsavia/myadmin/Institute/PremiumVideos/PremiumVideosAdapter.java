/*
 * Binds premium-video rows, each with a thumbnail, title, duration, subject name, price and cart
 * icon. A tap on the icon sends the row's bound cart flag through the adapter's own
 * PremiumVideosPresenter; on success it flips the flag on the row's model and rebinds that row.
 * Unless the adapter was built for the cart, a tap on a row opens PremiumVideoDetails from the
 * host activity with request code 5, which both host activities handle by restarting. setListData
 * swaps in a new list and removeListData empties the current one, and each redraws every row.
 */
package com.alsavia.myadmin.Institute.PremiumVideos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.AddCartResponse;
import com.alsavia.myadmin.Models.VideoClassResult;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PremiumVideosAdapter extends RecyclerView.Adapter<PremiumVideosAdapter.ViewHolder> {

    private int sub_id;

    private ArrayList<VideoClassResult> videoClassResults;

    /**
     * Held as an Activity rather than a plain Context because row clicks need
     * startActivityForResult.
     */
    private Activity context;

    /**
     * One presenter serves the cart clicks of every row.
     */
    PremiumVideosPresenter premiumVideosPresenter = new PremiumVideosPresenter();

    /**
     * True suppresses the row click, so rows offer only the cart icon.
     */
    private boolean isFromCart;

    public PremiumVideosAdapter(ArrayList<VideoClassResult> videoClassResults, Activity context, boolean isFromCart) {
        this.videoClassResults = videoClassResults;
        this.context = context;
        this.isFromCart = isFromCart;

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final VideoClassResult videoClassResult = videoClassResults.get(position);

        // Preferences are read on each bind, so a changed institute id is picked up at the next
        // rebind.
        SharedPreferences prefs = context.getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Falls back to 40, as both activities do.
        int institute_id = prefs.getInt("institute_id", 40);

        // Captured at bind time: the click sends this value and flips it, e.g. a bound 0 is sent
        // as 0 and the model becomes 1.
        final int cart_status = videoClassResult.getCart_status();

        Log.e("TAG", "onBindViewHolder: cart_status: " + cart_status);

        holder.topic.setText(videoClassResult.getSub_name());

        // Shows the selected cart icon for 1 and the plain icon for any other value.
        holder.cart.setImageResource(cart_status == 1 ? R.drawable.cart_selected_36 : R.drawable.cart_36);

        Picasso.get().load("https://app-server.example/my/uploads/videos/" + videoClassResult.getThumbnail()).into(holder.image);

        holder.hour.setText(videoClassResult.getDuration());

        holder.title.setText(videoClassResult.getHeading());
        holder.price.setText("₹ " + videoClassResult.getAmount());

        holder.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                premiumVideosPresenter.addToCart(new PremiumVideosPresenter.PremiumAddCartInterface() {
                    @Override
                    public void onAddCartSuccess(AddCartResponse addCartResponse) {

                        // Sets the opposite of the value sent, not a value taken from the reply.
                        if (cart_status == 0)
                            videoClassResult.setCart_status(1);
                        else
                            videoClassResult.setCart_status(0);

                        // Rebinds the row's current slot, so the next click reads the
                        // flipped cart status.
                        int index = videoClassResults.indexOf(videoClassResult);
                        if (index != -1)
                            notifyItemChanged(index);
                    }

                    @Override
                    public void onAddCartFailure(String message) {
                        // On failure the model and the icon keep their old state.
                        Toast.makeText(context, "Error!", Toast.LENGTH_SHORT).show();

                    }
                }, videoClassResult.getId(), institute_id, cart_status);
            }
        });

        // Only lists outside the cart get a row click, and their host must handle request code 5.
        if (!isFromCart) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 5 matches the hosts' onActivityResult, which restarts the host
                    // so it reloads.
                    context.startActivityForResult(new Intent(context, PremiumVideoDetails.class)
                            .putExtra("video_id", videoClassResult.getId())
                            .putExtra("sub_id", videoClassResult.getSub_id()), 5);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return videoClassResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView hour;
        TextView topic;
        TextView price;

        ImageView image;

        ImageButton cart;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            hour = itemView.findViewById(R.id.hour);
            topic = itemView.findViewById(R.id.topic);
            price = itemView.findViewById(R.id.price);

            image = itemView.findViewById(R.id.image);

            cart = itemView.findViewById(R.id.cart);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.premium_videos_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Keeps the given list object itself, so a later removeListData clears that same list.
     */
    public void setListData(ArrayList<VideoClassResult> videoClassResults) {
        this.videoClassResults = videoClassResults;
        notifyDataSetChanged();
    }

    /**
     * Clears in place instead of replacing, so the adapter stays bound to the same list object.
     */
    public void removeListData() {
        videoClassResults.clear();
        notifyDataSetChanged();
    }

}
