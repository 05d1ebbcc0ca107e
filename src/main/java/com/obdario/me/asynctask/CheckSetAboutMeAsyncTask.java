/*
 * Background task that fetches the current user's about-me check from ApiRequests.checkSetAboutMe,
 * parses it into a CheckSetAboutMeBean and, as a side effect, stores its dialog data in
 * AboutMeCache.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.DialogButton;

import org.json.JSONException;

/**
 * 异步请求当前用户关于我的更新
 */
public class CheckSetAboutMeAsyncTask extends BaseAsyncTask<String, Integer, CheckSetAboutMeAsyncTask.CheckSetAboutMeBean> {

    public CheckSetAboutMeAsyncTask(AsyncTaskCallback<CheckSetAboutMeBean> taskCallback) {
        super(taskCallback);
    }

    @Override
    protected CheckSetAboutMeBean doInBackground(String... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse resp = ApiRequests.checkSetAboutMe();
        if (resp.success && resp.code == 200) {
            result = resp.body;
        }
        // A failed request, a non-200 status or a blank body returns null before any parsing, so
        // the cache is left untouched.
        if (StringUtils2.isBlank(result)) {
            return null;
        }
        CheckSetAboutMeBean checkBean = new GsonParser().fromJson(result, CheckSetAboutMeBean.class);
        if (checkBean != null) {
            // Saved whenever parsing produced a bean, even if the bean's data is null.
            AboutMeCache.save(checkBean.getData());
        }
        return checkBean;
    }

    public static class CheckSetAboutMeBean extends BaseBean {

        private DialogButton data;

        public DialogButton getData() {
            return data;
        }

        public void setData(DialogButton data) {
            this.data = data;
        }
    }
}
