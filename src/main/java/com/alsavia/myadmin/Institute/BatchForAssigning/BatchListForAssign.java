/*
 * Shows an institute's batches, lets the user pick some, and hands the picks to the next step.
 * Intent extras set the mode. isDetails fetches the batches available to one student, isEditExam
 * fetches an exam's batches, and otherwise the plain list is fetched, always for the institute id
 * saved in "user_details" preferences. Pages come from BatchForAssignPresenter each time the list
 * is scrolled to its end and are appended to BatchListForAssignAdapter, which owns the selection
 * state. On submit, the selection is serialized with Gson into JSON plus a parallel array of
 * names. It is then posted for the student through StudentsPresenter, forwarded as extras to a
 * student or exam screen, or returned as the activity result. Any failure replaces this screen
 * with ConnectionFail.
 */
package com.alsavia.myadmin.Institute.BatchForAssigning;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.AddExam;
import com.alsavia.myadmin.Institute.Exams.AddOMRExam;
import com.alsavia.myadmin.Institute.Exams.EditExam;
import com.alsavia.myadmin.Institute.Students.AddStudents;
import com.alsavia.myadmin.Institute.Students.EditStudent;
import com.alsavia.myadmin.Institute.Students.StudentDetails;
import com.alsavia.myadmin.Institute.Students.StudentsPresenter;
import com.alsavia.myadmin.Models.AddBatchResponse;
import com.alsavia.myadmin.Models.BatchListResponse;
import com.alsavia.myadmin.Models.BatchListResult;
import com.alsavia.myadmin.Models.SelectedBatchList;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import java.util.ArrayList;

public class BatchListForAssign extends AppCompatActivity implements BatchForAssignPresenter.BatchListInterface, StudentsPresenter.AddBatchInterface{

    ProgressBar loadSpinner;
    int student_id, exam_id;
    Button submitBatch;
    BatchListForAssignAdapter batchListAdapter;
    BatchForAssignPresenter batchPresenter;
    /**
     * Zero-based page index sent with every list request; the scroll listener increments it before
     * each further load.
     */
    int page = 0;
    TextView selectAll, unSelectAll;

    String name, phone, address, email;
    String imageUri;
    String oldImage;
    /**
     * JSON of the selected batches, rebuilt on each submit click and reused as the "batchList"
     * extra or the result "id".
     */
    String JSONObject;

    /**
     * The true initializer of isAddExam has no effect, because onCreate reads the extra with a
     * default of false.
     */
    boolean isDetails = false, isEditExam = false, isAddExam = true;

    StudentsPresenter studentsPresenter;
    boolean isEditStudent, isMaterial;
    ArrayList<BatchListResult> batchListResults = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    /**
     * isLoading blocks new page requests until a response handler clears it, and isLastPage stops
     * paging for good once a short or empty page is seen.
     */
    private boolean isLoading = false, isLastPage = false, isSingleChoice, isCopy, isOMR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_list_for_assign);
        loadSpinner = findViewById(R.id.loadSpinner);
        submitBatch = findViewById(R.id.submitBatch);
        unSelectAll = findViewById(R.id.unSelectAll);
        selectAll = findViewById(R.id.selectAll);

        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        email = getIntent().getStringExtra("email");
        address = getIntent().getStringExtra("address");
        imageUri = getIntent().getStringExtra("imageUri");
        isDetails = getIntent().getBooleanExtra("isDetails", false);
        // Missing extras fall back to false, so a caller must pass "isAddExam" explicitly to reach
        // the add-exam branch on submit.
        isAddExam = getIntent().getBooleanExtra("isAddExam", false);
        isEditExam = getIntent().getBooleanExtra("isEditExam", false);
        isMaterial = getIntent().getBooleanExtra("isMaterial", false);
        isSingleChoice = getIntent().getBooleanExtra("isSingleChoice", false);
        student_id = getIntent().getIntExtra("student_id", 0);
        exam_id = getIntent().getIntExtra("exam_id", 0);
        oldImage = getIntent().getStringExtra("oldImage");
        isCopy = getIntent().getBooleanExtra("isCopy", false);
        isEditStudent = getIntent().getBooleanExtra("isEditStudent", false);
        isOMR = getIntent().getBooleanExtra("isOMR", false);

        // The adapter starts empty and gets the select-all and unselect-all views so it can switch
        // their visibility after every selection change.
        batchListAdapter = new BatchListForAssignAdapter(new ArrayList<BatchListResult>(), this, isDetails, isEditExam,isSingleChoice, selectAll, unSelectAll);
        batchPresenter = new BatchForAssignPresenter();
        studentsPresenter = new StudentsPresenter();

        RecyclerView batchListRV = findViewById(R.id.batchListRV);
        layoutManager = new LinearLayoutManager(BatchListForAssign.this, RecyclerView.VERTICAL, false);
        batchListRV.setLayoutManager(layoutManager);
        batchListRV.setAdapter(batchListAdapter);
        SharedPreferences prefs = getSharedPreferences("user_details", 0);
        // Defaults to 0 when no institute id has been saved.
        int institute_id = prefs.getInt("institute_id", 0);
        submitBatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from every loaded row whose status is 1, so only batches from pages
                // already fetched can be submitted.
                ArrayList<SelectedBatchList> selectedBatchLists = batchListAdapter.getSelectedBatchListArrayList();
                // batchName[i] is the name of the i-th entry in the JSON, so receivers can pair
                // names and ids by index.
                String[] batchName = new String[selectedBatchLists.size()];
                for (int i = 0; i < selectedBatchLists.size(); i++) {
                    batchName[i] = selectedBatchLists.get(i).getBatch_name();
                }

                Gson gson = new GsonBuilder().create();
                JSONObject = gson.toJson(selectedBatchLists);
                // Submit routing order: isDetails first (edit-student form or a direct server
                // add), then isAddExam, then isEditExam, and finally the add-student form.
                if (isDetails) {
                    if(isEditStudent){
                        finish();
                        // The last imageUri extra replaces the earlier one with the same key and
                        // is null when the launching intent carried none.
                        startActivity(new Intent(BatchListForAssign.this, EditStudent.class)
                                .putExtra("batchList", JSONObject)
                                .putExtra("name", name)
                                .putExtra("phone", phone)
                                .putExtra("address", address)
                                .putExtra("email", email)
                                .putExtra("imageUri", imageUri)
                                .putExtra("batchNames",batchName)
                                .putExtra("student_id", student_id)
                                .putExtra("oldImage", oldImage)
                                .putExtra("imageUri", getIntent().hasExtra("imageUri") ? imageUri : null));
                    }else {
                        // The spinner stays up until onAddBatchSuccess hides it; on failure the
                        // screen is closed instead.
                        loadSpinner.setVisibility(View.VISIBLE);
                        // Posts the selection for this student; the outcome arrives in
                        // onAddBatchSuccess or onAddBatchFailure.
                        studentsPresenter.addBatch(BatchListForAssign.this, JSONObject, student_id);
                    }
                } else {
                    if (isAddExam) {
                        finish();

                        // isOMR is consulted only in the add-exam flow to choose between the two
                        // exam forms.
                        Class<?> targetClass = isOMR ? AddOMRExam.class : AddExam.class;

                        startActivity(new Intent(getApplicationContext(), targetClass)
                                .putExtra("batchList", JSONObject)
                                .putExtra("batchNames",batchName)
                                .putExtra("isAddExam",isAddExam)
                                .putExtra("isCopy",isCopy)
                                .putExtra("exam_id",exam_id));
                    }else  if (isEditExam) {
                        // In material mode no screen is launched; the names and JSON go back to
                        // whichever activity started this one for a result.
                        if (isMaterial) {
                            Intent intent = new Intent();
                            intent.putExtra("value", batchName); // Your selected batch names
                            intent.putExtra("id", JSONObject);   // Your batch list as JSON
                            setResult(RESULT_OK, intent);        // Set the result
                            finish();
                        } else {
                            finish();
                            startActivity(new Intent(getApplicationContext(), EditExam.class)
                                    .putExtra("batchList", JSONObject)
                                    .putExtra("batchNames",batchName)
                                    .putExtra("isEditExam",isEditExam)
                                    .putExtra("exam_id",exam_id));
                        }
                    }


                    else {
                        // Fallback flow: the new-student form gets the selection back together
                        // with the student fields it sent here.
                        finish();
                        startActivity(new Intent(getApplicationContext(), AddStudents.class)
                                .putExtra("batchList", JSONObject)
                                .putExtra("name", name)
                                .putExtra("phone", phone)
                                .putExtra("address", address)
                                .putExtra("email", email)
                                .putExtra("imageUri", imageUri)
                                .putExtra("student_id", student_id)
                                .putExtra("batchNames",batchName));
                    }
                }
            }
        });

        batchListRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // Fires when the last adapter item is on screen. For example, with 20 items,
                    // first visible 12 and 8 children, 8 + 12 >= 20 loads the next page. The >= 0
                    // check skips the -1 returned when nothing is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0) {
                        page++;
                        loadData(institute_id);
                        isLoading = true;
                        loadSpinner.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        selectAll.setOnClickListener(v -> batchListAdapter.selectAllData());
        unSelectAll.setOnClickListener(v -> batchListAdapter.unSelectAllData());

        // With the adapter still empty, hasSelection is false and isAllSelected is 0 == 0, so both
        // buttons start hidden until a page arrives.
        unSelectAll.setVisibility(batchListAdapter.hasSelection() ? View.VISIBLE : View.GONE);
        selectAll.setVisibility(batchListAdapter.isAllSelected() ? View.GONE : View.VISIBLE);

        // Initial request for page 0; later pages come only from the scroll listener.
        loadData(institute_id);
    }

    private void loadData(int institute_id) {
        // search is passed as null, so the plain list is requested without a filter.
        batchPresenter.getBatchList(this, student_id, institute_id, page, isDetails, isEditExam,exam_id,null);
    }

    @Override
    public void onListSuccess(BatchListResponse listResponse) {
        loadSpinner.setVisibility(View.GONE);
        if (listResponse.getBatchListResults() != null) {
            // A page with fewer than 20 rows ends paging; for example, 20 rows keep the listener
            // active, while 7 rows stop it.
            if (listResponse.getBatchListResults().size() < 20) {
                isLastPage = true;
            }
            // In plain list mode every fetched batch is cleared to status 0 so nothing starts
            // selected; the detail and edit-exam modes keep the server's status as a preselection.
            if(!isEditExam && !isDetails){
                for(BatchListResult batch : listResponse.getBatchListResults()){
                    batch.setStatus(0);
                }
            }
            // Single-choice mode keeps only rows still at status 1, collected into a fresh list
            // per page so rows from earlier pages are not appended twice.
            if(isSingleChoice){
                batchListResults = new ArrayList<>();
                for (int i = 0; i < listResponse.getBatchListResults().size(); i++) {
                    if(listResponse.getBatchListResults().get(i).getStatus() == 1){
                        batchListResults.add(listResponse.getBatchListResults().get(i));
                    }
                }
                batchListAdapter.addListData(batchListResults);
            }else {
                batchListAdapter.addListData((ArrayList<BatchListResult>) listResponse.getBatchListResults());
            }
        } else {
            // A null result list on the first page leaves nothing to show, so PageNotFound
            // replaces this screen; on later pages it only ends paging.
            if (batchListAdapter.getItemCount() == 0) {
                finish();
                startActivity(new Intent(BatchListForAssign.this, PageNotFound.class));
            } else {
                isLastPage = true;
            }
        }
        // Cleared only after the page has been appended, which lets the scroll listener request
        // the next one.
        isLoading = false;
    }

    @Override
    public void onListFailure(String errorMsg) {
        isLoading = false;
        finish();
        startActivity(new Intent(BatchListForAssign.this, ConnectionFail.class));
    }

    /**
     * Public with a single View parameter so a layout's onClick attribute can bind it; closes the
     * screen without setting a result.
     */
    public void onClickHome(View view) {
        finish();
    }

    @Override
    public void onAddBatchSuccess(AddBatchResponse addBatchResponse) {
        loadSpinner.setVisibility(View.GONE);
        Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
        finish();
        startActivity(new Intent(this, StudentDetails.class)
                .putExtra("student_id",student_id));
    }

    @Override
    public void onAddBatchFailure(String errorMsg) {
        // The spinner is not hidden here because the screen closes immediately.
        finish();
        startActivity(new Intent(this, ConnectionFail.class));
    }
}
