package com.obdario.common.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.YouthModelManager;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomYouthModelDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.video.videocompress.CompressListener;
import com.rensavio.video.videocompress.compress.VideoCompressBuilder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.R;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.PaylistLunboAsyncTask;
import com.obdario.common.asynctask.RecommendListTask;
import com.obdario.common.entity.VideoInfoBean;
import com.obdario.common.fragment.RechargeFragmentDialog;
import com.obdario.common.fragment.RechargeNewFragmentDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.FirstChargePopupBean;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ImageUtils;
import com.obdario.control.util.ToastUtil2;
import com.obdario.match.activity.AudioMatchActivity;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.activity.VideoMatchActivity;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.model.entity.RecommendList;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import org.json.JSONObject;

/**
 * 公共类
 */
public class CommonUtils {
    private final static String TAG = "CommonUtils";
    public final static String RED_COLOR = "red";
    public static final String GIFT_INVISIBLE_KEY="user_gift_invisible";// 礼物不可见
    public static final String KEY_MEDAL_INVISIBLE="user_medal_invisible";// 勋章不可见
    public static final String COUNT_INVISIBLE_KEY="user_count_invisible";// 数量不可见

    /**
     * 判断字符串是否为空，或者为"0"
     *
     * @param value
     * @return
     */
    public static boolean isNullOrZero(String value) {
        return StringUtil.isEmptyValue(value) || "0".equals(value);
    }

    /**
     * 定位权限开启失败时，间隔一段时间弹出权限申请弹窗
     *
     * @param activity
     */
    public static void showLocationPermissionDialog(final Activity activity) {
        long lastShowTime = PreferenceStore.getInstance().getLong("common_key_location_show_dialog_time", 0L);
        // The dialog shows at most once per interval. The timestamp is written before the dialog
        // is built, so the interval restarts even if showing fails. With no stored time (0), the
        // first call always passes.
        if (System.currentTimeMillis() - lastShowTime > getLocationDialogInterval()) {
            PreferenceStore.getInstance().putLong("common_key_location_show_dialog_time", System.currentTimeMillis());
            CustomObdarioDialogs dialogs = new CustomObdarioDialogs(activity);
            dialogs.setTitle("权限申请");
            dialogs.setMessage("定位权限开启失败，陌生是一款主打同城附近交友软件，为了提供最棒的体验，请在设置-应用-陌生-权限中开启定位权限。");
            dialogs.setCancelable(true);
            dialogs.setButtonText("开启权限", "取消", null);
            dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.OnDialogEventListener() {
                @Override
                public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object arg1, Object arg2) {
                    if (DialogEnum.DialogPick.ok.equals(pick)) {
                        DeviceInfoUtils.openAppSettings((Context) activity);
                    }
                }
            });
            dialogs.show();
        }
    }

    public static void saveAvatarVerifyStatus(String userID, String avatarVerifyStatus) {
        if (StringUtils2.isBlank(avatarVerifyStatus)) {
            return;
        }
        int status = StringUtil.parseInt(avatarVerifyStatus);
        // Negative parsed values are ignored and nothing is stored.
        if (status >= 0) {
            PreferenceStore.getInstance().putIntAsync("nearby_KEY_AVATAR_VERIFY_DEFAULT", status);
            // The general avatar status is only overwritten while the user has not clicked auth.
            // The default key is written regardless.
            if (!hasClickedAuth(userID)) {
                PreferenceStore.getInstance().putIntAsync("avatarstatus", status);
            }
        }
    }

    public static boolean isPayAppInstalled(String apptype){
        if("alipay".equals(apptype)){
            if(!isAlipayInstalled(ApplicationBase.instance)){
                ToastUtil.showToast(ApplicationBase.getAfterBean().getNot_installed_zfb_toast());
                return false;
            }
        }else if("wxpay".equals(apptype)){
            if(!DeviceInfoUtils.isPackageInstalled("com.tencent.mm")){
                ToastUtil.showToast(ApplicationBase.getAfterBean().getNot_Installed_wx_toast());
                return false;
            }
        }
        return true;
    }

    private static void markMessageRetracted(ChatMessage message) {
        // Only messages with a non-zero retract flag are changed. Their create time is reloaded
        // from the stored message with the same msg ID for the current user.
        if(getRetractFlag(message) != 0){
            message.setState(23);
            message.setCreateTime(ChatMessageDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getCreateTimeByMsgId(message.getMsgID()));
        }
    }

    /**
     * 获取消息的撤回标记
     *
     * @param message
     * @return 无扩展信息时返回0
     */
    public static int getRetractFlag(ChatMessage message) {
        // A null message or missing user extension both count as not retracted (0).
        if (message != null && message.getUserExt() != null) {
            return message.getUserExt().retract;
        }
        return 0;
    }

    /**
     * 显示第一次播放提示
     * @param context
     * @return 是否显示了播放提示
     */
    public static boolean showFirstPlayTipOnce(Context context) {
        // The flag is set right after the first toast, so this returns true at most once per
        // stored preference.
        if(!SharePreferenceHelp.getInstance(context).getBooleanValue("FirstPlay")){
            ToastUtil2.showToast("手机贴近耳朵，声音会自动内放");
            SharePreferenceHelp.getInstance(context).setBooleanValue("FirstPlay",true);
            return true;
        }
        return false;
    }

    /**显示推荐
     * @param sceneTag
     */
    public static void showRecommendAnchor(Activity activity, final String sceneTag){
        if(activity != null){
            final Activity mActivity = activity;
            new RecommendListTask(new AsyncTaskCallback<RecommendList>() {
                @Override
                public void dobeforeAscTask() {

                }

                @Override
                public void doAfterAscTaskSuccess(RecommendList result) {
                    // The recommendation page only opens on errno 0 with a non-empty list. Any
                    // other result does nothing.
                    if (result != null && result.getErrno() == 0) {
                        if(EmptyUtils.isNotEmpty(result.getRecommendEntities())) {
                            mActivity.startActivity(new Intent(mActivity, NewRecommendAnchorActivity.class).putExtra("KEY_RECOMMEND_SCENE_SHOW", sceneTag).putExtra("recommend", result));
                        }
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    // Only this one error code opens the common dialog page; all other errors are
                    // ignored.
                    if (error.getCode() == 619){
                        Intent intent = new Intent(mActivity, CommonDialogActivity.class);
                        mActivity.startActivity(intent);
                    }
                }
            }, sceneTag).executeTask(new String[0]);
        }
    }

    /**
     * 是否显示青少年模式弹窗
     *
     * @param activity
     * @param scene
     * @return 是否弹出了弹窗
     */
    public static boolean showYouthModelDialog(final Activity activity, String scene) {
        // The show timestamp is saved before the dialog appears. Nothing is shown for a null
        // activity, an empty scene, or when the manager declines.
        if (activity != null && !StringUtil.isEmptyValue(scene) && YouthModelManager.getInstance().shouldShow(scene)) {
            PreferenceStore.getInstance().putLongAsync("common_key_youth_model_show_timestamp", System.currentTimeMillis());
            final CustomYouthModelDialog dialog = new CustomYouthModelDialog(activity);
            dialog.setOnDismissListener(dialogInterface -> {});
            dialog.setOnButtonClickListener((view, data) -> {
                dialog.dismiss();
                // 按钮的tag为跳转链接
                if (view.getTag() instanceof String) {
                    NavigationHelper.handleUrl((String) view.getTag(), activity);
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * 头部跑马灯
     * @param activity
     * @param mRechargeRushNoticeLayout
     * @param lunboBean
     * @param currentIndex
     */
    public static void startPayListMarquee(Activity activity, final FrameLayout mRechargeRushNoticeLayout, final PaylistLunboAsyncTask.PaylistLunboBean lunboBean, final int currentIndex) {
        if(activity != null) {
            try {
                final float minOffset = 16.0f;
                // The integer third of the current layout width is used as extra spacing between
                // items. It is 0 if the layout has not been measured yet.
                int startSpace = mRechargeRushNoticeLayout.getWidth()/3;
                final Activity magicActivity = activity;
                final TextView tv = new TextView(magicActivity);
                tv.setPadding(DeviceInfoUtils.dpToPx(ApplicationBase.instance, minOffset), 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, minOffset), 0);
                tv.setTag(0);
                tv.setTextColor(ApplicationBase.instance.getResources().getColor(R.color.common_c_9f4bdf));
                tv.setBackgroundResource(R.drawable.shape_rechage_danmaku_text_bg);
                tv.setLines(1);
                // currentIndex must be a valid index into pay_list. An out-of-range value throws,
                // and the catch below swallows it, so nothing is shown.
                tv.setText(lunboBean.getPay_list().get(currentIndex));
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = Integer.MIN_VALUE;
                tv.setLayoutParams(layoutParams);
                mRechargeRushNoticeLayout.addView(tv);

                // The width is measured after the view is added, because it drives both the
                // duration and the spacing.
                final int tvWidth = DeviceInfoUtils.measureWidth(tv);
                // Integer arithmetic runs one pixel speed of 320 px per second, rounded down to
                // whole seconds before scaling. For example, a 1080 px layout and a 360 px text
                // give 1440 / 320 = 4, so the duration is 4000 ms. A total under 320 px gives 0
                // ms.
                long duration = (mRechargeRushNoticeLayout.getWidth() + tvWidth) / 320L * 1000L;
                // The gap before the next item launches is the text's own width plus a third of
                // the layout width. This keeps consecutive items from overlapping.
                final int offset = tvWidth + startSpace;
                // The text slides from just past the right edge to fully off the left edge, so the
                // whole width plus the text width is covered.
                ObjectAnimator animation = ObjectAnimator.ofFloat(tv, "translationX", new float[]{mRechargeRushNoticeLayout.getWidth(), -tvWidth});
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Each finished text view removes itself, so the layout does not collect
                        // one view per item shown.
                        mRechargeRushNoticeLayout.removeView(tv);
                    }
                });
                animation.setInterpolator(new LinearInterpolator());
                animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        // The tag flips from 0 to 1 the first time this condition holds. That
                        // makes each text view start exactly one follow-up item, even though this
                        // listener fires on every frame. The condition holds once the text has
                        // moved offset pixels left of its start. For example, with a 900 px layout
                        // and a 200 px text, offset is 200 + 300 = 500, so the next item starts
                        // once translationX drops below 400.
                        if(mRechargeRushNoticeLayout.getWidth() - value > offset && ((Integer)tv.getTag()).intValue() != 1){
                            tv.setTag(1);
                            int currentValue = currentIndex;
                            currentValue++;
                            // The index wraps back to 0 after the last entry, so the marquee loops
                            // through pay_list without end. It keeps going for as long as the
                            // layout keeps running animations.
                            if(currentValue <= 0 || currentValue >= lunboBean.getPay_list().size()) {
                                currentValue = 0;
                            }
                            startPayListMarquee(magicActivity, mRechargeRushNoticeLayout, lunboBean, currentValue);
                        }
                    }
                });
                animation.setDuration(duration);
                animation.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 递增粉丝数
     */
    public static void incrementFollowers() {
        // An empty follower count counts as 0. A non-numeric value makes parseInt throw
        // NumberFormatException.
        String fans = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers()) ? "0" : ApplicationBase.getUserInfo().getFollowers();
        int tmp = Integer.parseInt(fans);
        tmp++;
        ApplicationBase.getUserInfo().setFollowers(String.valueOf(tmp));
    }

    /**
     * 截取前size个字符后添加⋮
     *
     * @param text
     * @param size
     *
     * @return
     */
    public static String truncateWithVerticalEllipsis(String text, int size) {
        // A size of 0 or less returns the text untouched, as does null or text no longer than
        // size. For example, "abcdef" with size 3 gives "abc⋮".
        if (size <= 0) {
            return text;
        }
        if (StringUtils2.isNotEmpty(text) && text.length() > size) {
            text = text.substring(0, size);
            text += "⋮";
        }
        return text;
    }

    public static Bitmap createWatermarkBitmap(String path, String userID, String picType) {
        if (TextUtils.isEmpty(userID)) {
            userID = "";
        }
        int resId;
        Bitmap watermarkBitmap;
        // Only picType "1" selects the white-background watermark; any other value, including
        // null, selects the transparent one.
        if ("1".equals(picType)) {//白底
            resId = R.drawable.ms_live_watermark;
        } else {//透明底
            resId = R.drawable.ms_live_watermark_empty;
        }
        VideoInfoBean videoInfo = VideoUtil.getVideoInfo(path);
        if (videoInfo != null && videoInfo.getVideoWidth() > 0) {
            // The watermark scales linearly with video width, with 1400 px as scale 1.0. A 720 px
            // wide video gives about 0.514. Unreadable or zero-width videos fall back to a fixed
            // 0.7.
            float scale = videoInfo.getVideoWidth() / 1400.0f;
            watermarkBitmap = ImageUtils.addWatermarkText(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), resId), TextUtils.isEmpty(userID) ? "" : userID, scale);
        } else {
            watermarkBitmap = ImageUtils.addWatermarkText(BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), resId), TextUtils.isEmpty(userID) ? "" : userID, 0.7f);
        }
        return watermarkBitmap;
    }

    /**
     * 处理底部显示弹窗按钮，并在弹窗中处理上传头像按钮
     *
     * @param commonTagBean common接口返回实体
     * @param activity      线程执行
     * @param callback      按钮点击回调
     */
    private static void handleCommonTagPopup(final CommonTagBean commonTagBean, final Activity activity, final EventCallback callback) {
        // Without popup data nothing is shown and the callback never fires.
        if (commonTagBean.getPopup() != null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.handleButtonClick(activity, 5, "", commonTagBean.getPopup());
            dialogHelper.setListener(new EventCallback() {
                @Override
                public void onEvent(int eventID, Object eventMessage) {

                }

                @Override
                public void onEventWithArgs(int eventID, Object eventMessage, Object eventMessageArgs1, Object eventMessageArgs2) {
                    if (eventMessageArgs2 instanceof DialogButton) {
                        DialogButton dialogButton = (DialogButton) eventMessageArgs2;
                        String tmpTag = dialogButton.getTag();
                        //如果是上传头像，回调点击
                        if (!TextUtils.isEmpty(tmpTag) && tmpTag.startsWith("obdario://upload_avatar")) {
                            callback.onEvent(0, tmpTag);
                        }
                    }
                }
            });
        }
    }

    public static Bitmap scaleBitmapDown(Bitmap bitmap) {
        // Null input gives null back, and bitmaps under the limit are returned as the same
        // instance.
        if(bitmap == null) {
            return null;
        }
        // The limit is 80 MiB. Size is estimated at 4 bytes per pixel.
        int maxSize = 80*1024*1024;
        int bitmpSize = bitmap.getWidth()*bitmap.getHeight()*4;
        if(bitmpSize < maxSize) {
            return bitmap;
        }
        int finalWidth = bitmap.getWidth();
        int finalHeight = bitmap.getHeight();
        // Both sides are halved until the estimate falls under the limit, which roughly keeps the
        // aspect ratio. For example, 8000x4000 is 128,000,000 bytes, which is at or above the
        // limit of 83,886,080, so it becomes 4000x2000, which is 32,000,000 bytes.
        while (bitmpSize >= maxSize) {
            finalWidth = finalWidth/2;
            finalHeight = finalHeight/2;
            bitmpSize = finalWidth*finalHeight*4;
        }
        // If scaling throws, the original bitmap is returned unchanged.
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    public static void adjustLayoutHeight(RelativeLayout framelayout) {
        ViewGroup.LayoutParams layoutParams = framelayout.getLayoutParams();
        // The height is two 29ths of the screen height left after the status bar and 50 dp. For
        // example, with 2340 px screen, 80 px status bar and 150 px for 50 dp, that is 2110 / 29 *
        // 2 ≈ 145.5, truncated to 145 px.
        layoutParams.height = (int)(((float) (ApplicationBase.screenHeight - DeviceInfoUtils.getStatusBarHeight() - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50f))/29.0f) * 2.0f);
        framelayout.setLayoutParams(layoutParams);
    }

    /**
     * 截取前size-1个字符后添加...
     *
     * @param text
     * @param size
     *
     * @return
     */
    public static String truncateWithDots(String text, int size) {
        if (size <= 0) {
            return text;
        }
        try {
            if (StringUtils2.isNotEmpty(text) && text.length() > size) {
                // The result is size - 1 characters plus "...", so it is size + 2 long. For
                // example, "abcdefg" with size 4 gives "abc...".
                text = text.substring(0, size - 1);
                text += "...";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * 弹出充值窗口
     *
     * @param fragmentActivity
     * @param hintContent 小提示
     */
    public static void showChargeDialog(final FragmentActivity fragmentActivity, String hintContent) {
        showChargeDialogWithListener(fragmentActivity, hintContent, true, null);
    }

    /**
     * 弹出充值弹窗，如果传递了content就优先通过content展示
     *
     * @param mFragmentActivity
     * @param conent
     * @param isShowFailToast
     */
    public static void showChargeDialogIfNeeded(boolean isSend, FragmentActivity mFragmentActivity, String conent, boolean isShowFailToast) {
        // Content is tried first through the JSON path. On empty content or failure, the same
        // content falls through to the generic popup.
        if (StringUtils2.isNotEmpty(conent) && RechargeManager.getInstance().tryShowFromJson(mFragmentActivity, conent, isShowFailToast, isSend)) {
            return;
        } else {
            CommonUtils.showChargeDialogWithListener(mFragmentActivity, conent, isShowFailToast, null);
            return;
        }
    }

    /**
     * 处理跳转链接
     *
     * @param context
     * @param url
     */
    public static void openLink(Context context, String url) {
        if (StringUtil.isEmptyValue(url) || context == null) {
            return;
        }
        NavigationHelper.handleUrl(url, context);
    }

    /**
     * 弹出充值窗口
     *
     * @param fragmentActivity
     * @param hintContent
     * @param isShowFailToast
     */
    public static void showChargeDialogWithFlag(FragmentActivity fragmentActivity, String hintContent, boolean isShowFailToast) {
        // If the hint-based dialog cannot be shown, the fallback passes empty content, so the
        // locally stored popup config is used instead.
        if (StringUtils2.isNotEmpty(hintContent) && RechargeManager.getInstance().tryShowRechargeDialog(fragmentActivity, hintContent, isShowFailToast, false)) {
            return;
        } else {
            showChargeDialogWithListener(fragmentActivity, "", isShowFailToast, null);
        }

    }

    /**
     * 按配置的压缩模式压缩聊天视频
     *
     * @param inputPath
     * @param outputPath
     * @param listener
     * @return
     */
    public static boolean compressChatVideo(String inputPath, String outputPath, CompressListener listener) {
        // Missing config defaults to "1". The mapping is: "2" gives quality mode 2; "3" gives mode
        // 1; "4" gives level 11; "5" gives bitrate 2000000. Every other value, including "1",
        // keeps mode 3 with bitrate and level at -1.
        String modelType = PreferenceStore.getInstance().getString("KEY_VIDEO_MODEL_TYPE_CHAT", "1");
        boolean isModelTwo = "2".equals(modelType);
        int qualityMode = 3;
        int bitrate;
        int level;
        if (isModelTwo) {
            qualityMode = 2;
            bitrate = -1;
            level = -1;
        } else if ("3".equals(modelType)) {
            qualityMode = 1;
            bitrate = -1;
            level = -1;
        } else if ("4".equals(modelType)) {
            bitrate = -1;
            level = 11;
        } else {
            if ("5".equals(modelType)) {
                bitrate = 2000000;
            } else {
                bitrate = -1;
            }
            level = -1;
        }
        return new VideoCompressBuilder().setInputPath(inputPath).setFrameRate(-1).setOutputPath(outputPath).setBitrate(bitrate).setLevel(level).setQualityMode(qualityMode).setListener(listener).build().compress();
    }


    /**
     * 弹出充值窗口，并提供回调接口
     *
     * @param fragmentActivity
     * @param hintContent
     * @param isShowFailToast
     */
    public static void showChargeDialogWithListener(FragmentActivity fragmentActivity, String hintContent, boolean isShowFailToast, BaseDialog.DialogCallback callback) {
        showChargePopup(fragmentActivity, hintContent, isShowFailToast, callback, true);
    }

    /**
     * 弹出充值窗口，未传内容时使用本地配置
     *
     * @param fragmentActivity
     * @param hintContent
     * @param isShowFailToast
     * @param callback
     * @param newDialogShowFailToast
     */
    public static void showChargePopup(final FragmentActivity fragmentActivity, String hintContent, boolean isShowFailToast, BaseDialog.DialogCallback callback, boolean newDialogShowFailToast) {
        if (fragmentActivity != null) {
            // The first-charge path is only tried when fail toasts are enabled. It tries the
            // style-based dialog first, then the configured first-charge popup, and otherwise
            // falls through to the normal popup.
            if (isFirstCharge() && isShowFailToast) {
                Logger2.info(TAG, "送礼物", "首充值弹窗口");
                if (RechargeManager.getInstance().showRechargeByStyle(true, fragmentActivity, "", false, callback)) {
                    return;
                }
                FirstChargePopupBean firstChargePopup = ApplicationBase.getAfterBean().getFirst_charge_popup();
                if (firstChargePopup != null) {
                    showNewRechargeDialog(fragmentActivity, firstChargePopup, callback, newDialogShowFailToast);
                    return;
                }
            }
            boolean fromLocalConfig;
            // Empty content falls back to the stored popup config, then to the built-in JSON. This
            // means the code below always has something to parse.
            if (TextUtils.isEmpty(hintContent)) {
                hintContent = PrefsStore.getString("popup_conf", "");
                AppLogs.debug("Tomas", "popup_conf==" + hintContent);
                if (TextUtils.isEmpty(hintContent)) {
                    hintContent = "{\"status\":\"10\",\"content\":\"您的金币余额不足，充值有惊喜。\",\"button\":[{\"status\":0,\"content\":\"\",\"text\":\"免费赚币\",\"tag\":\"webview:\\/\\/http:\\/\\/activity.promo.example\\/sharems.php\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"去充值\",\"tag\":\"mosheng:\\/\\/payment\",\"button\":[]}],\"text\":\"\",\"tag\":\"\"}";
                }
                fromLocalConfig = true;
            } else {
                fromLocalConfig = false;
            }
            try {
                DialogButton button = new Gson().fromJson(hintContent, DialogButton.class);
                // A parsed object with a button list is shown as a button dialog. Anything else is
                // treated as recharge data.
                if (button != null && button.getButton() != null) {
                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.setListener(new EventCallback() {
                        @Override
                        public void onEventWithArgs(int eventID, Object eventMessage, Object eventMessageArgs1, Object eventMessageArgs2) {
                            // 按钮点击后关闭当前页面
                            FragmentActivity activity = fragmentActivity;
                            // A button click closes the host page in the way each listed activity
                            // type expects. Other activity types stay open.
                            if (activity instanceof CommonDialogActivity) {
                                ((CommonDialogActivity) activity).finish();
                            } else if (activity instanceof RTCStreamingActivity) {
                                ((RTCStreamingActivity) activity).closeStreaming();
                            } else if (activity instanceof VideoChatActivity) {
                                ((VideoChatActivity) activity).closePage();
                            } else if (activity instanceof BoySearchingActivity) {
                                ((BoySearchingActivity) activity).closePage();
                            } else if (activity instanceof BoyVideoTalkSearchingActivity) {
                                ((BoyVideoTalkSearchingActivity) activity).closePage();
                            } else if (activity instanceof AudioChatActivity) {
                                ((AudioChatActivity) activity).finish();
                            } else if (activity instanceof AudioMatchActivity) {
                                ((AudioMatchActivity) activity).closePage();
                            } else if (activity instanceof VideoMatchActivity) {
                                ((VideoMatchActivity) activity).closePage();
                            }
                        }

                        @Override
                        public void onEvent(int eventID, Object eventMessage) {

                        }
                    });
                    dialogHelper.handleButtonClick(fragmentActivity, 1, "", button);
                    if (dialogHelper.dialog != null) {
                        // The button dialog cannot be dismissed by back or outside touch.
                        dialogHelper.dialog.setCancelable(false);
                    }
                } else {
                    // Only content that came from local config may be replaced by the style-based
                    // recharge dialog.
                    if (fromLocalConfig && RechargeManager.getInstance().showRechargeByStyle(false, fragmentActivity, "", false, callback)) {
                        return;
                    }
                    RechargeBean bean = new Gson().fromJson(hintContent, RechargeBean.class);
                    // Recharge data without a data block shows nothing.
                    if (bean != null && bean.getData() != null) {
                        showRechargeDialog(fragmentActivity, bean);
                    }
                }
            } catch (JsonSyntaxException e) {
            }
        }
    }

    /**
     * 判断视频文件是否能读取到宽、高、时长和类型
     *
     * @param path
     * @return
     */
    public static boolean isVideoFileValid(String path) {
        if (StringUtils2.isBlank(path)) {
            return false;
        }
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String mimeType = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            // The file is only valid if all four metadata fields are non-blank. Any exception
            // thrown while reading also means invalid.
            return !StringUtils2.isBlank(width) && !StringUtils2.isBlank(height) && !StringUtils2.isBlank(duration) && !StringUtils2.isBlank(mimeType);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 获取消息提示的标签，短标签会被替换为对应的文案
     *
     * @param tips
     * @return
     */
    public static String getMessageTipsTag(UserInfo.MessageTips tips) {
        if (tips == null) {
            return "";
        }
        if (StringUtils2.isBlank(tips.getTag())) {
            return "";
        }
        // Tags of two characters or fewer are treated as short codes. The tag is replaced on the
        // passed object itself, so later reads see the full text.
        if (tips.getTag().length() <= 2) {
            tips.setTag(MessageTipsManager.getInstance().getTagText(tips.getTag()));
        }
        return tips.getTag();
    }

    /**
     * 弹出充值窗口，并提供回调接口
     *
     * @param fragmentActivity
     * @param hintContent
     * @param callback
     */
    public static void showChargeDialogWithCallback(FragmentActivity fragmentActivity, String hintContent, BaseDialog.DialogCallback callback) {
        showChargeDialogWithListener(fragmentActivity, hintContent, true, callback);
    }

    private static void showRechargeDialog(FragmentActivity fragmentActivity, RechargeBean bean) {
        RechargeFragmentDialog dialog = new RechargeFragmentDialog();
        dialog.setBackKeyCancelable(false);
        dialog.setTouchOutsideCancelable(false);
        dialog.setRechargeBean(bean);
        dialog.showSafe(fragmentActivity.getSupportFragmentManager().beginTransaction(), RechargeFragmentDialog.class.getName());
    }

    /**
     * 是否可以開始視頻通話
     *
     * @param isSave 是否保存currentActivity
     *
     * @return
     */
    public static boolean canStartRtcStreaming(boolean isSave) {
        // This returns false whenever the streaming activity is not running, before the call-state
        // check is even consulted.
        if(!RTCStreamingActivity.isRunning) {
            return false;
        }
        //如果未启用，默认返回true,如果启用了则根据avchatmanager的来判断
        if(!AVChatManager.getInstance().isFixMissCall()) {
            return true;
        } else {
            return AVChatManager.getInstance().checkCallState(isSave);
        }
    }

    public static void showFirstChargePopup(boolean isSendGift, FragmentActivity mFragmentActivity, FirstChargePopupBean bean, BaseDialog.DialogCallback callback) {
        // The style-based dialog is used only when the bean carries new popup content. Otherwise
        // the classic first-charge dialog is shown.
        if(bean != null && StringUtils2.isNotEmpty(bean.getNew_charge_popup()) && RechargeManager.getInstance().showRechargeByStyle(true, mFragmentActivity, bean.getNew_charge_popup(), isSendGift, callback)){
            return;
        }
        showNewRechargeDialog(mFragmentActivity, bean, callback, true);
    }

    public static String getJsonString(String json, String key) {
        try {
            if (StringUtils2.isBlank(json) || StringUtils2.isBlank(key)) { return ""; }
            JSONObject jsonObj = new JSONObject(json);
            // A missing key and an unparsable or blank input all give "". A present key returns
            // its value as a string.
            if (jsonObj.has(key)) {
                return jsonObj.optString(key);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void showNewRechargeDialog(FragmentActivity fragmentActivity,final FirstChargePopupBean bean, BaseDialog.DialogCallback callback, boolean isShowFailToast) {
        RechargeNewFragmentDialog dialog = new RechargeNewFragmentDialog();
        dialog.setBackKeyCancelable(false);
        dialog.setTouchOutsideCancelable(false);
        dialog.setFirstChargeBean(bean);
        dialog.setShowFailToast(isShowFailToast);
        // Nothing is shown without a fragment manager, or when this dialog instance is already
        // showing.
        if (fragmentActivity.getSupportFragmentManager() == null) {
            return;
        }
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            return;
        }
        dialog.showSafe(fragmentActivity.getSupportFragmentManager().beginTransaction(), RechargeNewFragmentDialog.class.getName());
        // The callback is attached after showing, and only when one was given.
        if(callback != null) {
            dialog.setDialogCallback(callback);
        }
    }

    /**
     * 显示底部按钮弹框
     *
     * @param commonTagBean 网络请求返回实体
     * @param activity      获取当前线程
     * @param callback      点击按钮的回调
     */
    public static void showCommonTagPopup(final CommonTagBean commonTagBean, final Activity activity, final EventCallback callback) {
        // The popup is always built on the UI thread. Off the main thread it is posted to the
        // activity, which then must not be null.
        if (ActivityUtils.isMainThread()) {
            handleCommonTagPopup(commonTagBean, activity, callback);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleCommonTagPopup(commonTagBean, activity, callback);
                }
            });
        }
    }
}
