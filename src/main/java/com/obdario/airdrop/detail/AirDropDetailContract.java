/*
 * Pairs the air drop detail view, which shows a detail result, with a presenter that loads the
 * details for an air drop id.
 */
package com.obdario.airdrop.detail;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.airdrop.entity.AirDropDetailResult;

public interface AirDropDetailContract {

    interface AirDropDetailView extends BaseView<AirDropDetailPresenter> {

        void showDetail(AirDropDetailResult result);
    }

    interface AirDropDetailPresenter extends BasePresenter {

        void loadDetail(String airDropId);
    }
}
