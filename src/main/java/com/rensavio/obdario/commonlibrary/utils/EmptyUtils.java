/*
 * Inherits every check from ObjectUtils and adds isNotEmptyMap, which is ObjectUtils.isNotEmpty
 * with a Map parameter.
 */
package com.rensavio.obdario.commonlibrary.utils;

import com.rensavio.android.data.util.ObjectUtils;

import java.util.Map;

/**
 * 判空工具：规则与 {@link ObjectUtils#isEmpty(Object)} 相同（null、空白字符串、空集合、空 Map、空数组）。
 */
public class EmptyUtils extends ObjectUtils {

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return isNotEmpty(map);
    }
}
