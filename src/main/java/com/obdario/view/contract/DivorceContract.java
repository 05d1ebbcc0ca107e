/*
 * Declares the contract for the divorce application flow: a city picker view that also receives
 * the submission outcome, a certificate view, and one Presenter shared by both.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;

import java.util.List;

/**
 * Description 离婚申请契约类
 */
public class DivorceContract {

    // 城市选择View
    public interface CityPickerView extends BaseView<DivorceContract.Presenter> {
        /**
         * The two lists line up by index: city.get(i) holds the cities of state.get(i).
         */
        void showCityList(List<String> state, List<List<String>> city);
        void showSubmitResult(BaseBean bean);

        /**
         * Defaults to showLoadError, so a view that overrides nothing shows apply failures the
         * same way as load failures.
         */
        default void showApplyError(ApiError error) {
            showLoadError(error);
        }

        void showLoadError(ApiError error);
    }

    // 离婚证明View
    public interface View2 extends BaseView<DivorceContract.Presenter> {
        /**
         * Receives the bean from loadCertificate. Its failures go to showLoadError.
         */
        void showCertificate(DivorceCertificateBean divorceCertificateBean);
        void showLoadError(ApiError error);
    }

    // Presenter
    public interface Presenter extends BasePresenter {

        // 加载城市地址json
        void loadCityList();

        // 提交离婚申请
        void submitDivorceApply(String uid,String marriedid,String reason,String contact, String remark);

        // 加载离婚证明
        void loadCertificate(String mediaid);
    }
}
