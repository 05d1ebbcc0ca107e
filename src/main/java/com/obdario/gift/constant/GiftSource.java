/*
 * String tags for where a gift panel is opened; GiftFragmentFactory switches on these exact values
 * to pick a fragment and a combo duration.
 */
package com.obdario.gift.constant;

public interface GiftSource {
    /**
     * 私聊
     */
    String NEW_CHAT = "new_chat";

    /**
     * 聊天室
     */
    String CHAT_ROOM = "chat_room";

    /**
     * 视频
     */
    String CHAT_VIDEO = "chat_video";

    /**
     * 直播
     */
    String LIVE = "live";

    /**
     * 恋爱之家
     */
    String LOVE_HOME = "love_home";

    /**
     * 亲密印记
     */
    String INTIMATE_IMPRINT = "intimate_imprint";

    /**
     * Always gets the shared common panel from the factory.
     */
    String CP = "cp";

    /**
     * 守护团列表
     */
    String GUARD_LIST = "guard_list";

    /**
     * 守护团详情
     */
    String GUARD_DETAILS = "guard_details";

    /**
     * 礼物墙
     */
    String GIFT_WALL = "gift_wall";

}
