/*
 * Generic click callback that hands the clicked item of type T to the listener.
 */
package com.obdario.callback;

/**
 * <p>Description: 点击事件监听</p>
 *
 */
public interface ClickListener<T> {
    void onClick(T info);
}
