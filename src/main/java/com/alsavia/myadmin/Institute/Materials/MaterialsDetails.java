/*
 * Displays one material's title, subject, batches, file, date and, for one institute, its type.
 * The details are fetched through the presenter using the material_id from the intent and the
 * institute_id from shared preferences. Edit opens AddMaterials in edit mode, and when that screen
 * returns, this activity relaunches itself so the details are fetched again. Delete opens
 * DeleteMaterialDialog, which finishes this activity after a successful delete.
 */
package com.alsavia.myadmin.Institute.Materials;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Models.MaterialsResponse;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MaterialsDetails extends AppCompatActivity implements MaterialsPresenter.MaterialsDetailsInterface {
    TextView nameTV, dateTV, batchTV, linkTV, subjectTV, typeTV,typeHintTV;
    RelativeLayout loading;
    MaterialsPresenter materialsPresenter;
    int material_id, institute_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_details);

        batchTV = findViewById(R.id.batch);
        nameTV = findViewById(R.id.name);
        dateTV = findViewById(R.id.date);
        linkTV = findViewById(R.id.link);
        subjectTV = findViewById(R.id.subject);
        loading = findViewById(R.id.loading);
        typeTV = findViewById(R.id.type);
        typeHintTV = findViewById(R.id.typeHint);

        material_id = getIntent().getIntExtra("material_id", 0);
        SharedPreferences sharedPreferences = getSharedPreferences("user_details", MODE_PRIVATE);
        institute_id = sharedPreferences.getInt("institute_id", 0);
        materialsPresenter = new MaterialsPresenter();
        loadData();
    }

    public void loadData() {
        loading.setVisibility(View.VISIBLE);
        // The two null arguments match the call in AddMaterials.loadData, and the reply arrives in
        // onDetailsSuccess or onDetailsFailure.
        materialsPresenter.getMaterialDetails(this, institute_id, null, null, material_id);
    }

    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onDetailsSuccess(MaterialsResponse response) {
        loading.setVisibility(View.GONE);
        // A missing result replaces this screen with PageNotFound.
        if (response.getMaterialsResult() != null) {
            nameTV.setText(response.getMaterialsResult().getTitle());
            subjectTV.setText(response.getMaterialsResult().getSub_name());

            // The type label and its hint are made visible only for institute_id 49. Otherwise
            // they keep their layout visibility.
            if (institute_id == 49){
                typeHintTV.setVisibility(View.VISIBLE);
                typeTV.setVisibility(View.VISIBLE);
                typeTV.setText(response.getMaterialsResult().getTypeValue());
            }

            batchTV.setText(response.getMaterialsResult().getBatch());
            linkTV.setText(response.getMaterialsResult().getFiles());
            dateTV.setText(formatDate(response.getMaterialsResult().getDate()));
        } else {
            finish();
            startActivity(new Intent(this, PageNotFound.class));
        }
    }

    @Override
    public void onDetailsFailure(String message) {
        loading.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }

    /**
     * This converts "yyyy-MM-dd" to "dd MMM yyyy". It returns "" for null input and the original
     * string when parsing fails.
     */
    private String formatDate(String dateString) {
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        DateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
        Date date = null;
        if (dateString == null) {
            return "";
        }
        try {
            date = originalFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return dateString;
        }
        return targetFormat.format(date);
    }

    public void onClickNotification(View view) {

    }

    public void onClickEdit(View view) {
        startActivityForResult(new Intent(this, AddMaterials.class)
                .putExtra("material_id", material_id)
                .putExtra("isEdit", true), 5);
    }

    public void onClickDelete(View view) {
        // The activity is passed as the one to finish, so a successful delete closes the details
        // screen.
        DeleteMaterialDialog deleteMaterialDialog = new DeleteMaterialDialog(this, material_id, this);
        deleteMaterialDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches onClickEdit. Whatever the result code, the screen restarts with
        // the same intent, so the same material_id is fetched again and any edits are shown.
        if (requestCode == 5) {
            finish();
            startActivity(getIntent());
        }
    }
}
