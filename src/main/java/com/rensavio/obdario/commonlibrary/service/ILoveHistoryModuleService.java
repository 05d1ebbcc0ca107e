package com.rensavio.obdario.commonlibrary.service;

/**
 * 用途: 初始化LoveHistoryModule
 */

public interface ILoveHistoryModuleService extends IModuleInitService {

}
