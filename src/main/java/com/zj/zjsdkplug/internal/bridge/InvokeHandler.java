/*
 * Receives each validated action from JsBridge.invoke; the int it returns goes back to the page as
 * the call's status.
 */
package com.zj.zjsdkplug.internal.bridge;

public interface InvokeHandler {

    int handle(JsBridge bridge, int action, ActionParams params);
}
