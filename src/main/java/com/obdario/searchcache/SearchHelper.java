/*
 * Static keyword searches over the signed-in account's local data. Friends are searched through
 * FriendDataManager, chat messages per user or across users through ChatMessageDao, conversation
 * heads and recent partners through RecentMessageDao, and the intimacy list is cached as JSON in
 * AppCacheDao. Each call resolves the current account's DAO afresh and keeps no state; init does
 * nothing. searchUsers and searchIntimacyList filter in memory with one rule: a non-empty remark
 * is the only field matched, the nickname is tried only when the remark is empty, and num caps the
 * number of hits, with a negative num meaning no cap.
 */
package com.obdario.searchcache;

import android.text.TextUtils;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.cache2.AppCacheDao;
import com.obdario.cache2.BlackUserDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.model.bean.IntimacyBean;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.model.bean.SearchMsgItemInfoBean;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索帮助类
 */
public class SearchHelper {

    public static void init() {
    }

    /**
     * 通过keyword搜索好友记录
     */
    public static List<SearchItemInfoBean> searchFriends(String keyword, int num) {
        return new FriendDataManager().searchUserInfos(keyword, num);
    }


    /**
     * 通过keyword搜索聊天消息，返回所有聊天记录
     */
    public static List<SearchMsgBean> searchChatMessages(String userid, String keyword) {

        // The CommonUtils.isHMEnabled() flag is forwarded to the DAO unchanged; this method adds
        // no filtering of its own.
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).searchChatMessages(userid, keyword,
                CommonUtils.isHMEnabled());
    }

    /**
     * 通过keyword搜索所有消息，返回每个User记录
     */
    public static List<SearchMsgItemInfoBean> searchLocalMessages(String keyword) {

        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).searchMessagesByKeyword(keyword);
    }

    /**
     * Returns the DAO's int result as is, with the same isHMEnabled flag as searchChatMessages.
     */
    public static int insertMessage(SearchMsgItemInfoBean item, String userid, String msgType) {
        return ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).insertSearchMessage(item, userid, msgType,
                CommonUtils.isHMEnabled());
    }

    /**
     * 通过keyword搜索聊天消息头记录
     */
    public static List<SearchMsgItemInfoBean> searchMessageItems(String keyword) {

        return RecentMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).searchRecentUsers(keyword);
    }

    /**
     * 通过keyword搜索聊天会话，返回每个user记录
     */
    public static List<SearchItemInfoBean> searchUsers(String keyword, int num) {
        // Uses the UserSession account id, whereas the message searches above read the "userid"
        // preference.
        List<UserInfo> userInfos = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).getRecentUserInfos();
        List<SearchItemInfoBean> searchItemInfoBeans = new ArrayList<>();
        if (ObjectChecks.isNotEmpty(userInfos)) {
            int i = 0;
            for (UserInfo userInfo : userInfos) {
                // num limits matches, not rows scanned. With num 2, the loop passes over
                // non-matching users and breaks at the first row seen after the second hit. num 0
                // returns an empty list, and any negative num scans every row.
                if (i < num || num < 0) {
                    // Blacklisted users are skipped before matching, and nullToEmpty keeps a
                    // missing id from reaching isBlackUser as null. The blacklist DAO is looked up
                    // again for each row.
                    if (!BlackUserDao.getInstance(UserSession.getInstance().getUserId()).isBlackUser(StringUtils2.nullToEmpty(userInfo.getUserid()))) {
                        // Remark wins: when a remark is set, only it is tested, so remark "Boss"
                        // with nickname "Alice" does not match keyword "Ali". The test is a
                        // case-sensitive substring check, and keyword must not be null once a
                        // remark or nickname is reached.
                        if (StringUtils2.isNotEmpty(userInfo.getRemark())) {
                            if (userInfo.getRemark().contains(keyword)) {
                                SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
                                searchItemInfoBean.setUserid(userInfo.getUserid());
                                searchItemInfoBean.setNickname(userInfo.getNickname());
                                searchItemInfoBean.setAvatar(userInfo.getAvatar());
                                // searchField carries the keyword itself, not the name that
                                // matched.
                                searchItemInfoBean.setSearchField(keyword);
                                searchItemInfoBean.setRemark(userInfo.getRemark());
                                searchItemInfoBean.setAge(userInfo.getAge());
                                searchItemInfoBean.setGender(userInfo.getGender());
                                searchItemInfoBean.setFriend_status(userInfo.getFriend_status());
                                searchItemInfoBeans.add(searchItemInfoBean);
                                i++;
                            }
                        } else if (StringUtils2.isNotEmpty(userInfo.getNickname())) {
                            if (userInfo.getNickname().contains(keyword)) {
                                SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
                                searchItemInfoBean.setUserid(userInfo.getUserid());
                                searchItemInfoBean.setNickname(userInfo.getNickname());
                                searchItemInfoBean.setAvatar(userInfo.getAvatar());
                                searchItemInfoBean.setSearchField(keyword);
                                searchItemInfoBean.setRemark(userInfo.getRemark());
                                searchItemInfoBean.setAge(userInfo.getAge());
                                searchItemInfoBean.setGender(userInfo.getGender());
                                searchItemInfoBean.setFriend_status(userInfo.getFriend_status());
                                searchItemInfoBeans.add(searchItemInfoBean);
                                i++;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
        }
        return searchItemInfoBeans;
    }

    /**
     * 获取亲密度数据列表
     */
    public static List<SearchItemInfoBean> searchIntimacyList(String keyword, int num) {
        // Read from the per-account cache under "key_intimacy_list". A missing or empty value, a
        // null parse result or a non-zero errno all give an empty list.
        String jsonStr = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("key_intimacy_list");
        List<SearchItemInfoBean> searchItemInfoBeans = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonStr)) {
            IntimacyBean intimacyBean = new GsonParser().fromJson(jsonStr, IntimacyBean.class);
            if (intimacyBean != null && intimacyBean.getErrno() == 0) {
                if (ObjectChecks.isNotEmpty(intimacyBean.getData())) {
                    int i = 0;
                    for (IntimacyBean.IntimacyDataBean intimacyDataBean : intimacyBean.getData()) {
                        // Same limit rule as searchUsers: hits are counted by i, a negative num
                        // means no limit, and num 0 gives an empty list.
                        if (i < num || num < 0) {
                            if (StringUtils2.isNotEmpty(intimacyDataBean.getRemark())) {
                                if (intimacyDataBean.getRemark().contains(keyword)){
                                    // Intimacy entries copy only id, nickname, avatar and remark;
                                    // unlike searchUsers, age, gender and friend status stay
                                    // unset.
                                    SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
                                    searchItemInfoBean.setUserid(intimacyDataBean.getUserid());
                                    searchItemInfoBean.setNickname(intimacyDataBean.getNickname());
                                    searchItemInfoBean.setAvatar(intimacyDataBean.getAvatar());
                                    searchItemInfoBean.setSearchField(keyword);
                                    searchItemInfoBean.setRemark(intimacyDataBean.getRemark());
                                    searchItemInfoBeans.add(searchItemInfoBean);
                                    i++;
                                }
                            } else if (StringUtils2.isNotEmpty(intimacyDataBean.getNickname()) && intimacyDataBean.getNickname().contains(keyword)) {
                                SearchItemInfoBean searchItemInfoBean = new SearchItemInfoBean();
                                searchItemInfoBean.setUserid(intimacyDataBean.getUserid());
                                searchItemInfoBean.setNickname(intimacyDataBean.getNickname());
                                searchItemInfoBean.setAvatar(intimacyDataBean.getAvatar());
                                searchItemInfoBean.setSearchField(keyword);
                                searchItemInfoBean.setRemark(intimacyDataBean.getRemark());
                                searchItemInfoBeans.add(searchItemInfoBean);
                                i++;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        return searchItemInfoBeans;
    }
}
