/*
 * Screen that creates a user or, when started with isEdit true, edits the user whose user_id came
 * in the intent. Edit mode first fetches the user's details through UserPresenter to fill name and
 * email and to keep the user's task list. The submit button validates the form and calls
 * updateUser or createUser, and the presenter answers through the CreateUserInterface and
 * UserDetailsInterface callbacks. Tasks are chosen in TaskList, started for a result, whose JSON
 * comes back into task; the role comes from a popup menu. Success shows a confirmation dialog that
 * closes the screen after one second, and failures hand over to ConnectionFail.
 */
package com.alsavia.myadmin.Institute.Users;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.SelectedTask;
import com.alsavia.myadmin.Models.UsersResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AddUser extends AppCompatActivity implements UserPresenter.CreateUserInterface,
        UserPresenter.UserDetailsInterface {
    /**
     * Role values sent to the presenter; ROLE_INSTITUTE is the default held in role until the
     * popup picks another.
     */
    public static String ROLE_INSTITUTE = "institute_user";
    public static String ROLE_REFER = "refer_user";
    EditText nameET,emailET,passwordET,reET,referET;
    Button submit;
    TextView activityTV,taskTV,roleTV;
    /**
     * Because role starts as ROLE_INSTITUTE, a user saved without touching the role menu is sent
     * with that value; task stays null until a TaskList result arrives.
     */
    String name="",role=ROLE_INSTITUTE,task,re;
    boolean isEdit;
    ProgressBar loading;
    String email,password,taskList,refer=null;
    UserPresenter userPresenter;
    int institute_id,user_id;
    /**
     * Filled only in edit mode and handed to TaskList, which reads it only when isEdit is true.
     */
    ArrayList<SelectedTask> userTasks=new ArrayList<>();
    RelativeLayout roleLyt,referLyt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);

        nameET=findViewById(R.id.name);
        activityTV=findViewById(R.id.activity);
        submit=findViewById(R.id.submit);
        loading=findViewById(R.id.loading);
        emailET=findViewById(R.id.email);
        taskTV=findViewById(R.id.task);
        roleTV=findViewById(R.id.role);
        passwordET=findViewById(R.id.password);
        reET=findViewById(R.id.re);
        referET=findViewById(R.id.refer);
        roleLyt=findViewById(R.id.roleLyt);
        referLyt=findViewById(R.id.referLyt);

        isEdit=getIntent().getBooleanExtra("isEdit",false);
        // A missing user_id reads as 0; create mode never uses it.
        user_id=getIntent().getIntExtra("user_id",0);

        userPresenter=new UserPresenter();

        SharedPreferences preferences=getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // Defaults to 0 when nothing was stored, and goes with every presenter call from this
        // screen.
        institute_id=preferences.getInt("institute_id",0);

        // role and referral fields are only offered for this institute
        if (institute_id==495)
        {
            roleLyt.setVisibility(View.VISIBLE);
            referLyt.setVisibility(View.VISIBLE);
        }

        // Edit mode relabels the screen and fetches the user so that onDetailsSuccess can fill the
        // form.
        if (isEdit)
        {
            activityTV.setText(getResources().getString(R.string.updateUser));
            submit.setText(getResources().getString(R.string.save));
            loadData();
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name=nameET.getText().toString();
                email=emailET.getText().toString();
                password=passwordET.getText().toString();
                re=reET.getText().toString();
                refer=referET.getText().toString();
                // Checks run in order and stop at the first failure: empty name, then an empty
                // password in create mode only, then a mismatch. An edit with both password boxes
                // blank passes and sends an empty password; email is not checked at all.
                if (TextUtils.isEmpty(name))
                    Toast.makeText(AddUser.this, "Enter user name", Toast.LENGTH_SHORT).show();
                else if (!isEdit && TextUtils.isEmpty(password))
                    Toast.makeText(AddUser.this, "Enter password", Toast.LENGTH_SHORT).show();
                else if (!password.equals(re))
                    Toast.makeText(AddUser.this, "Passwords do not match", Toast.LENGTH_SHORT).show();
                else {
                    loading.setVisibility(View.VISIBLE);
                    if (isEdit)
                        userPresenter.updateUser(AddUser.this,user_id,institute_id,email,name,role,password,task,refer);
                    else
                        userPresenter.createUser(AddUser.this,institute_id,email,name,role,password,task,refer);
                }
            }
        });
    }

    public void loadData()
    {
        loading.setVisibility(View.VISIBLE);
        userPresenter.getUserDetails(this,institute_id,null,0,null,user_id);
    }


    @Override
    public void onDetailsSuccess(UsersResponse response) {
        loading.setVisibility(View.GONE);
        // A response without a user result is treated as an unknown user, so this screen closes
        // and PageNotFound opens.
        if (response.getUsersResult()!=null)
        {
            nameET.setText(response.getUsersResult().getName());
            emailET.setText(response.getUsersResult().getEmail());

            ArrayList<SelectedTask> selectedTaskList=(ArrayList<SelectedTask>) response.getUsersResult().getSelectedTaskList();
            Gson gson=new GsonBuilder().create();
            // The loaded tasks, each with its status, are what TaskList shows in edit mode; they
            // are also kept as JSON in taskList.
            userTasks=selectedTaskList;
            taskList=gson.toJson(selectedTaskList);

        }else
        {
            finish();
            startActivity(new Intent(AddUser.this, PageNotFound.class));
        }

    }

    @Override
    public void onDetailsFailure(String message) {
        // A failed lookup leaves nothing to edit, so ConnectionFail replaces this screen.
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(AddUser.this, ConnectionFail.class));
    }

    @Override
    public void onCreateSuccess(CreateExamResponse response) {
        loading.setVisibility(View.GONE);
        // A null response only hides the spinner and leaves the form open.
        if (response != null) {
            String name=isEdit ? "User Updated" : "User Created ";
            SaveSuccessfulDialog premiumDialog = new SaveSuccessfulDialog(AddUser.this,AddUser.this,name);
            premiumDialog.show();
            Handler handler = new Handler();
            final Runnable r = new Runnable() {

                @Override
                public void run() {
                    // The screen closes after the delay only if the dialog is still up.
                    if (premiumDialog.isShowing()) {
                        premiumDialog.dismiss();
                        AddUser.this.finish();
                    }
                }
            };
            premiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Dismissing the dialog by hand cancels the pending close, so the form then
                    // stays open.
                    handler.removeCallbacks(r);
                }
            });
            handler.postDelayed(r,1 * 1000);
        }

    }

    @Override
    public void onCreateFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(AddUser.this, ConnectionFail.class));

    }

    public void onClickHome(View view) {
        finish();
    }

    public void onClickRole(View view) {
        PopupMenu menu = new PopupMenu(this,roleTV);
        menu.inflate(R.menu.user_role);

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Any other item leaves role unchanged but still shows its title.
                switch (item.getItemId()) {
                    case R.id.user:
                        role = ROLE_INSTITUTE;
                        break;
                    case R.id.refer:
                        role = ROLE_REFER;

                        break;
                }
                roleTV.setText(item.getTitle().toString());
                return false;
            }
        });
        menu.show();
    }

    public void onClickTask(View view) {

        // SELECT_TASK is both the mode extra and the request code that onActivityResult checks.
        startActivityForResult(new Intent(this,TaskList.class).putExtra("type",TaskList.SELECT_TASK)
                .putExtra("isEdit",isEdit).putExtra("taskList",userTasks), TaskList.SELECT_TASK);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, such as pressing back, leaves task and the label unchanged.
        if (requestCode== TaskList.SELECT_TASK &&
                resultCode == Activity.RESULT_OK) {
            // task holds the JSON array of chosen tasks and replaces any earlier choice.
            task = data.getStringExtra("id");
            String[] selected = data.getStringArrayExtra("value");
            // Arrays.toString gives e.g. [Capsule, Exam], and stripping the brackets shows
            // Capsule, Exam.
            taskTV.setText(Arrays.toString(selected).replaceAll("\\[|\\]", "") );
            Log.e("TAG", "onActivityResult: task value: "+ Arrays.toString(selected).replaceAll("\\[|\\]","")  );
        }
    }
}
