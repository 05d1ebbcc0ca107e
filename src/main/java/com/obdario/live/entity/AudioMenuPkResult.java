package com.obdario.live.entity;

import com.obdario.me.model.bean.CommonTagBean;

/**
 * 点歌—邀请跨房PK—结果展示
 */
public class AudioMenuPkResult extends CommonTagBean {
}
