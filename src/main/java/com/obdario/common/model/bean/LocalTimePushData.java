package com.obdario.common.model.bean;

import java.io.Serializable;

/**
 * 本地定时推送配置（AfterBean.local_push_conf 的一项），目前只随配置保存
 */
public class LocalTimePushData implements Serializable {
}
