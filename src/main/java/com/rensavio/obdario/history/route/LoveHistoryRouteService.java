/*
 * Registers an ILoveHistoryModuleService implementation with ARouter under a fixed path; both of
 * its initialisation callbacks do nothing.
 */
package com.rensavio.obdario.history.route;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.service.ILoveHistoryModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/love/LoveHistoryModuleServiceImpl")
public class LoveHistoryRouteService implements ILoveHistoryModuleService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void initModule(Context context) {

    }

}
