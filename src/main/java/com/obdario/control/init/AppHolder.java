/*
 * Keeps the application object and its context in static fields filled by setApplication;
 * isFirstRun stays true only until that call.
 */
package com.obdario.control.init;

/**
 * Application 实例 holder
 */
public class AppHolder {
    public static final int DEFAULT_FLAG = 1;
    public static ApplicationBase application;
    public static android.content.Context appContext;
    public static boolean isFirstRun = true;
    public static boolean debugMode = false;

    public static void setApplication(ApplicationBase app) {
        application = app;
        appContext = app.getApplicationContext();
        isFirstRun = false;
    }
}
