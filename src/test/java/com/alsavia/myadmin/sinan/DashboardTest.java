/*
 * Tests the Dashboard for user 3 logged in with role "sinan": dues listed with invoice and paid
 * totals, paging on scroll, search, the filter sheet, paying from a row, and exit and logout.
 * open() and loaded() treat the progress view turning GONE as the sign that a fetch has finished,
 * and every check of the list waits for it. Some tests add institutes and invoices to server.store
 * before opening, so that the first fetch already includes them.
 */
package com.alsavia.myadmin.sinan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Login;
import com.alsavia.myadmin.R;
import com.alsavia.myadmin.Sinan.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DashboardTest extends AppTest {

    private static Dashboard open() {
        login(3, "sinan");
        Dashboard d = Robolectric.buildActivity(Dashboard.class).setup().get();
        loaded(d);
        return d;
    }

    private static void loaded(Dashboard d) {
        // Any action that reloads the list must be followed by this wait before the adapter is
        // read.
        waitFor(() -> d.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    private static RecyclerView list(Dashboard d) {
        return d.findViewById(R.id.listRV);
    }

    private static String row(Dashboard d, int i) {
        // Reads the text of the bound row at index i; the row must already be laid out, or the
        // holder is null.
        return text(list(d).findViewHolderForAdapterPosition(i).itemView);
    }

    private static String shown(Dashboard d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static Dialog filterSheet(Dashboard d) {
        // The sheet opened by onClickFilter is taken as the latest dialog, so the caller must use
        // it before another dialog opens.
        d.onClickFilter(null);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the picker's month (the current one) from a sheet's month field. */
    private static void pickMonth(Dialog sheet) {
        sheet.findViewById(R.id.month).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !((TextView) sheet.findViewById(R.id.month)).getText().toString().isEmpty());
    }

    @Test
    public void listsDuesWithTotalsAndPagesByTwenty() {
        // Twenty extra institutes with a 100 invoice each, on top of the seeded ones, make more
        // than one page.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> in = server.store.add("institutes", new HashMap<>(Map.of("name", "Extra " + i, "address", "", "image", "", "exp_date", "2030-01-01")));
            server.store.add("invoices", new HashMap<>(Map.of("institute_id", in.get("id"), "app", 1, "month", "2030-01", "amount", 100)));
        }
        Dashboard d = open();
        // The first fetch stops at 20 rows even though more institutes exist.
        assertEquals(20, list(d).getAdapter().getItemCount());
        // The totals cover every invoice and not only the rows shown; the twenty extras alone add
        // ₹2000.
        assertEquals("₹ 8000", shown(d, R.id.invoiceAmount));
        assertEquals("₹ 3300", shown(d, R.id.paidAmount));
        assertTrue(row(d, 0), row(d, 0).contains("Sunrise Academy") && row(d, 0).contains("Due ₹1500\nPay Now"));
        assertTrue(row(d, 1), row(d, 1).endsWith("Paid ₹1000\n"));

        NestedScrollView scroll = d.findViewById(R.id.nestedScroll);
        // Scrolling to the very bottom of the nested scroll view triggers the next page, which
        // brings the count to 23, meaning 20 plus 3 more.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> list(d).getAdapter().getItemCount() == 23);

        // A search after paging starts again from the first page.
        EditText search = d.findViewById(R.id.search);
        search.setText("extra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(d);
        assertEquals(20, list(d).getAdapter().getItemCount());
    }

    @Test
    public void searchesByNameAndSaysWhenNoneMatch() {
        // This institute has no exp_date, so its row appears fourth with an empty date field.
        Map<String, Object> noDate = server.store.add("institutes", new HashMap<>(Map.of("name", "Riverside School", "address", "", "image", "")));
        server.store.add("invoices", new HashMap<>(Map.of("institute_id", noDate.get("id"), "app", 1, "month", "2030-01", "amount", 100)));
        Dashboard d = open();
        assertTrue(row(d, 3), row(d, 3).startsWith("Riverside School"));
        assertEquals("", ((TextView) list(d).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.date)).getText().toString());
        EditText search = d.findViewById(R.id.search);
        search.setText("hill");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(d);
        assertEquals(1, list(d).getAdapter().getItemCount());
        assertTrue(row(d, 0).startsWith("Hilltop Coaching"));

        search.setText("nowhere");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(d);
        assertEquals("No Data Found", shown(d, R.id.fetching));
    }

    @Test
    public void filtersByAppPaymentStatusAndMonthThenClears() {
        Dashboard d = open();
        Dialog sheet = filterSheet(d);
        // Chooses the institutes filter and partial payment together, which here leaves only
        // Sunrise Academy.
        sheet.findViewById(R.id.myInstituter).performClick();
        sheet.findViewById(R.id.partial).performClick();
        sheet.findViewById(R.id.submit).performClick();
        loaded(d);
        assertEquals(1, list(d).getAdapter().getItemCount());
        assertTrue(row(d, 0).startsWith("Sunrise Academy"));

        // This month Sunrise has paid nothing yet: no partial payer of App 1.
        sheet = filterSheet(d);
        pickMonth(sheet);
        sheet.findViewById(R.id.submit).performClick();
        loaded(d);
        // An empty result both empties the adapter and shows "No Data Found" in the fetching view.
        assertEquals(0, list(d).getAdapter().getItemCount());
        assertEquals("No Data Found", shown(d, R.id.fetching));

        // Clearing drops every filter, so all three seeded rows come back.
        filterSheet(d).findViewById(R.id.clearFilter).performClick();
        loaded(d);
        assertEquals(3, list(d).getAdapter().getItemCount());
    }

    @Test
    public void paysTheTappedInstituteAndRefusesAnEmptyAmount() {
        Dashboard d = open();
        // Tapping Pay Now on a row opens a dialog showing that row's institute.
        list(d).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.payNow).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Sunrise Academy", ((TextView) pay.findViewById(R.id.name2)).getText().toString());
        // Paying with no amount is refused by a toast before any request is sent.
        pay.findViewById(R.id.pay).performClick();
        assertEquals("Enter amount", ShadowToast.getTextOfLatestToast());

        ((EditText) pay.findViewById(R.id.amount)).setText("500");
        pickMonth(pay);
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> !pay.isShowing());
        List<Map<String, Object>> payments = server.store.all("payments");
        // Three seeded payments plus this one; the new one gets id 4 and the current month in
        // yyyy-MM form from pickMonth.
        assertEquals(4, payments.size());
        assertEquals("{institute_id=1, month=" + new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()) + ", amount=500, id=4}",
                payments.get(3).toString());
        // After the dialog closes, a second of looper time lets the dashboard start its fresh
        // copy, whose first row shows the due reduced by 500, from 1500 to 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dashboard again = next(d, Dashboard.class);
        loaded(again);
        assertTrue(row(again, 0).contains("Due ₹1000"));
    }

    @Test
    public void logsOutFromTheDrawerAndAsksBeforeExit() {
        Dashboard d = open();
        // Back does not close the dashboard at once; it asks first, and only the positive button
        // finishes it.
        d.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(text(exit.getWindow().getDecorView()).contains("Do you want to close MyAdmin ?"));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(d::isFinishing);

        Dashboard d2 = open();
        // The circle view opens the side drawer that holds the logout entry.
        d2.findViewById(R.id.circle).performClick();
        d2.findViewById(R.id.side_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(d2::isFinishing);
        // Confirming logout empties the user_details preferences and sends the user to Login.
        assertTrue(d2.getSharedPreferences("user_details", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(Login.class.getName(), shadowOf(d2).getNextStartedActivity().getComponent().getClassName());
    }
}
