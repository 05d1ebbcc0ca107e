/*
 * Lists the codes of server downstream messages for the processing queue, grouped by range: the
 * 500s for chat and acks, the 2000s for friends, 3001 for group notices and the 6000s for
 * private-chat checks and fans. ImReceiveDispatcher sends each code as the Message what value.
 */
package com.obdario.control.reciver;

/**
 *
 * @ClassName: ImReceiveType
 * @Description: 定义收到服务器下行消息处理队列code编码
 */
public enum ImReceiveType {
    NONE(-1),
    SERVER_MESSAGE(501), //系统消息
    DIALOGIZE_RECEVER(502), //聊天消息
    DIALOGIZE_CLIENT_ACK(503), //client应答
    DIALOGIZE_SERVER_ACK(504), //server应答
    TRANSFER(505), //群聊转发
    DIALOGIZE_RECEVER_CLUSTER_NO_EXTIST(506), //接收时群已解散
    MESSAGE_READED(507), //消息已读

    FRIEND_LIST(2001), //好友列表
    FRIEND_LAST_LOGIN_DATA(2002), //最后登陆前10分钟
    FRIEND_ADD_TIP(2003), //添加好友成功提示语

    MISU_PLACARD(3001), //群公告

    P2P_MUTUAL(6001), //私聊返回检查
    P2P_PING_TIMER_OUT(6002), //ping超过一分钟没有应答
    FANS_ADD(6003), //有新的粉丝
    ;
    private int code = -1;
    private ImReceiveType(int code) {
        this.code = code;
    }

    /**
     * Linear scan over values; an unmatched code such as 9999 yields NONE rather than null, while
     * 2002 yields FRIEND_LAST_LOGIN_DATA.
     */
    public static ImReceiveType valueOfDefault(int code) {
        for(ImReceiveType token : values()) {
            if(token.getCode() == code) {
                return token;
            }
        }
        return NONE;
    }

    public int getCode() {
        return code;
    }
}
