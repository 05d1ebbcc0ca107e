/*
 * Returns AppStartPager as the activity class used to start the app.
 */
package com.obdario.launch.helper;

import com.obdario.view.activity.AppStartPager;

/**
 * 启动页
 */
public class LaunchHelper {

    public static Class<?> getStartActivity() {
        return AppStartPager.class;
    }
}
