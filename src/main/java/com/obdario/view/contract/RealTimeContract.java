/*
 * Declares the real-time data contract: the presenter loads data for a type, date range, grouping
 * and animation setting, and the view receives it through showRealTime.
 */
package com.obdario.view.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.RealTimeBean;

/**
 * DESC：实时数据
 */
public class RealTimeContract {
    public interface RealTimeView extends BaseView<Presenter> {
        void showRealTime(RealTimeBean result);

    }

    public interface Presenter extends BasePresenter {
        void loadRealTime(String dataType, String startDate, String endDate, String groupBy, String animation);

    }
}
