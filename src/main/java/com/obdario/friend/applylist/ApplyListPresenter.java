/*
 * Loads one page of friend applications on a background task and passes the result or the error to
 * the attached view. The constructor registers itself with the view. The view is held in one field
 * that `detachView` clears, and every callback checks it before use, so results that arrive after
 * detaching are dropped.
 */
package com.obdario.friend.applylist;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.friend.bean.result.ApplyListResult;
import com.obdario.friend.task.ApplyListTask;

public class ApplyListPresenter implements FriendContract.Presenter {

    private FriendContract.View2 view;

    /**
     * The view must be non-null here because `setPresenter` is called on it right away.
     */
    public ApplyListPresenter(FriendContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void applyFriend(int pageNo, String lastId) {
        // The page size is fixed at "20" and the page number is sent as text. For example, page 3
        // becomes "3" and is passed on with `lastId` unchanged.
        new ApplyListTask("20", String.valueOf(pageNo), lastId, new AsyncTaskCallback<ApplyListResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ApplyListResult applyListResult) {
                // `view` may have been nulled by `detachView` while the request was running, so
                // the result is discarded in that case.
                if (view != null)
                    view.showApplyList(applyListResult, pageNo);
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                // The same detach check applies on failure, so no error is shown once the view is
                // gone.
                if (view != null)
                    view.showError(error);
            }
        }).execute();
    }

    @Override
    public void start() {

    }

    @Override
    public void detachView() {
        // Nulling the view is what makes the task callbacks above skip their work.
        view = null;
    }
}
