/*
 * Connects the match view to a module service that it looks up by route path. start must run first
 * to fetch the service. After that, each load call asks the service to start matching, fetch the
 * rule or stop matching, and passes successes on to the view. Every callback first checks that the
 * view is still attached, because detachView sets it to null.
 */
package com.rensavio.obdario.module.match.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.module.match.bean.MatchRuleBean;
import com.alibaba.android.arouter.launcher.ARouter;

public class MatchPresenterImpl implements MatchContract.Presenter {
	private MatchContract.View2 view;
	private IObdarioModuleSeivice zenteDex;

	public MatchPresenterImpl(MatchContract.View2 view) {
		this.view = view;
		// Registers itself during construction, so the view holds its presenter before start runs.
		this.view.setPresenter(this);
	}

	@Override
	public void start() {
		this.zenteDex =
				(IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
	}

	@Override
	public void detachView() {
		// Callbacks still in flight after this check the view and do nothing.
		this.view = null;
	}

	@Override
	public void handleEvent(String event, String med) {
	}

	@Override
	public void loadUserList(final int index) {
		// Before start, or if the route lookup returned null, the call silently does nothing.
		if (zenteDex == null) {
			return;
		}

		zenteDex.startMatch(new DataCallback() {

			@Override
			public void onError(ApiError error) {
				if (view != null) {
					view.onNetError(error);
				}
			}

			@Override
			public void onSuccess(Object data) {
				if (view != null) {
					// Reports the caller's index; the returned data is ignored.
					view.showResult(index);
				}
			}

		});
	}

	@Override
	public void loadRule(int index) {
		if (zenteDex == null) {
			return;
		}

		zenteDex.fetchMatchRule(new DataCallback<MatchRuleBean>() {

			@Override
			public void onError(ApiError error) {

			}

			@Override
			public void onSuccess(MatchRuleBean data) {
				if (view != null) {
					// Reports the fixed type 3 together with the rule text.
					view.showRule(3, data.data);
				}
			}
		});
	}

	@Override
	public void loadStatus(final int toStatus) {
		if (zenteDex == null) {
			return;
		}

		zenteDex.stopMatch(new DataCallback() {

			@Override
			public void onError(ApiError error) {
				if (view != null) {
					view.onNetError(error);
				}
			}

			@Override
			public void onSuccess(Object data) {
				if (view != null) {
					// Echoes the requested status once stopping succeeds.
					view.showStatus(toStatus);
				}
			}

		});
	}
}
