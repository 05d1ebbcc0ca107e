package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.view.activity.MainTabActivity;

import java.io.Serializable;

public class MarriageRedInfoBean implements Serializable {

    public int getNewCount() {
        return PreferenceStore.getInstance().getIntValue("MARRIAGE_NEW_COUNT_" + UserSession.getInstance().getUserId(), 0);
    }

    public void setNewCount(int newCount) {
        PreferenceStore.getInstance().putInt("MARRIAGE_NEW_COUNT_" + UserSession.getInstance().getUserId(), newCount);
    }

    public void addNewCount() {
        int count = getNewCount();
        setNewCount(count + 1);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0143", null));
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
    }

    public void clearMarriageRedPoint() {
        setNewCount(0);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0143", null));
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1007, null));
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
    }
}
