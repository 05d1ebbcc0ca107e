/*
 * Keeps a chat room's member lists: groups matched by a type key, a map from user id to member, a
 * map of user info, and a pending map of members waiting to be placed. addMembersWithKey stamps a
 * group key on members; addMemberToGroup and flushPendingMembers put members into the group whose
 * type key matches that key, and removeMember takes them out of the groups and the pending map.
 * clearAll empties the groups, the member map and the pending map, but not the user info.
 */
package com.obdario.chatroom.cache;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 存储聊天室相关的列表
 */
public class ChatRoomMemberStore {

    /**
     * 保存在客户端的男女列表
     */
    public List<ChatRoomMembers> memberGroups  = new ArrayList<>();
    /**
     * 用户数据
     */
    public HashMap<String, UserInfo>   userInfoById   = new HashMap<>();
    /**
     * 列表分类
     */
    public HashMap<String, ChatRoomMember> membersByUserId = new HashMap<>();
    /** 聊天室页面判断成员是否已加载时使用的名字，同 membersByUserId */
    public HashMap<String, ChatRoomMember> members = membersByUserId;
    /**
     * 等待刷新的列表
     */
    public HashMap<String, ChatRoomMember> pendingMembers = new HashMap<>();


    //添加成员到membersByUserId
    public void addMembersWithKey(String key, ArrayList<ChatRoomMember> members) {
        // Each member gets the key before it is indexed; a repeated userid replaces the earlier
        // entry.
        for (int i = 0; i < members.size(); i++) {
            ChatRoomMember member = members.get(i);
            member.key = key;
            membersByUserId.put(member.userid, member);
        }
    }

    //检测成员列表中是否已存在某成员
    public boolean isMemberInGroup(ChatRoomMember info) {
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers members = memberGroups.get(i);
            // Only groups whose type key equals the member's key are searched, matching on userid.
            if (members.type.key.equals(info.key)) {
                for (int k = 0; k < members.boyGirl.size(); k++) {
                    ChatRoomMember temp = members.boyGirl.get(k);
                    if (info.userid.equals(temp.userid)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    //从列表中移除用户
    public void removeMember(ChatRoomMember member) {
        // Drops the member from the pending map before the groups are searched.
        if (pendingMembers.containsKey(member.userid)) {
            pendingMembers.remove(member.userid);
        }
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers groups = memberGroups.get(i);
            for (int k = 0; k < groups.boyGirl.size(); k++) {
                ChatRoomMember temp = groups.boyGirl.get(k);
                if (member.userid.equals(temp.userid)) {
                    groups.boyGirl.remove(k);
                }
            }
        }
    }

    //将pendingMembers中的用户刷新进memberGroups

    /**
     * @param offset: 计数的起始值, 每加入一个用户加一
     */
    public int flushPendingMembers(int offset) {
        // Each pending member is added to every matching group not already holding it, and offset
        // counts the additions, e.g. 10 with two new members returns 12. The pending map is not
        // emptied here.
        Iterator<Map.Entry<String, ChatRoomMember>> it = pendingMembers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ChatRoomMember> entry = it.next();
            ChatRoomMember info = entry.getValue();
            for (int j = 0; j < memberGroups.size(); j++) {
                ChatRoomMembers members = memberGroups.get(j);
                if (members.type.key.equals(info.key)) {
                    if (!isMemberInGroup(info)) {
                        members.boyGirl.add(info);
                        offset++;
                    }
                }
            }
        }
        return offset;
    }

    //将新加入的用户添加进列表
    public void addMemberToGroup(ChatRoomMember member) {
        for (int i = 0; i < memberGroups.size(); i++) {
            ChatRoomMembers members = memberGroups.get(i);
            // Adds to the first matching group only, without a duplicate check; with no matching
            // group the member is not added.
            if (members.type.key.equals(member.key)) {
                members.boyGirl.add(member);
                break;
            }
        }
    }

    /**
     * userInfoById is kept; members refers to the same map as membersByUserId, so it empties too.
     */
    public void clearAll() {
        memberGroups.clear();
        membersByUserId.clear();
        pendingMembers.clear();
    }
}
