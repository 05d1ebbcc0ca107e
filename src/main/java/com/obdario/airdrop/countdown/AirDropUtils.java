/*
 * Static helpers for air drops: a sound on receipt, a gift-type check, and tracking of when the
 * latest air drop in a room expires. updateAirDropExpiry raises the stored expiry as drop messages
 * arrive, and handleAirDropFinish clears it when a finish command closes at or after it. The
 * current room uses AirDropTimeState.expireTime, and the room held by ChatRoomManager uses its
 * timestamp.
 */
package com.obdario.airdrop.countdown;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.airdrop.entity.AirDropCmdData;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.roomstate.data.AirDropTimeState;
import com.obdario.chatroom.cache.ChatRoomManager;

public class AirDropUtils {

    public static void playReceiveSound() {
        String play = ApplicationBase.getAfterBean().getAirdrop_play_sound();
        // The sound plays only when the airdrop_play_sound setting is 1.
        if ("1".equals(play)) {
            SoundPlayer.playResource(ApplicationBase.instance, R.raw.gift_receive, false);
        }
    }

    public static boolean isAirDropGift(Gift gift) {
        if (gift == null) return false;
        String giftType = StringUtil.nullToEmpty(gift.getGift_type());
        return "3".equals(giftType);
    }

    public static void updateAirDropExpiry(ChatMessage msg) {
        if (!MessageTypeUtils.isAirDropMessage(msg)) {
            return;
        }

        long openTime = StringUtils2.parseLongOrZero(msg.getUserExt().getAirDrop().getOpen_time());
        long expireTime = StringUtils2.parseLongOrZero(msg.getUserExt().getAirDrop().getExpire_time());
        // Expiry is the open time plus the expire time, for example 1000 + 300 = 1300.
        long expiry = openTime + expireTime;

        if (ChatModuleManager.getInstance().isCurrentRoom(msg.getRoomID())) {
            // Only a larger expiry is kept, so an earlier drop cannot shorten a later one: with
            // 1500 stored, 1300 is ignored, and with 1200 stored, 1300 replaces it.
            if (expiry > AirDropTimeState.expireTime) {
                AirDropTimeState.expireTime = expiry;
            }
        } else {
            if (msg.getRoomID().equals(ChatRoomManager.getInstance().getRoomId())) {
                if (expiry > ChatRoomManager.getInstance().getTimestamp()) {
                    ChatRoomManager.getInstance().setTimestamp(expiry);
                }
            }
        }
    }

    public static void handleAirDropFinish(AirDropCmdData cmdData) {
        if (!"1".equals(cmdData.getIs_finish())) return;
        if (ChatModuleManager.getInstance().isCurrentRoom(cmdData.getRoomid())) {
            long closeTime = StringUtils2.parseLongOrZero(cmdData.getClose_time());
            // The stored expiry is cleared only if the finish closes at or after it. A drop
            // closing at 1300 leaves a stored 1500 in place.
            if (closeTime >= AirDropTimeState.expireTime) {
                AirDropTimeState.expireTime = 0;
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
            }
        } else {
            if (cmdData.getRoomid().equals(ChatRoomManager.getInstance().getRoomId())) {
                long closeTime = StringUtils2.parseLongOrZero(cmdData.getClose_time());
                if (closeTime >= ChatRoomManager.getInstance().getTimestamp()) {
                    ChatRoomManager.getInstance().setTimestamp(0);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0079"));
                }
            }
        }
    }
}
