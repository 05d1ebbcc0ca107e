/*
 * Keeps app-wide UI state in a singleton. The current tab index lives only in memory and starts at
 * -1. The selected main tab name and the reclyLoading flag are written to PreferenceStore, and
 * their getters read them back from preferences rather than from fields. sendCloseBroadcast sends
 * an intent with action com.app.close.
 */
package com.rensavio.obdario.commonlibrary.status;

import android.content.Context;
import android.content.Intent;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

public class AppStatusManager {
    public static final String TAG = "AppStatusManager";
    /**
     * -1 means no tab has been set yet. setTabIndex stores any value without checking it.
     */
    private int tabIndex = -1;

    private Map<String,String> tabNames = new HashMap<>();

    private boolean reclyLoading = false;

    /**
     * The holder class is initialized on the first call, so the instance is created once, lazily,
     * by JVM class initialization.
     */
    public static AppStatusManager getInstance() {
        return AppStatusManager.SingletonHolder.INSTANCE;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public String getMainTabName() {
        return PreferenceStore.getInstance().getString4("MAIN_TAB_NAME_SELECT");
    }

    public boolean isReclyLoading() {
        // Reads the stored preference, which defaults to false if it was never written.
        return PreferenceStore.getInstance().getBoolean4("appReclyLoding", false);
    }

    private AppStatusManager() {
    }

    private boolean needsReset(boolean shouldBeReset) {
        if (shouldBeReset && getTabIndex() == -1) {
            return true;
        }
        return false;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void sendCloseBroadcast(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.app.close");
        context.sendBroadcast(intent);
    }

    public void setMainTabName(String tabName) {
        Logger2.log(TAG, "App状态", "tab：" + tabName);
        PreferenceStore.getInstance().putString("MAIN_TAB_NAME_SELECT", tabName);
    }

    public void setReclyLoading(boolean reclyLoading) {
        this.reclyLoading = reclyLoading;
        PreferenceStore.getInstance().putBoolean("appReclyLoding", reclyLoading);
    }

    private static class SingletonHolder {
        private static final AppStatusManager INSTANCE = new AppStatusManager();
    }

}
