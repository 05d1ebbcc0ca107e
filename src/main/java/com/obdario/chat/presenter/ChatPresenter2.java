/*
 * Runs quick-message requests as asynchronous tasks for a screen that supplies one of two view
 * types, and sends each callback back to whichever view is attached. Each constructor stores one
 * view and registers itself as that view's presenter, which leaves the other field null. Every
 * callback checks both fields, so results reach only the view that is attached. After detachView
 * clears both fields, callbacks from pending tasks reach no view.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chat.asynctask.BaseResultTask;
import com.obdario.chat.asynctask.ParamRequestTask;
import com.obdario.chat.asynctask.QuickMessageTask;
import com.obdario.chat.data.QuickMessageResult;

import java.util.HashMap;

/**
 * QuickMessagePresenterImpl
 */
public class ChatPresenter2 implements QuickMessageContract.Presenter {

    /**
     * Set only by the first constructor. It is null when the presenter was built for the simple
     * view, or after detachView.
     */
    private QuickMessageContract.QuickMessageView messageView;
    /**
     * Set only by the second constructor. It receives the list-updated and error callbacks from
     * the save and add requests, but nothing from updateStatus.
     */
    private QuickMessageContract.QuickMessageSimpleView quickView;

    public ChatPresenter2(QuickMessageContract.QuickMessageView messageView) {
        this.messageView = messageView;
        messageView.setPresenter(this);
    }

    public ChatPresenter2(QuickMessageContract.QuickMessageSimpleView quickView) {
        this.quickView = quickView;
        quickView.setPresenter(this);
    }

    @Override
    public void detachView() {
        messageView = null;
        quickView = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void saveQuickMessages(HashMap<String, String> params) {
        // On success, the server's content text is shown as a toast if it is non-empty, and then
        // the views are told. A null bean skips the toast but still notifies the attached view.
        new ParamRequestTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                if (baseBean != null) {
                    if (StringUtils2.isNotEmpty(baseBean.getContent())) {
                        ToastUtil.showToast(baseBean.getContent());
                    }
                }
                if (messageView != null) {
                    messageView.onSaved();
                }
                if (quickView != null) {
                    quickView.onListUpdated();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (messageView != null) {
                    messageView.showError(apiError);
                }
                if (quickView != null) {
                    quickView.showError(apiError);
                }
            }
        }, params).execute();
    }

    @Override
    public void updateStatus(String key, boolean flag) {
        // Only the full view receives the result, along with the caller's flag passed through
        // unchanged. Errors are dropped, so a failed request leaves the view with no callback at
        // all.
        new QuickMessageTask(new AsyncTaskCallback<QuickMessageResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(QuickMessageResult quickMessageResult) {
                if (messageView != null) {
                    messageView.showQuickMessageResult(quickMessageResult, flag);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
            }
        }, key).execute();
    }

    @Override
    public void addQuickMessage(String key, String messageTypeStr, String message) {
        // Unlike the save path, the three strings are passed as execute arguments rather than
        // constructor arguments, in the order key, type, message.
        new BaseResultTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(BaseBean baseBean) {
                // The event keyed chat_EVENT_CODE_039 is posted only when key is exactly "1". The
                // literal is on the left, so a null key is simply false rather than throwing.
                if ("1".equals(key)) {
                    EventBusManager.getInstance().post(new KeyedValue<>("chat_EVENT_CODE_039"));
                }
                if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
                    ToastUtil.showToast(baseBean.getContent());
                }
                if (messageView != null) {
                    messageView.onSaved();
                }
                if (quickView != null) {
                    quickView.onListUpdated();
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (messageView != null) {
                    messageView.showError(apiError);
                }
                if (quickView != null) {
                    quickView.showError(apiError);
                }
            }
        }).execute(key, messageTypeStr, message);
    }
}
