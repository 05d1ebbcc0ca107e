/*
 * Presenter that fetches an authentication result and sends authentication status updates through
 * background tasks, then reports to the attached view. Every callback checks the view first, so
 * replies that arrive after detachView are dropped. Success and error go to separate view methods,
 * and nothing runs before a task starts.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.me.asynctask.AuthenticationTask;
import com.obdario.me.asynctask.ParamBaseBeanTask;
import com.obdario.me.model.AuthenticationResult;

public class AuthenticationResultPresenterImpl implements AuthenticationResultContract.AuthenticationResultPresenter {
    private AuthenticationResultContract.AuthenticationResultView view;

    /**
     * The presenter registers itself with the view here, and keeps that view until detachView
     * clears it.
     */
    public AuthenticationResultPresenterImpl(AuthenticationResultContract.AuthenticationResultView view2) {
        this.view = view2;
        view.setPresenter(this);
    }

    public void start() {
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void loadAuthentication(String type, String key) {
        // The task receives type first and then key, matching the order of the contract method.
        new AuthenticationTask(new AsyncTaskCallback<AuthenticationResult>() {
            public void doAfterAscTaskSuccess(AuthenticationResult result) {
                if (AuthenticationResultPresenterImpl.this.view != null) {
                    AuthenticationResultPresenterImpl.this.view.showAuthenticationResult(result);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (AuthenticationResultPresenterImpl.this.view != null) {
                    AuthenticationResultPresenterImpl.this.view.showError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }, type, key).executeTask(new Void[0]);
    }

    @Override
    public void showAuthentication(String key, String type, final boolean isAuth) {
        // key is passed before type here. On success the returned BaseBean is ignored, and the
        // view gets back the isAuth flag the caller passed in, not a value read from the reply.
        new ParamBaseBeanTask(new AsyncTaskCallback<BaseBean>() {
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (AuthenticationResultPresenterImpl.this.view != null) {
                    AuthenticationResultPresenterImpl.this.view.showAuthenticationStatus(isAuth);
                }
            }

            public void doAfterAscTaskError(ApiError error) {
                if (AuthenticationResultPresenterImpl.this.view != null) {
                    AuthenticationResultPresenterImpl.this.view.showError(error);
                }
            }

            public void dobeforeAscTask() {
            }
        }, key, type).executeTask(new Void[0]);
    }
}
