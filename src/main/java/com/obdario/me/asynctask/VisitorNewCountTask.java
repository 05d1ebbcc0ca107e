/*
 * Fetches the latest new-visitor counts for a user and caches two of its values in PreferenceStore
 * before the bean reaches the callback. doInBackground saves the CP invite count under a key tied
 * to the session user ID and the CP red-dot value under a fixed key. Parse errors are reported
 * through BuglyHelper with the raw body, and the task then returns null. onPostExecute passes only
 * non-null beans to the listener.
 */
package com.obdario.me.asynctask;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.CallbackAsyncTask2;
import com.obdario.common.util.StringUtils2;
import com.obdario.callback.AscTaskCallback;
import com.obdario.me.model.bean.VisitorNewCountBean;

/**
 * 获取最新被访客/脸型新增数
 */
public class VisitorNewCountTask extends CallbackAsyncTask2<String, Integer, VisitorNewCountBean> {

    /**
     * Prefix for both preference keys, giving me_ME_NAV_CP_ followed by the user ID, and
     * me_ME_NAV_CP_RED_NEW_POINT.
     */
    public static final String MODULE = "me";

    private String visitorUid = "";

    public VisitorNewCountTask(AscTaskCallback listener, String visitorUid) {
        super(listener);
        this.visitorUid = visitorUid;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected VisitorNewCountBean doInBackground(String... params) {
        String result = "";
        HttpClient.ApiResponse response = ApiRequests.getVisitorNewCount(visitorUid);
        if (response.success && response.code==200) {
            result = response.body;
        }
        if (StringUtils2.isEmptyValue(result)) {
            return null;
        }

        try {
            VisitorNewCountBean visitorNewCountBean = MallListTask.parseJson(result, VisitorNewCountBean.class);

            if (visitorNewCountBean != null) {
                // The invite count key carries the user ID so each signed-in user keeps a separate
                // count, while the red-dot key is shared.
                PreferenceStore.getInstance().putIntAsync(MODULE + "_" + "ME_NAV_CP_" +
                        UserSession.getInstance().getUserId(),visitorNewCountBean.getCp_invited_num());
                PreferenceStore.getInstance().putStringAsync(MODULE + "_" +
                        "ME_NAV_CP_RED_NEW_POINT",visitorNewCountBean.getCp_new_icon());
            }
            return visitorNewCountBean;
        } catch (Exception e) {
            BuglyHelper.reportHint("Gson解析异常", "visitor_new_count.php 解析异常:" + result);
        }
        return null;
    }

    /**
     * Leaves visitorUid at its empty default, which is then sent as the query value.
     */
    public VisitorNewCountTask(AscTaskCallback listener) {
        super(listener);
    }

    @Override
    protected void onPostExecute(@NonNull VisitorNewCountBean visitorNewCountBean) {
        if (listener != null) {
            if (visitorNewCountBean != null) {
                listener.doAfterAscTask(visitorNewCountBean);
            }
        }
    }

}
