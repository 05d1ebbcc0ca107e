/*
 * Integer codes for a message's delivery and download state; the values skip 3 and 6 to 10, so
 * compare against the constants, not ranges.
 */
package com.rensavio.im.data.msg;

public class ObdarioMessageState {
    /**
     * 加载中
     */
    public static final int LOADING = 0;
    /**
     *  成功了
     */
    public static final int SUCCESS = 1;
    /**
     * 发送成功了，但是没有监听到接收
     */
    public static final int SEND_SUCCESS = 2;

    /**
     * 失败了
     */
    public static final int ERROR = 4;

    /**
     * 接受到但是未读
     */
    public static final int RECEIVER_UNREAD = 5;

    /**
     * 正在下载资源
     */
    public static final int DOWNLOADING = 11;
}
