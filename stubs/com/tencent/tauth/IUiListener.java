// Stand-in for the Tencent QQ Connect sign-in SDK, which cannot be had here: only the members the app calls.
package com.tencent.tauth;

/**
 * A class here; the QQ SDK declares this as an interface.
 */
public class IUiListener {
    public void onCancel() {}
    public void onComplete(java.lang.Object p0) {}
    public void onError(com.tencent.tauth.UiError p0) {}
}
