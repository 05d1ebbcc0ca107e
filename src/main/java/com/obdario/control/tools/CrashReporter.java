/*
 * On a crash, this installs itself as the process-wide default uncaught-exception handler and
 * records the stack trace with analytics. When AppHolder.isFirstRun is set, it also posts a
 * device-and-version report to the server from a background thread, then kills the process. init
 * must run first: it stores the previous default handler and puts this instance in its place.
 */
package com.obdario.control.tools;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.AndroidUtils;
import com.umeng.analytics.MobclickAgent;
import com.dorrerel.http.MyCrpty;
import com.dorrerel.http.NetState;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 异常上报
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * 单例
     */
    public static CrashReporter instance;

    public boolean reporting = false;

    /**
     * 默认的UncaughtExceptionHandler
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * 上下文
     */
    private Context context;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static CrashReporter getInstance() {
        if (null == instance) {
            instance = new CrashReporter();
        }

        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        this.context = context;
        // The previous handler is kept in defaultHandler; uncaughtException ends the process
        // itself and does not call it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);

        reporting = false;
    }

    /**
     * 上报
     *
     * @param ex 异常内容
     */
    private void reportBug(String ex) {
        // Reports only for a logged-in user with a non-empty username; otherwise it logs and
        // returns without sending anything.
        if (ApplicationBase.getUserInfo() == null || StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getUsername())) {
            AppLogs.logError("====ReportDebug==来自陌生===return==");
            return;
        }

        RequestParams params = new RequestParams("http://app.example/user/up_sysbug.php");
        HttpClient.addCommonParams(params);

        String username = ApplicationBase.getUserInfo().getUsername();
        String version = AppTools.getVersionString(true);

        if (StringUtils2.isNotEmptyValue(username)) {
            params.addBodyParameter("username", username);
        } else {
            params.addBodyParameter("username", "99999");
        }

        // pwd is an MD5 digest over the salt prefix, the username, the "android(...)" version
        // string and the salt suffix, joined in that order.
        params.addBodyParameter("pwd", MyCrpty.MD5("<SALT_PREFIX>" + username + version + "<SALT_SUFFIX>"));
        params.addBodyParameter("ver", version);
        params.addBodyParameter("error", "来自陌生" + ex);

        AppLogs.logError("====ReportDebug==来自陌生=====");
        //　异步网络请求
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable ex, boolean arg1) {
                AppLogs.logError("====ReportDebug===ex===="+ex.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String str) {
                AppLogs.logError("====ReportDebug==onSuccess====="+str);
            }

        });
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        // The stack trace is rendered once and shared by the analytics record and the background
        // report.
        final String error = Log.getStackTraceString(ex);
        AnalyticsHelper.reportError("userid: " + (ApplicationBase.getUserInfo()!=null?ApplicationBase.getUserInfo().getUsername():"") + "\n" + error);

        // The report goes out on a new thread while the crashing thread sleeps 3 seconds, giving
        // the request time before the process is killed; a request still running after that is
        // lost.
        if (AppHolder.isFirstRun) {
            new Thread() {
                public void run() {
                    reportBug(buildReport(0, error));
                }
            }.start();

            SystemClock.sleep(3000);
        }

        // The analytics agent is told the process is ending before the process kills itself by its
        // own pid.
        MobclickAgent.onKillProcess(ApplicationBase.instance);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 构建上报内容
     *
     * @param locationFlag 位置标识
     * @param error        错误的日志
     */
    private static String buildReport(int locationFlag, String error) {
        // Prepends "info:" to the device string, then appends the version code, a debug string
        // resource, the network type, the SDK level, the location flag, AppConstants.sortMode
        // under the channel label, and the stack trace; a null error becomes empty.
        StringBuilder sb = AppTools.getDeviceInfo();
        sb.insert(0, "info:");
        sb.append("\n")
          .append(" 版本:")
          .append(AppTools.getVersionCode())
          .append("_")
          .append(AndroidUtils.getString5(R.string.public_text_debug))
          .append("\n")
          .append("\n")
          .append(" Net:")
          .append(NetState.checkPhoneCallNetType())
          .append("\n")
          .append("\n")
          .append(" SDK:")
          .append(android.os.Build.VERSION.SDK)
          .append("\n")
          .append("\n")
          .append("定位:")
          .append(locationFlag)
          .append("\n")
          .append("\n")
          .append("渠道ID:")
          .append(AppConstants.sortMode)
          .append("\n")
          .append("异常信息:")
          .append(error == null ? "" : error)
          .append("\n");
        return sb.toString();
    }
}
