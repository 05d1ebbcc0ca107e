package com.obdario.chat.presenter;

import com.obdario.chat.activity.fragment.RecentMsgFragment;

public class RecentMsgPresenter {
    public RecentMsgPresenter(RecentMsgFragment arg0) {
    }
}
