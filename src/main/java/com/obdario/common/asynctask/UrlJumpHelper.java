package com.obdario.common.asynctask;

import android.app.Activity;
import android.content.Context;

import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.rensavio.obdario.commonlibrary.utils.ActivityStack;

/**
 * Follows a link that a login response hands back (errno 612): from the top activity when one is
 * open, otherwise from the application context.
 */
public class UrlJumpHelper {

    public static void jump(Object url) {
        // A null url is ignored.
        if (url == null) {
            return;
        }
        Activity top = ActivityStack.getInstance().getTopActivity();
        // If no activity is open, the link is opened from the application context.
        Context context = top != null ? top : ApplicationBase.instance;
        // A url that is not a String is followed by its String.valueOf text.
        CommonUtils.openLink(context, String.valueOf(url));
    }
}
