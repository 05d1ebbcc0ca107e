/*
 * Intent extra keys that CP screens use to pass data, grouped by feature: proposal result,
 * engagement history, rankings, couple album, anniversaries, questions and answers, and the unfold
 * screen.
 */
package com.obdario.cp.utils;

public interface CpIntentKeys {
    /**
     * Each value is the constant name with a "KEY_" prefix, so keys stay unique as long as
     * constant names do.
     */
    String INTENT_CFG = "KEY_INTENT_CFG";
    String LOVE_CONFESSION_DATA = "KEY_LOVE_CONFESSION_DATA";
    /**
     * 求婚成功数据
     */
    String INVITE_SUCCEED_DATA = "KEY_INVITE_SUCCEED_DATA";

    /**
     * 订婚历史
     */
    String CP_HISTORY_TYPE = "KEY_CP_HISTORY_TYPE";
    /**
     * Engagement history keys travel together with CP_HISTORY_TYPE above.
     */
    String CP_HISTORY_COME_FROM = "KEY_CP_HISTORY_COME_FROM";
    String CP_HISTORY_USERID = "KEY_CP_HISTORY_USERID";

    /**
     * 排行榜
     */
    String RANK_TYPE = "KEY_RANK_TYPE";
    /**
     * Sub-type, date, child tab name and payload keys for the ranking screen.
     */
    String RANK_TYPE_SUB = "KEY_RANK_TYPE_SUB";
    String RANK_DATE = "KEY_RANK_DATE";
    String RANK_TAB_NAME_OF_CHILD = "KEY_RANK_TAB_NAME_OF_CHILD";
    String RANK_DATA = "KEY_RANK_DATA";

    /**
     * 情侣相册
     */
    String CP_ALBUM_LIST = "KEY_CP_ALBUM_LIST";
    String CP_ALBUM_DATA = "KEY_CP_ALBUM_DATA";
    String CP_ALBUM_PHOTOS = "KEY_CP_ALBUM_PHOTOS";

    /**
     * 纪念日
     */
    String CP_MEMORIAL_BEAN = "KEY_CP_MEMORIAL_BEAN";

    /**
     * 问题
     */
    String CP_QUESTION = "KEY_CP_QUESTION";

    /**
     * 答案
     */
    String CP_ANSWER_ID = "KEY_CP_ANSWER_ID";


    /**
     * 展开屏
     */
    String CP_UNFOLD_SCREEN_PIC_PATH = "KEY_CP_UNFOLD_SCREEN_PIC_PATH";
    /**
     * Push page and payload keys for the unfold screen, next to the picture path key above.
     */
    String CP_UNFOLD_SCREEN_PUSH_PAGE = "KEY_CP_UNFOLD_SCREEN_PUSH_PAGE";
    String CP_UNFOLD_SCREEN_DATA = "KEY_CP_UNFOLD_SCREEN_DATA";
}
