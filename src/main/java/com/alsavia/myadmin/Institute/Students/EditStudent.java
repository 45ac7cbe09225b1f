package com.alsavia.myadmin.Institute.Students;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.StudentDetailsResponse;
import com.alsavia.myadmin.Models.StudentsResult;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

/**
 * The student form of AddStudents, filled from the student's details and sent as an update. The
 * mobile number is shown only, as the update does not carry it. An emptied field is left out of
 * the update and keeps its stored value. Started with "student_id" and
 * "institute_id" it loads the details; started back from BatchListForAssign ("batchList", form
 * fields, "oldImage") it keeps what was typed.
 */
public class EditStudent extends AddStudents implements StudentsPresenter.StudentDetailsInterface {
    static final String IMAGE_URL = "https://backend.example/my/uploads/student_reg/";
    int student_id;
    String oldImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        student_id = getIntent().getIntExtra("student_id", 0);
        institute_id = getIntent().getIntExtra("institute_id", institute_id);
        oldImage = getIntent().getStringExtra("oldImage");
        doneMessage = "Student Updated";
        activityTV.setText("Edit Student");
        submit.setText(getResources().getString(R.string.save));
        phoneET.setEnabled(false);

        if (getIntent().hasExtra("batchList")) {
            if (imageUri == null && oldImage != null) {
                Picasso.get().load(IMAGE_URL + oldImage).into(userImage);
            }
        } else {
            loading.setVisibility(View.VISIBLE);
            // The student id goes first: the presenter sends its first two ids as user_id, institute_id.
            studentsPresenter.editStudent(this, student_id, institute_id);
        }
    }

    @Override
    public void onStudentDetailsSuccess(StudentDetailsResponse detailsResponse) {
        loading.setVisibility(View.GONE);
        StudentsResult student = detailsResponse.getStudentsResults();
        if (student == null) {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
            return;
        }
        nameET.setText(student.getUserName());
        phoneET.setText(student.getPhone());
        emailET.setText(student.getEmail());
        addressET.setText(student.getAddress());
        spouseNameET.setText(student.getSpouseName());
        spouseMobileET.setText(student.getSpouseMobile());
        relationET.setText(student.getRelation());
        spouseAddressET.setText(student.getSpouseAddress());
        if (!TextUtils.isEmpty(student.getBatch())) {
            batchTV.setText(student.getBatch());
        }
        oldImage = student.getUser_image();
        if (!TextUtils.isEmpty(oldImage)) {
            Picasso.get().load(IMAGE_URL + oldImage).into(userImage);
        }
    }

    @Override
    public void onStudentDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * The batch list preselects the student's batches and comes back to EditStudent.
     */
    @Override
    void openBatchList(Intent intent) {
        super.openBatchList(intent
                .putExtra("isDetails", true)
                .putExtra("isEditStudent", true)
                .putExtra("student_id", student_id)
                .putExtra("oldImage", oldImage));
    }

    @Override
    void send() {
        studentsPresenter.updateStudent(this, institute_id, text(nameET), student_id, text(emailET), batchList, text(addressET),
                text(spouseNameET), text(spouseMobileET), text(relationET), text(spouseAddressET), imageBody);
    }
}
