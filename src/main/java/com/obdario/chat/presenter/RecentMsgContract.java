package com.obdario.chat.presenter;

public interface RecentMsgContract {
}
