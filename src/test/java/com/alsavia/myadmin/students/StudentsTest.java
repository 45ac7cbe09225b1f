/*
 * Drives the institute's student screens under Robolectric and checks both what they show and the
 * records in server.store. Each test logs in as institute 1 through students(), opens the Students
 * list from InstituteHome, and goes on to the filter, add, edit, batch, payment, status and delete
 * screens. The helpers chain together: students() returns the loaded list, details(pos) taps one
 * of its rows, and each loaded overload waits on that screen's spinner before anything reads it.
 * Row text is read only after laidOut gives the RecyclerView a fixed size, because view holders
 * exist only for rows that were laid out. Activities are followed with next, and results are
 * passed back by hand with receiveResult.
 */
package com.alsavia.myadmin.students;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Institute.BatchForAssigning.EditBatchForAssign;
import com.alsavia.myadmin.Institute.Filter.FilterStudents;
import com.alsavia.myadmin.Institute.Filter.StudentFilterBatch;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Institute.Students.ActivateStudentDialog;
import com.alsavia.myadmin.Institute.Students.AddStudents;
import com.alsavia.myadmin.Institute.Students.EditStudent;
import com.alsavia.myadmin.Institute.Students.ExpiryWarningDialog;
import com.alsavia.myadmin.Institute.Students.Payment;
import com.alsavia.myadmin.Institute.Students.PaymentUpdateDialog;
import com.alsavia.myadmin.Institute.Students.StudentDetails;
import com.alsavia.myadmin.Institute.Students.StudentStatusList;
import com.alsavia.myadmin.Institute.Students.Students;
import com.alsavia.myadmin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;


public class StudentsTest extends AppTest {

    /** InstituteHome's Students button: the list, loaded. */
    private static Students students() {
        // Each call builds a new InstituteHome, so a test that calls students() a second time gets
        // a newly fetched list rather than the one already on screen.
        login(1, "institute");
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        // The dashboard's own call settles first, and the hub stays open.
        waitFor(() -> home.isFinishing() || home.findViewById(R.id.fetchDataLyt).getVisibility() == View.GONE);
        // Fails here if the home screen closed while it fetched, so the error points at this step
        // rather than at the missing Students launch below.
        assertFalse(home.isFinishing());
        // Calls the Students button's handler directly, with no View.
        home.onClickStudent(null);
        return loaded(next(home, Students.class));
    }

    private static Students loaded(Students s) {
        // The list counts as ready once loadSpinner is GONE; the StudentDetails overload waits on
        // its own loading view instead.
        waitFor(() -> s.findViewById(R.id.loadSpinner).getVisibility() == View.GONE);
        return s;
    }

    /** The list's row pos (seed order: 11 Anu .. 15 Elsa) opens the student's details. */
    private static StudentDetails details(int pos) {
        // Row pos maps to seed student id 11 + pos, so details(1) opens student 12 and details(4)
        // opens student 15, which is how the tests pair details(n) with stored(11 + n).
        Students s = students();
        item(s.findViewById(R.id.studentsRV), pos).performClick();
        return loaded(next(s, StudentDetails.class));
    }

    private static StudentDetails loaded(StudentDetails d) {
        waitFor(() -> d.findViewById(R.id.loading).getVisibility() == View.GONE);
        return d;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // The width is fixed at exactly 1000 px and the height is capped at 9000 px AT_MOST, so
        // the list measures to its content and lays out every row that fits; a row past that
        // height gets no view holder, and item() would then dereference null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        return rv;
    }

    private static View item(RecyclerView rv, int i) {
        // Lays the list out before looking up position i, so rows bound since the last layout are
        // found.
        return laidOut(rv).findViewHolderForAdapterPosition(i).itemView;
    }

    private static String rows(Activity a, int id) {
        // Joins the text of every laid-out row; the tests compare it with newline-separated field
        // texts.
        return text(laidOut(a.findViewById(id)));
    }

    private static int count(Activity a, int id) {
        // Reads the adapter's item count, which includes rows that were never laid out, so it
        // reports loaded pages, for example 20 and then 23 after scrolling.
        return ((RecyclerView) a.findViewById(id)).getAdapter().getItemCount();
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Map<String, Object> stored(int id) {
        // Returns the server-side record for the student id, or null once the record is gone,
        // which deletesAStudent waits for.
        return server.store.get("students", id);
    }

    private static void yes() {
        // Taps yes on whichever dialog opened last, so it must follow the call that shows the
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    private static BatchListForAssign batches(Activity a) {
        // The assign picker lists three batches; waiting for exactly 3 makes sure the fetch
        // finished before a test taps row 0.
        BatchListForAssign b = next(a, BatchListForAssign.class);
        waitFor(() -> count(b, R.id.batchListRV) == 3);
        return b;
    }

    @Test
    public void listsSearchesAndPagesStudentsWithTheirStatus() {
        // Adds 18 students to the 5 seeded ones, giving 23: the first page holds 20, and scrolling
        // to the bottom loads the other 3.
        for (int i = 0; i < 18; i++)
            server.store.add("students", new HashMap<>(Map.of("institute_id", 1, "user_name", "Extra " + i, "batch", "", "payment_status", 1)));
        Students s = students();
        assertEquals("Total students: 23", shown(s, R.id.totalCount));
        assertEquals(20, count(s, R.id.studentsRV));
        String rows = rows(s, R.id.studentsRV);
        assertTrue(rows, rows.startsWith("Anu Mathew\n9847000011\n"));
        // Each row carries the name, phone and join date, then the status and the names of the
        // student's batches.
        assertTrue(rows, rows.contains("Bibin Joseph\n9847000012\nJoined on: ") && rows.contains("Active\nMorning PSC\nEvening Bank\n"));
        assertTrue(rows, rows.contains("Inactive\nMorning PSC\n") && rows.contains("Trial\nEvening Bank\n"));

        // After a filter and Clear, the next page is the unfiltered one.
        s.findViewById(R.id.filterIcon).performClick();
        // The launch intent is read before next() opens the filter, so it can be handed back to
        // receiveResult as the original request.
        Intent toFilter = shadowOf(s).peekNextStartedActivity();
        FilterStudents f = next(s, FilterStudents.class);
        f.findViewById(R.id.inactive).performClick();
        f.onClickSubmit(null);
        // Robolectric does not deliver results between activities by itself, so the filter's
        // result intent is passed to the list here.
        shadowOf(s).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        // Only one seeded student is inactive.
        assertEquals(1, count(loaded(s), R.id.studentsRV));
        s.findViewById(R.id.clearLyt).performClick();
        assertEquals(20, count(loaded(s), R.id.studentsRV));
        NestedScrollView scroll = s.findViewById(R.id.nestedScroll);
        // Scrolling far past the end asks for the next page; loaded(s) then waits for the spinner
        // to hide before the count is read.
        scroll.scrollTo(0, 100_000);
        loaded(s);
        assertEquals(23, count(s, R.id.studentsRV));

        EditText search = s.findViewById(R.id.search);
        // A lowercase query matches a capitalised name, and the total line drops to 1.
        search.setText("cicy");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        loaded(s);
        assertEquals("Total students: 1", shown(s, R.id.totalCount));
        assertTrue(rows(s, R.id.studentsRV).startsWith("Cicy Thomas\n"));
    }

    @Test
    public void filtersByStatusAndBatchThenClears() {
        Students s = students();
        s.findViewById(R.id.filterIcon).performClick();
        Intent toFilter = shadowOf(s).peekNextStartedActivity();
        FilterStudents f = next(s, FilterStudents.class);
        f.findViewById(R.id.active).performClick();
        // Row 1 of the batch filter is Evening Bank, which the filter shows before it submits.
        f.onClickBatch(null);
        Intent toBatch = shadowOf(f).peekNextStartedActivity();
        StudentFilterBatch b = next(f, StudentFilterBatch.class);
        waitFor(() -> count(b, R.id.batchListRV) == 3);
        item(b.findViewById(R.id.batchListRV), 1).performClick();
        shadowOf(f).receiveResult(toBatch, Activity.RESULT_OK, shadowOf(b).getResultIntent());
        assertEquals("Evening Bank", shown(f, R.id.batch));
        f.onClickSubmit(null);
        // Android restarts the list before it hands over the result: the list must stay.
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(s);
        shadowOf(s).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(f).getResultIntent());
        assertFalse(s.isFinishing());
        loaded(s);
        // The status and batch chips together show the filter that is in force.
        assertEquals("Active Evening Bank", shown(s, R.id.status) + " " + shown(s, R.id.batch));
        // Only one student is both active and in Evening Bank.
        assertEquals(1, count(s, R.id.studentsRV));
        assertTrue(rows(s, R.id.studentsRV).startsWith("Bibin Joseph\n"));

        s.findViewById(R.id.clearLyt).performClick();
        loaded(s);
        // Clearing brings back all 5 seeded students and hides the filter chips.
        assertEquals(5, count(s, R.id.studentsRV));
        assertEquals(View.GONE, s.findViewById(R.id.filteredItems).getVisibility());
    }

    @Test
    public void addsAStudentWithBatches() {
        Students s = students();
        s.findViewById(R.id.addStudent).performClick();
        AddStudents a = next(s, AddStudents.class);
        ((EditText) a.findViewById(R.id.name)).setText("Fathima K");
        ((EditText) a.findViewById(R.id.phone)).setText("9847000016");
        ((EditText) a.findViewById(R.id.relation)).setText("Mother");
        a.onClickBatch(null);
        BatchListForAssign b = batches(a);
        item(b.findViewById(R.id.batchListRV), 0).performClick();
        b.findViewById(R.id.submitBatch).performClick();
        // Submitting the picker starts a new AddStudents rather than returning a result; the
        // stored record below shows that the typed fields survive that step.
        AddStudents back = next(b, AddStudents.class);
        assertEquals("Morning PSC", shown(back, R.id.batch));
        back.onClickSubmit(null);
        // The store grows from 5 to 6 students, and the new one takes id 16, the next after 15.
        waitFor(() -> server.store.all("students").size() == 6);

        Map<String, Object> rec = stored(16);
        // batch holds the chosen batch ids as text; Morning PSC alone gives "1".
        assertEquals("Fathima K 9847000016 Mother 1", rec.get("user_name") + " " + rec.get("number") + " " + rec.get("relation") + " " + rec.get("batch"));
        assertTrue(rows(students(), R.id.studentsRV).contains("Fathima K\n9847000016\n"));
    }

    @Test
    public void formWithoutMobileIsRefusedAndNothingIsSent() {
        Students s = students();
        s.findViewById(R.id.addStudent).performClick();
        AddStudents a = next(s, AddStudents.class);
        ((EditText) a.findViewById(R.id.name)).setText("Fathima K");
        a.onClickSubmit(null);
        assertEquals("Enter the mobile number", ShadowToast.getTextOfLatestToast());
        // The always-true waitFor gives pending tasks a pass before the checks that nothing was
        // posted: the spinner stays GONE and the store still holds 5.
        waitFor(() -> true);
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        assertEquals(5, server.store.all("students").size());
    }

    @Test
    public void editsAStudentAndItsBatches() {
        // Seeds an email that the edit form must load and keep through the save.
        stored(12).put("email", "bibin@mail.example");
        StudentDetails d = details(1);
        d.onClickEdit(null);
        EditStudent e = next(d, EditStudent.class);
        waitFor(() -> shown(e, R.id.name).equals("Bibin Joseph"));
        assertEquals("bibin@mail.example", shown(e, R.id.email));
        ((EditText) e.findViewById(R.id.name)).setText("Bibin J");
        e.onClickBatch(null);
        BatchListForAssign b = batches(e);
        // Student 12 starts in batches 1 and 2, and the picker shows them selected; tapping row 0,
        // Morning PSC, deselects it and leaves "2".
        item(b.findViewById(R.id.batchListRV), 0).performClick();
        b.findViewById(R.id.submitBatch).performClick();
        EditStudent back = next(b, EditStudent.class);
        assertEquals("Evening Bank", shown(back, R.id.batch));
        back.onClickSubmit(null);
        waitFor(() -> "Bibin J".equals(stored(12).get("user_name")));
        assertEquals("2 bibin@mail.example", stored(12).get("batch") + " " + stored(12).get("email"));

        // Back from the edit, the details load again (StudentDetails relaunches itself for code 8).
        StudentDetails again = loaded(Robolectric.buildActivity(StudentDetails.class, d.getIntent()).setup().get());
        assertEquals("Bibin J", shown(again, R.id.name));
        assertEquals("Evening Bank\n", rows(again, R.id.batchList));
    }

    @Test
    public void assignsBatchesAndRemovesOneInEditBatches() throws Exception {
        // Student 15 starts in batch 3, Weekend PSC; tapping row 0 adds batch 1, giving "1,3".
        StudentDetails d = details(4);
        d.onClickAddBatch(null);
        BatchListForAssign b = batches(d);
        item(b.findViewById(R.id.batchListRV), 0).performClick();
        b.findViewById(R.id.submitBatch).performClick();
        // A second tap before the answer sends the batches once again, not twice.
        answered();
        b.findViewById(R.id.submitBatch).performClick();
        waitFor(() -> true);
        assertEquals("1,3", stored(15).get("batch"));
        // After the batches are saved, the picker opens StudentDetails again.
        StudentDetails after = loaded(next(b, StudentDetails.class));
        assertEquals("Morning PSC\nWeekend PSC\n", rows(after, R.id.batchList));

        after.onClickEditBatch(null);
        EditBatchForAssign eb = next(after, EditBatchForAssign.class);
        waitFor(() -> count(eb, R.id.batchList) == 2);
        // Deleting row 0, Morning PSC, leaves "3" in the store and one row on screen.
        item(eb.findViewById(R.id.batchList), 0).findViewById(R.id.delete).performClick();
        waitFor(() -> count(eb, R.id.batchList) == 1);
        assertEquals("3", stored(15).get("batch"));
        assertEquals("Weekend PSC\n", rows(eb, R.id.batchList));
    }

    @Test
    public void removesTwoBatchesTappedBeforeTheAnswersInEditBatches() throws Exception {
        StudentDetails d = details(1);
        d.onClickEditBatch(null);
        EditBatchForAssign eb = next(d, EditBatchForAssign.class);
        waitFor(() -> count(eb, R.id.batchList) == 2);
        // Both rows are taken from one layout before either delete, so the second tap lands on the
        // holder from the first layout while the first request is still pending.
        View first = item(eb.findViewById(R.id.batchList), 0), second = item(eb.findViewById(R.id.batchList), 1);
        first.findViewById(R.id.delete).performClick();
        answered();
        second.findViewById(R.id.delete).performClick();
        // The store ends with an empty batch string, and the list with no rows.
        waitFor(() -> "".equals(stored(12).get("batch")));
        assertEquals(0, count(eb, R.id.batchList));
    }

    @Test
    public void deactivatesAnActiveStudentAndSendsAnExpiredOneToPayment() {
        StudentDetails d = details(1);
        d.onClickActivate(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ActivateStudentDialog);
        assertEquals("Do you want to deactivate this student?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        yes();
        // Integer.valueOf(0).equals compares against the stored Object without unboxing it, so a
        // null value simply fails the check.
        waitFor(() -> Integer.valueOf(0).equals(stored(12).get("payment_status")));
        StudentDetails again = loaded(next(d, StudentDetails.class));
        assertEquals("Inactive Activate", shown(again, R.id.statusText) + " " + shown(again, R.id.activateText));
        // Deactivating also appends a student_status row; the new row lands at index 2, after the
        // seeded ones, with status 0.
        assertEquals(0, server.store.all("student_status").get(2).get("status"));

        // Student 13 has expired, so activating it shows ExpiryWarningDialog instead, and
        // confirming opens Payment with isFromWarning and the student id.
        StudentDetails expired = details(2);
        expired.onClickActivate(null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExpiryWarningDialog);
        yes();
        Intent toPay = shadowOf(expired).getNextStartedActivity();
        assertEquals(Payment.class.getName(), toPay.getComponent().getClassName());
        assertTrue(toPay.getBooleanExtra("isFromWarning", false));
        assertEquals(13, toPay.getIntExtra("student_id", 0));
    }

    @Test
    public void recordsAPaymentThenActivates() {
        StudentDetails d = details(2);
        d.onClickPayment(null);
        Payment p = next(d, Payment.class);
        p.findViewById(R.id.submitPayment).performClick();
        // Submitting before a date is chosen is refused with a toast.
        assertEquals("Pick a date", ShadowToast.getTextOfLatestToast());

        // A date 30 days ahead, so the payment leaves the student Active.
        LocalDate day = LocalDate.now().plusDays(30);
        p.findViewById(R.id.expiryTV).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, hence getMonthValue() - 1: a March date is
        // passed as month 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // A BUTTON_POSITIVE click hands the chosen date to the listener, as a tap on OK would.
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE);
        p.findViewById(R.id.submitPayment).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentUpdateDialog);
        // exp_date is stored as ISO yyyy-MM-dd text, the form LocalDate.toString() gives.
        assertEquals(day.toString(), stored(13).get("exp_date"));
        // Moves the main looper on by a second, so a step posted with a delay after the success
        // dialog can run and start StudentDetails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);

        StudentDetails after = loaded(next(p, StudentDetails.class));
        // The details screen shows the expiry in the dd MMM yyyy pattern.
        assertEquals(day.format(DateTimeFormatter.ofPattern("dd MMM yyyy")), shown(after, R.id.expiring));
        assertEquals("Active", shown(after, R.id.statusText));
    }

    @Test
    public void showsStatusHistoryFilteredByTheMenu() {
        StudentDetails d = details(1);
        d.onClickStatus(null);
        StudentStatusList l = next(d, StudentStatusList.class);
        waitFor(() -> count(l, R.id.batchList) == 2);
        // History is newest first, and each row shows the date, the 24-hour time and the status.
        assertEquals("03 Oct 2025\n11:15:00\nActive\n01 Oct 2025\n09:30:00\nInactive\n", rows(l, R.id.batchList));

        l.findViewById(R.id.filterStatus).performClick();
        // Menu position 2 selects Inactive and position 1 Active, as the label and the rows
        // confirm.
        popupList().performItemClick(null, 2, 2);
        waitFor(() -> count(l, R.id.batchList) == 1);
        assertEquals("Inactive", shown(l, R.id.filterStatus));
        assertEquals("01 Oct 2025\n09:30:00\nInactive\n", rows(l, R.id.batchList));

        // An afternoon time shows in 24-hour form.
        server.store.add("student_status", new HashMap<>(Map.of("user_id", 12, "status", 1, "date", "2025-10-04 14:05:09")));
        l.findViewById(R.id.filterStatus).performClick();
        popupList().performItemClick(null, 1, 1);
        waitFor(() -> count(l, R.id.batchList) == 2);
        // The added afternoon entry comes first, newest first, with its hour kept as 14.
        assertEquals("04 Oct 2025\n14:05:09\nActive\n03 Oct 2025\n11:15:00\nActive\n", rows(l, R.id.batchList));
    }

    @Test
    public void deletesAStudent() {
        StudentDetails d = details(2);
        d.onClickDelete(null);
        yes();
        // stored(13) turns null once the delete reaches the store; the list that opens afterwards
        // no longer contains that student.
        waitFor(() -> stored(13) == null);
        assertFalse(rows(loaded(next(d, Students.class)), R.id.studentsRV).contains("Cicy"));
    }
}
