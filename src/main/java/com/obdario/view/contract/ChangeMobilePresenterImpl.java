/*
 * Drives the mobile rebinding and identity screens. Each public method starts one background task
 * and routes its outcome to whichever view this instance was built with. The chosen constructor
 * sets one view field and leaves the others null, so each callback null-checks before reporting.
 * detachView clears all three so that late callbacks are dropped. A successful number change also
 * rewrites the stored login name, disables one-key login, stores a last-login type and broadcasts
 * a settings refresh. Verify-code results arrive as a BaseBean where errno 0 means success, and
 * any other value becomes an ApiError.
 */
package com.obdario.view.contract;

import android.content.Intent;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.AscTaskCallback;
import com.obdario.control.init.ApplicationBase;
import com.obdario.login.LoginModuleManager;
import com.obdario.searchcache.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.asynctask.ChangeMobileAsyncTask;
import com.obdario.view.asynctask.IdentityAsyncTask;
import com.obdario.view.asynctask.MobileIdentityPageAsyncTask;
import com.obdario.view.asynctask.VerifyCodeComparisonAsyncTask;
import com.obdario.view.asynctask.VerifyCodeTask;
import com.obdario.view.model.bean.ChangeMobileBean;
import com.obdario.view.model.bean.IdentityBean;
import com.obdario.view.model.bean.MobileIdentityPageResult;
import com.dorrerel.tools.SharePreferenceHelp;

public class ChangeMobilePresenterImpl implements ChangeMobileContract.Presenter {
    /**
     * Per instance, at most one of these three fields is non-null, decided by the constructor.
     */
    private ChangeMobileContract.MobileVerifyView verifyView;
    private ChangeMobileContract.ChangeMobileView changeMobileView;
    private ChangeMobileContract.IdentityView identityView;

    /**
     * Each constructor registers this presenter with its view through setPresenter, so the view
     * can call back into it. The view passed in must not be null.
     */
    public ChangeMobilePresenterImpl(ChangeMobileContract.MobileVerifyView verifyView) {
        this.verifyView = verifyView;
        this.verifyView.setPresenter(this);
    }

    public ChangeMobilePresenterImpl(ChangeMobileContract.ChangeMobileView changeMobileView) {
        this.changeMobileView = changeMobileView;
        this.changeMobileView.setPresenter(this);
    }

    public ChangeMobilePresenterImpl(ChangeMobileContract.IdentityView identityView) {
        this.identityView = identityView;
        this.identityView.setPresenter(this);
    }

    /**
     * Does nothing; work only begins when a load or submit method is called.
     */
    @Override
    public void start() {

    }

    @Override
    public void loadIdentityPage() {
        // A new task is built on every call, so each call runs its own load.
        new MobileIdentityPageAsyncTask(new AsyncTaskCallback<MobileIdentityPageResult>() {
            @Override
            public void doAfterAscTaskSuccess(MobileIdentityPageResult result) {
                // This is null when the presenter was built for another view or after detachView,
                // and then the result is discarded.
                if (identityView != null) {
                    identityView.showIdentityPage(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (identityView != null) {
                    identityView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new Void[0]);
    }

    @Override
    public void loadIdentity(String uid,String reason) {
        new IdentityAsyncTask(new AsyncTaskCallback<IdentityBean>() {
            @Override
            public void doAfterAscTaskSuccess(IdentityBean result) {
                if (identityView != null) {
                    identityView.showIdentity(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (identityView != null) {
                    if (error != null) {
                        // Tags the error with "identity" so a view that reads the extra can tell
                        // it apart from a loadIdentityPage failure, which passes its error
                        // untagged.
                        error.setExtra("identity");
                    }
                    identityView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        },uid,reason).execute(new Void[0]);
    }

    @Override
    public void changeMobile(final String mobile, String verifyCode) {
        new ChangeMobileAsyncTask(new AsyncTaskCallback<ChangeMobileBean>() {
            @Override
            public void doAfterAscTaskSuccess(ChangeMobileBean result) {
                // Local state changes only when data.change_succeed equals "1". A null result, a
                // missing data block or a value such as "0" skips this block but still reaches the
                // view below.
                if (result != null && result.getData() != null && "1".equals(result.getData().getChange_succeed())) {
                    UserLoginBiz userBiz = new UserLoginBiz();
                    UserLoginInfo info = userBiz.getLoginInfo();
                    if (info != null) {
                        // The new number becomes the stored login user name, and only if a login
                        // record already exists.
                        info.setLoginUserName(mobile);
                        userBiz.saveLoginInfo(info);
                    }
                    // The same number is also written under the "setUserName" preference, whether
                    // or not a login record was found.
                    SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("setUserName", mobile);
                    //设置当前手机号码不能一键登陆
                    LoginModuleManager.getInstance().setOneKeyLoginEnabled(false);
                    // After the login state is stored, a refreshSetConfig broadcast notifies
                    // receivers that the configuration changed.
                    PreferenceStore.getInstance().putInt("login_KEY_LAST_OTHER_LOGIN_TYPE",4);
                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
                }
                // Runs for both success and failure, so the view gets the raw result, which may be
                // null.
                if (changeMobileView != null) {
                    changeMobileView.showChangeMobileResult(result);
                }

            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (changeMobileView != null) {
                    changeMobileView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, mobile, verifyCode).execute(new Void[0]);
    }

    @Override
    public void compareVerifyCode(String mobile, String areaCode, String verifyCode) {
        new VerifyCodeComparisonAsyncTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean result) {
                // A null result ends silently, and neither onVerifyPassed nor showError is called.
                if (result != null) {
                    int errno = result.errno;
                    if (errno == 0) {
                        if (verifyView != null) {
                            verifyView.onVerifyPassed();
                        }
                    }else{
                        if (verifyView != null) {
                            // The server's errno and content are wrapped in an ApiError so the
                            // view handles this like any other API failure.
                            ApiError error = new ApiError(result.errno, result.content);
                            verifyView.showError(error);
                        }
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute("", mobile, areaCode, verifyCode);
    }

    @Override
    public void submitMobileBinding(final String mobile,String areaCode, String verifyCode) {
        new VerifyCodeTask(new AscTaskCallback() {
            @Override
            public void doAfterAscTask(BaseBean t) {
                // A null bean ends silently, with no callback to either view.
                if (t != null) {
                    int errno = t.errno;
                    if (errno == 0) {
                        if (verifyView != null) {
                            verifyView.onBindSuccess(t);
                        }
                        if (changeMobileView != null) {
                            changeMobileView.showBindResult(t,mobile);
                        }
                    }else{
                        // The one ApiError is built once and shared with both views.
                        ApiError error = new ApiError(t.errno, t.content);
                        if (verifyView != null) {
                            verifyView.showError(error);
                        }
                        if (changeMobileView != null) {
                            changeMobileView.showError(error);
                        }
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute("", mobile, areaCode, verifyCode);
    }

    @Override
    public void detachView() {
        // Once these are cleared, callbacks from tasks still running find null views and do
        // nothing.
        verifyView = null;
        changeMobileView = null;
        identityView = null;
    }
}
