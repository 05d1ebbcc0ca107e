package com.obdario.chat.presenter;

import java.util.List;

/**
 * 会话列表页与其 Presenter 的约定。
 */
public interface RecentMsgContract {

    interface RecentView {
        void setPresenter(Presenter presenter);

        /** 删除（或拉黑后删除）这些会话成功。 */
        void onDeleteUsersSuccess(List<String> userIds, boolean isBlack);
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
