/*
 * Exercises the institute dashboard against the records in server.store. Each test logs in with an
 * account number and role, builds the activity and drives its views. home() waits until the
 * institute name appears, so tests that call it start from loaded data; a lapsed account instead
 * gets the subscription dialog with its fields left empty. Section buttons are found by walking
 * the view tree rather than by id, so a new button shows up as an extra name in the sorted list of
 * started screens. Logout, share, search and the back-press prompt are checked through the intents
 * each click starts and through what is left in shared preferences.
 */
package com.alsavia.myadmin.institute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alsavia.myadmin.AppTest;
import com.alsavia.myadmin.Home.Search.Search;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Login;
import com.alsavia.myadmin.R;
import com.alsavia.myadmin.SubscriptionExpiredDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InstituteHomeTest extends AppTest {

    /**
     * Logs in account 1 as an institute and builds the activity through setup(), which runs
     * create, start and resume. It then waits until the name view has text, so callers can assert
     * on loaded fields straight away.
     */
    static InstituteHome home() {
        login(1, "institute");
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        waitFor(() -> name(home).length() > 0);
        return home;
    }

    static String name(InstituteHome home) {
        return ((TextView) home.findViewById(R.id.institute_name)).getText().toString();
    }

    /**
     * A wide exact width keeps row text from wrapping, and an unspecified height lets a list lay
     * out all its rows rather than a screenful. The text is read only after measure and layout
     * have placed those rows.
     */
    static String shown(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 4000, v.getMeasuredHeight());
        return text(v);
    }

    @Test
    public void dashboardShowsInstituteRefreshesAndOpensEachSection() throws Exception {
        InstituteHome home = home();
        assertEquals("Sunrise Academy", name(home));
        assertEquals("https://register.example/sunrise", ((TextView) home.findViewById(R.id.linkForReg)).getText().toString());
        // The expected string fixes the order of the expiring entries: the expiry two days ahead
        // must come before the one five days ahead.
        assertEquals("Deepak Nair\n9847000014\n" + LocalDate.now().plusDays(2) + "\nAnu Mathew\n9847000011\n" + LocalDate.now().plusDays(5) + "\n",
                shown(home.findViewById(R.id.expiringRV)));
        assertEquals("Adding students\nCreating an exam\n", shown(home.findViewById(R.id.helpVideosRV)));

        // Renaming the stored institute makes a successful refresh visible as new text on screen.
        server.store.get("institutes", 1).put("name", "Sunrise Academy Kochi");
        // SwipeRefreshLayout keeps its listener in the private field mListener and has no getter
        // for it. Reflection fetches the listener the activity registered and calls onRefresh
        // directly, as a pull gesture would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(home.findViewById(R.id.pullToRefresh))).onRefresh();
        waitFor(() -> name(home).equals("Sunrise Academy Kochi"));

        List<String> opened = new ArrayList<>();
        clickSections(home, home.findViewById(R.id.DrawerLayout), opened);
        // Sorting makes the check independent of the order the buttons have in the layout.
        Collections.sort(opened);
        assertEquals("[Attendance, AudioList, BannerList, BatchList, CapsuleList, CourseList, ExamList, ExamsList, "
                + "InstituteQuesList, MaterialsList, NewsList, NotesList, PremiumSubjectList, Students, SubjectList, UserList, VideoList]", opened.toString());
    }

    /** Clicks every section button of the layout, noting the screen that each one starts. */
    private static void clickSections(InstituteHome home, View v, List<String> opened) {
        // The registration-link button shares rather than opening a section, so it is skipped.
        // Every other Button must start an activity; otherwise getNextStartedActivity returns null
        // and the chained getComponent call throws.
        if (v instanceof Button && v.getId() != R.id.copyRegLink) {
            v.performClick();
            // Strips everything up to the last dot, so a short class name such as
            // .Institute.Students becomes Students.
            opened.add(shadowOf(home).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
        // Recurses into the children depth first, so buttons inside nested layouts are reached
        // too.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) clickSections(home, ((ViewGroup) v).getChildAt(i), opened);
    }

    @Test
    public void lapsedInstituteGetsSubscriptionDialogAndNoData() {
        // Account 2 gets the subscription dialog. The test waits for the dialog rather than for
        // the name, because the name never fills in.
        login(2, "institute");
        InstituteHome home = Robolectric.buildActivity(InstituteHome.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SubscriptionExpiredDialog);
        assertEquals("", name(home));
        assertEquals("", ((TextView) home.findViewById(R.id.linkForReg)).getText().toString());
        // isCancelable false means back presses and outside touches don't close the dialog.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());

        ShadowDialog.getLatestDialog().findViewById(R.id.logout).performClick();
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logging out leaves the user_details preferences with no entries at all.
        assertTrue(home.getSharedPreferences("user_details", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void shareSendsTheRegistrationLinkThroughAChooser() {
        InstituteHome home = home();
        // Registering one app for text/plain ACTION_SEND gives the package manager a target for
        // the share.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "share.app";
        app.activityInfo.name = "share.app.Share";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);

        home.findViewById(R.id.copyRegLink).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent travels inside the chooser as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://register.example/sunrise", send.getStringExtra(Intent.EXTRA_TEXT));
        // The same click also puts the link on the clipboard, as the first item of the primary
        // clip.
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://register.example/sunrise", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void searchOpensTheQuestionBankSearch() {
        InstituteHome home = home();
        home.onClickSearch(null);
        assertEquals(Search.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerLogsOutAndBackAsksBeforeExit() {
        InstituteHome home = home();
        // Opens the drawer menu first, so that the side logout item can be clicked.
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.side_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertTrue(home.getSharedPreferences("user_details", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // isFinishing shows the dashboard closed itself after starting Login.
        assertTrue(home.isFinishing());

        // A fresh login and a fresh dashboard are needed, because the first dashboard has
        // finished.
        InstituteHome again = home();
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        // Declining the exit prompt leaves the activity running.
        assertFalse(again.isFinishing());
        again.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the second prompt must end with the activity finishing.
        waitFor(again::isFinishing);
    }
}
