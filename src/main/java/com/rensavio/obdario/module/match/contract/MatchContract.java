/*
 * Pairs the match view with its presenter: the presenter starts each load, and the view receives
 * results, rule text, status changes or network errors.
 */
package com.rensavio.obdario.module.match.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface MatchContract {
	interface View2 extends BaseView<Presenter> {
		/**
		 * Receives the index the presenter was given, not any server data.
		 */
		void showResult(int type);

		void showRule(int type, String roleInfo);

		void showStatus(int toStatus);

		void onNetError(ApiError error);
	}

	interface Presenter extends BasePresenter {
		void handleEvent(String key, String value);

		void loadUserList(int displayType);

		void loadRule(int displayType);

		void loadStatus(int toStatus);
	}
}
