/*
 * Groups the chat module's constants in nested interfaces: an input limit, long-press keys,
 * tip-image markers, emoji code points, flag keys and translation scene names. PREFIX is prepended
 * by ChatEventCodes and ChatPreferenceKeys, so their keys share the chat_ namespace.
 */
package com.obdario.chat.config;

/**
 * 包    名：com.obdario.chat.config
 * 类 描 述：聊天模块内部少用常量
 */
public class ChatConstants {

    /**
     * 前缀
     */
    public static final String PREFIX = "chat_";

    /**
     * 最大可输入条数
     */
    public interface ChatLimits {
        int MAX_ITEMS = 10;
    }

    /**
     * 长按私聊消息，复制、翻译等功能
     */
    public interface LongPressKeys {
        String LONG_PRESS_TIP_BOOLEAN = "KEY_LONG_PRESS_TIP_BOOLEAN";
        /**
         * Ends with an underscore, so it is the start of a key that has a suffix appended.
         */
        String CHATROOM_FAST_MSG_PREFIX = "KEY_CHATROOM_FAST_MSG_";
    }

    /**
     * 提示标识：真心话、实名认证、红包文字
     */
    public interface TipsImageTags {
        /**
         * Each marker is a full tag including its angle brackets; TRUTH and REAL each also have a
         * separate _no form.
         */
        String TRUTH_IMG = "<tips_img_truth>";
        String TRUTH_NO_IMG = "<tips_img_truth_no>";
        String REAL_IMG = "<tips_img_real>";
        String REAL_NO_IMG = "<tips_img_real_no>";
        String RED_IMG = "<tips_img_red>";
        String RED_PACKET_IMG = "<img_red_packet>";
        String NOBLE_IMG_1 = "<tips_img_noble_1>";
        String NOBLE_IMG_2 = "<tips_img_noble_2>";
        String NOBLE_IMG_3 = "<tips_img_noble_3>";
        String NOBLE_IMG_4 = "<tips_img_noble_4>";
        String NOBLE_IMG_5 = "<tips_img_noble_5>";
        String NOBLE_IMG_6 = "<tips_img_noble_6>";
    }

    /**
     * Emoji code points
     */
    public interface EmojiCodes {
        /**
         * Lowercase hexadecimal code points without a U+ prefix or leading zeros, matching the
         * field names.
         */
        String EMOJI_1F50F = "1f50f";
        String EMOJI_1F5FF = "1f5ff";
        String EMOJI_1F52B = "1f52b";
        String EMOJI_26B1  = "26b1";
        String EMOJI_1F4D1 = "1f4d1";
        String EMOJI_1F4B9 = "1f4b9";
        String EMOJI_1F4E4 = "1f4e4";
        String EMOJI_1F4E9 = "1f4e9";
        String EMOJI_2712  = "2712";
        String EMOJI_1F4CA = "1f4ca";
        String EMOJI_1F4CF = "1f4cf";
        String EMOJI_1F530 = "1f530";
    }

    /**
     * These flag names carry no prefix, and each value equals its field name.
     */
    public interface ChatFlagKeys {
        String SEND_MSG_DATA = "SEND_MSG_DATA";
        String FRIEND_MODE = "FRIEND_MODE";

        String NEED_RECREATE = "NEED_RECREATE";

        // 搜索标识
        String SEARCH_FROM_RECENT = "SEARCH_FROM_RECENT";
        String SEARCH_FROM_FRIEND = "SEARCH_FROM_FRIEND";

        String CURRENT_PAGE = "CURRENT_PAGE";

        String CONFIRM_DIALOG = "CONFIRM_DIALOG";
    }

    /**
     * 巴别树
     */
    public interface LoveTreeKeys {
        String LOVE_TREE = "loveTree";
    }

    /**
     * 多语言翻译场景定义
     */
    public interface SceneKeys {
        /**
         * Each scene value plus _translate gives the matching TranslateKeys value; for example,
         * chat becomes chat_translate.
         */
        String CHAT = "chat";
        String FAMILY = "family";
        String ROOMCHAT = "roomchat";
        String MYROOM = "myroom";
    }

    /**
     * 存入SP的key
     */
    public interface TranslateKeys {
        String CHAT_TRANSLATE = "chat_translate";
        String FAMILY_TRANSLATE = "family_translate";
        String ROOMCHAT_TRANSLATE = "roomchat_translate";
        String MYROOM_TRANSLATE = "myroom_translate";
    }

}
