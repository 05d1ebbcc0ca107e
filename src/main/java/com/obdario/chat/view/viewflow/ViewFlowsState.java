/*
 * Mutable holder for an enabled flag (default false) and an index (default 0).
 */
package com.obdario.chat.view.viewflow;

/**
 * view的状态信息
 */
public class ViewFlowsState {
    public boolean enabled = false;
    public int index = 0;

}
