package com.obdario.marriage.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.MarriageBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriageListRequest;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.marriage.bean.MarriageSquareListBean;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.SearchParameterEntity;

import java.util.HashMap;
import java.util.List;

/**
 * MVP contract for the marriage module. Each view pairs a success callback with an ApiError
 * failure callback, and all views share one Presenter type.
 */
public interface MarriageContract {

    interface MyMarriageView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onMyMarriageListLoaded(MyMarriageListBean marriageListBean, int pageno);

        void onMyMarriageListFailed(ApiError apiError);

        /**
         * Gets back every submit argument, so the view can retry or build a new submit from the
         * same data.
         */
        void onMarriageSubmitted(BaseBean baseBean, HashMap<String, String> mapData, List<MarriagePicBean> setPicData, String edit, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> list, boolean clearDraft);

        void onActionDone(ActionBean actionBean);

        void onSubmitFailed(ApiError apiError);

        void onActionFailed(ApiError apiError);

        void onCheckActionFailed(ApiError apiError);

        /**
         * Returns the check result with the original edit, draftId, title and userId, so the
         * follow-up call can reuse them.
         */
        void onActionChecked(CheckActionBean checkActionBean, String edit, String draftId, String title, String userId);
    }

    interface EditView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onMarriageLoaded(MarriageBean details);

        void onMarriageLoadFailed(ApiError apiError);
    }

    interface DetailsView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onDetailsLoaded(MarriageDetailsBean details);

        void onDetailsFailed(ApiError apiError);
    }

    interface RecordListView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onRecordListLoaded(MarriageRecordListBean recordListBean ,int pageno);

        void onRecordListFailed(ApiError apiError);
    }

    interface RecordSubmitView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onRecordSubmitted(MarriageRecordSubmitBean detailsBean);

        void onRecordSubmitFailed(ApiError apiError);
    }

    interface ConditionView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {

        /**
         * options holds one inner list per entry of list, matched by index.
         */
        void onAreaOptionsLoaded(List<String> list, List<List<String>> options);

        void onShowConditionDialog(DialogButton dialogButton, List<SearchParameterEntity> conditionList, String text, String title);

        void onConditionChecked();
    }

    interface PublishView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onPublishAreaOptionsLoaded(List<String> list, List<List<String>> options);

        void onPublishConditionDialog(DialogButton dialogButton, List<SearchParameterEntity> conditionList, String text, String title);

        /**
         * Mirrors onMarriageSubmitted for the publish screen, and also passes the clearDraft flag
         * through.
         */
        void onPublishSubmitted(BaseBean baseBean, HashMap<String, String> mapData, List<MarriagePicBean> setPicData, String create, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> list, boolean clearDraft);

        void onEditDetailsLoaded(MarriageDetailsBean details);

        void onPublishFailed(ApiError apiError);

        void onEditDetailsFailed(ApiError apiError);

        /**
         * Delivers the raw publish config JSON. Parsing is left to the view.
         */
        void onPublishConfigLoaded(String json);
    }

    interface SquareView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void onSquareListLoaded(MarriageSquareListBean marriageListBean, int pageno);

        void onSquareListFailed(ApiError apiError);
    }

    interface Presenter extends com.rensavio.obdario.commonlibrary.mvp.BasePresenter {
        void checkSearchConditions(List<SearchParameterEntity> conditionList);

        void getRecordList(int pageno, String reason, String userId);

        void getMarriageDetails(String draftId);

        /**
         * Runs the submit flow in "check" mode. SubmitMarriageTask skips picture upload and the
         * submitting flag for "check".
         */
        void checkMarriageAction(String edit, String reason, String draftId, String title, String extraInfo);

        void getEditDetails(String draftId);

        void doMarriageAction(String edit, String reason, String draftId);

        void submitMarriageRecord(String edit, String reason, String extraInfo);

        void doRecordAction(String edit, String reason, String draftId, String extraInfo);

        void getMyMarriageList(String edit, int pageno, String marriageId);

        void getAreaOptions();

        void getSquareList(MarriageListRequest marriageListRequest);

        /**
         * Arguments match the SubmitMarriageTask constructor. A blank draftId means a new
         * submission, and only a new submission saves or clears the cached draft.
         */
        void submitMarriage(HashMap<String, String> params, List<MarriagePicBean> picList, String action, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> conditionList, boolean clearDraft);

    }
}
