/*
 * Starts payment for one pay-list option after a dialog button press. It keeps the activity and
 * the chosen AvatarFramePayListBean so that a confirm press can pass that option to
 * AvatarFramePayActivity.doPay.
 */
package com.obdario.avatarframe.activity;

import com.obdario.avatarframe.bean.AvatarFramePayListBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;

class AvatarFramePayConfirmListener implements EventCallback {

    final AvatarFramePayActivity activity;
    final AvatarFramePayListBean payListBean;

    AvatarFramePayConfirmListener(AvatarFramePayActivity activity, AvatarFramePayListBean payListBean) {
        this.activity = activity;
        this.payListBean = payListBean;
    }

    @Override
    public void onEvent(int type, Object object) {
    }

    @Override
    public void onEventWithArgs(int type, Object data, Object extra, Object button) {
        // Only a DialogButton whose tag equals the confirm tag starts payment; any other button
        // object, including null, does nothing.
        if (button instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) button).getTag())) {
            activity.doPay(payListBean);
        }
    }
}
