/*
 * Each test runs against a BackendServer loaded from stubs/server/seed.json; it is started before
 * every test and stopped after, and its address is stored as baseUrl in PrefsStore. The two fetch
 * tests run AdFetchTask through the fetch helper, which pumps Robolectric's main looper until the
 * listener hands back a map, then read AdRepository to see what was stored. The other tests build
 * screens and views directly and check three things: the web ad dialog's timed close button,
 * AdCardView's text binding, and the intent that ActivityLauncher.launchNovel starts.
 */
package com.obdario.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.garlaren.dsp.internal.model.AdInfo2;
import com.garlaren.dsp.internal.view.AdCardView;
import com.obdario.R;
import com.obdario.ad.activity.WebAdDialogActivity;
import com.obdario.ad.db.AdRepository;
import com.obdario.ad.entity.AdInfo;
import com.obdario.ad.fetch.AdFetchTask;
import com.obdario.callback.ResultListener2;
import com.obdario.common.db.DBManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.view.activity.MainTabActivity;
import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdkplug.internal.activity.ActivityLauncher;
import com.zj.zjsdkplug.internal.activity.H5Page;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.BackendServer;

/** The app's own ad code: the ad fetch task and its repository, the web ad dialog, the DSP's card, the plug-in's H5 page launch. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Built anew from the seed file before each test.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // Must be written before any fetch runs; the value start(0) returns is used as the port
        // after 127.0.0.1.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
    }

    @After
    public void stopServer() {
        // @After runs even when a test fails, so the server is stopped either way.
        server.stop();
    }

    /**
     * Returns the map AdFetchTask hands its listener, or null if none arrives before the wait loop
     * gives up.
     */
    private static Map<String, Object> fetch(String id) throws InterruptedException {
        // A mutable holder is needed because the anonymous listener can only capture effectively
        // final locals.
        AtomicReference<Map<String, Object>> result = new AtomicReference<>();
        new AdFetchTask(new ResultListener2() {
            @Override
            public void onSuccess3(int requestCode, Map<String, Object> map) {
                // The map is only accepted when the task reports under
                // MainTabActivity.TASK_AD_INFO.
                assertEquals(MainTabActivity.TASK_AD_INFO, requestCode);
                result.set(map);
            }
        }).execute(id);
        // At most 1200 passes of 25 ms each, about 30 s, ending as soon as a result is set.
        for (int i = 0; i < 1200 && result.get() == null; i++) {
            // The listener is called through the main looper, which Robolectric keeps paused until
            // it is idled here.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result.get();
    }

    // Nothing in the first commit starts AdFetchTask (its starter, MainTabActivity, isn't there): run as it would be
    @Test
    public void adFetchTaskStoresTheAdAndHandsItOn() throws Exception {
        Map<String, Object> ad = fetch("7001");
        // A found ad comes back with resultCode 0 and the seed's duration as the string "3", plus
        // its href.
        assertEquals(0, ad.get("resultCode"));
        assertEquals("3", ad.get("duration"));
        assertEquals("http://127.0.0.1/ad/7001.html", ad.get("href"));
        // Reads back through a new repository on the database DBManager returns for that key, with
        // the application instance as context.
        AdRepository repository = new AdRepository(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
        AdInfo stored = repository.findById("7001");
        assertEquals("周末音乐节", stored.getContent());
        assertEquals("1", stored.getShow_front());

        // fetched again: the row is updated, not doubled
        fetch("7001");
        assertEquals("7001", repository.findById("7001").getId());
    }

    @Test
    public void anUnknownAdIsNotStored() throws Exception {
        Map<String, Object> ad = fetch("7999");
        // An id the seed lacks comes back with resultCode -1 and an empty url.
        assertEquals(-1, ad.get("resultCode"));
        assertEquals("", ad.get("url"));
        AdRepository repository = new AdRepository(DBManager.getInstance().getDatabase("1000000000"), ApplicationBase.instance);
        // findByIdOrNull is used because the row is expected to be absent.
        assertNull(repository.findByIdOrNull("7999"));
    }

    @Test
    public void webAdDialogShowsTheAdAndClosesAfterItsDuration() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog shows this shared static WebView rather than creating its own, so it must be
        // set before the dialog is built; the box's first-child check depends on it.
        MainTabActivity.adWebView = new WebView(host);
        // The duration travels as a string extra; "3" is how long the close button stays hidden.
        Intent intent = new Intent(host, WebAdDialogActivity.class).putExtra("duration", "3");
        ActivityController<WebAdDialogActivity> controller = Robolectric.buildActivity(WebAdDialogActivity.class, intent).setup();
        WebAdDialogActivity dialog = controller.get();
        // The dialog registers itself in the static instance field while it is alive; destroy
        // clears it, as the final assert checks.
        assertSame(dialog, WebAdDialogActivity.instance);
        RelativeLayout box = dialog.findViewById(R.id.ad_box);
        assertSame(MainTabActivity.adWebView, box.getChildAt(0));
        View close = dialog.findViewById(R.id.close);
        assertEquals(View.GONE, close.getVisibility());
        // Moves the paused looper's clock forward 3 s, which runs the delayed work that reveals
        // the close button.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The click only finishes the dialog; the controller's destroy runs the rest of the
        // lifecycle that resets instance.
        assertTrue(dialog.isFinishing());
        controller.destroy();
        assertNull(WebAdDialogActivity.instance);
    }

    @Test
    public void dspCardShowsTheAdsTitleAndDescription() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built without the server, so only the card's binding of AdInfo2 fields is under test.
        AdCardView card = new AdCardView(host);
        AdInfo2 info = new AdInfo2();
        info.title = "周末音乐节";
        info.description = "现场门票八折";
        card.setData(info);
        assertEquals("周末音乐节", card.title.getText().toString());
        assertEquals("现场门票八折", card.description.getText().toString());
        // info sets no button text, so "查看详情" comes from the card itself.
        assertEquals("查看详情", card.getCtaBtn().getText().toString());
    }

    @Test
    public void theH5PageIsLaunchedThroughTheHostsActivity() {
        // the H5 page runs inside the host SDK's ZjExtActivity, which names the page to run
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the url argument is checked afterwards; the other strings, the theme name, the flag
        // and "portrait" are passed as a caller would pass them.
        ActivityLauncher.launchNovel(host, "http://127.0.0.1/novel", "open", "", "", "", "s1", "Theme.AppCompat", true, "portrait");
        // Robolectric records the intent on the host instead of launching the activity, so it can
        // be inspected here.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ZjExtActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(H5Page.class.getName(), started.getStringExtra("TA"));
        assertEquals("http://127.0.0.1/novel", started.getStringExtra("a"));
    }
}
