package com.obdario.control.task;

import java.util.EventListener;

/**
 * 事件回调。仅含一个回调函数
 */
public interface CompletionListener extends EventListener {
    /**
     * 循环中需要处理的事
     */
    public void onComplete(TaskMessage msg);

}
