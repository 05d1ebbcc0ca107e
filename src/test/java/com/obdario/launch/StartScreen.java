package com.obdario.launch;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.obdario.view.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command: starts the app as Android does (the manifest's Application, then its launcher
 * activity) with the backend stand-in on 127.0.0.1, logs the seed user in through the login screens
 * (AppSession: where LoginQuickActivity stops at its emptied colour string, on the way its own
 * fallback goes, LoginActivity, with the code the stand-in sent) and draws the main tabs reached
 * to target/start-screen.png.
 * Run: mvn -B test -Dtest=StartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void startAndDrawTheScreenReached() throws Exception {
        AppSession app = AppSession.start();
        try {
            MainTabActivity main = app.main();
            assertNotNull(main);
            draw(main.getWindow().getDecorView(), new File("target/start-screen.png"));
            System.out.println("start: " + app.launched().getComponent().getClassName() + " -> login -> "
                    + main.getClass().getName() + ", drawn to target/start-screen.png");
        } finally {
            app.stop();
        }
    }

    private static void draw(View root, File png) throws Exception {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Measured at exactly the display size, so the bitmap is filled whether or not a frame has
        // laid the window out.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ on a fresh build. The result is ignored because the directory may
        // already exist.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
