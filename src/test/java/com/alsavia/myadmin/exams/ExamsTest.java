/*
 * Robolectric tests that drive the institute's exam screens against the in-memory server store
 * from AppTest. Each test reaches a screen from InstituteHome through ExamsList, taps views or
 * calls click handlers, waits for the replies, and then checks either the views or the rows now in
 * the store. The helpers chain together: list() opens the list, details() opens one row of it,
 * editForm() opens that exam's edit screen, batch() makes the batch-picker round trip, pick() taps
 * popup menu items, and pdf() completes a download. The store is shared static state, so anything
 * a helper changes in it, such as list() dropping exams, is seen by every later step of the same
 * test.
 */
package com.alsavia.myadmin.exams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Institute.Exams.AddExam;
import com.alsavia.myadmin.Institute.Exams.AddExamQuestions;
import com.alsavia.myadmin.Institute.Exams.AddOMRExam;
import com.alsavia.myadmin.Institute.Exams.CutOff;
import com.alsavia.myadmin.Institute.Exams.EditExam;
import com.alsavia.myadmin.Institute.Exams.ExamDetails;
import com.alsavia.myadmin.Institute.Exams.ExamResult;
import com.alsavia.myadmin.Institute.Exams.ExamsList;
import com.alsavia.myadmin.Institute.Exams.ResetTime;
import com.alsavia.myadmin.Institute.Exams.ViewExamQuestions;
import com.alsavia.myadmin.Institute.Filter.ExamFilter;
import com.alsavia.myadmin.Institute.Filter.FilterQuestions;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * All tests rely on the seeded store: three listed exams with ids 1 to 3, three batches and a
 * small question bank.
 */
public class ExamsTest extends AppTest {

    /**
     * Builds the hub for institute 1 and opens the exam list from it. The list is returned only
     * once at least one row has loaded, so callers can check the row count themselves.
     */
    private static ExamsList list() {
        // The physical exam's seeded exams (ids 50, 51) are left out: the rows are exams 3, 2, 1.
        server.store.all("exams").removeIf(e -> (Integer) e.get("id") >= 50);
        // Logging in comes after the store is pruned and before the hub starts, so the hub's own
        // request already runs as institute 1.
        login(1, "institute");
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        // The hub's own request settles first, and what it started is put aside.
        waitFor(() -> home.isFinishing() || text(home, R.id.institute_name).length() > 0);
        while (shadowOf(home).getNextStartedActivity() != null) ;
        // Because the started-activity queue was emptied just above, the ExamsList taken next is
        // the one this call launches, not something the hub started earlier.
        home.onClickExams(null);
        ExamsList l = next(home, ExamsList.class);
        waitFor(() -> rows(l) > 0);
        return l;
    }

    /** ExamDetails of the list's row pos (newest first: exam 3, 2, 1), loaded. */
    private static ExamDetails details(int pos) {
        // list() runs again on each call, so a details screen always reflects the store as it is
        // at that moment.
        ExamsList l = list();
        row(l, pos).performClick();
        ExamDetails d = next(l, ExamDetails.class);
        // The hidden progress bar is the sign that the exam's data has arrived and its views are
        // filled.
        waitFor(() -> d.findViewById(R.id.progress).getVisibility() == View.GONE);
        return d;
    }

    private static EditExam editForm(ExamDetails d) {
        // The edit form loads its own copy of the exam, so it is also waited on until its progress
        // bar is gone.
        d.findViewById(R.id.edit).performClick();
        EditExam edit = next(d, EditExam.class);
        waitFor(() -> edit.findViewById(R.id.progress).getVisibility() == View.GONE);
        return edit;
    }

    /**
     * Some screens use listRV and the batch pickers use batchListRV. If neither view exists, null
     * is returned and the callers fail with a NullPointerException.
     */
    private static RecyclerView rv(Activity a) {
        RecyclerView rv = a.findViewById(R.id.listRV);
        return rv != null ? rv : a.findViewById(R.id.batchListRV);
    }

    private static int rows(Activity a) {
        return rv(a).getAdapter().getItemCount();
    }

    /**
     * Robolectric does not lay out a RecyclerView unless it is asked to. The exact 1080 by 6000
     * pass binds enough rows for the lists used here, so the view holder lookup returns a view and
     * not null. The layout pass alone can also start paging, which
     * detailsAndCutOffListTheQuestionsPageByPage relies on.
     */
    private static View row(Activity a, int i) {
        RecyclerView rv = rv(a);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Any id that is not a TextView, or subclass such as EditText, throws ClassCastException here.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the item of the popup menu that the screen has just shown. */
    private static void pick(int id) {
        // Every item whose id matches is clicked. If none matches, nothing happens and the test
        // fails later on the values it expected.
        ListView lv = popupList();
        for (int i = 0; i < lv.getCount(); i++)
            if (((MenuItem) lv.getItemAtPosition(i)).getItemId() == id) lv.performItemClick(null, i, i);
    }


    /** Picks the batch in row i and returns to the form that BatchListForAssign starts again. */
    private static <T extends Activity> T batch(Activity form, int i, Class<T> type) {
        form.findViewById(R.id.batch).performClick();
        BatchListForAssign b = next(form, BatchListForAssign.class);
        // All three seeded batches must have loaded before a row is tapped, otherwise row() could
        // find no holder.
        waitFor(() -> rows(b) == 3);
        row(b, i).performClick();
        b.findViewById(R.id.submitBatch).performClick();
        return next(b, type);
    }

    /**
     * Returns the store's exam_questions rows whose exam_id matches, in the order the store holds
     * them.
     */
    private static List<Map<String, Object>> questionsOf(int exam) {
        return server.store.where("exam_questions", "exam_id", exam);
    }

    /** Grants the storage permission that the screen asked for and returns the PDF downloaded. */
    private static String pdf(Activity a, String folder, String name) throws Exception {
        waitFor(() -> a.findViewById(R.id.loadSpinner).getVisibility() == View.GONE);
        a.onRequestPermissionsResult(200, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(folder), name);
        // The exact toast text, which carries the full path, confirms that the file was written
        // before it is read.
        waitFor(() -> ("Downloaded to " + f.getPath()).equals(ShadowToast.getTextOfLatestToast()));
        // ISO_8859_1 maps each byte to one char, so a binary PDF decodes without error and its
        // literal strings can be searched.
        String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(s.startsWith("%PDF"));
        return s;
    }

    @Test
    public void listsNewestFirstWithCountsDurationOrExpired() {
        // Exams 3, 2 and 1 come first, second and last in the list.
        ExamsList l = list();
        assertEquals(3, rows(l));
        String first = text(row(l, 0)), second = text(row(l, 1)), last = text(row(l, 2));
        // The surrounding newlines make sure 1 and 4 match whole lines of the row text and not
        // digits inside other fields.
        assertTrue(first, first.contains("English Grammar Quiz") && first.contains("45m") && first.contains("\n1\n") && first.contains("\n4\n") && first.contains("09:30 AM - 12:30 PM"));
        assertTrue(second, second.contains("Weekly Maths Test") && second.contains("02:00 PM - 05:00 PM"));
        // The expired exam shows Expired and not its 30-minute duration.
        assertTrue(last, last.contains("Kerala GK Mock") && last.contains("Expired") && !last.contains("30m"));

        // A date the app cannot read leaves the row's date empty, and the list stays up.
        server.store.get("exams", 2).put("date", "05/20/2030");
        // Building the list again fetches the changed date fresh; the order of the rows does not
        // change.
        ExamsList again = list();
        assertTrue(text(row(again, 1)).contains("Weekly Maths Test"));
        assertEquals("", ((TextView) row(again, 1).findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void createsExamWithBatchesThenAddsQuestionsUpToTheLimit() {
        // Fills the add form with one question, level, duration and batch, then saves it and adds
        // a question.
        ExamsList l = list();
        l.onClickAddExam(null);
        AddExam a = next(l, AddExam.class);
        ((EditText) a.findViewById(R.id.examName)).setText("Science Sprint");
        ((EditText) a.findViewById(R.id.totalQues)).setText("1");
        a.onClickLevel(null);
        pick(R.id.plusTwo);
        a.onClickDuration(null);
        pick(R.id.m45);
        // Row 1 of the picker is Evening Bank, as the next assertion shows.
        AddExam filled = batch(a, 1, AddExam.class);
        assertEquals("Evening Bank", text(filled, R.id.batch));
        filled.onClickSubmitExam(null);
        // A newly started activity is the sign that the save reply has been handled.
        waitFor(() -> shadowOf(filled).peekNextStartedActivity() != null);
        // The new exam gets id 4 because the three seeded exams hold ids 1 to 3.
        Map<String, Object> e = server.store.get("exams", 4);
        assertEquals("Science Sprint", e.get("exam"));
        // The Plus Two menu item is stored as level 6 and the 45-minute item as duration 45.
        assertEquals(6, e.get("level"));
        assertEquals(45, e.get("duration"));
        assertEquals(LocalDate.now().toString(), e.get("date"));
        assertTrue(e.get("batch").toString().contains("Evening Bank"));

        AddExamQuestions q = next(filled, AddExamQuestions.class);
        // The question screen opens with a type dialog, and Questions is chosen in it.
        ShadowDialog.getLatestDialog().findViewById(R.id.questions).performClick();
        waitFor(() -> rows(q) == 3);
        row(q, 0).performClick();
        // With totalQues set to 1, the first tick already fills the limit.
        assertEquals("Total: 1/1", text(q, R.id.total));
        row(q, 1).performClick();
        // The refusal message is queued on the main looper, so the looper runs until idle before
        // the whole window's text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(q.getWindow().getDecorView()).contains("Maximum limit reached!"));
        q.onClickSubmitQuestions(null);
        waitFor(() -> questionsOf(4).size() == 1);
        // Only the first tick is saved, because the second one was refused.
        assertEquals(1, questionsOf(4).get(0).get("qus_id"));
    }

    @Test
    public void addsQuestionsFoundBySearchAndPqFilter() {
        // Exam 3 already holds one question, which is why four rows are expected for it after the
        // submit.
        ExamDetails d = details(0);
        d.findViewById(R.id.addQues).performClick();
        AddExamQuestions q = next(d, AddExamQuestions.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.questions).performClick();
        waitFor(() -> rows(q) == 3 && text(row(q, 0)).contains("Nehru"));
        row(q, 0).performClick();
        ((EditText) q.findViewById(R.id.searchBatch)).setText("15");
        ((EditText) q.findViewById(R.id.searchBatch)).setText("15%");
        // Both keystrokes fire searches, but only the narrower one's single row must remain.
        waitFor(() -> rows(q) == 1 && text(row(q, 0)).contains("15% of 200"));
        row(q, 0).performClick();
        // The picked questions so far are Nehru and the 15% question.
        assertEquals("Total: 2/3", text(q, R.id.total));
        // A type with no questions shows "No data", not the rows of the type before.
        q.onClickType(null);
        // The prelimDegree type holds no questions in the seed.
        ShadowDialog.getLatestDialog().findViewById(R.id.prelimDegree).performClick();
        waitFor(() -> rows(q) == 0);
        assertEquals(View.VISIBLE, q.findViewById(R.id.noData).getVisibility());
        // Back on Questions the server sends Nehru unticked, but it is still picked: a tap unticks it.
        q.onClickType(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.questions).performClick();
        waitFor(() -> rows(q) == 3 && text(row(q, 0)).contains("Nehru"));
        // Nehru still counts as picked even though the new reply shows it unticked, so this first
        // tap takes the total down to 1.
        row(q, 0).performClick();
        assertEquals("Total: 1/3", text(q, R.id.total));
        row(q, 0).performClick();
        assertEquals("Total: 2/3", text(q, R.id.total));

        q.onClickType(null);
        // The PQ type lists two questions, and the search narrows them to the 1947 one.
        ShadowDialog.getLatestDialog().findViewById(R.id.pq).performClick();
        waitFor(() -> rows(q) == 2);
        ((EditText) q.findViewById(R.id.searchBatch)).setText("independent");
        waitFor(() -> rows(q) == 1 && text(row(q, 0)).contains("1947"));

        q.onClickFilter(null);
        ExamFilter f = next(q, ExamFilter.class);
        // In the filter, the PQ exam chooser lists two exams, and row 0 sets LDC as the filter
        // value.
        f.findViewById(R.id.pqExamLyt).performClick();
        FilterQuestions exams = next(f, FilterQuestions.class);
        waitFor(() -> rows(exams) == 2);
        row(exams, 0).performClick();
        back(f, exams);
        assertEquals("LDC", text(f, R.id.pqExam));
        f.onClickSubmit(null);
        back(q, f);
        // With the LDC filter applied, only the Periyar question remains, and it is ticked.
        waitFor(() -> rows(q) == 1 && text(row(q, 0)).contains("Periyar"));
        row(q, 0).performClick();
        q.onClickSubmitQuestions(null);
        waitFor(() -> questionsOf(3).size() == 4);
        Set<String> added = new HashSet<>();
        // subList skips the row the exam already held. Keys join qus_id and type, so a set
        // compares them regardless of order: questions 1 and 2 come from type 3, and Periyar (4)
        // comes from the PQ type 2.
        for (Map<String, Object> held : questionsOf(3).subList(1, 4)) added.add(held.get("qus_id") + "/" + held.get("type"));
        assertEquals(new HashSet<>(Arrays.asList("1/3", "2/3", "4/2")), added);
    }

    @Test
    public void createsOmrExamWithDateAndTimesKeptOverTheBatchPick() {
        // The OMR form is filled without a question count or a duration.
        ExamsList l = list();
        l.findViewById(R.id.addOMRExam).performClick();
        AddOMRExam a = next(l, AddOMRExam.class);
        ((EditText) a.findViewById(R.id.examName)).setText("OMR Prelims");
        a.onClickType(null);
        pick(R.id.type12);
        a.onClickPhysicalType(null);
        pick(R.id.both);
        a.onClickLevel(null);
        pick(R.id.degree);
        AddOMRExam filled = batch(a, 0, AddOMRExam.class);
        filled.onClickSubmitExam(null);
        // The exam row appearing in the store is the sign that the save reply has arrived.
        waitFor(() -> server.store.get("exams", 4) != null);
        Map<String, Object> e = server.store.get("exams", 4);
        assertEquals("OMR Prelims", e.get("exam"));
        assertEquals(12, e.get("type"));
        // Choosing both in the physical type menu is stored as physical_type 1.
        assertEquals(1, e.get("physical_type"));
        // The 100 questions and the 300-minute duration come from the app, not from the form,
        // which had no field for them filled.
        assertEquals(100, e.get("tquestions"));
        assertEquals(300, e.get("duration"));
        // The form closes itself after a successful save.
        waitFor(filled::isFinishing);
    }

    @Test
    public void activatesAndNotifies() {
        // Exam 2 starts out inactive, so its button offers Activate.
        ExamDetails d = details(1);
        TextView activate = d.findViewById(R.id.activate);
        assertEquals("Activate", activate.getText().toString());
        activate.performClick();
        waitFor(() -> activate.getText().toString().equals("Deactivate"));
        // The label flips only after the reply, and the store then holds status 1.
        assertEquals(1, server.store.get("exams", 2).get("status"));
        d.findViewById(R.id.notification).performClick();
        waitFor(() -> server.store.all("notifications").size() == 1);
        // The notification's title is the exam's name.
        assertEquals("Weekly Maths Test", server.store.all("notifications").get(0).get("title"));
    }

    @Test
    public void editsKeepingTheAfternoonTimeThenDeletes() {
        // The list shows exam 2 as 02:00 PM - 05:00 PM; the edit form shows the start time in
        // 24-hour form.
        ExamDetails d = details(1);
        EditExam edit = editForm(d);
        assertEquals("14:00", text(edit, R.id.startTime));
        assertEquals("Morning PSC", text(edit, R.id.batch));
        ((EditText) edit.findViewById(R.id.examName)).setText("Weekly Maths Final");
        edit.onClickSubmitExam(null);
        waitFor(() -> "Weekly Maths Final".equals(server.store.get("exams", 2).get("exam")));
        // The afternoon time is sent back as 14:00:00 and not moved to the morning, and the end
        // keeps 17:00.
        assertEquals("14:00:00", server.store.get("exams", 2).get("time"));
        assertTrue(server.store.get("exams", 2).get("endtime").toString().endsWith(" 17:00:00"));
        // After an edit with no batch change, the form moves on to the exam list.
        next(edit, ExamsList.class);

        d.findViewById(R.id.delete).performClick();
        // Deleting needs the yes button of the confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> server.store.get("exams", 2) == null);
        // Deleting an exam also removes its questions from the store.
        assertTrue(questionsOf(2).isEmpty());
        next(d, ExamsList.class);
    }

    @Test
    public void submitsTheStartTimePickedBeforeTheBatchPick() {
        // The picked time must survive the new EditExam instance that batch() returns.
        EditExam edit = editForm(details(1));
        edit.findViewById(R.id.startTime).performClick();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(15, 30);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After a batch pick, the submit moves on to the question screen rather than the list.
        EditExam filled = batch(edit, 1, EditExam.class);
        filled.onClickSubmitExam(null);
        next(filled, AddExamQuestions.class);
        assertEquals("15:30:00", server.store.get("exams", 2).get("time"));
    }

    @Test
    public void searchesAndRemovesQuestionsAndCutsOff() {
        // Exam 1 holds three questions; search, removal and cut-off all act on it.
        ExamDetails d = details(2);
        d.findViewById(R.id.view).performClick();
        ViewExamQuestions v = next(d, ViewExamQuestions.class);
        waitFor(() -> rows(v) == 3);
        // Two keystrokes before either reply is handled: the matching row is shown once.
        ((EditText) v.findViewById(R.id.searchBatch)).setText("Prim");
        ((EditText) v.findViewById(R.id.searchBatch)).setText("Prime");
        waitFor(() -> rows(v) == 1);
        row(v, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> questionsOf(1).size() == 2);
        // The Prime search matched question 1, and that is the question removed.
        assertFalse(questionsOf(1).stream().anyMatch(q -> q.get("qus_id").equals(1)));

        d.findViewById(R.id.cutoff).performClick();
        CutOff c = next(d, CutOff.class);
        // CutOff lists the two questions left.
        waitFor(() -> rows(c) == 2);
        row(c, 0).findViewById(R.id.delete).performClick();
        waitFor(() -> questionsOf(1).size() == 1);
        // Deleting through CutOff removes a question and also sets deleted to 1 on the exam.
        assertEquals(1, server.store.get("exams", 1).get("deleted"));
    }

    @Test
    public void detailsAndCutOffListTheQuestionsPageByPage() {
        // 22 extra rows plus exam 1's three seeded questions make 25, which is more than the first
        // page of 20.
        for (int i = 0; i < 22; i++)
            server.store.add("exam_questions", new HashMap<>(Map.of("exam_id", 1, "qus_id", 1, "type", 3)));
        ExamDetails d = details(2);
        assertEquals(20, rows(d));
        // Only the layout pass is needed here: binding the rows makes the screen fetch the
        // remaining 5.
        row(d, 0);
        waitFor(() -> rows(d) == 25);
        d.findViewById(R.id.cutoff).performClick();
        CutOff c = next(d, CutOff.class);
        waitFor(() -> rows(c) == 20);
        row(c, 0);
        waitFor(() -> rows(c) == 25);
    }

    @Test
    public void removesTheTwoRowsDeletedBeforeTheRepliesArrive() throws Exception {
        // The two deletes act on the rows as first shown, rows 0 and 1, which are questions 1 and
        // 2.
        ExamDetails d = details(2);
        d.findViewById(R.id.view).performClick();
        ViewExamQuestions v = next(d, ViewExamQuestions.class);
        waitFor(() -> rows(v) == 3);
        row(v, 0).findViewById(R.id.delete).performClick();
        // The first reply waits on the main looper while the second row is tapped.
        answered();
        // Row 1 is still the original second question, because the first removal has not yet been
        // applied to the list.
        row(v, 1).findViewById(R.id.delete).performClick();
        waitFor(() -> questionsOf(1).size() == 1);
        // Only question 4 remains in the store, and only Periyar remains on screen.
        assertEquals(4, questionsOf(1).get(0).get("qus_id"));
        assertEquals(1, rows(v));
        String left = text(row(v, 0));
        assertTrue(left, left.contains("Periyar"));
    }

    @Test
    public void downloadsQuestionPaperAndAnswerKey() throws Exception {
        ExamDetails d = details(2);
        d.findViewById(R.id.view).performClick();
        ViewExamQuestions v = next(d, ViewExamQuestions.class);
        v.onClickGenerateQuestions(null);
        // The question paper is named after exam 1's id and placed in the questions folder.
        String paper = pdf(v, ExamResult.FOLDER_QUESTIONS, "exam_1_questions.pdf");
        // The text sits in parentheses as PDF literal strings. The paper carries numbered
        // questions and their options, such as Periyar.
        assertTrue(paper.contains("(1. Who was the first Prime Minister of India?)") && paper.contains("Periyar"));
        v.onClickGenerateAnswer(null);
        String key = pdf(v, ExamResult.FOLDER_ANSWER_KEY, "exam_1_answers.pdf");
        // The answer key holds only each question's answer, so a wrong option such as Sardar is
        // absent.
        assertTrue(key.contains("(1. Jawaharlal Nehru)") && key.contains("(3. Periyar)") && !key.contains("Sardar"));
    }

    @Test
    public void resetsSecondSlotAndCopies() {
        ExamDetails d = details(2);
        d.findViewById(R.id.resetTime).performClick();
        ResetTime r = next(d, ResetTime.class);
        // The start and end pickers are the same kind of dialog, and each is taken as the latest
        // dialog right after its tap.
        r.findViewById(R.id.startLyt).performClick();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(15, 0);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        r.findViewById(R.id.endLyt).performClick();
        t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(16, 30);
        t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        r.findViewById(R.id.submit).performClick();
        waitFor(r::isFinishing);
        // The reset writes the second slot: time2 as a bare time, and endtime2 with today's date
        // in front.
        assertEquals("15:00:00", server.store.get("exams", 1).get("time2"));
        assertEquals(LocalDate.now() + " 16:30:00", server.store.get("exams", 1).get("endtime2"));

        d.findViewById(R.id.copy).performClick();
        AddExam a = next(d, AddExam.class);
        // Copy fills the form with the count of the exam's three questions.
        assertEquals("3", text(a, R.id.totalQues));
        ((EditText) a.findViewById(R.id.examName)).setText("GK Mock Retake");
        a.onClickLevel(null);
        pick(R.id.tenth);
        a.onClickDuration(null);
        pick(R.id.m30);
        AddExam copy = batch(a, 2, AddExam.class);
        copy.onClickSubmitExam(null);
        // Saving the copy also copies the three questions to the new exam 4.
        waitFor(() -> questionsOf(4).size() == 3);
        assertEquals("GK Mock Retake", server.store.get("exams", 4).get("exam"));
        assertEquals(3, server.store.get("exams", 4).get("tquestions"));
    }

    @Test
    public void resultRanksMarksAndRankPdfOfPickedBatch() throws Exception {
        ExamDetails d = details(2);
        d.findViewById(R.id.result).performClick();
        ExamResult res = next(d, ExamResult.class);
        // Exam 1 has results for three students, ranked in the order shown by names.
        waitFor(() -> rows(res) == 3);
        assertEquals("3", text(res, R.id.totalQ));
        String[] names = {"Anu Mathew", "Deepak Nair", "Bibin Joseph"};
        for (int i = 0; i < 3; i++) {
            String row = text(row(res, i));
            // Each row begins with its rank and then the student's name.
            assertTrue(row, row.startsWith(i + 1 + "\n" + names[i]));
        }
        assertTrue(text(row(res, 1)).contains(" : 3.3m"));

        res.onClickBatch(null);
        BatchListForAssign b = next(res, BatchListForAssign.class);
        // For the result filter, the batch picker lists two batches, not the three the exam form
        // offers.
        waitFor(() -> rows(b) == 2);
        row(b, 1).performClick();
        back(res, b);
        assertEquals("Evening Bank", text(res, R.id.batch));
        res.onClickGenerateRank(null);
        String pdf = pdf(res, ExamResult.FOLDER_EXAM_RESULT, "exam_1_ranks.pdf");
        // Filtered to Evening Bank, the rank PDF renumbers its students from 1 and leaves out Anu.
        assertTrue(pdf.contains("(1. Deepak Nair ") && pdf.contains("(2. Bibin Joseph ") && !pdf.contains("Anu"));
    }

    @Test
    public void incompleteFormSendsNothingAndUnreadyExamRefusesCopyAndResult() {
        ExamsList l = list();
        l.onClickAddExam(null);
        AddExam a = next(l, AddExam.class);
        ((EditText) a.findViewById(R.id.examName)).setText("No batches");
        ((EditText) a.findViewById(R.id.totalQues)).setText("5");
        // The form has no level, duration or batch, so the submit is refused with a toast.
        a.onClickSubmitExam(null);
        assertEquals("Please enter all data", ShadowToast.getTextOfLatestToast());
        // Waiting on a condition that already holds comes before the negative checks, so they do
        // not pass just because a stray request had not yet been handled.
        waitFor(() -> true);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(3, server.store.all("exams").size());

        ExamDetails d = details(0);
        // Exam 3 has too few questions to copy, and it has not ended, so a result cannot be shown.
        d.findViewById(R.id.copy).performClick();
        assertEquals("Insufficient questions", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.result).performClick();
        assertEquals("Wait till the exam ends", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(d).getNextStartedActivity());

        // Filled meanwhile: back from the questions the details reload, and Copy goes by the server's count.
        for (int qus : new int[]{1, 2, 4})
            server.store.add("exam_questions", new HashMap<>(Map.of("exam_id", 3, "qus_id", qus, "type", 3)));
        // Opening the question list and coming back replaces the details screen with a new one
        // that reloads.
        d.findViewById(R.id.view).performClick();
        back(d, next(d, ViewExamQuestions.class));
        ExamDetails reloaded = next(d, ExamDetails.class);
        waitFor(() -> reloaded.findViewById(R.id.progress).getVisibility() == View.GONE);
        // The one existing question plus the three added make 4, and Copy uses that count from the
        // server.
        assertEquals("4", text(reloaded, R.id.addedQuest));
        reloaded.findViewById(R.id.copy).performClick();
        assertEquals("4", text(next(reloaded, AddExam.class), R.id.totalQues));
    }
}
