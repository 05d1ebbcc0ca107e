/*
 * Links the publish screen to two background tasks: init() loads a StarWishInitBean, and publish()
 * sends type, content and wishId. Each task reports back through the held view. Successes go to
 * onInitSuccess or onPublishSuccess, and failures go through dispatchError. Every callback checks
 * view for null at completion time, so results that arrive after destroy() are dropped.
 */
package com.obdario.wish.mvp;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.starwish.model.StarWishInitBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.starwish.presenter.StarWishContract;
import com.obdario.starwish.task.StarWishInitTask;
import com.obdario.starwish.task.StarWishPublishTask;

/**
 * 发布星愿页的 presenter: 构造时把自己交给 view, destroy 后结果不再回到 view
 */
public class StarWishPresenter implements StarWishContract.PublishPresenter {

    /**
     * Set by the constructor and cleared only by destroy(); callbacks read this field when a task
     * finishes, not when it was started.
     */
    private StarWishContract.PublishView view;

    public StarWishPresenter(StarWishContract.PublishView view) {
        this.view = view;
        // Registering inside the constructor means the view can call init() or publish() as soon
        // as the presenter exists.
        this.view.setPresenter(this);
    }

    @Override
    public void init() {
        new StarWishInitTask(new AsyncTaskCallback<StarWishInitBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishInitBean result) {
                if (view != null) {
                    view.onInitSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                dispatchError(error);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask();
    }

    @Override
    public void publish(String type, String content, String wishId) {
        new StarWishPublishTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                // A null BaseBean is not treated as success, and nothing at all is sent to the
                // view in that case.
                if (view != null && result != null) {
                    view.onPublishSuccess(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                dispatchError(error);
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, type, content, wishId).executeTask();
    }

    private void dispatchError(ApiError error) {
        if (view != null && error != null) {
            // The view's onError accepts only NetError, so any other ApiError is rebuilt from its
            // code and message; a null error is ignored.
            view.onError(error instanceof NetError ? (NetError) error : new NetError(error.getCode(), error.getMessage()));
        }
    }

    @Override
    public void destroy() {
        view = null;
    }
}
