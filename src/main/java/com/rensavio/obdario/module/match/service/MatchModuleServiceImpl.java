/*
 * Registers the match module service under a route path; both initialization hooks are empty, so
 * calling them has no effect.
 */
package com.rensavio.obdario.module.match.service;

import android.content.Context;

import com.rensavio.obdario.commonlibrary.service.IMatchModuleService;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/match/MatchModuleImple")
public class MatchModuleServiceImpl implements IMatchModuleService {

	@Override
	public void init(Context context) {
	}

	@Override
	public void initModule(Context context) {

	}

}
