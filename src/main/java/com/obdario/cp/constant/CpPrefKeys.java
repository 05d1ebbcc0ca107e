/*
 * Defines string constants, each built by joining KEY_PREFIX "cp_" to a fixed name, so every value
 * begins with "cp_". For example, MUSIC_PLAY_KEY is "cp_KEY_CP_MUSIC_PLAY". Values ending in an
 * underscore have a suffix appended before use, while the rest are used whole. As interface fields
 * they are implicitly public static final compile-time constants.
 */
package com.obdario.cp.constant;

/**
 * CP 模块本地存储使用的 key。
 */
public interface CpPrefKeys {

    // 公共前缀
    String KEY_PREFIX = "cp_";

    // 音乐播放
    String MUSIC_PLAY_KEY = KEY_PREFIX + "KEY_CP_MUSIC_PLAY";

    // 打卡与任务
    String DONE_CLOCK_KEY = KEY_PREFIX + "KEY_CP_DONE_CLOCK";
    /**
     * Like DONE_CLOCK_KEY, this has no trailing underscore, so it names one fixed entry rather
     * than a family of keys.
     */
    String TASK_TIPS_KEY = KEY_PREFIX + "KEY_CP_TASK_TIPS";
    String NEW_TASK_KEY = KEY_PREFIX + "KEY_CP_NEW_TASK";

    // 排行榜称号
    String RANK_TITLE_KEY = KEY_PREFIX + "KEY_RANK_TITLE";

    // 设置红点
    String SETTING_RED_KEY = KEY_PREFIX + "KEY_CP_SETTING_RED1";

    // 等级弹窗，作为前缀使用
    String LEVEL_DIALOG_KEY = KEY_PREFIX + "KEY_CP_LEVEL_DIALOG_";

    // 等级升级，作为前缀使用
    String LEVEL_UPGRADE_KEY = KEY_PREFIX + "KEY_CP_LEVEL_UPGRADE_";

    // 打卡奖励提示
    String CLOCK_REWARD_TIPS_ID_KEY = KEY_PREFIX + "KEY_CP_CLOCK_REWARD_TIPS_ID";

    // 相册拖拽提示
    String ALBUM_TIPS_DRAG_KEY = KEY_PREFIX + "KEY_ALBUM_TIPS_DRAG";

    // 纪念日提示
    String MEMORIAL_TIPS_KEY = KEY_PREFIX + "KEY_CP_MEMORIAL_TIPS";

    // 日常相册拖拽提示
    String DAILY_ALBUM_TIPS_DRAG_KEY = KEY_PREFIX + "KEY_DAILY_ALBUM_TIPS_DRAG";

    // 日常提示
    String DAILY_TIPS_KEY = KEY_PREFIX + "KEY_DAILY_TIPS";

    // 互动红点
    String INTERACTION_RED_KEY = KEY_PREFIX + "KEY_INTERACTION_RED";

    // 首页点击引导
    String HOME_CLICK_GUIDE_KEY = KEY_PREFIX + "KEY_CP_HOME_CLICK_GUIDE";

    // 展开屏引导
    String UNFOLD_SCREEN_GUIDE_KEY = KEY_PREFIX + "KEY_CP_UNFOLD_SCREEN_GUIDE";

    // 锁定支付，作为前缀使用
    String LOCK_PAY_KEY = KEY_PREFIX + "KEY_CP_LOCK_PAY_";

    // 展开屏支付，作为前缀使用
    String UNFOLD_SCREEN_PAY_KEY = KEY_PREFIX + "KEY_CP_UNFOLD_SCREEN_PAY_";

    // 展开屏保存时间
    String UNFOLD_SCREEN_SAVE_TIME_KEY = KEY_PREFIX + "KEY_CP_UNFOLD_SCREEN_SAVE_TIME";

    // 展开屏编辑名称
    String UNFOLD_SCREEN_EDIT_NAME_KEY = KEY_PREFIX + "KEY_CP_UNFOLD_SCREEN_EDIT_NAME";

    // 展开屏编辑内容
    String UNFOLD_SCREEN_EDIT_CONTENT_KEY = KEY_PREFIX + "KEY_CP_UNFOLD_SCREEN_EDIT_CONTENT";

    // 打印，作为前缀使用
    String DAILY_PRINT_KEY = KEY_PREFIX + "KEY_CP_DAILY_PRINT_";
    /**
     * Ends in an underscore like DAILY_PRINT_KEY, so it also serves as a prefix:
     * "cp_KEY_CP_ALBUM_PRINT_" plus a suffix.
     */
    String ALBUM_PRINT_KEY = KEY_PREFIX + "KEY_CP_ALBUM_PRINT_";

    /**
     * Also ends in an underscore. Appending a suffix such as "42" yields
     * "cp_KEY_CP_SAVE_ANSWERS_42", which gives one entry per suffix value.
     */
    String SAVE_ANSWERS_KEY = KEY_PREFIX + "KEY_CP_SAVE_ANSWERS_";
}
