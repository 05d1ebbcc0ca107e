/*
 * Fetches one page of the user's follow list in the background, parses it, and caches each
 * followed user locally before returning the bean. doInBackground sends the offset string to the
 * API and accepts only a response whose status is true and whose code is 200. It parses the body
 * with the inherited gson, stamps the offset onto the bean, and passes any non-empty data list to
 * saveFollowList. saveFollowList runs syncNickname and two FriendDataManager writes per user, then
 * sends one broadcast so chat-list screens refresh.
 */
package com.obdario.me.asynctask;

import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.cache2.FriendNewDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.callback.AscTaskCallback;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.FocusBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

public class FollowListTask extends CallbackAsyncTask2<String, Integer, FocusBean> {

	/**
	 * Created with the task and shared by every saveFollowList call of this instance.
	 */
	FriendDataManager friendDao = new FriendDataManager();

    public FollowListTask(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected FocusBean doInBackground(String... param) {
        // Only the first parameter is read, so execute must be given at least one value or this
        // line throws ArrayIndexOutOfBoundsException.
        String offset = param[0];
        HttpClient.HttpResponse httpResponse = ApiRequests.getFollowList(offset);
        String responseText = null;
        if (httpResponse.status && httpResponse.code == 200) {
            responseText = httpResponse.responseString;
        }
        // A failed request, a non-200 code and an empty body all end here with null, before any
        // parsing.
        if (StringUtils2.isEmpty(responseText))
            return null;
		FocusBean result = null;
        try {
            result = gson.fromJson(responseText, FocusBean.class);
            if (result != null)
                result.setOffset(StringUtils2.toInt(offset));
			// Both branches make the same save call, so any non-empty page is saved, whether it is
			// the first page (offset 0) or a later one. A non-numeric offset makes
			// Integer.parseInt throw, which skips the save but still returns the parsed result.
			if (result != null && Integer.parseInt(offset) == 0
					&& ObjectUtils.isNotEmpty(result.getData())) {
				saveFollowList(result.getData());
			} else if (result != null && ObjectUtils.isNotEmpty(result.getData())) {
                saveFollowList(result.getData());
            }
        } catch (Exception e) {
            // A NumberFormatException is dropped silently. Any other failure, such as malformed
            // JSON, is reported with the raw response text, and result keeps whatever was assigned
            // before the throw.
            if (!(e instanceof NumberFormatException)) {
                BuglyHelper.reportEvent("Gson解析异常", "followlist.php 接口异常:" + responseText);
            }
        }

        return result;
    }

	/**
	 * 保存关注用户信息
	 */
	private void saveFollowList(List<UserBaseInfo> userdatas) {
		UserBaseInfo baseinfo;
		// For each user, the cached display name is synced first, then the follow state is updated
		// with its date, then the full user record is saved.
		for (int i=0; i < userdatas.size(); i++) {
			baseinfo = userdatas.get(i);
			syncNickname(baseinfo);
			friendDao.updateFollowState(baseinfo.getUserid(), baseinfo.getIsfollowed(), baseinfo.getDateline());
			friendDao.saveUser(baseinfo);
		}
		// Sent once per saved page, after every user on it has been written.
		ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatList));
	}

	/**
	 * Refreshes the cached display name when the nickname in the new data differs from the stored
	 * friend's nickname. The name passed is the stored friend's remark if it is set, otherwise the
	 * stored nickname. Users missing from the friend store, or with an empty nickname in the
	 * response, are skipped.
	 */
	private void syncNickname(UserBaseInfo baseinfo) {
		FriendNewDao dao = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid());
		UserBaseInfo friend = dao.getFriend(baseinfo.getUserid());
		if (friend != null && !TextUtils.isEmpty(baseinfo.getNickname())
				&& !baseinfo.getNickname().equals(friend.getNickname())) {
			CommonUtils.updateFriendName(friend.getUserid(), TextUtils.isEmpty(friend.getRemark()) ? friend.getNickname()
					: friend.getRemark());
		}
	}
}
