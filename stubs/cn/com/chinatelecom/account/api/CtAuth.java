// Stand-in for the China Telecom account sign-in SDK, which cannot be had here: only the members the app calls.
package cn.com.chinatelecom.account.api;

public class CtAuth {
    private static cn.com.chinatelecom.account.api.CtAuth INSTANCE_getInstance;
    public static cn.com.chinatelecom.account.api.CtAuth getInstance() {
        if (INSTANCE_getInstance == null) INSTANCE_getInstance = new cn.com.chinatelecom.account.api.CtAuth();
        return INSTANCE_getInstance;
    }
    public static void init(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {}
    public static void requestPreLogin(java.lang.Object p0, cn.com.chinatelecom.account.api.ResultListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onResult("{\"result\":-1,\"msg\":\"not signed in\"}");
        });
    }
}
