/*
 * Keeps one animation index per main account in the inherited dao's table, keyed by the FromId
 * column. saveAnimationIndex builds a fresh entity each time. When findUserExtCache finds an
 * existing row for the same main account, the new entity reuses that row's id, so
 * insert-or-replace overwrites the row instead of adding one. queryAnimationIndex reads the index
 * back.
 */
package com.obdario.cache3;

import com.rensavio.android.data.db.cache.ChatUserExtCacheDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.List;

public class ChatUserExtCache extends ChatUserExtCacheDao {

    public ChatUserExtCache(String tableName) {
        super(tableName);
    }

    /**
     * 缓存消息动画索引
     *
     * @param mainUserId 主账号ID
     * @param userId     联系人ID
     * @param index      动画索引
     */
    public boolean saveAnimationIndex(String mainUserId, String userId, int index) {
        try {
            ChatUserExtCacheEntity exist = new ChatUserExtCacheEntity();
            exist.setAnimationIndex(index);
            exist.setFromId(mainUserId);
            exist.setUserId(userId);
            // The lookup is by main account only, so a later call with a different userId replaces
            // the row saved for the earlier contact.
            ChatUserExtCacheEntity currentCache = findUserExtCache(mainUserId);
            if (currentCache != null) {
                exist.setId(currentCache.getId());
            }
            // insertOrReplace returns the row id, and a zero id counts as failure.
            return dao.insertOrReplace(exist) != 0l;
        } catch (Exception e) {
            BuglyHelper.reportMessage("insertMsgAnimationIndex 异常" + e.getMessage());
        }

        return false;
    }

    public ChatUserExtCacheEntity findUserExtCache(String mainUserId) {
        // This query is not wrapped in a try, so its errors reach the caller; saveAnimationIndex
        // catches them.
        List<ChatUserExtCacheEntity> chatUserExtCacheEntities = dao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(mainUserId)).list();
        if (EmptyUtils.isNotEmpty(chatUserExtCacheEntities)) return chatUserExtCacheEntities.get(0);
        return null;
    }

    /**
     * 获取用户缓存的动画索引
     *
     * @param mainUserId 主账号ID
     */
    public int queryAnimationIndex(String mainUserId) {
        try {
            ChatUserExtCacheEntity exist = null;
            List<ChatUserExtCacheEntity> chatUserExtCacheEntities = dao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq(mainUserId)).list();
            if (EmptyUtils.isNotEmpty(chatUserExtCacheEntities)) exist = chatUserExtCacheEntities.get(0);
            if (exist != null) {
                return exist.getAnimationIndex();
            }
        } catch (Exception e) {
            BuglyHelper.reportMessage("getMsgAnimationIndex 异常" + e.getMessage());
        }
        // -1 means there is no row for this account or the query failed.
        return -1;
    }
}
