package com.zj.zjsdkplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.garlaren.dsp.ad.DspExpressVideoAd;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdkplug.internal.ad3.RedAdProvider;
import com.zj.zjsdkplug.internal.feed.DspFeedFullVideoLoader;
import com.zj.zjsdkplug.internal.redvoice.RedAdLoader;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * What the plug-in's placements tell the app once an ad network answers. The networks' stand-ins
 * fill no ad, so the network's answer is given here as the network gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportJobsTest {

    @Test
    public void aRedAdTheVoiceNetworkFillsReachesTheAppAsLoaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> heard = new AtomicReference<>("nothing");
        // as the H5 page's red packet loader builds it
        RedAdProvider provider = new RedAdProvider(activity, "red1", new ZjRedAdListener() {
            public void onZjAdLoad() { heard.set("loaded"); }
            public void onZjAdError(ZjAdError e) { heard.set("error " + e.getErrorCode()); }
            public void onZjAdShow() { }
            public void onZjAdClose() { }
            public void onZjAdSuccess(String s) { }
        });
        // the slot's loader, as the provider starts it, and the voice network's fill
        RedAdLoader loader = new RedAdLoader(activity, provider.adLoader, "red1", new AdSlot2(), null);
        loader.onAdLoadSuccess("app-1");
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
        ad.render(container);
        // the network's render of the ad's view
        View view = new View(activity);
        ad.onExpressVideoRenderSuccess(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(view, container.getChildAt(0));
        assertSame(view, rendered.get());
    }
}
