package com.obdario.extra.data;

/**
 * 聊天室页面附带数据的持有者；页面只声明了它，尚无读写。
 */
public class ExtraDataHelper {
}
