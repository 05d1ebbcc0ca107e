/*
 * Serves the points mall, point history and exchange screens through one IncomeContract.Presenter.
 * Each constructor sets exactly one of six view fields and registers itself with that view, so the
 * other five stay null. Every request method builds a task with an AsyncTaskCallback and executes
 * it at once. The callback forwards the bean or ApiError to whichever view field is set and skips
 * null ones. detachView clears all six fields, so results that arrive after a screen detaches are
 * dropped.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.entity.ExchangeCheckBean;
import com.obdario.me.asynctask.ExchangeCheckTask;
import com.obdario.me.asynctask.ExchangeTask;
import com.obdario.me.asynctask.MallListTask;
import com.obdario.me.asynctask.MallTask;
import com.obdario.me.asynctask.PairBaseBeanTask;
import com.obdario.me.asynctask.PointListDetailAsyncTask;
import com.obdario.me.asynctask.PointListTask;
import com.obdario.me.model.bean.ExchangeBean;
import com.obdario.me.model.bean.MallBean;
import com.obdario.me.model.bean.MallListBean;
import com.obdario.me.model.bean.PointListBean;
import com.obdario.me.model.bean.PointListDetailBean;

public class PointsMallPresenterImpl implements IncomeContract.Presenter {

	/**
	 * Only the field matching the constructor that was used is non-null, so every callback tests
	 * its target before calling it.
	 */
	private IncomeContract.MallView mallView;
	private IncomeContract.MallSummaryView mallSummaryView;
	private IncomeContract.MallListView mallListView;
	private IncomeContract.PointListView pointListView;
	private IncomeContract.PointDetailView pointDetailView;
	private IncomeContract.ExchangeView exchangeView;

	/**
	 * setPresenter is called with this after the field is assigned, so the view is handed a
	 * presenter that is already bound to it.
	 */
	public PointsMallPresenterImpl(IncomeContract.MallView view){
		this.mallView = view;
		this.mallView.setPresenter(this);
	}

	public PointsMallPresenterImpl(IncomeContract.MallSummaryView view){
		this.mallSummaryView = view;
		this.mallSummaryView.setPresenter(this);
	}

	public PointsMallPresenterImpl(IncomeContract.MallListView view){
		this.mallListView = view;
		this.mallListView.setPresenter(this);
	}

	public PointsMallPresenterImpl(IncomeContract.PointListView view){
		this.pointListView = view;
		this.pointListView.setPresenter(this);
	}

	public PointsMallPresenterImpl(IncomeContract.PointDetailView view){
		this.pointDetailView = view;
		this.pointDetailView.setPresenter(this);
	}

	public PointsMallPresenterImpl(IncomeContract.ExchangeView view){
		this.exchangeView = view;
		this.exchangeView.setPresenter(this);
	}


	/**
	 * Success is forwarded only when the view is attached and the bean and its data are non-null,
	 * so an empty reply shows nothing. Errors reach showError whenever the view is attached.
	 */
	@Override
	public void loadPointList(String userId) {
		PointListTask pointListTask = new PointListTask(new AsyncTaskCallback<PointListBean>() {
			@Override
			public void doAfterAscTaskSuccess(PointListBean result) {
				if (pointListView != null && result != null && result.getData() != null) {
					pointListView.showPointList(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (pointListView != null) {
					pointListView.showError(error);
				}
			}

			// Empty here, as in every callback in this class: nothing happens before a request.
			@Override
			public void dobeforeAscTask() {

			}
		}, userId);
		pointListTask.execute();
	}

	/**
	 * gender is the only request parameter, and a result whose getData() is null is not passed to
	 * onMallLoaded.
	 */
	@Override
	public void loadMall(String gender) {
		MallTask task = new MallTask(new AsyncTaskCallback<MallBean>() {
			@Override
			public void doAfterAscTaskSuccess(MallBean result) {
				if(mallView != null && result.getData() != null){
					mallView.onMallLoaded(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if(mallView != null){
					mallView.onRequestFailed(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, gender);
		task.execute();
	}

	/**
	 * checkExchange and loadExchange both report to exchangeView and share onRequestFailed for
	 * errors, so the view tells them apart only by which success method fires.
	 */
	@Override
	public void checkExchange(String userId) {
		ExchangeCheckTask task = new ExchangeCheckTask(new AsyncTaskCallback<ExchangeCheckBean>() {
			@Override
			public void doAfterAscTaskSuccess(ExchangeCheckBean result) {
				if(exchangeView != null){
					exchangeView.onExchangeChecked(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if(exchangeView != null){
					exchangeView.onRequestFailed(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, userId);
		task.execute();
	}

	@Override
	public void loadExchange(String userId) {
		ExchangeTask exchangeTask = new ExchangeTask(new AsyncTaskCallback<ExchangeBean>() {
			@Override
			public void doAfterAscTaskSuccess(ExchangeBean result) {
				if(exchangeView != null){
					exchangeView.onExchangeDone(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if(exchangeView != null){
					exchangeView.onRequestFailed(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, userId);
		exchangeTask.execute();
	}

	/**
	 * pageSize is final so the callback can hand the requested size back to onMallListLoaded
	 * together with the list.
	 */
	@Override
	public void loadMallList(String gender, final String pageSize, String startId) {
		MallListTask mallListTask = new MallListTask(new AsyncTaskCallback<MallListBean>() {
			@Override
			public void doAfterAscTaskSuccess(MallListBean result) {
				if (mallListView != null && result.getData() != null) {
					mallListView.onMallListLoaded(pageSize, result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (mallListView != null) {
					mallListView.onRequestError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, gender, pageSize, startId);
		mallListTask.execute();
	}

	/**
	 * One request serves two screens: whichever of mallSummaryView or exchangeView was bound
	 * receives the list or the error. It reuses MallListTask and passes an empty string where
	 * loadMallList passes pageSize.
	 */
	@Override
	public void loadMallListAll(String gender, String startId) {
		MallListTask mallListTask = new MallListTask(new AsyncTaskCallback<MallListBean>() {
			@Override
			public void doAfterAscTaskSuccess(MallListBean result) {
				if (mallSummaryView != null && result.getData() != null) {
					mallSummaryView.showMallList(result);
				}
				// This is a separate if rather than else-if because the bound view may be either
				// of the two.
				if (exchangeView != null && result.getData() != null){
					exchangeView.onMallListLoaded(result);
				}

			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (mallSummaryView != null) {
					mallSummaryView.onRequestError(error);
				}
				if (exchangeView != null) {
					exchangeView.onRequestFailed(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, gender, "", startId);
		mallListTask.execute();
	}

	/**
	 * The BaseBean reply goes straight to showMessage with no data check, so any successful
	 * response is shown.
	 */
	@Override
	public void submitExchange(String userid, String commidityId) {
		PairBaseBeanTask task = new PairBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
			@Override
			public void doAfterAscTaskSuccess(BaseBean result) {
				if(exchangeView != null){
					exchangeView.showMessage(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if(exchangeView != null){
					exchangeView.onRequestFailed(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, userid, commidityId);
		task.execute();
	}

	/**
	 * All six fields are cleared, not just the bound one, so detaching needs no knowledge of which
	 * constructor ran.
	 */
	@Override
	public void detachView() {
		mallView = null;
		mallSummaryView = null;
		mallListView = null;
		pointListView = null;
		pointDetailView = null;
		exchangeView = null;
	}

	/**
	 * id and sex go unchanged to the task. As in loadPointList, a null bean or null data is not
	 * shown, but errors are.
	 */
	@Override
	public void loadPointDetail(String id, int sex) {

		PointListDetailAsyncTask pointListDetailAsyncTask = new PointListDetailAsyncTask(new AsyncTaskCallback<PointListDetailBean>() {
			@Override
			public void doAfterAscTaskSuccess(PointListDetailBean result) {
				if (pointDetailView != null && result != null && result.getData() != null) {
					pointDetailView.showPointDetail(result);
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (pointDetailView != null) {
					pointDetailView.showError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, id, sex);
		pointListDetailAsyncTask.execute();
	}

	/**
	 * Does nothing; requests start only when a load method is called.
	 */
	@Override
	public void start() {

	}
}
