/*
 * Shows one student's profile and payment status and offers the actions on that student: activate
 * or deactivate, delete, payment, edit, batch assignment and status history. onCreate reads the
 * student id from the intent and the institute id from the user_details preferences, then asks
 * StudentsPresenter for the details. The answer fills the views in onStudentDetailsSuccess and
 * stores status and expiryDate for later actions. Activation and deletion run through dialogs that
 * report back to this activity's callbacks. Most outcomes end by finishing this screen and either
 * starting it again, opening ConnectionFail, or returning RESULT_OK to the caller.
 */
package com.alsavia.myadmin.Institute.Students;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Institute.BatchForAssigning.EditBatchForAssign;
import com.alsavia.myadmin.Models.ActivateResponse;
import com.alsavia.myadmin.Models.DeleteStudentResponse;
import com.alsavia.myadmin.Models.StudentDetailsResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StudentDetails extends AppCompatActivity implements StudentsPresenter.StudentDetailsInterface, StudentsPresenter.ActivateInterface, StudentsPresenter.DeleteStudentInterface {
    public static final int REFRESH_REQ = 642;
    StudentsPresenter studentsPresenter;

    RelativeLayout loading;
    /**
     * activate holds the button label and statusTV the status word; both are set from the loaded
     * payment status.
     */
    TextView name,phone,joining,expiring,activate,statusTV;
    RecyclerView batchList;
    LinearLayout statusLyt;
    CircleImageView userImage;
    /**
     * status is the payment status from the last load: 0 inactive, 1 active, 2 trial, as the
     * switch below shows. It is passed to the activate and delete dialogs.
     */
    int student_id, institute_id, status;
    ProgressBar progress;
    /**
     * The raw expiry string in yyyy-MM-dd form, kept for dateExpired. It stays null when the
     * server sends none.
     */
    String expiryDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);

        userImage = (CircleImageView) findViewById(R.id.userImage);
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        joining = findViewById(R.id.joining);
        expiring = findViewById(R.id.expiring);
        activate = findViewById(R.id.activateText);
        batchList = findViewById(R.id.batchList);
        loading = findViewById(R.id.loading);
        progress = findViewById(R.id.progress);
        statusLyt = findViewById(R.id.statusLyt);
        statusTV = findViewById(R.id.statusText);

        // A missing extra gives 0, which is still sent to the presenter.
        student_id = getIntent().getIntExtra("student_id", 0);

        studentsPresenter = new StudentsPresenter();
        // Shows the overlay and placeholder texts until a callback calls loadingMode(false).
        loadingMode(true);

        // The institute id comes from stored preferences, not the intent, and defaults to 0 when
        // absent.
        SharedPreferences prefs = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = prefs.getInt("institute_id", 0);

        // The reply to this request arrives on onStudentDetailsSuccess or onStudentDetailsFailure.
        studentsPresenter.editStudent(StudentDetails.this,student_id,institute_id);

    }

    @Override
    public void onStudentDetailsSuccess(StudentDetailsResponse response) {
        loadingMode(false);
        if (response != null) {
            // The image path is built by appending the stored file name to a fixed uploads folder
            // on the backend host. The empty string between the parts adds nothing.
            Picasso.get().load("https://backend.example/my/" +
                    "" + "uploads/student_reg/" + response.getStudentsResults().getUser_image()).into(userImage);

            name.setText(response.getStudentsResults().getUserName());
            phone.setText(response.getStudentsResults().getPhone());
            // The batch field is one comma-separated string; for example, a,b becomes two entries
            // in a horizontal list. An empty string hides the list, and INVISIBLE keeps its space
            // in the layout.
            if (!response.getStudentsResults().getBatch().isEmpty()){
                String[] batchNames = response.getStudentsResults().getBatch().split(",");
                StudentsAdapter.BatchNamesAdapter batchNamesAdapter = new StudentsAdapter.BatchNamesAdapter(StudentDetails.this,batchNames,true);
                batchList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                batchList.setAdapter(batchNamesAdapter);
            }
            else batchList.setVisibility(View.INVISIBLE);
            status = response.getStudentsResults().getPaymentStatus();
            // Any nonzero status, trial included, offers deactivation.
            if (response.getStudentsResults().getPaymentStatus() == 0) {
                Log.e("TAG", "onStudentDetailsSuccess: Activate" );
                activate.setText(getResources().getString(R.string.activate));
            }
            else {
                Log.e("TAG", "onStudentDetailsSuccess: Deactivate" );
                activate.setText(getResources().getString(R.string.deActivate));
            }

            // Values other than 0, 1 and 2 leave the status text as it was.
            switch (response.getStudentsResults().getPaymentStatus()) {
                case 0:statusTV.setText("Inactive");
                    break;
                case 1:statusTV.setText("Active");
                    break;
                case 2:statusTV.setText("Trial");
                    break;
                default:break;
            }




            // Converts yyyy-MM-dd into day, short month and year. For example, month 12 day 01
            // shows as 01 Dec followed by the year. A null date shows the placeholder instead.
            if (response.getStudentsResults().getJoiningDate() != null){
                String input_date = response.getStudentsResults().getJoiningDate();
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
                Date dt1 = null;
                try {
                    dt1 = format1.parse(input_date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String formatedDate = format2.format(dt1);

                joining.setText(formatedDate);
            }
            else joining.setText("Joined on: ---");


            if (response.getStudentsResults().getExpDate() != null){
                String dueDate = response.getStudentsResults().getExpDate();
                // This unformatted value is what dateExpired parses when activate is tapped.
                expiryDate = response.getStudentsResults().getExpDate();
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

                Date testDate = null;
                try {
                    testDate = simpleDateFormat1.parse(dueDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dateString = simpleDateFormat.format(testDate);
                expiring.setText(dateString);
            }
            else expiring.setText("Expiring on: ---");


        } else {
            // A null response is treated as a missing student.
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }




    }

    @Override
    public void onStudentDetailsFailure(String string) {
        loadingMode(false);
        finish();
        startActivity(new Intent(StudentDetails.this, ConnectionFail.class));
    }

    public void onClickHome(View view) {
        // Hands RESULT_OK with an empty intent to a caller that started this screen for a result.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    /**
     * true shows the overlay and spinner and writes placeholder texts. false only hides the
     * overlay and spinner, leaving the texts for the caller to fill.
     */
    public void loadingMode(boolean b){
        if(b) {
            loading.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            phone.setText("--------");
            name.setText(getResources().getString(R.string.loading));
            joining.setText(getResources().getString(R.string.loading));
            expiring.setText(getResources().getString(R.string.loading));
        }
        else {
            loading.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);

        }
    }

    public void onClickAddBatch(View view) {
        // Request code 9: returning from this screen closes the details with RESULT_OK rather than
        // reloading.
        startActivityForResult(new Intent(this,BatchListForAssign.class).putExtra("student_id",student_id).putExtra("isDetails",true),9);
    }

    public void onClickEditBatch(View view) {
        startActivityForResult(new Intent(this, EditBatchForAssign.class).putExtra("student_id", student_id), 8);
    }

    public void onClickActivate(View view) {
        // A past expiry date goes through ExpiryWarningDialog. Otherwise the activate dialog opens
        // directly, with this activity as both callbacks.
        if(dateExpired(expiryDate)){
            new ExpiryWarningDialog(this,status,student_id,institute_id,this).show();
        }
        else {
            ActivateStudentDialog activateStudentDialog = new ActivateStudentDialog(this, status, student_id, institute_id, this,this);
            activateStudentDialog.show();
        }
    }

    @Override
    public void onActivateSuccess(ActivateResponse response) {
        loadingMode(false);
        Toast.makeText(this, response.getResult(), Toast.LENGTH_SHORT).show();
        finish();
        // Relaunches with the same intent, and so the same student_id, to load fresh details.
        startActivity(getIntent());

    }

    @Override
    public void onActivateFailure(String string) {
        loadingMode(false);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));

    }

    public void onClickEdit(View view) {
        startActivityForResult(new Intent(this,EditStudent.class).putExtra("student_id",student_id).putExtra("institute_id",institute_id),8);
    }

    public void onClickDelete(View view) {
        new DeleteStudentDialog(this,status,student_id,institute_id,this,this).show();
    }

    public void onClickPayment(View view) {
        // Payment gets both ids but no status extra. Code 8 triggers a reload when it returns.
        startActivityForResult(new Intent(this,Payment.class).putExtra("student_id",student_id).putExtra("institute_id",institute_id),8);
    }

    public void onClickStatus(View view) {
        startActivityForResult(new Intent(this,StudentStatusList.class).putExtra("student_id",student_id),8);
    }


    @Override
    public void onDeleteSuccess(DeleteStudentResponse response) {
        loadingMode(false);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        finish();
        // Goes to the student list instead of reloading this screen.
        startActivity(new Intent(this,Students.class));

    }

    @Override
    public void onDeleteFailure(String string) {
        loadingMode(false);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_OK,new Intent());
        finish();
    }

    /**
     * Returns true once the current time is past the start of the given day in local time. The
     * parsed value is that day at 00:00, so at 09:00 on the expiry day the student already counts
     * as expired. Null or unparseable input returns false.
     */
    public boolean dateExpired(String date1){
        if (date1 == null) return false;
        boolean b = false;
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                 date = simpleDateFormat.parse(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date!= null){
                b = System.currentTimeMillis() > date.getTime();
            }
        return b;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every screen opened with code 8 (edit, payment, status, batches) causes a full reload on return,
        // whatever the result code.
        if (requestCode == 8) {
            Log.e("TAG", "onActivityResult: 777" );
            finish();
            startActivity(this.getIntent());
        }

        // Code 9 comes only from onClickAddBatch. The details screen closes and passes RESULT_OK
        // to its caller.
        if (requestCode == 9) {
            Log.e("TAG", "onActivityResult: 7" );
            setResult(RESULT_OK,new Intent());
            finish();
        }
    }
}
