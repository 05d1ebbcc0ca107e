/*
 * Declares a presenter for live requests and two views. The list view is fed a raw result string.
 * The result view's onLiveResult hands the string to showLiveResult. The presenter's default
 * methods rename its four requests for the red packet screens without changing the arguments.
 */
package com.obdario.common.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

public interface LiveContract {

    interface LiveListView extends BaseView<Presenter> {

        void onLiveList(String result);
    }

    interface LiveResultView extends BaseView<Presenter> {
        /**
         * Passes the response string unchanged to showLiveResult, so result views implement only
         * that method.
         */
        default void onLiveResult(String lastIntimete) {
            showLiveResult(lastIntimete);
        }

        /** The result views take the raw response here. */
        void showLiveResult(String result);

        /**
         * Empty defaults let a result view ignore the loading and empty states.
         */
        default void onLoadingState(boolean loading) {
        }

        default void onEmpty() {
        }
    }

    interface Presenter extends BasePresenter {

        void submitLiveRequest(String oldAccostType, String liveid, String mode, String live_topic_id);

        void loadLiveList(String liveid, int page);

        void loadUserLive(String userId);

        void submitLiveRoomRequest(String type, String liveid, String pause, String chatbar_id, String live_room_id);

        /** The red packet screens' names: the user's live detail, and opening a packet. */
        default void queryLiveDetail(String userId) {
            loadUserLive(userId);
        }

        default void queryLiveInfo(String tagInfo, String packetsId, String shareFlag, String sceneType) {
            // Arguments map by position: tagInfo becomes oldAccostType, packetsId liveid,
            // shareFlag mode and sceneType live_topic_id.
            submitLiveRequest(tagInfo, packetsId, shareFlag, sceneType);
        }

        /** 红包领取详情分页，同 loadLiveList */
        default void loadRedPacketDetail(String packetsId, int page) {
            // Results arrive at LiveListView.onLiveList, not at the result view.
            loadLiveList(packetsId, page);
        }

        /** 红包操作（抢、分享等），同 submitLiveRoomRequest */
        default void submitLiveAction(String type, String liveid, String pause, String chatbarId, String liveRoomId) {
            submitLiveRoomRequest(type, liveid, pause, chatbarId, liveRoomId);
        }
    }
}
