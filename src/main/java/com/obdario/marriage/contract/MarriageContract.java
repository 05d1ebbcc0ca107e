/*
 * Declares the MVP contract for the proposal screens: eight view interfaces, each extending
 * BaseView<Presenter>, and one Presenter type that all of them share. A view calls a Presenter
 * method and receives either a result bean or an ApiError through its own show methods. The
 * submission arguments params, pictures, action, draftId, title, extraInfo, userId, conditions and
 * clearDraft appear in the same order in submitMarriage, in SubmitMarriageTask's constructor and
 * in showSubmitSuccess and showPublishResult, which put the reply bean in front. Several error
 * callbacks have default bodies that forward to another callback, so a view can implement one
 * method and cover both.
 */
package com.obdario.marriage.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.ListInitBean;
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

public interface MarriageContract {

    /**
     * Serves the user's own proposal list and the actions on it: listing, submitting, checking
     * before an action, and acting, each with its own error callback.
     */
    interface MyMarriageView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showMyList(MyMarriageListBean marriageListBean, int pageno);

        void showListError(ApiError apiError);

        /** 我的征婚列表加载失败 */
        default void showDeleteError(ApiError apiError) {
            // Forwards to showListError, so a view that implements only showListError also
            // receives delete failures; override this method to handle them separately.
            showListError(apiError);
        }

        /**
         * After the reply bean, the parameters line up one for one with Presenter.submitMarriage,
         * including clearDraft at the end.
         */
        void showSubmitSuccess(BaseBean baseBean, HashMap<String, String> mapData, List<MarriagePicBean> setPicData, String edit, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> list, boolean clearDraft);

        void showAction(ActionBean actionBean);

        void showSubmitError(ApiError apiError);

        /** 提交失败 */
        default void showNetError(ApiError apiError) {
            // The default forwards to showSubmitError, so both kinds of failure reach one handler
            // unless this method is overridden.
            showSubmitError(apiError);
        }

        void showActionError(ApiError apiError);

        /** 操作（取消、删除等）失败 */
        default void showCancelError(ApiError apiError) {
            // The default forwards to showActionError, so cancel failures land in the same handler
            // as other action failures.
            showActionError(apiError);
        }

        void showCheckError(ApiError apiError);

        /** 操作前的检查失败 */
        default void showMyListError(ApiError apiError) {
            // The default forwards to showCheckError, not to showListError, so a view treats this
            // error as a check failure unless it overrides this method.
            showCheckError(apiError);
        }

        void showCheckResult(CheckActionBean checkActionBean, String edit, String draftId, String title, String userId);
    }

    interface EditView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showMarriage(MarriageBean details);

        void showEditError(ApiError apiError);
    }

    interface DetailsView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showDetails(MarriageDetailsBean details);

        void showDetailsError(ApiError apiError);
    }

    interface RecordListView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showRecordList(MarriageRecordListBean recordListBean ,int pageno);

        void showRecordError(ApiError apiError);
    }

    interface RecordSubmitView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showSubmitResult(MarriageRecordSubmitBean detailsBean);

        void showSubmitError(ApiError apiError);
    }

    interface ConditionView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {

        void showSearchOptions(List<String> list, List<List<String>> options);

        void showSearchDialog(DialogButton dialogButton, List<SearchParameterEntity> conditionList, String text, String title);

        /** 搜索条件请求失败 */
        default void showSearchError(ApiError apiError) {
            // The default hands the error to BaseView's onError, so a view that adds nothing still
            // gets search failures there.
            onError(apiError);
        }

        void restoreSearchConditions();
    }

    interface PublishView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showPublishOptions(List<String> list, List<List<String>> options);

        void showPublishDialog(DialogButton dialogButton, List<SearchParameterEntity> conditionList, String text, String title);

        /**
         * Mirrors showSubmitSuccess for the publish screen, and also passes the clearDraft flag
         * through.
         */
        void showPublishResult(BaseBean baseBean, HashMap<String, String> mapData, List<MarriagePicBean> setPicData, String create, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> list, boolean clearDraft);

        void showEditDetails(MarriageDetailsBean details);

        void showPublishError(ApiError apiError);

        void showLoadError(ApiError apiError);

        void showPublishConfig(String json);
    }

    interface SquareView extends com.rensavio.obdario.commonlibrary.mvp.BaseView<Presenter> {
        void showSquareList(MarriageSquareListBean marriageListBean, int pageno);

        void showSquareError(ApiError apiError);

        /** 请求开始前 */
        default void onRequestStart(ApiError apiError) {
        }
    }

    /**
     * All eight view interfaces take this same Presenter type, so its methods span list, search,
     * publish, check, detail and record requests.
     */
    interface Presenter extends com.rensavio.obdario.commonlibrary.mvp.BasePresenter {
        void requestMarriageList(MarriageListRequest request);

        void saveSearchParams(List<SearchParameterEntity> conditionList);

        /**
         * 对一条征婚做操作（取消、删除、延期 ...）：id、action、天数、状态、场景。
         */
        void publishMarriage(String id, String action, String days, String status, String scene);

        /**
         * The arguments match SubmitMarriageTask's constructor after the callback. There, action
         * "check" runs a validation pass with no pictures, and a blank draftId marks a new publish
         * rather than an edit.
         */
        void submitMarriage(HashMap<String, String> params, List<MarriagePicBean> picList, String action, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> conditionList, boolean clearDraft);

        void cancelPublish(String userId);

        void republish(String edit, String reason, String extraInfo);

        void loadDetail(String userId);

        void delayPublish(String draftId, String reason, String extraInfo);

        /**
         * Runs the check before an action on one proposal: id, action, status, scene.
         */
        void checkPublish(String id, String action, String status, String scene);

        void deleteRecord(String scene, int pageno, String lastId);

        void loadMarriageList(int pageno, String reason, String userId);

        void initListOptions(List<ListInitBean> listInitBeans);

        void clearDraft();
    }
}
