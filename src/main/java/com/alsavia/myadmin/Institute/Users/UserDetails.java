/*
 * Shows one user's name and email, fetched through UserPresenter for the user_id in the intent and
 * the institute_id saved in preferences. From here the user can be edited in AddUser or deleted
 * through DeleteUserDialog, which finishes this screen after a delete. Returning from the edit
 * screen restarts this activity with its original intent, so the details are fetched again.
 */
package com.alsavia.myadmin.Institute.Users;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.UsersResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

public class UserDetails extends AppCompatActivity implements UserPresenter.UserDetailsInterface {
    TextView nameTV,linkTV;
    int user_id,institute_id;
    UserPresenter userPresenter;
    RelativeLayout loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_details);

        nameTV=findViewById(R.id.name);
        linkTV=findViewById(R.id.link);
        loading=findViewById(R.id.loading);

        // A missing extra reads as 0 and is still sent to the lookup.
        user_id=getIntent().getIntExtra("user_id",0);

        SharedPreferences preferences=getSharedPreferences("user_details", Context.MODE_PRIVATE);
        institute_id=preferences.getInt("institute_id",0);

        userPresenter=new UserPresenter();
        loadData();
    }

    public void onClickNotification(View view) {

    }

    public void loadData()
    {
        loading.setVisibility(View.VISIBLE);
        // This is the same lookup AddUser makes in edit mode; answers arrive in onDetailsSuccess
        // or onDetailsFailure.
        userPresenter.getUserDetails(this,institute_id,null,0,null,user_id);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onDetailsSuccess(UsersResponse response) {
        loading.setVisibility(View.GONE);
        // A response without a user result is treated as not found, so PageNotFound replaces this
        // screen.
        if (response.getUsersResult()!=null)
        {
            nameTV.setText(response.getUsersResult().getName());
            linkTV.setText(response.getUsersResult().getEmail());

        }else
        {
            finish();
            startActivity(new Intent(UserDetails.this, PageNotFound.class));
        }

    }

    @Override
    public void onDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(UserDetails.this, ConnectionFail.class));
    }

    public void onClickEdit(View view) {
        // Request code 5 is what onActivityResult checks.
        startActivityForResult(new Intent(this,AddUser.class).putExtra("user_id",user_id).putExtra("isEdit",true),5);
    }

    public void onClickDelete(View view) {
        // Passing this activity lets a successful delete finish it.
        DeleteUserDialog deleteUserDialog=new DeleteUserDialog(this,user_id,UserDetails.this);
        deleteUserDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so even backing out of AddUser reloads. finish followed
        // by startActivity(getIntent()) recreates the screen with the same user_id.
        if (requestCode==5)
        {
            finish();
            startActivity(getIntent());
        }
    }
}
