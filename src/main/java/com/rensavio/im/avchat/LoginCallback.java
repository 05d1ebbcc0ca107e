/*
 * Handles the result of the user info query that LoginTask sends as its login step. On error it
 * may reset and rerun yx init, repost the same LoginTask with a doubling delay drawn from a shared
 * retry budget, report the failure while the IM is connected, and turn one failure for a
 * particular target into a different event. On success it sends the login target as an EventBus
 * event when one was given.
 */
package com.rensavio.im.avchat;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;

class LoginCallback implements DataCallback {
    final LoginTask loginTask;
    /**
     * LoginTask passes itself here, so a retry reruns every check in LoginTask.run with the
     * original arguments.
     */
    final Runnable retryTask;

    LoginCallback(LoginTask loginTask, Runnable runnable) {
        this.loginTask = loginTask;
        this.retryTask = runnable;
    }

    @Override
    public void onError(ApiError apiError) {
        // Code 666 clears the static flag so that initYx performs a real reinit instead of
        // returning early.
        if (apiError != null && apiError.getCode() == 666) {
            IMManager.yxInitialized = false;
            this.loginTask.imManager.initYx();
        }
        if (this.loginTask.retryOnFail && apiError != null) {
            int code = apiError.getCode();
            // 失败后按间隔重试，间隔翻倍直到 32000ms
            if (IMManager.loginRetryCount.getAndDecrement() > 0 && (code == 415 || code == 408)) {
                this.loginTask.imManager.logDebug("loginIM->", "IM 登录失败,进入下一次循环登录,nextInterval=" + this.loginTask.imManager.loginInterval);
                LoginTask task = this.loginTask;
                task.handler.postDelayed(this.retryTask, task.imManager.loginInterval);
                // Doubled after posting, so the retry just scheduled keeps the old delay; 16000
                // becomes 32000 and then stays at 32000.
                this.loginTask.imManager.loginInterval = this.loginTask.imManager.loginInterval < 32000 ? this.loginTask.imManager.loginInterval << 1 : 32000;
            }
        }
        // Reports go out only while imService reports connected. 418, 415 and -1 each get a
        // code-specific report as well, other codes are only logged, and every case ends with the
        // general report.
        if (this.loginTask.imManager.isImConnected() && apiError != null) {
            if (apiError.getCode() == 418) {
                BuglyHelper.reportHint("云信登录", "当前im_type:" + this.loginTask.imManager.getImInfo() + ",返回418,,异常日志:" + apiError.getMsg());
                Logger2.error(IMManager.TAG, "云信登录418", "登录418," + apiError.getMsg());
            } else if (apiError.getCode() == 415) {
                BuglyHelper.reportHint("云信登录415", "当前im_type:" + this.loginTask.imManager.getImInfo() + ",并且返回415,,异常日志:" + apiError.getMsg());
                Logger2.error(IMManager.TAG, "云信登录", "登录415," + apiError.getMsg());
            } else if (apiError.getCode() == -1) {
                Logger2.error(IMManager.TAG, "云信登录", "登录异常," + apiError.getMsg());
                BuglyHelper.reportHint("云信登录", "当前im_type:" + this.loginTask.imManager.getImInfo() + ",登录异常,,异常日志:" + apiError.getMsg());
            } else {
                Logger2.error(IMManager.TAG, "云信登录", "登录其他状态码:" + apiError.getCode() + ",===" + apiError.getMsg());
            }
            BuglyHelper.reportHint("云信登录", "当前im_type:" + this.loginTask.imManager.getImInfo() + ",手动登录失败:" + apiError.getCode() + ",异常日志:" + apiError.getMsg());
        }
        if (apiError != null) {
            Logger2.info(IMManager.TAG, "IM 登录失败:" + apiError.getCode() + ",msg:" + apiError.getMsg());
            // A 302 error for target im_EVENT_CODE_CHAT_009 is answered with the
            // im_EVENT_CODE_CHAT_008 event.
            if ("im_EVENT_CODE_CHAT_009".equals(this.loginTask.loginTarget) && apiError.getCode() == 302) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_008"));
            }
        }
    }

    @Override
    public void onSuccess(Object obj) {
        this.loginTask.imManager.logDebug("loginIM->", "IM 登录成功");
        // An empty target means no event is sent on success.
        if (StringUtils2.isNotEmpty(this.loginTask.loginTarget)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>(this.loginTask.loginTarget));
        }
    }
}
