package com.obdario.common.router;

import android.content.Context;

/**
 * Opens what a server tag points to (see NavigationHelper.handleUrl).
 */
public class TagRouter {

    public static boolean handle(String tag, Context context) {
        // Returns whether NavigationHelper handled the tag.
        return NavigationHelper.handleUrl(tag, context);
    }
}
