/*
 * Process-wide static map of pending friend applications, keyed by applicant userid. put skips a
 * null key or value and remove skips a null key, because ConcurrentHashMap rejects nulls.
 */
package com.obdario.friendapi.cache;

import com.obdario.chat.entity.FriendApplyDataBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 待处理的好友申请，按申请人 userid；an accepted or refused application is removed.
 */
public class FriendApplyCache {

    private static final Map<String, FriendApplyDataBean> APPLIES = new ConcurrentHashMap<>();

    public static void put(String userId, FriendApplyDataBean apply) {
        if (userId != null && apply != null) {
            APPLIES.put(userId, apply);
        }
    }

    public static void remove(String userId) {
        if (userId != null) {
            APPLIES.remove(userId);
        }
    }
}
