// Stand-in for the China Telecom account sign-in SDK, which cannot be had here: only the members the app calls.
package cn.com.chinatelecom.account.api;

public class ResultListener {
    public java.lang.Object appId;
    public java.lang.Object operatorName;
    public void log(java.lang.String p0) {}
    public void logError(java.lang.Throwable p0) {}
    public void onResult(java.lang.String p0) {}
    public void setExpireTime(long p0) {}
    public void setVerifySource(int p0) {}
}
