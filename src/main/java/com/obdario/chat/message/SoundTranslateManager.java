/*
 * Translates voice and text chat messages through SoundTranslateTask and reports back to a
 * TranslateCallback. Translated voice content is kept in SoundTranslateDao, keyed by the message
 * body. A voice request checks that cache, then the network, then calls start() and runs the task.
 * Results or errors arriving within one second are posted with a delay so they land about one
 * second after the request. A response whose wait is not "0" and whose expiry is nonzero goes to
 * onResultWithExpiry without caching. handleTranslateCmd saves translations pushed by the server
 * and posts EVENT_CODE_0152. markTranslateTips stores one incoming voice message id in preferences
 * for a red-dot hint.
 */
package com.obdario.chat.message;

import android.os.Handler;

import com.rensavio.android.data.db.cache.SoundTranslateDao;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.chat.asynctask.SoundTranslateTask;
import com.obdario.chat.data.SoundTranslateBean;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.model.bean.SoundTranslateCmdBean;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;

/**
 * 语音翻译
 */
public class SoundTranslateManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile SoundTranslateManager INSTANCE;

    private SoundTranslateManager() {
    }

    public static SoundTranslateManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SoundTranslateManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SoundTranslateManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 翻译语音消息，有缓存时直接返回缓存内容，否则请求翻译接口
     *
     * @return 是否已开始翻译或已返回缓存
     */
    public boolean translateSoundMessage(ChatMessage message, String default_send, String default_receive, final TranslateCallback callback) {
        // Unlike translateText, callback is used here without a null check, so callers must pass
        // one.
        if (message == null) {
            return false;
        }
        // 只处理语音消息
        if (message.getCommType() != 2) {
            return false;
        }

        // The body serves both as the SoundTranslateDao cache key and as the message reference
        // sent to the task.
        final String body = message.getBody();
        if (StringUtils2.isBlank(body)) {
            return false;
        }
        if (StringUtils2.isBlank(default_receive)) {
            // A blank default_receive clears the stored red-dot message id.
            PreferenceStore.getInstance().putStringAsync("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", "");
        }
        // 缓存
        String content = SoundTranslateDao.getInstance().getContentByMid(body);
        // A cache hit reports cache=true and returns true without calling start().
        if (StringUtils2.isNotEmpty(content)) {
            callback.onResult(content, true);
            return true;
        }

        // 无网络情况
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            ToastUtil.show("网络异常，请检查网络");
            return false;
        }
        final String fromUserId = message.getFromUserid();
        if (StringUtils2.isBlank(fromUserId)) {
            return false;
        }
        // start() runs only after every check has passed and just before the task is launched.
        callback.start();
        // The request start time drives the one-second minimum delay before results or errors are
        // delivered.
        final long time = System.currentTimeMillis();
        final TranslateCallback translateCallback = callback;
        // 没有缓存，请求翻译接口
        new SoundTranslateTask(new AsyncTaskCallback<SoundTranslateBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(final ApiError error) {
                // Example: an error after 300 ms is posted with a 700 ms delay; an error after
                // 1500 ms is delivered at once.
                long current = System.currentTimeMillis() - time;
                if (current > 1000) {
                    if (error != null) {
                        ToastUtil.show(error.getErrorMessage());
                    }
                    translateCallback.error();
                } else {
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one.
                    new Handler().postDelayed(() -> {
                        if (error != null) {
                            ToastUtil.show(error.getErrorMessage());
                        }
                        translateCallback.error();
                    }, 1000 - current);
                }
            }

            @Override
            public void doAfterAscTaskSuccess(SoundTranslateBean soundTranslateBean) {
                // With no data, no callback method is called after start().
                if (soundTranslateBean.getData() == null) {
                    return;
                }
                String content = soundTranslateBean.getData().getContent();
                String wait = soundTranslateBean.getData().getWait();
                String outdate_time_str = soundTranslateBean.getData().getOutdate_time();
                long outdate_time = StringUtil.parseLong(outdate_time_str);
                // Either wait "0" or an expiry of 0 counts as an immediate result. Example: wait
                // "1" with outdate_time 0 is still cached and delivered through onResult.
                if ("0".equals(wait) || outdate_time == 0) {
                    // 有立即可翻译内容，存数据库
                    SoundTranslateDao.getInstance().saveTranslation(body, fromUserId, content);
                    long current = System.currentTimeMillis() - time;
                    if (current > 1000) {
                        translateCallback.onResult(content, false);
                    } else {
                        new Handler().postDelayed(() -> translateCallback.onResult(content, false), 1000 - current);
                    }
                } else {
                    // 没有立即可翻译内容，不存数据库
                    translateCallback.onResultWithExpiry(content, outdate_time);
                }
            }
        }, body, fromUserId, default_send, default_receive, message.getFileLength() + "").executeTask();
        // true means the task was launched; the result arrives later through the callback.
        return true;
    }

    /**
     * 标记显示声音翻译小红点
     */
    public void markTranslateTips(ChatMessage message) {
        if (message == null) {
            return;
        }
        // 只处理语音消息
        if (message.getCommType() != 2) {
            return;
        }
        // 对方发来的语音消息
        if (!StringUtils2.isBlank(message.getFromUserid())
                && !message.getFromUserid().equals(UserSession.getInstance().getUserId())) {
            // 翻译服务开关是否开启
            if (ApplicationBase.getAfterBean().getSound_translate_conf() != null && !StringUtils2.isBlank(ApplicationBase.getAfterBean().getSound_translate_conf().getSound_translate_tips())) {
                // Once the insert flag is set, later messages never replace the stored id, so the
                // hint is recorded once.
                if (PreferenceStore.getInstance().getBoolean4("common_KEY_SOUND_TRANSLATE_INSERT_TIPS", false)) {
                    return;
                }
                // 存储小红点的消息id
                PreferenceStore.getInstance().putStringAsync("common_KEY_SOUND_TRANSLATE_TIPS_MSGID", message.getMsgID());
                PreferenceStore.getInstance().putBooleanAsync("common_KEY_SOUND_TRANSLATE_INSERT_TIPS", true);
            }
        }
    }

    /**
     * The cache flag in onResult is true only for a SoundTranslateDao hit. onResultWithExpiry
     * receives the server's parsed outdate_time.
     */
    public interface TranslateCallback {
        void onResultWithExpiry(String content, long time);

        void onResult(String content, boolean cache);

        void error();

        void start();
    }

    /**
     * 处理语音翻译指令，状态为 1 时保存翻译内容，并通知界面
     */
    public void handleTranslateCmd(SoundTranslateCmdBean bean) {
        // Status "1" saves the content and then posts the event, status "0" only posts it, and any
        // other status is ignored.
        if ("1".equals(bean.getStatus())) {
            SoundTranslateDao.getInstance().saveTranslation(bean.getMid(), bean.getUserid(), bean.getMsg_content());
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0152", bean));
        } else if ("0".equals(bean.getStatus())) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0152", bean));
        }
    }

    /**
     * 聊天文本消息翻译
     *
     * @param content
     * @param default_send
     * @param default_receive
     * @param dialogid
     * @param message_key
     * @param callback
     */
    public void translateText(String content, final String default_send, final String default_receive, String dialogid, final String message_key, TranslateCallback callback) {
        // callback may be null here. Blank content reports an error at once without a network
        // call.
        if (StringUtils2.isBlank(content)) {
            if (callback != null) {
                callback.error();
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
            ToastUtil.show("网络异常，请检查网络");
            if (callback != null) {
                callback.error();
            }
            return;
        }
        // 请求翻译接口
        if (callback != null) {
            callback.start();
        }
        // Uses the same one-second minimum delivery delay as the voice path.
        final long time = System.currentTimeMillis();
        final TranslateCallback translateCallback = callback;
        new SoundTranslateTask(new AsyncTaskCallback<SoundTranslateBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(final ApiError error) {
                long current = System.currentTimeMillis() - time;
                if (current > 1000) {
                    if (error != null) {
                        ToastUtil.show(error.getErrorMessage());
                    }
                    if (translateCallback != null) {
                        translateCallback.error();
                    }
                } else {
                    new Handler().postDelayed(() -> {
                        if (error != null) {
                            ToastUtil.show(error.getErrorMessage());
                        }
                        if (translateCallback != null) {
                            translateCallback.error();
                        }
                    }, 1000 - current);

                }
            }

            @Override
            public void doAfterAscTaskSuccess(SoundTranslateBean soundTranslateBean) {
                if (soundTranslateBean.getData() == null) {
                    return;
                }
                String content = soundTranslateBean.getData().getContent();
                String wait = soundTranslateBean.getData().getWait();
                String outdate_time_str = soundTranslateBean.getData().getOutdate_time();
                long outdate_time = StringUtil.parseLong(outdate_time_str);
                // Unlike the voice path, text translations are never written to SoundTranslateDao.
                if ("0".equals(wait) || outdate_time == 0) {
                    // 有立即可翻译内容
                    long current = System.currentTimeMillis() - time;
                    if (translateCallback != null) {
                        if (current > 1000) {
                            translateCallback.onResult(content, false);
                        } else {
                            new Handler().postDelayed(() -> translateCallback.onResult(content, false), 1000 - current);
                        }

                    }
                } else {
                    // 没有立即可翻译内容
                    if (translateCallback != null) {
                        translateCallback.onResultWithExpiry(content, outdate_time);
                    }
                }
            }
        }, content, UserSession.getInstance().getUserId(), default_send, default_receive, message_key, dialogid).executeTask();
    }
}
