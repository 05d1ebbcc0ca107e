package com.obdario.live.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 直播间送礼接口的返回：只有公共的 errno/content，送礼成功后由调用方继续发送礼物消息。
 */
public class GiftSendResult extends BaseBean {
}
