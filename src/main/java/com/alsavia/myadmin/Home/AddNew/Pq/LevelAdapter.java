/*
 * Shows levels in a RecyclerView. When a level is tapped, its id and name are written to the
 * "preset_details" preferences, the hosting activity is finished, and an add form chosen by type
 * is opened with isPreset so it restores the stored choice. Type 1 opens AddSCERT, 2 opens AddPq
 * and 3 opens AddQuestion. isEdit is forwarded so that an edit continues as an edit.
 */
package com.alsavia.myadmin.Home.AddNew.Pq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Models.LevelResult;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.ViewHolder> {




    private Context context;
    private ArrayList<LevelResult> levelResults;
    /**
     * level_id keeps the most recently tapped id, and intent is rebuilt on each tap.
     */
    int type,level_id;
    Intent intent;
    boolean isEdit;

    /**
     * The context must be an Activity, because the click handler casts it in order to finish it.
     */
    public LevelAdapter(ArrayList<LevelResult> productList, Context context,int type,boolean isEdit) {
        this.levelResults = productList;
        this.context = context;
        this.type = type;
        this.isEdit = isEdit;
    }

    @NonNull
    @Override
    public LevelAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.previous_questions_item, parent, false);
        return new LevelAdapter.ViewHolder(v);

    }


    @Override
    public void onBindViewHolder(@NonNull final LevelAdapter.ViewHolder holder, int position) {


        final LevelResult levelResult = levelResults.get(position);

        // The shared row layout has an icon that this list does not use.
        holder.icon.setVisibility(View.GONE);
        String text=String.valueOf(levelResult.getLevel());
        holder.txtName.setText(text);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // commit writes synchronously, so the choice is stored before the relaunched form
                // reads it.
                SharedPreferences.Editor sp_editor=context.getSharedPreferences("preset_details",Context.MODE_PRIVATE).edit();

                level_id=levelResult.getLevel_id();
                String level=levelResult.getLevel();

                sp_editor.putInt("level_id",level_id);
                sp_editor.putString("level",level);

                sp_editor.commit();

                // Any other type stores the level but opens nothing and leaves this list showing.
                switch (type){
                    case 1:
                        intent=new Intent(context, AddSCERT.class);
                        intent.putExtra("isPreset",true);
                        intent.putExtra("isEdit",isEdit);
                        ((Activity)context).finish();
                        context.startActivity(intent);
                        break;
                    case 2:
                        intent=new Intent(context, AddPq.class);
                        intent.putExtra("isPreset",true);
                        intent.putExtra("isEdit",isEdit);
                        ((Activity)context).finish();
                        context.startActivity(intent);
                        break;
                    case 3:
                        intent=new Intent(context, AddQuestion.class);
                        intent.putExtra("isPreset",true);
                        intent.putExtra("isEdit",isEdit);
                        ((Activity)context).finish();
                        context.startActivity(intent);
                        break;

                }


            }
        });

    }


    @Override
    public int getItemCount() {
        return levelResults.size();

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName;
        ImageView icon;


        public ViewHolder(View itemView) {
            super(itemView);

            txtName = (TextView) itemView.findViewById(R.id.txtName);
            icon = itemView.findViewById(R.id.icon);

        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void setListData(ArrayList<LevelResult> levelResults) {
        this.levelResults = levelResults;
        notifyDataSetChanged();
    }
}
