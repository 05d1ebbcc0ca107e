package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.control.init.PrefsStore;
import com.obdario.searchcache.UserLoginBiz;

import org.json.JSONException;

/**
 * 配置信息
 */
public class MenuInfoTask extends BaseAsyncTask<String, Integer, BaseBean> {

    public MenuInfoTask(AsyncTaskCallback<BaseBean> callback) {
        super(callback);
    }

    /**
     * Requests the server config (which stores "button_tabs" among its keys) and then reads the
     * "button_tabs" preference that this may have filled.
     */
    @Override
    protected BaseBean doInBackground(String... params) throws JSONException {
        UserLoginBiz.requestServerConfig();
        String temp = PrefsStore.getString("button_tabs", "");
        Logger2.debugWithCategory(TAG, "", "menuInfos:" + temp);
        // Returns an empty BaseBean only as a signal that tabs are stored; the tab data itself
        // stays in preferences.
        if (StringUtils2.isNotEmpty(temp)) {
            return new BaseBean();
        }
        return null;
    }
}
