/*
 * Application-wide lifecycle callback that tracks every created activity, keeping strong
 * references and simple class names in creation order. It also holds the last resumed activity
 * through a weak reference and counts started activities to decide whether the app is in the
 * foreground. As each activity is created it applies or restores ScreenAdapter density scaling.
 * Resume, pause and foreground transitions go to one optional listener. It must be registered with
 * the Application, after which the platform drives the callbacks on the main thread.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Application 生命周期管理，获取当前最顶层的 Activity
 *
 * <pre class="prettyprint">
 * public class MyApplication extends BaseApplication {
 *     public void onCreate() {
 *         super.onCreate();
 *
 *         // 要在 super.onCreate() 之后；注意，当有多个 Application 时是否应注册 ActivityLifecycleCallbacks
 *         // 根据各多个 Application 而定
 *         registerActivityLifecycleCallbacks(ActivityLifecycleManager.getInstance());
 *     }
 * }
 * </pre>
 */
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "ActivityLifecycleManager";

    /**
     * 实例
     */
    private static ActivityLifecycleManager instance;
    /**
     * Kept parallel to activities, but entries are removed by the last matching name, so two open
     * instances of one class leave two equal entries until both are destroyed.
     */
    private ArrayList<String> activityNames = new ArrayList();
    /**
     * Holds strong references until onActivityDestroyed removes each activity; getActivities hands
     * out this same list, not a copy.
     */
    private ArrayList<Activity> activities = new ArrayList();

    /**
     * 当前顶部方向的 Activity
     */
    private WeakReference<Activity> currentActivityRef;
    /**
     * 已经启动的 Activity 数量，用来判断是否在后台
     */
    private int startedCount = 0;

    /**
     * Only one listener is kept: setListener replaces any earlier one, and null turns all
     * callbacks off.
     */
    private LifecycleListener listener;

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static ActivityLifecycleManager getInstance() {
        if (instance == null) {
            synchronized (ActivityLifecycleManager.class) {
                if (instance == null) {
                    instance = new ActivityLifecycleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private ActivityLifecycleManager() {

    }

    public ArrayList<Activity> getActivities() {
        return activities;
    }

    public ArrayList<String> getActivityNames() {
        return activityNames;
    }

    /**
     * 获取当前最顶层的 Activity
     *
     * @return 当前最顶层的 Activity
     */
    public WeakReference<Activity> getCurrentActivityRef() {
        return currentActivityRef;
    }

    public boolean isAppInBackground() {
        // Example: A starts (count 1), B starts (2), A stops (1), B stops (0); the app counts as
        // background only after that last stop.
        return startedCount == 0;
    }

    public boolean isForeground() {
        return !isAppInBackground();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger2.log(1, TAG, "ActivityLifecycleManager", "onActivityCreated : " + activity);
        activityNames.add(activity.getClass().getSimpleName());
        activities.add(activity);
        // The two excluded screens are matched by simple class name, so a class with one of these
        // names in any package is excluded as well.
        if (activity.getClass().getSimpleName().equals("AppStartPager")
                || activity.getClass().getSimpleName().equals("LoginQuickActivity")) {
            //这两个页面不做屏幕适配
            ScreenAdapter.restore(activity);
        } else {
            ScreenAdapter.adapt(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedCount--;
        // False fires only when a stop brings the count to zero or below; in the sequence above it
        // fires once, at B's stop.
        if (startedCount <= 0 && listener != null) {
            listener.onForegroundChanged(false);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // True fires only when a start finds the count at zero before incrementing; in the
        // sequence above it fires once, at A's start.
        if (startedCount <= 0 && listener != null) {
            listener.onForegroundChanged(true);
        }
        startedCount ++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger2.log(1, TAG, "ActivityLifecycleManager", "onActivityResumed : " + activity);
        // A new weak reference replaces the old one each time, so the current activity is
        // whichever resumed last, even if it has paused since.
        currentActivityRef = new WeakReference<>(activity);
        resumeFlag = false;
        if (listener != null) {
            listener.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger2.log(1, TAG, "ActivityLifecycleManager", "onActivityPaused : " + activity);
        if (listener != null) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger2.log(1, TAG, "ActivityLifecycleManager", "onActivityDestroyed : " + activity);
        // Matching by simple class name removes the last entry with that name, which may belong to
        // another instance of the same class.
        int index = activityNames.lastIndexOf(activity.getClass().getSimpleName());
        if (index >= 0) {
            activityNames.remove(index);
        }
        activities.remove(activity);
    }

    /**
     * Cleared on every resume in onActivityResumed; nothing else in this class sets it.
     */
    public static boolean resumeFlag = false;

    public interface LifecycleListener {
        void onResumed(Activity activity);

        void onPaused(Activity activity);

        void onForegroundChanged(boolean isForeground);
    }
}
