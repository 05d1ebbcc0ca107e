/*
 * Routes an incoming audio or video call either into a floating overlay plus a call service, or
 * into the full call activity, and holds one PendingIntent to fire later. startFloatingOrActivity
 * picks the path from the app's foreground state and the server call_config. It relies on
 * FloatingWindowManager to draw the overlay and on getIntentBean to read the call details out of
 * the launch intent.
 */
package com.obdario.chat.message;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.model.bean.FloatingCallData;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.service.VideoChatService;
import com.obdario.control.init.ApplicationBase;

public class CallFloatingHelper {

    private static volatile CallFloatingHelper instance;
    private PendingIntent pendingIntent;

    private String userId = "";
    private String userTag = "";

    private CallFloatingHelper () {}

    public static CallFloatingHelper getInstance() {
        if (instance == null) {
            synchronized (CallFloatingHelper.class) {
                if (instance == null) {
                    instance = new CallFloatingHelper();
                }
            }
        }
        return instance;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public String getUserTag() {
        return userTag;
    }

    public void clearPendingIntent () {
        this.pendingIntent = null;
    }

    /** 回到前台时，把后台时来电留下的通话页打开 */
    public void refresh() {
        sendPendingIntent();
    }

    /**
     * Fires the stored intent at most once: the finally block clears it whether send succeeds or
     * throws, and a failed send, such as a cancelled PendingIntent, is dropped silently.
     */
    public void sendPendingIntent () {
        try {
            if (pendingIntent != null) {
                pendingIntent.send();
            }
        } catch (Exception ignored) {
        } finally {
            pendingIntent = null;
        }
    }

    public void startFloatingOrActivity(Context context, String userId, Intent intent, boolean isAudio) {
        // The call floats only when the app is in the foreground, call_config exists, and its
        // floating_audio or floating_video flag (chosen by isAudio) is exactly "1". Any other
        // value, null or "0" included, goes straight to the activity, and the userId argument only
        // goes into the call data.
        boolean shouldFloat = !ActivityLifecycleManager.getInstance().isAppInBackground() // 应用不在后台
                && ApplicationBase.getAfterBean().getCall_config() != null
                &&  (isAudio ? "1".equals(ApplicationBase.getAfterBean().getCall_config().getFloating_audio()) : "1".equals(ApplicationBase.getAfterBean().getCall_config().getFloating_video())); // 配置允许显示

        if (shouldFloat) {
            FloatingCallData callData = new FloatingCallData();
            callData.setType(isAudio ? "audio" : "video");
            callData.setIntent(intent);
            callData.setUserId(userId);

            if (isAudio) {
                // False means the overlay could not be drawn because the API level or overlay
                // permission check failed, so control falls through to startActivity below.
                boolean showFloating = FloatingWindowManager.getInstance().showFloatingCallView(callData);
                if (showFloating) {
                    Intent intent1 = new Intent(context, AudioChatService.class);
                    // The audio service gets the details as an IntentBean from getIntentBean,
                    // which is null when the intent carries neither form.
                    intent1.putExtra("intentBean", getIntentBean(intent));
                    intent1.putExtra("KEY_CALL_OPERATE", "top");
                    context.startService(intent1);
                    return;
                }
            } else {
                boolean showFloating = FloatingWindowManager.getInstance().showFloatingCallView(callData);
                if (showFloating) {
                    // The call service is started and handed the original intent first;
                    // VideoChatService then gets only the "top" operation, with no call details,
                    // unlike the audio path.
                    ChatCallVideoManager.getInstance().startCallService(ApplicationBase.instance);
                    ChatCallVideoManager.getInstance().handleCallIntent(intent);

                    Intent intent1 = new Intent(context, VideoChatService.class);
                    intent1.putExtra("KEY_CALL_OPERATE", "top");
                    context.startService(intent1);
                    return;
                }
            }
        }

        // 启动Activity
        context.startActivity(intent);
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取IntentBean
     * @param intent 意图
     * @return IntentBean
     */
    public AudioChatActivity.IntentBean getIntentBean(Intent intent) {
        // Prefers the Serializable extra and only parses the "intentBeanJson" string with Gson
        // when that extra is absent. It returns null when neither is present or the string is
        // empty.
        AudioChatActivity.IntentBean intentBean = (AudioChatActivity.IntentBean) intent.getSerializableExtra("intentBean");
        if (intentBean == null) {
            String json = intent.getStringExtra("intentBeanJson");
            if (StringUtils2.isNotEmpty(json)) {
                GsonParser parser = new GsonParser();
                intentBean = parser.fromJson(json, AudioChatActivity.IntentBean.class);
            }
        }
        return intentBean;
    }
}
