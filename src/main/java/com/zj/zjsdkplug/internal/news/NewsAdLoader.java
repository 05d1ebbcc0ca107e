/*
 * Builds a news-content ad view and reports it through the bid listener, choosing between two ways
 * of showing the content according to which SDK classes can be loaded. requestData2 probes the
 * classpath and creates a FragmentNewsAd, which goes through the NewsManager singleton, or an
 * ActivityNewsAd, which starts ZjNewsFragmentActivity or builds ZjNewsFragment by reflection. Both
 * embed their fragment through FragmentReflect in the same order: get a fragment manager, begin a
 * transaction, add the fragment on the first load only, hide and show it, commit, then execute
 * pending transactions. The user id is kept in the static giftView, shared by every instance.
 * getNews returns null until requestData2 has succeeded.
 */
package com.zj.zjsdkplug.internal.news;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
import com.zj.zjsdk.api.i.INews;
import com.zj.zjsdk.widget.ZjFragment;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.news.request.AdRequestHolder;
import com.zj.zjsdkplug.internal.news3.NewsManager;
import com.zj.zjsdkplug.internal.bid.AbstractBidListener;
import com.zj.zjsdkplug.internal.bid.AdListProvider;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Serves as the bid result itself: onBidResult is passed this loader, and callers reach the
 * created view through getNews.
 */
public class NewsAdLoader extends NewsLoaderBase implements AdListProvider<INews> {

    /** holds the user id handed to the news pages */
    static final NewsSettings giftView = new NewsSettings();

    public INews news;
    /**
     * Used as the log tag and as the prefix of error messages, so a construction failure reads
     * like "-1404_NullPointerException".
     */
    public static final String errorCode = "-1404";

    /**
     * Deferred work that FragmentNewsAd.prepareAndRun runs once the news data is ready.
     */
    public interface ActivityTask {
        void execute();
    }

    public NewsAdLoader(Activity activity, AbstractBidListener params, String posId, AdSlot2 adInfo, ZjNewsListener listener) {
        super(activity, params, posId, adInfo, listener);
    }

    @Override
    public void requestData2() {

        // Traced: ZjExtActivity loads, so type stays 1 and FragmentNewsAd is built; it fails but
        // ZjNewsFragmentActivity loads, so type 0 builds ActivityNewsAd; neither loads, so the bid
        // fails with 992013 and the flag false, before the activity is even checked.
        int type = 1;//0==ActivityNewsAd 1==FragmentNewsAd
        try {
            Class.forName("com.zj.zjsdk.activity.ZjExtActivity");
        } catch (Throwable throwable1) {
            type = 0;
            try {
                Class.forName("com.zj.news.ZjNewsFragmentActivity");
            } catch (Throwable throwable3) {
                params.onBidFailed(adInfo, 992013, "SDK版本过低，不支持当前样式", false);
                return;
            }
        }

        // The activity is checked only after the class probe, so a missing SDK class is reported
        // ahead of a finished activity.
        if (activityRef.get() == null || activityRef.get().isFinishing()) {
            params.onBidFailed(adInfo, 992012, "Activity为空或Finished", false);
            return;
        }

        // Any throwable from the constructors, such as a null jsonExtra in the slot, is logged and
        // reported as 992002 with the flag true and the exception's simple class name in the
        // message.
        try {
            news = type != 0 ? new FragmentNewsAd(activityRef.get(), listener, posId, adInfo) : new ActivityNewsAd(activityRef.get(), listener, posId, adInfo);
            params.onBidResult(adInfo, this);
        } catch (Throwable e) {
            Logger2.error(errorCode, "loadNews error", e);
            params.onBidFailed(adInfo, 992002, errorCode + "_" + e.getClass().getSimpleName(), true);
        }
    }

    @Override
    public INews getNews() {
        return news;
    }


    /**
     * Must have the NewsManager singleton initialised with an ad request before it can open the
     * page or create the fragment; prepareAndRun handles that before each action.
     */
    public static class FragmentNewsAd extends BaseAdView implements INews {

        public final Activity activity;
        public final ZjNewsListener listener;
        public ZjFragment fragment;
        public Object newsView;
        public boolean initialized;

        public final String interstitialId;
        public final String nativeExpressId;
        public final String bannerId;
        public final int adStyle;

        /**
         * Reads its ids from the slot's jsonExtra. optString yields an empty string for a missing
         * key, and adStyle is 2 when "i_i" is absent. interstitialId falls back to "intertital_id"
         * only when "interstitial_id" is missing or empty.
         */
        public FragmentNewsAd(Activity activity, ZjNewsListener listener, String posId, AdSlot2 slot2) {
            super(posId, 10);
            this.activity = activity;
            this.listener = listener;

            adStyle = slot2.jsonExtra.optInt("i_i", 2);
            String id = slot2.jsonExtra.optString("interstitial_id");
            interstitialId = TextUtils.isEmpty(id) ? slot2.jsonExtra.optString("intertital_id") : id;
            nativeExpressId = slot2.jsonExtra.optString("native_express_id");
            bannerId = slot2.jsonExtra.optString("banner_id");

        }


        /**
         * If the manager already has news, the task runs at once. Otherwise a request carrying the
         * app key, style and ids is built, and the task runs only from onSuccess. On failure the
         * task never runs and the listener gets the error code with msg appended.
         */
        public final void prepareAndRun(ActivityTask task) {
            if (NewsManager.InstanceHolder.getInstance().hasNews()) {
                task.execute();
                return;
            }

            Activity activity = this.activity;
            AdRequestHolder.AdRequest2 request2 = new AdRequestHolder.AdRequest2(SdkCore.InstanceHolder.getInstance().getAppKey());
            request2.adStyle = adStyle;
            request2.interstitialId = interstitialId;
            request2.nativeExpressId = nativeExpressId;
            request2.bannerId = bannerId;
            // The listener is read when the callback fires; if it is null, a failure is dropped
            // silently.
            request2.requestListener = new AdRequestHolder.AdRequestListener() {

                @Override
                public void onFailed(int errorCode, String msg) {
                    ZjNewsListener listener = FragmentNewsAd.this.listener;
                    if (null != listener) {
                        listener.onZjAdError(new ZjAdError(errorCode, "拉起失败-" + msg));
                    }
                }

                @Override
                public void onSuccess() {
                    task.execute();
                }
            };
            // Of the action events, only the click reaches the listener, with an empty string;
            // close, complete, show and timer events are ignored.
            request2.actionListener = new AdRequestHolder.AdActionListener() {
                @Override
                public void onAdClicked() {
                    ZjNewsListener listener = FragmentNewsAd.this.listener;
                    if (null != listener) {
                        listener.onZjAdClicked("");
                    }
                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onAdCompleted() {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onTimerStart(long dur) {

                }

                @Override
                public void onTimerEnd(long dur) {

                }
            };
            AdRequestHolder gm = new AdRequestHolder(request2);

            // Each call made while hasNews is false starts a fresh init with a new request holder.
            NewsManager.InstanceHolder.getInstance().init(activity, gm);
        }

        /**
         * Opens the full news page through the manager once data is ready, with no fragment
         * involved.
         */
        @Override
        public void loadAd() {
            prepareAndRun(new ActivityTask() {
                @Override
                public void execute() {
                    Activity activity = FragmentNewsAd.this.activity;
                    NewsManager.InstanceHolder.getInstance().openPage(activity);
                }
            });
        }

        /**
         * The fragment is created once and reused on later calls. Any throwable from creating it
         * or from loadInto becomes a 992002 error with the exception's simple class name.
         */
        @Override
        public void loadAd(final int viewId, final Object extra) {
            prepareAndRun(new ActivityTask() {
                @Override
                public void execute() {
                    try {
                        if (null == fragment) {
                            fragment = NewsManager.InstanceHolder.getInstance().createFragment();
                        }
                        loadInto(viewId, extra);
                    } catch (Throwable throwable) {
                        ZjNewsListener listener = FragmentNewsAd.this.listener;
                        if (null != listener) {
                            listener.onZjAdError(new ZjAdError(992002, errorCode + "_" + throwable.getClass().getSimpleName()));
                        }
                    }
                }
            });
        }

        /**
         * A non-null extra is used directly as the fragment manager. With a null extra, the
         * activity must be an instance of fragmentActivityClass when that class is known;
         * otherwise a 993007 error is sent and nothing is shown. When the class is null the check
         * is skipped.
         */
        public final void loadInto(int viewId, Object extra) throws Throwable {
            Object ctx = extra;
            if (extra == null) {
                if (FragmentReflect.fragmentActivityClass != null && !FragmentReflect.fragmentActivityClass.isInstance(activity)) {
                    ZjNewsListener listener = this.listener;
                    if (null != listener) {
                        listener.onZjAdError(new ZjAdError(993007, activity.getClass().getName() + " not instance of " + FragmentReflect.fragmentActivityClass));
                    }
                    return;
                }
                ctx = FragmentReflect.getSupportFragmentManager(activity);
            }

            // Kept so that hideAd reuses the same fragment manager.
            newsView = ctx;
            Object ft = FragmentReflect.beginTransaction(ctx);
            // Only the first load adds the fragment to viewId; later loads just toggle its
            // visibility within the same container.
            if (!initialized) {
                FragmentReflect.addFragment(ft, viewId, fragment);
                initialized = true;
            }

            if (null != fragment) FragmentReflect.hideFragment(ft, fragment);
            FragmentReflect.showFragment(ft, fragment);

            FragmentReflect.commitTransaction(ft);
            // Applies the committed transaction synchronously, so the fragment is attached before
            // this method returns.
            FragmentReflect.executePendingTransactions(ctx);
        }

        /**
         * Does nothing until a fragment exists. It falls back to the activity's support fragment
         * manager if loadInto never stored one, swallows every error, and commits without
         * executing pending transactions, so the hide is applied later.
         */
        @Override
        public void hideAd() {
            if (null != fragment) {
                try {
                    if (newsView == null) {
                        newsView = FragmentReflect.getSupportFragmentManager(activity);
                    }
                    Object ft = FragmentReflect.beginTransaction(newsView);
                    FragmentReflect.hideFragment(ft, fragment);
                    FragmentReflect.commitTransaction(ft);
                } catch (Throwable ignore) {
                }
            }
        }

        @Override
        public void setUserId(String userId) {
            // Writes the static giftView, so the id applies across all instances; ids that
            // StringUtils2.isValid rejects leave the previous value in place.
            if (StringUtils2.isValid(userId)) {
                giftView.pendingUserId = userId;
            }
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }


    /**
     * Works without NewsManager, driving the ZjNewsFragmentActivity and ZjNewsFragment classes
     * directly through reflection.
     */
    public static class ActivityNewsAd extends BaseAdView implements INews {

        public final Activity activity;
        public final ZjNewsListener listener;
        public Object adObject;

        public final String interstitialId;
        public final String nativeExpressId;
        public final String bannerId;
        public boolean initialized;

        /**
         * Reads the same ids as FragmentNewsAd, with the same "intertital_id" fallback, but takes
         * no ad style.
         */
        public ActivityNewsAd(Activity activity, ZjNewsListener listener, String posId, AdSlot2 slot2) {
            super(posId, 10);
            this.activity = activity;
            this.listener = listener;

            String id = slot2.jsonExtra.optString("interstitial_id");
            interstitialId = TextUtils.isEmpty(id) ? slot2.jsonExtra.optString("intertital_id") : id;
            nativeExpressId = slot2.jsonExtra.optString("native_express_id");
            bannerId = slot2.jsonExtra.optString("banner_id");
        }

        /**
         * The listener cannot travel in the Intent, so it is placed in the activity class's static
         * adListener field before the start. Failures are only logged; the listener hears nothing.
         */
        @Override
        public void loadAd() {
            try {
                Class<?> cls = Class.forName("com.zj.news.ZjNewsFragmentActivity");
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, cls));
                intent.putExtra("app_id", SdkCore.InstanceHolder.getInstance().getAppKey());
                intent.putExtra("interstitialId", interstitialId);
                intent.putExtra("nativeExpressId", nativeExpressId);
                intent.putExtra("bannerId", bannerId);

                Field field = cls.getDeclaredField("adListener");
                field.set(null, listener);


                activity.startActivity(intent);
            } catch (Throwable throwable) {
                Logger2.warn(errorCode, "startActivity error", throwable);
            }
        }

        /**
         * Holds the reflectively created fragment instance, not a fragment manager; adObject holds
         * the manager.
         */
        public Object newsView;

        /**
         * Creates the fragment through its no-argument constructor, then calls setId with the app
         * key and the three ids, then init with the listener.
         */
        public final Object createNewsFragment() throws Throwable {
            Class<?> cls = Class.forName("com.zj.news.ZjNewsFragment");
            Object fragment = cls.newInstance();

            Method methodSetId = cls.getDeclaredMethod("setId", String.class, String.class, String.class, String.class);
            methodSetId.invoke(fragment, SdkCore.InstanceHolder.getInstance().getAppKey(), interstitialId, nativeExpressId, bannerId);

            Method methodInit = cls.getDeclaredMethod("init", ZjNewsListener.class);
            methodInit.invoke(fragment, listener);
            return fragment;
        }

        /**
         * Creates the fragment on the first call only. Errors are reported as 992002, as in
         * FragmentNewsAd.
         */
        @Override
        public void loadAd(int viewId, Object extra) {

            try {
                if (null == newsView) {
                    newsView = createNewsFragment();
                }

                loadInto(viewId, extra);

            } catch (Throwable throwable) {
                ZjNewsListener listener = ActivityNewsAd.this.listener;
                if (null != listener) {
                    listener.onZjAdError(new ZjAdError(992002, errorCode + "_" + throwable.getClass().getSimpleName()));
                }
            }
        }

        /**
         * Follows FragmentNewsAd.loadInto step for step, with adObject as the stored manager and
         * newsView as the fragment.
         */
        public final void loadInto(int viewId, Object extra) throws Throwable {
            Object ctx = extra;
            if (extra == null) {
                if (FragmentReflect.fragmentActivityClass != null && !FragmentReflect.fragmentActivityClass.isInstance(activity)) {
                    ZjNewsListener listener = this.listener;
                    if (null != listener) {
                        listener.onZjAdError(new ZjAdError(993007, activity.getClass().getName() + " not instance of " + FragmentReflect.fragmentActivityClass));
                    }
                    return;
                }
                ctx = FragmentReflect.getSupportFragmentManager(activity);
            }

            adObject = ctx;
            Object ft = FragmentReflect.beginTransaction(ctx);
            if (!initialized) {
                FragmentReflect.addFragment(ft, viewId, newsView);
                initialized = true;
            }

            if (null != newsView) FragmentReflect.hideFragment(ft, newsView);
            FragmentReflect.showFragment(ft, newsView);

            FragmentReflect.commitTransaction(ft);
            FragmentReflect.executePendingTransactions(ctx);
        }

        /**
         * Mirrors FragmentNewsAd.hideAd: it needs a created fragment, falls back to the activity's
         * manager, and ignores errors.
         */
        @Override
        public void hideAd() {
            if (null != newsView) {
                try {
                    if (adObject == null) adObject = FragmentReflect.getSupportFragmentManager(activity);
                    Object ft = FragmentReflect.beginTransaction(adObject);
                    FragmentReflect.hideFragment(ft, newsView);
                    FragmentReflect.commitTransaction(ft);
                } catch (Throwable ignore) {
                }
            }

        }

        /**
         * Shares the static giftView with FragmentNewsAd, so the last valid id set through either
         * class wins.
         */
        @Override
        public void setUserId(String userId) {
            if (StringUtils2.isValid(userId)) {
                giftView.pendingUserId = userId;
            }
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public boolean onBackPressed() {
            return false;
        }
    }

}
