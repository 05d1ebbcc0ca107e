/*
 * Handles the result of an asynchronous gift request. On success with a non-null gift, it
 * broadcasts the gift image with the count taken from the H5 bean; the start and error hooks do
 * nothing.
 */
package com.obdario.live.view;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.data.bean.GiftResult;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.GameJsCallback;
import com.obdario.model.entity.H5GiftBean;

/**
 * 直播间 H5 活动页里送礼的回调：送出成功后广播礼物图片与数量，由礼物动画层播放。
 */
class GiftSendCallback implements AsyncTaskCallback<GiftResult> {
    final GameJsCallback owner;
    final H5GiftBean giftBean;

    GiftSendCallback(GameJsCallback owner, H5GiftBean giftBean) {
        this.owner = owner;
        this.giftBean = giftBean;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(GiftResult result) {
        // A null result, or a result without data, sends nothing.
        if (result != null) {
            Gift gift = result.data;
            if (gift != null) {
                // 数量取自 H5 传入的礼物信息，最后一个参数固定为 1
                BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), giftBean.getGiftCount(), 1);
            }
        }
    }

    @Override
    public void doAfterAscTaskError(ApiError error) {

    }
}
