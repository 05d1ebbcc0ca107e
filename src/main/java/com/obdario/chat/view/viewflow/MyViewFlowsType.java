/*
 * Enumerates the panel kinds a viewflow child can show, each with a fixed integer code. Codes run
 * from -1 for NONE to 14, with no two constants sharing a code. valueOfDefault maps a stored code
 * back to its constant.
 */
package com.obdario.chat.view.viewflow;

/**
 * viewflow的type
 */
public enum MyViewFlowsType {
    NONE (-1),                  //空
    DefaultFace(1),             //系统默认面部表现
    BigFace1(2),                //大的
    BigFace2(3),
    DefaultGift(4),             //礼物表情面板
    ChatMenu_Full(5),           //聊天媒体菜单选择面板完整
    ChatMenu_Base(6),           //聊天媒体菜单选择面板基本
    ChatMenu_CutGift(7),        //聊天媒体菜单选择面板砍掉礼物
    ChatMenu_CutVideo_Voice(8), //聊天媒体菜单选择面板砍掉视频和语音
    ChatMenu_CutVideoOnly(9),   //聊天媒体菜单选择面板视频
    AlbumInfo(10),               //相册详情的表情
    DefaultGifFace(11),             //系统默认面部表现第二种
    DefaultFace2(12),
    DefaultGifFace2(13),
    WXFace(14);             //仿微信面部表现

    /**
     * Overwritten by every constructor call; it is the value reported with tap callbacks.
     */
    private int code = -1;

    MyViewFlowsType(int code){
        this.code = code;
    }

    /**
     * Scans the constants in declaration order and returns the one whose code matches. Any unknown
     * code gives NONE; for example, 14 gives WXFace and 0 gives NONE.
     */
    public static MyViewFlowsType valueOfDefault(int code){
        MyViewFlowsType[] types = MyViewFlowsType.values();
        for (MyViewFlowsType type : types) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return NONE;
    }

    /**
     * 获取type的code
     */
    public int getCode() {
        return code;
    }
}
