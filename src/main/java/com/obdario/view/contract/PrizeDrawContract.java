/*
 * Declares the contract for the points draw and prize exchange flow. A draw view covers the points
 * home, draw results, exchange and records. An address view covers saved addresses, submission and
 * region options. Both share one Presenter. Some default methods just forward to another method of
 * the same interface, so implementers write only the target.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.AddressDataBean;
import com.obdario.view.model.bean.PointsDrawHomeBean;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;
import com.obdario.view.model.bean.PrizeDrawRecordBean;

import java.util.List;

/**
 * Description 积分抽奖兑换
 */
public class PrizeDrawContract {

    // 积分抽奖
    public interface PrizeDrawView extends BaseView<Presenter> {
        void showPointsHome(PointsDrawHomeBean bean);
        void showCachedPointsHome(PointsDrawHomeBean bean);
        void showPrizeResult(PrizeDrawPrizeBean bean);
        void showExchangeResult(BaseBean bean);
        void showNoPrize();
        void showPrizeRecords(PrizeDrawRecordBean bean, String refresh_type);
        /**
         * Each request kind has its own error hook carrying the ApiError.
         */
        void showPrizeError(ApiError error);
        void showPrizeEmpty();
        void showExchangeError(ApiError error);
        void showPointsHomeError(ApiError error);
        void showPrizeRecordsError(ApiError error);
    }

    // 积分兑换地址视图
    public interface AddressPickerView extends BaseView<Presenter> {
        void showAddressData(AddressDataBean bean);
        void showAddressSubmitResult(BaseBean bean);
        void showAddressSaved(AddressDataBean bean);
        void showSubmitError(ApiError error);
        void showAddressOptions(List<String> state, List<List<String>> cities, List<List<List<String>>> address);
        void showAddressLoadError(ApiError error);

        // 提交失败，同showSubmitError
        default void showAddressSubmitError(ApiError error) {
            // Implementers need only write showSubmitError. Overriding this method too gives
            // address submit failures separate handling.
            showSubmitError(error);
        }

        // 已保存的兑奖地址，同showAddressSaved
        default void showAddressDataResult(AddressDataBean bean) {
            // Forwards to showAddressSaved unless overridden.
            showAddressSaved(bean);
        }
    }

    // Presenter
    public interface Presenter extends BasePresenter {

        // 读取缓存的积分首页
        void drawPrize(String type);

        // 积分兑换
        void exchangePrize(String userid,String mmid);

        // 保存兑奖信息
        void submitPrizeAddress(String mmid);

        // 查询兑奖记录
        void loadPrizeRecords(String userid,String page);

        // 抽奖
        void loadPrizeDraw(boolean from_cache);

        // 提交兑奖地址
        void submitAddress(String address_id,String name,String code,String city,String address);

        // 加载兑奖信息
        void loadAddressData();

        // 同loadAddressData
        default void loadDefaultAddress() {
            // Implementers provide loadAddressData, and this default delegates to it, so both
            // names run the same load.
            loadAddressData();
        }

        // 加载积分兑换首页
        void loadPointsHome();

        // 加载积分首页
        void loadAddressCities(String uid);
    }
}
