/*
 * Runs two async requests, one fetching sign info and one signing, and forwards their results to
 * the attached view. The constructor registers itself with the view, and detachView clears that
 * reference; every callback checks view for null first, so results arriving after detach are
 * dropped. Fetched info is also stored in the SignInfoManager singleton before it is shown.
 */
package com.obdario.daily.sign;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.SignInfoAsyncTask;
import com.obdario.common.asynctask.SignTask;
import com.obdario.daily.constant.SignInfoManager;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignSuccessResultBean;

/**
 * 签到
 */
public class SignPresenter implements SignContract.Presenter {

    /**
     * Null after detachView; each callback tests it because requests may finish after the view is
     * gone.
     */
    private SignContract.View2 view;

    public SignPresenter(SignContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void getSignInfo(String showSource) {
        new SignInfoAsyncTask(showSource, new AsyncTaskCallback<SignInfoResultBean>() {

            @Override
            public void dobeforeAscTask() {}

            @Override
            public void doAfterAscTaskSuccess(SignInfoResultBean result) {
                if (result != null && view != null) {
                    // Stored in the shared singleton before the view is told, so the cached info
                    // matches what is shown.
                    SignInfoManager.getInstance().setSignInfo(result);
                    view.showSignInfo(result);
                }
            }

            // Load failures are ignored: the view gets no error here, unlike in signIn.
            @Override
            public void doAfterAscTaskError(ApiError apiErrorEntity) {

            }
        }).executeTask(new String[0]);
    }

    @Override
    public void signIn(String showSource) {
        new SignTask(showSource, new AsyncTaskCallback<SignSuccessResultBean>() {

            @Override
            public void dobeforeAscTask() {}

            @Override
            public void doAfterAscTaskSuccess(SignSuccessResultBean result) {
                if (result != null && view != null) {
                    view.showSignSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiErrorEntity) {
                // Only sign failures reach the view, through the showError method inherited from
                // BaseView.
                if (view != null) {
                    view.showError(apiErrorEntity);
                }
            }
        }).executeTask(new String[0]);
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
