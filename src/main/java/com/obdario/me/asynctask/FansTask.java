/*
 * Pages through the fans list in the background and caches each returned user locally. The caller
 * passes the page offset as params[0] and a second value as params[1], and both are forwarded to
 * getFunsList. For each user in a non-empty page, the displayed name is refreshed if the nickname
 * changed, and then the follow status and user info are saved through the FriendDataManager field.
 * The parsed FansBean, with its offset recorded, is returned even when that work throws.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.me.model.bean.FansBean;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.cache2.FriendNewDao;

import java.util.List;

public class FansTask extends CallbackAsyncTask2<String, Integer, FansBean> {
    /**
     * Created anew with each FansTask instance, so it is not shared between tasks.
     */
    FriendDataManager followCache = new FriendDataManager();

    public FansTask(AscTaskCallback ascTaskCallback) {
        super(ascTaskCallback);
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected FansBean runInBackground(String... params) {
        String json = null;
        // Execute needs at least two arguments, this one and params[1] on the next line; fewer
        // throw ArrayIndexOutOfBoundsException before any request is made.
        String offset = params[0];
        HttpClient.ApiResponse funsList = ApiRequests.getFunsList("", offset, params[1]);
        if (funsList.success && funsList.statusCode == 200) {
            json = funsList.body;
        }
        if (StringUtil.isEmptyValue(json)) {
            return null;
        }
        FansBean fansBean = gson.fromJson(json, FansBean.class);
        if (fansBean != null) {
            // Parsing the offset and caching share one catch. For example, with offset "abc",
            // setOffset runs first, then Integer.parseInt throws NumberFormatException, no users
            // are cached, and the bean is still returned.
            try {
                fansBean.setOffset(StringUtil.parseInt(offset));
                // The first page (offset "0") and later pages both cache their users only when the
                // data list is non-empty.
                if (Integer.parseInt(offset) == 0) {
                    if (fansBean.getData() != null && fansBean.getData().size() > 0) {
                        cacheUserList(fansBean.getData());
                    }
                } else if (fansBean.getData() != null && fansBean.getData().size() > 0) {
                    cacheUserList(fansBean.getData());
                }
            } catch (Exception ignored) {
            }
        }
        return fansBean;
    }

    private void cacheUserList(List<UserBaseInfo> list) {
        // For each user, updateRemarkName runs before the follow status and user info are written
        // through followCache.
        for (int i = 0; i < list.size(); i++) {
            UserBaseInfo userBaseInfo = list.get(i);
            updateRemarkName(userBaseInfo);
            this.followCache.updateFollowStatus(userBaseInfo.getUserid(), userBaseInfo.getIsfollowed(), userBaseInfo.getDateline());
            this.followCache.saveUserInfo(userBaseInfo);
        }
    }

    // When a stored friend's nickname changed, refresh the displayed name (remark first, else nickname)
    private void updateRemarkName(UserBaseInfo userBaseInfo) {
        // The stored copy is looked up in the DAO for the logged-in user's id; a null result means
        // the user is not stored, and nothing is written.
        UserBaseInfo queryUserInfo = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).queryUserInfo(userBaseInfo.getUserid());
        // A blank new nickname, or one equal to the stored nickname, writes nothing. For example,
        // stored "A" with new "B" triggers a write.
        if (queryUserInfo != null && !TextUtils.isEmpty(userBaseInfo.getNickname()) && !userBaseInfo.getNickname().equals(queryUserInfo.getNickname())) {
            // The name written prefers the stored remark, else the new nickname.
            CommonUtils.saveFriendNew(queryUserInfo.getUserid(), TextUtils.isEmpty(queryUserInfo.getRemark()) ? userBaseInfo.getNickname() : queryUserInfo.getRemark());
        }
    }
}
