/*
 * Callbacks for one request's lifecycle: start, messages, failure, cancellation and completion.
 */
package com.rensavio.android.data.callback;

public interface DataListener {

    void onStart();

    void onMessage(String message);

    void onFailure(String failedString);

    void onCancel();

    /**
     * 请求完成回调
     */
    void onComplete();
}
