/*
 * An MVP contract for loading gold store data in the background and handing it to a view.
 */
package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.GoldStoreBean;

public interface GoldStoreContract {
    interface View2 extends BaseView<Presenter> {
        void showGoldStore(GoldStoreBean data);
    }

    interface Presenter extends BasePresenter {
        void loadGoldStore();
    }
}
