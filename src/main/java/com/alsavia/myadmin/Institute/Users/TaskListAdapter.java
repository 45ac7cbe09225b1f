/*
 * Binds task rows for TaskList and keeps, in selectedTasks, copies of the tasks the user has
 * switched on. Each row's look follows the status on its SelectedTask, and a tap flips that status
 * and adds or removes the matching copy. In edit mode, binding also seeds selectedTasks from rows
 * whose saved status is not 0. Otherwise the status is rebuilt on each bind from membership in
 * selectedTasks, so recycled rows show the right state. The caller reads the result through
 * getSelectedTasks when submitting.
 */
package com.alsavia.myadmin.Institute.Users;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Models.SelectedTask;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.ViewHolder> {
    private ArrayList<SelectedTask> userTasks;
    private Activity context;
    String sub_name;
    /**
     * i is the insert position for the next selected copy and rises and falls with each add and
     * remove, so new picks go to the end of selectedTasks.
     */
    int i=0,type;
    boolean isSingleChoice=false,isDetails;
    /**
     * Holds new copies carrying only id and name, matched against rows by id; getSelectedTasks
     * hands out this list itself.
     */
    ArrayList<SelectedTask> selectedTasks=new ArrayList<>();

    boolean isEditExam;

    public TaskListAdapter(ArrayList<SelectedTask> userTasks, Activity context,boolean isDetails) {
        this.userTasks = userTasks;
        this.context = context;
        this.isDetails=isDetails;

    }

    @NonNull
    @Override
    public TaskListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.student_filter_batch_list_item,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final TaskListAdapter.ViewHolder holder, final int position) {
        final SelectedTask userTasks=TaskListAdapter.this.userTasks.get(position);

        holder.name.setText(userTasks.getTaskName());
        if (isDetails){

            final SelectedTask selectedTask=new SelectedTask(userTasks.getId(), userTasks.getTaskName());
            // Binding the same row again finds its id already present and adds nothing, so
            // scrolling does not duplicate entries.
            final boolean added=indexOfTask(userTasks)==-1;
            if (added){
                selectedTasks.add(selectedTask);
                i++;
            }
            Log.e("TAG", "onBindViewHolder: status: "+userTasks.getStatus() +" name: "+userTasks.getTaskName() );
            // For a row stored with status 0, the add above is undone: i goes back down and the
            // new copy is passed to remove.
            if (userTasks.getStatus()==0){

                holder.lyt.setBackgroundResource(R.drawable.filter_batch_unselected);
                holder.name.setTextColor(Color.parseColor("#0B4A8F"));
                if (added){
                    selectedTasks.remove(selectedTask);
                    i--;
                }
            }else
            {
                holder.lyt.setBackgroundResource(R.drawable.filter_batch_selected);
                holder.name.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        else {
            // Outside edit mode a bound row is selected only if it is in selectedTasks.
            userTasks.setStatus(indexOfTask(userTasks)==-1 ? 0 : 1);
            if (userTasks.getStatus()==0){
                holder.lyt.setBackgroundResource(R.drawable.filter_batch_unselected);
                holder.name.setTextColor(Color.parseColor("#0B4A8F"));
            }else
            {
                holder.lyt.setBackgroundResource(R.drawable.filter_batch_selected);
                holder.name.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This copy is used only for insertion; the removal below matches by id instead,
                // since this is a new object.
                final SelectedTask selectedTask=new SelectedTask(userTasks.getId(), userTasks.getTaskName());

                if (userTasks.getStatus()==0){
                    holder.lyt.setBackgroundResource(R.drawable.filter_batch_selected);
                    holder.name.setTextColor(Color.parseColor("#ffffff"));
                    userTasks.setStatus(1);
                    // Example: with an empty list and i at 0, tapping id 3 puts it at 0 and i
                    // becomes 1; tapping id 5 puts it at 1 and i becomes 2; tapping id 3 again
                    // drops i to 1 and removes the id 3 entry, leaving only id 5.
                    selectedTasks.add(i,selectedTask);
                    i++;
                }
                else
                {
                    holder.lyt.setBackgroundResource(R.drawable.filter_batch_unselected);
                    holder.name.setTextColor(Color.parseColor("#0B4A8F"));
                    userTasks.setStatus(0);
                    i--;
                    // drop the entry of the task that was deselected
                    for (int k=0;k<selectedTasks.size();k++)
                    {
                        if (selectedTasks.get(k).getId()==userTasks.getId())
                        {
                            selectedTasks.remove(k);
                            break;
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return userTasks.size();
    }

    /**
     * Linear search by id that returns -1 when no selected copy has that id.
     */
    private int indexOfTask(SelectedTask task) {
        for (int k=0;k<selectedTasks.size();k++) {
            if (selectedTasks.get(k).getId()==task.getId()) {
                return k;
            }
        }
        return -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        RelativeLayout lyt;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.name);
            lyt=itemView.findViewById(R.id.lyt);

        }
    }


    /**
     * Replaces the rows but keeps selectedTasks, so earlier picks still count.
     */
    public void setListData(ArrayList<SelectedTask> userTasks) {
        this.userTasks = userTasks;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the list given to the constructor or setListData, which the caller may also hold.
     */
    public void addListData(ArrayList<SelectedTask> userTasks) {
        this.userTasks.addAll(userTasks);
        this.notifyDataSetChanged();
    }

    public ArrayList<SelectedTask> getSelectedTasks()
    {
        return selectedTasks;
    }

}
