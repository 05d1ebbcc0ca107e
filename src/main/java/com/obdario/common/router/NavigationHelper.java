package com.obdario.common.router;
import android.content.Context;
import android.webkit.WebView;
import com.rensavio.android.sdk.utils.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.google.gson.Gson;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.entity.ActivityEntity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.view.FriendsCircleListActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.match.manager.VideoAudioMatchManager;
import com.obdario.me.view.activity.UserSignatureAudioActivity;
import com.obdario.more.entity.Upgrade;
import com.obdario.more.view.CoinActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.MoreSettingActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.ShareUsActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.share.NewFlagStore;
import com.obdario.square.manager.ChatSquareManager;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GetMedalListNewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析所有的json
 */
public class NavigationHelper {
    public static final String LOG_TAG = "ParseJsonData";
    public static final int DEFAULT_PAGE_SIZE = 16;

    private String nextPage(String pagenum) {
        if (!StringUtils2.isEmptyValue(pagenum)) {
            // For example, "3" gives "4". An empty value restarts at "0" rather than "1".
            int page = StringUtils2.parseInt(pagenum);
            page++;
            return String.valueOf(page);
        } else {
            return "0";
        }
    }

    //根据json串跳转页面
    public static Class resolveTargetClass(String json) {
        if (StringUtils2.isNotEmptyValue(json)) {
            AppLogs.logWarningWithTag("parse","parse:" + json);
            if (json.startsWith("obdario://giftshop")) {
                // 道具商城
                return GiftShopActivity.class;
            } else if (json.startsWith("obdario://live_list")) {
                // 直播列表
                return MainTabActivity.class;
            } else if (json.startsWith("obdario://live")) {
                // 跳转直播
                return LiveActivityRouter.getInstance().getPlayActivity();
            } else if (json.startsWith("obdario://room_list")) {
                // 房间列表
                ChatSquareManager m2 = ChatSquareManager.getInstance();
                if (m2.isChatSquareEnabled(false)) {//进入内测版聊天广场 true
                    return ChatSquareActivity.class;
                } else {
                    return ChatRoomListActivity.class;
                }
            } else if (json.startsWith("obdario://share")) {
                // 分享给好友
                AppLogs.logWarningWithTag("Morgan","obdario://share");
                // Share links open the share page directly, with no check on the current user.
                return ShareUsActivity.class;
            } else if(json.startsWith("obdario://userinfo")){
                // 用户详情界面
                return UserInfoDetailActivity.class;
            } else if(json.startsWith("obdario://family_detail")) {
                // 家族详情界面
                return FamilyInfoDetailActivity.class;
            } else if (json.startsWith("obdario://car_list")) {
                // 购买座驾
                return CarStoreActivity.class;
            } else if (json.startsWith("obdario://xiaomishu_offline")) {
                // 小秘书列表
                return SetHelpActivity.class;
            } else if(json.startsWith("obdario://blog")){
                // 打开动态列表页
                return FriendsCircleListActivity.class;
            } else if(json.startsWith("obdario://follow")){
                // 我的关注
                return FocusListActivity.class;
            } else if(json.startsWith("obdario://funs")){
                // 粉丝列表
                return FansListActivity.class;
            } else if(json.startsWith("obdario://settings")){
                // 设置页
                return MoreSettingActivity.class;
            } else if(json.startsWith("obdario://feedback")){
                // 意见反馈
                return SetFanngkActivity.class;
            } else if(json.startsWith("obdario://noalarm")){
                // 免打扰
                return SetNotDisturbActivity.class;
            } else if(json.startsWith("obdario://mycredit")){
                // 我的积分
                return CoinActivity.class;
            } else if(json.startsWith("obdario://setinfo")){
                // 资料编辑
                return UserBaseInfoActivity.class;
            } else if(json.startsWith("obdario://signsound")){
                // 个性签名
                return UserSignatureAudioActivity.class;
            } else if(json.startsWith("obdario://tasklist")){
                // 免费赚积分
                return FreeEarnCoinActivity.class;
            } else if(json.startsWith("obdario://shopping")){
                // 积分商城
                return SetHelpActivity.class;
            } else if(json.startsWith("obdario://randomchat")){
                // 语音速配
                return VideoAudioMatchManager.getAudioMatchActivityClass();
            } else if(json.startsWith("obdario://check_upgrade")){
                // 关于我们
                return SetAboutActivity.class;
            } else if(json.startsWith("obdario://viplist")){
                // VIP开通列表
                return VipActivity.class;
            } else if(json.startsWith("obdario://buy_privilege")){
                // 特权购买列表
                return PrivilegeActivity.class;
            } else if (json.startsWith("obdario://avatar_verify")) {
                // 真人认证：已通过或审核中时只提示，不跳转
                if ("1".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtil.show("你已通过真人认证");
                    // A null return means "show the toast and stay put", so callers must not start
                    // an activity when they get null.
                    return null;
                } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    return SetYourPhotoActivity.class;
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtil.show("你已提交认证，请等待系统审核");
                    // Status "3" is treated as under review. Like status "1", it shows a toast and
                    // returns null.
                    return null;
                } else {
                    // Any other status, including a null one, goes to the photo page, the same as
                    // status "0".
                    return SetYourPhotoActivity.class;
                }
            }  else if (json.startsWith("obdario://modellist")) {
                // 勋章列表
                boolean isDefaultStyle = ApplicationBase.getServerConfig() == null || !"2".equals(ApplicationBase.getServerConfig().getMedal_page_style());
                // A missing server config counts as the default style. Only a medal_page_style of
                // "2" selects the new medal list.
                if (isDefaultStyle) {
                    return GetMedalListActivity.class;
                }else{
                    return GetMedalListNewActivity.class;
                }
            }else if (json.startsWith("obdario://payment")) {
                //钻石充值页
                return CoinActivity.class;
            } else if (json.startsWith("webview://")) {
                //处理H5页面的跳转
                return WebView.class;
            }
        }
        // An empty or null input, or any link matching no prefix above, falls back to the main tab
        // page. The method returns null only in the two avatar_verify cases.
        return MainTabActivity.class;
    }

    public static void handleOnClick(Context context,int event_type) {
        switch (event_type) {
            case 0:
                showFirstMatchAnnounce(context);
                break;
            // Case 1 runs the video announcement, then continues into default, which only breaks.
            // Any type other than 0 or 1 does nothing.
            case 1:
                showFirstVideoMatchAnnounce(context);
            default:
                break;
        }
    }

    /**
     * 抽取链接中的参数
     *
     * @param json
     */
    public static String extractQuery(String json) {
        String retStr = "";
        // A null json is not checked here and throws NullPointerException. Input without "?"
        // returns "".
        if (json.contains("?")) {
            String[] jsonArray = json.split("\\?");
            if (jsonArray.length >= 2) {
                // Only the text between the first and second "?" is kept. For example, "a?b=1"
                // gives "b=1", "a?x?y" gives "x", and "a?" gives "" because split drops trailing
                // empty strings.
                retStr = jsonArray[1];
            }
        }

        return retStr;
    }

    public static String extractQuerySuffix(String json) {
        // Null or blank input returns "" instead of throwing.
        if (StringUtil.isBlank(json)) {
            return "";
        }

        if (!json.contains("?")) {
            return "";
        }

        // Unlike extractQuery, the result keeps the leading "?" and everything after it. For
        // example, "a?b=1?c" gives "?b=1?c".
        return json.substring(json.indexOf("?"));
    }

    /**
     * 检查更新json内容
     *
     * @param jsonMsg
     */
    public void parseUpgradeInfo(String jsonMsg) {
        if (!StringUtils2.isEmptyValue(jsonMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                // A response without "errno", or with a non-zero "errno", leaves every Upgrade
                // field untouched.
                if (jsonObject.has("errno")) {
                    final int errorno = jsonObject.getInt("errno");
                    if (errorno == 0 && jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("upgrade")) {
                            // Each Upgrade field is overwritten only when its key is present.
                            // Absent keys keep whatever an earlier response stored.
                            Upgrade.update = data.getInt("upgrade");
                        }
                        if (data.has("description")) {
                            Upgrade.update_desc = data.getString("description");
                        }
                        if (data.has("download")) {
                            Upgrade.downurl = data.getString("download");
                        }
                        if (data.has("title")) {
                            Upgrade.title = data.getString("title");
                        }
                        if (data.has("version")) {
                            Upgrade.version = data.getString("version");
                        }
                        if (data.has("file_md5")) {
                            Upgrade.file_md5 = data.optString("file_md5");
                        }
                        boolean dialog = false;
                        if (data.has("dialog")) {
                            // Only the exact string "1" turns the dialog on. A missing key, "0" or
                            // any other value leaves it off.
                            dialog = "1".equals(data.optString("dialog"));
                        }
                        // Upgrade value 1 sets the "about" new flag and 0 clears it. Value 2 or
                        // anything else leaves the flag as it was.
                        if (Upgrade.update == 1) {
                            NewFlagStore newFlagStore = new NewFlagStore();
                            newFlagStore.setAboutNew(true);
                        } else if (Upgrade.update == 0) {
                            NewFlagStore newFlagStore = new NewFlagStore();
                            newFlagStore.setAboutNew(false);
                        }
                        // The broadcast is sent only while the main tab activity instance exists,
                        // the server asked for a dialog, and the upgrade value is 1 or 2.
                        // Otherwise the fields are stored silently.
                        if (null != MainTabActivity.instance && dialog && (Upgrade.update == 1||Upgrade.update==2)) {
                            BroadcastSender.sendEventTagEightBroadcast();

                        }
                    }
                }
            } catch (Exception e) {
                // Any parse or type error is only printed. Fields assigned before the failure keep
                // their new values.
                e.printStackTrace();
            }
        }
    }

    //解析ActivityEntity
    public ActivityEntity parseActivityEntity(String strInfo){
        ActivityEntity activityInfo = null;
        if (!StringUtils2.isEmptyValue(strInfo)) {
            // An empty input returns null. Malformed JSON makes Gson throw, and that exception is
            // not caught here.
            activityInfo = new Gson().fromJson(strInfo,ActivityEntity.class);
        }
        return activityInfo;
    }

    public void applyIncrement(String json) {
        if (!StringUtils2.isEmptyValue(json)) {
            JSONObject object;
            try {
                object = new JSONObject(json);
                if (object.has("errno")) {
                    final int errorno = object.getInt("errno");
                    // Responses with a non-zero "errno" or without "data" send no broadcast.
                    if (errorno == 0 && object.has("data")) {
                        JSONObject data = object.getJSONObject("data");

                        // A missing "fromid" or "increment" is sent as an empty string, so the
                        // broadcast always fires once "errno" is 0 and "data" exists.
                        BroadcastSender.sendFriendlyBroadcast(data.has("fromid") ? data.getString("fromid") : "",data.has("increment") ? data.getString("increment") : "");
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is caught here. Other runtime exceptions pass to the caller.
                e.printStackTrace();
            }

        }

    }

}
