/*
 * Implements the star wish presenter by starting a new background task for each request and
 * sending its callback to the view this instance was built for. Each constructor stores a single
 * view and registers itself with it through setPresenter, so the other three view fields stay null
 * and callbacks aimed at them do nothing. Every callback reads its view field when the result
 * arrives, which is how release() drops late results. Requests are neither cancelled nor
 * de-duplicated.
 */
package com.obdario.starwish.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.starwish.model.StarWishInitBean;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.task.BaseRequestTask;
import com.obdario.starwish.task.StarWishInitTask;
import com.obdario.starwish.task.StarWishListTask;
import com.obdario.starwish.task.StarWishNoticeTask;
import com.obdario.starwish.task.StarWishPagedListTask;
import com.obdario.starwish.task.StarWishPublishTask;

public class StarWishPresenterImpl implements StarWishContract.Presenter {

    /**
     * The matching constructor sets only one of these four fields per instance.
     */
    private StarWishContract.EditView editView;
    private StarWishContract.ManageView manageView;
    private StarWishContract.NoticeView noticeView;
    private StarWishContract.ListView2 listView;

    public StarWishPresenterImpl(StarWishContract.EditView view) {
        this.editView = view;
        // Registration happens inside the constructor, so the view holds this presenter once
        // construction returns.
        this.editView.setPresenter(this);
    }

    public StarWishPresenterImpl(StarWishContract.ListView2 listView) {
        this.listView = listView;
        this.listView.setPresenter(this);
    }

    public StarWishPresenterImpl(StarWishContract.ManageView view) {
        this.manageView = view;
        this.manageView.setPresenter(this);
    }

    public StarWishPresenterImpl(StarWishContract.NoticeView view) {
        this.noticeView = view;
        this.noticeView.setPresenter(this);
    }

    @Override
    public void release() {
        // Only the view references are cleared. Tasks already running still finish, but their
        // callbacks find null views; only the toasts in publish still appear.
        manageView = null;
        noticeView = null;
        editView = null;
        listView = null;
    }

    @Override
    public void init() {
        // Errors and the pre-execute hook are ignored, so a failed init leaves the edit view
        // unchanged.
        new StarWishInitTask(new AsyncTaskCallback<StarWishInitBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishInitBean result) {
                // A null result is dropped here instead of being passed to showInit.
                if (result != null) {
                    if (editView != null) {
                        editView.showInit(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).executeTask();
    }

    @Override
    public void loadList(String uid, int type, int page, String firstId) {
        // type and page are sent as strings built by concatenation; for example, type 2 and page 1
        // become "2" and "1".
        new StarWishListTask(new AsyncTaskCallback<StarWishListBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishListBean result) {
                if (result != null) {
                    if (listView != null) {
                        listView.showList(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // Errors are forwarded to the list view, unlike in init.
                if (listView != null) {
                    listView.showListError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid, "" + type, "" + page, firstId).executeTask();
    }

    @Override
    public void loadNotice(String uid, int type, int page, String firstId) {
        // Unlike loadList, the int arguments go to the task unchanged, and a null result is
        // forwarded too.
        new StarWishNoticeTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (noticeView != null) {
                    // type comes from the method argument and is returned with the result, so the
                    // view knows which request it answers.
                    noticeView.showNotice(result, type);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (noticeView != null) {
                    noticeView.showNoticeError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid, type, page, firstId).executeTask();
    }

    @Override
    public void loadMyList(String uid, int sortType, int page, String firstId) {
        // sortType and page go to the task as ints. The success path forwards the result even when
        // it is null, together with the requested sortType.
        new StarWishPagedListTask(new AsyncTaskCallback<StarWishListBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishListBean result) {
                if (manageView != null) {
                    manageView.showMyList(result, sortType);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (manageView != null) {
                    manageView.showMyListError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid, sortType, page, firstId).executeTask();
    }

    @Override
    public void publish(String uid, String instance, String waveId) {
        // The callback handles success and failure differently. Success toasts the content and
        // then notifies editView, while failure only shows a toast.
        new StarWishPublishTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (result != null) {
                    // An empty or missing content skips the toast, but showPublish is still called
                    // for a non-null result.
                    if(StringUtils2.isNotEmpty(result.getContent())){
                        ToastUtil.show(result.getContent())
                        ;
                    }

                    if (editView != null) {
                        editView.showPublish(result);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // On failure editView gets nothing; the only feedback is a toast, and only when
                // the error has a message.
                if (error != null && StringUtils2.isNotEmpty(error.getErrorMessage())) {
                    ToastUtil.show(error.getErrorMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid, instance, waveId).executeTask();
    }

    @Override
    public void delete(String id) {
        // Both outcomes of the delete go to manageView, so this only reports when the presenter
        // was built with a ManageView.
        new BaseRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                if (manageView != null) {
                    manageView.showDeleteResult(result);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (manageView != null) {
                    manageView.showDeleteError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, id).executeTask();
    }

    /**
     * Left empty, so no request starts until init, a load method, publish or delete is called.
     */
    @Override
    public void start() {
    }
}
