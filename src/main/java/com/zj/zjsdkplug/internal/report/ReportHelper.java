package com.zj.zjsdkplug.internal.report;

import com.zj.zjsdkplug.internal.slot.AdSlot2;

/**
 * Reports of a v2 load's slots against the load's report (placement, trade id).
 */
public class ReportHelper {

    /**
     * Copies slot fields into report; if either is null, nothing is copied.
     */
    private static void fill(AdReport report, AdSlot2 slot) {
        if (report != null && slot != null) {
            report.platformType = slot.platformType;
            report.platformAdId = slot.adId;
            report.slotId = slot.slotId;
        }
    }

    /** a slot loaded from the bidding pool, with its price */
    public static void reportProgress(AdReport report, AdSlot2 slot, int event, int price) {
        // The price goes only into report.ecpm; the event sent carries the slot's own price, not
        // this one.
        fill(report, slot);
        if (report != null) {
            report.ecpm = price;
        }
        AdReporter.report(slot, event);
    }

    public static void reportEvent(AdReport report, AdSlot2 slot, int code, String message) {
        fill(report, slot);
        AdReporter.report(slot, AdReporter.EVENT_ERROR, code, message);
    }

    public static void reportSuccess(AdReport report, AdSlot2 slot) {
        fill(report, slot);
        AdReporter.report(slot, 1);
    }
}
