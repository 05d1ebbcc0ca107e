/*
 * Reports the outcome of an operation as either a result string or an error string.
 */
package com.rensavio.android.data.service;

public interface ResultCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
