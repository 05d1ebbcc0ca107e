/*
 * Stand-in for the old support library's ActivityCompat, with the two members ARouter 1.5.2
 * (_ARouter.startActivity) calls when it navigates for a result or with options; in a Gradle build
 * Jetifier rewrites that name to androidx.core.app.ActivityCompat, which these hand on to.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityCompat {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Bundle options) {
        androidx.core.app.ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        androidx.core.content.ContextCompat.startActivity(context, intent, options);
    }
}
