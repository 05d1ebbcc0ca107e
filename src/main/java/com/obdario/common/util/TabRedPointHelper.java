/*
 * Stores the Me tab's red-point count per user in PreferenceStore and tells MainTabActivity over
 * RxBus2 whether that count is positive.
 */
package com.obdario.common.util;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.event.RxBus2;
import com.obdario.view.activity.MainTabActivity;

/**
 * 底部 Tab 红点：通过 RxBus 通知 MainTabActivity 刷新。
 */
public class TabRedPointHelper {

    /** 读取「我」Tab 红点状态并刷新展示。 */
    public static void refreshMeRedPoint() {
        // The key ends with the current user id, so each account keeps its own count; with nothing
        // stored the count is 0 and the point shows as off.
        int tabRedPoint = PreferenceStore.getInstance()
                .getIntValue("me_ME_TAB_RED_POINT_" + UserSession.getInstance().getUserId(), 0);
        postTabRedPoint(tabRedPoint);
    }

    /** 保存「我」Tab 的红点数并刷新展示。 */
    public static void updateMeRedPoint(int count) {
        // The write is asynchronous, so the event may go out before it lands; the posted value
        // comes from count, not from re-reading the store.
        PreferenceStore.getInstance().putIntAsync("me_ME_TAB_RED_POINT_" + UserSession.getInstance().getUserId(), count);
        postTabRedPoint(count);
    }

    /**
     * Only the sign matters: 3 posts TRUE, while 0 or a negative count posts FALSE.
     */
    public static void postTabRedPoint(int tabRedPoint) {
        // 1006：刷新「我」Tab 红点
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(
                1006,
                tabRedPoint > 0 ? Boolean.TRUE : Boolean.FALSE));
    }
}
