package com.rensavio.obdario.commonlibrary.manager;

import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

/**
 * Reports a handled problem to crash reporting (BuglyHelper.report).
 */
public class ReportManager {

    /**
     * The model and hint go unchanged to BuglyHelper.report; nothing is added here.
     */
    public static void report(String model, String hint) {
        BuglyHelper.report(model, hint);
    }
}
