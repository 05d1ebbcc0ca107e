package com.rensavio.obdario.commonlibrary.service;

/**
 * 用途: 初始化MatchModule
 */

public interface IMatchModuleService extends IModuleInitService {

}
