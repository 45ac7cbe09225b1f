/*
 * Drives each kind of institute content (questions, materials, notes, news, banners and capsules)
 * through its real screens under Robolectric and checks the effect in the test server's store. A
 * typical test opens the list from InstituteHome, searches down to one row, opens its details,
 * edits one field and waits for the stored record to change, then deletes it. It then fills the
 * add form, checks the toast for each missing piece, and compares the new record and the uploaded
 * file bytes. Screens are chained through Robolectric's queue of started activities, so each
 * helper that takes from it must run right after the click that started the screen it expects.
 */
package com.alsavia.myadmin.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Institute.Banner.AddBanner;
import com.alsavia.myadmin.Institute.Banner.BannerDetails;
import com.alsavia.myadmin.Institute.Banner.BannerList;
import com.alsavia.myadmin.Institute.BatchForAssigning.BatchListForAssign;
import com.alsavia.myadmin.Institute.Capsule.AddCapsule;
import com.alsavia.myadmin.Institute.Capsule.CapsuleDetails;
import com.alsavia.myadmin.Institute.Capsule.CapsuleList;
import com.alsavia.myadmin.Institute.Exams.SaveSuccessfulDialog;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Institute.InstituteQues.AddInstituteQues;
import com.alsavia.myadmin.Institute.InstituteQues.InstituteQuesDetails;
import com.alsavia.myadmin.Institute.InstituteQues.InstituteQuesList;
import com.alsavia.myadmin.Institute.Materials.AddMaterials;
import com.alsavia.myadmin.Institute.Materials.MaterialsDetails;
import com.alsavia.myadmin.Institute.Materials.MaterialsList;
import com.alsavia.myadmin.Institute.News.AddNews;
import com.alsavia.myadmin.Institute.News.NewsDetails;
import com.alsavia.myadmin.Institute.News.NewsList;
import com.alsavia.myadmin.Institute.Notes.AddNotes;
import com.alsavia.myadmin.Institute.Notes.NotesDetails;
import com.alsavia.myadmin.Institute.Notes.NotesList;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;


/** Institute content from InstituteHome: list, search, view, edit, delete and add of each kind. */
public class ContentTest extends AppTest {

    @Before
    public void institute() {
        // JUnit runs AppTest's @Before first, so this login lands after the server reset; added
        // records then carry institute_id 1, as the question test checks.
        login(1, "institute");
    }

    @Test
    public void instituteQuestions() throws IOException {
        InstituteQuesList list = fromHome(h -> h.onClickInstituteQues(null), InstituteQuesList.class);
        Activity d = viewFound(list, 2, "congress", InstituteQuesDetails.class, "A. O. Hume");
        assertTrue(shown(d).contains("Indian History"));
        AddInstituteQues e = edit(d, AddInstituteQues.class, R.id.question, "Who founded the INC?");
        // Saved on the question's own update path: the question changes, and the details show it.
        waitFor(() -> "Who founded the INC?".equals(rec("institute_questions", 1).get("question")));
        // back hands the edit form's result to the details, which then start a fresh
        // InstituteQuesDetails; the rest of this part works on that new screen.
        back(d, e);
        InstituteQuesDetails again = next(d, InstituteQuesDetails.class);
        waitFor(() -> shown(again).contains("Who founded the INC?"));
        delete(again, "institute_questions", 1);

        list.onClickAdd(null);
        AddInstituteQues a = next(list, AddInstituteQues.class);
        // Each picker call starts VideoDataSelection; pick taps row 1 and returns its result, and
        // the form then shows the picked subject and course names.
        a.onClickSubject(null);
        pick(a, VideoDataSelection.class, 1);
        a.onClickCourse(null);
        pick(a, VideoDataSelection.class, 1);
        assertTrue(shown(a).contains("Mathematics") && shown(a).contains("Bank Coaching"));
        a.onClickType(null);
        menu(3);
        type(a, R.id.question, "Capital of Kerala?", R.id.answer, "Thiruvananthapuram", R.id.option1, "Kochi", R.id.option2, "Kollam", R.id.option3, "Kannur");
        // Every text field is typed but no material type is picked yet, so submit stops at this
        // toast.
        a.findViewById(R.id.submit).performClick();
        assertEquals("Select a material type", ShadowToast.getTextOfLatestToast());
        a.onClickMaterial(null);
        menu(0);
        a.findViewById(R.id.addImage).performClick();
        // crop takes the next started activity from the queue and answers it, so it must come
        // right after the click that started that cropper.
        File img = crop(a);
        a.findViewById(R.id.addFormulaImage).performClick();
        File solution = crop(a);
        a.onClickUpload(null);
        File mp3 = choose(a, "beep.mp3");
        a.findViewById(R.id.submit).performClick();
        // Waits for the stored question under id 4, the id the store gives this addition, then
        // reads it once.
        waitFor(() -> rec("institute_questions", 4) != null);
        Map<String, Object> q = rec("institute_questions", 4);
        // Five values are compared as one list, so a failure shows them all; the first is the
        // logged-in institute_id.
        assertEquals(Arrays.asList(1, 2, 4, 3, "Thiruvananthapuram"), Arrays.asList(q.get("institute_id"), q.get("subject"), q.get("type"), q.get("m_type"), q.get("answer")));
        // assertStored compares the bytes sent with the bytes of the file saved under the stored
        // name, so a matching name alone does not pass.
        assertStored(img, q.get("image_file"));
        assertStored(solution, q.get("solution_image_file"));
        assertStored(mp3, q.get("audio_file"));
    }

    @Test
    public void materials() throws IOException {
        // A stored date that is not yyyy-MM-dd is shown as it is.
        rec("materials", 2).put("date", "next week");
        MaterialsList list = fromHome(h -> h.onClickMaterials(null), MaterialsList.class);
        Activity d = viewFound(list, 2, "percent", MaterialsDetails.class, "Evening Bank");
        assertTrue(shown(d).contains("Geography"));
        assertEquals("next week", ((TextView) d.findViewById(R.id.date)).getText().toString());
        edit(d, AddMaterials.class, R.id.title, "Percentage tricks");
        waitFor(() -> "Percentage tricks".equals(rec("materials", 2).get("heading")));
        // No new file or batches picked: the stored ones stay.
        assertEquals("percentage.pdf", rec("materials", 2).get("file"));
        assertTrue(rec("materials", 2).get("batch").toString().contains("Evening Bank"));
        delete(d, "materials", 2);

        list.onClickAddMaterial(null);
        AddMaterials a = next(list, AddMaterials.class);
        type(a, R.id.title, "Algebra basics");
        a.onClickSubject(null);
        pick(a, VideoDataSelection.class, 0);
        a.onClickBatch(null);
        pick(a, BatchListForAssign.class, 0);
        a.onClickDate(null);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ((TextView) a.findViewById(R.id.date)).length() > 0);
        // Granted before the upload click; the other add forms in this class choose their files
        // without any grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.onClickUpload(null);
        File pdf = choose(a, "algebra.pdf");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> rec("materials", 4) != null);
        Map<String, Object> m = rec("materials", 4);
        assertEquals(1, m.get("subject"));
        // Batch row 0, picked and submitted in BatchListForAssign, is stored as a JSON array of
        // objects with id and batch_name.
        assertEquals("[{\"id\":1,\"batch_name\":\"Morning PSC\"}]", m.get("batch"));
        // Today in dd MMM yyyy with Locale.US month names, the shape of the date that the picker's
        // default produced.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date()), m.get("date"));
        assertStored(pdf, m.get("file"));
    }

    @Test
    public void notes() throws IOException {
        NotesList list = fromHome(h -> h.onClickNotes(null), NotesList.class);
        Activity d = viewFound(list, 2, "freedom", NotesDetails.class, "Current Affairs");
        assertTrue(shown(d).contains("PSC") && shown(d).contains("Tenth") && shown(d).contains("freedom_timeline.pdf"));
        edit(d, AddNotes.class, R.id.description, "From 1857 to 1947");
        waitFor(() -> "From 1857 to 1947".equals(rec("notes", 1).get("description")));
        delete(d, "notes", 1);

        list.onClickAdd(null);
        AddNotes a = next(list, AddNotes.class);
        type(a, R.id.title, "Periodic table", R.id.description, "Groups and periods");
        a.onClickSubject(null);
        pick(a, VideoDataSelection.class, 0);
        a.onClickCourse(null);
        pick(a, VideoDataSelection.class, 1);
        a.onClickLevel(null);
        // Level comes from a popup menu; menu taps its item 1 by position in the list.
        menu(1);
        a.findViewById(R.id.submit).performClick();
        // With every other field set, the missing PDF is what the form refuses.
        assertEquals("Select a PDF file", ShadowToast.getTextOfLatestToast());
        a.onClickUpload(null);
        File pdf = choose(a, "periodic.pdf");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> rec("notes", 3) != null);
        Map<String, Object> n = rec("notes", 3);
        assertEquals(Arrays.asList(1, 2, 6), Arrays.asList(n.get("subject"), n.get("course"), n.get("level")));
        assertStored(pdf, n.get("notes"));
    }

    @Test
    public void news() throws IOException {
        NewsList list = fromHome(h -> h.onClickNews(null), NewsList.class);
        Activity d = viewFound(list, 2, "calendar", NewsDetails.class, "published the calendar");
        edit(d, AddNews.class, R.id.author, "Front office");
        waitFor(() -> "Front office".equals(rec("news", 1).get("author")));
        // The edit picked no new audio, so the stored audio name stays as seeded.
        assertEquals("calendar_news.mp3", rec("news", 1).get("audio"));
        delete(d, "news", 1);

        list.onClickAddNews(null);
        AddNews a = next(list, AddNews.class);
        type(a, R.id.title, "Results out", R.id.description, "LDC results are out", R.id.author, "Desk", R.id.link, "https://video.example/r");
        a.findViewById(R.id.submit).performClick();
        // With neither audio nor image chosen, the audio check is the one reported.
        assertEquals("No Audio Selected", ShadowToast.getTextOfLatestToast());
        a.onClickUpload(null);
        File mp3 = choose(a, "results.mp3");
        a.findViewById(R.id.addImage).performClick();
        File img = crop(a);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> rec("news", 3) != null);
        // news_id equals the record's id in the store.
        assertEquals(3, rec("news", 3).get("news_id"));
        assertStored(mp3, rec("news", 3).get("audio"));
        assertStored(img, rec("news", 3).get("image"));
    }

    @Test
    public void banners() throws IOException {
        BannerList list = fromHome(h -> h.onClickBanner(null), BannerList.class);
        Activity d = viewFound(list, 2, "admissions", BannerDetails.class, "Admissions open");
        edit(d, AddBanner.class, R.id.link, "https://sunrise.example");
        waitFor(() -> "https://sunrise.example".equals(rec("banners", 1).get("link")));
        delete(d, "banners", 1);

        list.onClickAddBanner(null);
        AddBanner a = next(list, AddBanner.class);
        type(a, R.id.title, "Onam offer");
        a.findViewById(R.id.submit).performClick();
        assertEquals("Select banner image", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.addIcon).performClick();
        // Peeks without taking, so crop can still answer this cropper; its intent asks for
        // aspect_x 16.
        assertEquals(16, shadowOf(a).peekNextStartedActivity().getIntExtra("aspect_x", 0));
        File img = crop(a);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> rec("banners", 3) != null);
        assertEquals("Onam offer", rec("banners", 3).get("name"));
        assertStored(img, rec("banners", 3).get("image"));
    }

    @Test
    public void capsules() throws IOException {
        CapsuleList list = fromHome(h -> h.onClickCapsules(null), CapsuleList.class);
        Activity d = viewFound(list, 2, "rivers", CapsuleDetails.class, "Periyar is the longest");
        assertTrue(shown(d).contains("Current Affairs") && shown(d).contains("Plus Two") && shown(d).contains("PSC"));
        edit(d, AddCapsule.class, R.id.title, "Rivers and lakes");
        waitFor(() -> "Rivers and lakes".equals(rec("capsules", 1).get("heading")));
        delete(d, "capsules", 1);

        list.onClickAdd(null);
        AddCapsule a = next(list, AddCapsule.class);
        // AddCapsule opens a type dialog as it starts; choosing image here makes a thumbnail
        // required, as the later toast shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        type(a, R.id.title, "Cubes chart");
        a.onClickSubject(null);
        pick(a, VideoDataSelection.class, 1);
        a.onClickCourse(null);
        pick(a, VideoDataSelection.class, 0);
        a.onClickLevel(null);
        menu(2);
        a.findViewById(R.id.submit).performClick();
        assertEquals("Select a thumbnail image", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.addImage).performClick();
        File img = crop(a);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> rec("capsules", 3) != null);
        Map<String, Object> c = rec("capsules", 3);
        // type is 1 after picking image, against 2 for a description capsule.
        assertEquals(Arrays.asList(1, 2, 1, 8), Arrays.asList(c.get("type"), c.get("subject"), c.get("course"), c.get("level")));
        assertStored(img, c.get("image"));
    }

    @Test
    public void questionsNotesAndCapsulesFilterByAPickedSubject() {
        // Each list starts with two rows, and the picker row differs per list. The label shown is
        // the picked name cut to 11 characters plus ..., so Indian History becomes Indian Hist....
        filtersBySubject(h -> h.onClickInstituteQues(null), InstituteQuesList.class, 5, "Indian Hist...", "Who founded the Indian National Congress?");
        filtersBySubject(h -> h.onClickNotes(null), NotesList.class, 0, "Quantitativ...", "Ratio and proportion");
        filtersBySubject(h -> h.onClickCapsules(null), CapsuleList.class, 0, "Quantitativ...", "Squares chart");
    }

    @Test
    public void descriptionCapsuleNeedsNoImage() throws IOException {
        AddCapsule a = Robolectric.buildActivity(AddCapsule.class).setup().get();
        // Picks description in the type dialog that AddCapsule shows at start, before any other
        // step.
        ShadowDialog.getLatestDialog().findViewById(R.id.description).performClick();
        // An image cropped under Image type is dropped when the type goes back to Description.
        a.onClickType(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.image).performClick();
        a.findViewById(R.id.addImage).performClick();
        crop(a);
        a.onClickType(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.description).performClick();
        type(a, R.id.title, "Ocean facts");
        a.onClickSubject(null);
        pick(a, VideoDataSelection.class, 0);
        a.onClickCourse(null);
        pick(a, VideoDataSelection.class, 0);
        a.onClickLevel(null);
        menu(0);
        a.findViewById(R.id.submit).performClick();
        // Description capsules need description text where image capsules need a thumbnail.
        assertEquals("Capsule description is empty", ShadowToast.getTextOfLatestToast());
        type(a, R.id.description, "The Pacific is the largest ocean.");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> rec("capsules", 3) != null);
        // type 2 and a null image show that the crop made under image type was not sent.
        assertEquals(Arrays.asList(2, 5, null), Arrays.asList(rec("capsules", 3).get("type"), rec("capsules", 3).get("level"), rec("capsules", 3).get("image")));
    }

    @Test
    public void notesSearchAfterASecondPageStartsAtTheFirst() {
        // Twenty more notes for institute 1 on top of the two seeded make 22 in all, so the list
        // needs a second page.
        for (int i = 0; i < 20; i++) server.store.add("notes", new HashMap<>(Map.of("institute_id", 1, "heading", "Extra " + i)));
        NotesList list = fromHome(h -> h.onClickNotes(null), NotesList.class);
        // The first page holds 20 of the 22 rows.
        waitFor(() -> rows(list) == 20);
        View root = list.getWindow().getDecorView();
        // Measuring and laying out the whole window at 480 by 800 gives the scroll view real
        // heights; unlaid, both heights are 0 and scrolling to the end reaches nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        NestedScrollView scroll = list.findViewById(R.id.nestedScroll);
        // Scrolling to content height minus view height reaches the bottom, which loads the
        // remaining 2 rows.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        waitFor(() -> rows(list) == 22);
        type(list, R.id.search, "freedom");
        // The spinner hiding marks the search's answer arriving; the result holds only the one
        // matching note even though two pages were loaded.
        waitFor(() -> list.findViewById(R.id.loadSpinner).getVisibility() == View.GONE);
        assertEquals(1, rows(list));
        assertTrue(shown(list).contains("Freedom struggle timeline"));
    }

    // ---- helpers ----

    /** The screen that a button of InstituteHome opens (its own dashboard call may open another first). */
    private static <T extends Activity> T fromHome(Consumer<InstituteHome> button, Class<T> type) {
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        button.accept(home);
        Intent i;
        // Drains the started-activity queue until the wanted screen, passing any screen that the
        // home's own dashboard call opened; if none matches, i ends null and getComponent throws.
        do i = shadowOf(home).getNextStartedActivity(); while (!i.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Waits for the list's rows, searches, and opens the one row found: its details show expected. */
    private static <T extends Activity> T viewFound(Activity list, int rows, String search, Class<T> details, String expected) {
        // Waits for the full list before searching, then for the search to leave exactly one row.
        waitFor(() -> rows(list) == rows);
        type(list, R.id.search, search);
        waitFor(() -> rows(list) == 1);
        tap(list.findViewById(R.id.studentsRV), 0);
        T d = next(list, details);
        waitFor(() -> shown(d).contains(expected));
        return d;
    }

    /** Opens the details' edit form, waits for it to fill, changes one field and saves. */
    private static <T extends Activity> T edit(Activity details, Class<T> form, int field, String value) {
        // The handler is called by name, so this helper serves every details screen without a
        // common type.
        call(details, "onClickEdit");
        T e = next(details, form);
        // Waits for the form to load the record, shown by a non-empty field, so the typed value is
        // the last write.
        waitFor(() -> ((EditText) e.findViewById(field)).length() > 0);
        type(e, field, value);
        e.findViewById(R.id.submit).performClick();
        // The success dialog marks the save as answered; callers still wait on the store for the
        // changed value.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SaveSuccessfulDialog);
        return e;
    }

    /** The list's subject filter: picker row row leaves one of its two rows, which shows left. */
    private static <T extends Activity> void filtersBySubject(Consumer<InstituteHome> button, Class<T> type, int row, String picked, String left) {
        T list = fromHome(button, type);
        waitFor(() -> rows(list) == 2);
        // Opens the subject picker from the list's filter label, which then shows the picked name.
        list.findViewById(R.id.filteredSub).performClick();
        pick(list, VideoDataSelection.class, row);
        waitFor(() -> rows(list) == 1 && shown(list).contains(left));
        assertEquals(picked, ((TextView) list.findViewById(R.id.filteredSub)).getText().toString());
    }

    private static void delete(Activity details, String kind, int id) {
        call(details, "onClickDelete");
        // Confirms in the dialog that delete shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Waits for both the record leaving the store and the success dialog, so the later add
        // starts after the delete has finished.
        waitFor(() -> rec(kind, id) == null && ShadowDialog.getLatestDialog() instanceof SaveSuccessfulDialog);
    }

    /** Opens the picker that from started, taps row i, and hands the picker's result back. */
    private static <T extends Activity> void pick(Activity from, Class<T> picker, int i) {
        T p = next(from, picker);
        // Waits until the picker's list has more than i rows before tapping row i.
        waitFor(() -> ((RecyclerView) p.findViewById(R.id.batchListRV)).getAdapter().getItemCount() > i);
        tap((RecyclerView) p.findViewById(R.id.batchListRV), i);
        // BatchListForAssign needs its submit button after the tap; VideoDataSelection sets its
        // result on the tap alone.
        if (p instanceof BatchListForAssign) p.findViewById(R.id.submitBatch).performClick();
        // back delivers the picker's result to from, which fills its field from it.
        back(from, p);
    }

    /** Taps item i of the popup menu on screen (an appcompat PopupMenu, which has no shadow). */
    private static void menu(int i) {
        popupList().performItemClick(null, i, 0);
    }

    private static void assertStored(File sent, Object storedName) throws IOException {
        // Reads the saved copy from server.files under the stored name; a missing file throws
        // rather than failing the assertion.
        assertTrue(Arrays.equals(Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(server.files, (String) storedName).toPath())));
    }

    /** A public onClickX(View) handler that the screen's layout names. */
    private static void call(Activity a, String handler) {
        try {
            // The (Object) cast passes one null View argument; a bare null would be taken as the
            // whole varargs array.
            a.getClass().getMethod(handler, View.class).invoke(a, (Object) null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity a, Object... idText) {
        // Takes id and text pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
        // id.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    private static void tap(RecyclerView rv, int i) {
        // Laying out at 1080 by 4000 binds the rows in that height;
        // findViewHolderForAdapterPosition returns null for a row never laid out, and the click
        // then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static String shown(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    private static int rows(Activity list) {
        // Counts the adapter's items, which includes rows not laid out on screen.
        return ((RecyclerView) list.findViewById(R.id.studentsRV)).getAdapter().getItemCount();
    }

    private static Map<String, Object> rec(String kind, int id) {
        // Returns null when the store holds no record of that kind and id, which delete waits for.
        return server.store.get(kind, id);
    }
}
