package com.obdario.common.presenter;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;

/**
 * A presenter serves either a list view or a result view, depending on which constructor was used.
 */
public interface LiveContract {

    interface LiveListView extends BaseView<Presenter> {

        void onLiveList(String result);
    }

    interface LiveResultView extends BaseView<Presenter> {
        /**
         * Receives the raw response string from the live request tasks.
         */
        void onLiveResult(String lastIntimete);
    }

    interface Presenter extends BasePresenter {

        /**
         * A non-empty oldAccostType selects a different task constructor.
         */
        void submitLiveRequest(String oldAccostType, String liveid, String mode, String live_topic_id);

        void loadLiveList(String liveid, int page);

        void loadUserLive(String userId);

        void submitLiveRoomRequest(String type, String liveid, String pause, String chatbar_id, String live_room_id);
    }
}
