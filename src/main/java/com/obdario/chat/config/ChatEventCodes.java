package com.obdario.chat.config;

import static com.obdario.chat.config.ChatConstants.PREFIX;

/**
 * 聊天用的总线通知id集合
 */

public class ChatEventCodes {

    /**
     * 聊天主页面通知
     */

    /**
     * 收到消息
     */
    public static final String EVENT_CODE_028 = PREFIX + "EVENT_CODE_028";

    /**
     * 发送消息
     */
    public static final String EVENT_CODE_029 = PREFIX + "EVENT_CODE_029";

    /**
     * 撤回消息
     */
    public static final String EVENT_CODE_031 = PREFIX + "EVENT_CODE_031";

    /**
     * 删除聊天记录
     */
    public static final String EVENT_CODE_030 = PREFIX + "EVENT_CODE_030";

    /**
     * 删除聊天记录回调
     */
    public static final String EVENT_CODE_032 = PREFIX + "EVENT_CODE_032";

    /**
     * 列表刷新
     */
    public static final String EVENT_CODE_033 = PREFIX + "EVENT_CODE_033";

    /**
     * 发送已读
     */
    public static final String EVENT_CODE_034 = PREFIX + "EVENT_CODE_034";

    /**
     * 新消息通知TAB
     */
    public static final String EVENT_CODE_035 = PREFIX + "EVENT_CODE_035";

    /**
     * 消息刷新
     */
    public static final String EVENT_CODE_036 = PREFIX + "EVENT_CODE_036";

    /**
     * 接收剩余新通知数
     */
    public static final String EVENT_CODE_037 = PREFIX + "EVENT_CODE_037";

    /**
     * 列表置顶
     */
    public static final String EVENT_CODE_038 = PREFIX + "EVENT_CODE_038";

    /**
     * 置顶成功回调
     */
    public static final String EVENT_CODE_039 = PREFIX + "EVENT_CODE_039";

    /**
     * 取消置顶回调
     */
    public static final String EVENT_CODE_040 = PREFIX + "EVENT_CODE_040";

    /**
     * 系统消息Tab刷新
     */
    public static final String EVENT_CODE_041 = PREFIX + "EVENT_CODE_041";

    /**
     * 系统消息Tab掉接口、切换语言库
     */
    public static final String EVENT_CODE_042 = PREFIX + "EVENT_CODE_042";

    /**
     * 系统消息Tab掉接口、切换语言图标
     */
    public static final String EVENT_CODE_043 = PREFIX + "EVENT_CODE_043";

    /**
     * 系统消息Tab掉接口、切换底部分组更新
     */
    public static final String EVENT_CODE_044 = PREFIX + "EVENT_CODE_044";

    /**
     * 系统消息Tab掉接口、切换底部分组删除成功
     */
    public static final String EVENT_CODE_045 = PREFIX + "EVENT_CODE_045";

    /**
     * 同意/拒绝加好友
     */
    public static final String EVENT_CODE_046 = PREFIX + "EVENT_CODE_046";

    /**
     * 同意/拒绝加好友成功回调
     */
    public static final String EVENT_CODE_047 = PREFIX + "EVENT_CODE_047";

    /**
     * 删除新消息
     */
    public static final String EVENT_CODE_048 = PREFIX + "EVENT_CODE_048";

    /**
     * 删除新消息接口
     */
    public static final String EVENT_CODE_049 = PREFIX + "EVENT_CODE_049";

    /**
     * 意向列表删除新消息
     */
    public static final String EVENT_CODE_050 = PREFIX + "EVENT_CODE_050";

    /**
     * 意向列表删除新消息列表接口
     */
    public static final String EVENT_CODE_051 = PREFIX + "EVENT_CODE_051";

    /**
     * 欢迎语接口
     */
    public static final String EVENT_CODE_052 = PREFIX + "EVENT_CODE_052";

    /**
     * 撩矮子接口
     */
    public static final String EVENT_CODE_053 = PREFIX + "EVENT_CODE_053";

    /**
     * 隐藏聊天窗口
     */
    public static final String EVENT_CODE_001 = PREFIX + "EVENT_CODE_001";

    /**
     * 打开对话
     */
    public static final String EVENT_CODE_002 = PREFIX + "EVENT_CODE_002";

    /**
     * 更新公众号消息
     */
    public static final String EVENT_CODE_003 = PREFIX + "EVENT_CODE_003";

    /**
     * 聊天记录跳转
     */
    public static final String EVENT_CODE_004 = PREFIX + "EVENT_CODE_004";

    /**
     * 聊天更换壁纸
     */
    public static final String EVENT_CODE_005 = PREFIX + "EVENT_CODE_005";

    /**
     * 聊天背景
     */
    public static final String EVENT_CODE_006 = PREFIX + "EVENT_CODE_006";

    /**
     * 设置背景接口
     */
    public static final String EVENT_CODE_007 = PREFIX + "EVENT_CODE_007";

    /**
     * 聊天设置
     */
    public static final String EVENT_CODE_008 = PREFIX + "EVENT_CODE_008";

    /**
     * 聊天设置页面刷新
     */
    public static final String EVENT_CODE_009 = PREFIX + "EVENT_CODE_009";

    /**
     * 好友设置备注
     */
    public static final String EVENT_CODE_010 = PREFIX + "EVENT_CODE_010";

    /**
     * 访问视频
     */
    public static final String EVENT_CODE_011 = PREFIX + "EVENT_CODE_011";

    /**
     * 删除意向
     */
    public static final String EVENT_CODE_013 = PREFIX + "EVENT_CODE_013";

    /**
     * 开通意向
     */
    public static final String EVENT_CODE_014 = PREFIX + "EVENT_CODE_014";

    /**
     * 意向成功
     */
    public static final String EVENT_CODE_015 = PREFIX + "EVENT_CODE_015";

    /**
     * 系统消息弹出提示
     */
    public static final String EVENT_CODE_016 = PREFIX + "EVENT_CODE_016";

    /**
     * 使用帮助
     */
    public static final String EVENT_CODE_017 = PREFIX + "EVENT_CODE_017";

    /**
     * 使用帮助下载文案等
     */
    public static final String EVENT_CODE_018 = PREFIX + "EVENT_CODE_018";

    /**
     * 公众号消息
     */
    public static final String EVENT_CODE_019 = PREFIX + "EVENT_CODE_019";

    /**
     * 百度地图定位，聊天发地理位置
     */
    public static final String EVENT_CODE_020 = PREFIX + "EVENT_CODE_020";

    /**
     * 我的五子棋优化
     */
    public static final String EVENT_CODE_021 = PREFIX + "EVENT_CODE_021";

    /**
     * 古诗词聊天点击关键词回调
     */
    public static final String EVENT_CODE_022 = PREFIX + "EVENT_CODE_022";

    /**
     * 取消加载图片
     */
    public static final String EVENT_CODE_023 = PREFIX + "EVENT_CODE_023";

    /**
     * 取消加载更多
     */
    public static final String EVENT_CODE_024 = PREFIX + "EVENT_CODE_024";

    /**
     * 聊天记录清空通知
     */
    public static final String EVENT_CODE_025 = PREFIX + "EVENT_CODE_025";

    /**
     * 我们至今聊天了(时间排序行)
     */
    public static final String EVENT_CODE_026 = PREFIX + "EVENT_CODE_026";

    /**
     * 通知远程T登录
     */
    public static final String EVENT_CODE_027 = PREFIX + "EVENT_CODE_027";

}
