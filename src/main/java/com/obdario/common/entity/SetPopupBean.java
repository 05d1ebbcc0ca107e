package com.obdario.common.entity;

import java.io.Serializable;

/**
 * 兑换接口返回的弹窗设置（ExchangeBean.data）。页面只判断它是否存在，不读其中的字段，
 * 所以这里不声明字段，解析时其内容被忽略。
 */
public class SetPopupBean implements Serializable {
}
