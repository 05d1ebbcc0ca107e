/*
 * Gives reflective access to fragment APIs from either AndroidX or the older support library,
 * whichever is on the classpath, so callers need neither at compile time. A static initializer
 * resolves the FragmentActivity, FragmentManager, FragmentTransaction and Fragment classes once,
 * preferring AndroidX and never mixing classes from the two families. Each helper looks up its
 * method by name on every call and invokes it, passing every exception to the caller. A caller
 * gets the manager, begins a transaction, adds or shows fragments, then commits, in that order.
 * Any class left null makes the helpers that use it throw NullPointerException.
 */
package com.zj.zjsdkplug.internal.activity;

import android.app.Activity;

import com.zj.zjsdkplug.internal.util.Logger2;

import java.lang.reflect.Method;

/**
 * 通过反射操作 Fragment 相关类
 */
public class FragmentReflect {

    /**
     * Null when neither FragmentActivity class is present; ActivityProxy.attachFragment checks
     * this before calling any helper.
     */
    public static Class<?> fragmentActivityClass;

    /**
     * Set in the same try as fragmentTransactionClass, so if only the transaction class is
     * missing, this one is set while that one stays null.
     */
    public static Class<?> fragmentManagerClass;

    public static Class<?> fragmentTransactionClass;

    /**
     * Resolved last and on its own, so a missing Fragment class leaves the manager and transaction
     * classes usable.
     */
    public static Class<?> fragmentClass;

    public static final String LOG_TAG = "";


    static {
        try {
            boolean isAndroidX;
            try {
                // AndroidX is tried first, so an app that ships both libraries uses AndroidX.
                fragmentActivityClass = Class.forName("androidx.fragment.app.FragmentActivity");
                isAndroidX = true;
            } catch (ClassNotFoundException e) {
                try {
                    fragmentActivityClass = Class.forName("android.support.v4.app.FragmentActivity");
                } catch (ClassNotFoundException ignored) {
                    fragmentActivityClass = null;
                }
                isAndroidX = false;
            }

            // The labeled block lets a failed manager or transaction lookup skip the Fragment
            // lookup while fragmentActivityClass stays set.
            lookup:
            if (fragmentActivityClass != null) {
                if (isAndroidX) {
                    try {
                        fragmentManagerClass = Class.forName("androidx.fragment.app.FragmentManager");
                        fragmentTransactionClass = Class.forName("androidx.fragment.app.FragmentTransaction");
                    } catch (Throwable t) {
                        break lookup;
                    }
                } else {
                    try {
                        fragmentManagerClass = Class.forName("android.support.v4.app.FragmentManager");
                        fragmentTransactionClass = Class.forName("android.support.v4.app.FragmentTransaction");
                    } catch (Throwable t) {
                        break lookup;
                    }
                }

                try {
                    fragmentClass = Class.forName(isAndroidX ? "androidx.fragment.app.Fragment" : "android.support.v4.app.Fragment");
                } catch (Throwable ignored) {
                    // 找不到时保持为null
                }
            }

        } catch (Throwable t) {
            // Catching here keeps class initialization from failing, so the class stays usable
            // with whatever fields were resolved.
            Logger2.log(LOG_TAG, "env error", t);
        }
    }

    public static Object getSupportFragmentManager(Activity activity) throws Throwable {
        // The passed Activity must be an instance of fragmentActivityClass, or invoke throws
        // IllegalArgumentException.
        Method methodGetSupportFragmentManager = fragmentActivityClass.getMethod("getSupportFragmentManager");
        return methodGetSupportFragmentManager.invoke(activity);
    }

    public static Object beginTransaction(Object fragmentManager) throws Throwable {
        Method methodBeginTransaction = fragmentManagerClass.getMethod("beginTransaction");
        return methodBeginTransaction.invoke(fragmentManager);
    }

    public static Object findFragmentByTag(Object fragmentManager, String tag) throws Throwable {
        Method methodFindFragmentByTag = fragmentManagerClass.getMethod("findFragmentByTag", String.class);
        return methodFindFragmentByTag.invoke(fragmentManager, tag);
    }

    public static void addFragment(Object transaction, int containerViewId, Object fragment) throws Throwable {
        // The lookup matches the exact signature add(int, Fragment), so fragment must be an
        // instance of fragmentClass; containerViewId names the view that receives the fragment's
        // view.
        Method methodAdd = fragmentTransactionClass.getMethod("add", int.class, fragmentClass);
        methodAdd.invoke(transaction, containerViewId, fragment);
    }

    public static void addFragmentWithTag(Object transaction, int containerViewId, Object fragment, String tag) throws Throwable {
        Method methodAdd = fragmentTransactionClass.getMethod("add", int.class, fragmentClass, String.class);
        methodAdd.invoke(transaction, containerViewId, fragment, tag);
    }

    public static void hideFragment(Object transaction, Object fragment) throws Throwable {
        Method methodHide = fragmentTransactionClass.getMethod("hide", fragmentClass);
        methodHide.invoke(transaction, fragment);
    }

    public static void commitTransaction(Object transaction) throws Throwable {
        // Exceptions thrown inside commit arrive wrapped in InvocationTargetException, as they do
        // for every helper here.
        Method methodCommit = fragmentTransactionClass.getMethod("commit");
        methodCommit.invoke(transaction);
    }

    public static void replaceFragment(Object transaction, int containerViewId, Object fragment, String tag) throws Throwable {
        Method methodReplace = fragmentTransactionClass.getMethod("replace", int.class, fragmentClass, String.class);
        methodReplace.invoke(transaction, containerViewId, fragment, tag);
    }

    public static void removeFragment(Object transaction, Object fragment) throws Throwable {
        Method methodRemove = fragmentTransactionClass.getMethod("remove", fragmentClass);
        methodRemove.invoke(transaction, fragment);
    }

    public static void executePendingTransactions(Object fragmentManager) throws Throwable {
        Method methodExecutePendingTransactions = fragmentManagerClass.getMethod("executePendingTransactions");
        methodExecutePendingTransactions.invoke(fragmentManager);
    }

    public static void showFragment(Object transaction, Object fragment) throws Throwable {
        Method methodShow = fragmentTransactionClass.getMethod("show", fragmentClass);
        methodShow.invoke(transaction, fragment);
    }

    public static Activity getActivity(Object fragment) throws Throwable {
        Method methodGetActivity = fragmentClass.getMethod("getActivity");
        // A detached fragment's null result passes the cast; only a non-Activity result would
        // throw ClassCastException.
        return (Activity) methodGetActivity.invoke(fragment);
    }
}
