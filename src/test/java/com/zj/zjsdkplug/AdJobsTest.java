/*
 * Runs the plug-in's public Api end to end under Robolectric against a local recorder server.
 * Before every test, configure points all three host caches at that server, calls init and hands
 * the placement JSON straight to AdConfigManager. Each test then starts one or more loads, pumps
 * the main looper through waitFor until the listeners have caught an error, and checks the error
 * and, through reported, the slot_id and event pairs that reached the recorder. The server, posted
 * and initResult are static and shared by every test in the class. Entries in posted pile up
 * across tests unless a test clears them, so each test's checks name slot ids that no other test
 * loads, except reward1, which the last test clears for.
 */
package com.zj.zjsdkplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.rensavio.ad.AdManager2;
import com.rensavio.ad.RewardAdListener;
import com.sun.net.httpserver.HttpServer;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjContentVideo;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.config.manager.AdConfigManager;
import com.zj.zjsdkplug.internal.host.ApiHostCache;
import com.zj.zjsdkplug.internal.host.ApiHostCacheAlt;
import com.zj.zjsdkplug.internal.host.HostCache;
import com.zj.zjsdkplug.internal.host.StaticHostCache;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The ad plug-in's jobs: its init takes the configuration, each ad type loads through the ad
 * networks' stand-ins (which fill no ad), falls back to the slot's next network and reports its
 * events. The plug-in's own server is a small recorder on 127.0.0.1, set through the plug-in's
 * host lists; the configuration is handed in as SdkConfigRequest hands it on once decrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    /**
     * Written on the server's dispatcher thread and read by reported on the test thread; a
     * copy-on-write list lets reported iterate while posts arrive without a
     * ConcurrentModificationException.
     */
    static final List<String> posted = new CopyOnWriteArrayList<>();
    /**
     * Created on the first configure call and reused by every later test, so all tests share one
     * port; stopRecorder stops it after the class.
     */
    static HttpServer server;
    /**
     * Overwritten by each configure call: "ok" on success, "fail " plus the code on failure.
     */
    static final AtomicReference<String> initResult = new AtomicReference<>();

    /**
     * Maps each platform name used in the tiers to an app id; it is the first argument of
     * applyConfig.
     */
    static final String PLATFORMS = "[{\"appId\":\"g-app\",\"platform\":\"gdt\"},{\"appId\":\"k-app\",\"platform\":\"ks\"}]";

    /** the ks network's slot ids are numbers (KsSplashAdapter refuses others as a configuration error) */
    static String placement(String id, String type, String ksId) {
        // Two items_pd groups: priced 2 with one gdt tier whose adId is "g-" plus id, then priced
        // 1 with one ks tier using ksId. For example, placement("splash1", "SplashAd", "101")
        // gives the tiers g-splash1 and 101, the slot ids that reported later looks for.
        return "{\"zj_adID\":\"" + id + "\",\"type\":\"" + type + "\",\"items_pd\":["
                + "{\"pd_price\":2,\"show_genre\":1,\"timeout\":3000,\"tiers\":[{\"adId\":\"g-" + id + "\",\"platform\":\"gdt\"}]},"
                + "{\"pd_price\":1,\"show_genre\":1,\"timeout\":3000,\"tiers\":[{\"adId\":\"" + ksId + "\",\"platform\":\"ks\"}]}]}";
    }

    /**
     * Runs before every test, so init and applyConfig are repeated each time, while the server
     * check below starts the recorder only once.
     */
    @Before
    public void configure() throws Exception {
        if (server == null) {
            // Port 0 lets the system pick a free port, read back below; a backlog of 0 takes the
            // system default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // read returns -1 at the end of the body, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                // Stores the path, a "?" and the URL-decoded body, so reported can match
                // "slot_id=" and "event=" as plain substrings even when the body's characters were
                // percent-escaped.
                posted.add(exchange.getRequestURI().getPath() + "?" + URLDecoder.decode(out.toString("UTF-8"), "UTF-8"));
                // events are taken; a placement's configuration is not served, so the stored one is used
                boolean events = exchange.getRequestURI().getPath().contains("events");
                // A length of -1 sends the status with no response body.
                exchange.sendResponseHeaders(events ? 200 : 404, -1);
                exchange.close();
            });
            server.start();
        }
        // The trailing slash makes the recorder's root the base URL for every host list.
        String host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // All three host lists are set before init and applyConfig, so any request those calls
        // make already goes to the recorder.
        ApiHostCache.getInstance().setHosts(HostCache.parseHosts(host));
        ApiHostCacheAlt.getInstance().setHosts(HostCache.parseHosts(host));
        StaticHostCache.getInstance().setHosts(HostCache.parseHosts(host));
        // the server's "disconnect" flag: the encrypted configuration isn't fetched
        ConfigRepository.HttpClientHolder.ReportConfigStore.getInstance().update(true, true);
        // A new Api per call; the listener only records the outcome, which
        // initTakesTheConfigurationAndTellsTheApp reads.
        new Api().init(RuntimeEnvironment.getApplication(), "app-1", new ZjSdk.ZjSdkInitListener() {
            @Override
            public void initSuccess() {
                initResult.set("ok");
            }

            @Override
            public void initFail(int code, String msg) {
                initResult.set("fail " + code);
            }
        });
        // Six placements: five built by placement with ks ids 101 to 105, and content1, which has
        // a single group with only the ks tier 106 and no timeout or show_genre.
        JSONArray ads = new JSONArray("[" + placement("splash1", "SplashAd", "101") + "," + placement("reward1", "RewardVideo", "102")
                + "," + placement("inter1", "InterstitialAd", "103") + "," + placement("banner1", "BannerAd", "104")
                + "," + placement("feed1", "NativeExpress", "105")
                + ",{\"zj_adID\":\"content1\",\"type\":\"ContentAd\",\"items_pd\":[{\"pd_price\":1,\"tiers\":[{\"adId\":\"106\",\"platform\":\"ks\"}]}]}]");
        // Passes the configuration in its decrypted form, so no encrypted fetch or decryption is
        // needed.
        AdConfigManager.getInstance().applyConfig(new JSONArray(PLATFORMS), ads);
    }

    @AfterClass
    public static void stopRecorder() {
        // Setting server back to null lets configure start a new recorder if the class runs again
        // in the same JVM.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Up to 600 rounds of idling the main looper and sleeping 50 ms, so about 30 seconds at most.
     * Callbacks posted to the main looper run only when it is idled, so the condition could never
     * become true without the idle call. The final assert fails the test if the condition never
     * held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Both substrings must occur in the same recorded post; a match in two different posts does
     * not count.
     */
    static boolean reported(String slotId, int event) {
        for (String p : posted) {
            if (p.contains("slot_id=" + slotId) && p.contains("event=" + event)) return true;
        }
        return false;
    }

    @Test
    public void initTakesTheConfigurationAndTellsTheApp() {
        assertEquals("ok", initResult.get());
        assertTrue(AdConfigManager.getInstance().isReady());
        // The first value of matchCache's pair for the stored splash1 asked for with 0; the next
        // two lines give 2 and 1 for the other cases.
        assertEquals(3, (int) AdConfigManager.getInstance().matchCache(0, "splash1").first);
        // a placement asked for as another ad type, and an unknown placement
        assertEquals(2, (int) AdConfigManager.getInstance().matchCache(1, "splash1").first);
        assertEquals(1, (int) AdConfigManager.getInstance().matchCache(0, "nope").first);
    }

    @Test
    public void splashTriesEachNetworkOfTheSlotInTurnAndReportsTheFailure() throws Exception {
        // setup drives the activity through create, start and resume, so the ad code gets a live
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ZjAdError> error = new AtomicReference<>();
        new Api().splash(activity, "splash1", new ZjSplashAdListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                error.set(e);
            }
        }).fetchAdOnly();
        waitFor(() -> error.get() != null);
                // the gdt group failed, the slot fell back to the ks group, whose no-fill reaches the app
        assertEquals(992003, error.get().getErrorCode());
        assertEquals("-1:no ad", error.get().getErrorMsg());
        // each network's start (event 0) and failure (event 4) is reported
        waitFor(() -> reported("g-splash1", 0) && reported("g-splash1", 4) && reported("101", 0) && reported("101", 4));
    }

    @Test
    public void rewardVideoAndInterstitialEndInTheNetworksNoFill() throws Exception {
        // Both loads start before any wait, so they run side by side and one waitFor covers both.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ZjAdError> reward = new AtomicReference<>();
        AtomicReference<ZjAdError> inter = new AtomicReference<>();
        new Api().rewardVideo(activity, "reward1", false, new ZjRewardVideoAdListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                reward.set(e);
            }
        }).loadAd();
        new Api().interstitial(activity, "inter1", new ZjInterstitialAdListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                inter.set(e);
            }
        }).loadAd(true);
        waitFor(() -> reward.get() != null && inter.get() != null);
        assertEquals(992003, reward.get().getErrorCode());
        // Only the end of the message is fixed here, unlike the exact message checked for the
        // interstitial.
        assertTrue(reward.get().getErrorMsg().endsWith("no ad"));
        assertEquals("-1:no ad", inter.get().getErrorMsg());
        // Only the start events (event 0) are required for these slots.
        waitFor(() -> reported("g-reward1", 0) && reported("102", 0) && reported("g-inter1", 0));
    }

    @Test
    public void bannerFeedAndContentAdsEndInTheNetworksNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ZjAdError> banner = new AtomicReference<>();
        AtomicReference<ZjAdError> feed = new AtomicReference<>();
        AtomicReference<ZjAdError> content = new AtomicReference<>();
        // One container is shared by the banner and the feed load.
        FrameLayout container = new FrameLayout(activity);
        new Api().banner(activity, "banner1", new ZjBannerAdListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                banner.set(e);
            }
        }).loadAd(1, container, new ZjSize(320, 50), null);
        new Api().nativeExpress(activity, "feed1", container, new ZjNativeExpressAdListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                feed.set(e);
            }
        }).loadAd(new ZjSize(320, 200), true, 0);
        new Api().contentV2("content1", new ZjContentVideo.LoadListener() {
            @Override
            public void onZjAdLoadError(ZjAdError e) {
                content.set(e);
            }
        }).loadAd();
        // Waits for all three listeners, because they are called in no set order.
        waitFor(() -> banner.get() != null && feed.get() != null && content.get() != null);
        // banner: gdt has no fill, the fallback ks network's banner style is refused (992013)
        assertEquals(992003, banner.get().getErrorCode());
        waitFor(() -> reported("g-banner1", 4) && reported("104", 4));
        // feed: gdt fails, ks answers no fill; content: ks only, its load start is reported
        assertTrue(feed.get().getErrorMsg().endsWith("no ad"));
        // Only the gdt tier's failure is checked for the feed.
        waitFor(() -> reported("g-feed1", 4));
        // content1 has only the ks group, so this code comes from that group alone.
        assertEquals(992013, content.get().getErrorCode());
        // For the content ad the event checked is 1, not the 0 that the other ad types report.
        waitFor(() -> reported("106", 1));
    }

    @Test
    public void anUnknownPlacementFailsWithoutStartingANetwork() throws Exception {
        // "nope" is not in the configuration, so matchCache gives 1 for it, as the first test
        // shows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ZjAdError> error = new AtomicReference<>();
        new Api().splash(activity, "nope", new ZjSplashAdListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                error.set(e);
            }
        }).fetchAdOnly();
        waitFor(() -> error.get() != null);
        // Only the presence of a message is checked; the code may be anything.
        assertNotNull(error.get().getErrorMsg());
    }

    @Test
    public void theAppsRewardHolderHearsTheNetworksError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> heard = new AtomicReference<>();
        AdManager2 manager = AdManager2.getInstance();
        // Uses TYPE_GDT with pos1, a position that appears nowhere in the configuration.
        manager.loadAd("u1", "pos1", activity, AdManager2.TYPE_GDT);
        manager.getAdHolder().loadWithCallback("u1", "pos1", new RewardAdListener() {
            public void onVideoCached(boolean b) { heard.set("cached"); }
            public void onAdClick() { }
            public void onAdClosed() { }
            public void onSkippedVideo() { }
            public void onRewardedAdShow() { }
            public void onAdReward() { }
            public void onAdError(int code, String message) { heard.set("error " + code); }
        });
        waitFor(() -> heard.get() != null);
        // Any error code passes; a "cached" answer fails this check.
        assertTrue(heard.get().startsWith("error"));
    }

    @Test
    public void theAppsZjRewardCallGoesThroughTheHostToThePlugIn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> heard = new AtomicReference<>();
        // Starts AdManager2 in TYPE_ZJ mode before loading, so the reward load goes through the
        // plug-in.
        AdManager2.initWithListener(activity, AdManager2.TYPE_ZJ, null);
        AdManager2 manager = AdManager2.getInstance();
        manager.loadAd("u1", "reward1", activity, AdManager2.TYPE_ZJ);
        // Clears posted because rewardAndInterstitialEndInTheNetworksNoFill may already have
        // recorded reward1 posts, which would otherwise satisfy the check at the end.
        posted.clear();
        manager.getAdHolder().loadWithCallback("u1", "reward1", new RewardAdListener() {
            public void onVideoCached(boolean b) { heard.set("cached"); }
            public void onAdClick() { }
            public void onAdClosed() { }
            public void onSkippedVideo() { }
            public void onRewardedAdShow() { }
            public void onAdReward() { }
            public void onAdError(int code, String message) { heard.set("error " + code); }
        });
        waitFor(() -> heard.get() != null);
        // the plug-in tried the slot's networks (its events name the slot) and the app heard their no-fill
        assertTrue(heard.get().startsWith("error"));
        // Matches reward1 anywhere in a recorded path or body.
        assertTrue(posted.stream().anyMatch(p -> p.contains("reward1")));
    }
}
