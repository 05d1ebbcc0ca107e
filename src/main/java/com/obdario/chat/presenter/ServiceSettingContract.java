/*
 * Declares the view and presenter pair for the service chat settings. The presenter loads and
 * saves settings. The view's save-error callback receives the error together with the same
 * parameter map that was submitted.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

/**
 * 专属客服设置 contract
 */
public interface ServiceSettingContract {

    interface ServiceSettingView extends BaseView<ServiceSettingPresenter> {

        void showServiceSettings(ServiceChatSettingResult result);

        void showSaveResult(CommonTagBean result);

        void showSaveError(ApiError error, HashMap<String, String> params);
    }

    interface ServiceSettingPresenter extends BasePresenter {

        void loadServiceSettings();

        void saveServiceSettings(HashMap<String, String> params);
    }
}
