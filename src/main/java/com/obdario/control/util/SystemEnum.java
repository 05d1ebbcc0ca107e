/*
 * Holds the app's enums as nested types of one class. ControlSummit, DataLoadStatus, DialogPick,
 * PacketStatus and MessageType add lookups that wrap Enum.valueOf and return null, not an
 * exception, for null or unknown names. IMMessagePacketType ties each constant to a numeric packet
 * code.
 */
package com.obdario.control.util;

/**
 * 系统枚举 SystemEnum.java
 */
public class SystemEnum {
    public enum ControlSummit {
        Left, Right, Top, Bottom, None, LostFocus, First;

        public static ControlSummit valueOfString(String value) {
            // Matching is exact and case-sensitive: "Left" gives Left, "left" gives null.
            if (value == null) {
                return null;
            }
            ControlSummit result = null;
            try {
                // valueOf throws IllegalArgumentException for an unknown name; catching it leaves
                // result null.
                result = ControlSummit.valueOf(value);
            } catch (Exception ex) {
            }
            return result;
        }
    }

    public enum DataLoadStatus {
        None, Load, Success, Error;

        public static DataLoadStatus valueOfString(String value) {
            if (value == null) {
                return null;
            }
            DataLoadStatus result = null;
            try {
                result = DataLoadStatus.valueOf(value);
            } catch (Exception ex) {
            }
            return result;
        }
    }

    /**
     * 弹出对话框所返回的结果
     */
    public enum DialogPick {
        ok, cancel, retry, set;

        /**
         * Works on any object through toString, so both the string "ok" and DialogPick.ok give ok.
         */
        public static DialogPick valueOfObject(Object value) {
            if (value == null) {
                return null;
            }
            DialogPick result = null;
            try {
                result = DialogPick.valueOf(value.toString());
            } catch (Exception ex) {
            }
            return result;
        }
    }

    /**
     * 对话框的图标
     */
    public enum DialogsIco {
        Error, General, Warning, LoadIng, Logo, None,
    }

    /**
     * 弹出对话框类型
     */
    public enum DialogType {
        ok, cancel, ok_cancel, ok_cancel_retry, None,
    }

    /**
     * 控件填充顺序
     */
    public enum FillDirection {
        LeftToRight, TopToBottom
    }

    /**
     * 安装包状态
     */
    public enum PacketStatus {
        load_process, down_process, down_done, install_process, install_done, error, None;

        public static PacketStatus valueOfString(String value) {
            if (value == null) {
                return null;
            }
            PacketStatus result = null;
            try {
                // Same null-on-failure lookup as the others: "down_done" gives down_done,
                // "DOWN_DONE" gives null.
                result = PacketStatus.valueOf(value);
            } catch (Exception ex) {
            }
            return result;
        }
    }

    /**
     * 网络请求状态
     */
    public enum NetWorkStatus {
        load,// 显示加载信息
        success,
        error,// 失败
        approve,// 在网申批中
        updata,// 更新资料
    }

    /**
     * 排序类型
     */
    public enum OrderType {
        DESC, ASC
    }

    /**
     * 消息类型
     */
    public enum MessageType {
        update, check_update, down_update, sure_install;

        public static MessageType valueOfString(String value) {
            if (value == null) {
                return null;
            }
            MessageType messageType = null;
            try {
                // An unknown name such as "install" leaves messageType null.
                messageType = MessageType.valueOf(value);
            } catch (Exception ex) {
            }
            return messageType;
        }
    }

    /**
     * activity启动状态
     */
    public enum ActivityStatus {
        Runing, Paused, Stoped, Killed, Create,
    }

    /**
     * 网络接口改变
     */
    public enum NetWorkChangeStatus {
        Unavailable,// 无网
        Available,// 有网可收到数据
        Connection,// 连接
    }


    /**
     * The codes do not follow the declaration order, so ordinal() is not the code; getCode returns
     * it, e.g. MSG_TALK gives 1002 and P2P_ACCPET 5000.
     */
    public enum IMMessagePacketType {

        /**
         * 没有
         */
        NONE(-1),

        /**
         * 登录
         */
        LOGIN(10001),

        /**
         * 登录保活
         */
        LOGIN_KEEP_ALIVE(10002),

        /**
         * 获取好友信息
         */
        GET_FRIEND(10003),

        /**
         * 透传
         */
        TRANSFER(10004),

        /**
         * P2P准备
         */
        P2P_ACCPET(5000),

        /**
         * P2P回复
         */
        P2P_RESPONSE(5001),

        /**
         * P2P保活
         */
        P2P_KEEP_ALIVE(5002),
        /**
         * P2P广播
         */
        P2P_PUBLIC(5003),
        /**
         * 公共包
         */
        MSG_PUBLIC(1001),

        /**
         * 交谈消息包
         */
        MSG_TALK(1002),

        /**
         * 短信消息包
         */
        MSG_SMS(1003);

        /**
         * 消息头唯一标识
         */
        private int code = -1;

        /**
         * 获取消息头唯一标识
         */
        public int getCode() {
            return this.code;
        }

        /**
         * 构造函数
         *
         * @param code 消息头唯一标识
         */
        private IMMessagePacketType(int code) {
            // Every constant passes its own code here; NONE uses -1.
            this.code = code;
        }

    }

}
