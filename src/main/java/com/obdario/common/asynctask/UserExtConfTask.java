package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.AscTaskCallback;
import com.obdario.me.model.bean.UserExtConfBean;

/**
 * 获取用户扩展配置
 */
public class UserExtConfTask extends CallbackAsyncTask2<String, Integer, UserExtConfBean> {
    public static boolean isLoading = false;

    public UserExtConfTask(AscTaskCallback callback) {
        super(callback);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserExtConfBean doInBackground(String... strings) {
        HttpClient.ApiResponse response = ApiRequests.setUserExtConf("", "", "");
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        if (StringUtil.isEmptyValue(result))
            return null;

        return gson.fromJson(result, UserExtConfBean.class);
    }

    @Override
    protected void onPostExecute(@NonNull UserExtConfBean userExtConfBean) {
        isLoading = false;
        if (listener != null && userExtConfBean != null) {
            listener.doAfterAscTask(userExtConfBean);
        }
    }
}
