/*
 * Loads a user's guard list, parses it into GuardBean and, on errno 0, replaces that user's cached
 * guard entries in UserGuardDao, scoped to the logged-in "userid" preference. It also publishes
 * the tips message, watch price and message into static state shared with other code:
 * ServerInfoParser.tipsMessage and the UserConstants maps keyed by the user id. The callback goes
 * to WeakCallbackAsyncTask.
 */
package com.obdario.more.asynctask;

import android.text.TextUtils;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient.ApiResponse;
import com.obdario.cache2.UserGuardDao;
import com.obdario.common.asynctask.WeakCallbackAsyncTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.data.ServerInfoParser;
import com.obdario.user.model.GuardBean;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 守护请求Task
 */
public class GuardTask extends WeakCallbackAsyncTask<String, Integer, GuardBean> {

    public GuardTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected GuardBean doInBackground(String... strings) throws JSONException {
        ArrayList<UserGuardInfo> list = new ArrayList<>();
        String result = "";
        // Needs three strings in order: the user id whose list is fetched (also the cache and map
        // key), a second user id and totype; with fewer, the task returns null without any
        // request.
        if (strings.length < 3) {
            return null;
        }
        String userId = strings[0];
        String userid = strings[1];
        String totype = strings[2];
        ApiResponse response = ApiRequests.requestWatchList(userId, userid, totype);
        if (response.success && response.code == 200) {
            result = response.data;
        }
        // 解析并缓存
        if (!TextUtils.isEmpty(result)) {
            UserGuardDao userGuardDao = UserGuardDao.getInstance(SharePreferenceHelp
                    .getInstance(ApplicationBase.instance).getStringValue("userid"));
            ServerInfoParser parser = new ServerInfoParser();
            // gson is inherited from WeakCallbackAsyncTask; the bean decides below whether the
            // cache is touched.
            GuardBean bean = gson.fromJson(result, GuardBean.class);//解析网络数据
            if (bean != null) {
                // Only errno 0 with a data section changes the cache; the list itself is parsed a
                // second time from the raw JSON by ServerInfoParser.
                if (bean.getData() != null && bean.getErrno() == 0) {//守护榜
                    list =  parser.parseUserGuards(userId, result);
                    // Deleting first means entries from an earlier fetch do not remain next to the
                    // new ones; an empty parsed list leaves the user with no cached guards.
                    userGuardDao.delete(userId);
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            userGuardDao.save(userId, list.get(i));
                        }
                    }
                }
                // These run for any parsed bean, even when errno is non-zero; an empty watch price
                // is stored as "0" and an empty message as "".
                ServerInfoParser.tipsMessage = bean.getTips_message();
                UserConstants.userGuradGoldmap.put(userId, TextUtils.isEmpty(bean.getWatch_price()) ? "0" : bean.getWatch_price());
                UserConstants.userGuradTipsmap.put(userId, TextUtils.isEmpty(bean.getMessage()) ? "" : bean.getMessage());
                return bean;
            }
        }
        // Reached for an empty body or a bean that did not parse.
        return null;
    }
}
