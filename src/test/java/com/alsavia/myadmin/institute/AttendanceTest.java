/*
 * Robolectric tests of the attendance screen for institute 1. Each test opens the screen from the
 * institute hub, picks today's date and then the first batch through AttendanceBatch. It then
 * checks the counters, the list and the attendance rows in the store as students are tapped,
 * searched or paged through.
 */
package com.alsavia.myadmin.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Attendance.Attendance;
import com.alsavia.myadmin.Attendance.AttendanceBatch;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttendanceTest extends AppTest {

    /** From InstituteHome: today in the date picker, then the first batch (Morning PSC: students 11, 12, 13 in the seed). */
    private Attendance openBatch(String total) {
        InstituteHome home = InstituteHomeTest.home();
        home.onClickAttendance(null);
        Attendance att = next(home, Attendance.class);
        pickDate(att);
        att.findViewById(R.id.batchLyt).performClick();
        AttendanceBatch pick = next(att, AttendanceBatch.class);
        click(pick.findViewById(R.id.studentsRV), 0);
        // Robolectric does not pass the picker's result back by itself, so the result intent is
        // handed to the attendance screen here.
        shadowOf(att).receiveResult(new Intent(att, AttendanceBatch.class), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        waitFor(() -> count(att, R.id.totalStudents).equals(total));
        assertEquals("Morning PSC", count(att, R.id.batch));
        return att;
    }

    private static void pickDate(Attendance att) {
        att.findViewById(R.id.date).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> count(att, R.id.date).length() > 0);
    }

    private static void click(RecyclerView rv, int pos) {
        waitFor(() -> rv.getAdapter().getItemCount() > pos);
        // Measuring with zero specs and then laying out into 1000 by 2000 binds the rows, so the
        // holder at pos exists.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
    }

    /**
     * Reads the text of any TextView, such as the date or batch, not only counts.
     */
    private static String count(Attendance att, int id) {
        return ((TextView) att.findViewById(id)).getText().toString();
    }

    /**
     * Returns every attendance row in the store, with no filter on institute or date.
     */
    private static List<Map<String, Object>> marks() {
        return server.store.all("attendance");
    }

    @Test
    public void tappingAPaidStudentMarksPresentOrAbsentAndUnpaidCannotBeMarked() {
        Attendance att = openBatch("3");
        // All three students start absent.
        assertEquals("0 3", count(att, R.id.present) + " " + count(att, R.id.absent));
        RecyclerView rv = att.findViewById(R.id.recyclerView);
        click(rv, 0);
        waitFor(() -> count(att, R.id.present).equals("1"));
        assertEquals("2", count(att, R.id.absent));
        Map<String, Object> mark = marks().get(0);
        // Tapping student 11 stores one row dated today with status 1, meaning present.
        assertEquals("11 " + LocalDate.now() + " 1", mark.get("user_id") + " " + mark.get("date") + " " + mark.get("status"));

        click(rv, 2); // Cicy Thomas has not paid: nothing is sent
        // A second tap on the same student marks them absent again.
        click(rv, 0);
        waitFor(() -> count(att, R.id.present).equals("0"));
        // mark is the same map the store holds, so its status reads 0 after the update, and no
        // second row is added.
        assertEquals("3 0", count(att, R.id.absent) + " " + mark.get("status"));
        assertEquals(1, marks().size());
    }

    @Test
    public void searchByNameListsMatchingStudentsWithTheirMarks() {
        // Student 12 is marked present for today before the screen loads.
        server.store.add("attendance", new LinkedHashMap<>(Map.of("institute_id", 1, "date", LocalDate.now().toString(), "user_id", 12, "status", 1)));
        Attendance att = openBatch("3");
        EditText search = att.findViewById(R.id.search);
        search.setText("bib");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(att, R.id.totalStudents).equals("1"));
        // The one student matching the search keeps the present mark.
        assertEquals("1 0", count(att, R.id.present) + " " + count(att, R.id.absent));
        assertEquals(1, ((RecyclerView) att.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pickingTheDateAgainAfterPagingListsTheFirstPage() {
        // Twenty paid students in batch 1 join the seeded three, which makes 23 students and more
        // than the first page of 20.
        for (int i = 0; i < 20; i++)
            server.store.add("students", new LinkedHashMap<>(Map.of("institute_id", 1, "user_name", "Extra " + i, "batch", "1", "payment_status", 1)));
        Attendance att = openBatch("23");
        RecyclerView rv = att.findViewById(R.id.recyclerView);
        assertEquals(20, rv.getAdapter().getItemCount());
        ((NestedScrollView) att.findViewById(R.id.nestedScroll)).scrollTo(0, 100_000);
        waitFor(() -> rv.getAdapter().getItemCount() == 23);
        // A new date reloads from the first page, so the list drops back to 20.
        pickDate(att);
        waitFor(() -> true);
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    @Test
    public void batchIsRefusedBeforeADate() {
        login(1, "institute");
        // The screen is started directly, with no date chosen.
        Attendance att = Robolectric.buildActivity(Attendance.class).setup().get();
        att.findViewById(R.id.batchLyt).performClick();
        assertEquals("Pick a date first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(att).getNextStartedActivity());
    }
}
