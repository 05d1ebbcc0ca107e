package com.rensavio.obdario.commonlibrary.service;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

/**
 * Reports a module's log line with the crash reports (BuglyHelper.reportHint).
 */
public class CrashReporter {

    public static void reportLog(String module, String message) {
        // Module and message go unchanged to BuglyHelper.reportHint, not to BuglyHelper.report.
        BuglyHelper.reportHint(module, message);
    }
}
