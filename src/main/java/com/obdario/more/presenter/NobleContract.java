/*
 * Defines the noble feature's contract. It has a view for showing noble data, a view for the
 * outcome of a noble action, and the requester both are bound to, which NoblePresenter implements.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.more.entity.MyNobleBean;

/**
 * 功能:贵族接口
 */
public interface NobleContract {


    interface NobleDataView extends BaseView<NobleRequester> {

        void showNobleData(MyNobleBean myNobleBean);
    }

    interface NobleActionView extends BaseView<NobleRequester> {

        void onNobleActionSuccess(BaseBean baseBean);

        void onNobleActionError(ApiError apiError);


    }

    interface NobleRequester extends BasePresenter {
        void loadNobleInfo(String noble_id);

        void requestNobleAction();
    }


}
