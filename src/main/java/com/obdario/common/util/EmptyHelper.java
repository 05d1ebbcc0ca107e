/*
 * Provides an init() entry point whose body is empty, so calling it has no effect.
 */
package com.obdario.common.util;

/**
 * 权限页授权后的初始化入口。调用方只调 init()，没有别的职责可从代码推出，故不做任何事。
 */
public class EmptyHelper {

    public static void init() {
    }
}
