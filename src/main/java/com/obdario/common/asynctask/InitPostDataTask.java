/*
 * Sends a one-time activation request with device and client identifiers, and records success in
 * PrefsStore so that later launches skip it. initPostData is the entry point: a static running
 * flag blocks overlapping runs, and the stored "had_init_post_data" flag blocks repeats after a
 * success. The constructor collects the identifiers and builds a two-step MD5 signature that is
 * sent with them.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.ThirdPartyUtils;
import com.obdario.control.device.ClientInfo;
import com.obdario.control.init.PrefsStore;
import com.dorrerel.http.MyCrpty;

import org.json.JSONException;

/**
 * 首次启动后初始化请求
 */
public class InitPostDataTask extends AsyncTask<Void, Void, Void> {

    private String imei;
    private String clientVersion;
    private String androidId;
    private String platform;
    private String channel;
    private String signature;

    /**
     * Static and shared by all instances; initPostData sets it and onPostExecute clears it.
     */
    private static boolean initRunning;

    public InitPostDataTask() {
        imei = ClientInfo.getImei();
        clientVersion = NetworkUtils.getClientVersion();
        // androidId holds the value from ThirdPartyUtils.getOaid.
        androidId = ThirdPartyUtils.getOaid();
        platform = "Android";
        channel = ClientInfo.getChannel();
        // The signature is MD5(MD5(imei + clientVersion + androidId + platform + channel) + key
        // string), so the order of the concatenation must match what the server expects.
        String hashCodeString = MyCrpty.MD5(imei + clientVersion + androidId + platform + channel);
        signature = MyCrpty.MD5(hashCodeString + "YOUR_SERVER_CRYPT_KEY");
    }

    public static void initPostData() {
        if (initRunning)
            return;

        initRunning = true;
        boolean isInitPostData = PrefsStore.getBoolean("had_init_post_data", false);
        // When activation is already recorded no task runs, so nothing clears initRunning, and
        // later calls in the same process return at the first check.
        if (!isInitPostData) {
            new InitPostDataTask().execute(new Void[0]);
        }
    }

    @Override
    protected Void doInBackground(Void... params) throws JSONException {
        String result = null;
        HttpClient.ApiResponse response = ApiRequests.activateUser(channel, imei, androidId, clientVersion, platform, signature);
        if (response.success && response.code == 200) {
            result = response.body;
        }
        // The body is parsed only after a 200 response; otherwise result stays null and the
        // preference is not written.
        if (StringUtils2.isNotEmpty(result)) {
            GsonParser gsonParser = new GsonParser();
            BaseBean baseBean = gsonParser.fromJson(result, BaseBean.class);
            // The flag is written only when BaseBean reports ok. A failure leaves it false, so a
            // later initPostData call can retry once initRunning has been cleared.
            if (baseBean != null && baseBean.isOk())
                PrefsStore.commitBoolean("had_init_post_data", true);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Clearing the flag here, after the request ends, is what lets another initPostData call
        // start a new task.
        initRunning = false;
        super.onPostExecute(result);
    }
}
