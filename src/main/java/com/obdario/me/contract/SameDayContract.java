/*
 * Defines the SameDay screen: the presenter runs init, submit and open requests, and the view has
 * a success method and an error method for each.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;

public interface SameDayContract {

	/**
	 * Implementers must handle do and open errors. Init errors can be ignored because
	 * SameDayPresenterImpl never calls showSameDayInitError.
	 */
	interface SameDayView extends BaseView<SameDayPresenter> {

		void showSameDayInit(SameDayInitBean result);

		void showSameDayDo(SameDayDoBean result);

		void showSameDayOpen(SameDayOpenBean result);

		void showSameDayDoError(ApiError result);

		void showSameDayOpenError(ApiError result);

		/** 初始化失败（presenter 已经提示过） */
		default void showSameDayInitError(ApiError result) {
		}

	}

	interface SameDayPresenter extends BasePresenter {

		void loadSameDayInit(String key);

		void submitSameDay(String accostId, String attestId);

		void loadSameDayOpen(String key);

	}

}
