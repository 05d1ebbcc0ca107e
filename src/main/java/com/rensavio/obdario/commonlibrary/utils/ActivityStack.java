/*
 * Singleton stack of weak activity references. It lets callers find the most recently pushed live
 * activity and finish one activity, every activity of a class, or all of them. Entries are added
 * only by push. Dead references are pruned lazily, by getTopActivity and by the finish methods as
 * they iterate. The stack is created on the first push, so every method treats a null stack as
 * empty.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * Activity 堆栈管理工具类
 */
public class ActivityStack {
    private static ActivityStack instance;
    private Stack<WeakReference<Activity>> activityStack;

    private ActivityStack() {}

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void push(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Duplicates are not checked; pushing the same activity twice leaves two entries.
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * 获取当前栈顶Activity
     */
    public Activity getTopActivity() {
        // Pruning first keeps a collected entry at the top from hiding a live activity beneath it.
        clearDeadReferences(); // 清理无效引用
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement().get();
    }

    /**
     * 结束所有Activity并退出应用
     */
    public void exitApp() {
        try {
            finishAllActivities();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束当前Activity
     */
    public void finishTopActivity() {
        Activity topActivity = getTopActivity();
        if (topActivity != null) {
            finishActivity(topActivity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack != null) {
            // Live activities are finished in push order, oldest first. The whole stack is then
            // cleared, including entries whose activity was already collected.
            for (WeakReference<Activity> ref : activityStack) {
                Activity activity = ref.get();
                if (activity != null) {
                    activity.finish();
                }
            }
            activityStack.clear();
        }
    }

    /**
     * 清理无效的引用
     */
    public void clearDeadReferences() {
        if (activityStack != null) {
            Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity ref = iterator.next().get();
                if (ref == null) {
                    iterator.remove();
                } else if (ref == activity) {
                    iterator.remove();
                }
            }
            activity.finish();
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivitiesOfClass(Class<?> cls) {
        if (activityStack != null) {
            Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
            while (iterator.hasNext()) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity.getClass().equals(cls)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }
}

/**
 * 使用示例：
 *
 * 1. 退出应用：
 * ActivityStack.getInstance().exitApp();
 *
 * 2. 关闭特定类型的Activity：
 * ActivityStack.getInstance().finishActivitiesOfClass(LoginActivity.class);
 *
 * 3. 关闭指定Activity：
 * ActivityStack.getInstance().finishActivity(activity);
 *
 * 4. 获取当前Activity：
 * Activity topActivity = ActivityStack.getInstance().getTopActivity();
 *
 * 5. 只关闭当前Activity：
 * ActivityStack.getInstance().finishTopActivity();
 */
