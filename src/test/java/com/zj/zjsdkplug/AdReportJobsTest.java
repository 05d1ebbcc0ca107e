/*
 * Checks what the plug-in's ad placements do once a network answers: they tell the app's listener
 * on the main looper, or they post an event report to the plug-in's server. A local HttpServer is
 * started by the first @Before and shared by the class, and before each test the plug-in's host
 * cache is pointed at it, so every report body lands in posted. The report tests poll that list
 * through reported until a matching body appears or about ten seconds pass. The listener tests
 * drain the main looper and then read what their callback stored. stopRecorder shuts the server
 * down after the last test.
 */
package com.zj.zjsdkplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.garlaren.dsp.ad.DspExpressVideoAd;
import com.kwad.sdk.api.KsDrawAd;
import com.sun.net.httpserver.HttpServer;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad3.BannerAd;
import com.zj.zjsdkplug.internal.ad3.RedAdProvider;
import com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.feed.KsDrawAdLoader;
import com.zj.zjsdkplug.internal.host.ApiHostCache;
import com.zj.zjsdkplug.internal.host.HostCache;
import com.zj.zjsdkplug.internal.redvoice.RedAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * What the plug-in's placements tell the app, and report to the plug-in's server, once an ad
 * network answers. The networks' stand-ins fill no ad, so the network's answer is given here as the
 * network gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportJobsTest {

    /** the plug-in's event reports, as its server takes them (a recorder on 127.0.0.1) */
    static final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Kept across the class's tests; stopRecorder sets it back to null so that a later run starts
     * a new one.
     */
    static HttpServer server;

    @Before
    public void startRecorder() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, which is read back when the host is set; a
            // backlog of 0 uses the system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Reads until read returns -1 at the end of the body.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                // Wrapping the decoded body in '&' lets reported match every pair, first and last
                // included, as "&key=value&"; for example "pm_id=b-show&event=2" becomes
                // "&pm_id=b-show&event=2&".
                posted.add("&" + URLDecoder.decode(out.toString("UTF-8"), "UTF-8") + "&");
                // A length of -1 sends the 200 with no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            });
            server.start();
        }
        // Runs before every test, not only when the server starts, so each test's reports go to
        // the recorder's current port.
        ApiHostCache.getInstance().setHosts(HostCache.parseHosts("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
    }

    @AfterClass
    public static void stopRecorder() {
        if (server != null) {
            // A delay of 0 stops the server at once, without waiting for open exchanges.
            server.stop(0);
            server = null;
        }
    }

    /** the placement's own report (it carries the load's trade id) of the network slot's event */
    static boolean reported(String pmId, int event) throws InterruptedException {
        // The recorder adds to posted on its own thread, so this polls up to 200 times, 50 ms
        // apart, for about ten seconds in all.
        for (int i = 0; i < 200; i++) {
            for (String p : posted) {
                // The '&' on both sides keeps an id such as "d-1" from matching "d-10", and a body
                // without a trade_id is not counted.
                if (p.contains("&trade_id=") && p.contains("&pm_id=" + pmId + "&") && p.contains("&event=" + event + "&")) return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    static AdSlot2 slot(String adId) {
        AdSlot2 slot = new AdSlot2();
        // Only adId is set, and the report tests expect it back as pm_id.
        slot.adId = adId;
        return slot;
    }

    @Test
    public void aRedAdTheVoiceNetworkFillsReachesTheAppAsLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> heard = new AtomicReference<>("nothing");
        // as the H5 page's red packet loader builds it
        RedAdProvider provider = new RedAdProvider(activity, "red1", new ZjRedAdListener() {
            public void onZjAdLoad() { heard.set("loaded"); }
            // The error code is kept, so a failed assert shows which error came back.
            public void onZjAdError(ZjAdError e) { heard.set("error " + e.getErrorCode()); }
            public void onZjAdShow() { }
            public void onZjAdClose() { }
            public void onZjAdSuccess(String s) { }
        });
        // the slot's loader, as the provider starts it, and the voice network's fill
        RedAdLoader loader = new RedAdLoader(activity, provider.adLoader, "red1", new AdSlot2(), null);
        loader.onAdLoadSuccess("app-1");
        // Running the tasks queued on the main looper makes sure the listener has been called
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("loaded", heard.get());
    }

    @Test
    public void aFeedVideoRenderedIntoTheAppsContainerTellsTheAppItRendered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<View> rendered = new AtomicReference<>();
        DspFeedFullVideoLoader.DspFeedFullVideoAd ad =
                new DspFeedFullVideoLoader.DspFeedFullVideoAd(new AdSlot2(), "feed1", new DspExpressVideoAd());
        ad.setExpressInteractionListener(new ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view, int width, int height) {
                rendered.set(view);
            }
        });
        FrameLayout container = new FrameLayout(activity);
        // The container is given before the network renders, and the rendered view is then
        // expected as its first child.
        ad.render(container);
        // the network's render of the ad's view
        View view = new View(activity);
        ad.onExpressVideoRenderSuccess(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view, container.getChildAt(0));
        assertSame(view, rendered.get());
    }

    @Test
    public void aBannerShownAndClickedIsReportedAsAShowAndAClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener overrides nothing; the cast to BannerAd gives access to adEventListener,
        // through which the network's events are played.
        BannerAd banner = (BannerAd) new Api().banner(activity, "banner1", new ZjBannerAdListener() {
        });
        // the network's show and click of its banner
        banner.adEventListener.onAdShow(slot("b-show"));
        banner.adEventListener.onAdClicked(slot("b-click"));
        // Each event is found by its slot's id, with 2 expected for the show and 5 for the click.
        assertTrue(reported("b-show", 2));
        assertTrue(reported("b-click", 5));
    }

    @Test
    public void aDrawAdShownAndClickedIsReportedAsAShowAndAClick() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KsDrawAdLoader.KsDrawAdWrapper ad = new KsDrawAdLoader.KsDrawAdWrapper(activity, slot("d-1"), "draw1", new KsDrawAd());
        // the network's show, then its click
        ad.onAdShow();
        // Both reports carry the same id "d-1", so only the event code tells the show from the
        // click.
        assertTrue(reported("d-1", 2));
        ad.onAdClicked();
        assertTrue(reported("d-1", 5));
    }
}
