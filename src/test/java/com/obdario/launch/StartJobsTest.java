/*
 * Drives the app's start-up path under Robolectric on a fixed 411×891 dp screen. AppSession.start
 * brings the app up to its main tab screen, and the tests then check what a login leaves behind:
 * the preference stores, the me tab, log-out from the settings, and the foreground notification.
 * Three tests skip the UI and call ApiRequests directly against a BackendServer seeded from
 * stubs/server/seed.json; its port is written into the baseUrl preference before any request is
 * made. The private helpers walk and lay out the decor view tree, so that visibility and size
 * checks see real bounds.
 */
package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.PrefsStore;
import com.obdario.more.view.SettingMenuActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import server.BackendServer;

/** The start jobs: launcher, login through the screens, main tabs, the config and profile a login brings, log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartJobsTest {

    /**
     * The running app from AppSession.start; it stays null in the tests that only talk to the
     * server, which is why stop checks it.
     */
    private AppSession app;
    /**
     * Set only by startServer, so it stays null in the tests that start the whole app.
     */
    private BackendServer server;

    /**
     * Runs after every test, whether it passed or not. Each field is stopped only if that test
     * created it, so a test that fails before assigning one does not add a NullPointerException on
     * top of its real failure.
     */
    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void launcherAndLoginScreensReachTheMainTabs() throws Exception {
        app = AppSession.start();
        MainTabActivity main = app.main();
        assertSame(RuntimeEnvironment.getApplication(), ApplicationBase.instance);
        // The main tab bar's first label must be laid out inside the window, not merely present in
        // the view tree.
        assertShown(AppSession.find(main.getWindow().getDecorView(), TextView.class, "首页"));
        // one typed code sends one code login: no second one, refused, after the good one
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // assertNotEquals also passes when no toast was shown at all, because null differs from
        // the text.
        assertNotEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginStoresTheServerConfigAndFillsTheProfile() throws Exception {
        app = AppSession.start();
        // Waits for three results of the login together: the my_menu_new entry, a user object, and
        // the nickname from the seed profile.
        AppSession.waitFor(() -> !PrefsStore.getString("my_menu_new", "").isEmpty()
                && ApplicationBase.userInfo != null && "小雨".equals(ApplicationBase.userInfo.getNickname()));
        // The server port changes from run to run, so only the part of the stored JSON up to the
        // port is matched, with its slashes escaped as stored.
        assertTrue(PreferenceStore.getInstance().getString("sts_conf", "").contains("\"endpoint\":\"http:\\/\\/127.0.0.1:"));
        // Two different stores are read here, PreferenceStore and the app's PrefsStore, and each
        // key must be read from the store that holds it.
        assertEquals("1", PreferenceStore.getInstance().getString("common_KEY_CHAT_NEW_IMAGE_PICKER", ""));
        assertTrue(PrefsStore.getString("voip_conf", "").contains("wait_time"));
        // the server's IM type: the NetEase IM is logged in
        assertEquals("1", PreferenceStore.getInstance().getStringValue("im_KEY_IM_TYPE_CURRENT", "0"));

        View root = openMyTab(app.main());
        assertShown(shownText(root, "小雨"));
        assertShown(shownText(root, "我的钱包"));
    }

    @Test
    public void logOutFromTheSettingsAndTheNextStartReachesLogin() throws Exception {
        app = AppSession.start();
        MainTabActivity main = app.main();
        View me = openMyTab(main);
        // Waiting for the wallet row means the me page has loaded its content before the settings
        // link is followed.
        shownText(me, "我的钱包");
        // the me page's settings row (its link from the config's my_menu_new), opened as the row does
        NavigationHelper.handleUrl("obdario://settings", main);
        // The settings screen is built from the intent the link produced, so it receives the same
        // extras the app would pass.
        Intent settings = AppSession.nextStarted(main, SettingMenuActivity.class);
        // the settings menu came with the user settings the me page asked for on showing
        AppSession.waitFor(() -> !PreferenceStore.getInstance().getString("common_KEY_SETTING_MENU", "").isEmpty());
        // setup takes the activity through create, start and resume, so the menu is inflated and
        // can be searched.
        Activity screen = Robolectric.buildActivity(SettingMenuActivity.class, settings).setup().get();
        View root = screen.getWindow().getDecorView();
        assertShown(shownText(root, "勿扰设置"));
        TextView logout = shownText(root, "退出登录");
        assertShown(logout);

        // The log-out text view itself may not be clickable; clickRow climbs from it to its
        // nearest clickable ancestor, which is the row.
        assertTrue(clickRow(root, "退出登录"));
        AppSession.idle();
        // Logging out must both finish the main screen and reset the session's user id to the
        // empty string.
        assertTrue(main.isFinishing());
        assertEquals("", UserSession.getInstance().getUserId());
        Application application = RuntimeEnvironment.getApplication();
        // Clears the application's queue of started activities so an earlier start cannot be
        // mistaken for the new one.
        shadowOf(application).clearNextStartedActivities();
        // With no user id left, a fresh launch routes to the login screen.
        assertEquals(AppStartPager.LOGIN_ACTIVITY, AppSession.launch(application).getComponent().getClassName());
    }

    @Test
    public void theBackgroundServiceGoesForegroundOnItsChannel() throws Exception {
        app = AppSession.start();
        // IICallService's foreground notice (id 1): from Android 8.1 one without an existing channel crashes the app
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification returns null when nothing was posted under id 1, and the next line would
        // then fail with a NullPointerException.
        Notification notice = shadowOf(manager).getNotification(1);
        assertNotNull(notice.getChannelId());
        // A channel id on the notification is not enough: the channel must also be registered with
        // the manager.
        assertNotNull(manager.getNotificationChannel(notice.getChannelId()));
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        startServer();
        String mobile = "13800000002";
        // Requests a code for this number so the server has an issued code to compare the login
        // against.
        ApiRequests.requestVerifyCode("86", mobile, "2", "1");
        // Picks a code that is sure to differ from the one issued: 0000, or 1111 when 0000 is the
        // real code.
        String wrong = "0000".equals(server.lastCode(mobile)) ? "1111" : "0000";
        HttpClient.ApiResponse response = ApiRequests.requestFlashLogin(mobile, wrong);
        // errno 305 marks a bad code, and the message travels in the body's content field.
        assertEquals(305, response.errno);
        assertEquals("验证码错误", new JSONObject(response.body).getString("content"));
    }

    @Test
    public void passwordLoginAndWrongPassword() throws Exception {
        startServer();
        JSONObject ok = new JSONObject(ApiRequests.login("86", "13800000002", "pass5678", "", "1").body);
        assertEquals(0, ok.getInt("errno"));
        assertNotNull(ok.optString("token", null));
        // A bad password comes back with errno 403 instead of a token.
        assertEquals(403, ApiRequests.login("86", "13800000002", "nope", "", "1").errno);
    }

    @Test
    public void unreachableServerGivesNetworkFailure() throws Exception {
        startServer();
        // Stopping the server right after start leaves baseUrl pointing at a closed port, so the
        // request cannot connect.
        server.stop();
        HttpClient.ApiResponse response = ApiRequests.requestFlashLogin("13800000001", "1234");
        assertEquals(false, response.success);
        // With no connection there is no success and the code stays 0 rather than holding an HTTP
        // status.
        assertEquals(0, response.code);
    }

    private void startServer() throws Exception {
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // Port 0 lets the OS pick a free port, and start returns it; baseUrl stores host and port
        // only, without a scheme.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
    }

    /** taps the main tabs' "我的" and returns the screen laid out */
    private static View openMyTab(MainTabActivity main) {
        // Clicks the tab label itself, then idles so the tab switch runs before the layout pass.
        AppSession.find(main.getWindow().getDecorView(), TextView.class, "我的").performClick();
        AppSession.idle();
        View root = main.getWindow().getDecorView();
        AppSession.layout(root);
        return root;
    }

    /** the text view showing that text once the screen, laid out as a frame does, shows it (at most 30 s) */
    private static TextView shownText(View root, String text) throws InterruptedException {
        // Each poll lays the tree out again, because text that arrives from a request only gets
        // bounds after a layout pass.
        AppSession.waitFor(() -> {
            AppSession.layout(root);
            return AppSession.find(root, TextView.class, text) != null;
        });
        // Searches once more after the wait, to hand back the view itself rather than a flag.
        return AppSession.find(root, TextView.class, text);
    }

    /** taps the row (the clickable view) a text is shown on */
    private static boolean clickRow(View view, String text) {
        // contentEquals compares against the CharSequence, so styled text matches as well as plain
        // text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs from the text through its parents and stops at the top, whose parent is not a
            // View.
            for (View row = view; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
                // Both flags are required: a view can be clickable with no listener, and tapping
                // it would do nothing.
                if (row.isClickable() && row.hasOnClickListeners()) {
                    row.performClick();
                    AppSession.idle();
                    return true;
                }
            }
        }
        // Otherwise searches the children depth-first; the first match in child order is clicked,
        // so a text shown twice clicks only its first row.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickRow(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** a view shown with a size inside the window */
    static void assertShown(View view) {
        assertNotNull(view);
        // Lays the whole window out first, so the size and position read below are current.
        AppSession.layout(view.getRootView());
        assertTrue(view.isShown());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int height = view.getRootView().getHeight();
        // Accepts only a non-empty box whose top and bottom both fall within the root's height;
        // horizontal position is not checked. For example, in a root 891 high, a view 40 high at y
        // 860 fails, because 900 > 891.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= height);
    }
}
