/*
 * Module-init service for debug tooling that also reports a kit version string.
 */
package com.rensavio.obdario.commonlibrary.service;

/**
 * 用途: 调试工具
 */

public interface IDevKitService extends IModuleInitService {

    String getDevKitVersion();
}
