package com.obdario.room.mvp.chat;

public class ChatRoomPresenter {
    public void submitFamilyRequest(String familyid, String arg1) {
        // TODO behaviour
    }
}
