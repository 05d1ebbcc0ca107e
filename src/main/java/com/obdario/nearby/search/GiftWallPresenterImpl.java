/*
 * Presenter for the gift wall. The constructor binds the view and registers itself as that view's
 * presenter. loadGifts passes its four string arguments unchanged to a GiftDetailTask, then routes
 * success to showGifts and failure to the view's inherited showError. release nulls the view, so a
 * task still running finishes but its result is discarded.
 */
package com.obdario.nearby.search;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.GiftDetailTask;
import com.obdario.chat.entity.MyGiftBean;

public class GiftWallPresenterImpl implements GiftWallContract.GiftWallPresenter {
    public static final String TAG = "GiftWallPresenter";
    private GiftWallContract.GiftWallView view;

    public GiftWallPresenterImpl(GiftWallContract.GiftWallView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadGifts(String userId, String otherId, String count, String ifscrollmore) {
        // The task receives userId, otherId, count and ifscrollmore in the same order loadGifts
        // got them, after the callback.
        new GiftDetailTask(new AsyncTaskCallback<MyGiftBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(MyGiftBean data) {
                if (view != null) {
                    view.showGifts(data);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (view != null) {
                    view.showError(error);
                }
            }
        }, userId, otherId, count, ifscrollmore).executeTask();
    }

    @Override
    public void start() {

    }

    @Override
    public void release() {
        view = null;
    }
}
