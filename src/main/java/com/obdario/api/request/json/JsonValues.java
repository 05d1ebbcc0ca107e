package com.obdario.api.request.json;

/**
 * JSON 取值（同 com.obdario.common.util.JsonUtils）
 */
public class JsonValues extends com.obdario.common.util.JsonUtils {
}
