/*
 * Shows an institute's payment list with paged loading, search, filters and a pay sheet, and keeps
 * the paid and invoiced totals at the top. Every list request goes through loadData, which passes
 * the shared filter fields (status, monthAndYear, p_status, search) and the page index row to
 * PaymentPresenter, and results come back through onListSuccess or onListFailure. Search, filter
 * submit and clear filter each reset row to 0, clear isLastPage and empty the adapter before
 * calling loadData, so later pages are only appended to a list built with the same filters. The
 * pay and filter sheets share the dialog field and the monthAndYear field, so a month picked in
 * either sheet is sent with the next list request. A successful payment reopens the activity so
 * everything reloads from page 0.
 */
package com.alsavia.myadmin.Sinan;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.circularreveal.CircularRevealLinearLayout;
import com.alsavia.myadmin.ConnectionFail;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Login;
import com.alsavia.myadmin.Models.CreateExamResponse;
import com.alsavia.myadmin.Models.PaymentResponse;
import com.alsavia.myadmin.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own click listener for the six filter chips and the clear-filter link, and receives
 * the list and submit callbacks from the presenter and the pay-now callback from the adapter.
 */
public class Dashboard extends AppCompatActivity implements PaymentPresenter.PaymentListInterface, DashboardAdapter.onPayNowClick, PaymentPresenter.PaymentSubmitInterface, View.OnClickListener {

    RecyclerView listRV;
    ProgressBar circularProgressBar;
    TextView fetching, invoiceAmount, paidAmount;
    EditText searchET;
    DrawerLayout drawerLayout;
    CircularRevealLinearLayout userCircle;
    DashboardAdapter dashboardAdapter;
    LinearLayout side_logout;
    /**
     * The six chip views are reassigned each time the filter sheet opens, so onClick always
     * restyles the chips of the most recent sheet.
     */
    TextView myInstituter, ownApp, pscCatcher, due, partial, paid, filteredSubTV;
    /**
     * row is the page index sent to the presenter; it grows while scrolling and goes back to 0
     * when the list restarts.
     */
    int row = 0, institute_id;
    /**
     * status and p_status hold the chosen filter codes as strings and are null when unset; search
     * is null when no term is entered; monthAndYear holds the yyyy-MM string from dateForApi;
     * amount holds the last text typed in the pay sheet.
     */
    String status =null, p_status=null, search=null, monthAndYear=null, sub_id=null, amount=null;
    PaymentPresenter paymentPresenter;
    /**
     * Holds whichever bottom sheet was opened last, pay or filter; the submit callbacks, the
     * filter submit button and clear filter all dismiss this one.
     */
    Dialog dialog;
    /**
     * Keeps the last picked date, so the picker reopens on it and both date formatters read from
     * it.
     */
    Calendar localCalendar = Calendar.getInstance();
    /**
     * isLoading blocks a second page request while one is pending; isLastPage stops paging after a
     * short or null page; isFiltered decides whether the filter sheet restores its highlights and
     * shows clear filter.
     */
    private boolean isLoading = false, isLastPage = false, isFiltered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        SharedPreferences pref = getSharedPreferences("user_details", MODE_PRIVATE);
        // Defaults to 0 when nothing is stored; here it is only logged and is not sent with the
        // list request.
        institute_id = pref.getInt("institute_id", 0);

        listRV = findViewById(R.id.listRV);
        circularProgressBar = findViewById(R.id.progress);
        fetching = findViewById(R.id.fetching);
        searchET = findViewById(R.id.search);
        invoiceAmount = findViewById(R.id.invoiceAmount);
        paidAmount = findViewById(R.id.paidAmount);
        userCircle = findViewById(R.id.circle);
        drawerLayout = findViewById(R.id.DrawerLayout);
        side_logout = findViewById(R.id.side_logout);

        dashboardAdapter = new DashboardAdapter(new ArrayList<>(), this,this);
        paymentPresenter = new PaymentPresenter();

        listRV.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listRV.setAdapter(dashboardAdapter);


        NestedScrollView myScrollView = findViewById(R.id.nestedScroll);
        myScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only at the exact bottom, where the offset equals content height minus
                // viewport height; with content 3000 px tall and a 1200 px viewport, that is
                // scrollY 1800.
                if (scrollY == (scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getMeasuredHeight())) {
                    if (!isLoading && !isLastPage) {
                        // row is increased before loadData so the request asks for the next page,
                        // and the isLoading guard keeps repeated bottom events during one request
                        // from skipping pages.
                        row++;
                        loadData();
                        isLoading = true;
                    }
                }
            }
        });

        userCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        side_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(Dashboard.this)
                        .setTitle("Logout")
                        .setMessage("Do you want to logout?  ")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
        });

        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search key on the soft keyboard restarts the list with the entered term
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Both branches clear the list and show the spinner; only the non-empty branch
                    // stores a term, so an empty search sends search as null while the other
                    // filters still apply.
                    if(!searchET.getText().toString().isEmpty()){
                        Log.e("TAG", "onEditorAction: key: "+ searchET.getText().toString());
                        circularProgressBar.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        dashboardAdapter.removeListData();
                        search = searchET.getText().toString();
                    }
                    else{
                        search = null;
                        circularProgressBar.setVisibility(View.VISIBLE);
                        fetching.setVisibility(View.GONE);
                        dashboardAdapter.removeListData();
                    }
                    row = 0;
                    isLastPage = false;
                    loadData();
                    return true;
                }
                return false;
            }
        });


        // First request, page 0, with every filter field still null.
        loadData();


        // The light-status-bar flag needs API 23, so only there is the bar made white with dark
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            int flags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Exit")
                .setMessage("Do you want to close "+getResources().getString(R.string.app_name)+" ?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so the app exits instead of going back.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Sets isLoading itself so that search, filter and clear-filter requests also block scroll
     * paging until onListSuccess clears it.
     */
    private void loadData() {
        isLoading = true;
        circularProgressBar.setVisibility(View.VISIBLE);
        fetching.setVisibility(View.GONE);
        Log.e("TAG", "loadData: "+ institute_id+" "+row +" "+search );
        paymentPresenter.getPaymentList(this,status, monthAndYear, p_status, search, row);
    }

    @Override
    public void onListSuccess(PaymentResponse paymentResponse) {
        // A null result list is taken as no more data: an empty adapter shows No Data Found, and a
        // non-empty one only marks the last page.
        if (paymentResponse.getPaymentResults() != null) {
            // The totals are replaced from each response, not summed across pages.
            paidAmount.setText("₹ "+paymentResponse.getPaid_amount());
            invoiceAmount.setText("₹ "+paymentResponse.getInvoice_amount());
            fetching.setVisibility(View.GONE);
            // Pages are treated as 20 rows, so any smaller page ends paging; for 45 rows the pages
            // come back as 20, 20 and 5, and the third sets isLastPage.
            if (paymentResponse.getPaymentResults().size() < 20) {
                isLastPage = true;
            }
            dashboardAdapter.addListData((ArrayList) paymentResponse.getPaymentResults());
        } else {
            if (dashboardAdapter.getItemCount() == 0) {
                fetching.setText("No Data Found");
                fetching.setVisibility(View.VISIBLE);
            } else
                isLastPage = true;
        }
        circularProgressBar.setVisibility(View.GONE);
        isLoading = false;
    }

    @Override
    public void onListFailure(String message) {
        // On failure the activity closes and ConnectionFail opens in its place.
        circularProgressBar.setVisibility(View.GONE);
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 restarts this activity with the same intent, rebuilding the list from
        // page 0 with default filters.
        if(requestCode==5){
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onPayClicked(String instituteName, String iconUrl, int instituteId) {
        View bottomSheetDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.payment_bottom_sheet, null);
        dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        dialog.setContentView(bottomSheetDialogView);
        dialog.show();

        Button pay = bottomSheetDialogView.findViewById(R.id.pay);
        TextView monthTV = bottomSheetDialogView.findViewById(R.id.month);
        EditText amountET = bottomSheetDialogView.findViewById(R.id.amount);
        TextView nameTV = bottomSheetDialogView.findViewById(R.id.name2);
        CircleImageView iconIV = bottomSheetDialogView.findViewById(R.id.icon);

        // The icon is loaded by appending its file name to a fixed upload path.
        Picasso.get().load("https://assets.example/my/uploads/institute/crop/"+iconUrl).into(iconIV);
        nameTV.setText(instituteName);
        monthTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMonth(monthTV);
            }
        });
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The amount is checked before the month, and a non-empty amount is passed on as
                // the typed text without numeric parsing here.
                amount = amountET.getText().toString();

                if(amount == null || TextUtils.isEmpty(amount)){
                    Toast.makeText(Dashboard.this, "Enter amount", Toast.LENGTH_SHORT).show();
                }
                else if(monthAndYear == null || TextUtils.isEmpty(monthAndYear)){
                    Toast.makeText(Dashboard.this, "Choose month", Toast.LENGTH_SHORT).show();
                }
                else{
                    // The button takes the loading look and keeps it until a submit callback
                    // dismisses the sheet.
                    pay.setBackgroundResource(R.drawable.pay_now_btn_post);
                    pay.setText(R.string.loading);
                    paymentPresenter.submitPayment(Dashboard.this,instituteId, monthAndYear, amount);
                }
            }
        });

    }

    /**
     * The picker starts on localCalendar's date, so a second opening shows the previous pick.
     */
    void onClickMonth(TextView monthTV){
        int mYear = localCalendar.get(Calendar.YEAR);
        int mMonth = localCalendar.get(Calendar.MONTH);
        int mDay = localCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialogDate = new DatePickerDialog(Dashboard.this, DatePickerDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Both strings are derived from localCalendar after it is set; DatePicker
                        // months are zero-based, so month 2 becomes 03 in the API string and Mar
                        // in the label.
                        localCalendar.set(Calendar.YEAR, year);
                        localCalendar.set(Calendar.MONTH, month);
                        localCalendar.set(Calendar.DATE, day);
                        // dateForApi assigns monthAndYear itself as well, so this assignment
                        // stores the same value.
                        monthAndYear = dateForApi();

                        monthTV.setText(formattedMonthAndYear());
                    }
                }, mYear, mMonth, mDay){
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // Only month and year are picked, so the day column is hidden
                getDatePicker().findViewById(getResources().getIdentifier("day", "id", "android"))
                        .setVisibility(View.GONE);
            }
        };
        dialogDate.setTitle("Select Month");
        dialogDate.show();
    }

    /**
     * Label form: short month name then four-digit year; Locale.US keeps English month names
     * whatever the device language is.
     */
    private String formattedMonthAndYear() {
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMM yyyy", Locale.US);
        String string = monthDateFormat.format(localCalendar.getTime());
        return string;
    }

    /**
     * API form yyyy-MM; Locale.US keeps ASCII digits on devices whose locale uses other numerals.
     */
    private String dateForApi() {
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
        monthAndYear = monthDateFormat.format(localCalendar.getTime());
        Log.e("TAG", "monthAndYear: "+ monthAndYear );
        return monthAndYear;
    }

    /**
     * Always closes the pay sheet. A non-null response shows a success dialog that closes itself
     * after 1000 ms and reopens this activity, so the list shows the new amounts. Closing the
     * dialog by hand cancels that timer, so the list is not reloaded.
     */
    @Override
    public void onSubmitSuccess(CreateExamResponse createExamResponse) {
        dialog.dismiss();

        if (createExamResponse != null) {
            final SaveSuccessfulDialog saveSuccessfulDialog = new SaveSuccessfulDialog(this, this, "Success");
            saveSuccessfulDialog.show();
            final Handler handler = new Handler();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (saveSuccessfulDialog.isShowing()) {
                        saveSuccessfulDialog.dismiss();
                        // Finishing before restarting with the same intent gives a fresh instance,
                        // so row, the flags and the adapter all start over.
                        finish();
                        startActivity(getIntent());
                    }
                }
            };
            saveSuccessfulDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(runnable);
                }
            });
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    public void onSubmitFailure(String message) {
        // Same path as a list failure: close the sheet and this activity, then show
        // ConnectionFail.
        dialog.dismiss();
        finish();
        startActivity(new Intent(this,ConnectionFail.class));
    }

    public void onClickFilter(View view) {
        // A fresh filter sheet is built on each call; when isFiltered is set, the chips matching
        // the stored codes are highlighted again so the sheet reflects the active filter.
        View bottomSheetDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.payment_filter_bottomsheet, null);
        dialog = new BottomSheetDialog(this, R.style.BottomSheetDialogTheme);
        dialog.setContentView(bottomSheetDialogView);
        dialog.show();

        Button button = bottomSheetDialogView.findViewById(R.id.submit);
        TextView monthTV = bottomSheetDialogView.findViewById(R.id.month);
        TextView clearFilter = bottomSheetDialogView.findViewById(R.id.clearFilter);

        myInstituter = bottomSheetDialogView.findViewById(R.id.myInstituter);
        ownApp = bottomSheetDialogView.findViewById(R.id.ownApp);
        pscCatcher = bottomSheetDialogView.findViewById(R.id.pscCatcher);
        due = bottomSheetDialogView.findViewById(R.id.due);
        partial = bottomSheetDialogView.findViewById(R.id.partial);
        paid = bottomSheetDialogView.findViewById(R.id.paid);

        if(isFiltered) {
            if(p_status!=null && !TextUtils.isEmpty(p_status)) {
                // p_status codes "0", "1" and "2" go with the due, paid and partial chips, the
                // same mapping onClick writes.
                switch (p_status) {
                    case "0":
                        due.setBackgroundResource(R.drawable.pay_now_btn);
                        due.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case "1":
                        paid.setBackgroundResource(R.drawable.pay_now_btn);
                        paid.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case "2":
                        partial.setBackgroundResource(R.drawable.pay_now_btn);
                        partial.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
            }
            if(status!=null && !TextUtils.isEmpty(status)) {
                // status codes "1", "2" and "3" go with the myInstituter, pscCatcher and ownApp
                // chips, matching onClick.
                switch (status){
                    case "1" :
                        myInstituter.setBackgroundResource(R.drawable.pay_now_btn);
                        myInstituter.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case "2" :
                        pscCatcher.setBackgroundResource(R.drawable.pay_now_btn);
                        pscCatcher.setTextColor(Color.parseColor("#ffffff"));
                        break;
                    case "3" :
                        ownApp.setBackgroundResource(R.drawable.pay_now_btn);
                        ownApp.setTextColor(Color.parseColor("#ffffff"));
                        break;
                }
            }
            if(monthAndYear!=null || !TextUtils.isEmpty(monthAndYear)){
                monthTV.setText(formattedMonthAndYear());
            }
        }

        // Chip taps only update the fields and chip styles in onClick; nothing is loaded until the
        // submit button is pressed.
        myInstituter.setOnClickListener(this);
        ownApp.setOnClickListener(this);
        pscCatcher.setOnClickListener(this);
        due.setOnClickListener(this);
        partial.setOnClickListener(this);
        paid.setOnClickListener(this);
        clearFilter.setOnClickListener(this);
        // Clear filter is shown only after a filter has been applied.
        clearFilter.setVisibility(isFiltered? View.VISIBLE : View.GONE);

        monthTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMonth(monthTV);
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads from page 0 only when at least one filter field is set; otherwise the
                // sheet just closes and the current list stays.
                if(p_status!=null || status!=null || monthAndYear!=null || !TextUtils.isEmpty(monthAndYear)) {
                    isFiltered = true;
                    row = 0;
                    isLastPage = false;
                    dashboardAdapter.removeListData();
                    loadData();
                }
                dialog.dismiss();
            }
        });

    }

    /**
     * Two independent exclusive groups: tapping a chip sets its code and resets the other two
     * chips of its group to the unselected drawable and green text, leaving the other group alone.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.myInstituter){
            status = "1";
            myInstituter.setBackgroundResource(R.drawable.pay_now_btn);
            pscCatcher.setBackgroundResource(R.drawable.paid_btn);
            ownApp.setBackgroundResource(R.drawable.paid_btn);
            myInstituter.setTextColor(Color.parseColor("#ffffff"));
            ownApp.setTextColor(Color.parseColor("#69bb17"));
            pscCatcher.setTextColor(Color.parseColor("#69bb17"));
        }
        else if(v.getId() == R.id.pscCatcher){
            status = "2";
            myInstituter.setBackgroundResource(R.drawable.paid_btn);
            pscCatcher.setBackgroundResource(R.drawable.pay_now_btn);
            ownApp.setBackgroundResource(R.drawable.paid_btn);
            pscCatcher.setTextColor(Color.parseColor("#ffffff"));
            ownApp.setTextColor(Color.parseColor("#69bb17"));
            myInstituter.setTextColor(Color.parseColor("#69bb17"));
        }
        else if(v.getId() == R.id.ownApp){
            status = "3";
            myInstituter.setBackgroundResource(R.drawable.paid_btn);
            pscCatcher.setBackgroundResource(R.drawable.paid_btn);
            ownApp.setBackgroundResource(R.drawable.pay_now_btn);
            ownApp.setTextColor(Color.parseColor("#ffffff"));
            pscCatcher.setTextColor(Color.parseColor("#69bb17"));
            myInstituter.setTextColor(Color.parseColor("#69bb17"));
        }
        else if(v.getId() == R.id.due){
            p_status = "0";
            due.setBackgroundResource(R.drawable.pay_now_btn);
            paid.setBackgroundResource(R.drawable.paid_btn);
            partial.setBackgroundResource(R.drawable.paid_btn);
            due.setTextColor(Color.parseColor("#ffffff"));
            paid.setTextColor(Color.parseColor("#69bb17"));
            partial.setTextColor(Color.parseColor("#69bb17"));
        }
        else if(v.getId() == R.id.paid){
            p_status = "1";
            due.setBackgroundResource(R.drawable.paid_btn);
            paid.setBackgroundResource(R.drawable.pay_now_btn);
            partial.setBackgroundResource(R.drawable.paid_btn);
            paid.setTextColor(Color.parseColor("#ffffff"));
            due.setTextColor(Color.parseColor("#69bb17"));
            partial.setTextColor(Color.parseColor("#69bb17"));
        }
        else if(v.getId() == R.id.partial){
            p_status = "2";
            due.setBackgroundResource(R.drawable.paid_btn);
            paid.setBackgroundResource(R.drawable.paid_btn);
            partial.setBackgroundResource(R.drawable.pay_now_btn);
            partial.setTextColor(Color.parseColor("#ffffff"));
            due.setTextColor(Color.parseColor("#69bb17"));
            paid.setTextColor(Color.parseColor("#69bb17"));
        }
        else if(v.getId() == R.id.clearFilter){
            // Resets every filter field and reloads from page 0; search is kept, and clearing
            // monthAndYear also clears the month the pay sheet would send.
            isFiltered = false;
            p_status = null;
            status = null;
            monthAndYear = null;
            row = 0;
            isLastPage = false;
            dialog.dismiss();
            dashboardAdapter.removeListData();
            loadData();
        }
    }

    /**
     * All user_details preferences, institute_id included, are cleared before Login opens;
     * finishAffinity then drops this activity and those below it so back does not return here.
     */
    private void logout() {
        getSharedPreferences("user_details", MODE_PRIVATE).edit().clear().apply();
        startActivity(new Intent(this, Login.class));
        finishAffinity();
    }

}
