package com.obdario.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.obdario.R;
import com.obdario.cache.ConfigCache;
import com.obdario.control.init.PrefsStore;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterCodeActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The app started as the program starts it, for the job tests: the backend stand-in on 127.0.0.1
 * (the app's host setting "baseUrl" pointed at it), the manifest's launcher (AppStartPager), then a
 * login of a seed user through the login screens, up to the main tabs (MainTabActivity).
 * LoginQuickActivity stops at a colour string the first commit left empty; from there the session
 * goes on the way that screen's own fallback does (gotoLoginActivity: LoginActivity), types the
 * number, asks for a code and types the code the stand-in sent. The services the main tabs start
 * (IICallService: the user's profile, the app's broadcast receiver) are created as Android does.
 * BBXXPP's native library stand-in (stubs/native, built by pom.xml into target/native) is loaded
 * from java.library.path: surefire sets it; with another runner pass -Djava.library.path=target/native.
 * <pre>
 *   AppSession app = AppSession.start();          // seed user 10001 (13800000001)
 *   MainTabActivity main = app.main();
 *   ...
 *   app.stop();                                    // in @After
 *   AppSession.startAtLogin()                      // no login: launched() is the login screen
 * </pre>
 */
public final class AppSession {

    /** the seed user that start() logs in */
    public static final String MOBILE = "13800000001";

    private final BackendServer server;
    private MainTabActivity main;
    private Intent launched;

    private AppSession(BackendServer server) {
        this.server = server;
    }

    /** starts the stand-in and the app, and logs in the seed user 10001 */
    public static AppSession start() throws Exception {
        return start(MOBILE);
    }

    /** starts the stand-in and the app, and logs in the registered number given */
    public static AppSession start(String mobile) throws Exception {
        AppSession session = startAtLogin();
        Intent next = session.launched;
        // If the launcher goes straight to the main tabs, the login steps are skipped.
        if (!MainTabActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = login(next, mobile, session.server);
        }
        session.main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        startServices(RuntimeEnvironment.getApplication());
        idle();
        // the server config the main tabs asked for (MenuInfoTask) has landed: the live tab reads its tabs from it
        waitFor(() -> !PrefsStore.getString("live_tabs", "").isEmpty());
        return session;
    }

    /** starts the stand-in and runs the launcher, no login: launched() is the screen it chose (login) */
    public static AppSession startAtLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the store, the user's config database and ARouter keep the Application they were first given: a new test has a new one
        Field store = PreferenceStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        Field config = ConfigCache.class.getDeclaredField("userConfig");
        config.setAccessible(true);
        config.set(null, null);
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, app);

        AppSession session = new AppSession(BackendServer.fromFile(new File("stubs/server/seed.json")));
        // Port 0 lets the system pick a free port. baseUrl must be stored before the launcher
        // runs, because the app reads its host from it.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + session.server.start(0));
        session.launched = launch(app);
        return session;
    }

    /** the manifest's launcher activity, run as Android runs it: the screen it starts */
    static Intent launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // This is the intent the launcher started, or null if it started none.
        return shadowOf(Robolectric.buildActivity(launcher, launch).setup().get()).getNextStartedActivity();
    }

    /**
     * From the login screen the launcher chose to the main tabs' intent: the number typed on
     * LoginActivity, the code the stand-in sent typed on LoginEnterCodeActivity.
     */
    static Intent login(Intent loginScreen, String mobile, BackendServer server) throws Exception {
        try {
            Robolectric.buildActivity(Class.forName(loginScreen.getComponent().getClassName()).asSubclass(Activity.class), loginScreen).setup();
        } catch (RuntimeException e) {
            // LoginQuickActivity.initView: Color.parseColor("") (a first-commit string left empty)
            if (!java.util.Arrays.toString(e.getStackTrace()).contains("Color.parseColor")) {
                throw e;
            }
        }
        Intent other = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent_type_key", 2);
        Activity phone = Robolectric.buildActivity(LoginActivity.class, other).setup().get();
        find(phone.getWindow().getDecorView(), EditText.class, null).setText(mobile);
        find(phone.getWindow().getDecorView(), Button.class, "获取验证码").performClick();
        Intent codeIntent = nextStarted(phone, LoginEnterCodeActivity.class);

        Activity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class, codeIntent).setup().get();
        // The code is read only after the server recorded it for this number.
        waitFor(() -> server.lastCode(mobile) != null);
        idle();
        typeCode(codeScreen, server.lastCode(mobile));
        return nextStarted(codeScreen, MainTabActivity.class);
    }

    /** types the code into the code screen's boxes, one digit a box, as a user does */
    static void typeCode(Activity codeScreen, String code) {
        ViewGroup boxes = codeScreen.findViewById(R.id.verificationView);
        for (int i = 0; i < code.length(); i++) {
            EditText box = (EditText) boxes.getChildAt(i);
            // Focus moves box by box, as typing does. idle() after each digit lets the screen
            // react before the next one, including whatever the last digit sets off.
            box.requestFocus();
            box.getText().append(code.charAt(i));
            idle();
        }
    }

    /** creates and starts the services the app asked for, as Android does (Robolectric only records them) */
    static void startServices(Application app) throws Exception {
        // This drains the recorded starts. A service started while another is created is picked up
        // by the same loop.
        for (Intent service = shadowOf(app).getNextStartedService(); service != null; service = shadowOf(app).getNextStartedService()) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            // startCommand's arguments are flags 0 and startId 1, as for a first start.
            Robolectric.buildService(type, service).create().startCommand(0, 1);
        }
    }

    /** the screen the launcher started */
    public Intent launched() {
        return launched;
    }

    /** the main tabs reached after the login */
    public MainTabActivity main() {
        return main;
    }

    /** the backend stand-in the app talks to */
    public BackendServer server() {
        return server;
    }

    public void stop() {
        // the app's answers still on their way land in this test (the main looper stays idle for 300 ms), not while
        // Robolectric sets up the next one, where a broadcast or a service start finds no ActivityThread
        for (int quiet = 0, i = 0; quiet < 6 && i < 100; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the wait ends early. The server is still
                // stopped below.
                Thread.currentThread().interrupt();
                break;
            }
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            idle();
        }
        server.stop();
    }

    /** the next screen the activity started (waiting for its background task), of the class given */
    static Intent nextStarted(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        });
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no " + screen.getSimpleName());
        }
        return next[0];
    }

    /** runs the main looper until the condition holds (background tasks post their results to it), at most 30 s */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 600 turns of 50 ms is about 30 s. On timeout nothing is thrown, so callers check the
        // condition themselves.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** measures and lays the window's views out at the screen's size, as a frame does */
    public static void layout(View root) {
        android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** the first view of that type under root (with that text, if given) */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, type must be a TextView kind, or the cast fails.
        if (type.isInstance(root) && (text == null || text.contentEquals(((android.widget.TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
