package com.obdario.chat.msg;

public class ChatMessageHelper {
    private static ChatMessageHelper instance;

    public static synchronized ChatMessageHelper getInstance() {
        if (instance == null) {
            instance = new ChatMessageHelper();
        }
        return instance;
    }

    public void insertBoomLightMsg(String userid, String toUserid, Object data) {
        // TODO behaviour
    }

    public void insertCallInvite(Object data, String userid) {
        // TODO behaviour
    }

    public void insertMessage(Object message_info) {
        // TODO behaviour
    }

    public void insertSummonMsg(String userid, String scene, String msg, String success_msg, String fail_msg, String time, Object message_tips, String to_button_text, String title_text) {
        // TODO behaviour
    }

    public void sendCardInfo(String uid, Object card_info) {
        // TODO behaviour
    }

    public void sendInviteCallMsg(String userid, String msg, String oto_invite_mode) {
        // TODO behaviour
    }
}
