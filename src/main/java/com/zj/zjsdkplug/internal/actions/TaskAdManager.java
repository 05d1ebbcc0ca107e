/*
 * Manages task ads for the page in two ways. loadTaskAd opens them in a separate TaskAdActivity,
 * while openTask embeds their fragments in a FrameLayout placed in the page. Both ways share
 * static state (the TaskAd, the container, the current fragment and its tab type), so only one
 * task ad is live at a time. Fragment changes go through FragmentReflect transactions and need a
 * support FragmentActivity. Container visibility changes are posted to the container, and events
 * reach the page on channel 12 for the activity path and channel 13 for the embedded path.
 */
package com.zj.zjsdkplug.internal.actions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjTaskAdListener;
import com.zj.zjsdkplug.internal.ad3.TaskAd;
import com.zj.zjsdkplug.internal.activity.ActivityLauncher;
import com.zj.zjsdkplug.internal.activity.FragmentReflect;
import com.zj.zjsdkplug.internal.bridge.ActionParams;
import com.zj.zjsdkplug.internal.bridge.JsBridge;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.Arrays;
import java.util.List;

public class TaskAdManager {
    /**
     * The allowed type values. Each is also used as a fragment tag, so the fragment for a tab can
     * be found again by its type.
     */
    private static final List<String> VALID_TYPES = Arrays.asList("cpa", "cpl", "history");
    @SuppressLint("StaticFieldLeak")
    private static FrameLayout fragmentContainer;
    /**
     * Shared by both paths; null means the next request has to create and load a new ad.
     */
    private static TaskAd taskAd;
    /**
     * Fragment currently shown or hidden in the container; hide and remove act on this object.
     */
    private static Object fragment;
    /**
     * Type of the last chosen fragment; openTask compares it with the requested type to decide
     * between show and replace.
     */
    private static String currentType;


    public static FrameLayout getFragmentContainer() {
        return fragmentContainer;
    }

    public static FrameLayout setFragmentContainer(FrameLayout fragmentContainer) {
        return TaskAdManager.fragmentContainer = fragmentContainer;
    }

    public static TaskAd getTaskAd() {
        return taskAd;
    }

    public static TaskAd setTaskAd(TaskAd taskAd) {
        return TaskAdManager.taskAd = taskAd;
    }

    public static Object getFragment() {
        return fragment;
    }

    public static Object setFragment(Object fragment) {
        return TaskAdManager.fragment = fragment;
    }


    /**
     * 显示fragment
     */
    private static int showFragment(final JsBridge bridge, final boolean add) {
        // The visibility change and event 2 on channel 13 are posted. The transaction adds the
        // current fragment, tagged with currentType, only when add is true, then shows it. Any
        // exception, a null container included, returns 10.
        try {
            final FrameLayout container = fragmentContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    bridge.dispatchEvent(13, JsBridge.buildEvent(2));
                }
            });
            Object transaction = FragmentReflect.beginTransaction(FragmentReflect.getSupportFragmentManager(bridge.activity));
            if (add) {
                FragmentReflect.addFragmentWithTag(transaction, fragmentContainer.getId(), fragment, currentType);
            }
            FragmentReflect.showFragment(transaction, fragment);
            FragmentReflect.commitTransaction(transaction);
        } catch (Throwable t) {
            Logger2.error("ZJJsBridge", t);
            return 10;
        }
        return 0;
    }

    /**
     * 重新显示fragment
     */
    private static int reshowFragment(final JsBridge bridge, final boolean add) {
        // Like showFragment, but it finishes with a replace on the container id using the current
        // fragment and its tag, rather than a plain show.
        try {
            final FrameLayout container = fragmentContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.VISIBLE);
                    bridge.dispatchEvent(13, JsBridge.buildEvent(2));
                }
            });
            Object transaction = FragmentReflect.beginTransaction(FragmentReflect.getSupportFragmentManager(bridge.activity));
            if (add) {
                FragmentReflect.addFragmentWithTag(transaction, fragmentContainer.getId(), fragment, currentType);
            }
            FragmentReflect.replaceFragment(transaction, fragmentContainer.getId(), fragment, currentType);
            FragmentReflect.commitTransaction(transaction);
        } catch (Throwable t) {
            Logger2.error("ZJJsBridge", t);
            return 10;
        }
        return 0;
    }


    private static void removeFragment(Activity activity) {
        // Failures are only logged; openTask's remove clears its fields whether or not this
        // succeeds.
        try {
            Object transaction = FragmentReflect.beginTransaction(FragmentReflect.getSupportFragmentManager(activity));
            FragmentReflect.removeFragment(transaction, fragment);
            FragmentReflect.commitTransaction(transaction);
        } catch (Throwable t) {
            Logger2.error("ZJJsBridge", t);
        }
    }

    /**
     * 隐藏fragment
     */
    private static int hideTaskFragment(Activity activity) {
        // Returns 7 when the container is null or a transaction step throws. The fragment stays
        // added and is only hidden, so a show with add false brings it back.
        try {
            final FrameLayout container = fragmentContainer;
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.GONE);
                }
            });
            Object transaction = FragmentReflect.beginTransaction(FragmentReflect.getSupportFragmentManager(activity));
            FragmentReflect.hideFragment(transaction, fragment);
            FragmentReflect.commitTransaction(transaction);
        } catch (Throwable t) {
            Logger2.error("ZJJsBridge", t);
            return 7;
        }
        return 0;
    }

    private static boolean selectTab(Activity activity, String type) {
        // Sets currentType and picks the fragment for the type; a type outside the three leaves
        // fragment unchanged. Returns true when no fragment with that tag exists yet, meaning the
        // caller must add it. A failed lookup also returns true.
        currentType = type;
        switch (type) {
            case "cpa":
                fragment = taskAd.getCPAFragment();
                break;
            case "cpl":
                fragment = taskAd.getCPLFragment();
                break;
            case "history":
                fragment = taskAd.getHistoryFragment();
        }
        try {
            // 直接查找
            return FragmentReflect.findFragmentByTag(FragmentReflect.getSupportFragmentManager(activity), type) == null;
        } catch (Throwable t) {
            return true;
        }
    }


    private static void startTaskAd(final JsBridge bridge, String id, String adId, final String type) {
        createTaskAd(bridge, id, adId, type);
    }

    private static void openTaskActivity(final JsBridge bridge, final String type) {
        // Replaces any earlier callback before launching. The activity reads the ad through
        // getTaskAd, its results go to channel 12, and its finish clears the stored TaskAd so the
        // next load creates a new one.
        TaskAdActivity.callback = new TaskAdActivity.TaskAdCallback() {
            @Override
            public TaskAd getTaskAd() {
                return TaskAdManager.getTaskAd();
            }

            @Override
            public void onTaskResult(int type, int code, String message) {
                bridge.dispatchEvent(12, JsBridge.buildResult(type, code, message));
            }

            @Override
            public void onDestroy() {
                TaskAdManager.setTaskAd(null);
            }
        };
        ActivityLauncher.launchPlainStyle(bridge.activity, type);
    }


    private static boolean isInvalidType(String type) {
        // A null type counts as invalid, because the list holds no null.
        return VALID_TYPES.contains(type) == false;
    }

    public static int loadTaskAd(final JsBridge bridge, final ActionParams params) {
        // Activity path: returns 5 for an empty adId, 3 for a bad type, and 0 otherwise. With no
        // stored ad it creates one and opens the activity once it loads; with a stored ad it opens
        // the activity at once. Both cases send event 2 on channel 12 first.
        if (TextUtils.isEmpty(params.adId)) return 5;
        final String type = params.type;
        if (isInvalidType(type)) return 3;
        if (taskAd == null) {
            taskAd = new TaskAd(bridge.activity, params.id, params.adId, new ZjTaskAdListener() {
                @Override
                public void onZjAdLoaded() {
                    bridge.dispatchEvent(12, JsBridge.buildEvent(2));
                    startTask(bridge, type);
                }

                @Override
                public void onZjAdError(ZjAdError zjAdError) {
                    // Dropping the failed ad lets the next call create a new one.
                    taskAd = null;
                    bridge.dispatchEvent(12, JsBridge.buildErrorResult(1, zjAdError));
                }
            });
        } else {
            // 广告已经存在，直接显示
            bridge.dispatchEvent(12, JsBridge.buildEvent(2));
            openTaskActivity(bridge, type);
        }
        return 0;
    }

    private static void startTask(JsBridge bridge, final String type) {
        openTaskActivity(bridge, type);
    }


    private static void createTaskAd(final JsBridge bridge, String id, String adId, final String type) {
        // Embedded path loader. On load it picks the fragment for the type, adds and shows it, and
        // sends event 2 on channel 13. On error it clears the ad and sends an error result on the
        // same channel.
        taskAd = new TaskAd(bridge.activity, id, adId, new ZjTaskAdListener() {
            @Override
            public void onZjAdLoaded() {
                // The tag lookup result is ignored here, since showFragment is told to add in
                // every case.
                trySelectTab(null, type);
                showFragment(bridge, true);
                bridge.dispatchEvent(13, JsBridge.buildEvent(2));
            }

            @Override
            public void onZjAdError(ZjAdError zjAdError) {
                taskAd = null;
                bridge.dispatchEvent(13, JsBridge.buildErrorResult(1, zjAdError));
            }
        });
    }

    private static boolean trySelectTab(Activity activity, String type) {
        return selectTab(activity, type);
    }

    public static int showTaskFragment(final JsBridge bridge, boolean add) {
        return showFragment(bridge, add);
    }

    public static int openTask(final JsBridge bridge, final ActionParams params) {
        // Embedded path; returns 6 unless the bridge activity is a FragmentActivity. Remove
        // returns 7 when no container is attached, hide returns 7 when there is no fragment, and
        // show returns 3 for a bad type. Other cases return 0, or 10 from the transaction helpers.
        if (FragmentReflect.fragmentActivityClass.isInstance(bridge.activity) == false)
            return 6;
        View target;
        Runnable command;
        if (params.remove) {
            if (fragmentContainer == null || fragmentContainer.getParent() == null)
                return 7;
            final FrameLayout container = fragmentContainer;
            target = container;
            command = new Runnable() {
                @Override
                public void run() {
                    // Skips the work if a newer container replaced this one before the task ran.
                    // Otherwise it removes the fragment, detaches the container and clears all
                    // state, including the ad, so the next show loads again.
                    if (fragmentContainer != container) return;
                    if (fragment != null) removeFragment(bridge.activity);
                    ((ViewGroup) fragmentContainer.getParent()).removeView(fragmentContainer);
                    fragmentContainer = null;
                    fragment = null;
                    taskAd = null;
                }
            };
            target.post(command);
        } else if (params.hide) {
            if (fragment == null) return 7;
            return hideTaskFragment(bridge.activity);
        } else {
            final String type = params.type;
            if (isInvalidType(type)) return 3;
            // If any piece is missing, show starts over: a new container sized and placed from the
            // action, attached with reattachView and given a fresh id for transactions, plus a
            // posted ad request.
            if (fragmentContainer == null || taskAd == null || fragment == null) {
                fragmentContainer = new FrameLayout(bridge.activity);
                ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(params.width, params.height);
                params1.setMargins(params.leftMargin, params.topMargin, 0, 0);
                fragmentContainer.setLayoutParams(params1);
                int id2 = View.generateViewId();
                fragmentContainer.setId(id2);
                bridge.reattachView(fragmentContainer);
                fragmentContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        startTaskAd(bridge, params.id, params.adId, type);
                    }
                });
                return 0;
            } else {
                // Example: showing "cpa" again after a hide only re-shows it. Switching from "cpa"
                // to "history" picks the history fragment, adds it only if no fragment tagged
                // "history" exists, then replaces.
                if (type.equals(currentType)) {
                    return showFragment(bridge, false);
                }
                return reshowFragment(bridge, selectTab(bridge.activity, type));
            }
        }
        return 0;
    }

}
