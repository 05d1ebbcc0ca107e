/*
 * Receives the Zj SDK setup result passed on by AdManager2.
 */
package com.rensavio.ad;

public interface InitListener {
    void onSuccess();
    void onFail(int statusCode, String msg);
}
