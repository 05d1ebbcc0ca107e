package com.obdario.launch.helper;

import com.obdario.launch.LaunchActivity;

/**
 * 启动页
 */
public class LaunchHelper {

    public static Class<?> getStartActivity() {
        return LaunchActivity.class;
    }
}
