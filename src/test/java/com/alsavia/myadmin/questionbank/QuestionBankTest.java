/*
 * Covers the question-bank screens for a user and an admin: the counts on Home, paged and filtered
 * lists, search, and the add and edit forms for the three question types. Screens are chained by
 * clicking a view and taking the started activity with next(). Pickers come back to the form they
 * were opened from in the same way. Assertions read the questions table in server.store directly,
 * and seven questions are stored before a test adds any. Counting rows shows that edits change
 * records in place and refused saves add none. Type 1 opens AddSCERT, 2 AddPq and 3 AddQuestion.
 */
package com.alsavia.myadmin.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Home.AddNew.Course;
import com.alsavia.myadmin.Home.AddNew.Pq.AddPq;
import com.alsavia.myadmin.Home.AddNew.Pq.PqDistricts;
import com.alsavia.myadmin.Home.AddNew.Pq.PqExam;
import com.alsavia.myadmin.Home.AddNew.Pq.PqYear;
import com.alsavia.myadmin.Home.AddNew.Pq.SelectLevel;
import com.alsavia.myadmin.Home.AddNew.Question.AddQuestion;
import com.alsavia.myadmin.Home.AddNew.SCERT.AddSCERT;
import com.alsavia.myadmin.Home.Home;
import com.alsavia.myadmin.Home.Search.Search;
import com.alsavia.myadmin.Home.Subjects.SubjectsChild;
import com.alsavia.myadmin.Home.Subjects.SubjectsParent;
import com.alsavia.myadmin.Home.ViewQuestions.ViewQuestions;
import com.alsavia.myadmin.Home.ViewQuestions.ViewSearch;
import com.alsavia.myadmin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionBankTest extends AppTest {

    private static List<Map<String, Object>> questions() {
        return server.store.all("questions");
    }

    /**
     * Every added record gets subject 6 and answer a. Map.of gives an immutable map, so it is
     * copied into a HashMap before put adds more fields.
     */
    private static void addQuestion(int type, int user, int status, String text) {
        Map<String, Object> q = new HashMap<>(Map.of("type", type, "user_id", user, "status", status, "sub_id", 6));
        q.put("question", text);
        q.put("answer", "a");
        server.store.add("questions", q);
    }

    private static Home home() {
        Home h = Robolectric.buildActivity(Home.class).setup().get();
        // The screen is ready once the loading view is GONE.
        waitFor(() -> h.findViewById(R.id.loading).getVisibility() == View.GONE);
        return h;
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for row pos of list rv, taps it and starts the screen that the tap opens. */
    private static <T extends Activity> T tap(Activity a, int rv, int pos, Class<T> next) {
        RecyclerView list = a.findViewById(rv);
        // Waits until the adapter has more than pos items. The fixed 480 by 4000 layout then makes
        // the row's view holder exist, so it can be clicked.
        waitFor(() -> list.getAdapter().getItemCount() > pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return next(a, next);
    }

    private static <T extends Activity> T click(Activity a, int view, Class<T> next) {
        a.findViewById(view).performClick();
        return next(a, next);
    }

    private static int rows(Activity a, int rv) {
        return ((RecyclerView) a.findViewById(rv)).getAdapter().getItemCount();
    }

    /** Picks a subject in the form's picker: a top subject, then a leaf below it. */
    private static <T extends Activity> T pickSubject(Activity form, int top, int leaf, Class<T> back) {
        SubjectsChild c = tap(click(form, R.id.subClick, SubjectsParent.class), R.id.subjectsRV, top, SubjectsChild.class);
        // Tapping the leaf starts one more SubjectsChild, and that screen starts the form again.
        return next(tap(c, R.id.subjects_2RV, leaf, SubjectsChild.class), back);
    }

    private static void type(Activity a, String question) {
        ((EditText) a.findViewById(R.id.question)).setText(question);
        for (int id : new int[]{R.id.answer, R.id.option1, R.id.option2, R.id.option3})
            ((EditText) a.findViewById(id)).setText("x" + id);
    }

    @Test
    public void homeCountsTheRolesQuestions() {
        // Status 2 is what reject stores. This rejected question belongs to user 9, so it must not
        // enter user 4's counts.
        addQuestion(3, 9, 2, "Someone else's");
        login(4, "user");
        Home h = home();
        // The first six counts add up to the total: 1 + 1 + 1 + 1 + 2 + 1 = 7.
        assertEquals("1 1 1 1 2 1 7", String.join(" ", shown(h, R.id.scertCount), shown(h, R.id.rejectedScertCount), shown(h, R.id.pqCount),
                shown(h, R.id.rejectedPqCount), shown(h, R.id.questionCount), shown(h, R.id.rejectedQuestionCount), shown(h, R.id.totalCount)));
        login(5, "admin");
        h = home();
        // The admin's rejected count takes in user 9's question, 2 instead of 1, and the total of
        // 8 covers every stored question.
        assertEquals("2 8", shown(h, R.id.rejectedQuestionCount) + " " + shown(h, R.id.totalCount));
    }

    @Test
    public void listPagesByTwentyAndTapOpensEditor() {
        for (int i = 0; i < 25; i++) addQuestion(3, 4, 0, "Paged " + i);
        login(4, "user");
        Home h = home();
        h.onClickQuestion(null);
        ViewQuestions v = next(h, ViewQuestions.class);
        // The first page holds 20 rows.
        waitFor(() -> rows(v, R.id.questListRV) == 20);
        NestedScrollView scroll = v.findViewById(R.id.nestedScroll);
        View root = v.getWindow().getDecorView();
        // Laying the decor view out 480 by 800 gives the scroll view a real height to scroll
        // within.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Scrolling to content height minus viewport height reaches the bottom and loads the next
        // page. 27 rows are the user's 2 stored plain questions plus the 25 added.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> rows(v, R.id.questListRV) == 27);
        assertEquals("27", shown(v, R.id.totalQuestCount));

        // Row 0 is a stored question, not one of those added here.
        AddQuestion edit = tap(v, R.id.questListRV, 0, AddQuestion.class);
        waitFor(() -> shown(edit, R.id.course).equals("PSC"));
        assertEquals("Who was the first Prime Minister of India? Indian History Tenth",
                String.join(" ", shown(edit, R.id.question), shown(edit, R.id.sub_name), shown(edit, R.id.level)));
    }

    @Test
    public void rejectedListFiltersDownToLeafAndAllInParent() {
        login(4, "user");
        Home h = home();
        h.onClickRejectedQuestion(null);
        ViewQuestions v = next(h, ViewQuestions.class);
        SubjectsParent p = click(v, R.id.filterIcon, SubjectsParent.class);
        // Top subject 2, then leaf 0, opens a list filtered to that leaf, holding one rejected
        // question.
        SubjectsChild english = tap(p, R.id.subjectsRV, 2, SubjectsChild.class);
        ViewQuestions leaf = next(tap(english, R.id.subjects_2RV, 0, SubjectsChild.class), ViewQuestions.class);
        waitFor(() -> rows(leaf, R.id.questListRV) == 1);
        // onClickParent lists everything under the top subject instead of a single leaf; here that
        // is also one row.
        english.onClickParent(null);
        ViewQuestions all = next(english, ViewQuestions.class);
        waitFor(() -> rows(all, R.id.questListRV) == 1);
        assertTrue(text(all.getWindow().getDecorView()).contains("Choose the plural of child"));
    }

    @Test
    public void pqFilterGoesThroughExamYearDistrict() {
        login(4, "user");
        Home h = home();
        h.onClickRejectedPq(null);
        SubjectsParent p = click(next(h, ViewQuestions.class), R.id.filterIcon, SubjectsParent.class);
        // For the PQ list, the subject chain continues through the exam, year and district pickers
        // before the list opens.
        SubjectsChild history = tap(tap(p, R.id.subjectsRV, 0, SubjectsChild.class), R.id.subjects_2RV, 0, SubjectsChild.class);
        PqExam exam = next(tap(history, R.id.subjects_2RV, 0, SubjectsChild.class), PqExam.class);
        waitFor(() -> rows(exam, R.id.recyclerView) == 1);
        PqDistricts dist = tap(tap(exam, R.id.recyclerView, 0, PqYear.class), R.id.recyclerView, 0, PqDistricts.class);
        ViewQuestions v = tap(dist, R.id.recyclerView, 0, ViewQuestions.class);
        waitFor(() -> rows(v, R.id.questListRV) == 1);
        assertTrue(text(v.getWindow().getDecorView()).contains("In which year did India become independent?"));
    }

    @Test
    public void searchWithinTypeAndAcrossBanks() {
        login(4, "user");
        Home h = home();
        h.onClickPq(null);
        ViewSearch vs = click(next(h, ViewQuestions.class), R.id.searchIcon, ViewSearch.class);
        ((SearchView) vs.findViewById(R.id.search_word)).setQuery("india", true);
        waitFor(() -> vs.findViewById(R.id.allRV) != null && rows(vs, R.id.allRV) == 1);
        // A search that finds nothing is answered only after a second search replaced its fragment
        // (the stand-in answers nothing while its store is held).
        SearchView word = vs.findViewById(R.id.search_word);
        synchronized (server.store) {
            word.setQuery("nothing like this", true);
            shadowOf(Looper.getMainLooper()).idle();
            word.setQuery("independent", true);
            // idleFor moves the main looper's clock on by a second, so delayed work for the second
            // query runs before the lock is released.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        waitFor(() -> rows(vs, R.id.allRV) == 1);

        // Home's search spans the banks: india matches one PQ and one plain question, and the
        // questions tab narrows the results to the plain one.
        h.onClickSearch(null);
        Search s = next(h, Search.class);
        ((SearchView) s.findViewById(R.id.search_word)).setQuery("india", true);
        waitFor(() -> s.findViewById(R.id.allRV) != null && rows(s, R.id.allRV) == 2);
        s.findViewById(R.id.questions).performClick();
        waitFor(() -> rows(s, R.id.allRV) == 1);
        assertTrue(text(s.getWindow().getDecorView()).contains("first Prime Minister"));
    }

    @Test
    public void addsQuestionPqAndScertThroughPickers() {
        login(4, "user");
        // Built directly with type 3 rather than reached through Home.
        ViewQuestions v = Robolectric.buildActivity(ViewQuestions.class, new Intent().putExtra("type", 3)).setup().get();
        AddQuestion q = pickSubject(click(v, R.id.addQuestion, AddQuestion.class), 1, 0, AddQuestion.class);
        q = tap(click(q, R.id.level, SelectLevel.class), R.id.recyclerView, 1, AddQuestion.class);
        q = tap(click(q, R.id.course, Course.class), R.id.recyclerView, 1, AddQuestion.class);
        type(q, "New question");
        q.findViewById(R.id.save).performClick();
        // The seven stored questions plus this one make 8.
        waitFor(() -> questions().size() == 8);
        assertEquals("Added Successfully", ShadowToast.getTextOfLatestToast());
        // Position 1 in the level and course pickers stores 2 for each; subject top 1, leaf 0
        // stores 7.
        assertEquals("{3,4,7,2,2,0}", fields(questions().get(7), "type", "user_id", "sub_id", "level", "course", "status"));

        AddPq pq = pickSubject(Robolectric.buildActivity(AddPq.class).setup().get(), 0, 1, AddPq.class);
        pq = tap(click(pq, R.id.exam, PqExam.class), R.id.recyclerView, 1, AddPq.class);
        PqExam previous = click(pq, R.id.exam, PqExam.class);
        // onClickPrevious_2 steps back from the exam picker to the year picker.
        previous.onClickPrevious_2(null);
        pq = tap(next(previous, PqYear.class), R.id.recyclerView, 0, AddPq.class);
        pq = tap(click(pq, R.id.district, PqDistricts.class), R.id.recyclerView, 1, AddPq.class);
        type(pq, "New PQ");
        pq = tap(click(pq, R.id.level, SelectLevel.class), R.id.recyclerView, 2, AddPq.class);
        pq.findViewById(R.id.save).performClick();
        waitFor(() -> questions().size() == 9);
        // Exam position 1 is stored as 2, year position 0 as 1, district position 1 as 2, and
        // level position 2 as 3.
        assertEquals("{2,5,2,1,2,3}", fields(questions().get(8), "type", "sub_id", "pqexam", "pqyear", "pqdist", "level"));
        // The next form keeps the selections but not the saved text.
        AddPq nextPq = next(pq, AddPq.class);
        assertEquals("", shown(nextPq, R.id.question));
        for (int id : new int[]{R.id.sub_name, R.id.exam, R.id.year, R.id.district, R.id.level})
            assertEquals(shown(pq, id), shown(nextPq, id));

        AddSCERT sc = pickSubject(Robolectric.buildActivity(AddSCERT.class).setup().get(), 2, 0, AddSCERT.class);
        ((TextView) sc.findViewById(R.id.class1)).setText(sc.getResources().getStringArray(R.array.classList)[3]);
        type(sc, "New SCERT");
        sc.findViewById(R.id.save).performClick();
        waitFor(() -> questions().size() == 10);
        assertEquals("{1,8,Class 8,New SCERT}", fields(questions().get(9), "type", "sub_id", "class", "question"));
    }

    private static String fields(Map<String, Object> rec, String... keys) {
        StringBuilder b = new StringBuilder();
        // Values are joined with commas inside braces, e.g. {3,4,7}; a missing key prints as null.
        for (String k : keys) b.append(b.length() == 0 ? "{" : ",").append(rec.get(k));
        return b.append("}").toString();
    }

    @Test
    public void formWithoutSubjectIsRefusedAndSendsNothing() {
        login(4, "user");
        AddQuestion q = Robolectric.buildActivity(AddQuestion.class).setup().get();
        type(q, "No subject");
        q.findViewById(R.id.save).performClick();
        waitFor(() -> true);
        assertEquals("Please enter required Data...", ShadowToast.getTextOfLatestToast());
        assertEquals(7, questions().size());
        // A refused save starts no screen.
        assertNull(shadowOf(q).getNextStartedActivity());
    }

    @Test
    public void editEachTypeStoresTheChangeWithoutACopy() {
        login(4, "user");
        Class<?>[] editors = {AddSCERT.class, AddPq.class, AddQuestion.class};
        // Type t picks editors[t - 1]. The first row of each list is edited and must be found
        // exactly once under its new text. The count staying at 7 then shows that each edit
        // updated a record rather than adding one.
        for (int t = 1; t <= 3; t++) {
            ViewQuestions v = Robolectric.buildActivity(ViewQuestions.class, new Intent().putExtra("type", t)).setup().get();
            Activity e = tap(v, R.id.questListRV, 0, editors[t - 1].asSubclass(Activity.class));
            waitFor(() -> shown(e, R.id.sub_name).length() > 0);
            ((EditText) e.findViewById(R.id.question)).setText("Edited " + t);
            e.findViewById(R.id.save).performClick();
            String edited = "Edited " + t;
            waitFor(() -> server.store.where("questions", "question", edited).size() == 1);
        }
        assertEquals(7, questions().size());
    }

    @Test
    public void pqEditKeepsTypedTextOverSelector() {
        login(4, "user");
        ViewQuestions v = Robolectric.buildActivity(ViewQuestions.class, new Intent().putExtra("type", 2)).setup().get();
        AddPq e = tap(v, R.id.questListRV, 0, AddPq.class);
        waitFor(() -> shown(e, R.id.sub_name).length() > 0);
        ((EditText) e.findViewById(R.id.question)).setText("Edited before the exam picker");
        AddPq again = tap(click(e, R.id.exam, PqExam.class), R.id.recyclerView, 1, AddPq.class);
        // Going through the exam picker and back keeps the unsaved text.
        assertEquals("Edited before the exam picker", shown(again, R.id.question));
    }

    @Test
    public void scertEditKeepsEditingAfterSubjectPicker() {
        login(4, "user");
        ViewQuestions v = Robolectric.buildActivity(ViewQuestions.class, new Intent().putExtra("type", 1)).setup().get();
        AddSCERT e = tap(v, R.id.questListRV, 0, AddSCERT.class);
        waitFor(() -> shown(e, R.id.sub_name).equals("Arithmetic"));
        SubjectsChild english = tap(click(e, R.id.subClick, SubjectsParent.class), R.id.subjectsRV, 2, SubjectsChild.class);
        // onClickParent picks top subject 2 itself, and saving moves question 6 onto subject 3.
        english.onClickParent(null);
        AddSCERT again = next(english, AddSCERT.class);
        again.findViewById(R.id.save).performClick();
        waitFor(() -> server.store.get("questions", 6).get("sub_id").equals(3));
        assertEquals(7, questions().size());
    }

    @Test
    public void adminRejectsAndApproves() {
        login(5, "admin");
        Home h = home();
        h.onClickQuestion(null);
        AddQuestion q = tap(next(h, ViewQuestions.class), R.id.questListRV, 0, AddQuestion.class);
        // An admin gets no save button; review happens through reject and approve.
        assertEquals(View.GONE, q.findViewById(R.id.save).getVisibility());
        waitFor(() -> shown(q, R.id.question).length() > 0);
        q.onClickReject(null);
        waitFor(() -> server.store.get("questions", 1).get("status").equals(2));

        h.onClickRejectedQuestion(null);
        ViewQuestions rejected = next(h, ViewQuestions.class);
        // Two rejected questions now: the one just rejected and a stored one. Approving row 1 sets
        // status 1 on question 3.
        waitFor(() -> rows(rejected, R.id.questListRV) == 2);
        AddQuestion r = tap(rejected, R.id.questListRV, 1, AddQuestion.class);
        waitFor(() -> shown(r, R.id.question).equals("Choose the plural of child"));
        r.onClickApprove(null);
        waitFor(() -> server.store.get("questions", 3).get("status").equals(1));
    }
}
