/*
 * Declares six views for the SuperNum screens that all take the same SuperNumPresenter type, so
 * one presenter class can serve each screen through its own constructor.
 */
package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.SuperNumberDoPayBean;
import com.obdario.me.model.bean.SuperNumberPayDataBean;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.me.model.result.SuperNumHotInitResult;
import com.obdario.me.model.result.SuperNumIndexResult;
import com.obdario.me.model.result.SuperNumSubZoneResult;
import com.obdario.me.model.result.SuperSearchDataResult;

import java.util.HashMap;

public interface SuperNumContract {

	// 我的靓号列表
	interface MySuperNumView extends BaseView<SuperNumPresenter> {

		void showRemoveResult(BaseBean result);

		/**
		 * nextPage is the page number the presenter requested, echoed back with the result.
		 */
		void showMySuperNum(MySuperNumResult result, int nextPage);

	}

	// 靓号支付
	interface PayView extends BaseView<SuperNumPresenter> {

		void showPayData(SuperNumberPayDataBean result);

		void showPayResult(SuperNumberDoPayBean result);

	}

	// 靓号索引数据
	interface SuperNumIndexView extends BaseView<SuperNumPresenter> {

		void showActionResult(BaseBean result);

		void showSuperNumIndex(SuperNumIndexResult result);

		/**
		 * Carries nameType and the request parameters with the sub-zone result, so the index
		 * screen can tell apart replies from loadSubZone calls made with different nameType
		 * values.
		 */
		void showSubZoneForKey(String nameType, SuperNumSubZoneResult result, HashMap<String, String> paramsData);
	}

	// 热门靓号
	interface HotInitView extends BaseView<SuperNumPresenter> {

		void showHotInit(SuperNumHotInitResult result);

	}

	// 靓号搜索
	interface SearchView2 extends BaseView<SuperNumPresenter> {

		void showSearchActionResult(BaseBean result);

		/**
		 * refresh, nextPage and pageSize are the arguments given to searchSuperNum, returned
		 * unchanged.
		 */
		void showSearchResult(SuperSearchDataResult result, boolean refresh, int nextPage, int pageSize);

	}

	// 分区靓号列表
	interface SubZoneView extends BaseView<SuperNumPresenter> {

		/**
		 * Uses the same echo as the search view, plus the parameter map that was passed to
		 * loadSubZone.
		 */
		void showSubZone(SuperNumSubZoneResult result, boolean refresh, int nextPage, int pageSize, HashMap<String, String> paramsData);

	}

	interface SuperNumPresenter extends BasePresenter {

		void removeSuperNum(String numId);

		void loadSuperNumIndex(String from);

		void dealSuperNumAction(String numId);

		void loadMySuperNum(int nextPage);

		void loadHotInit();

		void searchSuperNum(HashMap<String, String> paramsData, int page, boolean isRefresh, int pageSize);

		void loadSubZone(String nameType, HashMap<String, String> paramsData, int page, boolean isRefresh, String key, int pageSize, String order);

		void loadPayData(String numId);

		/**
		 * Takes eight strings, which SuperNumPresenterImpl forwards to its pay task in the order
		 * given, so argument order is part of the contract.
		 */
		void payForSuperNum(String accountMobile, String accountMobile1, String accountMobile2, String accountMobile3, String accountMobile4, String accountMobile5, String accountMobile6, String accountMobile7);

	}



}
