/*
 * Serializable listener contract that receives one event of type T per call.
 */
package com.rensavio.im.service;

import java.io.Serializable;

public interface ObserverMessage<T> extends Serializable {
    void onEvent(T t);

}
