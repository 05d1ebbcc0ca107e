package com.obdario.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.im.avchat.AVChatManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.CollectionUtil;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.video.videocompress.CompressListener;
import com.rensavio.video.videocompress.CompressorBuilder;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.data.bean.AddFriendPupBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.view.ChatSquareFullDialog;
import com.obdario.chat.view.dialog.AVOfflineDialog;
import com.obdario.chat.view.dialog.AddFriendDialog;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.dialog.ApplyFamilyDialog;
import com.obdario.common.dialog.CommonConfirmDialog;
import com.obdario.common.dialog.ImproveInfoDialog;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.CommonConfirmBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.service.AudioChatService;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.entity.GiftListBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.more.view.CoinActivity;
import com.obdario.pay.alipay.model.AlipayResult;
import com.obdario.ring.activity.MyRingActivity;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class CommonUtils {

    /**
     * 保存过滤开关
     */
    public static void saveMaskUserIds(HashMap<String, Boolean> userIds) {
        GsonParser parser = new GsonParser();
        String json = parser.toJson(userIds);
        CacheManager.getInstance().putString("KEY_MASK_USERIDS", StringUtils2.nullToEmpty(json));
    }

    /**
     * 判断时间戳（秒）是否在指定天数之内
     */
    public static boolean isWithinDays(long timestamp1, int days) {
        long timestamp = System.currentTimeMillis() - timestamp1 * 1000L;
        return timestamp > days * 24L * 60L * 60L * 1000L ? false : true;
    }

    /**
     * 设置显示发送红包功能入口按钮
     */
    public static void setRadioHongbaoVisible(RadioButton view, String mGiftListData) {
        if (view == null) {
            return;
        }
        try {
            GiftListBean giftListBean = new GsonParser().fromJson(mGiftListData, GiftListBean.class);
            if (giftListBean != null) {
                if ("1".equals(giftListBean.getShow_hongbao())) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * 设置显示发送红包功能入口按钮
     */
    public static void setViewHongbaoVisible(View view, String mGiftListData) {
        if (view == null) {
            return;
        }
        try {
            GiftListBean giftListBean = new GsonParser().fromJson(mGiftListData, GiftListBean.class);
            if (giftListBean != null) {
                if ("1".equals(giftListBean.getShow_hongbao())) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * @param content 原文本
     * @param count   最多保留的字符数，小于等于0时不截取
     * @return 超出长度时截取并追加"..."
     */
    public static String ellipsize(String content, int count) {
        if(count <= 0) {
            return content;
        }
        if (StringUtil.isNotEmpty(content) && content.length() > count) {
            StringBuffer sbBuffer = new StringBuffer();
            sbBuffer.append(content.substring(0, count));
            sbBuffer.append("...");
            return sbBuffer.toString();
        }
        return content;
    }

    private static boolean isFamilyRoleMatch(SendBean sendBean, String type) {
        if (StringUtils2.isNullOrEmpty(type)) {
            return false;
        }
        if (sendBean != null && sendBean.init != null && sendBean.init.show_role != null) {
            switch (type) {
                case "15":
                    return "1".equals(sendBean.init.show_role.getPatriarch());
                case "10":
                    return "1".equals(sendBean.init.show_role.getVice_patriarch());
                case "5":
                    return "1".equals(sendBean.init.show_role.getElder());
                case "0":
                    return "1".equals(sendBean.init.show_role.getMember());
                case "-1":
                    return "1".equals(sendBean.init.show_role.getVisitor());
                default:
                    return false;
            }
        }
        return false;
    }

    public static boolean isShowIconEnabled(SendBean sendBean, String sex, String whereFrom) {
        if (sendBean != null && sendBean.init != null && sendBean.init.show_icon != null) {
            if (UserInfo.MAN.equals(sex)) {
                if ("1".equals(whereFrom)) {
                    return sendBean.init.show_icon.getBoy_tuhao() == 1;
                } else if ("2".equals(whereFrom)) {
                    return sendBean.init.show_icon.getBoy_charm() == 1;
                }
            } else {
                if ("1".equals(whereFrom)) {
                    return sendBean.init.show_icon.getGirl_tuhao() == 1;
                } else if ("2".equals(whereFrom)) {
                    return sendBean.init.show_icon.getGirl_charm() == 1;
                }
            }
        }
        return false;
    }

    public static String giftKey(LiveGift liveGift) {
        if (liveGift == null) {
            return "";
        }
        return StringUtil.nullToEmpty(liveGift.getId())
                + StringUtil.nullToEmpty(liveGift.getGiftSenderId())
                + StringUtil.nullToEmpty(liveGift.getGiftReceiverId());
    }

    /**
     * 设置家族角色图标显示状态
     */
    public static void setFamilyRoleBadge(SendBean sendBean, ImageView tvRole, String type) {
        if (tvRole == null || sendBean == null) {
            return;
        }
        boolean matched = isFamilyRoleMatch(sendBean, type);
        if ("15".equals(type)) {
            if (matched) {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(R.drawable.ms_family_patriarch);
            }
        } else if ("10".equals(type)) {
            if (matched) {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(R.drawable.ms_family_deputy);
            }
        } else if ("5".equals(type)) {
            if (matched) {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(R.drawable.ms_family_elders);
            }
        } else if ("0".equals(type)) {
            if (matched) {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(R.drawable.ms_family_member);
            }
        } else if ("-1".equals(type)) {
            if (matched) {
                tvRole.setVisibility(View.VISIBLE);
                tvRole.setBackgroundResource(R.drawable.chatroom_label_tourist);
            }
        }
    }

    public static void showSquareDialog(Activity act, DialogButton dbn) {
        final ChatSquareFullDialog dialog = new ChatSquareFullDialog(act);
        DialogButton dbn2 = new DialogButton();
        dbn2.setContent(dbn.getContent());
        if (CollectionUtil.isEmpty(dbn.getButton())) {
            return;
        }
        ArrayList<DialogButton> btns = new ArrayList<DialogButton>();
        for (DialogButton btn1 : dbn.getButton()) {
            DialogButton btn2 = new DialogButton();
            btn2.setText(btn1.getText());
            btn2.setTag(btn1.getTag());
            btns.add(btn2);
        }
        dbn2.setButton(btns);
        dialog.setDialogData(dbn2);
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int whichButton, Object data) {
                if (data instanceof String) {
                    NavigationHelper.handleUrl((String) data, act);
                }
            }

            @Override
            public void onButtonClick(int whichButton) {

            }
        });

        dialog.show();
    }

    /**
     * 方法描述：判断自己是否包含
     */
    public static boolean containsSelfUserId(JSONArray userids) {
        if (userids == null) {
            return false;
        }
        if (userids.length() == 0) {
            return false;
        }
        String userId = UserSession.getInstance().getUserId();
        for (int i = 0; i < userids.length(); i++) {
            String id = userids.optString(i);
            if (userId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    public static boolean compressVideo(String sourcePath, String videoOutPath, CompressListener compressListener) {
        //自定义压缩
        int qualityLevel = -1;
        int bpsLevel = -1;
        int frameRate = 3;

        String videoCompressModelType = PreferenceStore.getInstance().getStringValue("KEY_VIDEO_MODEL_TYPE", "1");
        if ("2".equals(videoCompressModelType)) {
            bpsLevel = -1;
            qualityLevel = -1;
            frameRate = 2;
        } else if ("3".equals(videoCompressModelType)) {
            bpsLevel = -1;
            qualityLevel = -1;
            frameRate = 1;
        } else if ("4".equals(videoCompressModelType)) {
            bpsLevel = -1;
            qualityLevel = 11;
        } else if ("5".equals(videoCompressModelType)) {
            bpsLevel = 2000000;
            qualityLevel = -1;
        }
        return new CompressorBuilder()
                .setSourcePath(sourcePath)
                .setRotation(-1)
                .setOutputPath(videoOutPath)
                .setEncodeLevel(bpsLevel)
                .setQualityLevel(qualityLevel)
                .setFrameRate(frameRate)
                .setListener(compressListener)
                .build()
                .compressSync();
    }

    /**
     * 获取提示的图片
     */
    public static String getTipsImageUrl(UserInfo.MessageTips tipsBean) {
        if (tipsBean == null) {
            return "";
        }
        if (StringUtil.isBlank(tipsBean.getImage())) {
            return "";
        }
        if (tipsBean.getImage().length() <= 2) {
            tipsBean.setImage(MessageTipsManager.getInstance().getValueForKey(tipsBean.getImage()));
        }
        if (StringUtil.isBlank(tipsBean.getStatus())) {
            return tipsBean.getImage();
        } else {
            if ("1".equals(tipsBean.getStatus())) {
                return tipsBean.getImage();
            } else if ("0".equals(tipsBean.getStatus()) && tipsBean.getImage().contains(".png")) {
                return tipsBean.getImage().substring(0, tipsBean.getImage().lastIndexOf(".png")) + "_n.png";
            } else {
                return tipsBean.getImage();
            }
        }
    }

    /**
     * 通话离线显示弹窗
     */
    public static void showOfflineDialog(Context context, DialogButton button, String message) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        AVOfflineDialog offlineDialog = new AVOfflineDialog(context);
        if (offlineDialog.bindData(button, message)) {
            offlineDialog.show();
        }
    }

    /**
     * 方法描述：仅在首次调用时执行初始化
     */
    public static void initLoginOnce(Context context) {
        if (ApplicationBase.needInitDorrerel)
            return;
        ApplicationBase.needInitDorrerel = true;
        BroadcastSender.sendContextBroadcastAlt(context);
    }

    /**
     * 方法描述：提示支付结果，失败时上报
     */
    public static void logRequestResult(AlipayResult alipayResult) {
        if (alipayResult == null) {
            ToastUtil.show("");
            return;
        }
        if (TextUtils.equals(alipayResult.resultStatus, "6001")) {
            ToastUtil.show("");
        } else {
            ToastUtil.show("" + alipayResult.resultStatus);
            BuglyHelper.reportHint("", "" + alipayResult);
        }
    }

    /**
     * 根据是否存在将String转化成文件路径或者网络路径
     *
     * @param fromFile 以"file:/"开头的本地地址
     * @param route    本地文件不存在时使用的地址
     * @param url      拼接网络地址时使用
     */
    public static String resolveFileUrl(String fromFile, String route, String url) {
        if (fromFile != null && fromFile.startsWith("file:/")) {
            String path = fromFile.replaceFirst("file:/", "");
            File file = new File(path);
            if (!file.exists()) {
                if (StringUtil.isNotEmpty(route)) {
                    if (route.startsWith("http")) {
                        return route;
                    }
                    return ApiRequests.getUrl(route, url);
                }
            } else {
                fromFile = file.getAbsolutePath();
            }
        }
        return fromFile;
    }

    /**
     * im聊天连接状态
     */
    public static boolean isImConnected(boolean isDial) {
        // Service没起来
        if (!AudioChatService.isRunning) {
            return false;
        }
        if (!AVChatManager.getInstance().isFixMissCall()) {
            return true;
        }
        return AVChatManager.getInstance().checkCallState(isDial);
    }

    /**
     * 完善资料弹窗
     *
     * @param entity
     */
    public static boolean showImproveInfoDialog(AfterBean.UploadInfoPopupEntity entity) {
        if (entity == null) {
            return false;
        }
        try {
            if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null
                    && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) {
                Activity activity = (Activity) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
                ImproveInfoDialog dialog = new ImproveInfoDialog(activity);
                dialog.setPopup(entity);
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setWindowAnimations(R.style.DefaultGiftNumberListPopWindow);
                }
                dialog.show();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转个人详情页
     */
    public static void openUserProfile(String userid, Context context, UserInfo defaultUserInfo, String from) {
        if (context == null) {
            return;
        }
        //界面已经销毁，不弹窗提示
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        UserInfo userInfo = new FriendDataManager().getUserInfo(userid);
        if (userInfo == null) {
            userInfo = defaultUserInfo;
        }
        if (userInfo == null) {
            return;
        }

        NavigationHelper.showIntimacyEditor(userInfo.getUserid(), userInfo.getRemark(), userInfo.getNickname(), context, from);
    }

    public static void showApplyFamilyDialog(Context context, EventCallback callback) {
        if ("1".equals(ApplicationBase.getAfterBean().getShow_family_apply_reason())) {
            BaseDialog dialog = new ApplyFamilyDialog(context);
            dialog.setCallback(new BaseDialog.DialogCallback() {

                @Override
                public void onSelected(int which, Object data) {
                    if (callback != null) {
                        callback.onEvent(0, data);
                    }
                }

                @Override
                public void onButtonClick(int which) {
                }
            });
            dialog.show();
        } else {
            if (callback != null) {
                callback.onEvent(0, "");
            }
        }
    }

    public static void setUnreadBadge(TextView tv, int count) {
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(count > 99 ? "99+" : (count + ""));
            if (count > 99) {
                tv.setBackgroundResource(R.drawable.ms_red_point_3);
            } else if (count < 10) {
                tv.setBackgroundResource(R.drawable.ms_red_point);
            } else {
                tv.setBackgroundResource(R.drawable.ms_red_point_2);
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static void loadBadgeImage(ImageView imageView, String url, String pressedUrl, int size, @DrawableRes int errorResId) {
        if (StringUtil.isBlank(pressedUrl)) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(imageView.getContext(), (Object) url, imageView, errorResId);
            return;
        }
        try {
            StateListDrawable stateListDrawable = new StateListDrawable();
            ImageLoadHelper.getInstance().downloadBitmapWithSize(url, size, size, new PressedStateImageLoader(imageView, stateListDrawable, pressedUrl, size, errorResId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url1 当前地址
     * @param url2 保存地址
     * @return true：两个地址为同一个文件
     */
    public static boolean isSameUrl(String url1, String url2) {
        if (url1 == null || url2 == null) {
            return false;
        }
        if (url1.equals(url2)) {
            return true;
        }
        try {
            url1 = URLDecoder.decode(url1, "UTF-8");
            url2 = URLDecoder.decode(url2, "UTF-8");
            if (url1.startsWith("https://")) {
                url1 = url1.replaceFirst("https://", "http://");
            }
            if (url2.startsWith("https://")) {
                url2 = url2.replaceFirst("https://", "http://");
            }
            if (url1.equals(url2)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void openMyRing(Context context, boolean backFinish) {
        if (StringUtil.isBlank(ApplicationBase.getAfterBean().getMy_ring_tag())) {
            Intent intent = new Intent(context, MyRingActivity.class);
            intent.putExtra("backFinish", backFinish);
            context.startActivity(intent);
        } else {
            NavigationHelper.handleUrl(ApplicationBase.getAfterBean().getMy_ring_tag(), context);
        }
    }

    public static void openCarBarn(Context context, String userId, String nickname) {
        if (UserSession.getInstance().getUserId().equals(userId)) {
            if (StringUtil.isBlank(ApplicationBase.getAfterBean().getMy_car_tag())) {
                Intent intent = new Intent(context, CarBarnActivity.class);
                context.startActivity(intent);
            } else {
                NavigationHelper.handleUrl(ApplicationBase.getAfterBean().getMy_car_tag(), context);
            }
        } else {
            Intent intent = new Intent(context, CarBarnActivity.class);
            intent.putExtra("userid", userId);
            intent.putExtra("nickname", nickname);
            context.startActivity(intent);
        }
    }

    public static void openCoinPage(Context context, String data) {
        if (context != null) {
            Intent intent = new Intent(context, CoinActivity.class);
            intent.putExtra("KEY_COINS_TYPE", 0);
            intent.putExtra("KEY_DATA", data);
            context.startActivity(intent);
        }
    }

    public static void showConfirmDialog(Context context, DialogButton dbn, EventCallback callback) {
        CommonConfirmBean commonConfirmBean = buildConfirmBean(dbn);
        commonConfirmBean.setSupportHtml(false);
        commonConfirmBean.setClickDismiss(true);
        createConfirmDialog(context, commonConfirmBean, callback);
    }

    public static CommonConfirmBean buildConfirmBean(DialogButton dbn) {
        CommonConfirmBean commonConfirmBean = new CommonConfirmBean();
        if (dbn != null) {
            commonConfirmBean.setContent(dbn.getContent());
            if (CollectionUtil.isNotEmpty(dbn.getButton())) {
                commonConfirmBean.setLeftBtn(dbn.getButton().get(0).getText());
                commonConfirmBean.setLeftBtnTag(dbn.getButton().get(0).getTag());
                if (dbn.getButton().size() > 1) {
                    commonConfirmBean.setRightBtn(dbn.getButton().get(1).getText());
                    commonConfirmBean.setRightBtnTag(dbn.getButton().get(1).getTag());
                }
            }
        }
        return commonConfirmBean;
    }

    public static CommonConfirmDialog createConfirmDialog(Context context, CommonConfirmBean commonConfirmBean, EventCallback callback) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setOnConfirmButtonClickListener(callback);
        if (dialog.getContentView() != null) {
            dialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        }
        dialog.bindData(commonConfirmBean);
        return dialog;
    }

    public static String getCallMessageText(int type, int chattype, String content) {
        String chatContent = "";
        if (chattype == 15) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 16) {
            switch (type) {
                default:
                    chatContent = "" + content + "]";
                    break;
            }
        } else if (chattype == 12) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 13) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 14) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 17) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 18) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 19) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 21) {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        } else if (chattype == 5 || chattype == 6) {
            switch (type) {
                case 3:
                    chatContent = "[未接语音来电]";
                    break;
                default:
                    chatContent = "[未接视频来电]";
                    break;
            }
        } else {
            switch (type) {
                case 3:
                    chatContent = "";
                    break;
                default:
                    chatContent = "";
                    break;
            }
        }
        return chatContent;
    }

    public static CommonConfirmDialog showConfirmDialogWithNickname(Context context, DialogButton dbn, String nickname, EventCallback callback) {
        GsonParser parser = new GsonParser();
        DialogButton newDbn = parser.fromJson(parser.toJson(dbn), DialogButton.class);
        newDbn.setContent(dbn.getContent().replace("{nickname}", nickname));
        CommonConfirmBean commonConfirmBean = buildConfirmBean(newDbn);
        commonConfirmBean.setSupportHtml(true);
        commonConfirmBean.setClickDismiss(true);
        CommonConfirmDialog confirmDialog = createConfirmDialog(context, commonConfirmBean, callback);
        return confirmDialog;
    }

    public static String normalizeUrl(String url) {
        if (StringUtil.isNotEmpty(url)) {
            if (url.contains("?")) {
                url += "";
            } else {
                url += "";
            }
        }
        return url;
    }

    public static void showAddFriendDialog(Context context, AddFriendPupBean botDataPup) {
        AddFriendDialog addFriendDialog = new AddFriendDialog(context);
        addFriendDialog.bindData(botDataPup);
        addFriendDialog.show();
    }

    public static void openLocationDetail(BlogEntity blogEntity) {
        if (blogEntity != null && !StringUtil.isBlank(blogEntity.getLatitude()) && !StringUtil.isBlank(blogEntity.getLongitude())) {
            PositionInfo data = new PositionInfo();
            data.setLatitude(blogEntity.getLatitude());
            data.setLongitude(blogEntity.getLongitude());
            data.setName(blogEntity.getDistrict());
            data.setAddress(blogEntity.getAddr());
            ARouter.getInstance().build("/app/LocationDetailActivity")
                    .withSerializable("KEY_DATA", data)
                    .withString("avatar", blogEntity.getAvatar())
                    .withString("userid", blogEntity.getUserid())
                    .navigation();
        }
    }

    /**
     * 原样返回传入的字符串
     */
    public static String passThrough(String value) {
        return value;
    }

    public static void noOp() {
    }
}
