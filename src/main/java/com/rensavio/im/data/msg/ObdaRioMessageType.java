/*
 * Maps message kinds between two codings: the int constants used inside the app and the string
 * names in MessageSipType carried on the wire. getMsgType turns an int into its name and
 * getCommonType turns a name back into an int; both are plain switches with no state. The two
 * directions cover different sets, since some ints have no name case and some names have no int. A
 * round trip therefore does not always return the starting value.
 */
package com.rensavio.im.data.msg;

/**
 * @Despciption 摩声消息类型
 */
public final class ObdaRioMessageType {

    /**
     * Codes run from 0 to 21 with no gaps; -1 stays free because getCommonType returns it for a
     * name it does not know.
     */
    public static final int BIG_EXPRESSION_LIKE = 0;
    public static final int IMAGE               = 1;
    public static final int AUDIO               = 2;
    public static final int CALL                = 3;
    public static final int SYSTEM_REPLY        = 4;
    public static final int FLOWER              = 5;
    public static final int GIFT                = 6;
    public static final int LONGTEXT            = 7;
    public static final int SYSTEM_TIPS         = 8;
    public static final int READ_DELETE         = 9;
    public static final int VIDEO               = 10;
    public static final int QUESTION            = 11;
    public static final int ACTIVITY            = 12;
    public static final int JOIN_ROOM           = 13;
    public static final int EXIT_ROOM           = 14;
    public static final int OUT_KICK            = 15;
    /**
     * CALL_VIDEO has no wire name in MessageSipType and no case in either method, so
     * getMsgType(16) gives the empty result; OUT_KICK and DYNAMIC_TIPS are in the same position.
     */
    public static final int CALL_VIDEO          = 16;
    public static final int RED_ENVELOPE        = 17;
    public static final int ASK_GIFT            = 18;
    public static final int DYNAMIC_TIPS        = 19;
    public static final int INPUTING            = 20;
    public static final int CALL_STATE          = 21;

    /**
     * getCommonType compares these names with String equality, so case matters: "Text" gives 0 but
     * "text" gives -1. READ_MSG has no int partner, so getCommonType("ReadMsg") also gives -1.
     */
    public interface MessageSipType {
        /**
         * 大表情
         */
        String BIG_EXPRESSION_LIKE = "Text";

        /**
         * 图片
         */
        String IMAGE = "Image";

        /**
         * 语音
         */
        String AUDIO = "Sound";

        /**
         * 通话
         */
        String CALL = "";

        /**
         * 系统回复
         */
        String SYSTEM_REPLY = "";

        /**
         * 鲜花
         */
        String FLOWER = "flower";

        /**
         * 礼物
         */
        String GIFT = "gift";

        /**
         * 阅后即焚
         */
        String READ_DELETE = "PrivateImage";

        /**
         * 文本长消息
         */
        String LONGTEXT = "LongText";

        /**
         系统消息
         */
        String SYSTEM_TIPS = "Tips";

        /**
         * 视频
         */
        String VIDEO = "Video";

        /**
         * 真心话
         */
        String QUESTION = "SincereWords";

        /**
         * 已读
         */
        String READ_MSG = "ReadMsg";

        /**
         * 房间活动
         */
        String ACTIVITY = "activity";

        /**
         * 加入房间
         */
        String JOIN_ROOM = "join_room";

        /**
         * 退出房间
         */
        String QUIT_ROOM = "quit_room";

        /**
         * 红包
         */
        String RED_ENVELOPE = "RedPacket";

        /**
         * 索要礼物
         */
        String ASK_GIFT = "AskForGift";

        /**
         * 正在输入
         */
        String INPUTING = "entering";

        /**
         * 通话状态消息
         */
        String CALL_STATE = "callState";


    }

    /**
     * Returns the wire name for an internal code. Fifteen codes have a case; CALL, SYSTEM_REPLY,
     * OUT_KICK, CALL_VIDEO, RED_ENVELOPE, DYNAMIC_TIPS, CALL_STATE and any number outside 0 to 21
     * keep the starting empty string, so an empty result means no case matched.
     */
    public static String getMsgType(int commonType){
        String msgType = "";
        switch (commonType){
            case BIG_EXPRESSION_LIKE:
                msgType = ObdaRioMessageType.MessageSipType.BIG_EXPRESSION_LIKE;
                break;
            case IMAGE:
                msgType = ObdaRioMessageType.MessageSipType.IMAGE;
                break;
            case AUDIO:
                msgType = ObdaRioMessageType.MessageSipType.AUDIO;
                break;
            case FLOWER:
                msgType = ObdaRioMessageType.MessageSipType.FLOWER;
                break;
            case GIFT:
                msgType = ObdaRioMessageType.MessageSipType.GIFT;
                break;
            case LONGTEXT:
                msgType = ObdaRioMessageType.MessageSipType.LONGTEXT;
                break;
            case SYSTEM_TIPS:
                msgType = ObdaRioMessageType.MessageSipType.SYSTEM_TIPS;
                break;
            case READ_DELETE:
                msgType = ObdaRioMessageType.MessageSipType.READ_DELETE;
                break;
            case VIDEO:
                msgType = ObdaRioMessageType.MessageSipType.VIDEO;
                break;
            case QUESTION:
                msgType = ObdaRioMessageType.MessageSipType.QUESTION;
                break;
            case ACTIVITY:
                msgType = ObdaRioMessageType.MessageSipType.ACTIVITY;
                break;
            case JOIN_ROOM:
                msgType = ObdaRioMessageType.MessageSipType.JOIN_ROOM;
                break;
            // Code 14 maps to QUIT_ROOM, the only pair whose int and string constants have
            // different names; getCommonType maps it back the same way.
            case EXIT_ROOM:
                msgType = ObdaRioMessageType.MessageSipType.QUIT_ROOM;
                break;
            case ASK_GIFT:
                msgType = ObdaRioMessageType.MessageSipType.ASK_GIFT;
                break;
            case INPUTING:
                msgType = ObdaRioMessageType.MessageSipType.INPUTING;
                break;

        }
        return msgType;
    }

    /**
     * Returns the internal code for a wire name, or -1 when no case equals it, e.g. "Sound" gives
     * 2. A null argument throws NullPointerException, because a switch on a String calls hashCode
     * on it.
     */
    public static int getCommonType(String msgType){
        int commonType = -1;
        switch (msgType){
            case ObdaRioMessageType.MessageSipType.BIG_EXPRESSION_LIKE:
                commonType = ObdaRioMessageType.BIG_EXPRESSION_LIKE;
                break;
            case ObdaRioMessageType.MessageSipType.IMAGE:
                commonType = ObdaRioMessageType.IMAGE;
                break;
            case ObdaRioMessageType.MessageSipType.AUDIO:
                commonType = ObdaRioMessageType.AUDIO;
                break;
            case ObdaRioMessageType.MessageSipType.CALL:
                commonType = ObdaRioMessageType.CALL;
                break;
            case ObdaRioMessageType.MessageSipType.FLOWER:
                commonType = ObdaRioMessageType.FLOWER;
                break;
            case ObdaRioMessageType.MessageSipType.GIFT:
                commonType = ObdaRioMessageType.GIFT;
                break;
            case ObdaRioMessageType.MessageSipType.LONGTEXT:
                commonType = ObdaRioMessageType.LONGTEXT;
                break;
            case ObdaRioMessageType.MessageSipType.SYSTEM_TIPS:
                commonType = ObdaRioMessageType.SYSTEM_TIPS;
                break;
            case ObdaRioMessageType.MessageSipType.READ_DELETE:
                commonType = ObdaRioMessageType.READ_DELETE;
                break;
            case ObdaRioMessageType.MessageSipType.VIDEO:
                commonType = ObdaRioMessageType.VIDEO;
                break;
            case ObdaRioMessageType.MessageSipType.QUESTION:
                commonType = ObdaRioMessageType.QUESTION;
                break;
            case ObdaRioMessageType.MessageSipType.ACTIVITY:
                commonType = ObdaRioMessageType.ACTIVITY;
                break;
            case ObdaRioMessageType.MessageSipType.JOIN_ROOM:
                commonType = ObdaRioMessageType.JOIN_ROOM;
                break;
            case ObdaRioMessageType.MessageSipType.QUIT_ROOM:
                commonType = ObdaRioMessageType.EXIT_ROOM;
                break;
            // RED_ENVELOPE and CALL_STATE decode here, but getMsgType has no case for them, so
            // getCommonType("RedPacket") gives 17 while getMsgType(17) gives the empty result.
            case ObdaRioMessageType.MessageSipType.RED_ENVELOPE:
                commonType = ObdaRioMessageType.RED_ENVELOPE;
                break;
            case ObdaRioMessageType.MessageSipType.ASK_GIFT:
                commonType = ObdaRioMessageType.ASK_GIFT;
                break;
            case ObdaRioMessageType.MessageSipType.INPUTING:
                commonType = ObdaRioMessageType.INPUTING;
                break;
            case ObdaRioMessageType.MessageSipType.CALL_STATE:
                commonType = ObdaRioMessageType.CALL_STATE;
                break;

        }
        return commonType;
    }

}
