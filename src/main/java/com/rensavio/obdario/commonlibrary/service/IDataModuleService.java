package com.rensavio.obdario.commonlibrary.service;

/**
 * 用途: 初始化DataModule
 */

public interface IDataModuleService extends IModuleInitService {

}
