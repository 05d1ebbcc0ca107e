package com.obdario.common.scheme;

import android.net.Uri;

/**
 * Reads the parameters of app scheme links (e.g. obdario://start_call?type=video).
 */
public class SchemeUtils {

    /** The query parameter, or "" when the link has none or cannot be parsed. */
    public static String getParam(String url, String key) {
        // Never returns null, so callers can compare the result with "".
        if (url == null || key == null) {
            return "";
        }
        try {
            // Opaque links (no "//" after the scheme) make getQueryParameter throw; this is caught
            // and "" is returned.
            String value = Uri.parse(url).getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
