// Stand-in for the GeeTest OneLogin one-tap sign-in SDK, which cannot be had here: only the members the app calls.
package com.geetest.onelogin;

public class OneLoginHelper {
    public static void deletePreResultCache() {}
    public static void preGetToken(java.lang.String p0, com.geetest.onelogin.listener.AbstractOneLoginListener p1) {}
    public static void requestToken(com.geetest.onelogin.listener.AbstractOneLoginListener p0) {
        // The listener only ever gets an empty JSON object; OneLogin hands it the sign-in result.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onResult(new org.json.JSONObject());
        });
    }
    private static com.geetest.onelogin.OneLoginHelper INSTANCE_with;
    public static com.geetest.onelogin.OneLoginHelper with() {
        if (INSTANCE_with == null) INSTANCE_with = new com.geetest.onelogin.OneLoginHelper();
        return INSTANCE_with;
    }
}
