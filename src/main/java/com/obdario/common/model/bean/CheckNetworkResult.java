/*
 * Carries the outcome of one network check as four strings: the host that failed, the host that
 * succeeded, a message and a result value. All four are plain fields with a getter and a setter
 * each, and they stay null until set.
 */
package com.obdario.common.model.bean;

import java.io.Serializable;

public class CheckNetworkResult implements Serializable {
    private String errorHost;
    private String message;
    private String result;
    private String successHost;

    public String getErrorHost() {
        return this.errorHost;
    }

    public String getMessage() {
        return this.message;
    }

    public String getResult() {
        return this.result;
    }

    public String getSuccessHost() {
        return this.successHost;
    }

    public void setErrorHost(String errorHost) {
        this.errorHost = errorHost;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSuccessHost(String successHost) {
        this.successHost = successHost;
    }
}
