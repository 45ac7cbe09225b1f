package com.alsavia.myadmin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;

import stubserver.ApiServer;

/**
 * The host's part for every test: one API stand-in per JVM on a free port of 127.0.0.1, reset to
 * its seed before each test; Retrofit's callbacks on the main looper; Picasso's provider; a
 * decoder for picked image files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageDecoder.class)
public abstract class AppTest {

    protected static ApiServer server;

    static {
        // Retrofit 2.9 posts callbacks to the main looper only on Dalvik.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.url", server.url());
        }
        server.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Stores a login in user_details as Login does. */
    protected static void login(int id, String role) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE).edit()
                .putInt("institute_id", id).putInt("user_id", id).putString("role", role).commit();
    }

    /**
     * Runs the main looper until cond holds with no request under way, so that the callback of a
     * request whose effect cond sees on the stand-in has run too; 10 s at most.
     */
    /** Waits until the requests sent are answered, their answers still queued for the app (the main looper does not run). */
    protected static void answered() throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() > 0) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    protected static void waitFor(BooleanSupplier cond) {
        waitFor(cond, () -> "timed out waiting");
    }

    private static void waitFor(BooleanSupplier cond, java.util.function.Supplier<String> why) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            boolean quiet = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher().runningCallsCount() == 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (quiet && cond.getAsBoolean()) return;
            assertTrue(why.get(), System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until an activity of type is started and starts it with its intent, as the system
     * would. Robolectric keeps one queue of started activities for all screens: others are passed.
     */
    protected static <T extends Activity> T next(Activity a, Class<T> type) {
        StringBuilder passed = new StringBuilder();
        waitFor(() -> {
            for (Intent i; (i = shadowOf(a).peekNextStartedActivity()) != null; shadowOf(a).getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) return true;
                passed.append(i).append(' ');
            }
            return false;
        }, () -> type.getSimpleName() + " not started; started: " + passed);
        return Robolectric.buildActivity(type, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** Hands the result that child set back to parent, which started it for a result. */
    protected static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the cropper that a started with a small image file, as CropImageActivity answers. */
    protected static File crop(Activity a) throws IOException {
        File f = new File(a.getCacheDir(), "cropped_" + System.nanoTime() + ".png");
        ImageIO.write(new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB), "png", f);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result_uri", Uri.fromFile(f)));
        return f;
    }

    /** Answers the file chooser that a started with a file of that name. */
    protected static File choose(Activity a, String name) throws IOException {
        File f = new File(a.getCacheDir(), name);
        Files.write(f.toPath(), ("content of " + name).getBytes());
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        return f;
    }

    /** The list of the popup menu on screen (appcompat's PopupMenu, which Robolectric does not shadow). */
    protected static ListView popupList() {
        shadowOf(Looper.getMainLooper()).idle();
        View c = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(c instanceof ListView)) c = ((ViewGroup) c).getChildAt(0);
        return (ListView) c;
    }

    /** All visible text of a view tree, one string. */
    protected static String text(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }
}
