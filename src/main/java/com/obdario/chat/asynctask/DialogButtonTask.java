/*
 * Runs a call check request in the background and reports the parsed outcome to a ResultListener2
 * on the main thread. doInBackground reads the JSON reply into instance fields such as the error
 * number, switches, tips and free config. It also applies several settings as side effects,
 * posting those that touch the call manager or show toasts to the main looper. onPostExecute then
 * packs the fields into a map and delivers it with code 18. The fields are written in
 * doInBackground and read in onPostExecute, so each instance serves one execution.
 */
package com.obdario.chat.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.control.init.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DialogButtonTask extends AsyncTask<String, Integer, DialogButton> {
    /**
     * The first constructor stores the listener weakly here; the other two keep it in the strong
     * listener field instead, and onPostExecute checks both.
     */
    private WeakReference<ResultListener2> listenerRef;
    /**
     * -1 means no errno was read, either because the request failed or because the reply had no
     * errno key; voipSwitch uses -1 the same way.
     */
    private int errno = -1;
    private int voipSwitch = -1;
    private String tipsPop = "";
    private String popEveryTime = "";
    /**
     * roomId and tag stay empty unless the matching constructor sets them, and both are always
     * sent with the check request.
     */
    private String roomId = "";
    private String tag = "";
    private String closeTips = "";//关闭游戏弹窗的文案
    private String freeConfig = "";

    public DialogButtonTask(ResultListener2 listener) {
        super();
        listenerRef = new WeakReference<ResultListener2>(listener);

    }

    @Override
    protected DialogButton doInBackground(String... uri) {
        // Needs at least three arguments; the third selects the call type, and the value game_call
        // turns on the extra game handling below.
        HttpClient.ApiResponse response = ApiRequests.checkCall(uri[0], uri[1], uri[2], roomId, tag);
        String result = null;
        if (response.success && response.code == 200) {
            if (!com.obdario.common.util.StringUtil.isEmptyValue(response.body)) {
                result = response.body;
            }
        }

        // A body that is missing or rejected by isEmptyValue skips all parsing, so every field
        // keeps its default.
        JSONObject jo = result != null ? JsonUtils.parseJsonObject(result, false) : null;
        if (jo != null && jo.has("errno")) {
            try {
                errno = jo.optInt("errno"); // error码(0 成功)

                // For a non-zero errno the reply's data object is returned as the DialogButton; if
                // data is missing, getString throws, the catch below logs it and null is returned
                // with errno still set.
                if (errno != 0) {
                    // 游戏呼叫失败时提示
                    if (errno == 104 && "game_call".equals(uri[2])) {
                        String contentStr = jo.optString("content");
                        // 存在UI更新，所以进行切换线程操作
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (StringUtil.isNotEmpty(contentStr)) {
                                ToastUtil.showToast(contentStr);
                            } else {
                                ToastUtil.showToast("呼叫失败，请检查网络");
                            }
                        });
                    }
                    return new GsonParser().fromJson(jo.getString("data"), DialogButton.class);
                }

                String tips;
                if (jo.has("voip_tips")) {
                    tips = jo.getString("voip_tips");
                    // A voip_tips value that is present but empty is stored as an empty string and
                    // overwrites any earlier tips.
                    PrefsStore.commitString("VOIP_TIPS", (TextUtils.isEmpty(tips) ? "" : tips));
                }

                // These three popup fields are read only for game calls and stay empty otherwise.
                if ("game_call".equals(uri[2])) {
                    tipsPop = jo.optString("tips_pop");
                    popEveryTime = jo.optString("pop_every_time");
                    closeTips = jo.optString("close_tips");
                }

                if (jo.has("voip_switch")) {
                    voipSwitch = jo.optInt("voip_switch");
                }

                if (jo.has("free_config")) {
                    freeConfig = jo.optString("free_config");
                }

                // Settings that change the call manager are posted to the main looper; their
                // values are captured now and applied when the posted code runs.
                if (jo.has("voip_type")) {
                    String voip_type = jo.optString("voip_type");
                    // 切换到主线程执行
                    new Handler(Looper.getMainLooper()).post(() -> {
                        AVChatManager.getInstance().setVoipModel(com.obdario.common.util.StringUtil.parseInt(voip_type));
                    });
                }
                if (jo.has("goldcoin")) {
                    // This static field is written directly from the background thread.
                    AudioChatService.callDuration = jo.getString("goldcoin");
                }
                if (jo.has("audio_model")) {
                    String audioModelStr = jo.getString("audio_model");
                    // Audio and video models are skipped while the matching call is active; this
                    // is checked at parse time, not when the posted runnable runs.
                    if (!CommonUtils.isAudioCallActive()) {
                        if (StringUtil.isNotEmpty(audioModelStr)) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    AVChatManager.getInstance().setAudioModel(Integer.parseInt(audioModelStr));
                                }
                            });
                        }
                    }
                }
                if (jo.has("video_model")) {
                    String videoModelStr = jo.getString("video_model");
                    if (!CommonUtils.isInVideoCall()) {
                        if (StringUtil.isNotEmpty(videoModelStr)) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    AVChatManager.getInstance().setVideoModel(Integer.parseInt(videoModelStr));
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A zero errno and every failure path end here, so the listener gets a null dialogButton
        // except after a non-zero errno with a parsable data object.
        return null;
    }

    private ResultListener2 listener;

    /**
     * Holds the listener strongly and sends roomId with the request.
     */
    public DialogButtonTask(ResultListener2 listener, String roomId) {
        super();
        this.listener = listener;
        this.roomId = roomId;
    }

    /**
     * Holds the listener strongly and sends tag with the request.
     */
    public DialogButtonTask(String tag, ResultListener2 listener) {
        super();
        this.listener = listener;
        this.tag = tag;
    }


    @Override
    protected void onPostExecute(DialogButton dialogButton) {
        super.onPostExecute(dialogButton);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errno", errno);
        map.put("voip_switch", voipSwitch);
        map.put("dialogButton", dialogButton);
        map.put("tips_pop", tipsPop);
        map.put("pop_every_time", popEveryTime);
        map.put("close_tips", closeTips);
        // Free config is applied only after a zero errno with a non-empty value; any other outcome
        // clears it, so a config from an earlier check does not survive.
        if (errno == 0 && StringUtil.isNotEmpty(freeConfig)) {
            AVChatManager.getInstance().setFreeConfig(freeConfig);
        } else {
            AVChatManager.getInstance().setFreeConfig("");
        }
        // The weakly held listener is used first; if it was collected or never set, the strong
        // listener is used, and with neither the result is dropped.
        if (listenerRef != null) {
            ResultListener2 listener = listenerRef.get();
            if (listener != null) {
                listener.onSuccess3(18, map);
            } else {
                if (this.listener != null) {
                    this.listener.onSuccess3(18, map);
                }
            }
        } else {
            if (this.listener != null) {
                this.listener.onSuccess3(18, map);
            }
        }
    }
}
