/*
 * Pairs a view that displays a MixBean with a presenter that loads one for a given user id.
 */
package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.MixBean;

public interface MixContract {

	interface MixView extends BaseView<MixPresenter> {

		void showMix(MixBean result);

	}

	interface MixPresenter extends BasePresenter {

		void loadMix(String userId);

	}

}
