/*
 * Groups the dynamic module's constants into nested interfaces: display labels, route and action
 * path names, Bundle extra keys, switch values, feed scopes and preference keys. Only prefix is
 * joined into other keys at class load, by CommentKeys and DynamicPrefKeys. The preference keys
 * here spell the dynamic_ text literally, so changing prefix leaves them unchanged.
 * ToggleState.typeOne is the value DynamicModuleManager compares notice switches against.
 */
package com.obdario.config.switches;

/**
 * Dynamic模块常量类，作为Dynamic模块的键值字典
 */
public class DynamicConstants {
    /**
     * 公共键前缀
     */
    public static final String prefix = "dynamic_";
    /**
     * 视频播放
     */
    public static final String videoPlay = "视频播放";
    /**
     * 自动刷新调试
     */
    public static final String autoRefreshDebug = "自动刷新调试";
    /**
     * 列表刷新调试
     */
    public static final String listRefreshDebug = "列表刷新调试";
    /**
     * 动态视频上传
     */
    public static final String videoUpload = "动态视频上传";
    /**
     * 红点
     */
    public static final String redDot = "红点";
    /**
     * 播放器
     */
    public static final String player = "播放器";

    /**
     * 路由常量
     */
    public interface RouteConstants {
        /**
         * 用户详情
         */
        String routeUserDetail = "ROUT_USER_DETAIL";
        /**
         * 动态详情界面
         */
        String routeDetailInfo = "ROUT_DETAIL_INFO";
        /**
         * 消息通知列表界面
         */
        String routeNoticeList = "ROUT_NOTICE_LIST";
        /**
         * 动态选择图片或视频的界面
         */
        String routeDynamicMediaSelect = "ROUT_DYNAMIC_MEDIA_SELECT";
        /**
         * 点赞路径
         */
        String pathLikeAction = "PATH_LIKE_ACTION";
        /**
         * 分享路径
         */
        String pathShareAction = "PATH_SHARE_ACTION";
        /**
         * 搭讪路径
         */
        String pathAccostAction = "PATH_ACCOST_ACTION";
        /**
         * 删除路径
         */
        String pathDeleteAction = "PATH_DELETE_ACTION";
        /**
         * 其他路径
         */
        String pathOther = "PATH_OTHER";
    }

    /**
     * Bundle传参常量
     */
    public interface ExtraKeys {
        /**
         * 从哪个位置跳转过去的标记
         */
        String extraIndexFrom = "indexFrom";
        /**
         * Extra keys are matched as exact, case-sensitive strings, so a sender and a receiver must
         * use the same constant; the values mix styles, such as "userid" next to "user_avatar".
         */
        String extraUserId = "userid";
        String extraUserName = "userName";
        String extraIsFollowed = "isfollowed";
        String extraReportTime = "reportTime";
        String extraUserAvatar = "user_avatar";
        String extraBlogId = "blogid";
        String extraEntity = "entity";
        String extraBoolean = "boolean";
        String extraTopicType = "topic_type";
        String extraTopicInit = "topic_init";
        String extraVideoPath = "videPath";
        String extraBlogList = "blogList";
        String extraGoFollow = "goFollow";
        String extraGoNotice = "goNotice";
        String extraUserRemarkName = "userRemarkName";
        String extraCommentTop = "KEY_DYNAMIC_COMMENT_TOP";
    }

    /**
     * 标记常量
     */
    public interface DynamicFlag {
        int typeValue = 1;
    }

    /**
     * 开关状态常量
     */
    public interface SwitchState {
        /**
         * Switch values are strings, not booleans: "1" for on and "2" for off, so they must be
         * compared with equals.
         */
        String stateOn = "1";
        String stateOff = "2";
    }

    public interface FeedScope {
        String scopeFollow = "follow";
        String scopeCity = "tongcheng";
        String scopeAll = "all";
    }

    /**
     * 开关状态/类型常量
     */
    public interface ToggleState {
        /**
         * DynamicModuleManager.shouldShowNotify enables a position only when its stored field
         * equals typeOne; any other value, including typeTwo or null, disables it.
         */
        String typeOne = "1";
        String typeTwo = "2";
    }

    /**
     * 存储字段键常量
     */
    public interface PrefKeys {
        /**
         * 保存动态列表时的刷新时间戳前缀
         */
        String prefBlogListTime = "dynamic_BLOG_LIST_TIME";
        /**
         * 动态详情代码
         */
        String prefBlogDetailCode = "dynamic_blog_detail_code";
        /**
         * Holds the same string as prefBlogDetailCode, so both names read and write one stored
         * entry.
         */
        String prefBlogDetailCodeAlt = "dynamic_blog_detail_code";
        /**
         * 动态相关布尔标记
         */
        String prefBlogBoolean = "dynamic_blog_boolean";
        /**
         * The trailing underscore marks this as a prefix, with a suffix appended to form the full
         * key.
         */
        String prefBlogNoticeListId = "dynamic_blog_notice_list_id_";
        String prefBlogPublishPosition = "dynamic_blog_publish_position";
        /**
         * 最新动态时间间隔
         */
        String prefBlogNewInterval = "dynamic_blog_new_interval";
        /**
         * 标记动态弹框是否已展示
         */
        String prefBlogPopupShowed = "dynamic_KEY_BLOG_POPUP_SHOWED";
        /**
         * 恋爱故事
         */
        String prefLoveStoryTitle = "dynamic_KEY_LOVE_STORY_TITLE";
        String prefLoveStoryTitleImage = "dynamic_KEY_LOVE_STORY_TITLE_IMAGE";
        /**
         * 发现动态文案、图标、请求时间
         */
        String prefDiscoverText = "dynamic_KET_DISCOVER_DYNAMIC_TEXT";
        /**
         * Icon and request-time keys share the dynamic_KET_DISCOVER_ spelling; stored entries are
         * found only by this exact string.
         */
        String prefDiscoverIcon = "dynamic_KET_DISCOVER_DYNAMIC_ICON";
        String prefDiscoverRequestTime = "dynamic_KET_DISCOVER_REQUEST_TIME";
    }
}
