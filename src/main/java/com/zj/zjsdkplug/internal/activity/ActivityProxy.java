/*
 * Adapts a host object to the IActivityLifeCycle callbacks, so a subclass can drive a real
 * Activity without extending it. The host arrives through attachHost. Its Activity is fetched
 * lazily by calling a getActivity method on the host by reflection, then cached in hostActivity;
 * showActionBar and showCloseBtn reach the host the same way. Each dispatch method forwards to a
 * matching on-method, and those default to doing nothing or returning false, so subclasses
 * override only what they need and must implement onCreate. attachFragment depends on
 * FragmentReflect having found a FragmentActivity class when it loaded.
 */
package com.zj.zjsdkplug.internal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.zj.zjsdk.api.IActivityLifeCycle;
import com.zj.zjsdk.widget.ZjFragment;

import java.lang.reflect.Method;

/**
 * 用于代理
 */
public abstract class ActivityProxy implements IActivityLifeCycle {

    /**
     * Object whose own declared getActivity, showActionBar and showCloseBtn methods are looked up
     * by name; attachHost must set it before any of those calls.
     */
    public Object host;
    /**
     * Filled by the first successful getActivity call; while the reflective lookup fails it stays
     * null and each later call tries again.
     */
    public Activity hostActivity;



    /**
     * Adds and shows the fragment in the container view whose id is index, commits, then runs
     * pending transactions so the fragment is attached before this returns. Throws
     * ClassCastException when no FragmentActivity class was found or the host Activity is not one;
     * reflective failures from FragmentReflect propagate to the caller.
     */
    public void attachFragment(ZjFragment fragment, int index) throws Throwable {
        Class clz = FragmentReflect.fragmentActivityClass;
        if (clz != null && clz.isInstance(this.getActivity())) {
            Object fragmentManager = FragmentReflect.getSupportFragmentManager(this.getActivity());
            Object transaction = FragmentReflect.beginTransaction(fragmentManager);
            FragmentReflect.addFragment(transaction, index, fragment);
            FragmentReflect.showFragment(transaction, fragment);
            FragmentReflect.commitTransaction(transaction);
            // Runs the committed transaction now; without this, commit would only queue the add on
            // the main thread.
            FragmentReflect.executePendingTransactions(fragmentManager);
        } else {
            throw new ClassCastException(this.getActivity().getClass().getName() + "can not be cast to " + FragmentReflect.fragmentActivityClass);
        }
    }


    public Activity getActivity() {
        if (this.hostActivity == null) {
            try {
                // getDeclaredMethod sees only methods declared on the host's own class, not
                // inherited ones; setAccessible lets a private method be invoked.
                Method method = this.host.getClass().getDeclaredMethod("getActivity");
                method.setAccessible(true);
                this.hostActivity = (Activity)method.invoke(this.host);
            } catch (Throwable e) {
                // 捕获可能存在的异常，避免影响宿主运行
            }
        }
        return this.hostActivity;
    }

    /**
     * 显示标题栏
     */
    public void showActionBar(){
        try {
            // Any failure, including a null host or a host class without this method, is
            // swallowed, so the page still opens without an action bar.
            Method method = this.host.getClass().getDeclaredMethod("showActionBar");
            method.setAccessible(true);
            method.invoke(this.host);
        } catch (Throwable e) {
            // 捕获可能存在的异常，避免影响宿主运行
        }
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseBtn(){
        try {
            Method method = this.host.getClass().getDeclaredMethod("showCloseBtn");
            method.setAccessible(true);
            method.invoke(this.host);
        } catch (Throwable e) {
            // 捕获可能存在的异常，避免影响宿主运行
        }
    }



    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchPause() {
        this.onPaused();
    }



    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchFinish() {
        this.onFinished();
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchStop() {
        this.onStopped();
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchStart() {
        this.onStarted();
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchDestroy() {
        this.onDestroyed();
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchResume() {
        this.onResumed();
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchCreate(Bundle savedInstanceState) {
        this.onCreate(savedInstanceState);
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchActivityResult(int requestCode, int resultCode, Intent intent) {
        this.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        this.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public boolean dispatchKeyDown(int keyCode) {
        return onKeyDown(keyCode);
    }


    /**
     * {@inheritDoc}
     */
    @Override  // IActivityLifeCycle
    public boolean dispatchMenuItemSelected(Object item) {
        // Anything that is not a MenuItem arrives as null, which overrides must accept, as the
        // Nullable parameter states.
        return this.onMenuItemSelected(item instanceof MenuItem ? (MenuItem)item : null);
    }


    @Override
    public void attachHost(Object host) {
        // hostActivity is not reset here, so an Activity cached from an earlier host stays in use.
        this.host = host;
    }

    public void onPaused() {
    }

    public void onFinished() {
    }

    public void onStopped() {
    }

    public void onStarted() {
    }

    public void onDestroyed() {
    }

    public void onResumed() {
    }

    /**
     * Returning false reports the key as not handled.
     */
    public boolean onKeyDown(int keyCode) {
        return false;
    }



    public boolean onMenuItemSelected(@Nullable MenuItem item) {
        return false;
    }


    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }


    /**
     * The only abstract member; subclasses build their UI here, and dispatchCreate calls it.
     */
    public abstract void onCreate(Bundle savedInstanceState);


}
