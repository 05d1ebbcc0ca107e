/*
 * Resolves server domains in the background. The response's "data" field is decrypted with MyCrpty
 * and stored in preferences as both "baseUrl" and "reserve_baseUrl". Its "help_data" field is
 * decrypted and passed to ApiRequests.saveSdkHelpInfo. The task returns "" on every path, so
 * callers learn the outcome only from those stores; the two static helpers just hand a URL to
 * UrlJumpHelper.jump.
 */
package com.obdario.common.asynctask;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.dorrerel.http.MyCrpty;

import org.json.JSONException;
import org.json.JSONObject;

public class RealmNameTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "GetRealmNameAsyncTask";

    /** Follows the link of a login response that asks for it (errno 612). */
    public static void handleRedirect(Object url) {
        UrlJumpHelper.jump(url);
    }

    public static void handleToUrl(String url) {
        UrlJumpHelper.jump(url);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        String result = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.resolveRealmUrl();
        if (apiResponse.success && apiResponse.code == 200) {
            result = apiResponse.data;
        }
        if (!StringUtils2.isEmptyValue(result)) {
            try {
                // JSON errors, such as a non-integer errno, are caught below; one raised while
                // reading help_data comes after the base URLs may already be stored.
                JSONObject jsonObject = new JSONObject(result);
                // A missing errno counts as -1, so only an explicit 0 stores anything:
                // {"data":"x"} without errno changes nothing.
                int errno = jsonObject.has("errno") ? jsonObject.getInt("errno") : -1;
                if (errno == 0) {
                    String appNameUrl = "";
                    // Each field is handled on its own, so a response carrying only help_data
                    // still updates the help domain.
                    if (jsonObject.has("data")) {
                        appNameUrl = jsonObject.getString("data");
                        // The decrypted value is stored only when it is not empty, so an empty
                        // result leaves both base URLs as they were.
                        appNameUrl = MyCrpty.serverCrptyDecryp(appNameUrl, "YOUR_SERVER_DECRYPT_KEY");
                        Logger2.debugWithCategory(TAG,"域名","data:" + appNameUrl);
                        if (StringUtils2.isNotEmpty(appNameUrl)) {
                            PrefsStore.commitString("baseUrl", appNameUrl);
                            PrefsStore.commitString("reserve_baseUrl", appNameUrl);
                        }
                        // Logs the decrypted value even when it was empty and nothing was stored.
                        Logger2.debugWithCategory(TAG,"域名","baseUrl:" + appNameUrl);
                        Logger2.debugWithCategory(TAG,"域名","reserve_baseUrl:" + appNameUrl);
                    }
                    if (jsonObject.has("help_data")) {
                        String helpUrl = jsonObject.getString("help_data");
                        helpUrl = MyCrpty.serverCrptyDecryp(helpUrl, "YOUR_SERVER_DECRYPT_KEY");
                        // Like the base URL, the help URL is saved only when it is not empty
                        // after decryption.
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(helpUrl)) {
                            // 缓存客服主域名
                            Logger2.debugWithCategory(TAG,"域名","helpInf:" + helpUrl);
                            ApiRequests.saveSdkHelpInfo(helpUrl);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Always "", whatever happened above.
        return "";
    }


}
