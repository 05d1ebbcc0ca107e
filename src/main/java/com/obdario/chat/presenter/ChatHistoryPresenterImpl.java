/*
 * Loads a friend's chat dates or picture and video history with background tasks and passes each
 * success to the matching view. An instance serves one view: each constructor stores only its own
 * view and leaves the other null, so a call whose view is null runs its task but shows nothing.
 * Failures end in empty error callbacks, and detachView clears both views.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.chat.asynctask.ChatDateHistoryTask;
import com.obdario.chat.asynctask.ChatHistoryMediaTask;
import com.obdario.chat.data.bean.ChatDateHistoryResult;
import com.obdario.chat.data.bean.ChatPicVideoHistoryResult;

public class ChatHistoryPresenterImpl implements ChatHistoryContract.ChatHistoryPresenter {

    private ChatHistoryContract.ChatDateView dateView;

    private ChatHistoryContract.ChatPicVideoView picVideoView;

    @Override
    public void start() {

    }

    @Override
    public void loadChatDates(final String friendId) {
        new ChatDateHistoryTask(new AsyncTaskCallback<ChatDateHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatDateHistoryResult chatDateHistoryResult) {
                if (dateView != null) {
                    // Hands the task result's date list straight to the view, with no sorting or
                    // filtering here.
                    dateView.showChatDates(chatDateHistoryResult.getChatHistoryDateBeans());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, friendId).executeTask(new String[0]);
    }

    @Override
    public void detachView() {
        dateView = null;
        picVideoView = null;
    }

    @Override
    public void loadPicVideoHistory(String remoteUserId, long time) {
        new ChatHistoryMediaTask(new AsyncTaskCallback<ChatPicVideoHistoryResult>() {
            @Override
            public void doAfterAscTaskSuccess(ChatPicVideoHistoryResult chatPicVideoHistoryResult) {
                if (picVideoView != null) {
                    // The result's start time goes to the view beside the list.
                    picVideoView.showPicVideoHistory(chatPicVideoHistoryResult.getHistoryVideoPicModels(), chatPicVideoHistoryResult.getStartTime());
                }
            }

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, remoteUserId, time).executeTask(new String[0]);
    }

    /**
     * Registers itself with the date view; picVideoView stays null for this instance.
     */
    public ChatHistoryPresenterImpl(ChatHistoryContract.ChatDateView view) {
        dateView = view;
        dateView.setPresenter(this);
    }

    /**
     * Counterpart for the picture and video view; dateView stays null.
     */
    public ChatHistoryPresenterImpl(ChatHistoryContract.ChatPicVideoView view) {
        picVideoView = view;
        picVideoView.setPresenter(this);
    }
}
