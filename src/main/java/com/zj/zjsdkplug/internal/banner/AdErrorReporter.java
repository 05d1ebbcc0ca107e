/*
 * Builds one message from an optional prefix and throwable, reports it through AdReporter, then
 * hands it to the listener's onAdError; the other overloads funnel into the first.
 */
package com.zj.zjsdkplug.internal.banner;

import com.zj.zjsdkplug.internal.event.AdEventListener;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * 展示异常: 上报错误并回调展示失败
 */
public class AdErrorReporter {

    public static void report(Throwable e, String prefix, com.zj.zjsdkplug.internal.callback.AdCallback listener, AdSlot2 slot, int code) {
        // A null prefix or throwable adds nothing: prefix "show:" with IllegalStateException("x")
        // gives "show:IllegalStateException:x".
        String msg = (prefix == null ? "" : prefix) + (e == null ? "" : e.getClass().getSimpleName() + ":" + e.getMessage());
        AdReporter.report(slot, AdReporter.EVENT_ERROR, code, msg);
        // The report is sent even when there is no listener.
        if (listener != null) {
            listener.onAdError(slot, code, msg);
        }
    }

    public static void report(Throwable e, String prefix, com.zj.zjsdkplug.internal.callback.AdCallback listener, Object slot, int code) {
        // Any slot that is not an AdSlot2, null included, becomes a null slot.
        report(e, prefix, listener, slot instanceof AdSlot2 ? (AdSlot2) slot : null, code);
    }

    public static void report(Throwable e, AdEventListener listener, AdSlot2 slot, int code) {
        report(e, "", listener, slot, code);
    }

    public static void reportShowError(Throwable e, String prefix, AdEventListener listener, AdSlot2 slot, int code) {
        report(e, prefix, listener, slot, code);
    }
}
