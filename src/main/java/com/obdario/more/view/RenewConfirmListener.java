/*
 * Dialog callback for the renew setting screen: when the pressed button carries the confirm tag,
 * the renew flag and charge bean stored at construction go to the activity's onSwitchChanged;
 * onEvent and any other button do nothing.
 */
package com.obdario.more.view;

import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.more.entity.ChargeBean;

class RenewConfirmListener implements EventCallback {
    final RenewSettingActivity activity;
    final boolean renewFlag;
    final Object chargeBean;

    RenewConfirmListener(RenewSettingActivity renewSettingActivity, boolean renewFlag, Object chargeBean) {
        this.activity = renewSettingActivity;
        this.renewFlag = renewFlag;
        this.chargeBean = chargeBean;
    }
    @Override
    public void onEventWithArgs(int EVENT_CODE, Object ARGS1, Object ARGS2, Object ARGS3) {
        // Only the third argument is checked; the stored bean is cast to ChargeBean only here.
        if (ARGS3 instanceof DialogButton && "obdario://tag_confirm".equals(((DialogButton) ARGS3).getTag())) {
            this.activity.onSwitchChanged(this.renewFlag, (ChargeBean) this.chargeBean);
        }
    }
    @Override
    public void onEvent(int EVENT_CODE, Object ARGS1) {

    }
}
