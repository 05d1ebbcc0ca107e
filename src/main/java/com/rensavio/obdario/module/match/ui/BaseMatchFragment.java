package com.rensavio.obdario.module.match.ui;

import android.view.View;

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;

/**
 * 灵魂配对模块基类
 */
public class BaseMatchFragment extends BaseCommonFragment {
	/**
	 * debug TAG for match
	 */
	protected final String tag = BaseMatchFragment.class.getSimpleName();

	/**
	 * current contentView
	 */
	protected View contentView;
}
