/*
 * Handles system broadcasts for storage and screen changes. A mount refreshes the media paths with
 * true, while each other listed media action, such as eject, unmount, removal or scanner start and
 * finish, refreshes them with false. Screen-on sets the static screenState to 0 and logs in to IM
 * again when the fallback check holds and IM is not ready. Once initialization is done, it also
 * rebuilds the SIP stack if the user is not registered. Screen-off sets screenState to 1 and posts
 * an event on the event bus.
 */
package com.obdario.control.reciver;

import android.content.Context;
import android.content.Intent;

import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.dorrerel.contants.Constants;
import com.calmevik.sip.SipManager;

/**
 *
 * @ClassName: AppReceiver
 * @Description: App监听系统广播，并做响应处理
 *
 */
public class AppReceiver extends ReceiverBase {
    /**
     * 后台检查间隔30秒
     */
    private static final long CHECK_INTERVAL_MILLIS = 30000L;
    /**
     * 后台时间每过1小时
     */
    private static final long LONG_INTERVAL_MILLIS = 60*60*1000;
    //屏幕状态：0亮屏，1锁屏
    public static int screenState;

    public static Object unlockFlag = false;
    //尝试次数
    public static int retryCount = 0;

    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        if(Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            //关闭系统对话框（如HOME键）广播，不做处理
        }else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            MediaManager.refreshPaths(true);
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)
                || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)
                || Intent.ACTION_MEDIA_CHECKING.equals(action)
                || Intent.ACTION_MEDIA_UNMOUNTABLE.equals(action)
                || Intent.ACTION_MEDIA_SHARED.equals(action)
                || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action)
                || Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)
                || Intent.ACTION_MEDIA_NOFS.equals(action)
                || Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
            MediaManager.refreshPaths(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenState=0;
            AppLogs.logWarningWithTag("Morgan", "ACTION_SCREEN_ON");
            // The IM login runs before the initialization check below, so it happens even while
            // the app is not yet initialized.
            if (IMManager.getInstance().checkYxFallback() && !IMManager.getInstance().checkImReady()){
                IMManager.getInstance().login(true);
            }
            // The flag defaults to true when it was never stored, so SIP is left alone until the
            // flag is explicitly set false and the application instance exists.
            if (PrefsStore.getBoolean("needInitDorrerel", true) || ApplicationBase.instance == null) {
                return;
            }
            if (!Constants.getM_pjSipHelper().isUserRegistered()){
                // The stack is torn down, initialized again with the shared helper and then logged
                // in, in that order, so a fresh registration replaces the lost one.
                SipManager.getInstance().unInit();
                SipManager.getInstance().initSip(Constants.getM_pjSipHelper());
                SipManager.getInstance().loginSip();
            }
        }else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AppLogs.logWarningWithTag("Morgan", "ACTION_SCREEN_OFF");
            screenState = 1;
            //发通知
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0018", "PATH_OTHER"));
        }
    }
}
