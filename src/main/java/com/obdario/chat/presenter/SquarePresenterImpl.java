/*
 * Serves the chat square screens through asynchronous tasks. Each constructor attaches either the
 * square-list view or the family-check view and leaves the other null. List paging and family
 * joining report to the square-list view, while the hall list and the family room check report to
 * the family-check view. Calling a method meant for the other view still runs the request but
 * shows nothing. detachView clears both views.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.obdario.chat.asynctask.ChatSquareListTask;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.family.asynctask.FamilyInfoCheckTask;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.obdario.family.data.bean.FamilyCheckbean;

/**
 * 聊天广场
 */
public class SquarePresenterImpl implements SquareContract.SquarePresenter {

    private SquareContract.SquareListView squareListView;

    private SquareContract.FamilyCheckView familyCheckView;

    public SquarePresenterImpl(SquareContract.SquareListView squareListView) {
        this.squareListView = squareListView;
        squareListView.setPresenter(this);
    }

    public SquarePresenterImpl(SquareContract.FamilyCheckView familyCheckView) {
        this.familyCheckView = familyCheckView;
        familyCheckView.setPresenter(this);
    }

    @Override
    public void detachView() {
        squareListView = null;
        familyCheckView = null;
    }

    @Override
    public void start() {
    }

    @Override
    public void loadHallList(final String roomId) {
        // Uses the same list task as loadSquareList, but with action "hall" and three empty
        // arguments. The roomId is not sent to the task; it is only passed back to the view with
        // the result. That result may be null, since only the view is checked.
        new ChatSquareListTask(new AsyncTaskCallback<ChatSquareListBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ChatSquareListBean chatSquareListBean) {
                if (familyCheckView != null) {
                    familyCheckView.showFamilySquareList(chatSquareListBean, roomId);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (familyCheckView != null && apiError != null) {
                    familyCheckView.showError(apiError);
                }
            }
        }, "hall", "", "", "").execute();
    }

    @Override
    public void loadSquareList(final String type, final int page, String rank) {
        // The task receives "list", the type, the page number as a string and the rank, so for
        // page 2 the third argument is "2". The page int is echoed to the view with the result. A
        // null bean or a null error is ignored.
        new ChatSquareListTask(new AsyncTaskCallback<ChatSquareListBean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(ChatSquareListBean chatSquareListBean) {
                if (squareListView != null && chatSquareListBean != null) {
                    squareListView.showSquareList(chatSquareListBean, page);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (squareListView != null && apiError != null) {
                    squareListView.showError(apiError);
                }
            }
        }, "list", type, String.valueOf(page), rank).execute();
    }

    @Override
    public void joinFamily(String num, String room_nick) {
        // Both values go through NumberUtils.format before they reach JoinFamilyTask. The result,
        // even if null, goes to the square-list view.
        new JoinFamilyTask(NumberUtils.format(num), NumberUtils.format(room_nick), new AsyncTaskCallback<JoinFamilyEntity>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(JoinFamilyEntity joinFamilyEntity) {
                if (squareListView != null) {
                    squareListView.showJoinFamily(joinFamilyEntity);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                if (squareListView != null) {
                    squareListView.showError(apiError);
                }
            }
        }).execute();
    }

    @Override
    public void loadMyFamilyRoom() {
        new FamilyInfoCheckTask(new AsyncTaskCallback<FamilyCheckbean>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(FamilyCheckbean familyCheckbean) {
                // A null check result is ignored, so only a non-null bean reaches the view.
                if (familyCheckView != null && familyCheckbean != null) {
                    familyCheckView.showFamilyCheck(familyCheckbean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {
                // Errors are passed on only when non-null, and their code is overwritten with 1
                // before showError. The view therefore sees code 1 for every failure from this
                // request.
                if (familyCheckView != null && apiError != null) {
                    apiError.setCode(1);
                    familyCheckView.showError(apiError);
                }
            }
        }, "", "myroom_list").execute();
    }
}
