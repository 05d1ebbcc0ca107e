package com.rensavio.obdario.commonlibrary.service;

/**
 * 用途: 通用Module接口：用于其他Module调用<br>
 */

public interface ICommonModuleService extends IModuleInitService {

}
