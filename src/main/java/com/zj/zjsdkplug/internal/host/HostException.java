/*
 * Unchecked exception that carries an HTTP response code and message; the host caches read
 * responseCode from it when counting server errors.
 */
package com.zj.zjsdkplug.internal.host;

public class HostException extends IllegalStateException {

    public final int responseCode;
    public final String responseMsg;

    public HostException(int responseCode, String responseMsg) {
        super("response code " + responseCode + " & msg = " + responseMsg);
        this.responseCode = responseCode;
        this.responseMsg = responseMsg;
    }
}
