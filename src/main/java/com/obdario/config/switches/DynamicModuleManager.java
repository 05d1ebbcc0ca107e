/*
 * Lazily created singleton that answers the dynamic module's switch and count questions from
 * preference storage: notice badge visibility per position, video duration limits, player type,
 * camera switch and list style. It folds the unread praise, comment and at-me counters into an
 * in-memory ConcernedDPInfoBean, clears them with bus events, stores per-blog position JSON, and
 * saves or counts notices through DynamicNoticeDao. The parsed notice switch object stays cached
 * until refresh or markNeedReload sets a flag that makes the next shouldShowNotify read it again.
 */
package com.obdario.config.switches;

import com.rensavio.android.data.db.dao.notice.DynamicNoticeDao;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.luck.picture.lib.config.VideoConfig;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.bean.BlogNotifyBean;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.DynamicPositionEntity;
import com.obdario.view.activity.MainTabActivity;

public class DynamicModuleManager {
    private static final String tag = "DynamicModuleManager";

    /**
     * volatile so the double-checked lock in getInstance never publishes a reference before
     * construction is visible to other threads.
     */
    private static volatile DynamicModuleManager instance;

    /**
     * Checks once without locking, then again inside the lock, so threads racing on first use
     * create only one instance.
     */
    public static DynamicModuleManager getInstance() {
        if (instance == null) {
            synchronized (DynamicModuleManager.class) {
                if (instance == null) {
                    instance = new DynamicModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通知消息的展示位置
     */
    public final static String myBlogNotify = "my_blog_notify";

    /**
     * These position strings are the case labels in shouldShowNotify; any other value shows the
     * notice.
     */
    public final static String tabDynamic = "tab_dynamic";

    public final static String discoverItem = "discover_item";

    public final static String meNav = "me_nav";


    /**
     * Set by markNeedReload and reset by the next shouldShowNotify, which then drops the cached
     * blogNotify.
     */
    private boolean needReload = false;


    /**
     * 动态的通知
     */
    private BlogNotifyBean blogNotify;

    /**
     * 指定位置是否展示动态通知
     */
    /** Same as shouldShowNotify: whether the notice icon shows at the position. */
    public boolean isNoticeIconShown(String notifyPos) {
        return shouldShowNotify(notifyPos);
    }

    public boolean shouldShowNotify(String notifyPos) {
        // Clearing the cache before the null check below is what forces a fresh read after
        // markNeedReload.
        if (needReload) {
            blogNotify = null;
            needReload = false;
        }
        if (blogNotify == null) {
            String json = PreferenceStore.getInstance().getString4(
                    "common_KEY_DYNAMIC_NOTIFY_SHOW");
            blogNotify = new GsonParser().fromJson(json, BlogNotifyBean.class);
        }
        // With no stored or parseable switch JSON, every position shows the notice.
        if (blogNotify == null) {
            return true;
        }
        // nullToEmpty keeps a null position from throwing in the String switch; empty or unknown
        // positions reach the final return true.
        switch (StringUtils2.nullToEmpty(notifyPos)) {
            case myBlogNotify:
                // Only the exact string "1" enables a position; a stored "2" or a missing field
                // returns false.
                return DynamicConstants.ToggleState.typeOne.equals(blogNotify.getMy_blog_notify());
            case tabDynamic:
                return DynamicConstants.ToggleState.typeOne.equals(blogNotify.getTab_dynamic());
            case discoverItem:
                return DynamicConstants.ToggleState.typeOne.equals(blogNotify.getDiscover_item());
            case meNav:
                return DynamicConstants.ToggleState.typeOne.equals(blogNotify.getMe_nav());
        }
        return true;
    }


    /**
     * 视频上传时长配置
     */
    public VideoConfig buildVideoConfig() {
        // Gallery limits default to 1 and 60 and camera limits to 3 and 60; all four are stored as
        // strings and parsed before building the config.
        String videoMin = PrefsStore.getString("min_duration", "1");
        String videoMax = PrefsStore.getString("max_duration", "60");
        String videoMinCamera = PreferenceStore.getInstance().getStringValue(
                "common_KEY_BLOG_CAMERA_VIDEO_MIN", "3");
        String videoMaxCamera = PreferenceStore.getInstance().getStringValue(
                "common_KEY_BLOG_CAMERA_VIDEO_MAX", "60");
        VideoConfig videoConfig = new VideoConfig(
                com.obdario.common.util.StringUtils2.parseInt(videoMin),
                com.obdario.common.util.StringUtils2.parseInt(videoMax));
        videoConfig.setDurationCameraMin(com.obdario.common.util.StringUtils2.parseInt(videoMinCamera));
        videoConfig.setDurationCameraMax(com.obdario.common.util.StringUtils2.parseInt(videoMaxCamera));
        return videoConfig;
    }

    /**
     * 动态视频播放器类型
     */
    private static final String BLOG_VIDEO_PLAYER_TYPE = "common_key_video_player_type";
    /**
     * 获取动态播放器类型
     */
    public String getVideoPlayerType() {
        return PreferenceStore.getInstance().getStringValue(BLOG_VIDEO_PLAYER_TYPE, "1");
    }


    /**
     * 拍摄开关是否打开
     */
    public boolean isCameraOpen() {
        // A missing value counts as closed; only exactly "1" opens the camera.
        return "1".equals(PreferenceStore.getInstance().getString4("common_KEY_BLOG_OPEN_CAMERA"));
    }

    //---------------------------------------------消息相关---------------------------------------------

    /**
     * 从prefs中获取已有记录，并清零 PrefsStore.commitString
     *
     * @return int
     */
    public int takeNewMessageCount() {
        // Each counter is a numeric string stored per user under prefix plus user id;
        // Integer.parseInt throws NumberFormatException on a non-numeric value.
        int praiseCount = Integer.parseInt(PrefsStore.getString("myuserinfo_priasesnew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        int commentCount = Integer.parseInt(PrefsStore.getString("myuserinfo_commentnew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        int atMeCount = Integer.parseInt(PrefsStore.getString("myuserinfo_atmenew" + ApplicationBase.getUserInfo().getUserid(), "0"));
        // Reading also consumes: with 2 praises, 1 comment and 0 at-me this returns 3 and resets
        // only the first two keys to "0".
        if (praiseCount > 0) {
            PrefsStore.commitString("myuserinfo_priasesnew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        if (commentCount > 0) {
            PrefsStore.commitString("myuserinfo_commentnew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        if (atMeCount > 0) {
            PrefsStore.commitString("myuserinfo_atmenew" + ApplicationBase.getUserInfo().getUserid(), "0");
        }
        return praiseCount + commentCount + atMeCount;
    }

    public void refresh() {
        // Only marks the notice switches for reload; nothing is read until shouldShowNotify runs.
        markNeedReload();
    }

    public void markNeedReload() {
        this.needReload = true;
    }

    /**
     * 清除所有消息的数量提醒，并发送相应事件保证通知
     */
    public void clearNotifications() {
        // Zeroes both the application-wide bean and this manager's, then resets the three counters
        // takeNewMessageCount reads; here the key suffix comes from UserSession, which must match
        // ApplicationBase's user id to hit the same keys.
        ApplicationBase.concernedDPInfo.setNewCount(0);
        concernedInfo.setNewCount(0);
        PrefsStore.commitString("myuserinfo_atmenew" + UserSession.getInstance().getUserId(), "0");
        PrefsStore.commitString("myuserinfo_commentnew" + UserSession.getInstance().getUserId(), "0");
        PrefsStore.commitString("myuserinfo_priasesnew" + UserSession.getInstance().getUserId(), "0");
        // After the resets: event 1009 goes to MainTabActivity, 1 to DiscoverFragment, and
        // EVENT_CODE_0015 carries an all-zero BlogNoticeEntity.
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
        BlogNoticeEntity entity = new BlogNoticeEntity();
        entity.setAtMeNew(0);
        entity.setCommtMeNew(0);
        entity.setLikeMeNew(0);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0015", entity));
    }

    //---------------------------------------------
    //动态消息的提醒数量

    private ConcernedDPInfoBean concernedInfo = new ConcernedDPInfoBean();

    /**
     * Reads the new-dynamic count, separate from the message count getNewCount keeps; the guard
     * recreates an empty bean.
     */
    public boolean hasNewDynamic() {
        if (concernedInfo == null) {
            concernedInfo = new ConcernedDPInfoBean();
        }
        return concernedInfo.getNewDynamicCount() > 0;
    }

    public int getNewCount() {
        if (concernedInfo == null) {
            concernedInfo = new ConcernedDPInfoBean();
        }

        // takeNewMessageCount clears storage, so the count lives on only in concernedInfo: a first
        // call finding 3 stores 3; a later call finds 0, leaves the bean alone and still returns
        // 3.
        int newMessageCount = takeNewMessageCount();
        if (newMessageCount > 0) {
            concernedInfo.setNewCount(newMessageCount);
        }

        return concernedInfo.getNewCount();
    }


    /**
     * 保存动态位置信息
     */
    public void saveDynamicPosition(String blogId, DynamicPositionEntity entity) {
        if (entity == null) {
            return;
        }
        String json = new GsonParser().toJson(entity);
        // The blog id is appended with no separator, so blogId "42" is stored under
        // dynamic_KEY_DYNAMIC_POSITION42.
        PreferenceStore.getInstance().putString(DynamicPrefKeys.keyPosition + blogId, json);
    }

    public DynamicPositionEntity getPosition(String blogId) {
        return getDynamicPosition(blogId);
    }

    public DynamicPositionEntity getDynamicPosition(String blogId) {
        String json = PreferenceStore.getInstance().getString4(DynamicPrefKeys.keyPosition + blogId);
        return new GsonParser().fromJson(json, DynamicPositionEntity.class);
    }

    public int getCommentCount(DynamicNoticeEntity entity) {
        if (entity == null) {
            return 0;
        }
        // A null entity or blank comment id yields 0 without a database query; otherwise the DAO
        // counts by comment id and f_comment_id.
        if (StringUtils2.isBlank(entity.getComment_id())) {
            return 0;
        }
        return DynamicNoticeDao.getInstance().countComments(entity.getComment_id(), entity.getF_comment_id());
    }


    public void saveNotice(DynamicNoticeEntity entity) {
        if (entity == null) {
            return;
        }
        if (StringUtils2.isBlank(entity.getNotice_id())) {
            return;
        }
        DynamicNoticeDao.getInstance().insert(entity);
    }

    /**
     * 动态列表样式：1 旧版列表，2 视频列表（默认 1）
     */
    public String getListStyle() {
        return PreferenceStore.getInstance().getStringValue("dynamic_list_style", "1");
    }
}
