package com.zj.zjsdkplug.internal.handler;

public class MessageHandler {


    public Object removeCallbacksAndMessages(Object p0) { return null; }




    public static class Callback {
    }


    public static class MessageType {
    }

    public MessageHandler(com.zj.zjsdkplug.internal.handler.MessageHandler.Callback p0) {
    }

}
