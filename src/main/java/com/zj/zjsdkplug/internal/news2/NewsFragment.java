/*
 * Shows a web page from the intent's "b" extra inside an activity proxy, with the intent's "a"
 * extra as the title and an ad strip pinned to the bottom. useTbsWebView, read once in onCreate,
 * decides whether the page uses the TBS WebView or CustomWebView2. Every later web call branches
 * on that same flag. After the banner container is laid out, a posted task requests a native
 * express ad and falls back to a banner ad on error 991002. Back and home first step back through
 * web history, and only when none is left does onClose release NewsManager, report elapsed time
 * and finish.
 */
package com.zj.zjsdkplug.internal.news2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAd;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjNativeExpressAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.internal.activity.ActivityProxy;
import com.zj.zjsdkplug.internal.news3.NewsManager;
import com.zj.zjsdkplug.internal.sdkversion.SdkVersionChecker;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.webview.CustomWebViewLoader;
import com.zj.zjsdkplug.internal.webview.WebViewLoader;
import com.zj.zjsdkplug.internal.widget.CustomWebView2;

public class NewsFragment extends ActivityProxy {

    public static final String TAG = "NewsActivity";
    public static final String GENRE = "news";

    /**
     * Fixed after onCreate, so onFinished, canGoBackInWebView and goBackInWebView reach the same
     * view that createContentView built. The view the flag does not select is never created.
     */
    public boolean useTbsWebView;
    public CustomWebView2 customWebView;
    public WebView tbsWebView;
    public FrameLayout bannerContainer;
    /**
     * Set at creation and again at every pause. onClose reports the current time minus this value,
     * so the delay covers only the time since the latest pause or creation.
     */
    public long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        useTbsWebView = SdkVersionChecker.Companion.getInstance().getX5Ready();
        startTime = System.currentTimeMillis();
        // createContentView must run before the post below, because it is what assigns
        // bannerContainer.
        getActivity().setContentView(createContentView(getActivity().getIntent().getStringExtra("b")));
        showActionBar();
        getActivity().setTitle(getActivity().getIntent().getStringExtra("a"));

        // Queues the ad load behind the pending layout pass, so buildAdSize reads a measured
        // container width instead of 0.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                checkAndLoadAd();
            }
        });
    }

    @Override
    public void onPaused() {
        startTime = System.currentTimeMillis();
        NewsManager.Companion.getInstance().pause();
    }

    /**
     * Shared exit path for back and home once the web view has no history left. The delay is
     * measured right before the activity finishes.
     */
    public final void onClose() {
        NewsManager.Companion.getInstance().release();
        NewsManager.Companion.getInstance().setDelay(System.currentTimeMillis() - startTime);
        getActivity().finish();
    }

    /**
     * No ad is requested when NewsManager has no theme, which both ad objects receive as their
     * second constructor argument. No ad is requested either when loading either ad class throws.
     */
    public final void checkAndLoadAd() {
        if (TextUtils.isEmpty(NewsManager.Companion.getInstance().theme)) {
            return;
        }
        try {
            Class.forName(ZjNativeExpressAd.class.getName());
            Class.forName(ZjBannerAd.class.getName());
        } catch (Throwable e) {
            return;
        }
        loadNativeExpressAd();
    }

    public final void loadNativeExpressAd() {
        ZjNativeExpressAd ad = new ZjNativeExpressAd(getActivity(),
                NewsManager.Companion.getInstance().theme,
                new ZjNativeExpressAdListener() {
            @Override
            public void onZjAdLoaded() {
                Logger2.info(TAG, "ad load");
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                // Only error code 991002 starts the banner fallback; every other error is only
                // logged.
                if (error.getErrorCode() == 991002) {
                    loadBannerAd();
                } else {
                    Logger2.verbose(TAG, "ad error: " + error);
                }
            }

            @Override
            public void onZjAdShow() {
                Logger2.info(TAG, "ad show");
            }

            @Override
            public void onZjAdClicked() {
                Logger2.info(TAG, "ad click");
            }

            @Override
            public void onZjAdClosed() {
                Logger2.info(TAG, "ad close");
                // Emptying and hiding the container stops it from taking space at the bottom of
                // the page.
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        }, bannerContainer);
        // The native express ad is muted and gets width only; its height is 0 from
        // buildAdSize(true).
        ad.setVolumeOn(false);
        ad.setSize(buildAdSize(true));
        ad.loadAd();
    }

    public final void loadBannerAd() {
        ZjBannerAd ad = new ZjBannerAd(getActivity(),
                NewsManager.Companion.getInstance().theme, new ZjBannerAdListener() {
            @Override
            public void onZjAdLoaded() {
                Logger2.info(TAG, "ad loaded");
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                Logger2.info(TAG, "ad error" + error);
            }

            @Override
            public void onZjAdShow() {
                Logger2.info(TAG, "ad show");
            }

            @Override
            public void onZjAdClosed() {
                Logger2.info(TAG, "ad close");
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onZjAdClicked() {
                Logger2.info(TAG, "ad click");
            }
        }, bannerContainer);
        ad.setRefresh(0);
        ad.setSize(buildAdSize(false));
        ad.loadAD();
    }

    @SuppressWarnings({"SuspiciousNameCombination", "CodeBlock2Expr"})
    public final ZjSize buildAdSize(boolean isNativeExpress) {
        // The width is the container's measured width in dp. Native express gets height 0, and the
        // banner gets a 4:1 strip: a 360 dp wide container yields 360 x 90.
        int widthDP = DisplayUtils.pxToDp(getActivity(), bannerContainer.getWidth());
        int heightDP = 0;
        if (!isNativeExpress) {
            heightDP = widthDP / 4;
        }
        return new ZjSize(widthDP, heightDP);
    }

    public final ViewGroup createContentView(String url) {
        FrameLayout content = new FrameLayout(getActivity());
        content.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (useTbsWebView) {
            tbsWebView = new WebView(getActivity());
            WebViewLoader.setup(tbsWebView, getActivity(), url, GENRE);
            tbsWebView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            content.addView(tbsWebView);
            tbsWebView.loadUrl(url);
        } else {
            customWebView = new CustomWebView2(getActivity());
            CustomWebViewLoader.setup(customWebView, getActivity(), url, GENRE);
            customWebView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            content.addView(customWebView);
            customWebView.loadUrl(url);
        }


        // The value is in px despite the name. With a density of 3 it is 30 px, giving 30 px left
        // and bottom margins and 15 px on the right, since the division is integer.
        int paddingDp = DisplayUtils.dpToPx(getActivity(), 10.0F);

        bannerContainer = new FrameLayout(getActivity());
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerParams.setMargins(paddingDp, 0, paddingDp / 2, paddingDp);
        bannerContainer.setLayoutParams(bannerParams);

        // Added after the web view, so it draws on top of the page at the bottom.
        content.addView(bannerContainer);

        return content;
    }

    @Override
    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        // The home button steps back in web history when it can. Otherwise it closes and finishes.
        // Either way it reports the event as handled.
        if (item != null && item.getItemId() ==  android.R.id.home) {
            if (canGoBackInWebView()) {
                goBackInWebView();
                return true;
            }
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Same behaviour as the home button: web history first, then onClose, and KEYCODE_BACK is
        // always reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (canGoBackInWebView()) {
                goBackInWebView();
                return true;
            }
            onClose();
            return true;
        }
        return false;
    }

    @Override
    public void onFinished() {
        // Loads a blank page, detaches the view from its parent, destroys it and drops the
        // reference. The parent cast expects the view to still be attached.
        if (useTbsWebView) {
            tbsWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) tbsWebView.getParent()).removeView(tbsWebView);
            tbsWebView.destroy();
            tbsWebView = null;
        } else {
            customWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) customWebView.getParent()).removeView(customWebView);
            customWebView.destroy();
            customWebView = null;
        }
    }

    /**
     * Asks whichever web view useTbsWebView selected, the only one that createContentView created.
     */
    public final boolean canGoBackInWebView() {
        if (useTbsWebView) {
            return tbsWebView.canGoBack();
        }
        return customWebView.canGoBack();
    }

    public final void goBackInWebView() {
        if (useTbsWebView) {
            tbsWebView.goBack();
        } else {
            customWebView.goBack();
        }
    }

}
