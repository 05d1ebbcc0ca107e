/*
 * Wraps a web-page SDK from cn.sealh.wapsdk as an INews news ad. requestData2 checks that the SDK
 * class exists and the activity is alive, then builds a WapNewsAd and passes this adapter to the
 * bid listener, which later gets the ad through getNews. WapNewsAd shows content in one of three
 * ways: as a WapView placed in a caller's ViewGroup, as a ZjFragment attached through reflected
 * fragment-manager calls, or as a web view opened by WapManager. Each way first needs
 * NewsSettings.userId to be set through setUserId, and each sends SDK callbacks on to the
 * ZjNewsListener. Lifecycle calls go to the WapView when one exists and otherwise to the fragment.
 */
package com.zj.zjsdkplug.internal.news;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.sealh.wapsdk.WapManager;
import cn.sealh.wapsdk.WapView;
import cn.sealh.wapsdk.listener.WapRewardListener;
import cn.sealh.wapsdk.listener.WapStatusListener;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.ad.ZjNewsTitleListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.wap.WapAdFragment;
import com.zj.zjsdkplug.internal.util.Logger2;

public class NewsAdapter extends NewsLoaderBase implements AdListProvider<INews> {

    public static final String TAG = "-1403";
    /**
     * Stays null until requestData2 builds the ad, and getNews returns it as it stands, so a
     * caller that asks before that gets null.
     */
    public WapNewsAd newsAd;

    public NewsAdapter(Activity activity, AbstractBidListener params, String posId, AdSlot2 adInfo, ZjNewsListener listener) {
        super(activity, params, posId, adInfo, listener);
    }

    @Override
    public void requestData2() {
        // The class is looked up by name before any SDK type is used, so a host without the SDK
        // fails the bid with 992005.
        try {
            Class.forName("cn.sealh.wapsdk.WapManager");
        } catch (ClassNotFoundException e3) {
            Logger2.warn("-1403", "未检测到WapManager", e3);
            this.params.onBidFailed(this.adInfo, 992005, "适配器错误", false);
            return;
        }
        // A missing or finishing activity fails the bid with 992012, and no ad object is created.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            params.onBidFailed(adInfo, 992012, "Activity为空或Finished", false);
            return;
        }
        // If anything here throws, the bid fails with 992002 and a message built from the
        // exception's simple name, for example "-1403_NullPointerException".
        try {
            newsAd = new WapNewsAd(activityRef.get(), this.listener, posId, adInfo);
            this.params.onBidResult(this.adInfo, this);
        } catch (Throwable e) {
            Logger2.error("-1403", "WapManager error", e);
            this.params.onBidFailed(this.adInfo, 992002, "-1403_" + e.getClass().getSimpleName(), true);
        }
    }

    @Override
    public INews getNews() {
        return newsAd;
    }

    /**
     * wapView is set only by loadAd(ViewGroup), and fragment only by the fragment-manager loadAd.
     * The lifecycle methods check wapView first, so when it is set the fragment is skipped.
     */
    public static class WapNewsAd extends BaseAdView implements INews {
        public View wapView;
        public final Activity activity;
        public final ZjNewsListener listener;
        public final AdSlot2 adInfo;
        public ZjFragment fragment;
        /**
         * Holds the fragment manager, either the one passed in or one found by reflection, and
         * hideAd uses it again.
         */
        public Object wrapper;
        /**
         * Makes sure the fragment is added to its container once only; later attachContent calls
         * just hide and show it.
         */
        public boolean initialized;

        public WapNewsAd(Activity activity, ZjNewsListener listener, String posId, AdSlot2 adInfo) {
            super(posId, 10);
            this.activity = activity;
            this.listener = listener;
            this.adInfo = adInfo;
        }

        @Override
        public void setUserId(String userId) {
            // NewsSettings.userId is static and shared by all instances. An id that
            // StringUtils2.isValid rejects leaves the earlier value in place.
            if (!StringUtils2.isValid(userId)) {
                return;
            }
            NewsSettings.userId = userId;
        }

        public void loadAd(ViewGroup parent) {
            // Each of the three loadAd variants reports 992015 and stops here while no user id has
            // been stored.
            if (TextUtils.isEmpty(NewsSettings.userId)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
                return;
            }
            try {
                // On reward success, exposure is reported before the listener is called. In this
                // variant only, an exception thrown by the listener's onSuccess is swallowed.
                wapView = new WapView(activity, NewsSettings.userId, adInfo.adId, new WapRewardListener() {
                    @Override
                    public void onSuccess() {
                        reportExposure(adInfo);
                        if (listener != null) {
                            try {
                                listener.onSuccess();
                            } catch (Throwable ignored) {

                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(errorCode, msg));
                        }
                    }
                }, new WapStatusListener() {
                    @Override
                    public void loadDataError() {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(990003, "获取数据失败,请稍后重试"));
                        }
                    }

                    @Override
                    public void onTitleChanged(String title) {
                        if (listener != null) {
                            // Title changes reach only listeners that also implement
                            // ZjNewsTitleListener; for other listeners they are dropped.
                            if (listener instanceof ZjNewsTitleListener) {
                                ((ZjNewsTitleListener) listener).onTitleChanged(title);
                            }
                        }
                    }
                });
                // With a null parent the view is still built and asked for data but never
                // attached. Otherwise all existing children are removed first, so the WapView is
                // the only child when requestData runs.
                if (parent != null) {
                    parent.removeAllViews();
                    parent.addView(wapView);
                }
                ((WapView) wapView).requestData();
            } catch (Throwable t) {
                // Any failure here, including building the WapView, is reported as 993002 with the
                // exception's simple class name.
                Logger2.warn("-1403", "requestData error", t);
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(993002, "-1403_" + t.getClass().getSimpleName()));
                }
            }
        }

        @Override
        public void loadAd(int containerViewId, Object supportFragmentManager) {
            if (TextUtils.isEmpty(NewsSettings.userId)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
                return;
            }
            // The arguments carry the fragment class name, the user id and the ad id. They are set
            // only when the fragment is first created, so later calls reuse the first values.
            Bundle args = new Bundle();
            args.putString("FTA", WapAdFragment.class.getName());
            args.putString("9526", NewsSettings.userId);
            args.putString("9527", adInfo.adId);
            if (fragment == null) {
                fragment = new ZjFragment();
                fragment.setArguments(args);
            }
            try {
                attachContent(containerViewId, supportFragmentManager);
                // The listener is a static field of WapAdFragment and is set after the fragment is
                // attached. It is cleared after a reward but not after an error.
                WapAdFragment.listener = new WapAdFragment.WapAdListener() {
                    @Override
                    public void onReward() {
                        reportExposure(adInfo);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        WapAdFragment.listener = null;
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(code, msg));
                        }
                    }

                    @Override
                    public void onTitleChanged(String title) {
                        if (listener != null) {
                            if (listener instanceof ZjNewsTitleListener) {
                                ((ZjNewsTitleListener) listener).onTitleChanged(title);
                            }
                        }
                    }
                };
            } catch (Throwable e) {
                // A failure in attachContent is reported as 992002, and in that case the static
                // listener is not set.
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992002, "-1403_" + e.getClass().getSimpleName()));
                }
            }
        }

        @Override
        public void loadAd() {
            if (TextUtils.isEmpty(NewsSettings.userId)) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(992015, "UserId不能为空"));
                }
                return;
            }
            try {
                // No view or fragment is kept here, so the lifecycle methods only reach
                // WapManager.detach in onDestroy for this variant.
                WapManager.getInstance().openWebView(activity, NewsSettings.userId, adInfo.adId, new WapRewardListener() {
                    @Override
                    public void onSuccess() {
                        reportExposure(adInfo);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        if (listener != null) {
                            listener.onZjAdError(new ZjAdError(errorCode, msg));
                        }
                    }
                });
            } catch (Throwable t) {
                if (listener != null) {
                    listener.onZjAdError(new ZjAdError(993002, "-1403_" + t.getClass().getSimpleName()));
                }
            }
        }

        /**
         * Adds the fragment to the given container through the (support) fragment manager, found by reflection.
         */
        public final void attachContent(int containerViewId, Object supportFragmentManager) throws Throwable {
            // With no manager passed in and the reflected fragment-activity class known, the
            // activity must be of that class. If it is not, 993007 is reported and the method
            // returns without throwing. If the class is unknown, this check is skipped.
            if (supportFragmentManager == null) {
                if (FragmentReflect.fragmentActivityClass != null && !FragmentReflect.fragmentActivityClass.isInstance(activity)) {
                    if (listener != null) {
                        listener.onZjAdError(new ZjAdError(993007, activity.getClass().getName() + " not instance of " + FragmentReflect.fragmentActivityClass));
                    }
                    return;
                }
            }
            wrapper = supportFragmentManager == null ? FragmentReflect.getSupportFragmentManager(activity) : supportFragmentManager;
            Object ft = FragmentReflect.beginTransaction(wrapper);
            if (!initialized){
                FragmentReflect.addFragment(ft, containerViewId, fragment);
                initialized = true;
            }
            // Every call hides and then shows the fragment in one transaction. Running pending
            // transactions after the commit applies the change before the method returns.
            if (fragment != null) {
                FragmentReflect.hideFragment(ft, fragment);
            }
            FragmentReflect.showFragment(ft, fragment);

            FragmentReflect.commitTransaction(ft);
            FragmentReflect.executePendingTransactions(wrapper);
        }


        @Override
        public boolean onBackPressed() {
            // The WapView decides whether it consumed the back press, and an exception counts as
            // not consumed. The fragment instead gets a KEYCODE_BACK key-down.
            if (wapView != null) {
                try {
                    return ((WapView) wapView).onBackPressed();
                } catch (Throwable t) {
                    Logger2.warn("-1403", "WapView.onBackPressed error", t);
                    return false;
                }
            } else if (fragment != null) {
                return fragment.onKeyDown(KeyEvent.KEYCODE_BACK);
            }
            return false;
        }


        @Override
        public void onPause() {
            // Errors from the WapView are logged and not rethrown, so the host's lifecycle call
            // goes on.
            if (wapView != null) {
                try {
                    ((WapView) wapView).onPause();
                } catch (Throwable t) {
                    Logger2.warn("-1403", "WapView.onPause error", t);
                }
            } else if (fragment != null) {
                fragment.onPause();
            }

        }

        @Override
        public void onResume() {
            // Follows the same rule as onPause: the WapView when it exists, otherwise the
            // fragment.
            if (wapView != null) {
                try {
                    ((WapView) wapView).onResume();
                } catch (Throwable t) {
                    Logger2.warn("-1403", "WapView.onResume error", t);
                }
            } else if (fragment != null) {
                fragment.onResume();
            }
        }

        @Override
        public void onDestroy() {
            // wapView is cleared only after WapView.onDestroy returns normally. WapManager.detach
            // then runs in every case, and the class probe lets a host without the SDK skip it
            // quietly.
            if (wapView != null) {
                try {
                    ((WapView) wapView).onDestroy();
                    wapView = null;
                } catch (Throwable t) {
                    Logger2.warn("-1403", "WapView.onDestroy error", t);
                }
            } else if (fragment != null) {
                fragment.onDestroy();
            }
            try {
                Class.forName("cn.sealh.wapsdk.WapManager");
                WapManager.detach();
            } catch (Throwable ignored) {

            }
        }

        @Override
        public void hideAd() {
            // For a WapView, every child of its parent is removed, then onDestroy runs. A WapView
            // with no parent is left as it is.
            if (wapView != null) {
                try {
                    ViewParent parent = wapView.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                        onDestroy();
                    }
                } catch (Throwable t) {
                    Logger2.warn("-1403", "hideAd error", t);
                }
            } else if (fragment != null) {
                // The fragment is hidden and the transaction committed without running pending
                // transactions. The manager is fetched by reflection if attachContent never stored
                // one, and errors are ignored.
                try {
                    if (wrapper == null) {
                        wrapper = FragmentReflect.getSupportFragmentManager(activity);
                    }
                    Object ft = FragmentReflect.beginTransaction(wrapper);
                    FragmentReflect.hideFragment(ft, fragment);
                    FragmentReflect.commitTransaction(ft);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
