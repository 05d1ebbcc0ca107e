package com.rensavio.obdario.module.match.model;

import java.io.Serializable;

/**
 * 匹配配置（KEY_MATCH_WM 缓存的 JSON）解析结果；程序只判断它是否解析成功，不读取具体字段。
 */
public class MatchObjectModel implements Serializable {
}
