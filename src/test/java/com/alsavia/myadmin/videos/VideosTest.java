/*
 * Exercises the institute's video and audio class screens, assigning those classes to students,
 * and premium videos with the cart, under Robolectric in LEGACY graphics mode. @Before logs in as
 * institute 1; most tests then start from a new InstituteHome, follow launches with next, and read
 * a RecyclerView only after layout() fixes it at 1080×4000 so its view holders exist.
 * classes(audio) runs one scenario for both kinds, and the flag switches the table, the expected
 * id, the picker rows and the strings. Screen handlers are often called by name through reflection
 * (call), and the results are checked against records in server.store and files under
 * server.files.
 */
package com.alsavia.myadmin.videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Institute.AudioClass.AddAudio;
import com.alsavia.myadmin.Institute.AudioClass.AudioDetails;
import com.alsavia.myadmin.Institute.AudioClass.AudioList;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Institute.PremiumVideos.PremiumSubjectList;
import com.alsavia.myadmin.Institute.PremiumVideos.PremiumVideoDetails;
import com.alsavia.myadmin.Institute.PremiumVideos.PremiumVideos;
import com.alsavia.myadmin.Institute.PremiumVideos.VideoPlayer;
import com.alsavia.myadmin.Institute.PremiumVideos.VideosCart;
import com.alsavia.myadmin.Institute.VideoClass.AddVideo;
import com.alsavia.myadmin.Institute.VideoClass.AudioVideoAssign.AudioVideoAssign;
import com.alsavia.myadmin.Institute.VideoClass.VideoDataSelection;
import com.alsavia.myadmin.Institute.VideoClass.VideoDetails;
import com.alsavia.myadmin.Institute.VideoClass.VideoList;
import com.alsavia.myadmin.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

/** Video and audio classes, assigning them, and premium videos with the cart, from InstituteHome. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class VideosTest extends AppTest {

    @Before
    public void institute() {
        login(1, "institute");
    }

    @Test
    public void videoClasses() throws Exception {
        classes(false);
    }

    @Test
    public void audioClasses() throws Exception {
        classes(true);
    }

    /**
     * List, filter and search, add (a video as Private, an audio as Public), view, edit (the audio
     * to Private), notify and delete.
     */
    private void classes(boolean audio) throws Exception {
        // id is the id the new record should get: 3 for audio after the two seeded audios, 5 for
        // video after the four seeded videos.
        String kind = audio ? "audios" : "videos", key = audio ? "audio_id" : "video_id";
        int id = audio ? 3 : 5;
        Activity list = list(audio);
        RecyclerView rv = list.findViewById(R.id.studentsRV);
        call(list, "onClickFilter");
        // Filter row 3 for audio and row 0 for video narrow the list to 1 and 2 rows.
        pick(list, audio ? 3 : 0);
        waitFor(() -> rows(rv) == (audio ? 1 : 2));
        type(list, R.id.search, audio ? "poets" : "work");
        waitFor(() -> rows(rv) == 1);
        assertTrue(shown(rv).contains(audio ? "Malayalam poets" : "Time and work\n Quantitative Aptitude\n PSC\nDegree\n Private"));

        call(list, "onClickAdd");
        // The launch intent is kept so that receiveResult can answer this request after the add.
        Intent addRequest = shadowOf(list).peekNextStartedActivity();
        Activity add = open(list, audio ? AddAudio.class : AddVideo.class);
        type(add, R.id.title, "Ratio drills", R.id.description, "Ten drills");
        File sound = null;
        if (audio) {
            call(add, "onClickUpload");
            // The chosen file is kept so its length can be compared with the uploaded copy.
            sound = choose(add, "ratio.mp3");
        } else type(add, R.id.link, "https://youtu.be/ratio5");
        add.findViewById(R.id.addImage).performClick();
        crop(add);
        call(add, "onClickSubject");
        // Subject row 1 is stored as subject 2, which the details later show as Reasoning.
        pick(add, 1);
        call(add, "onClickCourse");
        // The search key on the course picker lists the courses again, once.
        VideoDataSelection courses = next(add, VideoDataSelection.class);
        RecyclerView courseRV = courses.findViewById(R.id.batchListRV);
        waitFor(() -> rows(courseRV) > 1);
        // Comparing with the count taken before the search catches rows that were appended a
        // second time.
        int listed = rows(courseRV);
        ((EditText) courses.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(courseRV) == listed);
        // Course row 1 is stored as course 2, shown later as Bank.
        tap(courseRV, 1);
        back(add, courses);
        call(add, "onClickLevel");
        menu(2);
        call(add, "onClickPrivacy");
        // Privacy item 0 gives privacy 1 (Public) and item 2 gives 0 (Private), matching the
        // stored value and the labels checked later.
        menu(audio ? 0 : 2);
        add.findViewById(R.id.submit).performClick();
        waitFor(() -> server.store.get(kind, id) != null);
        Map<String, Object> c = server.store.get(kind, id);
        assertEquals("Ratio drills|2|2|8|" + (audio ? 1 : 0) + "|1", c.get("heading") + "|" + c.get("subject") + "|" + c.get("course") + "|" + c.get("level") + "|" + c.get("privacy") + "|" + c.get("institute_id"));
        // The record names the uploaded image and audio files under server.files: a non-empty
        // image and an audio of the same length as the source show that the bytes arrived.
        assertTrue(new File(server.files, (String) c.get("image")).length() > 0);
        if (audio) assertEquals(sound.length(), new File(server.files, (String) c.get("audio")).length());

        shadowOf(list).receiveResult(addRequest, Activity.RESULT_OK, null);
        // RESULT_OK makes the list start a new copy of itself, which next picks up.
        Activity again = next(list, list.getClass());
        RecyclerView rv2 = again.findViewById(R.id.studentsRV);
        // One more row than the seeded 2 audios or 3 videos the list shows; the new class is the
        // last row.
        waitFor(() -> rows(rv2) == (audio ? 3 : 4));
        tap(rv2, rows(rv2) - 1);
        Activity details = open(again, audio ? AudioDetails.class : VideoDetails.class);
        waitFor(() -> shown(details).contains("Ratio drills"));
        assertTrue(shown(details).contains("Reasoning\nBank\nDegree\n" + (audio ? "Public" : "Private")));

        call(details, "onClickEdit");
        // Edit reuses the add screen's class, which loads the record into its fields.
        Activity edit = next(details, add.getClass());
        waitFor(() -> ((EditText) edit.findViewById(R.id.title)).length() > 0);
        assertEquals(audio ? "Public" : "Private", ((TextView) edit.findViewById(R.id.privacy)).getText().toString());
        type(edit, R.id.title, "Ratio drills 2");
        if (audio) {
            call(edit, "onClickPrivacy");
            menu(2);
        }
        edit.findViewById(R.id.submit).performClick();
        waitFor(() -> "Ratio drills 2".equals(c.get("heading")));
        // The audio goes from Public to Private and the video stays Private, so both end at
        // privacy 0.
        assertEquals(0, c.get("privacy"));

        call(details, "onClickNotification");
        // Notifying writes a notifications row keyed by video_id or audio_id.
        waitFor(() -> !server.store.where("notifications", key, id).isEmpty());
        call(details, "onClickDelete");
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> server.store.get(kind, id) == null);
    }

    @Test
    public void audiosWithoutAReadableDateAreListed() {
        // One audio has no date and another has text that is not a date; both still list, each row
        // ending with an empty date.
        server.store.get("audios", 1).put("date", null);
        server.store.get("audios", 2).put("date", "soon");
        // Each row ends with its date, here empty.
        assertEquals("1\nNews roundup\n Current Affairs\n PSC\nTenth\n Public\n\n2\nMalayalam poets\n Malayalam\n PSC\nPlus Two\n Promotional\n\n",
                shown(list(true).findViewById(R.id.studentsRV)));
    }

    @Test
    public void assignTogglesStudents() throws Exception {
        // A special class of video 1 on a day and times: tapping a student assigns, tapping again takes back.
        Activity video = details(false);
        call(video, "onClickAssignSplClass");
        // when() picks the date and the times before the students load; the record stores the date
        // as month/day/year and the times as HH:mm.
        AudioVideoAssign special = when(next(video, AudioVideoAssign.class), 9, 30, 10, 15);
        tap(special.findViewById(R.id.list), 0);
        waitFor(() -> server.store.where("video_assignments", "user_id", 11).size() == 1);
        assertEquals("1|2|01/15/2030|09:30|10:15", flat(server.store.where("video_assignments", "user_id", 11).get(0), "video_id", "type", "date", "starttime", "endtime"));
        // A second tap on the same row takes the assignment back, leaving the table empty.
        tap(special.findViewById(R.id.list), 0);
        waitFor(() -> server.store.all("video_assignments").isEmpty());

        // Audio 1 privately to the second student: a new private screen shows it assigned.
        Activity audio = details(true);
        call(audio, "onClickAssignPrivate");
        AudioVideoAssign priv = next(audio, AudioVideoAssign.class);
        waitFor(() -> rows(priv.findViewById(R.id.list)) == 5);
        tap(priv.findViewById(R.id.list), 1);
        tap(priv.findViewById(R.id.list), 2); // before the first answer: each answer ticks its own row
        waitFor(() -> server.store.where("audio_assignments", "user_id", 12).size() == 1);
        assertEquals(1, server.store.where("audio_assignments", "user_id", 13).size());
        assertEquals(R.drawable.section_tick_active_36, tick(priv, 1));
        assertEquals(R.drawable.section_tick_active_36, tick(priv, 2));
        call(audio, "onClickAssignPrivate");
        AudioVideoAssign reopened = next(audio, AudioVideoAssign.class);
        waitFor(() -> rows(reopened.findViewById(R.id.list)) == 5);
        assertEquals(R.drawable.section_tick_active_36, tick(reopened, 1));
        // Row 0 was never assigned, so it shows select_tick_36 rather than the active tick.
        assertEquals(R.drawable.select_tick_36, tick(reopened, 0));

        call(audio, "onClickAssignToday");
        // Assigning for today stores type 1; row 4 is student 15.
        AudioVideoAssign today = when(next(audio, AudioVideoAssign.class), 18, 0, 19, 5);
        tap(today.findViewById(R.id.list), 4);
        waitFor(() -> server.store.where("audio_assignments", "type", 1).size() == 1);
        assertEquals("1|15|18:00|19:05", flat(server.store.where("audio_assignments", "type", 1).get(0), "audio_id", "user_id", "starttime", "endtime"));
    }

    @Test
    public void premiumVideosAndCart() {
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        home.onClickPremium(null);
        PremiumSubjectList top = next(home, PremiumSubjectList.class);
        waitFor(() -> rows(top.findViewById(R.id.studentsRV)) == 2);
        assertEquals("Kerala PSC\nBanking\n", shown(top.findViewById(R.id.studentsRV)));
        tap(top.findViewById(R.id.studentsRV), 0);
        PremiumSubjectList psc = next(top, PremiumSubjectList.class);
        waitFor(() -> rows(psc.findViewById(R.id.studentsRV)) == 2);
        psc.onClickViewAll(null);
        PremiumVideos videos = next(psc, PremiumVideos.class);
        RecyclerView rv = videos.findViewById(R.id.subjectsRV);
        waitFor(() -> rows(rv) == 3);
        EditText search = videos.findViewById(R.id.searchBatch);
        search.setText("kerala");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(rv) == 1);
        tap(rv, 0);

        PremiumVideoDetails details = next(videos, PremiumVideoDetails.class);
        waitFor(() -> shown(details).contains("Kerala renaissance"));
        assertTrue(shown(details.findViewById(R.id.recyclerView)).contains("Freedom struggle"));
        TextView count = details.findViewById(R.id.cartCount), toggle = details.findViewById(R.id.cartStatus);
        // The cart starts with 1 item; adding this video makes 2 and flips the label to Remove.
        assertEquals("1 Add To Cart", count.getText() + " " + toggle.getText());
        toggle.performClick();
        waitFor(() -> "2".contentEquals(count.getText()));
        assertEquals("Remove From Cart", toggle.getText().toString());

        details.findViewById(R.id.thumbnail).performClick();
        VideoPlayer player = next(details, VideoPlayer.class);
        SeekBar seek = player.findViewById(R.id.seekBar);
        // The player shows the length as HH:mm:ss, here ten minutes.
        assertEquals("00:10:00", ((TextView) player.findViewById(R.id.durationTV)).getText().toString());
        player.onClickPlay(null);
        // While playing, seekForward jumps 10 s from 0 to 10_000 ms; five seconds of looper time
        // then bring it to 15_000.
        player.seekForward(null);
        assertEquals(10_000, seek.getProgress());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(15_000, seek.getProgress());
        player.onClickPlay(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Paused, the progress holds at 15_000, so seeking back 10 s gives 5_000.
        player.seekBackward(null);
        assertEquals(5_000, seek.getProgress());

        details.onClickCart(null);
        VideosCart cart = next(details, VideosCart.class);
        waitFor(() -> rows(cart.findViewById(R.id.subjectsRV)) == 2);
        assertEquals("2 ₹ 248", ((TextView) cart.findViewById(R.id.cartCount)).getText() + " " + ((TextView) cart.findViewById(R.id.total1)).getText());
        // The details screen is still alive behind the cart; its toggle removes the video, the
        // count drops to 1 and one cart row is left for institute 1.
        toggle.performClick();
        waitFor(() -> "1".contentEquals(count.getText()));
        assertEquals(1, server.store.where("cart", "institute_id", 1).size());
    }

    @Test
    public void formWithMissingFieldIsRefusedAndSendsNothing() {
        // Builds AddVideo directly, with no subject chosen, so the check stops at the subject.
        Activity add = Robolectric.buildActivity(AddVideo.class).setup().get();
        type(add, R.id.title, "Ratio drills", R.id.link, "https://youtu.be/r", R.id.description, "Ten drills");
        add.findViewById(R.id.submit).performClick();
        assertEquals("Select a subject", ShadowToast.getTextOfLatestToast());
        waitFor(() -> true);
        assertEquals(View.GONE, add.findViewById(R.id.loading).getVisibility());
        // The store still holds its 4 seeded videos.
        assertEquals(4, server.store.all("videos").size());
    }

    private static Activity list(boolean audio) {
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        if (audio) home.onClickAudioClass(null);
        else home.onClickVideoClass(null);
        Activity list = open(home, audio ? AudioList.class : VideoList.class);
        // Waits for the number of rows the list shows from the seed: 2 audios or 3 videos.
        waitFor(() -> rows(list.findViewById(R.id.studentsRV)) == (audio ? 2 : 3));
        return list;
    }

    /** The details of the first class in the list. */
    private static Activity details(boolean audio) {
        Activity list = list(audio);
        tap(list.findViewById(R.id.studentsRV), 0);
        Activity d = open(list, audio ? AudioDetails.class : VideoDetails.class);
        waitFor(() -> ((TextView) d.findViewById(R.id.name)).length() > 0);
        return d;
    }

    /** Picks 15 Jan 2030 and the times on the assign screen; the students then load. */
    private static AudioVideoAssign when(AudioVideoAssign a, int h1, int m1, int h2, int m2) {
        a.findViewById(R.id.date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, since DatePickerDialog months count from zero.
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // Each triple holds a view id, an hour and a minute, so the start and end times pass
        // through the same picker steps.
        for (int[] t : new int[][]{{R.id.startTime, h1, m1}, {R.id.endTime, h2, m2}}) {
            a.findViewById(t[0]).performClick();
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(t[1], t[2]);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> true);
        }
        waitFor(() -> rows(a.findViewById(R.id.list)) == 5);
        return a;
    }

    private static int tick(Activity assign, int row) {
        RecyclerView rv = assign.findViewById(R.id.list);
        layout(rv);
        ImageButton tick = rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tick);
        // getCreatedFromResId names the drawable resource the tick's image was created from, which
        // tells assigned rows from unassigned ones.
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    /** Opens the picker that from started, taps row i, and hands its result back. */
    private static void pick(Activity from, int i) {
        VideoDataSelection p = next(from, VideoDataSelection.class);
        RecyclerView rv = p.findViewById(R.id.batchListRV);
        // Waits until row i exists before tapping it, then passes the picker's result back to
        // from.
        waitFor(() -> rows(rv) > i);
        tap(rv, i);
        back(from, p);
    }

    private static Activity open(Activity from, Class<? extends Activity> type) {
        return next(from, type);
    }

    /** Taps item i of the popup menu on screen (an appcompat PopupMenu, which has no shadow). */
    private static void menu(int i) {
        // The popup list's item is clicked by position, with no row view.
        popupList().performItemClick(null, i, 0);
    }


    private static void call(Activity a, String handler) throws Exception {
        // Finds a public handler that takes a View and invokes it with null, so tests reach
        // handlers by name across screen classes; a missing name throws NoSuchMethodException.
        a.getClass().getMethod(handler, View.class).invoke(a, (Object) null);
    }

    private static void type(Activity a, Object... idText) {
        // idText alternates a view id and its text, so "type(a, id1, t1, id2, t2)" fills two
        // fields; an odd length fails on the last id.
        for (int i = 0; i < idText.length; i += 2) ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    private static void layout(RecyclerView rv) {
        // An exact 1080×4000 px size lays out every row within 4000 px, so tap and tick find their
        // holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    private static void tap(RecyclerView rv, int i) {
        layout(rv);
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static int rows(RecyclerView rv) {
        // Counts adapter items, including rows that are not laid out.
        return rv.getAdapter().getItemCount();
    }

    private static String shown(View v) {
        // Lays a list out first, because only laid-out rows have views with text.
        if (v instanceof RecyclerView) layout((RecyclerView) v);
        return text(v);
    }

    private static String shown(Activity a) {
        // Reads the text of the whole window, not of a single view.
        return text(a.getWindow().getDecorView());
    }

    private static String flat(Map<String, Object> rec, String... fields) {
        StringBuilder b = new StringBuilder();
        // Joins the fields with "|" and no leading separator, so fields a and b give "1|2"; a
        // missing field prints as "null".
        for (String f : fields) b.append(b.length() > 0 ? "|" : "").append(rec.get(f));
        return b.toString();
    }
}
