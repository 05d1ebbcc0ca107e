/*
 * Downloads the full friend list, rewrites the local friend store and name cache from it, and
 * returns the list as read back from local storage. doInBackground fetches with the integer
 * parameter and records the server list size as the friend count. It then saves every friend and
 * reloads all friends from FriendNewDao. Finally it passes the IDs that exist locally but are
 * absent from the server response to FriendRedDotHelper.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendNewDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.friend.store.FriendRedDotHelper;
import com.obdario.me.model.bean.FriendBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;

import java.util.ArrayList;
import java.util.List;

public class FriendListTask extends CallbackAsyncTask2<Integer, Integer, FriendBean> {


    /**
     * Set once in the constructor and used by saveFriends for every write.
     */
    private FriendDataManager friendDao;

    public FriendListTask(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
        friendDao = new FriendDataManager();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FriendBean doInBackground(Integer... param) {
        // Only param[0] is used, and it is passed to the API unchanged.
        HttpClient.HttpResponse httpResponse = ApiRequests.getFriendList(param[0]);
        String responseText = null;
        if (httpResponse.status && httpResponse.code == 200) {
            responseText = httpResponse.responseString;
        }
        if (StringUtils2.isEmpty(responseText))
            return null;
        FriendBean result = new GsonParser().fromJson(responseText, FriendBean.class);
        if (null != result && null != result.getData()) {
                int size = result.getData().size();
                // The friend count is taken from the server list before the local reload, so it
                // can differ from the size of the list returned.
                ApplicationBase.getUserInfo().setFriend_num(String.valueOf(size));
            List<String> userIdsFromServer = new ArrayList<>();
            for (UserBaseInfo info: result.getData()) {
                userIdsFromServer.add(info.getUserid());
            }
            // Saving must come before the reload below, so that the reloaded list includes the
            // server's friends.
            saveFriends(result.getData());
            ArrayList<UserBaseInfo> mFriendList = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getAllFriends();
            if (mFriendList != null) {
                // When the store returns null, the server list is kept, and the comparison below
                // then finds no removed IDs.
                result.setData(mFriendList);
            }
            List<String> userIdsDb = new ArrayList<>();
            for (UserBaseInfo info: result.getData()) {
                userIdsDb.add(info.getUserid());
            }
            // Collects the IDs present locally but missing from the server response. For example,
            // server [a, b] and store [a, b, c] give [c].
            List<String> idList = new ArrayList<>();
            for (String s: userIdsDb){
                if (!userIdsFromServer.contains(s)) {
                    idList.add(s);
                }
            }
            FriendRedDotHelper.handleRemovedFriends(idList);
        }
        return result;
    }

    /**
     * 保存好友数据
     */
    private void saveFriends(List<UserBaseInfo> friends) {
        // Cleared first, so the names of friends dropped from the server list do not stay in the
        // name cache.
        CommonUtils.clearFriendNames();
        UserBaseInfo baseinfo;
        for (int i=0; i < friends.size(); i ++) {
            baseinfo = friends.get(i);
            friendDao.saveFriend(baseinfo);
            // A non-empty remark takes precedence over the nickname as the cached name.
            CommonUtils.updateFriendName(baseinfo.getUserid(), TextUtils.isEmpty(baseinfo.getRemark()) ? baseinfo.getNickname() : baseinfo.getRemark());
        }
    }
}
