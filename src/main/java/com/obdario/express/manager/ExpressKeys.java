/*
 * Holds the shared key prefix and the error code sent when the limit is reached.
 */
package com.obdario.express.manager;

public class ExpressKeys {
    public static final String PREFIX = "express_";

    public interface ErrorCodes {
        /**
         * 累计限制
         */
        int ERROR_LIMIT_REACHED = 104;
    }
}
