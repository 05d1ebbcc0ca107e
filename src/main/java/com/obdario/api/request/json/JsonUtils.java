package com.obdario.api.request.json;

/**
 * JSON 读取（同 com.obdario.common.util.JsonUtils）
 */
public class JsonUtils extends com.obdario.common.util.JsonUtils {
}
