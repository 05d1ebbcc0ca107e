/*
 * Stores this Application as GlobalConfig's shared context and turns on GlobalConfig's debug flag
 * when the process starts.
 */
package com.rensavio.im.debug;

import android.app.Application;

import com.rensavio.android.sdk.base.config.GlobalConfig;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalConfig.appContext = this;
        GlobalConfig.debugEnabled = true;
    }
}
