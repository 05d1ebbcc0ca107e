/*
 * Holds module display names in a nested interface, whose fields are implicitly public static
 * final, so code reads them as ModuleNames.DATABASE.
 */
package com.rensavio.obdario.commonlibrary.core;

/**
 * 模块名称常量
 *
 */
public final class ModuleNameConstants {

    public interface ModuleNames {
        //云信IM模块名称
        String YUNXIN_IM = "云信IM";
        //数据库模块名称
        String DATABASE = "数据库";
        //百度定位模块名称
        String BAIDU_LOCATION = "百度定位";
        //域名模块
        String DOMAIN = "域名";
        //SIP登录模块名称
        String SIP_LOGIN = "SIP登录";
    }
}
