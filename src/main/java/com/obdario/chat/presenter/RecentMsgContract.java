/*
 * Defines the contract between the recent-conversation list screen and its presenter. The screen
 * registers the presenter through setPresenter, then calls presenter methods for ads, guide
 * dialogs, deletion and pin state, and gets results back through the view callbacks. A view must
 * implement only setPresenter and onDeleteUsersSuccess; the other callbacks default to doing
 * nothing.
 */
package com.obdario.chat.presenter;

import com.obdario.chat.entity.AdMessageBean;
import com.obdario.chat.model.bean.NoticeDialogBean;
import com.rensavio.android.sdk.net.ErrorBean;

import java.util.List;

/**
 * 会话列表页与其 Presenter 的约定。
 */
public interface RecentMsgContract {

    interface RecentView {
        void setPresenter(Presenter presenter);

        /** 删除（或拉黑后删除）这些会话成功。 */
        void onDeleteUsersSuccess(List<String> userIds, boolean isBlack);

        /** 顶部广告位的数据。 */
        default void onAdMessage(AdMessageBean bean) {
        }

        /** 广告位被关闭。 */
        default void onAdClose() {
        }

        /** 引导弹窗的数据与点击类型。 */
        default void onNoticeDialog(NoticeDialogBean bean, String clickType) {
        }

        default void onRequestError(ErrorBean errorBean) {
        }

        default void onLoadFail(ErrorBean errorBean) {
        }
    }

    interface Presenter {
        /** 会话列表顶部广告位（广告服务不在本程序内，没有广告时不回调）。 */
        void requestAdInfo();

        /** 通知类引导弹窗（悬浮窗、通知权限）。 */
        void requestNoticeDialog(String type);

        void deleteMessages(List<String> userIds, boolean blackMode);

        /** 置顶状态："1" 置顶，"2" 取消置顶。 */
        void syncTopState(String userId, String state);

        void detach();
    }
}
