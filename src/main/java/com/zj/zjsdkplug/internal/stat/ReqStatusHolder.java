package com.zj.zjsdkplug.internal.stat;

import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;

/**
 * The last request status of each network slot (event, code, message), kept in memory and
 * reported.
 */
public class ReqStatusHolder {
    private static final HashMap<String, Object[]> STATUS = new HashMap<>();

    public static void record(AdSlot2 slot, int event, int code, String msg) {
        if (slot != null) {
            synchronized (STATUS) {
                // Keyed by slot.id, and a newer status replaces the older one. A null id is still
                // a valid HashMap key.
                STATUS.put(slot.id, new Object[]{event, code, msg});
            }
        }
        // The report is sent outside the lock and even for a null slot, which records nothing.
        AdReporter.report(slot, event, code, msg);
    }

    public static Object[] get(String slotId) {
        synchronized (STATUS) {
            // Returns null when nothing was recorded for the id; otherwise {event, code, msg},
            // boxed.
            return STATUS.get(slotId);
        }
    }
}
