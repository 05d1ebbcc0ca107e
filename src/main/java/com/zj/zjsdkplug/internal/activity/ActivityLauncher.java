/*
 * Starts the SDK's internal pages by building an Intent for ZjExtActivity. The Intent carries the
 * page class name under "TA", the theme name under "TB", and the page's own extras. Each entry
 * point packs its arguments into a Bundle under single-letter keys. It then hands off to
 * launchForResult, which needs an Activity and a request code, or to launchExt, which starts from
 * any Context and expects no result. Every result-based launch here uses request code 40005.
 */
package com.zj.zjsdkplug.internal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zj.zjsdk.activity.ZjExtActivity;
import com.zj.zjsdk.api.IActivityLifeCycle;
import com.zj.zjsdkplug.internal.actions.ContentActivity;
import com.zj.zjsdkplug.internal.actions.TaskAdActivity;

public class ActivityLauncher {
    public static void launchForResult(Activity activity, Class<? extends IActivityLifeCycle> pageClass, Bundle data, String themeName, int requestCode) {
        Intent intent = new Intent(activity, ZjExtActivity.class);
        // The page extras go in first, so the "TA" and "TB" values set after them win if the
        // bundle already holds those keys.
        intent.putExtras(data);
        intent.putExtra("TA", pageClass.getName());
        intent.putExtra("TB", themeName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keys a, b and c hold the ad, user and task ids; ContentAdActivity reads back only "a", as
     * the ad id for its config lookup and load.
     */
    public static void launchContent(Activity activity, String adId, String userId, String taskId) {
        Bundle data = new Bundle();
        data.putString("a", adId);
        data.putString("b", userId);
        data.putString("c", taskId);
        launchForResult(activity, ContentAdActivity.class, data, "Theme.AppCompat.NoActionBar", 40005);
    }

    public static void launchShortVideo(Context context, Bundle data) {
        launchExt(context, RewardAdPage.class, data, "Theme.AppCompat.NoActionBar");
    }

    public static void launchExt(Context context, Class<? extends IActivityLifeCycle> pageClass, Bundle data, String themeName) {
        Intent intent = new Intent(context, ZjExtActivity.class);
        intent.putExtras(data);
        intent.putExtra("TA", pageClass.getName());
        intent.putExtra("TB", themeName);
        context.startActivity(intent);
    }

    public static void launchPlain(Context context, String adId) {
        Bundle data = new Bundle();
        data.putString("a", adId);
        launchExt(context, ContentActivity.class, data, "Theme.AppCompat.NoActionBar");
    }

    /**
     * The eight values map in order to keys a through h, with bFull stored as a boolean under g;
     * the theme is the caller's rather than a fixed one.
     */
    public static void launchNovel(Context context, String url, String action, String eventReport, String exposureReport, String clickReport, String scene, String themeName, boolean bFull, String orientation) {
        Bundle data = new Bundle();
        data.putString("a", url);
        data.putString("b", action);
        data.putString("c", eventReport);
        data.putString("d", exposureReport);
        data.putString("e", clickReport);
        data.putString("f", scene);
        data.putBoolean("g", bFull);
        data.putString("h", orientation);
        launchExt(context, H5Page.class, data, themeName);
    }

    /**
     * An empty theme name is passed here and in launchNovelForResult, unlike the other launches.
     */
    public static void launchNews(Activity activity, String appId, String userId, String newsId) {
        Bundle data = new Bundle();
        data.putString("a", appId);
        data.putString("b", userId);
        data.putString("c", newsId);
        launchForResult(activity, NewsTaskActivity.class, data, "", 40005);
    }

    public static void launchPlainStyle(Context context, String adId) {
        Bundle data = new Bundle();
        data.putString("a", adId);
        launchExt(context, TaskAdActivity.class, data, "Theme.AppCompat.Light.NoActionBar");
    }

    /**
     * NovelActivity reads "a" as the app id for its config lookup and "b" as the ad id it loads.
     */
    public static void launchNovelForResult(Activity activity, String appId, String userId, String novelId) {
        Bundle data = new Bundle();
        data.putString("a", appId);
        data.putString("b", userId);
        data.putString("c", novelId);
        launchForResult(activity, NovelActivity.class, data, "", 40005);
    }
}
