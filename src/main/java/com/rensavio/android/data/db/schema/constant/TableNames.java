/*
 * Shared table-name constants; AD_INFO equals AdInfoDao.TABLE_NAME, so a change to one must be
 * made to the other.
 */
package com.rensavio.android.data.db.schema.constant;

public interface TableNames {

    /**
     * 缓存表
     */
    String APP_CACHE = "tab_app_cache";
    /**
     * 新朋友表
     */
    String FRIEND_NEW = "tab_friend_new";
    /**
     * 聊天列表Top 消息表
     */
    String NEWCHAT_TOP_MESSAGE = "tab_newchat_top_message";
    /**
     * 聊天消息表
     */
    String MESSAGE = "tab_message";
    /**
     * 广告表
     */
    String AD_INFO = "adinfo";

    /**
     * 群成员表
     */
    String FAMILY_MEMBER = "tab_family_member";
}
