/*
 * Downloads the gift catalogue in an IntentService and stores it in preferences. Each gift
 * category listed in the reply's type array is saved under giftlist_<key>, along with the window
 * type and the type array itself. The previously stored type array is compared with the new one to
 * detect a category change; on a change, the remembered chosen category is cleared and a
 * giftListRefresh local broadcast is posted. When the intent's giftScene extra is "live", gift
 * dialog and toast data are also sent on the event bus.
 */
package com.obdario.chat.asynctask;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.service.BaseTaskIntentService;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.SendGiftInterceptData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取礼物列表
 */
public class GetGiftListIntentService extends BaseTaskIntentService {
    private static final String TAG = "GetGiftListIntentService";

    public GetGiftListIntentService() {
        super("GetGiftListIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HttpClient.ApiResponse response = ApiRequests.getGiftList();
        AppLogs.logWarningWithTag(TAG,response.body);
        String responseContent = (response.success && response.statusCode == 200) ? response.body : null;

        // An empty body is not rejected here, but it fails the JSON parse below, which also ends
        // the work.
        if (responseContent == null) {
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(responseContent);
        } catch (JSONException e) {
            AppLogs.logWarningWithTag(TAG, "gift list json parse failed.");
        }

        // A missing errno counts as -1, so the work continues only on an explicit errno of 0.
        if (json == null || json.optInt("errno",-1) != 0) {
            return;
        }

        //处理礼物类型
        JSONArray typearray = json
                .optJSONArray("type");
        if (typearray == null) {
            return;
        }

        //礼物分类
        final JSONObject dataObj = json
                .optJSONObject("data");

        if (dataObj == null) {
            return;
        }

        //保存礼物框窗口类型
        String windowSize = json.optString("window_type");
        PrefsStore.commitString("window_type", windowSize);

        for (int i = 0; i < typearray.length(); i++) {
            JSONObject typeitem = typearray.optJSONObject(i);
            if (typeitem != null) {
                String key = typeitem.optString("key");
                // Type items without a key are skipped. A key with no matching entry in data
                // stores an empty string.
                if (!"".equals(key)) {
                    String value = dataObj.optString(key);
                    AppLogs.logWarningWithTag(TAG,"key: "+key+"---value: "+value);
                    PrefsStore.commitString("giftlist_" + key,
                            value);
                }
            }
        }

        /**
         * 判断礼物分类是否发生变化
         */
        int lastArrayLength = 0;
        // lastArrayLength is a flag, not a length. 1 means a type array was stored before and
        // equals the new one; 0 means this is the first run or the categories changed.
        String fullGiftArray = PrefsStore.getString("giftlist_type_array", null);

        if (fullGiftArray != null) {
            lastArrayLength = 1;  //类型相同参数(标志为1)
        }

        String lastType = PrefsStore.getString("giftlist_type_array", "");

        // On the first run the stored value is "". That never equals a JSON array string, which is
        // at least "[]", so the first download always counts as a change.
        if (!lastType.equals(typearray.toString())) {

            PrefsStore.commitString("last_chosen_giftlist_type", "");
            lastArrayLength = 0;    //类型不同参数(标志为0)

        }

        // Saved only after the comparison, so the next run compares against this reply.
        PrefsStore.commitString("giftlist_type_array",
                typearray.toString());

        if(intent != null && "live".equals(intent.getStringExtra("giftScene"))){
            String gift_dialog_json_str = json.optString("gift_dialog");
            DialogButton giftDialog = null;
            if (StringUtils2.isNotEmpty(gift_dialog_json_str)) {
                giftDialog = new GsonParser().fromJson(gift_dialog_json_str,DialogButton.class);
            }
            String gift_toast_str = json.optString("gift_toast");
            // A missing gift_toast becomes an empty string rather than null before it goes into
            // SendGiftInterceptData.
            if(!StringUtils2.isNotEmpty(gift_toast_str)){
                gift_toast_str = "";
            }
            SendGiftInterceptData data = new SendGiftInterceptData(giftDialog, gift_toast_str);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0170",data));
        }
        if (lastArrayLength == 0) {
            // 发送广播

            postTask(new Runnable() {
                @Override
                public void run() {
                    LocalBroadcastManager.getInstance(GetGiftListIntentService.this).sendBroadcast(new Intent(BroadcastActions.giftListRefresh));
                }
            });

        }
    }
}
