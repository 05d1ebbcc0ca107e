/*
 * Installs a process-wide handler for uncaught exceptions that turns each crash into a CrashInfo
 * record, stores it as JSON under SP_FILE/KEY_CRASH_INFO, tries to send it with CrashUploadTask,
 * and then passes the exception to the handler that was set before. install must run once at
 * startup; it also sends any record left by an earlier run. CrashUploadTask shares that stored
 * entry, and a blank value means nothing is pending.
 */
package com.obdario.crashhandler;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.common.util.DateUtil;
import com.obdario.crash.bean.CrashInfo;
import com.obdario.crashhandler.upload.CrashUploadTask;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String SP_FILE = "rensavio_crash_sp";
    public static final String KEY_CRASH_INFO = "java_crash_info";

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    private static volatile CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler = null;

    private CrashHandler(){
    }


    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }


    public void install() {
        // Must be read before the replacement below, and install must run only once, since a
        // second run would record this handler as its own predecessor.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception ignored) {}

        reportSavedCrash();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        //防止在catch到异常后避免被再次catch到
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }

        try {
            // Exceptions from reporting are swallowed so the previous handler below is still
            // called.
            reportThrowable(e);
        } catch (Exception ignored) {}

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }

    private void reportThrowable(Throwable t) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        t.printStackTrace(pWriter);
        StringBuilder stringBuilder = new StringBuilder();
        String trace = sWriter.toString();
        String[] values = trace.split("\n");
        // The first trace line is the exception's toString, e.g. "java.lang.IllegalStateException:
        // boom". The fallback title applies only when the trace is nothing but line breaks, which
        // split turns into an empty array.
        String message = values.length > 0 ? values[0].trim() : "崩溃信息";
        stringBuilder.append("当前线程：" + Thread.currentThread().getName() + "\n")
                .append(trace);

        CrashInfo crashInfo = new CrashInfo();
        crashInfo.title = "普通崩溃";
        crashInfo.time = DateUtil.getCurrentDateString("yyyy-MM-dd HH:mm:ss");
        crashInfo.message = message;
        crashInfo.trace = stringBuilder.toString();

        // Saved at once on the crashing thread: the upload task runs in the background and the
        // previous handler usually ends the process first; the next install sends the record.
        PreferenceStore.getInstance().putStringInFile(SP_FILE, KEY_CRASH_INFO, new GsonParser().toJson(crashInfo));
        uploadCrash(crashInfo);
    }

    private void reportSavedCrash() {
        String crashInfoJson = PreferenceStore.getInstance().getStringInFile(SP_FILE, KEY_CRASH_INFO, "");
        if (StringUtils2.isBlank(crashInfoJson)) {
            return;
        }
        CrashInfo crashInfo = new GsonParser().fromJson(crashInfoJson, CrashInfo.class);
        if (crashInfo != null && StringUtils2.isNotEmpty(crashInfo.trace)) {
            uploadCrash(crashInfo);
        }
    }

    private void uploadCrash(CrashInfo crashInfo) {
        // Without a signed-in user id nothing is sent; the record saved in reportThrowable stays
        // and is tried again at a later install.
        if (StringUtils2.isBlank(UserSession.getInstance().getUserId())) {
            return;
        }
        new CrashUploadTask(null, crashInfo).execute();
    }
}
