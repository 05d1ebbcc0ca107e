/*
 * Accost result listener for AuthenticationDialog. On success it posts event message 1002 to the
 * RxBus2 channel named by NearByUserFragment's class name and sends the keyed event
 * me_EVENT_CODE_007; failures are ignored.
 */
package com.obdario.nearby.view.dialog;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.accost.AccostResultListener;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.nearby.view.NearByUserFragment;

/**
 * 打招呼结果回调
 **/
class AuthenticationCallback implements AccostResultListener {
    final AuthenticationDialog dialog;

    AuthenticationCallback(AuthenticationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object o) {
        RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, null));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007", null));
    }

    @Override
    public void onFailed(int i, String s) {

    }
}
