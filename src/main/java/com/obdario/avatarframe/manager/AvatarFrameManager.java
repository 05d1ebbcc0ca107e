/*
 * Decides, per display scene, whether and how an avatar frame is drawn, and loads the static and
 * SVGA frame images into AvatarFrameLoadView or AvatarCommonFrameView. showAvatarFrame looks up
 * the scene's show type from the list in ApplicationBase.getAfterBean(), which is cached in
 * frameShowMap. It then routes either to applyFrame or, for room and chat messages with type "2",
 * to applyDynamicFrame, which plays the animation only once. Final URLs are built from the
 * AvatarFrameImageBean templates, which are loaded lazily from PreferenceStore and replaced by
 * saveAvatarFrame. The singleton's roomMsgFinished and chatMsgFinished flags, set when an SVGA
 * reaches its last frame, are shared by all views so that later binds show the static frame
 * instead of replaying, until a reset method clears them.
 */
package com.obdario.avatarframe.manager;

import android.view.View;
import android.widget.ImageView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.AvatarCommonFrameView;
import com.obdario.avatarframe.bean.AvatarFrameImageBean;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.user.model.UserInfo;
import com.opensource.svgaplayer.SVGACallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文件描述：头像框通用管理器<p>
 */
public class AvatarFrameManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static AvatarFrameManager instance;
    /**
     * One parser, reused both for reading the cached config in getAvatarFrameImage and for parsing
     * new config in saveAvatarFrame.
     */
    private GsonParser jsonParser = new GsonParser();
    /**
     * In-memory copy of the frame URL templates; null until loaded from preferences or set by
     * saveAvatarFrame or setAvatarFrameImage.
     */
    private AvatarFrameImageBean avatarFrameImage;

    // 缓存每轮 SVGA 最终帧状态（progress == 1.0）
    private boolean roomMsgFinished = false;
    /**
     * Every key other than SCENE_ROOM_MSG sets this one flag, so chat_msg and any other scene key
     * share it.
     */
    private boolean chatMsgFinished = false;

    /**
     * Scene keys passed to showAvatarFrame and isFrameEnabled; they are matched against the keys
     * of the avatar_frame_show_list entries.
     */
    public static final String SCENE_MESSAGE_LIST = "message_list";//消息列表（所有时间消息)
    public static final String SCENE_ROOM_MSG = "room_msg";//房间聊天消息
    public static final String SCENE_LIST_INTIMACY = "list_intimacy";//亲密度
    public static final String SCENE_LIST_FOLLOW = "list_follow";//关注
    public static final String SCENE_LIST_FRIEND = "list_friend";//好友
    public static final String SCENE_LIST_FANS = "list_fans";//粉丝
    public static final String SCENE_LIST_RECENT = "list_recent";//最近访问
    public static final String SCENE_LIST_NEAR = "list_near";//附近的人
    public static final String SCENE_LIST_DYNAMIC = "list_dynamic";//列表动画
    public static final String SCENE_DYNAMIC = "dynamic";// 动态
    public static final String SCENE_DEFAULT = "";// 所有前端场景默认
    public static final String SCENE_MEMBER_USER = "member_user";// 男神榜，女神榜
    public static final String SCENE_INTIMACY_CHAT = "intimacy_chat";// 亲密度聊天列表
    public static final String SCENE_USER_INFO_CARD = "user_info_card";// 个人详情卡
    public static final String SCENE_NONE = "";// 所有场景都不开启
    public static final String SCENE_CHAT_MSG = "chat_msg";// 聊天消息
    public static final String SCENE_CHAT_HEADER = "chat_header";// 聊天页头部


    /**
     * 场景 → 头像框显示类型 缓存
     */
    private HashMap<String, String> frameShowMap = new HashMap<>();
    /**
     * Identity of the list frameShowMap was built from; it starts as a private empty list, so the
     * first real list always differs and triggers a build.
     */
    private List lastShowList = new ArrayList();

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AvatarFrameManager getInstance() {
        if (instance == null) {
            synchronized (AvatarFrameManager.class) {
                if (instance == null) {
                    instance = new AvatarFrameManager();
                }
            }
        }

        return instance;
    }

    /**
     * 获取缓存中的头像框资源
     *
     * @return
     */
    public AvatarFrameImageBean getAvatarFrameImage() {
        // Preferences are read only while nothing is cached; a missing or empty entry leaves the
        // field null.
        if (this.avatarFrameImage == null) {
            String json = PreferenceStore.getInstance().getString4("common_KEY_AVATAR_FRAME_PREFIX");
            if (StringUtils2.isNotEmpty(json)) {
                avatarFrameImage = jsonParser.fromJson(json, AvatarFrameImageBean.class);
            }
        }
        // When nothing is cached, a new empty bean is returned but not stored, so callers never
        // get null and each later call retries the preference read.
        return avatarFrameImage == null ? new AvatarFrameImageBean() : avatarFrameImage;
    }

    /**
     * 获取我的页面 TOP 相关信息
     *
     * @return string数组，[0]=avatar_frame_image_top, [1]=avatar_frame_image_top_anim
     */
    public String[] getTopAvatarFrameUrls() {
        // Both entries stay null if parsing throws JSONException; on success each is non-null, and
        // absent keys give empty strings.
        String[] topUrls = new String[2];
        // The key is prefixed with the current user id so each account keeps its own top frame; it
        // matches the key built in saveTopAvatarFrame.
        String key = UserSession.getInstance().getUserId() + "me_ME_TOP_AVATAR_FRAME";
        String json = PreferenceStore.getInstance().getString4(key);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String avatarFrameImageTop = jsonObject.optString("avatar_frame_image_top");
            String avatarFrameImageTopAnim = jsonObject.optString("avatar_frame_image_top_anim");
            topUrls[0] = StringUtils2.nullToEmpty(avatarFrameImageTop);
            topUrls[1] = StringUtils2.nullToEmpty(avatarFrameImageTopAnim);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        return topUrls;
    }

    public void setAvatarFrameImage(AvatarFrameImageBean avatarFrameImage) {
        this.avatarFrameImage = avatarFrameImage;
    }

    /**
     * Plays url in imageView and, once the SVGA loads, removes frameIv only when its tag holds a
     * non-empty string; applyStaticFrame sets that tag to the dynamic URL just before calling. An
     * empty url hides the animation view instead.
     */
    public void loadSvgaFrameTagged(String url, RensaVioSVGAImageView imageView, ImageView frameIv) {
        if (StringUtils2.isNotEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().showImageWithCallback(imageView.getContext(), url, imageView, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    if (frameIv == null) {
                        return;
                    }
                    // The callback arrives after an asynchronous load, when the hosting screen may
                    // already be destroyed; the view is left untouched then.
                    if (CommonUtils.isContextDestroyed(frameIv.getContext())) {
                        return;
                    }
                    if (frameIv.getTag() instanceof String && StringUtils2.isNotEmpty((String) frameIv.getTag())) {
                        // tag 为非空的动图地址时隐藏静图
                        frameIv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示头像框
     * <p>
     * 两个地址都为空时隐藏头像框
     *
     * @param staticUrl    静图URL
     * @param dynamicUrl   动图URL
     * @param view         显示视图
     * @param sceneKey     自定义key
     */
    public void showAvatarFrame(String staticUrl, String dynamicUrl, View view, String sceneKey) {
        // With neither URL set, known frame views are hidden and the method ends; any other view
        // type falls through to the scene lookup.
        if (StringUtils2.isBlank(staticUrl) && StringUtils2.isBlank(dynamicUrl)) {
            if (view instanceof AvatarFrameLoadView) {
                ((AvatarFrameLoadView) view).hideFrames();
                return;
            }
            if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
                return;
            }
        }

        // 各场景头像框UI配置
        String frameShowType = getFrameShowType(sceneKey);
        // Type "2" plays once only for room and chat messages, and type "3" builds both URLs. Any
        // other type goes to applyFrame with withStatic false, so only the static URL is built. An
        // empty type instead blanks both URLs and so hides the frame. Example: type "1" with both
        // URLs set loads only the static frame.
        if ("2".equals(frameShowType) && (SCENE_ROOM_MSG.equals(sceneKey) || SCENE_CHAT_MSG.equals(sceneKey))) {//展示动画；播放一轮动画
            //动画特殊处理，loadListDynamicFrame
            applyDynamicFrame(staticUrl, dynamicUrl, view, sceneKey);
        } else if ("3".equals(frameShowType)) {
            applyFrame(staticUrl, dynamicUrl, view, true);
        } else {
            applyFrame("".equals(frameShowType) ? "" : staticUrl,
                    "".equals(frameShowType) ? "" : dynamicUrl,
                    view, "".equals(frameShowType));
        }
    }

    /**
     * Same flow as applyFrame, but only for AvatarCommonFrameView, and the dynamic URL is always
     * allowed; the final static URL is built only when the cached static_image template exists.
     */
    private void applyDynamicFrame(String staticUrl, String dynamicUrl, View view, String sceneKey) {
        if (StringUtils2.isBlank(staticUrl) && StringUtils2.isBlank(dynamicUrl)) {
            if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }

        String newDynamicUrl = "";
        // The dynamic URL is built only when both the input URL and the cached dynamic_image
        // template are non-empty; otherwise it stays empty and no animation plays.
        if (StringUtils2.isNotEmpty(dynamicUrl) && StringUtils2.isNotEmpty(getAvatarFrameImage().getDynamic_image())) {
            newDynamicUrl = getAvatarFrameImage().getDynamic_image().replace("", dynamicUrl);
        }

        String newStaticUrl = "";
        if (StringUtils2.isNotEmpty(getAvatarFrameImage().getStatic_image())) {
            newStaticUrl = getAvatarFrameImage().getStatic_image().replace("", staticUrl);
        }

        // The inputs can be non-blank while both results are empty, which happens when the cached
        // config has no templates; the frame is hidden then rather than loaded with empty URLs.
        if (StringUtils2.isBlank(newStaticUrl) && StringUtils2.isBlank(newDynamicUrl)) {
            if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }

        // showFrameOnView reaches the image views through getAvatarFrameIv and
        // getAvatarFrameImage, so it can only run after loadFrame.
        if (view instanceof AvatarCommonFrameView) {
            AvatarCommonFrameView commonView = (AvatarCommonFrameView) view;
            commonView.loadFrame(newStaticUrl, newDynamicUrl);// 先创建 imageView
            showFrameOnView(commonView, newDynamicUrl, sceneKey);// 再加载图片
        }
    }

    /**
     * 获取当前场景头像框显示状态
     *
     * @param sceneKey
     */
    private String getFrameShowType(String sceneKey) {
        // "2" is returned for a blank key, an empty show list, or a scene absent from the list, so
        // unlisted scenes are treated as type "2".
        String type = "2";
        if (StringUtils2.isBlank(sceneKey)) {
            return type;
        }

        List<AfterBean.AvatarShowBean> avatarShowBeans = ApplicationBase.getAfterBean().getAvatar_frame_show_list();
        if (ObjectChecks.isEmpty(avatarShowBeans)) {
            return type;
        }

        // The map is rebuilt only when a different list object is handed out, so in-place edits to
        // the same list are not picked up; for duplicate keys the last entry wins.
        if (avatarShowBeans != lastShowList) {// 指针比较
            frameShowMap.clear();
            for (AfterBean.AvatarShowBean avatarShowBean : avatarShowBeans) {
                frameShowMap.put(avatarShowBean.getKey(), avatarShowBean.getValue());
            }
            lastShowList = avatarShowBeans;
        }
        if (ObjectChecks.isMapEmpty(frameShowMap)) {
            return type;
        }
        if (frameShowMap.containsKey(sceneKey)) {
            return frameShowMap.get(sceneKey);
        } else {
            return type;
        }

    }


    /**
     * Like loadSvgaFrameTagged, but after any successful load frameIv is made INVISIBLE regardless
     * of its tag, so the static frame keeps its layout space.
     */
    public void loadSvgaFrame(String url, RensaVioSVGAImageView imageView, ImageView frameIv) {
        if (StringUtils2.isNotEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().showImageWithCallback(imageView.getContext(), url, imageView, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    if (frameIv == null) {
                        return;
                    }
                    if (CommonUtils.isContextDestroyed(frameIv.getContext())) {
                        return;
                    }
                    // svga 加载成功，把静图头像框设为隐藏，只显示动图头像框
                    frameIv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 确保只播放一轮动画
     *
     * @param url
     * @param imageView
     * @param frameIv
     * @param key
     */
    public void loadSvgaFrameWithCallback(String url, RensaVioSVGAImageView imageView, ImageView frameIv, String key) {
        if (StringUtils2.isNotEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setClearsAfterStop(false); // 播放完毕后不清空
            imageView.setLoops(1); // 保证只播放一轮

            // The step callback is installed before the load call so it is in place when playback
            // begins; it records when the single loop reaches its last frame.
            imageView.setCallback(new SVGACallback() {
                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    if (frameIv == null) {
                        return;
                    }
                    if (CommonUtils.isContextDestroyed(imageView.getContext())) {
                        return;
                    }
                    if (percentage == 1.0) {
                        if (SCENE_ROOM_MSG.equals(key)) {
                            roomMsgFinished = true;
                        } else {
                            chatMsgFinished = true;
                        }
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onPause() {

                }
            });

            SvgaManager.getInstance().showImageWithCallback(imageView.getContext(), url, imageView, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    if (frameIv == null) {
                        return;
                    }
                    if (CommonUtils.isContextDestroyed(frameIv.getContext())) {
                        return;
                    }
                    frameIv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * 保存头像框配置到本地
     *
     * @param data 头像框配置数据（JSON 字符串）
     */
    public void setFrameConfig(String data) {
        // Delegates to saveAvatarFrame, so both names persist the config and refresh the cache the
        // same way.
        saveAvatarFrame(data);
    }

    public void saveAvatarFrame(String data) {

        // The preference write is asynchronous, while the in-memory bean is replaced at once, so
        // getAvatarFrameImage sees the new config before the write finishes.
        PreferenceStore.getInstance().putStringAsync("common_KEY_AVATAR_FRAME_PREFIX", data);

        setAvatarFrameImage(jsonParser.fromJson(data, AvatarFrameImageBean.class));
    }

    /**
     * Clears the room flag so the next room-message bind plays the animation again; only this
     * method and resetChatMsgFinished clear the flags.
     */
    public void resetRoomMsgFinished() {
        roomMsgFinished = false;
    }

    /**
     * Used for recycled list rows: both views are tagged with the row index ix, and the
     * asynchronous success callback compares the two tags before hiding the static frame.
     */
    public void loadListDynamicFrame(int ix, String url, RensaVioSVGAImageView imageView, ImageView frameIv, String key) {
        if (StringUtils2.isNotEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setTag(ix);// 给 imageView 设置标签
            imageView.setLoops(1); // 保证只播放一轮
            imageView.setClearsAfterStop(false);
            frameIv.setTag(ix);

            imageView.setCallback(new SVGACallback() {
                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    if (frameIv == null) {
                        return;
                    }
                    if (CommonUtils.isContextDestroyed(imageView.getContext())) {
                        return;
                    }
                    if (percentage == 1.0) {
                        if (SCENE_ROOM_MSG.equals(key)) {
                            roomMsgFinished = true;
                        } else {
                            chatMsgFinished = true;
                        }
                    }
                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onPause() {

                }
            });

            SvgaManager.getInstance().showImageWithCallback(imageView.getContext(), url, imageView, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    if (frameIv == null) {
                        return;
                    }
                    if (CommonUtils.isContextDestroyed(frameIv.getContext())) {
                        return;
                    }
                    Logger2.info("loadListDynamicImage", "first tag = " + frameIv.getTag());
                    // The static frame is hidden only while frameIv still carries an Integer tag
                    // equal to imageView's; if applyStaticFrame has since put a String URL in
                    // frameIv's tag, the static image stays.
                    if (frameIv.getTag() instanceof Integer) {
                        int tag = (int) frameIv.getTag();
                        boolean svgaFlag = tag == (int) imageView.getTag();
                        if (svgaFlag) {
                            Logger2.info("loadListDynamicImage", "two tag = " + tag);
                            frameIv.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 应用头像框到不同的视图类型
     *
     * @param staticUrl    静图URL
     * @param dynamicUrl   动图URL
     * @param view         显示视图
     * @param withStatic   是否处理动图
     */
    private void applyFrame(String staticUrl, String dynamicUrl, View view,
                            boolean withStatic) {
        // With both inputs blank there is nothing to show, so any frame left on a reused view is
        // hidden.
        if (StringUtils2.isBlank(staticUrl) && StringUtils2.isBlank(dynamicUrl)) {
            if (view instanceof AvatarFrameLoadView) {
                ((AvatarFrameLoadView) view).hideFrames();
            } else if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }

        String newDynamicUrl = "";
        // withStatic false leaves the dynamic URL empty, so only the static frame is loaded; only
        // type "3" and the blanked empty-type case pass true.
        if (StringUtils2.isNotEmpty(dynamicUrl) && withStatic && StringUtils2.isNotEmpty(getAvatarFrameImage().getDynamic_image())) {
            newDynamicUrl = getAvatarFrameImage().getDynamic_image().replace("", dynamicUrl);
        }

        String newStaticUrl = "";
        if (StringUtils2.isNotEmpty(getAvatarFrameImage().getStatic_image())) {
            newStaticUrl = getAvatarFrameImage().getStatic_image().replace("", staticUrl);
        }

        if (StringUtils2.isBlank(newStaticUrl) && StringUtils2.isBlank(newDynamicUrl)) {
            if (view instanceof AvatarFrameLoadView) {
                ((AvatarFrameLoadView) view).hideFrames();
            } else if (view instanceof AvatarCommonFrameView) {
                ((AvatarCommonFrameView) view).hideFrames();
            }
            return;
        }

        // AvatarFrameLoadView handles both images itself, while AvatarCommonFrameView needs
        // applyStaticFrame afterwards to start or clear the SVGA.
        if (view instanceof AvatarFrameLoadView) {
            ((AvatarFrameLoadView) view).loadFrame(
                    newStaticUrl,
                    newDynamicUrl
            );
        } else if (view instanceof AvatarCommonFrameView) {
            AvatarCommonFrameView commonView = (AvatarCommonFrameView) view;
            commonView.loadFrame(
                    newStaticUrl,
                    newDynamicUrl
            );// 先创建 imageView
            applyStaticFrame(commonView, newDynamicUrl);// 再加载图片
        }
    }

    /**
     * 显示视图
     *
     * @param view
     * @param newDynamicUrl
     * @param sceneKey
     */
    private void showFrameOnView(AvatarCommonFrameView view, String newDynamicUrl, String sceneKey) {
        // With no dynamic URL, the static frame is shown and any animation left on a reused view
        // is cleared.
        if (StringUtils2.isBlank(newDynamicUrl)) {
            view.getAvatarFrameIv().setVisibility(View.VISIBLE);
            view.clearDynamicFrame();
        } else {
            boolean frameFinished = false;
            if (SCENE_ROOM_MSG.equals(sceneKey)) {
                frameFinished = roomMsgFinished;
            } else {
                frameFinished = chatMsgFinished;
            }

            // After a finished round in this scene group, later binds show the static frame and
            // hide the SVGA view instead of replaying, until the matching reset method runs.
            if (frameFinished) {
                view.getAvatarFrameIv().setVisibility(View.VISIBLE);
                view.getAvatarFrameImage().setVisibility(View.GONE);
            } else {
                // An Integer tag on the frame view marks a list row, and its index is passed on so
                // that loadListDynamicFrame can match tags; other views use the one-round loader.
                if (view.getTag() instanceof Integer) {
                    getInstance().loadListDynamicFrame(
                            (int) view.getTag(),
                            newDynamicUrl,
                            view.getAvatarFrameImage(),
                            view.getAvatarFrameIv(),
                            sceneKey
                    );
                } else {
                    getInstance().loadSvgaFrameWithCallback(
                            newDynamicUrl,
                            view.getAvatarFrameImage(),
                            view.getAvatarFrameIv(),
                            sceneKey
                    );
                }
            }
        }
    }

    /**
     * 加载动图头像框
     *
     * @param view
     * @param newAvatarFrame
     */
    private void applyStaticFrame(AvatarCommonFrameView view, String newAvatarFrame) {
        // The tag must be set before loadSvgaFrameTagged, whose success callback reads it; a blank
        // URL is stored as well, so a late callback from an earlier URL leaves the static image in
        // place.
        view.getAvatarFrameIv().setTag(newAvatarFrame);
        if (StringUtils2.isBlank(newAvatarFrame)) {
            view.getAvatarFrameIv().setVisibility(View.VISIBLE);
            view.clearDynamicFrame();
        } else {
            getInstance().loadSvgaFrameTagged(
                    newAvatarFrame,
                    view.getAvatarFrameImage(),
                    view.getAvatarFrameIv()
            );
        }
    }

    /**
     * Clears the flag shared by chat_msg and every other non-room key.
     */
    public void resetChatMsgFinished() {
        chatMsgFinished = false;
    }

    /**
     * 我的页面头框保存
     *
     * @param userInfo
     */
    public void saveTopAvatarFrame(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // Saves only when the info belongs to the logged-in user; frames of other users are
        // ignored.
        if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(UserSession.getInstance().getUserId())) {
            try {
                JSONObject json = new JSONObject();
                json.put("avatar_frame_image_top", StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image_top()));
                json.put("avatar_frame_image_top_anim", StringUtils2.nullToEmpty(userInfo.getAvatar_frame_image_top_anim()));

                // Same per-user key that getTopAvatarFrameUrls reads back.
                String key = UserSession.getInstance().getUserId() + "me_ME_TOP_AVATAR_FRAME";
                PreferenceStore.getInstance().putStringAsync(key, json.toString());
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
    }


    /**
     * 判断 key 场景头像框是否开启
     * true = 开启
     * false = 不展示
     */
    public boolean isFrameEnabled(String sceneKey) {
        // Only type "0" disables the frame; a blank or unlisted scene yields "2" and so counts as
        // enabled.
        String type = getFrameShowType(sceneKey);
        return !"0".equals(type);
    }


    /**
     * 判断头像框（static / anim）是否发生变化
     *
     * @param oldInfo 旧的用户信息
     * @param newInfo 新的用户信息
     * @return true 表示头像框发生变化
     */
    public boolean isAvatarFrameChanged(UserInfo oldInfo, UserInfo newInfo) {
        // Missing info on either side counts as a change, so callers refresh.
        if (oldInfo == null || newInfo == null) return true;

        String oldStatic = StringUtils2.nullToEmpty(oldInfo.getAvatar_frame_image());
        // Only the old values are null-normalized, so a null new value never equals the old string
        // and always reports a change.
        String newStatic = newInfo.getAvatar_frame_image();

        String oldAnim = StringUtils2.nullToEmpty(oldInfo.getAvatar_frame_image_anim());
        String newAnim = newInfo.getAvatar_frame_image_anim();

        return !oldStatic.equals(newStatic) || !oldAnim.equals(newAnim);
    }
}
