/*
 * Parses gift JSON with JsonUtils into ChatRoomGift or Gift. parseChatRoomGift returns null for
 * null or empty text, while parseGift hands any input straight to JsonUtils.
 */
package com.obdario.chat.dao;

import android.text.TextUtils;

import com.obdario.chat.entity.ChatRoomGift;
import com.obdario.chat.entity.Gift;
import com.obdario.common.ImageLoaderConfig.JsonUtils;

/**
 * 礼物解析类
 */

public class GiftJsonParser {
    public static ChatRoomGift parseChatRoomGift(String json) {
        if (!TextUtils.isEmpty(json)) {
            return JsonUtils.fromJson(json, ChatRoomGift.class);
        }
        return null;
    }

    public static Gift parseGift(String json) {
        return JsonUtils.fromJson(json, Gift.class);
    }
}
