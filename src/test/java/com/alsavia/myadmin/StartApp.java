package com.alsavia.myadmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

/**
 * The start (README): the API stand-in, then Splash under Robolectric as host; follows the screen
 * that Splash starts, prints what it shows and writes its picture to target/start-SCREEN.png.
 * Run alone: it is left out of the test suite.
 */
@RunWith(StartApp.Host.class)
public class StartApp {

    /**
     * Robolectric draws real pixels only with its native graphics, which it ships for x86-64 Linux
     * alone; elsewhere the start runs with the legacy graphics and its picture stays blank.
     */
    public static class Host extends RobolectricTestRunner {
        static {
            if (System.getProperty("os.arch").matches("amd64|x86_64")) System.setProperty("robolectric.graphicsMode", "NATIVE");
        }

        public Host(Class<?> test) throws InitializationError {
            super(test);
        }
    }

    @Test
    public void start() throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        ApiServer server = ApiServer.start(0);
        System.setProperty("api.url", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent i = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        long end = System.currentTimeMillis() + 3000;
        AppTest.waitFor(() -> System.currentTimeMillis() > end);
        View root = screen.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("API stand-in: " + server.url());
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("It shows:\n" + AppTest.text(root).trim());
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
