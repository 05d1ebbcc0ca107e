/*
 * Runs the charge screens' network tasks and routes each result to the view the presenter was
 * built with. Each of the three constructors stores one view and registers the presenter on it,
 * leaving the other two view fields null. Every callback therefore checks its target for null and
 * drops the result when the target is absent. Each load method starts a new task on every call
 * with no deduplication, and detachView clears all views so results that arrive later are
 * discarded.
 */
package com.obdario.more.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.asynctask.ChargeDataAsyncTask;
import com.obdario.more.asynctask.ChargeDataTask;
import com.obdario.more.asynctask.CommonTagTask;
import com.obdario.more.asynctask.RenewSettingTask;
import com.obdario.more.asynctask.TagMapTask;
import com.obdario.more.entity.ChargeDataBean;
import com.obdario.more.entity.RenewSettingBean;
import com.obdario.more.presenter.ChargeContract.ChargeDataView;
import com.obdario.more.presenter.ChargeContract.ChargeRequester;
import com.obdario.more.presenter.ChargeContract.RenewView;
import com.obdario.more.presenter.ChargeContract.TagView;

import java.util.HashMap;

public class ChargePresenter implements ChargeRequester {

    private TagView tagView;
    private ChargeDataView chargeDataView;
    private RenewView renewView;

    /**
     * Binds a TagView. Only loadCommonTags reports to this view, so results of other calls made on
     * this instance are delivered nowhere.
     */
    public ChargePresenter(TagView view) {
        this.tagView = view;
        tagView.setPresenter(this);
    }

    @Override
    public void loadRenewSetting() {
        // Only success reaches the view. Errors and the pre-task hook are ignored, so a failed
        // load leaves the view with no callback at all.
        new RenewSettingTask(new AsyncTaskCallback<RenewSettingBean>() {

            @Override
            public void doAfterAscTaskSuccess(RenewSettingBean data) {
                if(renewView != null){
                    renewView.showRenewSetting(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask();
    }

    @Override
    public void loadChargeData() {
        new ChargeDataTask(new AsyncTaskCallback<ChargeDataBean>() {

            @Override
            public void doAfterAscTaskSuccess(ChargeDataBean chargeDataBean) {
                if (chargeDataView != null) {
                    chargeDataView.showChargeData(chargeDataBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (chargeDataView != null) {
                    chargeDataView.onChargeDataError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask();
    }

    /**
     * The page strings are final so the callback can echo them into showChargeRecord. Errors go to
     * onChargeRecordError, separate from loadChargeData's onChargeDataError, so the view can tell
     * which request failed.
     */
    @Override
    public void loadChargeRecord(final String startPageStr, final String endPageStr) {
        // 任务参数顺序与方法参数相反
        new ChargeDataAsyncTask(new AsyncTaskCallback<ChargeDataBean>() {

            @Override
            public void doAfterAscTaskSuccess(ChargeDataBean chargeDataBean) {
                if (chargeDataView != null) {
                    chargeDataView.showChargeRecord(startPageStr,endPageStr,chargeDataBean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (chargeDataView != null) {
                    chargeDataView.onChargeRecordError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, endPageStr,startPageStr).executeTask();
    }

    @Override
    public void submitCommonTags(HashMap<String,String > map) {
        // Saved tags are reported to renewView, not tagView. onTagsSaved and the error therefore
        // reach only an instance built with a RenewView, and the error goes through the generic
        // BaseView showError.
        new CommonTagTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean commonTagBean) {
                if (renewView != null) {
                    renewView.onTagsSaved();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (renewView != null) {
                    renewView.showError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, map).executeTask();
    }

    @Override
    public void loadCommonTags(HashMap map) {
        // Results and errors go to tagView, which is set only by the TagView constructor.
        new TagMapTask(new AsyncTaskCallback<CommonTagBean>() {

            @Override
            public void doAfterAscTaskSuccess(CommonTagBean data) {
                if(tagView != null){
                    tagView.onCommonTagsLoaded(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if(tagView != null){
                    tagView.onCommonTagsError(apiError);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        },map).executeTask();

    }

    @Override
    public void start() {}

    /**
     * Nulls all three views. Tasks still running keep their callbacks, which then find null and do
     * nothing, so no view is touched after detach.
     */
    @Override
    public void detachView() {
        chargeDataView = null;
        tagView = null;
        renewView = null;
    }

    /**
     * Binds a ChargeDataView, the only target of loadChargeData and loadChargeRecord results.
     */
    public ChargePresenter(ChargeDataView view) {
        this.chargeDataView = view;
        chargeDataView.setPresenter(this);
    }

    /**
     * Binds a RenewView, which receives the results of loadRenewSetting and submitCommonTags.
     */
    public ChargePresenter(RenewView view) {
        this.renewView = view;
        renewView.setPresenter(this);
    }
}
