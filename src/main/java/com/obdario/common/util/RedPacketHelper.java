/*
 * Tells the rest of the app that a red packet was opened by sending the goldCoin broadcast from
 * the application context, with the packet type in the packetstp extra.
 */
package com.obdario.common.util;

import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;

/**
 * 红包领取后的收尾：通知金币/余额显示刷新（packetstp：0 金币，1 现金）。
 */
public class RedPacketHelper {

    public static void onPacketOpened(String packetsType) {
        // Without an application instance there is no context to send from, so the call is
        // dropped.
        if (ApplicationBase.instance == null) {
            return;
        }
        Intent intent = new Intent(BroadcastActions.goldCoin);
        intent.putExtra("packetstp", StringUtils2.nullToEmpty(packetsType));
        ApplicationBase.instance.sendBroadcast(intent);
    }
}
