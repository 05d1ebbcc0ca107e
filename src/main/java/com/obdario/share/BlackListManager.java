package com.obdario.share;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.reflect.TypeToken;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.asynctask.UserBlackListAsyncTask;
import com.obdario.more.entity.UserBlackListBean;

import java.util.HashSet;
import java.util.List;

/**
 * 黑名单管理
 */
public class BlackListManager {

    private static volatile BlackListManager instance;
    private HashSet<String> blacklist = new HashSet<>();
    private boolean loaded = false;

    private BlackListManager() {
    }

    public static BlackListManager getInstance() {
        if (instance == null) {
            synchronized (BlackListManager.class) {
                if (instance == null) {
                    instance = new BlackListManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存用户黑名单
     */
    public void saveBlackList(List<String> userIdList) {
        loaded = true;
        blacklist.clear();
        blacklist.addAll(userIdList);
        if (ObjectChecks.isNotEmpty(userIdList)) {
            CacheManager.getInstance().putString("KEY_USER_BLACK_LIST", new GsonParser().toJson(blacklist));
        } else {
            CacheManager.getInstance().putString("KEY_USER_BLACK_LIST", "");
        }
    }

    /**
     * 是否用户黑名单
     */
    public boolean isBlack(String userId) {
        if (!loaded) {
            loaded = true;
            String json = CacheManager.getInstance().getString("KEY_USER_BLACK_LIST");
            if (StringUtils2.isNotEmpty(json)) {
                HashSet<String> tmpBlacklist = new GsonParser().fromJson(json, new TypeToken<HashSet<String>>() {
                }.getType());
                if (ObjectChecks.isNotEmpty(tmpBlacklist)) {
                    blacklist.addAll(tmpBlacklist);
                }
            }
        }
        return blacklist.contains(userId);
    }

    /**
     * 添加到用户黑名单
     */
    public void addToBlackList(String userId) {
        if (StringUtils2.isNotEmpty(userId)) blacklist.add(userId);
    }

    /**
     * 移除用户黑名单
     */
    public void removeFromBlackList(String userId) {
        if (StringUtils2.isNotEmpty(userId)) blacklist.remove(userId);
    }

    /**
     * 刷新黑名单
     */
    public void refreshBlackList() {
        if (StringUtils2.isBlank(ApplicationBase.getAfterBean().getBlacklist_tips()))
            return;
        UserBlackListAsyncTask userBlackList = new UserBlackListAsyncTask(new AsyncTaskCallback<UserBlackListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(UserBlackListBean result) {
                if (result.getData() != null) {
                    BlackListManager.this.saveBlackList(result.getData());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        });
        userBlackList.executeTask(new Void[0]);
    }

    /**
     * 清除黑名单
     */
    public void clearBlackList() {
        blacklist.clear();
        loaded = false;
    }
}
