/*
 * Loads and saves the service chat settings through two asynchronous tasks and reports results to
 * the single attached view. Saving uses CommonTagTask2 with the caller's parameter map, and
 * loading uses ServiceChatSettingTask with no arguments. detachView clears the view, after which
 * callbacks show nothing.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.CommonTagTask2;
import com.obdario.chat.asynctask.ServiceChatSettingTask;
import com.obdario.chat.data.bean.ServiceChatSettingResult;
import com.obdario.me.model.bean.CommonTagBean;

import java.util.HashMap;

/**
 * 专属客服设置 presenter
 */
public class ServiceSettingPresenterImpl implements ServiceSettingContract.ServiceSettingPresenter {

    private ServiceSettingContract.ServiceSettingView view;

    public ServiceSettingPresenterImpl(ServiceSettingContract.ServiceSettingView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void saveServiceSettings(final HashMap<String, String> params) {
        // The result bean is passed to the view even when null. A failed save goes to
        // showSaveError with the same map rather than to the generic showError, so the view gets
        // back the values it tried to save.
        new CommonTagTask2(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (view != null) {
                    view.showSaveResult(commonTagBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showSaveError(apiError, params);
                }
            }
        }, params).execute();
    }

    @Override
    public void loadServiceSettings() {
        // Load failures use the generic showError from the base view, unlike save failures.
        new ServiceChatSettingTask(new AsyncTaskCallback<ServiceChatSettingResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(ServiceChatSettingResult serviceChatSettingResult) {
                if (view != null) {
                    view.showServiceSettings(serviceChatSettingResult);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }).execute();
    }
}
