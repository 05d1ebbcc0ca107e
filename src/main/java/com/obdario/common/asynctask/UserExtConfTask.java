/*
 * Requests extended user config with scene, type and comefrom values and delivers the parsed
 * UserExtConfBean to an AscTaskCallback. One constructor takes that callback directly; the other
 * wraps an AsyncTaskCallback, forwarding the before hook and casting the result back. The
 * overridden onPostExecute clears the static isLoading flag and calls the listener itself, so the
 * parent's onTaskFinished hook does not run.
 */
package com.obdario.common.asynctask;

import androidx.annotation.NonNull;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtil;
import com.obdario.callback.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.model.bean.UserExtConfBean;

/**
 * 获取用户扩展配置
 */
public class UserExtConfTask extends CallbackAsyncTask2<String, Integer, UserExtConfBean> {
    public static boolean isLoading = false;

    public UserExtConfTask(AscTaskCallback callback) {
        super(callback);
    }

    /**
     * These fields start as empty strings, so the single-callback constructor sends three empty
     * values.
     */
    private String scene = "";
    private String type = "";
    private String comefrom = "";

    /**
     * 链接 obdario://new_setinfo 用：带场景参数请求，结果交给 AsyncTaskCallback。
     */
    public UserExtConfTask(final AsyncTaskCallback<UserExtConfBean> callback, String scene, String type, String comefrom) {
        super(new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
                callback.dobeforeAscTask();
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                // onPostExecute passes only UserExtConfBean instances to the listener, which is
                // the type this cast expects.
                callback.doAfterAscTaskSuccess((UserExtConfBean) result);
            }
        });
        // nullToEmpty turns null arguments into empty strings before they are sent.
        this.scene = StringUtil.nullToEmpty(scene);
        this.type = StringUtil.nullToEmpty(type);
        this.comefrom = StringUtil.nullToEmpty(comefrom);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected UserExtConfBean doInBackground(String... strings) {
        // The execute parameters are ignored; the request uses only the three fields.
        HttpClient.ApiResponse response = ApiRequests.setUserExtConf(scene, type, comefrom);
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
        // isLoading is cleared before the null check, so a failed load also resets it.
        isLoading = false;
        if (listener != null && userExtConfBean != null) {
            listener.doAfterAscTask(userExtConfBean);
        }
    }

    /** Starts the task from a link (obdario://new_setinfo), which passes no parameters. */
    public void executeTask(Void[] none) {
        // The empty String array gives doInBackground no parameters, which it ignores anyway.
        executeTask(new String[0]);
    }
}
