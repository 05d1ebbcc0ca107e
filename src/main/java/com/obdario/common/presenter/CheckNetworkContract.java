/*
 * Declares the contract for the network check: the view gets progress percentages and a final
 * result, and the presenter also uploads reports, updates profile fields and logs login events.
 */
package com.obdario.common.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.model.bean.CheckNetworkConfig;
import com.obdario.common.model.bean.CheckNetworkResult;

public class CheckNetworkContract {

    public interface Presenter extends BasePresenter {

        void reportImLoginSuccess();
        void reportImAutoLogin();
        void startCheckNetwork(CheckNetworkConfig checkNetworkConfig);
        /**
         * isAuto sets the label of the uploaded report and whether its outcome is toasted.
         */
        void uploadCheckReport(CheckNetworkResult checkNetworkResult, boolean isAuto);
        void updateField(String fields, String value, boolean isRepair);
    }

    public interface View2 extends BaseView<Presenter> {

        void onCheckProgress(int percent);
        void onCheckResult(CheckNetworkResult result);
    }
}
