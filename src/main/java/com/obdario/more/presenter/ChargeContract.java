/*
 * Defines the charge feature's MVP contract: three view interfaces, each typed to the single
 * ChargeRequester, and the requester that ChargePresenter implements. Each view receives only the
 * results of its own requests; for example, TagView gets the outcome of loadCommonTags.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.more.entity.RenewSettingBean;

import java.util.HashMap;

/**
 * 功能:充值接口
 */
public interface ChargeContract {

    interface RenewView extends BaseView<ChargeRequester> {

        void showRenewSetting(RenewSettingBean renewSettingBean);

        void onTagsSaved();
    }

    interface ChargeDataView extends BaseView<ChargeRequester> {
        void showChargeData(ChargeDataBean chargeData);

        void onChargeDataError(ApiError error);

        /**
         * The page strings come back unchanged from loadChargeRecord, so the view can match the
         * result to the range it asked for.
         */
        void showChargeRecord(String startPageStr, String endPageStr, ChargeDataBean chargeDataBean);

        void onChargeRecordError(ApiError apiError);
    }

    interface TagView extends BaseView<ChargeRequester> {
        void onCommonTagsLoaded(BaseBean baseBean);

        void onCommonTagsError(ApiError apiError);
    }

    interface ChargeRequester extends BasePresenter {

        void loadChargeData();
        void loadRenewSetting();

        /*
         * 加载充值记录
         */
        void loadChargeRecord(String startPageStr, String endPageStr);

        void submitCommonTags(HashMap<String, String> map);

        void loadCommonTags(HashMap map);
    }

}
