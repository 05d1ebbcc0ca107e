/*
 * Two-way bridge between Java code and a game or settings web page. Each constructor binds one of
 * three WebView types. The nativeCallWeb methods and start/stop push JavaScript into whichever
 * view is bound. The @JavascriptInterface methods receive calls from the page and do one of three
 * things: forward them to the optional GameJsCallback, finish the hosting activity, or broadcast
 * call-setting changes. Only the constructor that takes a GameJsCallback enables the game
 * forwards; with any other constructor they do nothing.
 */
package com.obdario.common.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.DailySignActivity;
import com.obdario.common.activity.QinmiduPopDetailActivity;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.x5.X5WebView;

import java.io.Serializable;

public class JsAndroidInterface implements Serializable {
    public static final String TAG = "JsAndroidInterface";
    /**
     * Each constructor sets exactly one of these three view fields, so at most one is non-null;
     * methods test each for null and act on whichever is set.
     */
    private WebView mWebView;
    private RensaVioWebView rensaVioWebView;
    private X5WebView x5WebView;
    /**
     * Null unless the two-argument RensaVio constructor is used, in which case every game bridge
     * method below returns without effect.
     */
    private GameJsCallback jsCallBack;

    /**
     * Complete ALSdk call expressions, ready to pass to nativeCallWeb(String script).
     */
    public static final String FUC_GAME_ON_PAUSE = "ALSdk.gameOnPause()";
    public static final String FUC_GAME_ON_RESUME = "ALSdk.gameOnResume()";
    public static final String FUC_GAME_AUDIO_PAUSE = "ALSdk.gameAudioPause()";
    public static final String FUC_GAME_AUDIO_RESUME = "ALSdk.gameAudioResume()";
    public static final String FUC_GAME_RESTART = "ALSdk.gameRestart()";

    /**
     * Bare function names, meant as the action in nativeCallWeb(action, json), which appends the
     * argument list.
     */
    public static final String FUC_MUSIC_SWITCH = "musicSwitch";
    public static final String FUC_GAME_EXIT = "ALSdk.gameExit()";
    public static final String FUC_DATA_START = "dataStart";
    public static final String FUC_DATA_STOP = "dataStop";
    public JsAndroidInterface(WebView mWebView) {
        this.mWebView = mWebView;
    }

    public JsAndroidInterface(X5WebView x5WebView) {
        this.x5WebView = x5WebView;
    }

    public JsAndroidInterface(RensaVioWebView rensaVioWebView) {
        this.rensaVioWebView = rensaVioWebView;
    }

    public JsAndroidInterface(RensaVioWebView rensaVioWebView, GameJsCallback jsCallBack) {
        this.rensaVioWebView = rensaVioWebView;
        this.jsCallBack = jsCallBack;
    }

    /**
     * 调用
     */
    public void nativeCallWeb(String action, String json) {
        // Same as the three-argument form, but with no result callback.
        nativeCallWeb(action, json, null);
    }

    public void nativeCallWeb(String action, String json, final ValueCallback<String> valueCallback) {
        // Pastes json in raw, so action "musicSwitch" with json "1" gives musicSwitch(1); a string
        // argument must arrive already quoted.
        final String string = action + "(" + json + ")";
        Logger2.log(TAG, "json:" + string);
        // evaluateJavascript needs API 19 (KitKat); on older devices nothing runs and
        // valueCallback is never invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mWebView != null) {
                mWebView.evaluateJavascript(string, valueCallback);
            }
            if (x5WebView != null) {
                // The X5 and RensaVio views report through their own ValueCallback2, so the result
                // is relayed to the caller's platform callback, and the relay is skipped when none
                // was given.
                x5WebView.evaluateJs(string, new com.obdario.web.ValueCallback2<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (null != valueCallback) {
                            valueCallback.onReceiveValue(value);
                        }
                    }
                });
            }
            if (rensaVioWebView != null) {
                rensaVioWebView.evaluateJavascript(string, new com.obdario.web.ValueCallback2<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (null != valueCallback) {
                            valueCallback.onReceiveValue(value);
                        }
                    }
                });
            }
        }
    }

    /**
     * 直接执行脚本，不带回调
     */
    public void nativeCallWeb(String script) {
        // Runs the script unchanged on the platform and RensaVio views and discards its result,
        // behind the same API 19 gate as above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mWebView != null) {
                mWebView.evaluateJavascript(script, null);
            }
            if (rensaVioWebView != null) {
                rensaVioWebView.evaluateJavascript(script, null);
            }
        }
    }


    /**
     * web调用函数
     */
    @JavascriptInterface
    public void close() {
        // Takes the context of the first bound view, checked in the order RensaVio, platform, X5;
        // with no view bound the context is null and the instanceof test below fails.
        Context context = rensaVioWebView != null ? rensaVioWebView.getContext()
                : mWebView != null ? mWebView.getContext()
                : x5WebView != null ? x5WebView.getContext() : null;
        // Only a DailySignActivity or QinmiduPopDetailActivity host is finished by the page; any
        // other host stays open.
        if(context instanceof DailySignActivity || context instanceof QinmiduPopDetailActivity){
            ((Activity)context).finish();
        }
    }

    @JavascriptInterface
    public void stop() {
        // Calls the page's own stop() through a javascript: URL; unlike nativeCallWeb, this path
        // has no API-level check and returns no value.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:stop()");
        }
        if (rensaVioWebView != null) {
            rensaVioWebView.loadUrl("javascript:stop()");
        }
        if (x5WebView != null) {
            x5WebView.loadUrl("javascript:stop()");
        }
    }

    @JavascriptInterface
    public void start() {
        // Mirror of stop(), invoking the page's start() function on each bound view.
        if (mWebView != null) {
            mWebView.loadUrl("javascript:start()");
        }
        if (rensaVioWebView != null) {
            rensaVioWebView.loadUrl("javascript:start()");
        }
        if (x5WebView != null) {
            x5WebView.loadUrl("javascript:start()");
        }
    }

    /**
     * 游戏是否加入房间完成
     */
    @JavascriptInterface
    public void gameJoinComplete() {
        // Bridge methods run on WebView's JavaScript thread, not the main thread, so
        // GameJsCallback implementations must post to the main thread before touching views.
        if (jsCallBack != null) {
            jsCallBack.onJoinComplete();
        }
    }

    /**
     * 游戏重开完成
     */
    @JavascriptInterface
    public void gameRestartComplete() {
        if (jsCallBack != null) {
            jsCallBack.onRestartComplete();
        }
    }

    /**
     * 游戏点击退出
     */
    @JavascriptInterface
    public void finish() {
        if (jsCallBack != null) {
            jsCallBack.onFinish();
        }
    }

    /**
     * 监听音乐开关状态
     */
    @JavascriptInterface
    public void loveTreeMusicSwitch(String data) {
        if (jsCallBack != null) {
            // The page's string is handed over as sent, without parsing; sendMessage and
            // playGiftAnimation pass their data the same way.
            jsCallBack.onMusicSwitch(data);
        }
    }

    /**
     * 获取音乐开关状态
     */
    @JavascriptInterface
    public void initMusicSwitch() {
        if (jsCallBack != null) {
            jsCallBack.onInitMusic();
        }
    }

    /**
     * web灵通发送消息
     */
    @JavascriptInterface
    public void sendMessage(String data) {
        if (jsCallBack != null) {
            jsCallBack.onSendMessage(data);
        }
    }

    /**
     * 播放礼物动画
     */
    @JavascriptInterface
    public void playGiftAnimation(String data) {
        if (jsCallBack != null) {
            jsCallBack.onPlayGift(data);
        }
    }

    /**
     * 视频通话开关
     */
    @JavascriptInterface
    public void video_call_switch(String cancel) {
        AppLogs.logWarningWithTag("Morgan", "audio_call_switch==" + cancel);
        // Null or empty input is ignored, and a non-numeric value makes parseInt throw. The value
        // is inverted for the broadcast: "0" sends isopen 1, and any other number sends isopen 0.
        if (!TextUtils.isEmpty(cancel)) {
            Intent intent = new Intent(BroadcastActions.settingVideoTips);
            intent.putExtra("isopen", Integer.parseInt(cancel) == 0 ? 1 : 0);
            // The broadcast goes out on the application context, after which an EventMsg with code
            // 1 is posted to the "IICallService" RxBus2 channel.
            ApplicationBase.appContext.sendBroadcast(intent);
            RxBus2.getInstance().post("IICallService", new EventMsg(1, null));
        }
    }

    /**
     * 语音通话开关
     */
    @JavascriptInterface
    public void audio_call_switch(String cancel) {
        AppLogs.logWarningWithTag("Morgan", "audio_call_switch==" + cancel);
        if (!TextUtils.isEmpty(cancel)) {
            // Same inversion and follow-up event as video_call_switch, but sent with the
            // settingDisturb action.
            Intent intent = new Intent(BroadcastActions.settingDisturb);
            intent.putExtra("isopen", Integer.parseInt(cancel) == 0 ? 1 : 0);
            ApplicationBase.appContext.sendBroadcast(intent);
            RxBus2.getInstance().post("IICallService", new EventMsg(1, null));
        }
    }

    /**
     * 听你说开关
     */
    @JavascriptInterface
    public void voip_switch(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Unlike the call switches, the parsed number is stored unchanged on the current user
            // info and no broadcast is sent.
            ApplicationBase.getUserInfo().setVoip_switch(Integer.parseInt(text));
        }
    }


    /**
     * Toast游戏弹窗内容
     */
    @JavascriptInterface
    public void gameToastMessage(String data) {
        if (jsCallBack != null) {
            // Nothing is shown here; without a callback the toast text is dropped.
            jsCallBack.onToast(data);
        }
    }

}
