/*
 * Fetches the user info for the id in params[0], parses it into the shared
 * ApplicationBase.userInfo and stores it in the friend cache and AvatarFrameManager. It then posts
 * the "chat_EVENT_CODE_047" event so listeners can refresh. It returns the raw body, or an empty
 * string when the request fails.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;

/**
 * Description: 获取用自己信息
 */
public class UserInfoFetchTask extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... params) {
        String result = null;
        // params[0] must be present, or ArrayIndexOutOfBoundsException is thrown before any
        // request is sent.
        String userid = params[0];
        HttpClient.ApiResponse response = ApiRequests.getUserInfo(userid);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        if (!StringUtils2.isEmptyValue(result)) {
            ServerInfoParser serverInfoParser = new ServerInfoParser();
            // The shared userInfo is overwritten with whatever the parser returns; the steps below
            // read that shared field.
            ApplicationBase.userInfo = serverInfoParser.parseUserInfo(result);
            MsUserInfoBean msUserInfoBean = ApplicationBase.userInfo;
            // The friend cache is written only when the parsed info has a non-empty userid.
            if (msUserInfoBean != null && StringUtils2.isNotEmptyValue(msUserInfoBean.getUserid())) {
                 new FriendDataManager().saveUser(ApplicationBase.userInfo);
            }
            AvatarFrameManager.getInstance().saveTopAvatarFrame(ApplicationBase.userInfo);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_047"));
        } else {
            // An empty string instead of null gives callers a non-null result after a failed
            // request.
            result = "";
        }
        return result;
    }

}
