/*
 * Registers a data module service under an ARouter path. initModule runs the empty init hook, then
 * copies GlobalConfig.debugEnabled into DataManager's debug mode.
 */
package com.rensavio.android.data.service;

import android.content.Context;

import com.rensavio.android.data.DataManager;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.obdario.commonlibrary.service.IDataModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Callers use this path string to look the service up.
 */
@Route(path = "/commondata/DataModuleServiceImp")
public class DataModuleServiceImpl implements IDataModuleService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initModule(Context context) {
        init(context);

        DataManager.getInstance().setDebugMode(GlobalConfig.debugEnabled);
    }
}
