package com.obdario.common.util;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.FragmentActivity;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.common.fragment.RechargeTagFragmentDialog;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.model.bean.RechargeBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.data.ServerInfoParser;
import com.obdario.cache2.AppCacheDao;
import com.obdario.cache2.FriendNewDao;
import com.obdario.cache2.UserDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.model.bean.FriendNewBean;
import com.obdario.user.model.UserInfo;
import com.obdario.view.model.bean.StringPair;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CommonUtils {

    private final static String TAG = "CommonUtils";

    public static final String USER_GIFT_INVISIBLE = "user_gift_invisible";
    public static final String USER_MEDAL_INVISIBLE = "user_medal_invisible";
    public static final String USER_COUNT_INVISIBLE = "user_count_invisible";
    public static final String BADGE_INVISIBLE = "badge_invisible";
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY) .build();
    public static final String RED_COLOR = "red";

    private static String cachedKey;

    public static boolean isVideoCompressChat() {
        // This defaults to "1" when unset, so compression is on unless the key is explicitly set
        // to something else.
        String value = PreferenceStore.getInstance().getStringValue("common_KEY_VIDEO_COMPRESS_TYPE_CHAT", "1");
        return "1".equals(value);
    }

    /**
     * 服务器时间（s）
     */
    public static long getServerTimeSeconds() {
        // The server-minus-device offset is stored in seconds, with 0 when it is absent, so this
        // result follows the device clock shifted by that offset. It stays consistent with
        // getServerTimeMillis only while both read the same key.
        long advance = PrefsStore.getLong("time_d_value", 0L);
        return System.currentTimeMillis()/1000 + advance;
    }

    public static boolean isFlagOn(String value) {
        return "1".equals(value);
    }

    /**
     * 服务器时间（ms）
     */
    public static long getServerTimeMillis() {
        long advance = PrefsStore.getLong("time_d_value", 0L);
        // The stored offset is in seconds, so it is scaled by 1000 before being added to
        // wall-clock milliseconds. For example, an offset of 3 moves the result 3000 ms ahead.
        return System.currentTimeMillis() + 1000*advance;
    }

    /**
     * 充值标签
     */
    public static void showRechargeTagDialog(FragmentActivity activity,
                                     RechargeBean bean) {
        RechargeTagFragmentDialog fragmentDialog = new RechargeTagFragmentDialog();
        fragmentDialog.setCancelable(true);
        // The dialog can be dismissed with back, but touches outside it are ignored.
        fragmentDialog.setCancelableOnTouchOutside(false);
        fragmentDialog.setRechargeBean(bean);
        fragmentDialog.show2(activity.getSupportFragmentManager().beginTransaction(),
                RechargeTagFragmentDialog.class.getName());
    }

    /**
     * 添加关注
     */
    public static void addFollowing() {
        // An empty count starts from 0. A non-numeric stored value makes Integer.parseInt throw
        // NumberFormatException.
        int addFollowing = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing())?0:Integer.parseInt(ApplicationBase.getUserInfo().getFollowing());
        addFollowing++;
        AppLogs.log("Sam", "addFollowing=="+addFollowing);
        ApplicationBase.getUserInfo().setFollowing(String.valueOf(addFollowing));
    }

    /**
     * 增加好友数量
     */
    public static void incrementFriendNum() {
        //好友数
        int friendNum = TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num())?0:Integer.parseInt(ApplicationBase.getUserInfo().getFriend_num());
        ApplicationBase.getUserInfo().setFriend_num(String.valueOf(friendNum + 1));
    }

    /**
     * 测量view的宽高
     * @param wh 0：宽度 1：高度
     */
    public static void measureView(View v, int[] wh) {
        // UNSPECIFIED specs let the view report its natural size. wh must have at least two slots:
        // index 0 receives the width and index 1 the height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        wh[0] = v.getMeasuredWidth();
        wh[1] = v.getMeasuredHeight();
    }

    public static boolean isRemarkSceneAllowed(String scene) {
        List<String> remarkScene;
        if (ApplicationBase.getMsgListCfg()!=null){
            remarkScene = ApplicationBase.getMsgListCfg().getSet_remark_scene();
            // A missing config, or a missing scene list, allows remarks everywhere. Only a present
            // list restricts remarks to the scenes it names, and an empty list allows none.
            if (remarkScene == null) return true;
            return remarkScene.contains(scene);
        }
        return true;
    }

    /**
     * 增加金币
     */
    public static void addGoldCoin(String num) {
        int cnt = StringUtils2.parseInt(num);
        if (cnt <= 0) return;
        // A missing or negative stored balance is treated as 0 before adding. Non-positive amounts
        // are ignored, so this method never lowers the balance.
        int myCoin = StringUtils2.parseInt(PrefsStore.getString("goldcoin", ""));
        myCoin = myCoin < 0 ? 0 : myCoin;
        PrefsStore.commitString("goldcoin", myCoin + cnt + "");
    }


    /**
     * 开启通话不推送时，当前是否处于对应的通话页面
     */
    public static boolean isCallNoPushActive() {
        // This is true only when the no-push switch is "1", a call is active, and the foreground
        // activity is that call's screen. Every other case, including a cleared activity
        // reference, returns false.
        boolean callNoPush = "1".equals(ApplicationBase.getAfterBean().getCall_no_push());
        if (callNoPush) {//开启通话不推送
            if (isAudioCallActive()) {
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    if (activity != null) {
                        return activity instanceof AudioChatActivity;
                    }
                }
            } else if (isInVideoCall() && ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                return activity != null && (activity instanceof RTCStreamingActivity || activity instanceof VideoChatActivity);
            }

        }
        return false;
    }

    public static boolean isCurrentUser(String userId) {
        return StringUtils2.nullToEmpty(ApplicationBase.getUserInfo().getUserid()).equals(userId);
    }

    public static void checkAppEnvironment() {
        if ("1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_A_S_C", ""))) {
            String signature = SignUtils.getSignature(ApplicationBase.instance);
            if (StringUtil.isNotEmpty(signature)) {
                signature.equals(SignUtils.getExpectedSignature());
            }
        }
        if (!"1".equals(PreferenceStore.getInstance().getStringValue("common_KEY_APP_XP_ENABLE", ""))) {
            ApplicationBase.checkXposed();
        }
    }

    /**
     * 标题设置
     */
    public static void applyTitleView(Context context, CommonTitleView titleView, List tabsList) {
        initTabsWithIcon(context, titleView, tabsList, null);
    }

    public static boolean checkCallInProgress(String isCalling) {
        // An audio call blocks regardless of the small-window setting. A video call blocks only
        // when the small window is enabled. "0" suppresses the toast but still returns true, and
        // any code other than "1" or "2" shows the "try later" text.
        if (isAudioCallActive()) {
            if (!"0".equals(isCalling)) {
                if ("1".equals(isCalling)) {
                    ToastUtil.showToast("正在语音通话，请稍后再试");
                } else if ("2".equals(isCalling)) {
                    ToastUtil.showToast("正在语音通话，无法再次发起");
                } else {
                    ToastUtil.showToast("正在语音通话，请稍后再试");
                }
            }
            return true;
        } else if (ChatCallVideoManager.isSmallWindowEnabled()
                && isInVideoCall()) {
            if (!"0".equals(isCalling)) {
                if ("1".equals(isCalling)) {
                    ToastUtil.showToast("正在视频通话，请稍后再试");
                } else if ("2".equals(isCalling)) {
                    ToastUtil.showToast("正在视频通话，无法再次发起");
                } else {
                    ToastUtil.showToast("正在视频通话，请稍后再试");
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isInVideoCall() {
        return canStartRtcStreaming(false);
    }


    public static boolean isAudioCallActive() {
        return isImConnected(false);
    }

    /**
     * 亲密度设置名称，未配置时使用默认文案
     */
    public static String getIntimacySettingName() {
        String buttonName = ApplicationBase.getAfterBean().getChat_setting_intimacy_name();
        // A blank configured name falls back to the built-in label.
        return StringUtil.isBlank(buttonName) ? "显示在聊友的亲密列表" : buttonName;
    }

    public static void showToast(Context context, String s) {
        Toast.makeText(context,s,Toast.LENGTH_SHORT).show();
    }

    public static void showDefaultToast(Context context) {
        startCoinActivity(context, "");
    }

    public static boolean shouldShowNearLocationDialog() {
        String loginLocStamp = PreferenceStore.getInstance().getStringValue("common_KEY_LOGIN_LOC_STAMP", "");
        if (StringUtil.isBlank(loginLocStamp) || "0".equals(loginLocStamp))
            return false;

        long loginTime = PreferenceStore.getInstance().getLongValue("common_key_login_time", 0L);
        // The stamp is a delay in seconds after login. With a stamp of "60", the dialog stays
        // suppressed until more than 60000 ms have passed since the stored login time. An
        // unparsable stamp becomes 0, so only the per-user flag below then decides.
        if (System.currentTimeMillis() - loginTime <= StringUtils2.parseLongOrZero(loginLocStamp)*1000L){
            return false;
        }

        // The "already shown" flag is stored per user id, so switching accounts makes the dialog
        // eligible again.
        return !PreferenceStore.getInstance().getBoolean("KEY_SHOW_NEAR_LOCATION_DIALOG"+ UserSession.getInstance().getUserId(), false);
    }

    /**
     * 是否点击了完成认证按钮
     */
    public static boolean hasClickedAuth(String userId) {
        // A nonzero global flag counts as clicked for every user. Otherwise the per-user key must
        // equal exactly 1.
        if (PreferenceStore.getInstance().getIntValue("common_key_auth_clicked", 0) != 0) {
            return true;
        }

        // A blank argument falls back to the logged-in user. If that is also blank, there is no
        // key to read and the result is false.
        if (StringUtil.isBlank(userId)) {
            userId = UserSession.getInstance().getUserId();
        }

        if (StringUtil.isBlank(userId)) return false;

        return PreferenceStore.getInstance().getIntValue("common_key_auth_clicked_"+userId, 0) == 1;
    }

    public static AccostInfo getAccostInfoByGender(String gender) {
        try {
            String json_info = "";
            if (UserInfo.MAN.equals(gender)) {
                json_info = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_ACCOST_GIFT_MALE");
            } else if (UserInfo.WOMAN.equals(gender)) {
                json_info = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_ACCOST_GIFT_FEMALE");
            }
            AccostInfo giftInfo = null;
            if (!TextUtils.isEmpty(json_info)) {
                giftInfo = pickRandomAccostInfo(json_info);
            }
            // When there is no cached list for the gender, or the list is empty, the result comes
            // from getAccostInfo. Any parse or cache exception instead returns the fixed built-in
            // payload below.
            return giftInfo == null ? getAccostInfo() : giftInfo;
        } catch (Exception e) {
            return new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn.example\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}",AccostInfo.class);
        }
    }

    private static AccostInfo pickRandomAccostInfo(String accostInfo){
        List<AccostInfo> array = new Gson()
                .fromJson(accostInfo, new TypeToken<ArrayList<AccostInfo>>() {
                }.getType());
        // A JSON "null" or an empty array yields no pick, so the caller falls back.
        if (EmptyUtils.isNotEmpty(array)) {
            // nextInt(size) is always within bounds here because size was checked to be nonzero.
            // The range test that follows never fails.
            int index = new Random().nextInt(array.size());
            if (index >= 0 && array.size() > index) {
                return array.get(index);
            }
        }
        return null;
    }

    /**
     * 判断支付宝是否安装
     */
    public static boolean isAlipayInstalled(Context context) {
        boolean install = false;
        try {
            Uri uri = Uri.parse("alipays://platformapi/startApp");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // resolveActivity reports whether any installed app handles the payment scheme. No
            // activity is launched here.
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            install = componentName != null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return install;
    }

    /**
     * 判断支付宝是否安装，若没有，Toast提示
     */
    public static boolean ensureAlipayInstalled(Context context) {
        // This returns true when the caller should stop. A null context stops without a toast, and
        // a missing app stops after the toast.
        if (context == null) return true;
        if (isAlipayInstalled(context)) return false;

        ToastUtil.showMessage("未安装支付宝，请安装后重试。");
        return true;
    }

    /**
     * 打开应用商店App应用界面
     *
     * @param activity    页面
     * @param packageName 包名
     */
    public static void openMarketDetails(final Activity activity,
                                         final String packageName) {

        if (activity == null) return;
        if (StringUtils2.isEmptyValue(packageName)) {
            return;
        }

        /*
         * 跳转外部市场相关
         */
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // startActivity throws when no market app handles the URI. That exception is swallowed so
        // the caller is unaffected.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleFriendAction(String userId, String isAgreed) {
        if (TextUtils.isEmpty(userId)){
            return;
        }

        // The following count is always decremented. The friend count and the stored friend row
        // change only when the user is already a friend; otherwise only the record is synced with
        // state "0".
        CommonUtils.decreaseFollowing();

        if (FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).queryUserInfo(userId) != null) {
            //如果已经是聊友了
            new FriendDataManager().syncUserRecord(userId, "3", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            CommonUtils.decreaseFriendNum();

            FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).delete(userId);
        } else {
            //如果不是聊友
            new FriendDataManager().syncUserRecord(userId, "0", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }

        // Only an agreed action clears the stored field and posts EVENT_CODE_0028. EVENT_CODE_0076
        // is posted in every case that passes the id check.
        if ("1".equals(isAgreed)) {
            UserDao userDao = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            if (userDao != null) {
                userDao.replaceUserField(userId, "");
            }

            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0028", new StringPair(userId, "")));
        }
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0076", userId));
    }

    /**
     * 保存最近联系人数据
     */
    public static void saveFriendNew(String userId, String src) {
        //保存最近联系人
        FriendNewBean friendNewBean = new FriendNewBean();
        friendNewBean.setUserid(userId);
        friendNewBean.setSrc(src);
        FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).save(friendNewBean);
    }

    public static void handleFollowSuccess(String userId, String isFriend) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The following count goes up unconditionally, but the record is saved and the event
        // posted only when isFriend is non-empty.
        addFollowing();
        if ("1".equals(isFriend)) {
            incrementFriendNum();
        }
        if (!TextUtils.isEmpty(isFriend)) {
            new FriendDataManager().saveUserRecord(userId, isFriend, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0076", userId));
        }
    }

    public static void showToastOnMainThread(String msg) {
        if (StringUtil.isBlank(msg)) return;
        try {
            if (StringUtil.isNotEmpty(msg)) {
                try {
                    // The toast is posted to the main looper, so this method may be called from
                    // any thread. Blank messages are dropped before anything is posted.
                    Handler handler = new Handler(Looper.getMainLooper());
                    final String finalMsg = msg;
                    handler.post(() -> ToastUtil.showMessage(finalMsg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否显示列表心跳按钮
     */
    public static boolean shouldShowListHeart(String profilePic) {
        if (!"1".equals(ApplicationBase.getAfterBean().getShow_list_heart())) {
            return false;
        }

        String limit = ApplicationBase.getAfterBean().getShow_list_heart_level();
        if (StringUtil.isBlank(limit)) {
            return true;
        }
        // A limit that parses to zero or less means no level restriction, the same as a blank
        // limit.
        int limitValue = StringUtils2.parseInt(limit);
        if (limitValue <= 0) {
            return true;
        }

        if (StringUtil.isBlank(profilePic)) return false;

        // The level is taken from the digits between the last underscore and the last dot of the
        // file name. For "a_12.jpg" the level is 12, which shows the heart only when the
        // configured limit is below 12. Names with no underscore, or with nothing between it and
        // the dot, fall through to false.
        int end = profilePic.lastIndexOf(".");
        int start = profilePic.lastIndexOf("_");
        // start + 1 < end also rejects a dot that comes before the underscore, which keeps
        // substring from receiving an inverted range.
        if (start >= 0 && start + 1 < end) {
            try {
                String substring = profilePic.substring(start + 1, end);
                int i = StringUtils2.parseInt(substring);
                if (i > limitValue){
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    public static HashMap<String, LiveRedPacket> getRedPacketMap(String liveId) {
        // A null live id maps to the key "KEY_REDPACKET_".
        String key = "KEY_REDPACKET_" + StringUtil.nullToEmpty(liveId);
        String json = CacheManager.getInstance().getString(key);
        Type type = new TypeToken<HashMap<String, LiveRedPacket>>() {
        }.getType();
        GsonParser parser = new GsonParser();
        HashMap<String, LiveRedPacket> redPacketMap = parser.fromJson(json, type);
        // A missing or unparsable cache entry yields an empty, mutable map instead of null.
        if (redPacketMap == null) redPacketMap = new HashMap<>();
        return redPacketMap;
    }

    /**
     * 文件名中最后一个下划线后的数字是否大于1
     */
    public static boolean isSuffixAboveOne(String profilePic) {
        if (StringUtil.isBlank(profilePic)) return false;

        int end = profilePic.lastIndexOf(".");
        int start = profilePic.lastIndexOf("_");
        // This uses the same file-name rule as shouldShowListHeart with a fixed threshold of 1.
        // "x_2.png" returns true, while "x_1.png" and "x.png" return false.
        if (start >= 0 && start + 1 < end) {
            try {
                String substring = profilePic.substring(start + 1, end);
                int i = StringUtils2.parseInt(substring);
                if (i > 1){
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 数量是否超过1万
     */
    public static boolean isAboveTenThousand(String value) {
        // The comparison is strictly greater than, so exactly 10000 returns false. Unparsable
        // input counts as 0.
        return StringUtils2.parseLongOrZero(value) > 10000L;
    }

    /**
     * 上报注册留存
     */
    public static void reportRegisterRetain(String step) {
        // Blank steps are not reported.
        if (StringUtil.isBlank(step)) return;
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("register_retain", step);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.dataRegisterRetain, eventInfo);
    }

    public static boolean isFixMatchRunEnabled() {
        return "1".equals(PreferenceStore.getInstance().getString4("common_KEY_FIX_MATCH_RUN_SWITCH"));
    }

    public static boolean handleCommonTagResponse(String content) {
        GsonParser parser = new GsonParser();

        if (StringUtil.isNotEmpty(content)) {
            CommonTagBean apply = parser.fromJson(content, CommonTagBean.class);
            if (apply != null) {
                if (StringUtil.isNotEmpty(apply.getContent())) {
                    ToastUtil.showToast(apply.getContent());
                }

                // This returns false once the response has been handled by a popup, a tag URL or
                // errno 619, in that priority. It returns true when nothing acted, including when
                // there is no current activity reference.
                if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null) {
                    Activity current = ActivityLifecycleManager.getInstance().getCurrentActivityRef().get();
                    // A cleared activity reference returns false even though no handler ran.
                    if (current == null) return false;

                    if (apply.getPopup() != null) {
                        new DialogHelper().handleButtonClick(current, 5, "", apply.getPopup());
                        return false;
                    } else if (StringUtil.isNotEmpty(apply.getTag())) {
                        NavigationHelper.handleUrl(apply.getTag(), current);
                        return false;
                    }else if(apply.getErrno() == 619){
                        showCommonDialog(current);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    public static boolean isFoldScreen() {
        return "1".equals(ApplicationBase.getAfterBean().getFold_screen());
    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnailIntoView(Context context, ImageView imageView, String nobilityLevel) {
        // An empty or "0" level hides the view and clears any recycled image. An unknown level is
        // hidden the same way after lookup.
        if (TextUtils.isEmpty(nobilityLevel) || "0".equals(nobilityLevel)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }

        String nobilityList = new ServerInfoParser().getNobilityList(nobilityLevel);

        if (!StringUtils2.isEmptyValue(nobilityList)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(nobilityList, imageView, displayOptions);
        }else{
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 加载缩略图
     */
    public static void loadImageIntoView(Context context, ImageView imageView, String nobilityLevel) {
        if (TextUtils.isEmpty(nobilityLevel) || "0".equals(nobilityLevel)) {
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
            return;
        }

        String nobilityList = new ServerInfoParser().getNobilitySimpleIcon(nobilityLevel);

        if (!StringUtils2.isEmptyValue(nobilityList)) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(nobilityList, imageView, displayOptions);
        }else{
            imageView.setImageBitmap(null);
            imageView.setVisibility(View.GONE);
        }
    }

    public static void loadBackgroundImage(final Context context, final TextView textView, String drawableId) {
        // An empty or "0" id clears the background and hides the view. Any image still loading
        // from earlier use can still set its background later.
        if (TextUtils.isEmpty(drawableId) || "0".equals(drawableId)) {
            textView.setBackgroundResource(0);
            textView.setVisibility(View.GONE);
            return;
        }

        String nobilityList = new ServerInfoParser().getNobilityBackBigIcon(drawableId);
        if (!StringUtils2.isEmptyValue(nobilityList)) {
            textView.setVisibility(View.VISIBLE);
            // The background is applied asynchronously when loading completes. The text is set
            // immediately, and a failed load leaves the previous background in place.
            ImageLoader.getInstance().loadImage(nobilityList, displayOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1,
                                            FailReason arg2) {
                }

                @Override
                public void onLoadingComplete(String el, View view, Bitmap bitmap) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    textView.setBackground(bitmapDrawable);
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
            textView.setText(EnterFrameLayout3.getNobilityLabel(drawableId));
        }else{
            textView.setBackgroundResource(0);
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    public static String saveBitmapToAlbum(Context context, Bitmap bitmap, String saveName) {
        File appDir = new File(FileManager.savesDir);
        // mkdir creates only the last directory level, so this requires the parent of the save
        // directory to exist already.
        if (!appDir.exists()){
            appDir.mkdir();
        }
        String fileName = saveName + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. The file name is saveName with ".jpg"
            // appended, so the same name overwrites an earlier save.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //加入系统相册
        if (!TextUtils.isEmpty(file.getAbsolutePath())){
            ImageUtils.saveToGallery(ApplicationBase.instance, file.getAbsolutePath());
        }
        Toast.makeText(ApplicationBase.instance,"已保存至相册", Toast.LENGTH_SHORT).show();
        return file.getAbsolutePath();
    }

}
