/*
 * Sends the user id, gender and area to the extended-config endpoint and parses the reply into a
 * UserExtConfBean, which then passes through the inherited tag and popup handling. The static
 * isRunning flag is shared by all instances, and this class only ever clears it.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.UserExtConfBean;

import org.json.JSONException;

/**
 * 设置用户扩展配置
 */
public class UserExtConfLoadTask extends TagPopupAsyncTask<Void, Integer, UserExtConfBean> {

    /**
     * 是否正在运行
     */
    public static boolean isRunning = false;

    private String userId = "";
    private String gender = "";
    private String area = "";

    public UserExtConfLoadTask(AsyncTaskCallback<UserExtConfBean> callback, String userId, String gender, String oldActivityName) {
        super(callback);
        // The value passed as oldActivityName is stored as area and sent as the third request
        // argument.
        this.userId = userId;
        this.gender = gender;
        this.area = oldActivityName;
    }

    @Override
    protected UserExtConfBean doInBackground(Void... voids) throws JSONException {
        HttpClient.ApiResponse response = ApiRequests.setUserExtConf(this.userId, this.gender, this.area);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // A failed request or an empty body yields null.
        if (StringUtils2.isNotEmpty(result)) {
            GsonParser parser = new GsonParser();
            return parser.fromJson(result, UserExtConfBean.class);
        }
        return null;
    }

    @Override
    protected void onPostExecute(UserExtConfBean result) {
        super.onPostExecute(result);
        // The flag is cleared only after the inherited tag and popup handling has finished.
        isRunning = false;
    }
}
