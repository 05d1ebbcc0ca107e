package com.rensavio.obdario.commonlibrary.utils;

import android.content.Context;

/**
 * The app's signing certificate, as {@link CommonUtils#getSignature(Context)} reads it, and the
 * certificate the release is expected to carry.
 */
public class SignUtils {

    /** The release certificate is not part of this source tree; null means none is known. */
    private static String expectedSignature;

    public static String getSignature(Context context) {
        // A null context gives "" instead of throwing.
        return context == null ? "" : CommonUtils.getSignature(context);
    }

    public static String getExpectedSignature() {
        // This may be null, so callers check for null before comparing with it.
        return expectedSignature;
    }
}
