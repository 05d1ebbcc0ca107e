package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.R;
import com.obdario.login.activity.LoginActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
        nearby(main, bar);
        assertEquals(new ArrayList<String>(), faults);
    }

    /** the first card of the nearby tab opens the user's profile, whose greeting opens the first-greeting tips */
    private void nearby(MainTabActivity main, ViewGroup bar) throws Exception {
        bar.getChildAt(main.indexOf("nearlist")).performClick();
        ViewGroup panel = main.findViewById(R.id.card_slide_panel);
        AppSession.waitFor(() -> {
            AppSession.layout(main.getWindow().getDecorView());
            return panel.getChildCount() > 0 && panel.isShown();
        });
        look(main, "walk-nearlist");
        panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.iv_pic).performClick();
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, next()).setup().get();
        AppSession.waitFor(() -> profile.userInfo.getNickname() != null && !profile.userInfo.getNickname().isEmpty());
        look(profile, "walk-near-profile");
        profile.fragment2.bottomView.findViewById(R.id.ll_accost).performClick();
        look(ShadowDialog.getLatestDialog(), "walk-near-accost-tips");
    }

    /** the screen the last touch started */
    private static Intent next() {
        AppSession.idle();
        Intent started = null;
        for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started = i;
        }
        return started;
    }

    private void look(Dialog dialog, String name) throws Exception {
        look(dialog.getWindow().getDecorView(), name);
    }

    private void look(Activity screen, String name) throws Exception {
        look(screen.getWindow().getDecorView(), name);
    }

    private void look(View root, String name) throws Exception {
        AppSession.idle();
        ScreenCheck.draw(root, name);
        System.out.println("== " + name + "\n" + ScreenCheck.report(root));
        for (String fault : ScreenCheck.faults(root)) {
            faults.add(name + ": " + fault);
        }
    }
}
