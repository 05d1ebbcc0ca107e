/*
 * Receives the result of an asynchronous send that yields a SendResult. It keeps the owning
 * GiftCommonFragment, but its before, success and error hooks have empty bodies, so a finished
 * task triggers nothing here.
 */
package com.obdario.gift.view.fragment;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.data.bean.SendResult;

class GiftSendTaskCallback implements AsyncTaskCallback<SendResult> {

    final GiftCommonFragment owner;

    GiftSendTaskCallback(GiftCommonFragment owner) {
        this.owner = owner;
    }

    @Override
    public void dobeforeAscTask() {

    }

    @Override
    public void doAfterAscTaskSuccess(SendResult result) {

    }

    @Override
    public void doAfterAscTaskError(ApiError error) {

    }

}
