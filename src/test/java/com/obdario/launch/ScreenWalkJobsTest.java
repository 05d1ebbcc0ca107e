/*
 * Opens an app session through AppSession, walks by touch through the main tabs and the screens
 * they open, then starts a new session at the login screen and walks from login to the register
 * form. Every screen or dialog reached goes through look, which draws it to a PNG, prints its view
 * report and adds ScreenCheck's faults, each prefixed with the screen's name, to one shared list.
 * Each step polls with AppSession.waitFor until the screen's data is there before looking, and
 * next picks up the intent that the last touch started. The single test asserts at the end that
 * the list is empty, so every screen is checked even after an earlier one fails.
 */
package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterCodeActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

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

    /**
     * Held in a field so stop can end it when the test fails midway.
     */
    private AppSession app;
    /**
     * Filled by look across every screen and compared with an empty list only at the end.
     */
    private final List<String> faults = new ArrayList<>();

    @After
    public void stop() {
        // Null when the test failed before any session started.
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void theScreensFromTheStartShowTheirControls() throws Exception {
        app = AppSession.start();
        MainTabActivity main = app.main();
        // The tab bar is taken by position, the second child of the content root's first child;
        // the tab walks click its children at the index MainTabActivity.indexOf gives for a tab's
        // name.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // All five tab walks run on the main screen of this one session.
        nearby(main, bar);
        messages(main, bar);
        discover(main, bar);
        live(main, bar);
        me(main, bar);
        app.stop();
        // The login walk gets its own session, opened by startAtLogin after the first is stopped.
        app = AppSession.startAtLogin();
        login("13900000009");
        // Comparing with an empty list, not asserting true, makes a failure print every collected
        // fault.
        assertEquals(new ArrayList<String>(), faults);
    }

    /** the login screen's number and 获取验证码 open the code screen; a new number's code opens the register form */
    private void login(String mobile) throws Exception {
        Activity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        look(phone, "walk-login");
        AppSession.find(phone.getWindow().getDecorView(), EditText.class, null).setText(mobile);
        AppSession.find(phone.getWindow().getDecorView(), Button.class, "获取验证码").performClick();
        // In Robolectric a started activity is only recorded as an intent, so each next screen is
        // built from the intent the touch started.
        Activity code = Robolectric.buildActivity(LoginEnterCodeActivity.class, AppSession.nextStarted(phone, LoginEnterCodeActivity.class)).setup().get();
        // Waits until the test server has recorded a code for this number, so typeCode never gets
        // null.
        AppSession.waitFor(() -> app.server().lastCode(mobile) != null);
        look(code, "walk-login-code");
        AppSession.typeCode(code, app.server().lastCode(mobile));
        Activity form = Robolectric.buildActivity(UserDetailActivity5.class, AppSession.nextStarted(code, UserDetailActivity5.class)).setup().get();
        // the form asks for the server config (its upload setting)
        AppSession.waitFor(() -> !PreferenceStore.getInstance().getString("sts_conf", "").isEmpty());
        look(form, "walk-register");
    }

    /** the first card of the nearby tab opens the user's profile, whose greeting opens the first-greeting tips */
    private void nearby(MainTabActivity main, ViewGroup bar) throws Exception {
        bar.getChildAt(main.indexOf("nearlist")).performClick();
        ViewGroup panel = main.findViewById(R.id.card_slide_panel);
        // The panel fills asynchronously, so each poll lays the window out again before checking
        // it has cards and is shown.
        AppSession.waitFor(() -> {
            AppSession.layout(main.getWindow().getDecorView());
            return panel.getChildCount() > 0 && panel.isShown();
        });
        look(main, "walk-nearlist");
        // The last child of the panel is taken as the top card, since later children are drawn on
        // top.
        panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.iv_pic).performClick();
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, next()).setup().get();
        AppSession.waitFor(() -> profile.userInfo.getNickname() != null && !profile.userInfo.getNickname().isEmpty());
        look(profile, "walk-near-profile");
        // The greeting opens a dialog rather than an activity, so it is read back as the latest
        // dialog.
        profile.fragment2.bottomView.findViewById(R.id.ll_accost).performClick();
        look(ShadowDialog.getLatestDialog(), "walk-near-accost-tips");
    }

    /** the messages tab's search bar opens the search, its family row the families */
    private void messages(MainTabActivity main, ViewGroup bar) throws Exception {
        bar.getChildAt(main.indexOf("messagelist")).performClick();
        // A one-element array lets the lambda hand the found row out; polling goes on until a
        // TextView with that text is in the message list.
        View[] families = new View[1];
        AppSession.waitFor(() -> {
            AppSession.layout(main.getWindow().getDecorView());
            return (families[0] = AppSession.find(main.findViewById(com.zq.ms.R.id.recyclerView), TextView.class, "和家族成员一起聊天")) != null;
        });
        look(main, "walk-messagelist");
        main.findViewById(R.id.ll_message_search).performClick();
        look(open(next()), "walk-message-search");
        // The text itself may not take touches, so clickable climbs to the row that does.
        clickable(families[0]).performClick();
        look(open(next()), "walk-families");
    }

    /** the discover tab's 附近动态 opens the feed, whose post opens its comments */
    private void discover(MainTabActivity main, ViewGroup bar) throws Exception {
        bar.getChildAt(main.indexOf("discover")).performClick();
        View tab = main.getWindow().getDecorView();
        AppSession.waitFor(() -> {
            AppSession.layout(tab);
            return AppSession.find(tab, TextView.class, "附近动态") != null;
        });
        look(main, "walk-discover");
        clickable(AppSession.find(tab, TextView.class, "附近动态")).performClick();
        Activity feed = open(next());
        View[] post = new View[1];
        AppSession.waitFor(() -> {
            AppSession.layout(feed.getWindow().getDecorView());
            return (post[0] = AppSession.find(feed.getWindow().getDecorView(), TextView.class, "周末去海边看日落")) != null;
        });
        look(feed, "walk-feed");
        // Climbs from the post's text to the item view, the direct child of the RecyclerView, so
        // the comment control is looked up in that post only.
        while (!(post[0].getParent() instanceof RecyclerView)) {
            post[0] = (View) post[0].getParent();
        }
        post[0].findViewById(R.id.layout_blog_comment).performClick();
        look(open(next()), "walk-feed-post");
    }

    /** a room's cover on the live tab opens the room, whose gift button opens the gift panel */
    private void live(MainTabActivity main, ViewGroup bar) throws Exception {
        bar.getChildAt(main.indexOf("live_list")).performClick();
        View[] cover = new View[1];
        AppSession.waitFor(() -> {
            AppSession.layout(main.getWindow().getDecorView());
            // shown only takes a cover whose ancestors are all visible, so one in a hidden page is
            // passed over.
            return (cover[0] = shown(main.getWindow().getDecorView(), R.id.iv_live_pic)) != null;
        });
        look(main, "walk-live_list");
        cover[0].performClick();
        Activity play = Robolectric.buildActivity(LivePlayActivity.class, next()).setup().get();
        View room = play.getWindow().getDecorView();
        AppSession.waitFor(() -> {
            AppSession.layout(room);
            return shown(room, R.id.tv_follow_button) != null;
        });
        look(play, "walk-live-room");
        // the room's gift panel follows the server's style
        AppSession.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat()));
        shown(room, R.id.iv_gift).performClick();
        // The gift panel is looked at only once a gift text with that name is in the tree.
        AppSession.waitFor(() -> AppSession.find(room, TextView.class, "玫瑰") != null);
        look(play, "walk-live-gift");
    }

    /** the me tab's 我的钱包 and 设置 rows open the wallet and the settings */
    private void me(MainTabActivity main, ViewGroup bar) throws Exception {
        bar.getChildAt(main.indexOf("my")).performClick();
        AppSession.waitFor(() -> AppSession.find(main.getWindow().getDecorView(), TextView.class, "设置") != null);
        look(main, "walk-my");
        // One loop serves both rows, and each opened screen's picture is named after its row text.
        for (String row : new String[] {"我的钱包", "设置"}) {
            View view = AppSession.find(main.getWindow().getDecorView(), TextView.class, row);
            // Climbs from the row's text to the enclosing view with id rel_me_menu, which takes
            // the click.
            while (view.getId() != R.id.rel_me_menu) {
                view = (View) view.getParent();
            }
            view.performClick();
            look(open(next()), "walk-my-" + row);
        }
    }

    /** the screen of the intent, given a second to load what it shows */
    private static Activity open(Intent intent) throws Exception {
        // Builds the activity of the class named in the intent, then sleeps 50 ms and idles 20
        // times, about a second, so background loads can post their results.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            AppSession.idle();
        }
        return screen;
    }

    /** the view, or the one around it that takes its touch */
    private static View clickable(View view) {
        // A view that is already clickable is returned as it is.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** the view of that id under root that is shown */
    private static View shown(View view, int id) {
        // Depth-first in child order and the first match wins; a view with the id that isn't shown
        // is passed over while its children are still searched.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the screen the last touch started (waiting for a task that starts it) */
    private static Intent next() throws InterruptedException {
        Intent[] started = new Intent[1];
        AppSession.waitFor(() -> {
            // Drains every queued started intent and keeps the last one with a component, so
            // implicit intents are passed over; started persists across polls, so waiting ends
            // once at least one explicit intent has been seen.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                    i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                started[0] = i.getComponent() != null ? i : started[0];
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * Dialogs and activities are both checked through their window's decor view.
     */
    private void look(Dialog dialog, String name) throws Exception {
        look(dialog.getWindow().getDecorView(), name);
    }

    private void look(Activity screen, String name) throws Exception {
        look(screen.getWindow().getDecorView(), name);
    }

    private void look(View root, String name) throws Exception {
        // Idles first so posted work is done before the screen is drawn, printed and checked;
        // draw, report and faults each lay the root out again.
        AppSession.idle();
        ScreenCheck.draw(root, name);
        System.out.println("== " + name + "\n" + ScreenCheck.report(root));
        for (String fault : ScreenCheck.faults(root)) {
            faults.add(name + ": " + fault);
        }
    }
}
