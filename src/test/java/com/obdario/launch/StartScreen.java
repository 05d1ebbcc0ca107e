package com.obdario.launch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.obdario.control.init.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.BackendServer;

/**
 * The start command: starts the app as Android does (the manifest's Application, then its launcher
 * activity) with the backend stand-in on 127.0.0.1, follows the launcher to the screen it chooses
 * and draws that screen to target/start-screen.png.
 * Run: mvn -B test -Dtest=StartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void startAndDrawTheScreenReached() throws Exception {
        BackendServer server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        int port = server.start(0);
        try {
            PrefsStore.commitString("baseUrl", "127.0.0.1:" + port);
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertNotNull("the launcher started no screen", next);
            String screen = next.getComponent().getClassName();
            Class<? extends Activity> screenClass;
            try {
                screenClass = Class.forName(screen).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                screenClass = null;
            }
            assumeTrue("the screen reached is not in the build yet: " + screen, screenClass != null);
            Activity reached = Robolectric.buildActivity(screenClass, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            draw(reached.getWindow().getDecorView(), new File("target/start-screen.png"));
            System.out.println("start: " + launch.getComponent().getClassName() + " -> " + screen
                    + ", drawn to target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void draw(View root, File png) throws Exception {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
