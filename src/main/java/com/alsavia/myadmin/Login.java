/*
 * Takes a username and password, asks LoginPresenter to authenticate, and reacts through the
 * LoginInterface callbacks. On success it saves the id and role to the "user_details" preferences
 * that Splash reads on later launches, then opens the screen for that role; on failure it hides
 * the spinner and shows the message.
 */
package com.alsavia.myadmin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.Home.Home;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Models.LoginResult;
import com.alsavia.myadmin.Sinan.Dashboard;

public class Login extends AppCompatActivity implements LoginPresenter.LoginInterface {


    EditText userName, passWord;
    ProgressBar loading;
    TextView loginButton;
    RelativeLayout dataLyt;
    LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);


        userName = findViewById(R.id.userName);
        passWord = findViewById(R.id.passWord);
        loading = findViewById(R.id.loading);
        dataLyt = findViewById(R.id.dataLyt);
        loading.setVisibility(View.GONE);
        loginPresenter = new LoginPresenter();

        loginButton = findViewById(R.id.loginButton);




        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString();
                String pass = passWord.getText().toString();

                // Empty fields are rejected here with a toast and no request is sent; input made
                // only of spaces still passes this check.
                if (name.length() == 0 || pass.length() == 0) {
                    Toast.makeText(Login.this, "Username or password must not be null...", Toast.LENGTH_SHORT).show();
                } else {
                    // The spinner stays visible until one of the two callbacks hides it.
                    loading.setVisibility(View.VISIBLE);
                    loginPresenter.login(Login.this, userName.getText().toString(), passWord.getText().toString());
                }
            }
        });


    }


    @Override
    public void onLoginSuccess(LoginResult loginResult) {
        loading.setVisibility(View.GONE);
        SharedPreferences.Editor editor = getSharedPreferences("user_details", MODE_PRIVATE).edit();
        // The result's id must be a numeric string, because parseInt throws on anything else.
        int userId = Integer.parseInt(loginResult.getId());
        String role = loginResult.getRole();

        // The same id is stored under both "institute_id" and "user_id".
        editor.putInt("institute_id", Integer.parseInt(loginResult.getId()));
        editor.putInt("user_id", userId);
        editor.putString("role", role);
        Log.e("TAG", "onOtpSuccess: uid: " + userId + "  role: " + role);
        // commit writes synchronously, so the values are saved before the next screen starts.
        editor.commit();

        // Uses the same routing as Splash: "institute" and "sinan" have their own screens and any
        // other role goes to Home. Login is not finished here, so it stays on the back stack.
        if (role.equals("institute")) {
            startActivity(new Intent(Login.this, InstituteHome.class));
        } else if(role.equals("sinan")){
            startActivity(new Intent(Login.this, Dashboard.class));
        }else {
            startActivity(new Intent(Login.this, Home.class));
        }


    }

    @Override
    public void onLoginFailure(String message) {
        loading.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        Log.e("TAG", "onLoginFailure: " + message);
    }
}
