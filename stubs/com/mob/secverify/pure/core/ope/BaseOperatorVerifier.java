// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.secverify.pure.core.ope;

/**
 * Fields start null and every method is empty, returns a fixed null, zero, false or empty string,
 * or answers later with a failure, so this stub never verifies or caches anything.
 */
public class BaseOperatorVerifier {
    public java.lang.Object DHelper;
    public java.lang.String adConfig;
    public java.lang.Object adView;
    public java.lang.Object appId;
    public java.lang.String appKey;
    public java.lang.Object appSecret;
    public java.lang.Object giftView;
    public com.mob.secverify.log.EventListener2 listener;
    public java.lang.Object mContext;
    public java.lang.Object mobileDataEnabled;
    public java.lang.Object operatorName;
    public java.lang.Object operatorType;
    public java.lang.Object pendingUserIds;
    public java.lang.Object sendingMessage;
    public java.lang.Object signature;
    public java.lang.Object userInfoView;
    public void a(long p0) {}
    public void b(int p0) {}
    public void b(java.lang.String p0, java.lang.String p1) {}
    public void debug(java.lang.Throwable p0) {}
    public void debug(java.lang.String p0) {}
    public java.lang.String encrypt(byte[] p0) { return ""; }
    public java.lang.Integer getAppIdLen() { return null; }
    public int getAppIdPos() { return 0; }
    public java.util.HashMap<java.lang.String,java.lang.Object> getCachedResult() { return null; }
    public java.lang.String getPaddingData() { return ""; }
    public java.lang.Object getUnusualInfo() { return null; }
    public void info(com.mob.secverify.common.exception.VerifyException p0) {}
    public void info(java.lang.String p0, java.lang.String p1) {}
    public void init(java.lang.Object p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3) {}
    public void init2(java.lang.String p0, java.lang.String p1, java.lang.String p2, com.mob.secverify.log.EventListener2 p3) {}
    public boolean isAuthError(int p0) { return false; }
    public void log(java.lang.String p0) {}
    public void logInfo(java.lang.String p0, java.lang.String p1) {}
    public void logWarn(java.lang.String p0, com.mob.secverify.common.exception.VerifyException p1) {}
    public void newThreadStart() {}
    /**
     * As in each request method below, the callback is posted to the main looper and always gets
     * onFailure with code -1, never onSuccess; a null callback is skipped.
     */
    public void preVerify(com.mob.secverify.common.callback.Callback2<com.mob.secverify.pure.entity.PreVerifyResult> p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
    public java.util.HashMap<java.lang.String,java.lang.Object> readCache() { return null; }
    public java.util.HashMap<java.lang.String,java.lang.Object> readPreVerifyCache() { return null; }
    public void requestAuth(boolean p0, com.mob.secverify.common.callback.Callback2 p1, com.mob.secverify.log.EventListener2 p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
    /**
     * Here the failure arrives as a fixed JSON string through ResultListener.
     */
    public void requestPreLogin(java.lang.Object p0, cn.com.chinatelecom.account.api.ResultListener p1) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onResult("{\"result\":-1,\"msg\":\"not signed in\"}");
        });
    }
    public void requestPreVerify(boolean p0, com.mob.secverify.common.callback.Callback2 p1, com.mob.secverify.log.EventListener2 p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
    public void requestToken(boolean p0, com.mob.secverify.common.callback.Callback2 p1, com.mob.secverify.log.EventListener2 p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
    public void requestVerify(boolean p0, com.mob.secverify.common.callback.Callback2 p1, com.mob.secverify.log.EventListener2 p2) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p1 != null) p1.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
    public void setCount(int p0) {}
    public void setExpireTime(long p0) {}
    public void setVerifyMode(int p0) {}
    public void setVerifySource(int p0) {}
    public boolean shouldRetry(int p0) { return false; }
    public void verify(com.mob.secverify.common.callback.Callback2<com.mob.secverify.pure.entity.VerifyResult> p0) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (p0 != null) p0.onFailure(new com.mob.secverify.common.exception.VerifyException(-1, "not signed in"));
        });
    }
}
