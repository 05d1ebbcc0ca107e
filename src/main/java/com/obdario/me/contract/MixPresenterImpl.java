/*
 * Binds itself to one MixView at construction; loadMix runs a MixBeanTask for a user id, and its
 * callback sends the bean to showMix or the ApiError to showError.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.asynctask.MixBeanTask;
import com.obdario.me.model.bean.MixBean;

public class MixPresenterImpl implements MixContract.MixPresenter {

	private MixContract.MixView view;

	public MixPresenterImpl(MixContract.MixView view) {
		this.view = view;
		this.view.setPresenter(this);
	}

	@Override
	public void loadMix(String userId) {
		MixBeanTask mixBeanTask = new MixBeanTask(new AsyncTaskCallback<MixBean>() {
			@Override
			public void doAfterAscTaskSuccess(MixBean result) {
				if (view != null) {
					view.showMix(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (view != null) {
					view.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, userId);
		mixBeanTask.execute();
	}

	/**
	 * Callbacks from tasks that are still running then find a null view and drop their result.
	 */
	@Override
	public void detachView() {
		view = null;
	}

	@Override
	public void start() {

	}
}
