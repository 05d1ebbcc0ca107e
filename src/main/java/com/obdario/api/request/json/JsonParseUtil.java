package com.obdario.api.request.json;

/**
 * JSON 解析（同 com.obdario.json.JsonUtils）
 */
public class JsonParseUtil extends com.obdario.json.JsonUtils {
}
