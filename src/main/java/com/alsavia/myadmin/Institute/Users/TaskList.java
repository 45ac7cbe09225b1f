/*
 * Picker screen that lists tasks as toggle rows and returns the chosen ones to the caller. In edit
 * mode it shows the list passed in the taskList extra, with each row's saved status. Otherwise it
 * builds a fixed list of eight tasks with ids 1 to 8. Submit reads the adapter's selection and
 * returns it twice: the task names in value for display, and the same tasks as a JSON array in id.
 */
package com.alsavia.myadmin.Institute.Users;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsavia.myadmin.Models.SelectedTask;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class TaskList extends AppCompatActivity {
    ArrayList<SelectedTask> userTasks;
    TaskListAdapter taskListAdapter;
    /**
     * AddUser uses it as both the type extra and the request code; this class only sets the result
     * and never reads type.
     */
    public static int SELECT_TASK=15;
    String JSONObject;
    Button submit;
    boolean isEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        submit=findViewById(R.id.submitBatch);

        isEdit=getIntent().getBooleanExtra("isEdit",false);

        if (isEdit)
        {
            userTasks=new ArrayList<>();
            userTasks=(ArrayList<SelectedTask>) getIntent().getSerializableExtra("taskList");
        }else
        {
            // A new pick starts from nothing, so a second visit in create mode replaces the
            // earlier choice rather than extending it.
            userTasks=new ArrayList<>();
            userTasks.add(new SelectedTask(1,"Institute Question"));
            userTasks.add(new SelectedTask(2,"News & Events"));
            userTasks.add(new SelectedTask(3,"Capsule"));
            userTasks.add(new SelectedTask(4,"CF Questions"));
            userTasks.add(new SelectedTask(5,"Videos"));
            userTasks.add(new SelectedTask(6,"Student Approve"));
            userTasks.add(new SelectedTask(7,"Exam"));
            userTasks.add(new SelectedTask(8,"Subject"));
        }
        taskListAdapter=new TaskListAdapter(userTasks,TaskList.this,isEdit);
        RecyclerView batchListRV=findViewById(R.id.batchListRV);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        batchListRV.setLayoutManager(layoutManager);
        batchListRV.setAdapter(taskListAdapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<SelectedTask> selectedTasks=taskListAdapter.getSelectedTasks();
                // Names follow the selection order kept by the adapter, not row order; e.g.
                // tapping Exam and then Capsule returns Exam, Capsule.
                String[] selected= new String[selectedTasks.size()];
                for (int i=0;i<selectedTasks.size();i++)
                {
                    selected[i]= selectedTasks.get(i).getTaskName();
                }
                Gson gson=new GsonBuilder().create();
                // Serialises the same list, so id holds one JSON object per selected task in that
                // order.
                JSONObject=gson.toJson(selectedTasks);
                Log.e("TAG", "onCreate: selected: "+JSONObject );
                Intent returnIntent = new Intent();
                returnIntent.putExtra("value",selected);
                returnIntent.putExtra("id",JSONObject);
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        });


    }

    public void onClickHome(View view) {
        finish();
    }

}
