package com.obdario.chat.room;

public class RoomMessageHelper {
    public static void buildMessage(String arg0, String arg1, String arg2, String arg3, String arg4, int arg5, String arg6, long arg7, int arg8, String arg9) {
        // TODO behaviour
    }
}
