/*
 * Asks the server for upgrade info at the given URL, parses it into static fields on Upgrade, and
 * then reacts: it sends a broadcast when an upgrade is available and shows a toast when the app is
 * up to date. Because the results live in static fields, later readers see the last parsed values.
 * doInBackground always returns null, and the constructor passes no callback, so all output goes
 * through toasts, the broadcast and a KeyedValue event.
 */
package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.BaseSimpleTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.common.util.StringUtil;
import com.obdario.share.NewFlagStore;
import com.obdario.more.entity.Upgrade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测新版本升级信息
 */
public class CheckUpgradeTask extends BaseSimpleTask<String, Integer, BaseBean> {

    private String url;

    public CheckUpgradeTask(String url) {
        super(null);
        this.url = url;
    }

    @Override
    protected BaseBean doInBackground(String... strings) throws JSONException {

        HttpClient.ApiResponse response = ApiRequests.checkUpgrade(url);
        String result = null;
        if (response.success && response.code == 200) {
            result = response.data;
        }

        // A failed request leaves result null, so a network failure and a blank body both show the
        // network-error toast and skip the event.
        if (StringUtils2.isBlank(result)) {
            ToastUtil.showToast("网络异常，请检测网络");
            return null;
        }

        parseUpgradeResponse(result);

        // Values 1 and 2 both trigger the broadcast, 0 shows the up-to-date toast, and any other
        // value does neither.
        if (Upgrade.update == 1 || Upgrade.update == 2) {
            BroadcastSender.sendEventTagEightBroadcast();
        } else if (Upgrade.update == 0) {
            ToastUtil.showToast("当前已是最新版本");
        }

        // The event is sent after every non-blank response, even one whose parsing failed.
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0062", true));
        return null;
    }

    public void parseUpgradeResponse(String responseStr) {
        if (StringUtil.isEmptyValue(responseStr)) {
            return;
        }
        String errno;
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // A missing errno, a non-zero errno or a missing data object all force Upgrade.update
            // to 0, which doInBackground then reports as already up to date.
            if (jsonObject.has("errno")) {
                errno = jsonObject.getInt("errno") + "";
                if (Integer.parseInt(errno) == 0) {
                    if (jsonObject.has("data")) {
                        JSONObject dataDic = jsonObject.getJSONObject("data");
                        // Each key is copied only when present, so a reply without an upgrade key
                        // leaves Upgrade.update at whatever an earlier check set; for example,
                        // {"errno":0,"data":{"upgrade":2}} sets update to 2 and keeps the other
                        // fields unchanged.
                        if (dataDic.has("upgrade"))
                            Upgrade.update = dataDic.getInt("upgrade");
                        if (dataDic.has("description"))
                            Upgrade.update_desc = dataDic.getString("description");
                        if (dataDic.has("download"))
                            Upgrade.downurl = dataDic.getString("download");
                        if (dataDic.has("title"))
                            Upgrade.title = dataDic.getString("title");
                        if (dataDic.has("version"))
                            Upgrade.version = dataDic.getString("version");
                        if (dataDic.has("file_md5"))
                            Upgrade.file_md5 = dataDic.optString("file_md5");
                        // Only a value of 1 sets the about-page new flag; a value of 2 does not.
                        if (Upgrade.update == 1)
                            new NewFlagStore().setAboutNew(true);

                    } else Upgrade.update = 0;
                } else Upgrade.update = 0;
            } else Upgrade.update = 0;
        } catch (JSONException e) {
            // A malformed body is only logged, and all Upgrade fields keep their previous values.
            e.printStackTrace();
        }
    }

}
