package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 退出视频速配的结果（errno 为 0 表示已退出）
 */
public class VideoMatchQuitBean extends BaseBean {
}
