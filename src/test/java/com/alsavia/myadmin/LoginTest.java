/*
 * Checks login through the real Login and Splash screens against the seeded test server. Each
 * role's account opens its own hub and saves its role, an empty field is refused locally, and a
 * wrong password shows the server's message. Splash picks its screen from the role stored in
 * user_details. Results are read from Robolectric's queue of started activities rather than by
 * running the next screens.
 */
package com.alsavia.myadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.alsavia.myadmin.Home.Home;
import com.alsavia.myadmin.Institute.InstituteHome;
import com.alsavia.myadmin.Sinan.Dashboard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Builds a new Login for each attempt, so one test can try several accounts without earlier
     * text or state carrying over.
     */
    private Login typeAndLogin(String name, String pass) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.passWord)).setText(pass);
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    private void logsInTo(String name, String pass, Class<? extends Activity> hub, String role) {
        Login login = typeAndLogin(name, pass);
        // The login request answers asynchronously; waitFor idles the main looper until its
        // callback has queued the next screen.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(hub.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(role, login.getSharedPreferences("user_details", Context.MODE_PRIVATE).getString("role", null));
    }

    @Test
    public void eachRoleOpensItsHub() {
        logsInTo("institute", "institute123", InstituteHome.class, "institute");
        logsInTo("sinan", "sinan123", Dashboard.class, "sinan");
        logsInTo("user", "user123", Home.class, "user");
        // All three logins write the same preferences, so only the last one's user_id remains, 4
        // for the user account.
        assertEquals(4, RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).getInt("user_id", 0));
    }

    @Test
    public void emptyFieldIsRefusedAndWrongPasswordShowsServersMessage() {
        Login login = typeAndLogin("institute", "");
        assertEquals("Username or password must not be null...", ShadowToast.getTextOfLatestToast());
        // Even with an always-true condition, waitFor returns only once no request is running and
        // the looper is idle, so a request sent anyway would have been answered before the check.
        waitFor(() -> true);
        assertNull(shadowOf(login).getNextStartedActivity());

        Login wrong = typeAndLogin("institute", "nope");
        waitFor(() -> "Invalid username or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void splashRoutesByStoredRole() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        login(3, "sinan");
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Dashboard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        login(1, "institute");
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(InstituteHome.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        login(4, "user");
        splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
