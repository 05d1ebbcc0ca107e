/*
 * Declares the contract for the lucky-draw screen: one view for home data, code results and
 * prizes, and a Presenter whose three loads feed it.
 */
package com.obdario.view.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.view.model.bean.LuckyDrawCodeBean;
import com.obdario.view.model.bean.LuckyDrawHomeBean;
import com.obdario.view.model.bean.LuckyDrawPrizeBean;

/**
 * Description 幸运大抽奖
 */
public class LuckyDrawContract {

    // 幸运大抽奖View
    public interface View2 extends BaseView<Presenter> {
        void showHome(LuckyDrawHomeBean bean);
        void showCodeResult(LuckyDrawCodeBean bean);
        /**
         * Called both when the code request fails and when it succeeds with null data.
         */
        void showCodeError();
        void showPrize(LuckyDrawPrizeBean bean);
        /**
         * Called both when the prize request fails and when it succeeds with null data.
         */
        void showPrizeError();
    }

    // Presenter
    public interface Presenter extends BasePresenter {
        void loadHome();
        /**
         * activity and code are passed unchanged to the background task.
         */
        void loadCode(String activity,String code);
        void loadPrize(String activity,String code);
    }
}
