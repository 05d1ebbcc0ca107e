/*
 * Serves six SuperNum screens from one presenter class. Each constructor stores one view and
 * registers itself with it, and the other view fields stay null, so callbacks reach only the
 * screen that built this instance. Every request method builds a task with an AsyncTaskCallback
 * and executes it, then forwards the result or ApiError to the views that listen for it.
 * dealSuperNumAction and loadSubZone can notify either of two views, and detachView nulls all six
 * so late callbacks are dropped.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.SuperNumHotInitTask;
import com.obdario.me.asynctask.SuperNumIndexTask;
import com.obdario.me.asynctask.SuperNumSubZoneTask;
import com.obdario.me.asynctask.SuperNumTask;
import com.obdario.me.asynctask.SuperNumberDoPayTask;
import com.obdario.me.asynctask.SuperNumberPayTask;
import com.obdario.me.asynctask.SuperSearchTask;
import com.obdario.me.asynctask.BaseBeanTask2;
import com.obdario.me.asynctask.UserBaseBeanTask;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.model.result.SuperSearchDataResult;

import java.util.HashMap;

public class SuperNumPresenterImpl implements SuperNumContract.SuperNumPresenter {

	private SuperNumContract.SuperNumIndexView superNumIndexView;

	private SuperNumContract.MySuperNumView mySuperNumView;

	private SuperNumContract.PayView payView;

	/**
	 * Set by the SearchView2 constructor. Besides search results, it also receives replies from
	 * dealSuperNumAction.
	 */
	private SuperNumContract.SearchView2 searchView;

	private SuperNumContract.HotInitView hotInitView;

	private SuperNumContract.SubZoneView subZoneView;

	public SuperNumPresenterImpl(SuperNumContract.SuperNumIndexView view){
		this.superNumIndexView = view;
		this.superNumIndexView.setPresenter(this);
	}

	public SuperNumPresenterImpl(SuperNumContract.MySuperNumView view){
		this.mySuperNumView = view;
		this.mySuperNumView.setPresenter(this);
	}

	public SuperNumPresenterImpl(SuperNumContract.PayView view){
		this.payView = view;
		this.payView.setPresenter(this);
	}

	public SuperNumPresenterImpl(SuperNumContract.SearchView2 view){
		this.searchView = view;
		this.searchView.setPresenter(this);
	}

	public SuperNumPresenterImpl(SuperNumContract.HotInitView view){
		this.hotInitView = view;
		this.hotInitView.setPresenter(this);
	}

	public SuperNumPresenterImpl(SuperNumContract.SubZoneView view){
		this.subZoneView = view;
		this.subZoneView.setPresenter(this);
	}

	/**
	 * Removal replies go only to mySuperNumView, so if this presenter was built for another screen
	 * the reply is dropped.
	 */
	@Override
	public void removeSuperNum(String numId) {
		UserBaseBeanTask userBaseBeanTask = new UserBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
			@Override
			public void doAfterAscTaskSuccess(BaseBean result) {
				if (mySuperNumView != null) {
					mySuperNumView.showRemoveResult(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (mySuperNumView != null) {
					mySuperNumView.showError(error);
				}
			}

			// Empty in every callback here; no work precedes a request.
			@Override
			public void dobeforeAscTask() {

			}
		}, numId);
		userBaseBeanTask.execute();
	}

	/**
	 * from goes straight to the task, and both the result and the error go only to
	 * superNumIndexView.
	 */
	@Override
	public void loadSuperNumIndex(String from) {
		SuperNumIndexTask superNumIndexTask = new SuperNumIndexTask(new AsyncTaskCallback<SuperNumIndexResult>() {
			@Override
			public void doAfterAscTaskSuccess(SuperNumIndexResult result) {
				if (superNumIndexView != null) {
					superNumIndexView.showSuperNumIndex(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (superNumIndexView != null) {
					superNumIndexView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, from);
		superNumIndexTask.execute();
	}

	/**
	 * The same action request serves the index screen and the search screen. Since only one of
	 * them is bound, the reply reaches whichever one built this presenter.
	 */
	@Override
	public void dealSuperNumAction(String numId) {
		BaseBeanTask2 baseBeanTask2 = new BaseBeanTask2(new AsyncTaskCallback<BaseBean>() {
			@Override
			public void doAfterAscTaskSuccess(BaseBean result) {
				if (superNumIndexView != null) {
					superNumIndexView.showActionResult(result);
				}

				if (searchView != null) {
					searchView.showSearchActionResult(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (superNumIndexView != null) {
					superNumIndexView.showError(error);
				}

				if (searchView != null) {
					searchView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, numId);
		baseBeanTask2.execute();
	}

	/**
	 * This method and payForSuperNum both report to payView, through showPayData and showPayResult
	 * respectively.
	 */
	@Override
	public void loadPayData(String numId) {
		SuperNumberPayTask superNumberPayTask = new SuperNumberPayTask(new AsyncTaskCallback<SuperNumberPayDataBean>() {
			@Override
			public void doAfterAscTaskSuccess(SuperNumberPayDataBean result) {
				if (payView != null) {
					payView.showPayData(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (payView != null) {
					payView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, numId);
		superNumberPayTask.execute();

	}

	/**
	 * The page size is fixed at 20 and both numbers are sent as strings. For example,
	 * loadMySuperNum(3) sends "3" and "20", and the callback echoes 3 back to showMySuperNum.
	 */
	@Override
	public void loadMySuperNum(final int nextPage) {
		SuperNumTask superNumTask = new SuperNumTask(new AsyncTaskCallback<MySuperNumResult>() {
			@Override
			public void doAfterAscTaskSuccess(MySuperNumResult result) {
				if (mySuperNumView != null) {
					mySuperNumView.showMySuperNum(result, nextPage);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (mySuperNumView != null) {
					mySuperNumView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, String.valueOf(nextPage), String.valueOf(20));
		superNumTask.execute();
	}

	/**
	 * This is the only request here with no parameters, so the task gets just the callback.
	 */
	@Override
	public void loadHotInit() {
		SuperNumHotInitTask  task = new SuperNumHotInitTask(new AsyncTaskCallback<SuperNumHotInitResult>() {
			@Override
			public void doAfterAscTaskSuccess(SuperNumHotInitResult result) {
				if (hotInitView != null) {
					hotInitView.showHotInit(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (hotInitView != null) {
					hotInitView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		});
		task.execute();
	}

	/**
	 * page, isRefresh and pageSize are final so the callback can hand them back. page and pageSize
	 * are sent as strings along with the parameter map.
	 */
	@Override
	public void searchSuperNum(HashMap<String, String> paramsData, final int page, final boolean isRefresh, final int pageSize) {
		SuperSearchTask superSearchTask = new SuperSearchTask(new AsyncTaskCallback<SuperSearchDataResult>() {
			@Override
			public void doAfterAscTaskSuccess(SuperSearchDataResult result) {
				if (searchView != null) {
					searchView.showSearchResult(result, isRefresh, page, pageSize);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (searchView != null) {
					// The requested page number is attached to the error as its tag, so showError
					// can tell which page failed.
					error.setTag(page);
					searchView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, paramsData, String.valueOf(page), String.valueOf(pageSize));
		superSearchTask.execute();
	}

	/**
	 * One sub-zone request feeds either subZoneView, with the paging arguments and params echoed,
	 * or superNumIndexView, keyed by nameType. key and order are only passed on: the task receives
	 * nameType, params, page, page size, key and order, in that order.
	 */
	@Override
	public void loadSubZone(final String nameType, final HashMap<String, String> params, final int nextPage, 
	                        final boolean isRefresh, String key, final int pageSize, String order) {
		SuperNumSubZoneTask superNumSubZoneTask = new SuperNumSubZoneTask(new AsyncTaskCallback<SuperNumSubZoneResult>() {
			@Override
			public void doAfterAscTaskSuccess(SuperNumSubZoneResult result) {
				if (subZoneView != null) {
					subZoneView.showSubZone(result, isRefresh, nextPage, pageSize, params);
				}

				if (superNumIndexView != null) {
					superNumIndexView.showSubZoneForKey(nameType, result, params);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (subZoneView != null) {
					// The tag is set only when subZoneView is bound; the index view gets the error
					// without a page tag.
					error.setTag(nextPage);
					subZoneView.showError(error);
				}

				if (superNumIndexView != null) {
					superNumIndexView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, nameType, params, String.valueOf(nextPage), String.valueOf(pageSize), key, order);
		superNumSubZoneTask.execute();
	}

	/**
	 * The eight strings go to SuperNumberDoPayTask unchanged and in order, and the result or error
	 * goes to payView.
	 */
	@Override
	public void payForSuperNum(String number, String userId, String token, String callBackUrl, String phone, String signedData, String pkgid, String payType) {
		SuperNumberDoPayTask task = new SuperNumberDoPayTask(new AsyncTaskCallback<SuperNumberDoPayBean>() {
			@Override
			public void doAfterAscTaskSuccess(SuperNumberDoPayBean result) {
				if (payView != null) {
					payView.showPayResult(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (payView != null) {
					payView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, number, userId, token, callBackUrl, phone, signedData, pkgid, payType);

		task.execute();
	}

	/**
	 * All six fields are cleared regardless of which constructor ran. The tasks are not touched,
	 * so their callbacks find null and do nothing.
	 */
	@Override
	public void detachView() {
		superNumIndexView = null;
		mySuperNumView = null;
		payView = null;
		searchView = null;
		hotInitView = null;
		subZoneView = null;
	}

	@Override
	public void start() {

	}
}
