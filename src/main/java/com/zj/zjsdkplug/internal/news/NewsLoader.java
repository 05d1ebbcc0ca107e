/*
 * Builds a content feed view for a bid. requestData checks that the activity is still usable,
 * builds a NewsView from the slot config and reports the bid result; getAd then hands out that
 * view. NewsView packs the slot config into a Bundle. It then either adds a ZjFragment carrying
 * that Bundle to a host container through reflective fragment transactions, or launches
 * NewsActivity with the same Bundle. Both load paths need a user id set beforehand through
 * setUserId, which is stored in a static on GiftView and so is shared by every view. Load results
 * arrive through the static NewsFragment.taskCallback, which each new NewsView overwrites.
 */
package com.zj.zjsdkplug.internal.news;

import android.app.Activity;
import android.os.Bundle;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.provider.AdProvider;
import com.zj.zjsdkplug.internal.news5.NewsFragment;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.activity.ActivityLauncher;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.activity.NewsActivity;
import com.zj.zjsdkplug.internal.util.Logger;
import com.zj.zjsdkplug.internal.util.StringUtils;

public class NewsLoader extends NewsLoaderBase implements AdProvider<INews> {

    public static final String TAG = "-1402";
    public NewsView newsView;

    public NewsLoader(Activity activity, AbstractBidListener bidCallback, String posId, AdSlot2 adSlot, ZjNewsListener listener) {
        super(activity, bidCallback, posId, adSlot, listener);
    }

    @Override
    public void requestData() {
        // The activity is only weakly held, so it may already have been collected; a finishing
        // activity is rejected as well, and no view is built.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            params.onBidFailed(adInfo, 992012, "Activity为空或Finished", false);
            return;
        }
        try {
            newsView = new NewsView(
                    activityRef.get(),
                    listener,
                    posId,
                    adInfo
            );
            params.onBidSuccess(adInfo, this);
        } catch (Throwable e) {
            Logger.debug(TAG, "requestData error", e);
            // The failure message joins the tag and the exception's simple name, for example
            // "-1402_IllegalStateException".
            params.onBidFailed(adInfo, 992002, TAG + "_" + e.getClass().getSimpleName(), true);
        }
    }

    @Override
    public INews getAd() {
        // Stays null until requestData has built the view without throwing.
        return newsView;
    }

    public static class NewsView extends BaseAdView implements INews {

        public final Bundle args;
        public final Activity activity;
        public final ZjNewsListener listener;
        public ZjFragment fragment;
        /**
         * Holds the fragment manager used for every transaction: either the one passed to loadAd
         * or the activity's support manager fetched by reflection.
         */
        public Object pluginAdObject;
        /**
         * Ensures the fragment is added to the container only once; later attachAd calls just show
         * it again.
         */
        public boolean attached;

        public NewsView(Activity activity, ZjNewsListener listener, String posId, AdSlot2 adSlot) {
            super(posId, 10);
            this.activity = activity;
            this.listener = listener;
            this.args = new Bundle();
            // Config values are passed under these numeric keys; content_time defaults to 45 and
            // content_page defaults to 3 when they are missing.
            this.args.putString("9525", adSlot.config.getString("content_app_id"));
            this.args.putString("9526", adSlot.config.getString("content_type"));
            this.args.putString("9527", adSlot.id);
            this.args.putInt("9528", adSlot.config.getInt("content_time", 45));
            this.args.putInt("9529", adSlot.config.getInt("content_page", 3));
            this.args.putString("FTA", NewsFragment.class.getName());
            // The static callback is replaced by every new NewsView. onFinish2 clears it after a
            // success, but onError leaves it set, so a later retry still reports to this view.
            NewsFragment.taskCallback = new NewsFragment.TaskCallback() {

                @Override
                public void onFinish2() {
                    NewsView.this.onLoaded(adSlot);
                    ZjNewsListener newsListener = NewsView.this.listener;
                    if (newsListener != null) {
                        newsListener.onSuccess();
                    }
                    NewsFragment.taskCallback = null;
                }

                @Override
                public void onError(int code, String message) {
                    NewsView.this.onFailed(adSlot, code, message);
                    ZjNewsListener newsListener = NewsView.this.listener;
                    if (newsListener != null) {
                        newsListener.onZjAdError(new ZjAdError(code, message));
                    }
                }
            };
        }

        @Override
        public boolean onBackPressed() {
            ZjFragment zjFragment = this.fragment;
            if (zjFragment != null) {
                // 4 is the Android back key code; the fragment's return value tells whether it
                // consumed the press.
                return zjFragment.onKeyDown(4);
            }
            return false;
        }

        @Override
        public void onDestroy() {
            ZjFragment zjFragment = this.fragment;
            if (zjFragment != null) {
                zjFragment.onDestroy();
            }
            // If attachAd never ran, no manager has been recorded, so the activity's support
            // manager is fetched just to remove the fragment. Any reflective failure here is
            // swallowed.
            if (this.fragment != null) {
                try {
                    if (this.pluginAdObject == null) {
                        this.pluginAdObject = FragmentReflect.getSupportFragmentManager(this.activity);
                    }
                    Object transaction = FragmentReflect.beginTransaction(this.pluginAdObject);
                    FragmentReflect.removeFragment(transaction, this.fragment);
                    FragmentReflect.commitTransaction(transaction);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onPause() {
            ZjFragment zjFragment = this.fragment;
            if (zjFragment != null) {
                zjFragment.onPause();
            }
        }

        @Override
        public void onResume() {
            ZjFragment zjFragment = this.fragment;
            if (zjFragment != null) {
                zjFragment.onResume();
            }
        }

        @Override
        public void setUserId(String userId) {
            if (StringUtils.isNotEmpty(userId)) {
                GiftView.userId = userId;
            }
        }

        @Override
        public void loadAd(int containerId, Object fragmentManager) {
            // Fails with 992015 unless setUserId was first called with a non-empty id.
            if (StringUtils.isNotEmpty(GiftView.userId)) {
                // The fragment is created once and reused, so repeated loadAd calls keep the same
                // instance and arguments.
                if (this.fragment == null) {
                    this.fragment = new ZjFragment();
                    this.fragment.setArguments(this.args);
                }
                try {
                    attachAd(containerId, fragmentManager);
                    return;
                } catch (Throwable e) {
                    ZjNewsListener zjNewsListener = this.listener;
                    if (zjNewsListener != null) {
                        zjNewsListener.onZjAdError(new ZjAdError(992002, NewsLoader.TAG + "_" + e.getClass().getSimpleName()));
                        return;
                    }
                    return;
                }
            }
            ZjNewsListener zjNewsListener2 = this.listener;
            if (zjNewsListener2 != null) {
                zjNewsListener2.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
            }
        }

        // Without a given fragment manager the activity must be a support FragmentActivity
        public final void attachAd(int containerId, Object fragmentManager) throws Throwable {
            // When the support FragmentActivity class is unavailable, fragmentActivityClass is
            // null and this check is skipped, so the reflective manager lookup below is still
            // attempted.
            if (fragmentManager == null && FragmentReflect.fragmentActivityClass != null && !FragmentReflect.fragmentActivityClass.isInstance(this.activity)) {
                ZjNewsListener zjNewsListener = this.listener;
                if (zjNewsListener != null) {
                    zjNewsListener.onZjAdError(new ZjAdError(993007, this.activity.getClass().getName() + " not instance of " + FragmentReflect.fragmentActivityClass));
                    return;
                }
                return;
            }
            this.pluginAdObject = fragmentManager != null ? fragmentManager : FragmentReflect.getSupportFragmentManager(this.activity);
            Object transaction = FragmentReflect.beginTransaction(this.pluginAdObject);
            if (!this.attached) {
                FragmentReflect.addFragment(transaction, containerId, this.fragment);
                this.attached = true;
            }
            ZjFragment zjFragment = this.fragment;
            if (zjFragment != null) {
                FragmentReflect.hideFragment(transaction, zjFragment);
            }
            FragmentReflect.showFragment(transaction, this.fragment);
            FragmentReflect.commitTransaction(transaction);
            // Runs the committed transaction at once, so the fragment is in place before this
            // method returns.
            FragmentReflect.executePendingTransactions(this.pluginAdObject);
        }

        @Override
        public void hideAd() {
            // Does nothing before loadAd has created a fragment; errors while hiding are ignored.
            if (this.fragment != null) {
                try {
                    if (this.pluginAdObject == null) {
                        this.pluginAdObject = FragmentReflect.getSupportFragmentManager(this.activity);
                    }
                    Object transaction = FragmentReflect.beginTransaction(this.pluginAdObject);
                    FragmentReflect.hideFragment(transaction, this.fragment);
                    FragmentReflect.commitTransaction(transaction);
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void loadAd() {
            if (StringUtils.isNotEmpty(GiftView.userId)) {
                // This is the full-screen path: it opens NewsActivity with the same argument
                // Bundle instead of embedding the fragment in a container.
                ActivityLauncher.launchExt(this.activity, NewsActivity.class, this.args, "Theme.AppCompat.NoActionBar");
                return;
            }
            ZjNewsListener zjNewsListener = this.listener;
            if (zjNewsListener != null) {
                zjNewsListener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
            }
        }
    }
}
