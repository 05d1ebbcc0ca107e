/*
 * Presenter that sends one remind choice in a background task. showBlogAuth starts the task, and
 * doInBackground calls the API and parses the body. Only the error path reaches the view, through
 * onError. The constructor registers the presenter with the view it is given, and detachView drops
 * the view so that later errors are ignored.
 */
package com.obdario.common.presenter;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

/**
 * 动态授权提醒：把用户对某条提醒的选择（type "1" 同意，"2" 拒绝）提交给服务端，失败时交给弹窗的 onError。
 */
public class BlogAuthorizationRemindPresenter implements BlogAuthContract.Presenter {

    private BlogAuthContract.ViewSetBlogAuth view;

    public BlogAuthorizationRemindPresenter(BlogAuthContract.ViewSetBlogAuth view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void showBlogAuth(String remindId, String type) {
        new SetBlogAuthTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // The view is null after detachView, so an error that arrives after the dialog is
                // gone is dropped.
                if (view != null) {
                    view.onError(error);
                }
            }
        }).executeTask(remindId, type);
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** params: 提醒 id，选择 */
    static class SetBlogAuthTask extends BaseAsyncTask<String, Integer, BaseBean> {

        SetBlogAuthTask(AsyncTaskCallback<BaseBean> callback) {
            super(callback);
        }

        @Override
        protected BaseBean doInBackground(String... params) {
            // params[0] is the remind id and params[1] the choice, in the order executeTask passed
            // them.
            HttpClient.ApiResponse response = ApiRequests.setBlogAuthorization(params[0], params[1]);
            // Parses only when the call succeeded with HTTP 200; any other outcome, including a
            // null response, returns null.
            if (response != null && response.success && response.code == 200) {
                return gsonParser.fromJson(response.content, BaseBean.class);
            }
            return null;
        }
    }
}
