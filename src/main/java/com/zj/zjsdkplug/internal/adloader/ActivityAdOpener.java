/*
 * Keeps none of its constructor arguments; open does nothing and always returns null.
 */
package com.zj.zjsdkplug.internal.adloader;

public class ActivityAdOpener {
    public ActivityAdOpener(java.lang.ref.WeakReference<android.app.Activity> p0, java.lang.String p1, java.lang.String p2, com.zj.zjsdkplug.internal.jsbridge.JsCallback p3) {
    }

    public Object open() { return null; }

}
