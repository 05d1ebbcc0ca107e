/*
 * ARouter provider contract whose initModule runs one module's setup.
 */
package com.rensavio.obdario.commonlibrary.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 用途: 统一定义初始化接口<br>
 */

public interface IModuleInitService extends IProvider {

    void initModule(Context context);
}
