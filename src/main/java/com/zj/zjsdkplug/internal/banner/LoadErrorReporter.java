/*
 * Turns a caught load exception into an error report and a load-failure callback for one slot, so
 * an adapter can end that slot's load with one call.
 */
package com.zj.zjsdkplug.internal.banner;

import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 加载异常: 上报错误并回调加载失败
 */
public class LoadErrorReporter {

    public static void report(Throwable e, String prefix, AdLoadListener listener, AdSlot2 slot, int code) {
        // The message is the prefix followed by the exception's simple class name and message:
        // prefix "init " with an IllegalStateException "no id" gives "init
        // IllegalStateException:no id". A null prefix or a null exception adds nothing.
        String msg = (prefix == null ? "" : prefix) + (e == null ? "" : e.getClass().getSimpleName() + ":" + e.getMessage());
        AdReporter.report(slot, AdReporter.EVENT_ERROR, code, msg);
        if (listener != null) {
            listener.onLoadFailed(slot, code, msg);
        }
    }

    public static void reportLoadError(Throwable e, String prefix, AdLoadListener listener, AdSlot2 slot, int code) {
        report(e, prefix, listener, slot, code);
    }
}
