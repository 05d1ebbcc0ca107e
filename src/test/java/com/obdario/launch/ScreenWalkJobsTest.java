package com.obdario.launch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.login.activity.LoginActivity;
import com.obdario.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The screens a user reaches by touch from the start, on a phone of 360 x 740 dp: each control shows, on the screen, and takes its touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkJobsTest {

    private AppSession app;
    private final List<String> faults = new ArrayList<>();

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theScreensFromTheStartShowTheirControls() throws Exception {
        app = AppSession.startAtLogin();
        Activity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent_type_key", 2)).setup().get();
        look(login, "walk-login");
        app.stop();
        app = AppSession.start();
        MainTabActivity main = app.main();
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        for (String tab : new String[] {"nearlist", "messagelist", "discover", "live_list", "my"}) {
            bar.getChildAt(main.indexOf(tab)).performClick();
            AppSession.idle();
            look(main, "walk-" + tab);
        }
        assertEquals(new ArrayList<String>(), faults);
    }

    private void look(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        AppSession.idle();
        ScreenCheck.draw(root, name);
        System.out.println("== " + name + "\n" + ScreenCheck.report(root));
        for (String fault : ScreenCheck.faults(root)) {
            faults.add(name + ": " + fault);
        }
    }
}
