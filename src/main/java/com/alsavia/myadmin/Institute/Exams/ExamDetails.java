/*
 * Shows one exam's details and its added questions, which ExamDetailsPresenter loads a page at a
 * time. It also offers actions such as edit, delete, copy, add questions, results, cutoff,
 * scanning and activation. onCreate fills the header from intent extras and requests page 0. The
 * scroll listener raises page and requests the next one, and onListSuccess or onListFailure
 * handles each reply by updating the added count, the time slots, the activate button and the
 * notification bell. Activation and notification requests go through the presenter and come back
 * to onActivateSuccess and onNotificationSuccess. A child screen started with request code 8 makes
 * this screen restart itself on return, and request code 9 closes it.
 */
package com.alsavia.myadmin.Institute.Exams;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.PhysicalExam.Students.StudentsList;
import com.alsavia.myadmin.Models.ActivateExamResponse;
import com.alsavia.myadmin.Models.AddedExamResponse;
import com.alsavia.myadmin.Models.AddedExamResult;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ExamDetails extends AppCompatActivity implements View.OnClickListener, ExamDetailsPresenter.AddedQuestionsInterface, ExamDetailsPresenter.ActivateExamInterface, ExamDetailsPresenter.SendNotificationInterface {
    TextView totalQuestTV,addedQuestTV,timeIntervalTV,timeInterval2TV,examNameTV,dateTV,durationTV;
    /**
     * These values come as strings from the launching intent. addedQuest is replaced with the
     * server's count on every list reply, and totalQuest must hold a decimal integer because
     * onListSuccess parses it.
     */
    String totalQuest,addedQuest,duration,timeInterval,timeInterval2,start,end,examName,date,endTimeString;
    LinearLayout edit,delete,view,resetTime,copy,addQues,result,cutoff,scrollButtons;
    Button activate;
    ProgressBar progressBar;
    /**
     * activeStatus holds the server's current_status, where 1 means active. It is sent back
     * unchanged to activateExam, and the reply carries the new status.
     */
    int institute_id,activeStatus;
    ExamDetailsPresenter presenter;
    RelativeLayout top;
    /**
     * page is the page index passed to the presenter, starting at 0 for the first request.
     */
    int page = 0,exam_id;
    LinearLayoutManager layoutManager;
    AddedQuestionsAdapter addedQuestionsAdapter;
    /**
     * isLoading stops the scroll listener from requesting another page while one is pending.
     * isLastPage stops paging for good.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private boolean hasLimitReached = false;
    /**
     * Set only when the server's added count equals totalQuest. It allows activation and blocks
     * adding more questions.
     */
    private boolean haveBalancedQuestionCount=false;
    ImageButton notification;
    /**
     * The second time slot from the latest list reply, passed on to EditExam. Both stay null until
     * the first reply arrives.
     */
    String time2=null,endTime2=null;
    LinearLayout scan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_details);
        progressBar = findViewById(R.id.progress);
        scrollButtons = findViewById(R.id.scrollButtons);
        notification = findViewById(R.id.notification);
        top = findViewById(R.id.top);
        edit = findViewById(R.id.edit);
        delete = findViewById(R.id.delete);
        view = findViewById(R.id.view);
        resetTime = findViewById(R.id.resetTime);
        copy = findViewById(R.id.copy);
        addQues = findViewById(R.id.addQues);
        result = findViewById(R.id.result);
        cutoff = findViewById(R.id.cutoff);
        totalQuestTV = findViewById(R.id.totalQuest);
        addedQuestTV = findViewById(R.id.addedQuest);
        durationTV = findViewById(R.id.duration);
        timeIntervalTV = findViewById(R.id.timeInterval);
        timeInterval2TV = findViewById(R.id.timeInterval2);
        examNameTV = findViewById(R.id.examName);
        dateTV = findViewById(R.id.date);
        activate = findViewById(R.id.activate);
        scan = findViewById(R.id.scan);

        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        view.setOnClickListener(this);
        resetTime.setOnClickListener(this);
        copy.setOnClickListener(this);
        addQues.setOnClickListener(this);
        result.setOnClickListener(this);
        cutoff.setOnClickListener(this);
        scan.setOnClickListener(this);

        // A missing exam_id extra becomes 0, and that value is then sent to the presenter as is.
        exam_id = getIntent().getIntExtra("exam_id",0);
        totalQuest = getIntent().getStringExtra("totalQuest");
        addedQuest = getIntent().getStringExtra("addedQuest");
        duration = getIntent().getStringExtra("duration");
        timeInterval = getIntent().getStringExtra("timeInterval");
        timeInterval2 = getIntent().getStringExtra("timeInterval2");
        start = getIntent().getStringExtra("start");
        end = getIntent().getStringExtra("end");
        examName = getIntent().getStringExtra("examName");
        endTimeString = getIntent().getStringExtra("endTimeString");
        date = getIntent().getStringExtra("date");

        presenter = new ExamDetailsPresenter();
        // The adapter starts empty, and each page is appended to it by onListSuccess.
        addedQuestionsAdapter = new AddedQuestionsAdapter(new ArrayList<>(),ExamDetails.this,exam_id,false,false,null);
        RecyclerView listRV = findViewById(R.id.listRV);
        layoutManager = new LinearLayoutManager(ExamDetails.this,RecyclerView.VERTICAL,false);
        totalQuestTV.setText(totalQuest);
        addedQuestTV.setText(addedQuest);
        durationTV.setText(duration);
        examNameTV.setText(examName);
        dateTV.setText(date);
        listRV.setLayoutManager(layoutManager);
        listRV.setAdapter(addedQuestionsAdapter);
        // institute_id is read from the "user_details" preferences and is used here only by the
        // delete dialog.
        institute_id = getSharedPreferences("user_details", MODE_PRIVATE).getInt("institute_id", 0);

        // Load the next page once the end of the list is reached
        listRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isLoading && !isLastPage) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition =layoutManager.findFirstVisibleItemPosition();
                    // Example: with 20 rows loaded, 8 of them visible and the first visible at
                    // position 12, 8 + 12 >= 20, so the next page is requested. The >= 0 check
                    // skips the -1 returned when no row is laid out.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                        // page is raised before loadData because loadData reads the field.
                        ExamDetails.this.page++;
                        loadData();
                        // isLoading stays set until onListSuccess clears it, so further scroll
                        // events do not request the same page again.
                        isLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Initial page 0 request. The activate button has no click listener until onListSuccess
        // attaches one, so it does nothing before the first reply.
        loadData();
    }

    private void loadData() {
        presenter.addedQuestions(this,exam_id,page);
    }

    public void onClickHome(View v){
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                // qStatus is 1 when every question has been added, otherwise 0. Request code 8
                // makes this screen reload when EditExam returns.
                startActivityForResult(new Intent
                        (ExamDetails.this, EditExam.class)
                        .putExtra("exam_id", exam_id)
                        .putExtra("qStatus", totalQuest.equals(addedQuest) ? 1 : 0)
                        .putExtra("time2", time2)
                        .putExtra("endTime2", endTime2)
                        , 8);
                break;
            case R.id.delete:
                new DeleteExamDialog(this, exam_id, institute_id, this).show();
                break;
            case R.id.view:
                startActivityForResult(new Intent(ExamDetails.this, ViewExamQuestions.class)
                        .putExtra("exam_id", exam_id)
                        .putExtra("examName", examName), 8);
                break;
            case R.id.resetTime:
                startActivityForResult(new Intent(ExamDetails.this, ResetTime.class)
                        .putExtra("start", start)
                        .putExtra("end", end)
                        .putExtra("exam_id", exam_id), 8);
                break;
            case R.id.copy:
                // totalQuest comes from the intent and addedQuest is refreshed from the server,
                // so "10" and "10" pass.
                if (totalQuest.equals(addedQuest))
                    startActivityForResult(new Intent(ExamDetails.this, AddExam.class)
                            .putExtra("exam_id", exam_id)
                            .putExtra("isCopy", true)
                            .putExtra("totalQuest", totalQuest), 9);
                else
                    Toast.makeText(ExamDetails.this, "Insufficient questions", Toast.LENGTH_SHORT).show();
                break;
            case R.id.addQues:
                // New questions can be added only while the added count is below the total.
                if (!haveBalancedQuestionCount) {
                    startActivityForResult(new Intent
                            (ExamDetails.this, AddExamQuestions.class)
                            .putExtra("exam_id", exam_id)
                            .putExtra("isCopy", true)
                            , 8);
                } else
                    Toast.makeText(ExamDetails.this, "Maximum questions already added", Toast.LENGTH_SHORT).show();

                break;
            case R.id.result:
                // Results open only after endTimeString is in the past. An end time that cannot be
                // parsed also counts as past.
                if (isTimeExpired(endTimeString)) {
                    startActivityForResult(new Intent
                            (ExamDetails.this, ExamResult.class)
                            .putExtra("exam_id", exam_id)
                            .putExtra("examName", examName)
                            , 8);
                } else
                    Toast.makeText(ExamDetails.this, "Wait till the exam ends", Toast.LENGTH_SHORT).show();

                break;
            case R.id.cutoff:
                startActivityForResult(new Intent(ExamDetails.this, CutOff.class)
                        .putExtra("exam_id", exam_id), 8);
                break;
            case R.id.activate:
                // The current status is sent, and the new status is taken from the reply in
                // onActivateSuccess.
                if (haveBalancedQuestionCount) {
                    progressBar.setVisibility(View.VISIBLE);
                    presenter.activateExam(this, exam_id, activeStatus);
                } else
                    Toast.makeText(ExamDetails.this, "Insufficient questions", Toast.LENGTH_SHORT).show();

                break;
            case R.id.scan:
                Intent i = new Intent(ExamDetails.this, StudentsList.class);
                // Unlike the other screens, StudentsList receives exam_id as a String extra, so it
                // must read the value as a string.
                i.putExtra("exam_id", String.valueOf(exam_id));
                i.putExtra("examName", examName);
                i.putExtra("totalQuest", totalQuest);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onListSuccess(AddedExamResponse response) {
        progressBar.setVisibility(View.GONE);
        isLoading = false;
        // A page shorter than 20 rows, or none, is the last one.
        if (response.getAddedExamResults() == null || response.getAddedExamResults().size() < 20)
            isLastPage = true;
        if (response.getAddedExamResults() != null)
            addedQuestionsAdapter.addListData((ArrayList<AddedExamResult>) response.getAddedExamResults());
        // Refreshed on every page reply, so the later totalQuest.equals(addedQuest) checks compare
        // against the server's count and not the intent's.
        addedQuest = String.valueOf(response.getAddedCount());
        addedQuestTV.setText(addedQuest);
        activeStatus = response.getCurrent_status();
        // Attached only here, so activation cannot be requested before activeStatus is known.
        activate.setOnClickListener(this);
        String timeInterval = getTimeInterval(response.getTime(),response.getEndtime());
        String timeInterval2 = getTimeInterval(response.getTime2(),response.getEndtime2());
        time2 = response.getTime2();
        endTime2 = response.getEndtime2();
        timeIntervalTV.setText(timeInterval);
        timeInterval2TV.setText(timeInterval2);
        // The second slot is hidden when it prints exactly like the first.
        timeInterval2TV.setVisibility(timeInterval.equals(timeInterval2) ? View.GONE : View.VISIBLE);
        // Visibility uses the end time from the intent, not from the reply. The button is hidden
        // once that moment has passed.
        activate.setVisibility(!isTimeExpired(endTimeString)? View.VISIBLE : View.GONE);
        // totalQuest must parse as an integer, or parseInt throws NumberFormatException. When the
        // counts match, the button and bell follow activeStatus.
        if (response.getAddedCount() == Integer.parseInt(totalQuest)) {
            haveBalancedQuestionCount = true;
            if(activeStatus == 1){
                activate.setText(getResources().getString(R.string.deActivate));
                activate.setBackgroundColor(getResources().getColor(R.color.red_type1));
                notification.setColorFilter(Color.parseColor("#80C670"), PorterDuff.Mode.SRC_IN);
                // An active exam gets a bell that sends a notification through the presenter.
                notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        findViewById(R.id.progress).setVisibility(View.VISIBLE);
                        presenter.sendNotification(ExamDetails.this,exam_id);
                    }
                });
            }
            else {
                activate.setText(getResources().getString(R.string.activate));
                activate.setBackgroundColor(getResources().getColor(R.color.green_type1));
                notification.setColorFilter(Color.parseColor("#4C5A71"), PorterDuff.Mode.SRC_IN);
                notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(ExamDetails.this, "Activate the exam first...", Toast.LENGTH_SHORT).show();
                        // The no-argument Handler binds to the looper of the thread running this
                        // click, which is the main thread, so the posted colour changes run on the
                        // UI.
                        Handler handler = new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                switch (msg.what) {
                                    case 0:
                                        activate.setBackgroundColor(Color.parseColor("#AE1D9A76"));
                                        break;
                                    case 1:
                                        activate.setBackgroundColor(Color.parseColor("#FF1D9A76"));
                                        break;
                                }
                                super.handleMessage(msg);
                            }
                        };

                        // Blink the activate button a few times
                        for (int i = 0; i < 6; i++) {
                            Message msg = new Message();
                            if (i % 2 == 0) {
                                msg.what = 0;
                            } else
                                msg.what = 1;
                            handler.sendMessageDelayed(msg, i * 200);
                        }
                    }
                });
            }
        } else {
            // Below the total, the button stays visible but translucent, and tapping it only shows
            // "Insufficient questions". The bell's listener is not touched in this branch.
            haveBalancedQuestionCount = false;
            activate.setText(getResources().getString(R.string.activate));
            activate.setBackgroundColor(getResources().getColor(R.color.green_type1_trans));
        }

        // The scan section appears only for physical types 1 and 3 and is never hidden again here.
        if(response.getPhysical_type() == 1 || response.getPhysical_type() == 3)
            findViewById(R.id.scanLyt).setVisibility(View.VISIBLE);
    }

    @Override
    public void onListFailure(String msg) {
        // Any list failure closes this screen and shows ConnectionFail in its place.
        finish();
        startActivity(new Intent(ExamDetails.this, ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 8 restarts the screen with its original intent whatever the result, so it reloads
        // from page 0. The stale addedQuest extra is replaced by the first reply.
        if (requestCode == 8) {
            finish();
            startActivity(getIntent());
        }
        // Code 9 is used only by the copy action, and this screen closes once that screen returns.
        if (requestCode == 9)
            finish();
    }

    @Override
    public void onActivateSuccess(ActivateExamResponse response) {
        progressBar.setVisibility(View.GONE);
        // Repeats the button and bell setup of onListSuccess for the new status. No count check is
        // needed because activation could only be requested with balanced counts.
        activeStatus = response.getCurrent_status();
        if(activeStatus == 1) {
            activate.setText(getResources().getString(R.string.deActivate));
            activate.setBackgroundColor(getResources().getColor(R.color.red_type1));
            notification.setColorFilter(Color.parseColor("#80C670"), PorterDuff.Mode.SRC_IN);
            notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    presenter.sendNotification(ExamDetails.this,exam_id);
                }
            });
        }
        else {
            activate.setText(getResources().getString(R.string.activate));
            activate.setBackgroundColor(getResources().getColor(R.color.green_type1));
            notification.setColorFilter(Color.parseColor("#4C5A71"), PorterDuff.Mode.SRC_IN);
            notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(ExamDetails.this,"Activate the exam first...",Toast.LENGTH_SHORT).show();
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            switch (msg.what) {
                                case 0:
                                    activate.setBackgroundColor(Color.parseColor("#AE1D9A76"));
                                    break;
                                case 1:
                                    activate.setBackgroundColor(Color.parseColor("#FF1D9A76"));
                                    break;
                            }
                            super.handleMessage(msg);
                        }
                    };

                    // Blink the activate button a few times
                    for (int i = 0; i < 6; i++) {
                        Message msg = new Message();
                        if (i % 2 == 0) {
                            msg.what = 0;
                        } else
                            msg.what = 1;
                        handler.sendMessageDelayed(msg, i *200);
                    }
                }
            });
        }
        Toast.makeText(ExamDetails.this, activeStatus == 1 ? "Activated" : "Deactivated", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivateFailure(String msg) {
        // The server message is ignored here.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(ExamDetails.this, "Something went wrong", Toast.LENGTH_SHORT).show();
    }

    /**
     * Parses time2 as "yyyy-MM-dd HH:mm:ss" in the default time zone and compares it with the
     * current time. An unparseable value returns true, so the result action opens and the activate
     * button is hidden. A moment later than now returns false.
     */
    public boolean isTimeExpired(String time2) {
        boolean expired = true;
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date strTime2 = null;
        try {
            strTime2 = sdf2.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }

        if (strTime2.before(new Date())) {
            expired = true;
        } else {
            expired = false;
        }
        return expired;
    }
    /**
     * Builds a "start - end" label in 12-hour "hh:mm a" form. time holds only a clock time, while
     * endTime is a full date-time. For example, "09:30:00" with an end of ending "14:00:00" gives
     * "09:30 AM - 02:00 PM", with AM/PM markers following the locale.
     */
    private String getTimeInterval(String time,String endTime){
        String start = "",end="",interval="";
        DateFormat inFormat=new SimpleDateFormat("HH:mm:ss");
        DateFormat outFormat=new SimpleDateFormat("hh:mm a");
        Date date1=null,date2=null;
        if(time != null && endTime != null ){
            try { date1=inFormat.parse(time); }
            catch (ParseException e) { e.printStackTrace(); }
            // A side that fails to parse prints as empty, for example " - 02:00 PM".
            start = date1 != null ? outFormat.format(date1) : "";


            // A new parser is needed because endTime includes a date part, which the "HH:mm:ss"
            // format would not accept.
            inFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            outFormat=new SimpleDateFormat("hh:mm a");
            try { date2=inFormat.parse(endTime); }
            catch (ParseException e) { e.printStackTrace(); }
            end = date2 != null ? outFormat.format(date2) : "";

        }
        else {
            // If either value is null, a toast is shown and the label becomes " - ", which matches
            // a second null slot and hides it.
            Toast.makeText(ExamDetails.this,"Please check the date and time is correct...",Toast.LENGTH_SHORT).show();
        }

        interval = start+" - "+end;
        return interval;
    }

    @Override
    public void onNotificationSuccess(CreateExamResponse response) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        SaveSuccessfulDialog dialog = new SaveSuccessfulDialog(ExamDetails.this, ExamDetails.this, "Notification Sent...");
        dialog.show();

        // The success dialog closes itself after 1000 ms. The isShowing check skips dismissing a
        // dialog that is already gone.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if(dialog.isShowing())
                    dialog.dismiss();
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Removing the pending runnable on any dismissal stops it from running later
                // against a dialog that is already closed.
                handler.removeCallbacks(runnable);
            }
        });
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void onNotificationFailure(String msg) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        // Every notification failure shows the same network toast and ignores msg.
        Toast.makeText(ExamDetails.this,"Please check you network",Toast.LENGTH_SHORT).show();
    }
}
