/*
 * Drives one SameDay view with three requests, and each one builds a task with a callback and
 * executes it at once. Success for init, submit and open goes to the matching show method. Submit
 * and open errors go to their own view error methods, but init errors are only passed to
 * ToastUtil.show and never reach the view.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.me.asynctask.SameDayDoTask;
import com.obdario.me.asynctask.SameDayInitTask;
import com.obdario.me.asynctask.SameDayOpenTask;
import com.obdario.me.model.bean.SameDayDoBean;
import com.obdario.me.model.bean.SameDayInitBean;
import com.obdario.me.model.bean.SameDayOpenBean;

public class SameDayPresenterImpl implements SameDayContract.SameDayPresenter {

	private SameDayContract.SameDayView view;

	public SameDayPresenterImpl(SameDayContract.SameDayView view) {
		this.view = view;
		this.view.setPresenter(this);
	}


	@Override
	public void loadSameDayInit(String key) {

		SameDayInitTask task = new SameDayInitTask(new AsyncTaskCallback<SameDayInitBean>() {
			@Override
			public void doAfterAscTaskSuccess(SameDayInitBean result) {
				if (view != null) {
					view.showSameDayInit(result);
				}
			}

			// The view is not consulted, so ToastUtil.show runs even after detachView; a null
			// error is skipped.
			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (error != null) {
					ToastUtil.show(error.getMessage());
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, key);
		task.execute();

	}

	/**
	 * Errors go to showSameDayDoError rather than the generic showError, so the view can tell a
	 * failed submit from other failures.
	 */
	@Override
	public void submitSameDay(String accostId, String attestId) {
		SameDayDoTask task = new SameDayDoTask(new AsyncTaskCallback<SameDayDoBean>() {
			@Override
			public void doAfterAscTaskSuccess(SameDayDoBean result) {
				if (view != null) {
					view.showSameDayDo(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (view != null) {
					view.showSameDayDoError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, accostId, attestId);
		task.execute();
	}

	/**
	 * Open failures go to showSameDayOpenError, kept apart from submit failures in the same way.
	 */
	@Override
	public void loadSameDayOpen(String key) {
		SameDayOpenTask sameDayOpenTask = new SameDayOpenTask(new AsyncTaskCallback<SameDayOpenBean>() {
			@Override
			public void doAfterAscTaskSuccess(SameDayOpenBean result) {
				if (view != null) {
					view.showSameDayOpen(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (view != null) {
					view.showSameDayOpenError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, key);
		sameDayOpenTask.execute();
	}

	/**
	 * After this, only init errors still reach the user, through the toast path.
	 */
	@Override
	public void detachView() {
		this.view = null;
	}

	@Override
	public void start() {

	}
}
