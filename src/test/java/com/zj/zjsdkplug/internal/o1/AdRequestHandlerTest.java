/*
 * Drives AdRequestHandler with a factory that gives a FakeLoader for every slot, so a slot's price
 * alone decides its outcome: above zero it fills, otherwise it fails with 40020. run builds the
 * groups, starts the handler with null as its first argument and waits up to ten seconds on
 * Result's latch, which the first onBidResult or onBidFailed releases. Each test then reads the
 * winner or the error code. Group mode 2 is checked to pick the highest price within a group, and
 * mode 1 to take slots in order.
 */
package com.zj.zjsdkplug.internal.o1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zj.zjsdkplug.internal.bid.BidListener;
import com.zj.zjsdkplug.internal.bid.BidResultHandler;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.model.AdRequestItem;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The p queue of the plug-in's request handler: price wins within a group, a failed group falls back. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestHandlerTest {

    /** A network stand-in that fills or fails at once. */
    static class FakeLoader extends BidResultHandler {
        FakeLoader(AdLoadListener listener, AdSlot2 slot) {
            super(listener, "pos", slot);
        }

        @Override
        public void loadAd() {
            // The price comes from the inherited callback, so slot("c", 0) always fails and any
            // positive price fills at once.
            if (callback.price > 0) {
                adRequest.onLoadSuccess(callback, this);
            } else {
                // 40020 is the code that everyNetworkFailingReportsTheLastError expects to reach
                // onBidFailed.
                adRequest.onLoadFailed(callback, 40020, "no fill");
            }
        }
    }

    static class Result implements BidListener {
        /**
         * With a count of 1, run waits only for the first outcome; any later callback still
         * overwrites winner or errorCode.
         */
        final CountDownLatch done = new CountDownLatch(1);
        volatile AdSlot2 winner;
        volatile int errorCode;

        @Override
        public void onBidResult(AdSlot2 slot, BidResultHandler handler) {
            winner = slot;
            done.countDown();
        }

        @Override
        public void onBidStart(AdSlot2 slot) {
        }

        @Override
        public void onBidFailed(AdSlot2 slot, int code, String message, boolean fallback) {
            errorCode = code;
            done.countDown();
        }
    }

    private static AdSlot2 slot(String id, float price) {
        AdSlot2 s = new AdSlot2();
        s.id = id;
        s.price = price;
        return s;
    }

    private static AdRequestItem group(int mode, AdSlot2... slots) {
        AdRequestItem item = new AdRequestItem();
        item.mode = mode;
        // Each group's timeout is 2000 ms, well inside run's ten-second wait.
        item.timeout = 2000;
        item.slots = new LinkedList<>(Arrays.asList(slots));
        return item;
    }

    private static Result run(AdRequestItem... groups) throws InterruptedException {
        Result result = new Result();
        AdRequestHandler handler = new AdRequestHandler("test", (slot, listener) -> new FakeLoader(listener, slot), result);
        handler.startRequests(null, new LinkedList<>(Arrays.asList(groups)));
        // await returns false after ten seconds with no outcome, which fails the test.
        assertTrue(result.done.await(10, TimeUnit.SECONDS));
        return result;
    }

    @Test
    public void highestPriceOfAGroupWinsAndAFailedGroupFallsBack() throws Exception {
        // a fills at 1.5, b at 3 and c fails at 0, so b wins.
        Result best = run(group(2, slot("a", 1.5f), slot("b", 3f), slot("c", 0)));
        assertEquals("b", best.winner.id);

        // x and y both fail at 0, so the handler falls back to the second group, where z fills at
        // 0.5.
        Result fallback = run(group(2, slot("x", 0), slot("y", 0)), group(1, slot("z", 0.5f)));
        assertEquals("z", fallback.winner.id);
    }

    @Test
    public void everyNetworkFailingReportsTheLastError() throws Exception {
        Result result = run(group(1, slot("x", 0)));
        assertNull(result.winner);
        assertEquals(40020, result.errorCode);
    }

    @Test
    public void sequentialModeTakesTheFirstSlotThatFills() throws Exception {
        // first fails and second fills at 1, so third is never chosen despite its higher price of
        // 9.
        Result result = run(group(1, slot("first", 0), slot("second", 1f), slot("third", 9f)));
        assertEquals("second", result.winner.id);
    }
}
