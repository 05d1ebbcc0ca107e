/*
 * State for a load-more footer: status takes the three constants and starts at LOAD_MORE_READY,
 * and onClickListener stays null until assigned.
 */
package com.obdario.common.entity;

import android.view.View;

import java.io.Serializable;

/**
 * description：loadmorefooter 需要加载的数据
 * <p>
 *
 */
public class LoadMoreData implements Serializable{
    public static final int LOAD_MORE_READY = 1;
    public static final int LOAD_MORE_LOADING = 2;
    public static final int LOAD_MORE_END = 3;

    public int status = LOAD_MORE_READY;

    //沒有数据时的事件
    public View.OnClickListener onClickListener;
}
