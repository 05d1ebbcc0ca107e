/*
 * Fetches emoji recommendation lists in pages of 30 through SmRecmdListTask and hands the hot
 * image list to a single attached view. Both load methods send the same fixed search key. They
 * differ only in which view method receives the result. The page values passed in are echoed back
 * to the view unchanged. detachView clears the view, so results that arrive later are ignored.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.common.asynctask.SmRecmdListTask;
import com.obdario.common.entity.SmRecmdListBean;

/**
 * 表情
 */
public class EmojiPresenterImpl implements EmojiContract.EmojiPresenter {

    private EmojiContract.EmojiView view;

    public EmojiPresenterImpl(EmojiContract.EmojiView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void start() {

    }

    @Override
    public void loadHotEmojis(final int preFrag, final int curFrag, String type) {
        // The first parameter is the page sent to the task, while the second is only echoed to the
        // view. The success path needs the bean, its data and the hot image list to all be
        // non-null. If any is null, nothing is shown and no error is reported.
        new SmRecmdListTask(preFrag, 30, "search_fuction_emoji", type, new AsyncTaskCallback<SmRecmdListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(SmRecmdListBean smRecmdListBean) {
                if (view != null && smRecmdListBean != null && smRecmdListBean.getData() != null && smRecmdListBean.getData()
                        .getHot_imgs() != null) {
                    view.showHotEmojis(preFrag, curFrag, smRecmdListBean.getData().getHot_imgs());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }).execute();
    }

    @Override
    public void loadHotEmojisPaged(final int prePage, String type, final int curFrag, String eid, String fragInfo) {
        // Sends the same request and applies the same null checks as loadHotEmojis. Only the
        // receiving view method, showEmojiPage, differs.
        new SmRecmdListTask(prePage, 30, "search_fuction_emoji", type, new AsyncTaskCallback<SmRecmdListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(SmRecmdListBean smRecmdListBean) {
                if (view != null && smRecmdListBean != null && smRecmdListBean.getData() != null && smRecmdListBean.getData()
                        .getHot_imgs() != null) {
                    view.showEmojiPage(prePage, curFrag, smRecmdListBean.getData().getHot_imgs());
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (view != null) {
                    view.showError(apiError);
                }
            }
        }).execute();
    }
}
