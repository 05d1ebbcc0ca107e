/*
 * A static holder with two untyped listener fields, a zero-valued constant and a factory that
 * returns null as written. The dialog listener's onShow defaults to doing nothing.
 */
package com.zj.zjsdkplug.internal.download;

public class DownloadConfirmHolder {


    public static Object listener;

    public static Object confirmListener;

    public static Object create(com.zj.zjsdkplug.internal.nativead2.GdtNativeFeedLoader.GdtNativeAd p0) { return null; }

    public static final int DOWNLOAD_CONFIRM_LISTENER = 0;


    public interface TipsDialogListener {
    
        default void onShow() { }
    }

}
