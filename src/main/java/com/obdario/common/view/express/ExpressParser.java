/*
 * Shows message text containing faces and animated gifs in a TextView through one FaceGifHelper.
 * The constructor configures that helper and starts its thread. display converts emoji first, then
 * passes the text with two option objects that are created once and changed on each call, so every
 * display shares them. release stops the helper's work but keeps the instance, so a later display
 * reuses the same helper.
 */
package com.obdario.common.view.express;

import android.widget.TextView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;

public class ExpressParser {

    /**
     * logcat标识
     */
    private static final String TAG = "ExpressParse";

    /**
     * 封装FaceGifHelper，显示表情的工具类
     */
    private FaceGifHelper faceGifHelper;
    /**
     * Shared instance, created on the first getInstance call by a check, a lock on the class, and
     * a second check.
     */
    private static ExpressParser instance;

    private FaceUtil.FaceImageGetter faceOptions;
    private FaceUtil.FaceImageGetter gifOptions;


    /**
     * 获取表情配置
     *
     * @param type 表情类型
     * @return 表情配置
     */
    private FaceUtil.FaceImageGetter getFaceOptions(FaceUtil.FaceType type) {
        // One getter is reused across calls, and the type is reset every time. The size is set
        // only for DefaultFace, as 10sp converted to pixels for both width and height.
        if (faceOptions == null) {
            faceOptions = new FaceUtil.FaceImageGetter(false, true);
        }
        faceOptions.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultFace) {
            faceOptions.setFaceSize(DeviceInfoUtils.spToPx(GlobalConfig.appContext, 10.0F), DeviceInfoUtils.spToPx(GlobalConfig.appContext, 10.0F));
        }
        return faceOptions;
    }

    /**
     * 提供ExpressParse实例
     */
    public static ExpressParser getInstance() {
        if (instance == null) {
            synchronized (ExpressParser.class) {
                if (instance == null) {
                    instance = new ExpressParser();
                }
            }
        }
        return instance;
    }


    /**
     * 构造函数
     */
    public ExpressParser() {
        faceGifHelper = new FaceGifHelper(GlobalConfig.appContext);
        faceGifHelper.setShowLinks(false);
        faceGifHelper.setTagMode(R.color.text_at_color);
        faceGifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
        faceGifHelper.startThread();
    }

    /**
     * 获取gif表情配置
     *
     * @param type 表情类型
     * @return gif表情配置
     */
    private FaceUtil.FaceImageGetter getGifOptions(FaceUtil.FaceType type) {
        // Unlike the face size, 27 by 27 is passed without any sp or dp conversion.
        if (gifOptions == null) {
            gifOptions = new FaceUtil.FaceImageGetter(false);
        }
        gifOptions.setFaceType(type, true);
        if (type == FaceUtil.FaceType.DefaultGifFace) {
            gifOptions.setFaceSize(27, 27);
        }
        return gifOptions;
    }

    /**
     * 整合FaceGifHelper的Display方法, 显示文中的头像表情与动态表情
     *
     * @param info     显示信息
     * @param view     显示view
     * @param faceText 包含富文本的信息
     */
    public void display(String info, TextView view, String faceText) {
        String tempContent = EmojiManager.getInstance().convertToEmoji(faceText);
        if (faceGifHelper != null) {
            faceGifHelper.setContext(view.getContext());
            faceGifHelper.loadAndDisplayGif(
                    info,
                    view,
                    StringUtils2.nullToEmpty(tempContent),
                    getFaceOptions(FaceUtil.FaceType.DefaultFace),
                    getGifOptions(FaceUtil.FaceType.DefaultGifFace),
                    true
            );
        }
    }

    /**
     * 释放gif显示工具
     */
    public void release() {
        if (faceGifHelper != null) {
            Logger2.log(TAG, "release");
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }


}
