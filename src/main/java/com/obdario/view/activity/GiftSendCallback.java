/*
 * Handles the result of a gift-sending async task for the holder's activity. On success, and only
 * while that activity is neither finishing nor destroyed, it broadcasts the returned gift's image
 * with the count taken from the web gift bean. The before and error hooks do nothing.
 */
package com.obdario.view.activity;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.model.entity.H5GiftBean;

class GiftSendCallback implements AsyncTaskCallback<GiftResult> {
    final SetHelpActivityHolder owner;
    final H5GiftBean giftBean;

    GiftSendCallback(SetHelpActivityHolder owner, H5GiftBean giftBean) {
        this.owner = owner;
        this.giftBean = giftBean;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(GiftResult result) {
        // A result that arrives after the screen has closed is dropped here, so it never acts on a
        // finishing or destroyed activity.
        if (!owner.activity.isFinishing() && !owner.activity.isDestroyed()) {
            if (result != null) {
                Gift gift = result.data;
                // A null result or a result without gift data sends nothing.
                if (gift != null) {
                    BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), giftBean.getGiftCount(), 1);
                }
            }
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError error) {

    }
}
