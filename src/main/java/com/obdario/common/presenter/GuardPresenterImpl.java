/*
 * Runs the guard requests as tasks and hands each outcome to the view stored at construction.
 * Every success and error callback first checks that the view is still set, so results that arrive
 * after detachView are dropped. Tag, action and query outcomes use their own view callbacks.
 * Guardian-info and watch failures go through showError with an empty result object attached as
 * data. watchGuardUser also sends an event when the watched user is the current CP partner,
 * whether or not a view is attached.
 */
package com.obdario.common.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.common.asynctask.GuardAsyncTask;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.asynctask.CommonTagByIdsTask;
import com.obdario.nearby.asynctask.EmptyBeanAsyncTask;
import com.obdario.nearby.asynctask.EmptyResponseTask;
import com.obdario.nearby.model.bean.EmptyBean;

public class GuardPresenterImpl implements GuardContract.Presenter {

    /**
     * Set in the constructor and cleared by detachView; while it is null, no callback reaches a
     * view.
     */
    private GuardContract.View2 view;

    public GuardPresenterImpl(GuardContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCommonTags(final String tagIds, String type) {
        // tagIds and type go to the task unchanged, and success and error each have their own view
        // callback.
        new CommonTagByIdsTask(new AsyncTaskCallback<CommonTagBean>() {
            @Override
            public void doAfterAscTaskSuccess(CommonTagBean result) {
                if (view != null) {
                    view.onCommonTags(result);
                }
            }
            @Override
            public void doAfterAscTaskError(ApiError ex) {
                if (view != null) {
                    view.onCommonTagsError(ex);
                }
            }
            @Override
            public void dobeforeAscTask() {
            }
        }, tagIds, type).executeTask(new Void[0]);
    }

    @Override
    public void loadGuardianInfo(String userID, String guardianID) {
        GuardianInfoTask task = new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
            @Override
            public void doAfterAscTaskSuccess(GuardianInfoResult result) {
                if (view != null) {
                    view.onGuardianInfo(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError ex) {
                if (view != null) {
                    // ex must be non-null here. The data type tells the two showError sources
                    // apart: GuardianInfoResult here, WatchGuardUserResult in watchGuardUser.
                    ex.setData(new GuardianInfoResult());
                    view.showError(ex);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userID, guardianID);
        // The ids were already given to the constructor, so executeTask gets an empty String
        // array.
        task.executeTask(new String[0]);
    }

    @Override
    public void requestGuardianAction(String guardianID) {
        // The action and query requests differ only in task class and view callbacks; both take
        // just guardianID.
        EmptyResponseTask task = new EmptyResponseTask(new AsyncTaskCallback<EmptyBean>() {
            @Override
            public void doAfterAscTaskSuccess(EmptyBean result) {
                if (view != null) {
                    view.onGuardianActionSuccess(result);
                }
            }
            @Override
            public void doAfterAscTaskError(ApiError ex) {
                if (view != null) {
                    view.onGuardianActionError(ex);
                }
            }
            @Override
            public void dobeforeAscTask() {
            }
        }, guardianID);
        task.executeTask(new Void[0]);

    }

    @Override
    public void requestGuardianQuery(String guardianID) {
        EmptyBeanAsyncTask task = new EmptyBeanAsyncTask(new AsyncTaskCallback<EmptyBean>() {
            @Override
            public void doAfterAscTaskSuccess(EmptyBean result) {
                if (view != null) {
                    view.onGuardianQuerySuccess(result);
                }
            }
            @Override
            public void doAfterAscTaskError(ApiError ex) {
                if (view != null) {
                    view.onGuardianQueryError(ex);
                }
            }
            @Override
            public void dobeforeAscTask() {
            }
        }, guardianID);
        task.executeTask(new Void[0]);
    }

    @Override
    public void watchGuardUser(final String userID, String guardianID) {
        GuardAsyncTask task = new GuardAsyncTask(new AsyncTaskCallback<GuardBean>() {
            @Override
            public void doAfterAscTaskSuccess(GuardBean result) {
                if (view != null) {
                    view.onGuardResult(result);
                }
                // the user is the current CP partner
                if (StringUtils2.nullToEmpty(userID).equals(ApplicationBase.getUserInfo().getCp_user_id())) {
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_015"));
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError ex) {
                if (view != null) {
                    // Sets an empty WatchGuardUserResult as the error's data before showError,
                    // like loadGuardianInfo but with a different type.
                    ex.setData(new WatchGuardUserResult());
                    view.showError(ex);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, userID, guardianID);
        task.executeTask(new String[0]);
    }

    @Override
    public void detachView() {
        // No task reference is kept, so nothing is cancelled; pending callbacks meet the null
        // checks instead.
        if (view != null) {
            view = null;
        }
    }
}
