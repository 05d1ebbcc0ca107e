/*
 * Builds a tab bar and pager with one tab per news category from NewsManager.typeNames, in the
 * map's iteration order. Each page is a ZjFragment whose arguments name MainNewsFragment under
 * "FTA" and give the category key under MainNewsFragment.TAG. When the view is ready it registers
 * native ad slot 0, from which MainNewsFragment draws its list ads. Resume records the time,
 * resumes NewsManager and may load an interstitial ad. Pause stops NewsManager and passes it the
 * milliseconds since that resume.
 */
package com.zj.zjsdkplug.internal.news4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAd;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdk.widget.ZjFragmentPagerAdapter;
import com.zj.zjsdk.widget.ZjViewPager;
import com.zj.zjsdkplug.internal.nativepool.NativeAdManager;
import com.zj.zjsdkplug.internal.fragment.BaseFragment2;
import com.zj.zjsdkplug.internal.news3.NewsManager;
import com.zj.zjsdkplug.internal.layout.TabAndPagerLayout;
import com.zj.zjsdkplug.internal.util.DisplayUtils;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.widget.AdTabLayout;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class NewsTabsFragment extends BaseFragment2 {
    public static final String TAG = "NewsFragment";
    /**
     * `titles` and `fragments` are parallel lists, so index i in each belongs to the same
     * category. Both are filled in onViewReady.
     */
    public LinkedList<String> titles = null;
    public LinkedList<ZjFragment> fragments = null;

    public AdTabLayout tabLayout = null;
    public ZjViewPager viewPager = null;
    public long resumeTime;
    /**
     * Time the last interstitial load started, used for the cooldown. At zero, the first check
     * passes unless mode is very large.
     */
    public long lastAdShownTime;
    public ZjInterstitialAd interstitialAd;

    @Nullable
    @Override
    public View onCreateView2(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TabAndPagerLayout contentView = new TabAndPagerLayout(inflater.getContext());
        tabLayout = contentView.getTabLayout();
        viewPager = contentView.getViewPager();
        return contentView;
    }

    @Override
    public void setup(Bundle savedInstanceState) {

    }

    @Override
    public void readArguments(Bundle args) {
    }

    @Override
    public void onViewReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The ad slot is registered before the pages are created, which gives the lists a source
        // for their ads.
        loadBannerAd(view.getContext());

        LinkedHashMap<String, String> typeNames = NewsManager.Holder.getInstance().typeNames;
        titles = new LinkedList<>();
        fragments = new LinkedList<>();
        for (Map.Entry<String, String> e : typeNames.entrySet()) {
            titles.add(e.getValue());

            ZjFragment fragment = new ZjFragment();
            Bundle args = new Bundle();
            args.putString("FTA", MainNewsFragment.class.getName());
            args.putString(MainNewsFragment.TAG, e.getKey());
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new ZjFragmentPagerAdapter(getChildManager()) {
            @Override
            public int absGetCount() {
                return fragments.size();
            }

            @Override
            public Object absGetItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence absGetPageTitle(int position) {
                return titles.get(position);
            }

            @Override
            public void absDestroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void afterResume() {
        resumeTime = System.currentTimeMillis();
        NewsManager.Holder.getInstance().resume();

        loadInterstitialAd();
    }

    @Override
    public void afterPause() {
        NewsManager.Holder.getInstance().stop();
        // Passes the milliseconds since the last afterResume, which is how long this screen was
        // visible.
        NewsManager.Holder.getInstance().setInterval(System.currentTimeMillis() - resumeTime);
    }

    public final void loadInterstitialAd() {
        if (TextUtils.isEmpty(NewsManager.Holder.getInstance().category)) {
            return;
        }
        // Interstitial ads are optional; skip when the class is not available
        try {
            Class.forName(ZjInterstitialAd.class.getName());
        } catch (Throwable ignore) {
            return;
        }
        // mode is a number of minutes. Example: with mode 3 and a last load at T, no new ad loads
        // until after T + 180000 ms.
        long nextTime = lastAdShownTime + NewsManager.Holder.getInstance().mode * 60 * 1000L;
        if (nextTime >= System.currentTimeMillis()) {
            return;
        }
        Context hostContext = getHostContext();
        if (!(hostContext instanceof Activity) || ((Activity) hostContext).isFinishing()) {
            return;
        }
        Activity activity = (Activity) hostContext;
        // Loading is asynchronous. onZjAdLoaded checks again that the host is still an Activity
        // that is not finishing before showAd().
        interstitialAd = new ZjInterstitialAd(activity, NewsManager.Holder.getInstance().category, new ZjInterstitialAdListener() {
            @Override
            public void onZjAdLoaded() {
                if (interstitialAd == null) {
                    return;
                }
                Context context = NewsTabsFragment.this.getHostContext();
                if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
                    return;
                }
                try {
                    interstitialAd.showAd();
                } catch (Throwable e) {
                    Logger2.error(TAG, "ad error", e);
                }
            }

            @Override
            public void onZjAdClicked() {
                Logger2.info(TAG, "ad click");
            }

            @Override
            public void onZjAdClosed() {
                Logger2.info(TAG, "ad close");
            }

            @Override
            public void onZjAdShow() {
                Logger2.info(TAG, "ad show");
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                Logger2.info(TAG, "ad error: " + zjAdError.toString());
            }
        });
        interstitialAd.setVolumeOn(false);
        interstitialAd.loadAd();
        // The cooldown is counted from when loading starts, not from when the ad is shown or if it
        // fails.
        lastAdShownTime = System.currentTimeMillis();
    }

    public final void loadBannerAd(Context context) {
        Activity activity;
        // Prefers the given context, then the host context. Without an Activity no slot is
        // registered.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            Context hostContext = getHostContext();
            activity = hostContext instanceof Activity ? (Activity) hostContext : null;
        }
        if (activity == null) {
            return;
        }
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The ad width is the screen width in dp minus 20. Example: if px2dp returns 360, the
        // width is 340. A height of 0 is passed in ZjSize.
        width = DisplayUtils.px2dp(context, width) - 20;
        ZjSize size = new ZjSize(width, 0);
        // Slot id 0 is the one MainNewsFragment.insertAd reads. An empty style here matches
        // insertAd skipping ads.
        NativeAdManager.Holder.INSTANCE.registerAdSlot(0, activity, NewsManager.Holder.getInstance().style, size, 5);
    }
}
