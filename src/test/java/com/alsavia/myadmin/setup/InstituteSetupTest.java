/*
 * Drives the institute admin screens end to end under Robolectric, logged in as institute 1, and
 * checks both what each screen shows and the rows that the test server's store ends up holding.
 * The private helpers wrap the moves a user makes: lay a screen out at phone size to read its
 * text, tap a list row, type, pick a popup item, read the latest dialog and confirm a delete.
 * Replies come back asynchronously, so the tests wait on conditions with waitFor rather than
 * reading straight after a click. Each list test runs list, add, search, details, edit and delete
 * in that order, because the later steps reuse the list and details activities opened earlier. The
 * last three tests cover form checks that send nothing and a record that no longer exists.
 */
package com.alsavia.myadmin.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Institute.Batch.AddBatch;
import com.alsavia.myadmin.Institute.Batch.BatchDetails;
import com.alsavia.myadmin.Institute.Batch.BatchList;
import com.alsavia.myadmin.Institute.Course.AddCourse;
import com.alsavia.myadmin.Institute.Course.CourseDetails;
import com.alsavia.myadmin.Institute.Course.CourseList;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Institute.Subjects.AddSubject;
import com.alsavia.myadmin.Institute.Subjects.SubjectDetails;
import com.alsavia.myadmin.Institute.Subjects.SubjectList;
import com.alsavia.myadmin.Institute.Users.AddUser;
import com.alsavia.myadmin.Institute.Users.TaskList;
import com.alsavia.myadmin.Institute.Users.UserDetails;
import com.alsavia.myadmin.Institute.Users.UserList;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.PageNotFound;
import com.alsavia.myadmin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;


public class InstituteSetupTest extends AppTest {

    /**
     * Logs in before building the activity so InstituteHome finds a session when it is created;
     * setup() takes it through create, start and resume.
     */
    private static InstituteHome home() {
        login(1, "institute");
        return Robolectric.buildActivity(InstituteHome.class).setup().get();
    }

    /** What the screen shows, laid out as on a phone. */
    private static String shown(Activity a) {
        // Measuring and laying out the decor view at a fixed 1080x1920 is what makes a
        // RecyclerView bind its rows, so text(d) sees the list contents and not only the static
        // views.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        return text(d);
    }

    /**
     * Lays the screen out first, because findViewHolderForAdapterPosition returns null for a
     * position with no bound row, and the click would then throw.
     */
    private static void item(Activity a, int list, int pos) {
        shown(a);
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView.performClick();
    }


    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String label(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String field(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** Picks item pos of the popup menu that is showing. */
    private static void pick(int pos) {
        // Passes pos as both the position and the id, with no view, which is enough for the
        // popup's item listener to tell which item was chosen.
        popupList().performItemClick(null, pos, pos);
    }

    /**
     * Returns an empty string when there is no dialog or the latest one is closed, so a waitFor on
     * contains(...) stays false instead of throwing.
     */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : "";
    }

    /** Confirms the delete dialog; true once its success dialog has closed the screen. */
    private static boolean deleted(Activity details, String message) {
        // The delete dialog is assumed to be the latest one, so this must follow onClickDelete
        // directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> dialog().contains(message));
        // Advancing the main looper clock by a second lets the delayed close after the success
        // dialog run, so that isFinishing can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return details.isFinishing();
    }

    /** Picks an image through the button's cropper. */
    private static void crop(Activity a, int button) throws IOException {
        a.findViewById(button).performClick();
        crop(a);
    }

    private static boolean uploaded(Object name) {
        // True only when the store names a file that exists in server.files with at least one
        // byte; a missing name counts as not uploaded.
        return name != null && new File(server.files, name.toString()).length() > 0;
    }

    @Test
    public void batchesListSearchViewEditAddDelete() {
        InstituteHome home = home();
        home.onClickBatch(null);
        BatchList list = next(home, BatchList.class);
        // Both seeded batches must be listed before searching, so that the later check proves the
        // search narrowed the list.
        waitFor(() -> shown(list).contains("Morning PSC\n") && shown(list).contains("Weekend PSC\n"));
        type(list, R.id.search, "nothing like it");
        waitFor(() -> shown(list).contains("No Data Found"));
        // Two keystrokes before either reply is handled: the matching row is shown once.
        type(list, R.id.search, "evenin");
        type(list, R.id.search, "evening");
        waitFor(() -> shown(list).contains("Evening Bank") && !shown(list).contains("Morning PSC"));
        // Exactly one adapter item, so the reply to the earlier "evenin" query did not add a
        // second row alongside the reply to "evening".
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.studentsRV)).getAdapter().getItemCount());

        item(list, R.id.studentsRV, 0);
        BatchDetails details = next(list, BatchDetails.class);
        waitFor(() -> shown(details).contains("Evening Bank"));
        details.onClickEdit(null);
        AddBatch edit = next(details, AddBatch.class);
        // Waits for the edit form to be filled from the server before typing, so the loaded name
        // cannot overwrite the typed one.
        waitFor(() -> field(edit, R.id.name).equals("Evening Bank"));
        type(edit, R.id.name, "Evening PSC");
        edit.findViewById(R.id.type).performClick();
        // The popup position maps to the stored course_type plus one: position 0 gives course_type
        // 1 below, and position 1 gives 2, labelled "Bank".
        pick(0);
        edit.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("Batch Updated"));
        Map<String, Object> b = server.store.get("batches", 2);
        assertEquals("Evening PSC", b.get("name"));
        assertEquals(1, b.get("course_type"));

        list.onClickAddBatch(null);
        AddBatch add = next(list, AddBatch.class);
        type(add, R.id.name, "Night Bank");
        add.findViewById(R.id.type).performClick();
        pick(1);
        assertEquals("Bank", label(add, R.id.type));
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("Batch Created"));
        Map<String, Object> n = server.store.where("batches", "name", "Night Bank").get(0);
        assertEquals(2, n.get("course_type"));
        assertEquals(1, n.get("institute_id"));
        // A created batch stores its own id again as batch_id.
        assertEquals(n.get("id"), n.get("batch_id"));

        // details is still the screen opened for batch 2, so deleting from it removes the row that
        // was just renamed.
        details.onClickDelete(null);
        assertTrue(deleted(details, "Batch Deleted"));
        assertEquals(null, server.store.get("batches", 2));
    }

    @Test
    public void coursesListSearchAddViewEditDelete() throws IOException {
        InstituteHome home = home();
        home.onClickCourse(null);
        CourseList list = next(home, CourseList.class);
        // The list must show the two seeded courses and must not show "SSC".
        waitFor(() -> shown(list).contains("PSC Foundation") && shown(list).contains("Bank Coaching") && !shown(list).contains("SSC"));

        list.onClickAddNews(null);
        AddCourse add = next(list, AddCourse.class);
        type(add, R.id.title, "Railway");
        crop(add, R.id.addIcon);
        crop(add, R.id.addCover);
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("Course Created"));
        // The new course takes id 4, and its course_id repeats that id.
        Map<String, Object> c = server.store.get("inst_courses", 4);
        assertEquals("Railway", c.get("name"));
        assertEquals(4, c.get("course_id"));
        assertTrue(uploaded(c.get("icon")) && uploaded(c.get("cover")));

        // The list activity stayed alive under the add form, so the search is typed into it
        // directly.
        type(list, R.id.search, "bank");
        waitFor(() -> shown(list).contains("Bank Coaching") && !shown(list).contains("PSC Foundation"));
        item(list, R.id.studentsRV, 0);
        CourseDetails details = next(list, CourseDetails.class);
        waitFor(() -> shown(details).contains("Bank Coaching"));
        details.onClickEdit(null);
        AddCourse edit = next(details, AddCourse.class);
        waitFor(() -> field(edit, R.id.title).equals("Bank Coaching"));
        type(edit, R.id.title, "Bank PO");
        edit.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("Course Updated"));
        assertEquals("Bank PO", server.store.get("inst_courses", 2).get("name"));
        // The edit picked no new image, so the stored icon keeps its earlier file name.
        assertEquals("bank.png", server.store.get("inst_courses", 2).get("icon"));

        details.onClickDelete(null);
        assertTrue(deleted(details, "Course Deleted"));
        assertEquals(null, server.store.get("inst_courses", 2));
    }

    @Test
    public void subjectsListAddWithParentIconCoverAudioSearchViewEditDelete() throws IOException {
        InstituteHome home = home();
        home.onClickSubject(null);
        SubjectList list = next(home, SubjectList.class);
        waitFor(() -> shown(list).contains("Rivers of Kerala") && !shown(list).contains("Reasoning"));

        list.onClickAdd(null);
        AddSubject add = next(list, AddSubject.class);
        type(add, R.id.name, "Ancient India");
        type(add, R.id.description, "Indus valley to the Guptas");
        add.onClickSubject(null);
        VideoDataSelection picker = next(add, VideoDataSelection.class);
        waitFor(() -> shown(picker).contains("Modern India"));
        // Choosing the first row of the picker and returning to the form sets the parent label to
        // "History", which is stored as sub 1.
        item(picker, R.id.batchListRV, 0);
        back(add, picker);
        assertEquals("History", label(add, R.id.root));
        crop(add, R.id.addIcon);
        crop(add, R.id.addCover);
        add.onClickUpload(null);
        choose(add, "lesson_one.mp3");
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("Subject Created"));
        Map<String, Object> sub = server.store.get("inst_subjects", 6);
        assertEquals("Ancient India", sub.get("sub_name"));
        assertEquals(1, sub.get("sub"));
        assertTrue(uploaded(sub.get("image_file")) && uploaded(sub.get("subject_cover")) && uploaded(sub.get("audio_file")));

        type(list, R.id.search, "rivers");
        waitFor(() -> shown(list).contains("Rivers of Kerala") && !shown(list).contains("History"));
        item(list, R.id.studentsRV, 0);
        SubjectDetails details = next(list, SubjectDetails.class);
        // The details text must read name, description, the "Parent subject" heading and the
        // parent name, in that order.
        waitFor(() -> shown(details).contains("Rivers of Kerala\nThe 44 rivers\nParent subject\nGeography"));
        details.onClickEdit(null);
        AddSubject edit = next(details, AddSubject.class);
        waitFor(() -> field(edit, R.id.name).equals("Rivers of Kerala"));
        type(edit, R.id.name, "Kerala Rivers");
        edit.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("Subject Updated"));
        assertEquals("Kerala Rivers", server.store.get("inst_subjects", 4).get("sub_name"));
        // Renaming leaves the parent subject unchanged at 2.
        assertEquals(2, server.store.get("inst_subjects", 4).get("sub"));

        details.onClickDelete(null);
        assertTrue(deleted(details, "Subject Deleted"));
        assertEquals(null, server.store.get("inst_subjects", 4));
    }

    @Test
    public void usersListAddWithRoleAndTasksSearchViewEditDelete() {
        InstituteHome home = home();
        home.onClickUsers(null);
        UserList list = next(home, UserList.class);
        waitFor(() -> shown(list).contains("Priya Nair") && shown(list).contains("Rahul Das"));

        list.onClickAdd(null);
        AddUser add = next(list, AddUser.class);
        type(add, R.id.name, "Meera Menon");
        type(add, R.id.email, "meera@sunrise.example");
        type(add, R.id.password, "meera123");
        type(add, R.id.re, "meera123");
        add.onClickRole(null);
        // The second role in the popup is stored as "refer_user", as the assertion below shows.
        pick(1);
        add.onClickTask(null);
        TaskList tasks = next(add, TaskList.class);
        // Rows 0 and 6 of the task list are tasks 1 and 7; the label joins their names with ", "
        // in the order they were ticked.
        item(tasks, R.id.batchListRV, 0);
        item(tasks, R.id.batchListRV, 6);
        tasks.findViewById(R.id.submitBatch).performClick();
        back(add, tasks);
        assertEquals("Institute Question, Exam", label(add, R.id.task));
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("User Created"));
        Map<String, Object> u = server.store.get("inst_users", 3);
        assertEquals("Meera Menon meera@sunrise.example meera123 refer_user 1",
                u.get("username") + " " + u.get("email") + " " + u.get("password") + " " + u.get("role") + " " + u.get("institute_id"));
        // The stored task field is a JSON array holding task 1 and then task 7, "Exam", in ticking
        // order.
        assertTrue(u.get("task").toString().matches("\\[\\{\"id\":1,.*\\},\\{\"id\":7,\"task_name\":\"Exam\".*\\}\\]"));

        type(list, R.id.search, "rahul");
        waitFor(() -> shown(list).contains("Rahul Das") && !shown(list).contains("Priya"));
        item(list, R.id.studentsRV, 0);
        UserDetails details = next(list, UserDetails.class);
        waitFor(() -> shown(details).contains("Rahul Das\nrahul@sunrise.example"));
        details.onClickEdit(null);
        AddUser edit = next(details, AddUser.class);
        waitFor(() -> field(edit, R.id.email).equals("rahul@sunrise.example"));
        type(edit, R.id.email, "rahul.das@sunrise.example");
        edit.onClickTask(null);
        TaskList held = next(edit, TaskList.class);
        // Rahul already holds Videos (id 5), and ticking row 0 adds task 1 after it.
        item(held, R.id.batchListRV, 0);
        // Rows bound again keep each ticked task once.
        ((RecyclerView) held.findViewById(R.id.batchListRV)).getAdapter().notifyDataSetChanged();
        shown(held);
        held.findViewById(R.id.submitBatch).performClick();
        back(edit, held);
        assertEquals("Videos, Institute Question", label(edit, R.id.task));
        edit.findViewById(R.id.submit).performClick();
        waitFor(() -> dialog().contains("User Updated"));
        assertEquals("rahul.das@sunrise.example", server.store.get("inst_users", 2).get("email"));
        // The saved task list must keep the held task first and the newly ticked one second, each
        // only once.
        assertTrue(server.store.get("inst_users", 2).get("task").toString().matches("\\[\\{\"id\":5,.*\\},\\{\"id\":1,.*\\}\\]"));
        // Only the email was changed, so the stored password is still the seeded one.
        assertEquals("rahul123", server.store.get("inst_users", 2).get("password"));

        details.onClickDelete(null);
        assertTrue(deleted(details, "User Deleted"));
        assertEquals(null, server.store.get("inst_users", 2));
    }

    @Test
    public void courseFormRefusesMissingIconAndSendsNothing() {
        login(1, "institute");
        // Opened directly rather than from a list, so no record is loaded and the form starts
        // empty.
        AddCourse add = Robolectric.buildActivity(AddCourse.class).setup().get();
        type(add, R.id.title, "Railway");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Choose an icon", ShadowToast.getTextOfLatestToast());
        // A loading view that is still GONE shows that the refused submit never started a request.
        assertEquals(View.GONE, add.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void userFormRefusesEmptyNameMissingPasswordAndMismatchAndSendsNothing() {
        login(1, "institute");
        AddUser add = Robolectric.buildActivity(AddUser.class).setup().get();
        // The checks fire in order: name first, then password, then whether the two password
        // fields match, each refusing with its own toast.
        add.findViewById(R.id.submit).performClick();
        assertEquals("Enter user name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.name, "Meera Menon");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Enter password", ShadowToast.getTextOfLatestToast());
        type(add, R.id.password, "meera123");
        type(add, R.id.re, "meera321");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void batchThatIsGoneOpensPageNotFound() {
        login(1, "institute");
        // Batch 99 is not in the store, so the details screen finishes itself and starts
        // PageNotFound.
        BatchDetails details = Robolectric.buildActivity(BatchDetails.class, new Intent().putExtra("batch_id", 99)).setup().get();
        waitFor(details::isFinishing);
        assertEquals(PageNotFound.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
