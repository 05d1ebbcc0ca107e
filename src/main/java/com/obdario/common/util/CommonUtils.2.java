package com.obdario.common.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.NewchatTopMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.message.MessageTipsManager;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.common.asynctask.InitConfAsyncTaskNew;
import com.obdario.common.registry.ChatCallbackRegistry;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppTools;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.live.entity.AccostInfo;
import com.obdario.login.LoginModuleManager;
import com.obdario.me.model.bean.MeNavBean;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.broadcast.PlaceholderStrings;
import com.obdario.cache.AlbumCache;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.cache2.AppCacheDao;
import com.opensource.svgaplayer.SVGACallback;
import com.dorrerel.tools.SharePreferenceHelp;
import java.util.ArrayList;
import org.json.JSONObject;

public class CommonUtils {
    private static final String TAG                   = "CommonUtils";
    public static final  String COUNT_INVISIBLE_KEY   = "user_count_invisible";         // 数量隐身
    public static final  String GIFT_INVISIBLE_KEY    = "user_gift_invisible";          // 礼物墙隐身
    public static final  String KEY_MEDAL_INVISIBLE   = "user_medal_invisible";         // 勋章墙隐身
    public static final  String RED_COLOR = "red";                                             //红色的string

    public static boolean hasBlogNav() {
        // When nothing is stored, the default list is parsed; it has no "blog" entry, so the
        // result is false until a list that includes one is saved.
        String navStr = PreferenceStore.getInstance().getStringValue("common_ME_CENTER_LIST_NAV","[{\"icon\":\"http:\\/\\/img1.cdn-one.example\\/vhuaboss\\/icon\\/my_cp_icon1.png\",\"text\":\"CP\",\"type\":\"CP\",\"tag\":\"mosheng:\\/\\/cp_entrance?comefrom=my\"},{\"icon\":\"http:\\/\\/img1.cdn-one.example\\/vhuaboss\\/icon\\/my_guard_icon1.png\",\"text\":\"守护\",\"type\":\"watchman\",\"tag\":\"mosheng:\\/\\/watchman\"},{\"icon\":\"http:\\/\\/img1.cdn-one.example\\/vhuaboss\\/icon\\/my_integral_icon1.png\",\"text\":\"积分\",\"type\":\"income\",\"tag\":\"mosheng:\\/\\/mall_list?title=积分商城&default=goods\"},{\"icon\":\"http:\\/\\/img1.cdn-one.example\\/vhuaboss\\/icon\\/my_recharge_icon1.png\",\"text\":\"充值\",\"type\":\"payment\",\"tag\":\"mosheng:\\/\\/payment\"}]");
        if (!TextUtils.isEmpty(navStr)) {
            Gson gson = new Gson();
            // Malformed stored JSON makes Gson throw here and the exception reaches the caller;
            // nothing in this method catches it.
            ArrayList<MeNavBean> list = gson.fromJson(navStr, new TypeToken<ArrayList<MeNavBean>>() {}.getType());
            if (ObjectUtils.isNotEmpty(list)) {
                for (MeNavBean bean : list) {
                    if ("blog".equals(bean.getType())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 来电拦截开关，未下发配置时默认打开
     * @param tag 标识符
     * @return true 打开  false 关闭
     */
    public static boolean isCallIntercepted(String tag){
        boolean isEnableCallIntent = true;

        if (ApplicationBase.getAfterBean().getCall_config() != null) {
            isEnableCallIntent = "1".equals(ApplicationBase.getAfterBean().getCall_config().getOpen_intercept());
        }

        boolean isEnableAli = false;
        // Both the server-wide switch and the per-tag switch must be on; when no call config has
        // arrived, only the per-tag switch decides.
        if (isEnableCallIntent && isInterceptTagEnabled(tag)) {
            isEnableAli = true;
        }
        return isEnableAli;
    }

    /**
     * 剪贴板开关
     * @return true 打开   false 关闭
     */
    public static boolean isClipboardEnabled(){
        boolean isEnableClip = false;

        // The switch is on unless a value other than "1" has been stored.
        String switchStr = PreferenceStore.getInstance().getStringValue("common_key_clip_type","1");
        isEnableClip = "1".equals(switchStr);
        return isEnableClip;
    }

    /**
     * Resets the in-memory profile to empty values and zero counts rather than null, so screens
     * still reading it after logout do not hit null fields.
     */
    public static void clearUserInfo() {
        ChatCallbackRegistry.currentCallback = null;
        PlaceholderStrings.textFirst = "";
        PlaceholderStrings.textSecond = "";
        PlaceholderStrings.textThird = "";
        // This line goes through the userInfo field directly, while the lines after it go through
        // getUserInfo().
        ApplicationBase.userInfo.setNobility_info(null);
        ApplicationBase.getUserInfo().setAvatar_large("");
        ApplicationBase.getUserInfo().setNickname("");
        ApplicationBase.getUserInfo().setAvatar("");
        ApplicationBase.getUserInfo().setUsername("");
        ApplicationBase.getUserInfo().setFriend_num("0");
        ApplicationBase.getUserInfo().setFollowers("0");
        ApplicationBase.getUserInfo().setFollowing("0");
        ApplicationBase.getUserInfo().setUserid("");
        ApplicationBase.getUserInfo().setFamily(new FamilyInfo());

        PrefsStore.commitString("giftlist_type_array", "");
        ApplicationBase.getAfterBean().setBinding_number_popup(null);
        LoginModuleManager.getInstance().setOneKeyLoginEnabled(false);
    }

    /**
     * 是否有搜索的筛选条件
     *
     * @return
     */
    public static boolean hasSearchFilterChanged() {
        String key = "key_search_age_limit_"
                + UserSession.getInstance().getUserId();
        // The stored age limit doubles as the default for the selected age, so a user who never
        // picked an age range compares equal and is not reported as filtered.
        String initAgeRange = PreferenceStore.getInstance().getStringValue(key, "18|80");
        String ageRangeSelected = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_age_selected_"
                        + UserSession.getInstance().getUserId(), initAgeRange);
        String heightInitRange = "150|200";
        String heightSelected = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_height_selected_"
                        + UserSession.getInstance().getUserId(), heightInitRange);
        String jobInit = "不限";
        String jobSelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "nearby_KEY_JOB" + UserSession.getInstance().getUserId(), jobInit);
        String constellationInit = "不限";
        String constellationSelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "nearby_KEY_CONSTELLATION" + UserSession.getInstance().getUserId(), constellationInit);
        String incomeInit = "不限";
        String incomeSelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_income_selected_"
                        + UserSession.getInstance().getUserId(), incomeInit);
        String educationInit = "不限";
        String educationSelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_education_selected_"
                        + UserSession.getInstance().getUserId(), educationInit);
        String sexInit = com.obdario.common.util.StringUtils2.nullToEmpty(getDefaultSex());
        String sexSelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "sex" + UserSession.getInstance().getUserId(), sexInit);
        int headImageInit = getDefaultAvatarStatus();
        // Unlike every other key here, the avatar status key has no user id suffix, so all
        // accounts on the device share this one value.
        int headImageSelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getIntValue(
                "avatarstatus", headImageInit);
        String cityInit = com.obdario.common.util.StringUtils2.nullToEmpty(getDefaultArea());
        String citySelected = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_area_"
                        + UserSession.getInstance().getUserId(), cityInit);
        String citySelectedTwo = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_hometown_"
                        + UserSession.getInstance().getUserId(), "");
        String universityInit = "不限";
        String universitySelect = SharePreferenceHelp.getInstance(
                ApplicationBase.instance).getStringValue(
                "key_search_university_selected_"
                        + UserSession.getInstance().getUserId(), universityInit);
        // Each selection is compared with the same default it was read with, so a key that was
        // never written counts as unchanged; the hometown key has no default filter and counts as
        // changed once it holds any non-empty text.
        if (!initAgeRange.equals(ageRangeSelected)
                || !heightInitRange.equals(heightSelected)
                || !jobInit.equals(jobSelect)
                || !constellationInit.equals(constellationSelect)
                || !incomeInit.equals(incomeSelect)
                || !educationInit.equals(educationSelect)
                || !sexInit.equals(sexSelect)
                || headImageInit != headImageSelect
                || !cityInit.equals(citySelected)
                || !"".equals(citySelectedTwo)
                || !universityInit.equals(universitySelect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 粉丝数 -1
     */
    public static void decreaseFollowers() {
        // An empty count is treated as "0" before subtracting; the result is clamped so the stored
        // count never goes below "0". A value that is not an integer makes parseInt throw.
        String followers = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers()) ? "0": ApplicationBase.getUserInfo().getFollowers()) - 1 + "";
        if (Integer.parseInt(followers) < 0) {
            followers = "0";
        }
        ApplicationBase.getUserInfo().setFollowers(followers);
    }

    /**
     * 关注数 -1
     */
    public static void decreaseFollowing() {
        // Same clamp as decreaseFollowers: "0" or empty becomes -1 and is stored as "0", while "5"
        // becomes "4".
        int delFollowing = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing()) ? "0": ApplicationBase.getUserInfo().getFollowing()) - 1;
        String following = delFollowing + "";
        if(delFollowing<0){
            following = "0";
        }
        AppLogs.logWarningWithTag("Tobin","delFollowing=="+following);
        ApplicationBase.getUserInfo().setFollowing(following);
    }

    /**
     * 退出
     */
    public static void logout() {
        new InitConfAsyncTaskNew(null).executeTask(new String[0]);
        AlbumCache.clear(ApplicationBase.getUserInfo().getUserid());
        Intent intent = new Intent(BroadcastActions.closeMainTab);
        intent.putExtra("erronContact", "");
        intent.putExtra("logoutType", 1);
        ApplicationBase.instance.sendBroadcast(intent);

        clearUserInfo();

        NewChatActivity.cachedChatState = null;
        NewChatActivity.cachedChatTarget = null;

        RecentChatManager.getInstance().release();
        MessageTipsManager.getInstance().resetState();
        UserSession.getInstance().setTopMessage((NewchatTopMessage) null);
    }
    /**
     * 好友数 -1
     */
    public static void decreaseFriendNum() {
        // Same clamp as the other counters: an empty or "0" friend count stays "0" rather than
        // going negative.
        String friendNum = Integer.parseInt(TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num()) ? "0": ApplicationBase.getUserInfo().getFriend_num()) - 1 + "";
        if (Integer.parseInt(friendNum) < 0) {
            friendNum = "0";
        }
        ApplicationBase.getUserInfo().setFriend_num(friendNum);
    }

    /**
     * 距离上次上传是否超过设置时间
     * @return 是否需要上传
     *
     */
    public static boolean isUploadDue() {
        long last = PrefsStore.getLong("lastUpLoadTime", 0L);
        // A missing timestamp reads as 0, so the first check is due as soon as the user is logged
        // in.
        return System.currentTimeMillis() - last > getUploadInterval()
                && ApplicationBase.getUserLoginInfo() != null ;
    }

    public static void showPraise(View praiseView) {
        if (praiseView == null) {
            return;
        }

        // The cast assumes the view belongs to an Activity; a view built from another context
        // throws ClassCastException here, before the instanceof check further down is reached.
        final Activity activity = (Activity) praiseView.getContext();
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // The view is hidden and then shown again just before the animation starts, so it pops in
        // from scale 0 rather than showing at full size first.
        praiseView.setVisibility(View.GONE);

        AnimationSet set = new AnimationSet(true);
        // The three scales run inside one AnimationSet and none of them has a start offset, so
        // they play at the same time instead of one after another; all of them scale about the
        // view's centre.
        ScaleAnimation animation = new ScaleAnimation(0f, 1.1f, 0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(120);
        set.addAnimation(animation);
        ScaleAnimation animation2 = new ScaleAnimation(1.1f, 0.95f, 1.1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setDuration(120);
        set.addAnimation(animation2);
        ScaleAnimation animation3 = new ScaleAnimation(0.95f, 1.0f, 0.95f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation3.setDuration(80);
        set.addAnimation(animation3);
        praiseView.setVisibility(View.VISIBLE);
        praiseView.startAnimation(set);

        if (praiseView.getContext() instanceof Activity) {
            if (activity.getWindow() == null) {
                return;
            }
            final FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            final RensaVioSVGAImageView svga = new RensaVioSVGAImageView(activity);
            svga.setId(R.id.id_praise_view);
            // Plays once and removes itself when it finishes; setInterceptDetachedFromWindow is
            // set before the view is added to the window.
            svga.setLoops(1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            svga.setInterceptDetachedFromWindow(true);
            container.addView(svga, params);
            SvgaManager.getInstance().loadSvgaWithCallback(activity, svga, "blog/data_photo_like.svga",
                    new SVGACallback() {
                        @Override
                        public void onFinished() {
                            // Once the activity is closing, its window is torn down anyway, so the
                            // overlay is not removed by hand.
                            if (activity.isDestroyed() || activity.isFinishing()) {
                                return;
                            }
                            container.removeView(svga);
                        }
                        @Override
                        public void onRepeat() { }

                        @Override
                        public void onStep(int i, double v) { }

                        @Override
                        public void onPause() { }
                    });
        }
    }

    public static void startBgTwinkle(final View view) {

        AnimatorSet set = new AnimatorSet();
        // The set is stored as the view's tag so that code holding the view can find and cancel
        // the running animation.
        view.setTag(set);

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "alpha", 0f,0f);
        animator1.setDuration(1000);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
        animator2.setDuration(170);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
        animator3.setDuration(170);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(view, "alpha", 0f,0f);
        animator4.setDuration(200);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(view, "alpha", 0f,1f);
        animator5.setDuration(170);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
        animator6.setDuration(170);

        // The steps run one after another: 1000 ms hidden, a 170 ms fade in, a 170 ms fade out,
        // 200 ms hidden, then the fade in and out again, about 1880 ms in total. The set plays
        // once and does not repeat.
        set.play(animator1);
        set.play(animator2).after(animator1);
        set.play(animator3).after(animator2);
        set.play(animator4).after(animator3);
        set.play(animator5).after(animator4);
        set.play(animator6).after(animator5);
        set.start();

    }

    /**
     * Follows the same order as logout, but sends the error broadcast with an empty message
     * instead of closing the main tab.
     */
    public static void clearSessionData() {
        new InitConfAsyncTaskNew(null).executeTask(new String[0]);
        AlbumCache.clear(ApplicationBase.getUserInfo().getUserid());
        BroadcastSender.sendErrorBroadcast("");

        clearUserInfo();

        NewChatActivity.cachedChatState = null;
        NewChatActivity.cachedChatTarget = null;

        RecentChatManager.getInstance().release();
        MessageTipsManager.getInstance().resetState();
        UserSession.getInstance().setTopMessage((NewchatTopMessage) null);
    }

    public static void saveLoginTime() {
        PreferenceStore.getInstance().putLongAsync("common_key_login_time", System.currentTimeMillis());
    }

    /**
     * 获取缓存中的礼物打招呼信息，缓存无效时使用默认值
     * @return
     */

    public static AccostInfo getAccostInfo() {
        // Tries the per-user cache first, then a random pick from the built-in list, then one
        // fixed entry, so a non-null AccostInfo is returned whenever the lookups do not throw.
        try {
            String accostListStr = AppCacheDao.getInstance(UserSession.getInstance().getUserId()).getValue("KEY_ACCOST_GIFT");
            AccostInfo accostInfo = null;
            if(!TextUtils.isEmpty(accostListStr)){
                AccostInfo result2 = pickRandomAccostInfo(accostListStr);
                if(result2 != null){
                    accostInfo = result2;
                }
            }
            //缓存中没有属性完整的accostInfo时使用默认列表
            if(accostInfo==null||accostInfo.getDialog()== null||accostInfo.getGift_info()==null||accostInfo.getMsg_info()==null){
                String defaultJson = "[{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"200\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201508\\/1439983124花千古糖宝.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"花千骨糖宝\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"1749\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201709\\/15054606484-4.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"好美哦\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2291\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201805\\/1526525024gift_yzz.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"椰汁\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}},{\"gift_info\":{\"id\":\"2345\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201806\\/15284376753.27-1.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"真爱玫瑰\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}]";
                AccostInfo result = pickRandomAccostInfo(defaultJson);
                if(result != null){
                    accostInfo = result;
                }
            }

            //如果还为空，就使用写死的默认值
            if (accostInfo == null || accostInfo.getDialog() == null || accostInfo.getGift_info() == null || accostInfo.getMsg_info() == null) {
                accostInfo = new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}", AccostInfo.class);
            }
            return accostInfo;
        } catch (JsonSyntaxException e) {
           return new Gson().fromJson("{\"gift_info\":{\"id\":\"194\",\"type\":\"64\",\"image\":\"http:\\/\\/img1.cdn-two.example\\/vhuaboss\\/product\\/201508\\/1439982914爆米花.png\",\"jifen\":\"0\",\"price\":\"0\",\"name\":\"爆米花\",\"multi\":\"0\",\"anim_type\":\"0\",\"new\":\"0\",\"desc\":\"(亲密度+{friendly}℃)\",\"user_list\":\"\",\"platform\":\"\",\"version_min\":\"\",\"version_max\":\"\",\"friendly\":\"0.1\",\"is_new\":\"0\",\"func\":\"0\",\"motion_accost\":\"1\"},\"dialog\":{\"title\":\"不仅能看，还能搭讪\",\"content\":\"\",\"gold\":\"0\"},\"msg_info\":{\"id\":\"15\",\"content\":\"你好\"}}", AccostInfo.class);
        }
    }

    public static void markAuthClicked() {
        // Keyed by user id, so each account on the device keeps its own flag.
        PreferenceStore.getInstance().putIntAsync("common_key_auth_clicked_" + UserSession.getInstance().getUserId(), 1);
    }

    public static String getAdNearListUrl() {
        return "https://tv.portal-three.example/ad_nearlist.php?userid=" + UserSession.getInstance().getUserId()
                + "&small_version=346&version=" + AppTools.getProtocolVersion();
    }

    public static boolean isHMEnabled() {
        return "1".equals(ApplicationBase.getAfterBean().getUse_h_m()) ? true : false;
    }

    /**
     * 动态刷新间隔时间(ms)
     */

    public static int getBlogRefreshInterval() {
        int refreshInterval = com.obdario.common.util.StringUtils2.parseInt(PrefsStore.getString("blog_refresh_time", "0"));
        // Values of 0 or below, and text that parses to 0 or below, fall back to 30 s; otherwise
        // the stored value is taken as seconds, so "45" becomes 45000 ms.
        refreshInterval = refreshInterval <= 0 ? 30 * 1000 : refreshInterval * 1000;
        return refreshInterval;
    }

    /**
     * 视频压缩类型 默认开
     */
    public static boolean isVideoCompressEnabled(){
        // The switch is on unless a value other than "1" has been stored.
        String switchStr = PreferenceStore.getInstance().getStringValue("common_KEY_VIDEO_COMPRESS_TYPE","1");
        return "1".equals(switchStr);
    }

    /**
     * 弹土司
     */
    public static void showJsonToast(String response_data) {
        // Blank input and JSON without a non-empty "content" show nothing; parse errors are
        // printed and swallowed, never thrown.
        if(com.rensavio.android.sdk.util.StringUtils2.isBlank(response_data)){return;}
        try {
            JSONObject object = new JSONObject(response_data);
            if (object.has("content")) {
                String content = object.optString("content");
                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(content)) {
                    try {
                        // Posting to the main looper lets this method be called from a background
                        // thread, such as a network callback.
                        Handler handler = new Handler(Looper.getMainLooper()); // 获取主线程的Handler
                        handler.post(() -> ToastUtil.showToast(content));
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
