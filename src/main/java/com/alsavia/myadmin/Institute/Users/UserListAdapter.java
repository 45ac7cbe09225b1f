/*
 * Binds user rows for the list screen. Each row shows a 1-based index, the user's name and email,
 * and a tap opens UserDetails for that user's id. The adapter works directly on the list it holds:
 * addListData appends to it and removeListData empties it, and each change is followed by a full
 * refresh of the RecyclerView.
 */
package com.alsavia.myadmin.Institute.Users;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.UsersResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {

    private ArrayList<UsersResult> usersResults;
    private Activity context;
    private int sub_id;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, user, file;
        ImageButton menu;
        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.name);
            user = v.findViewById(R.id.count);
            file = v.findViewById(R.id.file);
            menu = v.findViewById(R.id.menu);
        }
    }

    /**
     * The given list is stored as is, so the caller and the adapter share one list object.
     */
    public UserListAdapter(ArrayList<UsersResult> usersResults, Activity context) {
        this.usersResults = usersResults;
        this.context = context;
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_item, parent, false);
        return new UserListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UserListAdapter.ViewHolder holder, int position) {
        final UsersResult usersResult = usersResults.get(position);

        // The "count" view shows position + 1, so the first row reads 1.
        holder.user.setText(String.valueOf(position + 1));
        holder.name.setText(usersResult.getName());
        holder.file.setText(usersResult.getEmail());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Activity context and request code 5 send the result back to that activity's
                // onActivityResult. position is the one captured when the row was bound.
                Intent intent = new Intent(context, UserDetails.class);
                intent.putExtra("user_id", usersResults.get(position).getId());
                context.startActivityForResult(intent, 5);
            }
        });
    }

    @Override
    public int getItemCount() {
        return usersResults.size();
    }

    /**
     * Swaps in the caller's list object in place of the current one, then rebinds every row.
     */
    public void setListData(ArrayList<UsersResult> usersResults) {
        this.usersResults = usersResults;
        notifyDataSetChanged();
    }

    /**
     * Appends a page after the current rows; notifyDataSetChanged rebinds all rows, not just the
     * new ones.
     */
    public void addListData(ArrayList<UsersResult> usersResults){
        this.usersResults.addAll(usersResults);
        notifyDataSetChanged();
    }

    public void removeListData(){
        this.usersResults.clear();
        notifyDataSetChanged();
    }
}
