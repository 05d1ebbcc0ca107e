/*
 * Turns app-scheme links and server JSON payloads into navigation, broadcasts and stored state.
 * resolveTargetClass maps link prefixes to screen classes, while handleUrl and its thin aliases
 * hand a link to ParseJsonData.parseTag and report whether it was handled; the query helpers pull
 * parameters out of those links. handleNewTips walks an array of typed notices and, per type,
 * updates DAOs, preference stores, static fields of other classes, Intent broadcasts and the
 * RxBus2 and EventBusManager buses. The matching, pat, family, guard and intimacy helpers start an
 * async task first and open a screen or dialog only from its callback, usually after checking that
 * the Context is still alive. The class has no instance fields, so its instance methods depend
 * only on their arguments and these global stores.
 */
package com.obdario.common.router;
import android.content.Context;
import android.webkit.WebView;
import com.rensavio.android.sdk.util.StringUtil;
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
import com.obdario.common.parse.ParseJsonData;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.SetFanngkActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.Intent;
import android.text.TextUtils;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.activity.MedalGiftActivity;
import com.obdario.common.activity.MedalGiftDialogActivity;
import com.obdario.common.activity.WaringDialogActivity;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.cache2.dao.UserDao;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.user.model.UserInfo;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import android.app.Activity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.entity.JoinFamilyEntity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.util.TabRedPointHelper;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.family.asynctask.JoinFamilyTask;
import com.obdario.family.dialog.CustomFamilyRecommendDialog;
import com.obdario.match.activity.BoySearchingActivity;
import com.obdario.match.activity.BoyVideoTalkSearchingActivity;
import com.obdario.match.task.AudioMatchQuitTask;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.activity.MixActivity;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.callback.AscTaskCallback;
import com.obdario.view.activity.GuardDetailActivity;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjH5Ad;
import com.zj.zjsdk.ad.ZjH5AdListener;
import java.net.URLDecoder;
import java.util.Map;
import android.view.View;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.ContextUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.asynctask.PatCheckTask;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.PatCheckTeaBean;
import com.obdario.chat.message.OfficialServiceHelper;
import com.obdario.common.dialog.AnnounceDialog;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.tools.DialogHelper;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.LiveNotifyInfo;
import com.obdario.marriage.bean.ActionBean;
import com.obdario.marriage.task.ActionTask;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.ranking.activity.LoveHomeActivity;
import com.obdario.ranking.entity.RankingUser;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.util.BeautyUtils;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.model.bean.RemakeIntimacyBean;

/**
 * 解析所有的json
 */
public class NavigationHelper {
    public static final String LOG_TAG = "ParseJsonData";
    public static final int DEFAULT_PAGE_SIZE = 16;

    /**
     * Returns the page after the given one as text, so "3" gives "4", while an empty value starts
     * again at "0". The number is read through StringUtils2.parseInt, so non-numeric input gets
     * whatever that helper returns, plus one.
     */
    private String nextPage(String pagenum) {
        if (!StringUtils2.isEmptyValue(pagenum)) {
            int page = StringUtils2.parseInt(pagenum);
            page++;
            return String.valueOf(page);
        } else {
            return "0";
        }
    }

    //根据json串跳转页面
    public static Class resolveTargetClass(String json) {
        // Prefixes are tested in order and the first match wins, so a more specific prefix must
        // stay above any shorter one it extends: a live-list link also starts with the live prefix
        // and would otherwise open the player. The only explicit null returns are in the
        // avatar-verify branch. The webview branch returns android.webkit.WebView, which is a View
        // and not an Activity, so it cannot be used directly as an Intent target.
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
                    // Each status check calls ApplicationBase.getUserInfo() again and dereferences
                    // it, so this branch needs a logged-in user. Callers must be ready for null,
                    // which here means a toast was shown and nothing should open; "0", any other
                    // value and a missing value all lead to the photo screen.
                    ToastUtil.show("你已通过真人认证");
                    return null;
                } else if ("0".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    return SetYourPhotoActivity.class;
                } else if ("3".equals(ApplicationBase.getUserInfo().getAvatar_verify())) {
                    ToastUtil.show("你已提交认证，请等待系统审核");
                    return null;
                } else {
                    return SetYourPhotoActivity.class;
                }
            }  else if (json.startsWith("obdario://modellist")) {
                // 勋章列表
                boolean isDefaultStyle = ApplicationBase.getServerConfig() == null || !"2".equals(ApplicationBase.getServerConfig().getMedal_page_style());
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
        // Reached for empty input and for any link that no branch recognises, so those cases open
        // the main tab rather than failing.
        return MainTabActivity.class;
    }

    public static void handleOnClick(Context context,int event_type) {
        // Type 0 runs the first voice-match announcement flow and type 1 the video one. Case 1
        // falls into the empty default, which changes nothing, and any other value does nothing at
        // all.
        switch (event_type) {
            case 0:
                showFirstMatchAnnounce(context);
                break;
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
        // Returns the text between the first and second "?", or "" when there is none: "p?a=1"
        // gives "a=1", "p?a=1?b=2" gives only "a=1", and "p?" gives "" because split drops
        // trailing empty strings. A null argument throws at contains.
        String retStr = "";
        if (json.contains("?")) {
            String[] jsonArray = json.split("\\?");
            if (jsonArray.length >= 2) {
                retStr = jsonArray[1];
            }
        }

        return retStr;
    }

    /**
     * Unlike extractQuery, the result keeps the leading "?" and everything after the first one, so
     * "p?a=1?b=2" gives "?a=1?b=2". Blank input or input without "?" yields "".
     */
    public static String getTagQuery(String json) {
        if (StringUtil.isBlank(json)) {
            return "";
        }

        if (!json.contains("?")) {
            return "";
        }

        return json.substring(json.indexOf("?"));
    }

    /**
     * 检查更新json内容
     *
     * @param jsonMsg
     */
    /** 配置接口返回后处理其中的升级信息 */
    public void handleConfig(String json) {
        // Only the upgrade block of the config response is applied; any other content of the
        // payload is ignored here.
        parseUpgradeInfo(json);
    }

    /**
     * Copies upgrade fields from data into the static Upgrade holder, so every reader in the app
     * sees the latest response. Each field is overwritten only when its key is present, so a
     * response that omits a key keeps the value from an earlier one. Any parse failure, such as a
     * non-object data or a non-integer upgrade, is caught and printed, and fields already copied
     * before the failure stay changed.
     */
    public void parseUpgradeInfo(String jsonMsg) {
        if (!StringUtils2.isEmptyValue(jsonMsg)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonMsg);
                if (jsonObject.has("errno")) {
                    final int errorno = jsonObject.getInt("errno");
                    if (errorno == 0 && jsonObject.has("data")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.has("upgrade")) {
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
                        // dialog stays false unless the payload carries exactly "1", so a missing
                        // flag can never trigger the broadcast below.
                        boolean dialog = false;
                        if (data.has("dialog")) {
                            dialog = "1".equals(data.optString("dialog"));
                        }
                        // Upgrade 1 raises the about-page new flag and 0 clears it; 2 or any other
                        // value leaves the stored flag as it was.
                        if (Upgrade.update == 1) {
                            NewFlagStore newFlagStore = new NewFlagStore();
                            newFlagStore.setAboutNew(true);
                        } else if (Upgrade.update == 0) {
                            NewFlagStore newFlagStore = new NewFlagStore();
                            newFlagStore.setAboutNew(false);
                        }
                        // All three conditions must hold: the main tab instance exists, the dialog
                        // flag is set, and upgrade is 1 or 2. For example upgrade=2 with dialog
                        // "1" while the main tab is alive sends the broadcast, while the same
                        // payload before the main tab is created only updates Upgrade.
                        if (null != MainTabActivity.instance && dialog && (Upgrade.update == 1||Upgrade.update==2)) {
                            BroadcastSender.sendEventTagEightBroadcast();

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //解析ActivityEntity
    public ActivityEntity parseActivityEntity(String strInfo){
        // Returns null for empty input; otherwise Gson maps the JSON onto ActivityEntity. Nothing
        // here catches Gson's unchecked parse exception, so malformed JSON reaches the caller.
        ActivityEntity activityInfo = null;
        if (!StringUtils2.isEmptyValue(strInfo)) {
            activityInfo = new Gson().fromJson(strInfo,ActivityEntity.class);
        }
        return activityInfo;
    }

    /**
     * For an errno 0 payload with data, forwards fromid and increment to BroadcastSender,
     * substituting "" for either missing key. getString turns numeric values into text, and a JSON
     * error is only printed.
     */
    public void applyIncrement(String json) {
        if (!StringUtils2.isEmptyValue(json)) {
            JSONObject object;
            try {
                object = new JSONObject(json);
                if (object.has("errno")) {
                    final int errorno = object.getInt("errno");
                    if (errorno == 0 && object.has("data")) {
                        JSONObject data = object.getJSONObject("data");

                        BroadcastSender.sendFriendlyBroadcast(data.has("fromid") ? data.getString("fromid") : "",data.has("increment") ? data.getString("increment") : "");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }


    /**
     * Processes a batch of typed notices from data and dispatches each entry by its type string;
     * unknown types fall through with no effect. getString and similar getters throw on missing
     * keys and the only catch wraps the whole loop, so one malformed entry silently stops every
     * entry after it. A few branches also return from the method outright, which likewise ends the
     * batch.
     */
    public void handleNewTips( String newTips) {
        AppLogs.logWarningWithTag("newTips","newTips:"+newTips);
        if (StringUtils2.isEmptyValue(newTips)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(newTips);
            // Only errno 0 with data continues; data that is an object rather than an array gives
            // null from optJSONArray and the method returns.
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray == null) {
                    return;
                }
                // type and desc live outside the loop and desc is only reassigned when an entry
                // has a desc key, so an entry without one sees the previous entry's desc. The pay,
                // reward_reminders and reward branches read that carried value.
                String type = "";
                String desc = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    String money;
                    if (jsonObject != null) {
                        if (jsonObject.has("type")) {
                            type = jsonObject.getString("type");
                            if (jsonObject.has("desc")) {
                                desc = jsonObject.getString("desc");
                            }
                            // An entry with an empty type is skipped, but any desc it carried has
                            // already been stored and will be seen by the next entry.
                            if (StringUtils2.isEmptyValue(type)) {
                                continue;
                            }
                            if (type.equals("accost_gift")) {
                                String msgId = jsonObject.getString("msgid");
                                String status = jsonObject.getString("status");
                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                // The server status is remapped before storage: "1" becomes "0",
                                // "2" becomes "1", and any other value is stored unchanged. The
                                // stored value is then mirrored onto the message if the currently
                                // open chat has it loaded.
                                if (status.equals("1")) {
                                    status = "0";
                                } else if (status.equals("2")) {
                                    status = "1";
                                }
                                // The database is updated before the in-memory message, so the
                                // stored status changes even when no chat screen is open.
                                chatMessageDao.updateGiftCancled(msgId, status);
                                if (NewChatBaseActivity.currentChat != null) {
                                    ChatMessage tempChatMessage = NewChatBaseActivity.currentChat.messageAdapter.findMessageById(msgId);
                                    if (tempChatMessage != null) {
                                        tempChatMessage.setGiftCancled(status);
                                        NewChatBaseActivity.currentChat.messageAdapter.notifyDataSetChanged();
                                        // When the updated message is a received type-6 accost
                                        // with text and its gift status is now "0", a played copy
                                        // is inserted as a new message and the original is marked
                                        // "2" both in memory and in the database. The copy's id is
                                        // the user id followed by the current milliseconds, e.g.
                                        // user 42 at 123456 gives "42123456".
                                        if (tempChatMessage.getCommType() == 6 && !StringUtils2.isEmptyValue(tempChatMessage.getAccostText())
                                                && tempChatMessage.getGiftCancled().equals("0") && tempChatMessage.getMsgSendType().equals("receiver")) {
                                            ChatMessage chatMessage = new ChatMessage();
                                            chatMessage.setBody(tempChatMessage.getBody());
                                            chatMessage.setCreateTime(new Date().getTime());
                                            chatMessage.setMsgID(ApplicationBase.getUserInfo().getUserid() + System.currentTimeMillis());
                                            chatMessage.setCommType(6);
                                            chatMessage.setFromUserid(tempChatMessage.getFromUserid());
                                            chatMessage.setToUserid(tempChatMessage.getToUserid());
                                            chatMessage.setMsgSendType(tempChatMessage.getMsgSendType());
                                            chatMessage.setShowName(tempChatMessage.getShowName());
                                            chatMessage.setLocalFileName("played");
                                            chatMessage.setState(6);
                                            chatMessage.setFileLength(1);
                                            chatMessage.setUserExt(tempChatMessage.getUserExt());
                                            ChatMessageDao mChatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                            RecentMessageDao mRecentDao = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                            mChatMessageDao.insertMessage(chatMessage);
                                            tempChatMessage.setGiftCancled("2");
                                            chatMessageDao.updateGiftCancled(msgId, "2");
                                            if (NewChatBaseActivity.currentChat != null) {
                                                NewChatBaseActivity.currentChat.appendMessage(chatMessage);
                                            }
                                            // The recent-conversation entry is built from the
                                            // copy, flagged as reply-able with "1", saved and
                                            // posted so the conversation list can update.
                                            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, false);
                                            recentMessage.setCan_tag_saccost_boy_replay("1");
                                            mRecentDao.saveRecentMessageAlt(recentMessage);
                                            RecentMessagePoster.postRecentMessage(recentMessage);
                                            // The gift is parsed from the copy's body and only its
                                            // image is forwarded to the ordered broadcast in mode
                                            // 2, and only when AccostManager does not classify the
                                            // copy as an accost message.
                                            Gift gift = GiftJsonParser.parseGift(chatMessage.getBody());
                                            if (!AccostManager.getInstance().isAccostMessage(chatMessage)) {
                                                BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), "", 2);
                                            }
                                        }
                                    }
                                }
                            } else if (type.equals("mall")) {
                                // The points-mall new flag is raised and listeners are notified;
                                // nothing from the entry itself is used.
                                new com.obdario.share.NewFlagStore().setNewPointsMall( true);
                                BroadcastSender.notifyNewFlagChanged();
                            } else if (type.equals("is_chatters")) {
                                // Returns from the whole method, not just this entry, when no user
                                // is logged in. Otherwise it makes sure a local UserDao row exists
                                // for userid, saving a record holding only the id when none is
                                // found. The is_chatters value is read but not stored, yet a
                                // missing key still throws and ends the batch.
                                if (ApplicationBase.getUserInfo() == null) {
                                    return;
                                }
                                String userId = jsonObject.getString("userid");
                                jsonObject.getString("is_chatters");

                                UserDao chatUserDao = UserDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                UserInfo userInfo = chatUserDao.findUser(userId);
                                if (userInfo == null) {
                                    userInfo = new UserInfo();
                                    userInfo.setUserid(userId);
                                    chatUserDao.saveUser(userInfo);
                                }
                            } else if (type.equals("pay")) {
                                new com.obdario.share.NewFlagStore().setNewPayInfo(desc);
                                BroadcastSender.notifyNewFlagChanged();
                            } else if (type.equals("blog")) {
                                // desc is re-read with getString, so a missing key throws here
                                // even though desc was optional above. After the count is added
                                // through ConcernedDPInfoBean, the main tab red dot broadcast goes
                                // out and the Me screen, the dynamic list, the discover page and
                                // the main tab (event 1009) are all told to refresh.
                                desc = jsonObject.getString("desc");
                                new ConcernedDPInfoBean(desc, true).addNewDynamicCount();
                                Intent intent = new Intent(BroadcastActions.dynamicMainTabNewRed);
                                ApplicationBase.instance.sendBroadcast(intent);
                                refreshMeFragment();
                                refreshDynamicList();
                                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_MAIN_REFRESH, null));
                                RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
                            } else if ("blog_praise".equals(type)) {
                                //-1-动态点赞;
                                notifyNewConcernedCount();
                                // Praise, comment and my-blog notices share one flow: raise the
                                // concerned count, convert the entry with toNoticeEntity, persist
                                // it through DynamicModuleManager and publish it as
                                // EVENT_CODE_0015; only the type string carried into the entity
                                // differs.
                                DynamicNoticeEntity entity = toNoticeEntity(jsonObject );
                                DynamicModuleManager.getInstance().saveNotice(entity);
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0015", entity));
                            } else if ("blog_comment".equals(type)) {
                                //-2-动态评论;
                                notifyNewConcernedCount();
                                DynamicNoticeEntity entity = toNoticeEntity(jsonObject );
                                DynamicModuleManager.getInstance().saveNotice(entity);
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0015", entity));
                            } else if ("blog_my".equals(type)){
                                //-3-动态通知;
                                notifyNewConcernedCount();
                                DynamicNoticeEntity entity = toNoticeEntity(jsonObject );
                                DynamicModuleManager.getInstance().saveNotice(entity);
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0015", entity));
                            } else if ("clear_blog_notice".equals(type)) {
                                //-4-清空动態通知;
                                DynamicNoticeEntity entity = toNoticeEntity(jsonObject );
                                // Clearing does not reset the counter to zero: the entity built
                                // from this entry is used to ask DynamicModuleManager how many
                                // comments it covers, and that number is subtracted through
                                // updateNoticeCount, which ignores 0 or less.
                                int count = DynamicModuleManager.getInstance().getCommentCount(entity);
                                updateNoticeCount(count);
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0214", entity));
                            } else if (type.equals("warning")) {//直播警告
                                // The warning broadcast is sent only for a non-empty desc;
                                // warning_window is attached only when present, so receivers get
                                // it as an optional extra.
                                Intent intent = new Intent(BroadcastActions.liveWarning);
                                String warningDesc = jsonObject.getString("desc");
                                if (!StringUtils2.isEmptyValue(warningDesc)) {
                                    if (jsonObject.has("warning_window")){
                                        intent.putExtra("key_live_warning_window", jsonObject.getString("warning_window"));
                                    }
                                    intent.putExtra("desc", warningDesc);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if (type.equals("stop")) {//直播结束
                                Intent intent = new Intent(BroadcastActions.liveAnchorStop);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("agreemic")) {//观众端进入视频会议
                                // roomtoken and roomid use getString, so either key missing ends
                                // the batch. stream_id is optional and, when non-empty, is passed
                                // through DeviceInfoUtils.decryptString before being broadcast.
                                String roomToken = jsonObject.getString("roomtoken");
                                //  用户直接收流id
                                String stream_id = "";
                                String roomId = jsonObject.getString("roomid");
                                if (jsonObject.has("stream_id")) {
                                    stream_id = jsonObject.getString("stream_id");
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(stream_id)) {
                                    stream_id = DeviceInfoUtils.decryptString(stream_id);
                                }
                                Intent intent = new Intent(BroadcastActions.liveConference);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("roomid", roomId);
                                intent.putExtra("stream_id", stream_id);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("createpk")) {//创建pk;
                                // Unlike agreemic, every field uses optString, so missing keys
                                // become "" instead of throwing. Both stream_id and roomid go
                                // through DeviceInfoUtils.decryptString when non-empty, while
                                // roomtoken and userid are sent as received.
                                String roomToken = jsonObject.optString("roomtoken");
                                String userId = jsonObject.optString("userid");
                                String roomId = jsonObject.optString("roomid");
                                String stream_id = "";
                                if (jsonObject.has("stream_id")) {
                                    stream_id = jsonObject.optString("stream_id");
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(stream_id)) {
                                    stream_id = DeviceInfoUtils.decryptString(stream_id);
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(roomId)) {
                                    roomId = DeviceInfoUtils.decryptString(roomId);
                                }
                                Intent intent = new Intent(BroadcastActions.livePk);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("userid", userId);
                                intent.putExtra("stream_id", stream_id);
                                intent.putExtra("roomid", roomId);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("packets_msg")) {
                                // The packet count defaults to 0 when absent and is stored per
                                // login user under "<userid>_packets_num" before the broadcast;
                                // the Intent itself carries no extras, so the number lives only in
                                // PrefsStore.
                                int num = 0;
                                if (jsonObject.has("packets_num")) {
                                    num = jsonObject.optInt("packets_num");
                                }
                                Intent intent = new Intent(BroadcastActions.inviteRedPaperNum);
                                PrefsStore.putInt(ApplicationBase.getLoginInfo().getUserid() + "_" + "packets_num", num);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("visitant")) {
                                // The visitor notice becomes a type-8 ChatMessage whose body is a
                                // small notice JSON built by string concatenation around desc,
                                // addressed to the logged-in user. Nothing is sent when desc is
                                // absent or empty.
                                String visitorDesc = "";
                                if (jsonObject.has("desc")) {
                                    visitorDesc = jsonObject.getString("desc");
                                }
                                if (StringUtils2.isNotEmptyValue(visitorDesc)) {
                                    Intent intent = new Intent(BroadcastActions.liveMishuMsgShower);
                                    ChatMessage message = new ChatMessage();
                                    message.setCommType(8);
                                    message.setTipContent("visitant");
                                    message.setBody("{\"type\":\"notice\",\"content\":\"" + visitorDesc + "\"}");
                                    message.setToUserid(ApplicationBase.getLoginInfo().getUserid());
                                    intent.putExtra("chat_message", message);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if (type.equals("reward_reminders")) {
                                // index tells the receiver of the shared reward broadcast which
                                // variant this is: 1 here, 2 for reward, 3 for openspray and 4 for
                                // readyspray. Both reward types use the carried desc and send
                                // nothing when it is empty.
                                if (StringUtils2.isNotEmptyValue(desc)) {
                                    Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("index", 1);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                continue;
                            } else if (type.equals("reward")) {
                                if (StringUtils2.isNotEmptyValue(desc)) {
                                    money = "";
                                    // money is optional and is sent as "" when the key is missing.
                                    if (jsonObject.has("money")) {
                                        money = jsonObject.optString("money");
                                    }
                                    Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("money", money);
                                    intent.putExtra("index", 2);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                continue;
                            } else if (type.equals("readyspray")) {
                                // readyspray broadcasts unconditionally. sprayid is the current
                                // millisecond time as text, so two sprays in the same millisecond
                                // share an id; indexvalue and gifttype are added only when
                                // present.
                                Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                intent.putExtra("index", 4);
                                intent.putExtra("sprayid", String.valueOf(System.currentTimeMillis()));
                                if (jsonObject.has("indexvalue")) {
                                    intent.putExtra("indexvalue", jsonObject.optString("indexvalue"));
                                }
                                if (jsonObject.has("gifttype")) {
                                    intent.putExtra("gifttype", jsonObject.optString("gifttype"));
                                }
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("openspray")) {
                                // Every openspray field defaults to "" and all five are attached
                                // regardless, so receivers see empty strings rather than absent
                                // extras.
                                String list = "";
                                String maxvalue = "";
                                String remark = "";
                                String unittxt = "";
                                String spraynum = "";
                                if (jsonObject.has("list")) {
                                    list = jsonObject.optString("list");
                                }
                                if (jsonObject.has("maxvalue")) {
                                    maxvalue = jsonObject.optString("maxvalue");
                                }
                                if (jsonObject.has("remark")) {
                                    remark = jsonObject.optString("remark");
                                }
                                if (jsonObject.has("unittxt")) {
                                    unittxt = jsonObject.optString("unittxt");
                                }
                                if (jsonObject.has("spraynum")) {
                                    spraynum = jsonObject.optString("spraynum");
                                }

                                Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                intent.putExtra("list", list);
                                intent.putExtra("remark", remark);
                                intent.putExtra("maxvalue", maxvalue);
                                intent.putExtra("unittxt", unittxt);
                                intent.putExtra("spraynum", spraynum);
                                intent.putExtra("index", 3);
                                ApplicationBase.instance.sendBroadcast(intent);
                                continue;
                            } else if (type.equals("endmic") || type.equals("officialpk_end")) {
                                // Both end types lead to the same close-mic broadcast with no
                                // extras.
                                Intent intent = new Intent(BroadcastActions.liveCloseMic);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {
                                // The animation entity takes desc, pic_color and new_style when
                                // present; the same entity then goes to either the family room or
                                // the personal medal display depending on type.
                                MedalAnimEntity entity = new MedalAnimEntity();
                                if (jsonObject.has("desc")) {
                                    entity.setDesc(jsonObject.optString("desc"));
                                }
                                if (jsonObject.has("")) {
                                    entity.setPic_gray(jsonObject.optString(""));
                                }
                                if (jsonObject.has("pic_color")) {
                                    entity.setPic_color(jsonObject.optString("pic_color"));
                                }
                                if (jsonObject.has("new_style")) {
                                    entity.setNewstyle(jsonObject.optString("new_style"));
                                }
                                if (type.equals("addfamilymedal")) {
                                    // Family medals are broadcast only while a chat room screen
                                    // exists; otherwise the entity is saved as JSON under
                                    // "addfamilymedal_Anim", and a later notice overwrites an
                                    // earlier unsaved one.
                                    if (ChatRoomChatActivity.currentActivity != null) {
                                        Intent intent = new Intent(BroadcastActions.familyMedal);
                                        intent.putExtra("medalAnim", entity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        PrefsStore.putString("addfamilymedal_Anim", new Gson().toJson(entity));
                                    }
                                } else if (type.equals("addmedal")) {
                                    // In the foreground the animation is requested by broadcast;
                                    // in the background an activity is started from the
                                    // application Context, which requires FLAG_ACTIVITY_NEW_TASK.
                                    // new_style "1" picks MedalGiftActivity over the dialog
                                    // activity, and EVENT_CODE_0190 with the session user id is
                                    // sent in both cases.
                                    if (ApplicationBase.isForeground) {
                                        Intent intent = new Intent(BroadcastActions.showMedalAnimation);
                                        intent.putExtra("medalAnim", entity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        Intent intent = new Intent(ApplicationBase.instance, MedalGiftDialogActivity.class);
                                        if ("1".equals(entity.getNewstyle())) {
                                            intent = new Intent(ApplicationBase.instance, MedalGiftActivity.class);
                                        }
                                        intent.putExtra("medalAnim", entity);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        ApplicationBase.instance.startActivity(intent);
                                    }
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0190", UserSession.getInstance().getUserId()));
                                }
                            } else if (type.equals("officialpk")) {
                                // Entries lacking roomid or roomtoken are skipped instead of
                                // throwing, so the rest of the batch continues; stream_id is
                                // treated as in agreemic.
                                if (!jsonObject.has("roomid") || !jsonObject.has("roomtoken")) {
                                    continue;
                                }
                                String roomid = jsonObject.getString("roomid");
                                String roomtoken = jsonObject.getString("roomtoken");

                                //  用户直接收流id
                                String stream_id = "";
                                if (jsonObject.has("stream_id")) {
                                    stream_id = jsonObject.getString("stream_id");
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(stream_id)) {
                                    stream_id = DeviceInfoUtils.decryptString(stream_id);
                                }
                                Intent intent = new Intent(BroadcastActions.anchorGotoPk);
                                intent.putExtra("roomid", roomid);
                                intent.putExtra("roomtoken", roomtoken);
                                intent.putExtra("stream_id", stream_id);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("joinfamily")) {
                                // The server's num is stored as the handled count and a local
                                // counter goes up by one, e.g. num "3" with a stored counter of 4
                                // leaves 3 and 5. A non-numeric num is caught by the inner
                                // handler, so only this entry is dropped.
                                if (!jsonObject.has("num")) {
                                    continue;
                                }
                                try {
                                    int num = Integer.parseInt(jsonObject.getString("num"));
                                    PrefsStore.putInt(ApplicationBase.getLoginInfo().getUserid() + "_joinHandleFamilyNum", num);
                                    int oNum = PrefsStore.getInt(ApplicationBase.getLoginInfo().getUserid() + "_joinFamilyNum", 0);
                                    oNum++;
                                    PrefsStore.putInt(ApplicationBase.getLoginInfo().getUserid() + "_joinFamilyNum", oNum);
                                    Intent intent = new Intent(BroadcastActions.joinFamily);
                                    intent.putExtra("index", 1);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0046"));
                                } catch (JSONException e) {
                                } catch (NumberFormatException numberFormatException) {
                                }
                            } else if (type.equals("quitfamily")) {
                                // There is no server count here: both the handled and the plain
                                // quit counters are local, each starting from 0 and rising by one
                                // per notice.
                                int num = PrefsStore.getInt(ApplicationBase.getLoginInfo().getUserid() + "_quitHandleFamilyNum", 0);
                                num++;
                                PrefsStore.putInt(ApplicationBase.getLoginInfo().getUserid() + "_quitHandleFamilyNum", num);
                                int oNum = PrefsStore.getInt(ApplicationBase.getLoginInfo().getUserid() + "_quitFamilyNum", 0);
                                oNum++;
                                PrefsStore.putInt(ApplicationBase.getLoginInfo().getUserid() + "_quitFamilyNum", oNum);
                                Intent intent = new Intent(BroadcastActions.quitFamily);
                                intent.putExtra("index", 2);
                                ApplicationBase.instance.sendBroadcast(intent);
                                ApplicationBase.instance.sendBroadcast(new Intent(BroadcastActions.msgRefreshChatMessageCount));
                            } else if ("familyup".equals(type)) {
                                // The whole entry, type key included, is mapped onto
                                // FamilyUpEntity with Gson and sent under "familyup"; keys the
                                // entity does not declare are dropped by Gson.
                                String data = jsonObject.toString();
                                Gson gson = new Gson();
                                FamilyUpEntity entity = gson.fromJson(data, FamilyUpEntity.class);
                                Intent intent = new Intent(BroadcastActions.familyUp);
                                intent.putExtra("familyup", entity);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if ("assignme".equals(type)) {
                                // At-me notices are merged into a per-user list saved as JSON
                                // under "atme" plus the login user id. An existing entry with the
                                // same messageroomid gets its count raised by one, its text and
                                // room type replaced and the msgid appended; otherwise a new entry
                                // starts at count 1. An empty messageroomid never matches, so each
                                // such notice adds another entry.
                                String messageroomid = jsonObject.optString("messageroomid");
                                String text = jsonObject.optString("text");
                                String roomtype = jsonObject.optString("roomtype");
                                String msgid = jsonObject.optString("msgid");
                                List<AtMeBean> list;
                                GsonParser gsonHelper = new GsonParser();
                                String listJson = PrefsStore.getString("atme" + ApplicationBase.getLoginInfo().getUserid(), "");
                                if (!TextUtils.isEmpty(listJson)) {
                                    list = gsonHelper.fromJson(listJson,
                                            new TypeToken<ArrayList<AtMeBean>>() {}.getType());
                                } else {
                                    list = new ArrayList<AtMeBean>();
                                }
                                // A null parse result is replaced with an empty list so the merge
                                // below can add to it.
                                if (list == null) {
                                    list = new ArrayList<AtMeBean>();
                                }
                                AtMeBean bean = null;
                                for (int i2 = 0; i2 < list.size(); i2++) {
                                    AtMeBean item = list.get(i2);
                                    if (!TextUtils.isEmpty(messageroomid) && messageroomid.equals(item.getMessageroomid())) {
                                        bean = item;
                                        break;
                                    }
                                }
                                if (bean == null) {
                                    bean = new AtMeBean();
                                    bean.setMessageroomid(messageroomid);
                                    bean.setMsg_nums(1);
                                    bean.setText(text);
                                    bean.setRoomtype(roomtype);
                                    List<String> atMsgIdList = new ArrayList<String>();
                                    atMsgIdList.add(msgid);
                                    bean.setAtMsgIdList(atMsgIdList);
                                    list.add(bean);
                                } else {
                                    bean.setMessageroomid(messageroomid);
                                    bean.setMsg_nums(bean.getMsg_nums() + 1);
                                    bean.setText(text);
                                    bean.setRoomtype(roomtype);
                                    // An existing entry saved without an id list gets a fresh one
                                    // so the msgid can still be appended.
                                    List<String> atMsgIdList = bean.getAtMsgIdList();
                                    if (atMsgIdList == null) {
                                        atMsgIdList = new ArrayList<String>();
                                    }

                                    atMsgIdList.add(msgid);
                                    bean.setAtMsgIdList(atMsgIdList);
                                }
                                // The whole list is written back on every notice; nothing here
                                // trims it, so it grows by one msgid per at-me notice.
                                listJson = gsonHelper.toJson(list);
                                PrefsStore.putString("atme" + ApplicationBase.getLoginInfo().getUserid(), listJson);
                                // The family event is sent only for myfamily rooms when
                                // IMManager.checkYxFallback returns true; the tips broadcast and
                                // discover refresh need both a room id and text.
                                if ("myfamily".equals(roomtype) && IMManager.getInstance().checkYxFallback()) {
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_004", true));
                                }
                                if (StringUtils2.isNotEmptyValue(messageroomid) && StringUtils2.isNotEmptyValue(text)) {
                                    Intent intent = new Intent(BroadcastActions.chatRoomAtMeTips);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_ATME_REFRESH, null));
                                }
                            } else if ("forbidden_msg".equals(type)) { // 禁言消息
                                // Mute and unmute act only when the notice names the logged-in
                                // user: they broadcast the new state with the room id and persist
                                // it under "forbidden_state_<userid>_room_<roomid>", where it
                                // stays until a later notice flips it. Both keys use getString, so
                                // a missing one ends the batch.
                                String messageroomid = jsonObject.getString("messageroomid");
                                String userid = jsonObject.getString("userid");
                                if (StringUtils2.isNotEmptyValue(messageroomid) && StringUtils2.isNotEmptyValue(userid)) {
                                    if (ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                        Intent intent = new Intent(BroadcastActions.chatForbidden);
                                        intent.putExtra("forbidden_state", true);
                                        intent.putExtra("room_id", messageroomid);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        PrefsStore.putBoolean("forbidden_state_" + userid + "_room_" + messageroomid, true);
                                    }
                                }
                            } else if ("unforbidden_msg".equals(type)) { // 取消禁言
                                String messageroomid = jsonObject.getString("messageroomid");
                                String userid = jsonObject.getString("userid");
                                if (StringUtils2.isNotEmptyValue(messageroomid) && StringUtils2.isNotEmptyValue(userid)) {
                                    if (ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                        Intent intent = new Intent(BroadcastActions.chatForbidden);
                                        intent.putExtra("forbidden_state", false);
                                        intent.putExtra("room_id", messageroomid);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                        PrefsStore.putBoolean("forbidden_state_" + userid + "_room_" + messageroomid, false);
                                    }
                                }
                            } else if ("tickout_family".equals(type)) { // 踢出群
                                // Kick-out fields use optString, so missing ones are "". The
                                // broadcast goes only to the kicked user, but the do-not-disturb
                                // reset runs for any user: the family room resets the local family
                                // setting to "0", and a myroom source turns off do-not-disturb for
                                // that room in ChatRoomManager.
                                String messageroomid = jsonObject.optString("messageroomid");
                                String userid = jsonObject.optString("userid");
                                String source = jsonObject.optString("source");
                                if (StringUtils2.isNotEmptyValue(messageroomid) && StringUtils2.isNotEmptyValue(userid)) {
                                    if (ApplicationBase.getUserInfo() != null && userid.equals(ApplicationBase.getUserInfo().getUserid())) {
                                        Intent intent = new Intent(BroadcastActions.familyTickOut);
                                        intent.putExtra("messageroomid", messageroomid);
                                        intent.putExtra("source", source);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(messageroomid) && messageroomid.equals(ApplicationBase.getFamilyRoomId())) {
                                    ApplicationBase.getUserSettings().setLocalFamilyNotDisturb("0");
                                } else if ("myroom".equals(source)) {
                                    ChatRoomManager.getInstance().setNotDisturb(false, messageroomid);
                                }
                            } else if ("set_role".equals(type)) {//家族角色设置
                                // For myroom sources the current room's role changes only when its
                                // id equals room_id, and the broadcast carries room_id. Otherwise
                                // the user's own family role is updated when a family exists,
                                // IICallService gets event 2, and the broadcast carries no
                                // room_id; that path dereferences getUserInfo(), so it needs a
                                // logged-in user.
                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                String role = StringUtils2.nullToEmpty(jsonObject.optString("role"));

                                if (com.obdario.common.util.StringUtils2.isNotEmpty(source) && "myroom".equals(source) ) {
                                    ChatRoomEntity currentRoom = ChatRoomManager.getInstance().getCurrentRoom();
                                    if (null != currentRoom && currentRoom.getRoom_id().equals(room_id)) {
                                        currentRoom.setRole(role);
                                        ChatRoomManager.getInstance().setCurrentRoom(currentRoom);
                                    }
                                    Intent intent = new Intent(BroadcastActions.familyRoleSet);
                                    intent.putExtra("role", role);
                                    intent.putExtra("room_id", room_id);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                } else {
                                    if (ApplicationBase.getUserInfo().getFamily() != null) {
                                        ApplicationBase.getUserInfo().getFamily().setRole(role);
                                        RxBus2.getInstance().post("IICallService", new EventMsg(2, null));
                                    }
                                    Intent intent = new Intent(BroadcastActions.familyRoleSet);
                                    intent.putExtra("role", role);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            } else if ("announce".equals(type)) {//群公告;
                                // The announcement text is sent in every case; room_id is attached
                                // only for a myroom source with a non-empty id.
                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                Intent intent = new Intent(BroadcastActions.familyAnnounce);
                                intent.putExtra("text", jsonObject.optString("text"));
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(source) && "myroom".equals(source)
                                        && com.obdario.common.util.StringUtils2.isNotEmpty(room_id)) {
                                    intent.putExtra("room_id", room_id);
                                }
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if ("live_notice".equals(type)) {
                                // Live-start notices keep a per-user list of anchor ids, capped at
                                // 100 by dropping the oldest before adding. A duplicate id returns
                                // from the whole method, ending the batch. The refresh events fire
                                // only when no list was stored before, meaning empty text or a
                                // null parse; once a list exists, additions are saved without
                                // events.
                                String anchor_userid = jsonObject.optString("anchor_userid");
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(anchor_userid)) {
                                    GsonParser gsonHelper = new GsonParser();
                                    String listJson = PreferenceStore.getInstance().getString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                                    List<String> list = null;
                                    boolean isAdd = true;
                                    if (com.obdario.common.util.StringUtils2.isNotEmpty(listJson)) {
                                        list = gsonHelper.fromJson(listJson,
                                                new TypeToken<List<String>>() {}.getType());
                                        if (list != null) {
                                            isAdd = false;
                                            if (list.contains(anchor_userid)){
                                                return;
                                            }
                                            if (list.size() >= 100) {
                                                list.remove(0);
                                            }
                                        } else {
                                            isAdd = true;
                                            list = new ArrayList<String>();
                                        }
                                    } else {
                                        list = new ArrayList<String>();
                                    }
                                    list.add(anchor_userid);
                                    listJson = gsonHelper.toJson(list);
                                    PreferenceStore.getInstance().putString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), listJson);
                                    if (isAdd) {
                                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0048"));
                                        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_NOTIFY_ADAPTER_ALT, null));
                                    }
                                }
                            } else if ("live_notice_close".equals(type)) {
                                // The anchor id is removed only if the stored list contains it; an
                                // emptied list is saved as "" rather than "[]", and only an actual
                                // removal fires the two refresh events.
                                String anchor_userid = jsonObject.optString("anchor_userid");
                                if (com.obdario.common.util.StringUtils2.isNotEmpty(anchor_userid)) {
                                    GsonParser gsonHelper = new GsonParser();
                                    String listJson = PreferenceStore.getInstance().getString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                                    List<String> list = null;
                                    if (com.obdario.common.util.StringUtils2.isNotEmpty(listJson)) {
                                        list = gsonHelper.fromJson(listJson,
                                                new TypeToken<List<String>>() {}.getType());
                                        if (list != null && list.contains(anchor_userid)) {
                                            list.remove(anchor_userid);
                                            listJson = "";
                                            if (EmptyUtils.isNotEmpty(list)) {
                                                listJson = gsonHelper.toJson(list);
                                            }
                                            PreferenceStore.getInstance().putString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), listJson);
                                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0048"));
                                            RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_NOTIFY_ADAPTER_ALT, null));
                                        }
                                    }
                                }
                            } else if ("warning_audio".equals(type)) {//声音警告
                                // The broadcast goes out only for a non-empty desc, but the
                                // warning dialog activity starts whenever the desc key exists,
                                // even if empty; it is launched from the application Context,
                                // hence FLAG_ACTIVITY_NEW_TASK.
                                Intent intent = new Intent(BroadcastActions.audioWarning);
                                if (jsonObject.has("desc")) {
                                    String warningDesc = jsonObject.getString("desc");
                                    if (!StringUtils2.isEmptyValue(warningDesc)) {
                                        intent.putExtra("desc", warningDesc);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }
                                    intent = new Intent(ApplicationBase.instance, WaringDialogActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("desc", warningDesc);
                                    intent.putExtra("from", "audio");
                                    ApplicationBase.instance.startActivity(intent);
                                }
                            } else if ("stop_audio".equals(type)) {//声音音浪结束
                                Intent intent = new Intent(BroadcastActions.audioStop);
                                ApplicationBase.instance.sendBroadcast(intent);
                            }else if ("story_comment_notice".equals(type)){
                                // The concerned count is raised and EVENT_CODE_0015 is published
                                // with a freshly constructed BlogNoticeEntity, none of whose
                                // fields are filled from the entry here.
                                notifyNewConcernedCount();
                                BlogNoticeEntity entity = new BlogNoticeEntity();
                                KeyedValue keyedValue = new KeyedValue<>("EVENT_CODE_0015",entity);
                                EventBusManager.getInstance().sendEvent(keyedValue);
                            }else if ("discover_dynamic_info".equals(type)){
                                //发现页动态文案刷新
                                String text_discover = jsonObject.optString("text_discover");
                                // The text and icon are set on a new ConcernedDPInfoBean and the
                                // discover page is asked to refresh; missing keys give "" from
                                // optString.
                                String icon_discover = jsonObject.optString("icon_discover");
                                ConcernedDPInfoBean bean = new ConcernedDPInfoBean();
                                bean.setDiscoverDynamicText(text_discover);
                                bean.setDiscoverDynamicIcon(icon_discover);
                                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_MAIN_REFRESH, null));
                            }else if ("discover_refresh_info".equals(type)){
                                //发现页刷新
                                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_CHAT_ROOMS_REFRESH, null));
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }

    /*****************************************************************
     * 跳转后界面刷新工具
     *****************************************************************/
    private void refreshDynamicList() {
        // While the dynamic list's main tab is not shown only the Me red dot is refreshed;
        // otherwise the list itself gets a refresh event through RxBus2.
        if (!DynamicListActivity.sMainTabShown) {
            TabRedPointHelper.refreshMeRedPoint();
        } else {
            RxBus2.getInstance().post(DynamicListActivity.class.getName(), new EventMsg(DynamicListActivity.EVENT_TYPE_REFRESH, null));
        }
    }

    /**
     * 开始视频表白匹配向导，如果当前匹配中，则退出匹配后进入视频引导
     *
     * @param context
     */
    private static void startVideoTalkSearching(final Context context) {
        // If a match is running it is quit first through VideoMatchQuitTask, and the match screen
        // opens only after errno 0, which also clears the running flag. Any other errno shows the
        // server content as a toast and opens nothing, leaving the flag set. No NEW_TASK flag is
        // added on either path, so this expects an Activity Context.
        if (BoyVideoTalkSearchingActivity.isMatching) {
            new VideoMatchQuitTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTask(BaseBean result) {
                    if (result.getErrno() == 0) {
                        BoyVideoTalkSearchingActivity.isMatching = false;
                        Intent intent = new Intent(context, VideoAudioMatchManager.getAudioMatchActivityClass());
                        context.startActivity(intent);
                    } else {
                        ToastUtil2.showToast(result.getContent());
                    }
                }
            }).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, VideoAudioMatchManager.getAudioMatchActivityClass());
            context.startActivity(intent);
        }
    }

    /**
     * 跳转多链接页
     *
     * @param context
     * @param url
     * @return
     */
    protected static boolean handleExternalScheme(Context context, String url, String itemType) {

        // Compares url with each prefix in the server-supplied mix tag list and opens MixActivity
        // with the link and item type for the first match, returning true. An empty or missing
        // list, or no match, returns false so the caller can try other handling. getAfterBean() is
        // dereferenced, so it must be set before this runs.
        List<String> mix_tag_list = ApplicationBase.getAfterBean().getMix_tag_list();

        if (EmptyUtils.isNotEmpty(mix_tag_list)) {
            for (String tag :
                    mix_tag_list) {
                if (url.startsWith(tag)) {
                    Intent intent = new Intent(context, MixActivity.class);
                    intent.putExtra("KEY_DATA", url);
                    intent.putExtra("KEY_TYPE", itemType);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取参数
     */
    public static String getQueryParam(String url, String paramName) {
        // Everything after the first "?" is split on "&" and the first pair containing paramName
        // plus "=" anywhere wins, with every occurrence of that text stripped from it. Only title
        // is URL-decoded, e.g. "x?title=Hi%20there" gives "Hi there", while other values stay
        // encoded. Any exception returns what was found so far, and no match returns "".
        String paraStr = "";
        try {
            if (!StringUtils2.isNotEmptyValue(url) || !url.contains("?")) return paraStr;

            String param = url.substring(url.indexOf("?") + 1, url.length());

            String[] params = param.split("&");
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    String p = params[i];
                    if (p.contains(paramName + "=")) {
                        paraStr = p.replace(paramName + "=", "");
                        break;
                    }
                }
            }

            if ("title".equals(paramName)) {
                try {

                    paraStr = URLDecoder.decode(paraStr, "UTF-8");
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }

        return paraStr;
    }

    /**
     * 解析任务中心返回结果
     *
     * @param string 任务中心返回结果
     */
    public void handleTaskResult(String string) {
        // Only errno 0 with data is handled. Type daily raises the daily-task new flag and newbie
        // the newbie-task flag, each followed by a task-changed notification; other types change
        // nothing, and JSON errors are only printed.
        if (!StringUtils2.isEmptyValue(string)) {
            try {
                JSONObject obj = new JSONObject(string);
                if (obj.has("errno") && obj.getInt("errno") == 0 && obj.has("data")) {
                    JSONObject data = obj.getJSONObject("data");

                    String type = "";
                    String taskId = "";
                    String description = "";

                    if (data.has("type")) {
                        type = data.getString("type");
                    }
                    if (data.has("taskid")) {
                        taskId = data.getString("taskid");
                    }
                    if (data.has("description")) {
                        description = data.getString("description");
                    }
                    //日任务
                    if ("daily".equals(type)) {
                        NewFlagStore newFlagStore = new NewFlagStore();
                        newFlagStore.setDailyTaskNew(true);
                        BroadcastSender.notifyTaskChanged();
                    }
                    //新人任务
                    if ("newbie".equals(type)) {
                        NewFlagStore newFlagStore = new NewFlagStore();
                        newFlagStore.setNewbieTaskNew(true);
                        BroadcastSender.notifyTaskChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示Cp弹层
     *
     * @param context
     * @param userid
     * @param handle_type
     * @param userInfo
     */
    protected static void showGuardDialog(final Context context, String userid, String handle_type, final UserInfo userInfo) {


        // A null userInfo returns at once. When the after-bean guard style is "1", guardian info
        // is fetched first and ShowGuardDialogActivity opens from the success callback with that
        // result and a cp flag that is true only for handle_type "cp"; otherwise
        // GuardDialogActivity opens immediately with just the user info. Both paths add NEW_TASK,
        // so a non-Activity Context works too.
        if (userInfo == null) return;
        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
            new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {
                @Override
                public void doAfterAscTaskSuccess(GuardianInfoResult result) {

                    if (result != null) {
                        result.getData();
                    }

                    // The request can finish after the caller is gone, so a destroyed Context
                    // stops the launch here.
                    if (ContextUtils.isContextDestroyed(context)) {
                        return;
                    }

                    Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("getInfo", "1");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("userinfo", userInfo);
                    intent.putExtra("guardianInfoResult", result);
                    intent.putExtra("isCp", "cp".equals(handle_type));

                    // For an Activity caller its simple class name is passed as both activity_name
                    // and agoPageName.
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        intent.putExtra("activity_name",activity.getClass().getSimpleName());
                        intent.putExtra("agoPageName",activity.getClass().getSimpleName());
                    }

                    context.startActivity(intent);
                }

                @Override
                public void doAfterAscTaskError(ApiError error) {
                    if (error != null) {
                        ToastUtil.showErrorToast(error.getMessage());
                    }
                }

                @Override
                public void dobeforeAscTask() {

                }
            }, userid, handle_type).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, GuardDialogActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("userinfo", userInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 开始视频匹配向导，如果当前匹配中，则退出匹配后进入视频引导
     *
     * @param context
     */
    private static void startTalkSearching(final Context context) {
        // Same quit-then-open flow as startVideoTalkSearching, but gated on
        // BoySearchingActivity.pendingSearch, quitting through AudioMatchQuitTask and opening the
        // class from getVideoMatchActivityClass; a failed quit keeps pendingSearch set.
        if (BoySearchingActivity.pendingSearch) {
            new AudioMatchQuitTask(new AscTaskCallback() {
                @Override
                public void dobeforeAscTask() {
                }

                @Override
                public void doAfterAscTask(BaseBean result) {
                    if (result.getErrno() == 0) {
                        BoySearchingActivity.pendingSearch = false;
                        Intent intent = new Intent(context, VideoAudioMatchManager.getVideoMatchActivityClass());
                        context.startActivity(intent);
                    } else {
                        ToastUtil2.showToast(result.getContent());
                    }
                }
            }).executeTask(new String[0]);
        } else {
            Intent intent = new Intent(context, VideoAudioMatchManager.getVideoMatchActivityClass());
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing for a destroyed or non-Activity Context. The ad user is built from the session
     * user id passed through DeviceInfoUtils.encryptString plus the nickname and avatar, and the
     * H5 ad constructor is the only call made; every listener callback is empty and any exception
     * is dropped.
     */
    public static void showAdH5(Context context, String adId) {
        if (ContextUtils.isContextDestroyed(context)) {
            return;
        }
        if (context instanceof Activity) {
            try {
                ZjUser zjUser = new ZjUser(DeviceInfoUtils.encryptString(UserSession.getInstance().getUserId()), ApplicationBase.getUserInfo().getNickname(), ApplicationBase.getUserInfo().getAvatar());
                new ZjH5Ad((Activity) context, adId, zjUser, new ZjH5AdListener() {
                    @Override
                    public void onZjAdClose() {

                    }

                    @Override
                    public void onZjAdReward(String reward) {

                    }

                    @Override
                    public void onZjAdError(ZjAdError error) {

                    }

                    @Override
                    public void onZjAdLoad() {

                    }

                    @Override
                    public void onZjAdEvent(String action, String param, Map<String, Object> extend) {

                    }
                });
            } catch (Exception e) {
            }

        }
    }
    /**
     * 开启守护详情
     *
     * @param context
     * @param userId
     * @param userInfo
     */
    protected static void showGuardInfo(Context context, String userId, UserInfo userInfo) {
        // userInfo is dereferenced for its avatar, so it must not be null, and no NEW_TASK flag is
        // added, so this expects an Activity Context.
        Intent gdIntent = new Intent(context, GuardDetailActivity.class);
        gdIntent.putExtra("userid", userId);
        gdIntent.putExtra("avatar", userInfo.getAvatar());
        gdIntent.putExtra("userinfo", userInfo);
        gdIntent.putExtra("common_key_tag", "1");
        context.startActivity(gdIntent);
    }

    /**
     * 获取参数对应的值
     *
     * @param params    链接(xxxxxx?cupid=12324)
     * @param paramName 参数名(cupid=)
     * @return 参数值(12324)
     */
    public static String getParamValue(String params, String paramName) {
        // Searches the part after the first "?", or the whole string when there is none, because
        // indexOf returns -1 and substring(0) keeps everything. Matching is by prefix, so "userid"
        // does not match "from_userid=5". Example: "x?cupid=12324&a=1" with "cupid" gives "12324";
        // values come back still encoded.
        String value = "";
        if (StringUtil.isNotEmpty(params) && StringUtil.isNotEmpty(paramName)) {
            // 参数名可带或不带"=": "userid" 与 "userid=" 同义
            String name = paramName.endsWith("=") ? paramName : paramName + "=";
            String[] arrs = params.substring(params.indexOf('?') + 1).split("&");
            for (String arr : arrs) {
                if (arr.startsWith(name)) {
                    value = arr.substring(name.length());
                    break;
                }
            }
        }
        return value;
    }

    /**
     * 新增加关心数加1
     */
    private void notifyNewConcernedCount() {
        // 加1
        new ConcernedDPInfoBean().addNewCount();

        // Raises the new-concerned count by one, then asks the Me screen, the discover page and
        // the main tab (event 1009) to redraw their counters.
        refreshMeFragment();
        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_MAIN_REFRESH, null));
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
    }

    /**
     * 刷新我的界面
     */
    public static void refreshMeFragment() {
        // With no Me screen instance only the tab red dot is refreshed; otherwise MeFragment
        // receives a refresh-count event.
        if (MeActivity.instance == null) {
            TabRedPointHelper.refreshMeRedPoint();
        } else {
            RxBus2.getInstance().post(MeFragment.class.getName(), new EventMsg(MeFragment.EVENT_REFRESH_NEW_COUNT, null));
        }
    }
    /**
     * 如果有推荐家族，显示
     * @param entity
     * @param context
     */
    private static void showFamilyRecommend(JoinFamilyEntity entity, Context context) {
        // A destroyed Context or null entity does nothing. A recommendation popup takes precedence
        // over the content toast, and a non-empty tag link is opened in either case through
        // CommonUtils.openLink.
        if (ContextUtils.isContextDestroyed(context)) {
            return;
        }
        if (entity != null) {
            if (entity.getPopo_info() != null) {
                CommonFamilyRecommendBean familyRecommendBean = entity.getPopo_info();
                if(familyRecommendBean !=null){
                    CustomFamilyRecommendDialog dialog = new CustomFamilyRecommendDialog(context);
                    dialog.setRecommendBean(familyRecommendBean);
                    dialog.show();
                }
            } else if (StringUtils2.isNotEmptyValue(entity.getContent())) {
                ToastUtil.showToast(entity.getContent());
            }
            if (StringUtils2.isNotEmptyValue(entity.getTag())) {
                CommonUtils.openLink(context, entity.getTag());
            }
        }
    }

    /**
     * 减去新增异地关心数
     * @param totalNum
     */
    private void updateNoticeCount(int totalNum) {
        // Totals of 0 or less are ignored; a positive total is subtracted in one call, e.g. 3
        // cleared comments lower the counter by 3, and then the same three views as in
        // notifyNewConcernedCount are refreshed.
        if (totalNum > 0) {
            // 减去
            new ConcernedDPInfoBean().subtractNewCount(totalNum);
            refreshMeFragment();
            RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(DiscoverFragment.EVENT_MAIN_REFRESH, null));
            RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
        }
    }

    /**
     * 加入家族
     *
     * @param context
     * @param value
     */
    protected static void joinFamily(Context context, String value, String familyIdStr) {
        // Both outcomes of JoinFamilyTask can lead to showFamilyRecommend: success always does,
        // and an error whose data is a JoinFamilyEntity does too, so a rejected join can still
        // show a recommendation, a message or a link.
        new JoinFamilyTask(familyIdStr, StringUtils2.nullToEmpty(value),
                new AsyncTaskCallback<JoinFamilyEntity>() {
                    @Override
                    public void dobeforeAscTask() {
                    }

                    @Override
                    public void doAfterAscTaskSuccess(JoinFamilyEntity result) {
                        showFamilyRecommend(result, context);
                    }

                    @Override
                    public void doAfterAscTaskError(ApiError error) {
                        if (error.getData() instanceof JoinFamilyEntity) {
                            showFamilyRecommend((JoinFamilyEntity) error.getData(), context);
                        }
                    }
                }
        ).executeTask(new String[0]);
    }

    /**
     * 如果开启匹配，则通过弹层模式进入匹配
     *
     * @param context
     */
    private static void startMatch(Context context, int matchType) {
        // The preference defaults to "1", so without a stored value matching starts directly: 0
        // through startVideoTalkSearching, 1 through startTalkSearching, anything else does
        // nothing. Any other stored value routes through handleOnClick, which may show a
        // first-time announcement first.
        String common_KEY_ENTER_MATCH_POPUP = PreferenceStore.getInstance().getStringValue("common_KEY_ENTER_MATCH_POPUP", "1");
        if ("1".equals(common_KEY_ENTER_MATCH_POPUP)) {

            switch (matchType) {
                case 0:
                    startVideoTalkSearching(context);
                    break;
                case 1:
                    startTalkSearching(context);
                    break;
                default:
                    break;
            }
        } else {
            handleOnClick(context, matchType);
        }
    }

    /**
     * 首次语音速配时先展示公告，确认后再开始速配
     */
    private static void showFirstMatchAnnounce(final Context context) {
        // The announcement shows only while a non-empty text is stored under first_match and the
        // shown flag is not "1". The flag is written only on confirm, so cancelling leaves it
        // unset, starts no match, and the dialog appears again on the next attempt.
        String announce = PrefsStore.getString("first_match", "");
        String shown = PrefsStore.getString("first_match_show", "");
        if (!TextUtils.isEmpty(announce) && !"1".equals(shown)) {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                @Override
                public void onConfirm() {
                    NavigationHelper.startVideoTalkSearching(context);
                    PrefsStore.putString("first_match_show", "1");
                }

                @Override
                public void cancel() {}
            });
            dialog.showWithContent(announce, 0);
        } else {
            startVideoTalkSearching(context);
        }
    }

    /**
     * An error carrying a CommonTagBean is handled like any tag response, with popup, link or
     * message; any other error has its message toasted. A null error does nothing.
     */
    protected static void handleTagError(Context context, ApiError error) {
        if (error != null) {
            if (error.getData() instanceof CommonTagBean) {
                handleTagBean((CommonTagBean) error.getData(), context);
            } else {
                ToastUtil.showToast(error.getMessage());
            }
        }
    }

    /**
     * Success publishes EVENT_CODE_0144 with no payload. Error 619 opens the common dialog on the
     * current foreground activity when one is still referenced; other errors toast a non-empty
     * message.
     */
    private static void submitAction(String actionType, String targetId, String content, String extra, String source) {
        new ActionTask(new AsyncTaskCallback<ActionBean>() {
            @Override
            public void doAfterAscTaskSuccess(ActionBean bean) {
                EventBusManager.getInstance()
                        .sendEvent(new KeyedValue<>("EVENT_CODE_0144", null));
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null) {
                    if (error.getCode() == 619) {
                        if (ActivityLifecycleManager.getInstance().getCurrentActivityRef() != null
                                && ActivityLifecycleManager.getInstance().getCurrentActivityRef().get() != null) {
                            CommonUtils.showCommonDialog((Context) ActivityLifecycleManager.getInstance().getCurrentActivityRef().get());
                        }
                    } else if (StringUtil.isNotEmpty(error.getMessage())) {
                        ToastUtil.showMessage(error.getMessage());
                    }
                }
            }

            @Override
            public void dobeforeAscTask() {}
        }, actionType, targetId, content, extra, source).executeTask(new String[0]);
    }

    /**
     * 切换速配类型，正在进行另一种速配时先确认
     *
     * @param type 0 语音速配，1 视频速配
     */
    private static void switchMatch(final Context context, final int type) {
        // Non-Activity contexts are ignored. && binds tighter than ||, so the test reads
        // (BoyVideoTalkSearchingActivity.isSearching and type 0) or
        // (BoySearchingActivity.isSearching and type 1); in that case a confirm dialog is shown
        // and startMatch runs only on the ok pick, otherwise startMatch runs at once.
        if (context instanceof Activity) {
            if (BoyVideoTalkSearchingActivity.isSearching && type == 0 || BoySearchingActivity.isSearching && type == 1) {
                CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(context);
                customObdarioDialog.setTitle("\u6e29\u99a8\u63d0\u793a");
                // The message text is chosen by type; the trailing "" branch cannot be reached
                // because only types 0 and 1 get past the check above.
                customObdarioDialog.setMessageText(type == 0
                        ? "\u786e\u5b9a\u505c\u6b62\u89c6\u9891\u901f\u914d\uff0c\u5e76\u8fdb\u5165\u8bed\u97f3\u901f\u914d\u5417\uff1f"
                        : type == 1
                        ? "\u786e\u5b9a\u505c\u6b62\u8bed\u97f3\u901f\u914d\uff0c\u5e76\u8fdb\u5165\u89c6\u9891\u901f\u914d\u5417\uff1f"
                        : "");
                customObdarioDialog.setCancelable(true);
                customObdarioDialog.setButtonTexts("\u786e\u5b9a", "\u53d6\u6d88", null);
                customObdarioDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                    @Override
                    public void EventActivated(DialogEnum.DialogPick result, CustomObdarioDialogs clickedDialog, Object Data1,
                            Object Data2) {
                        if (DialogEnum.DialogPick.ok.equals(result)) {
                            NavigationHelper.startMatch(context, type);
                        }
                    }
                });
                customObdarioDialog.show();
            } else {
                startMatch(context, type);
            }
        }
    }

    /**
     * Returns "" when url is empty or has no "?". Otherwise the first pair beginning with param
     * plus "=" supplies the value, which is then URL-decoded, e.g. "x?q=a+b" gives "a b" and
     * "x?q=a%2Bb" gives "a+b". A missing parameter yields "", and a decoding failure keeps the raw
     * value.
     */
    public static String getUrlParam(String url, String param) {
        if (StringUtils2.isNotEmptyValue(url) && url.contains("?")) {
            String value = "";
            try {
                int start = url.indexOf("?");
                url = url.substring(start + 1, url.length());

                String[] pairs = url.split("&");
                for (String pair : pairs) {
                    if (pair.startsWith(param + "=")) {
                        value = pair.replace(param + "=", "");
                        break;
                    }
                }
            } catch (Exception e) {
                return value;
            }

            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
            }
            return value;
        }
        return "";

    }

    /**
     * Opens the profile only for a non-empty id that OfficialServiceHelper.canJumpByType allows;
     * from ChatActivity the source tag "xms_8000" is passed, elsewhere "".
     */
    protected static void openUserInfo(Context context, String userId) {
        if (StringUtils2.isNotEmptyValue(userId) && OfficialServiceHelper.canJumpByType(userId)) {
            UserProfileNavigator.open(context, userId, (context instanceof ChatActivity) ? "xms_8000" : "");
        }
    }

    /**
     * 直播通知
     */
    public LiveNotifyInfo parseLiveNotifyInfo(String tagObject) {
        // Returns null for empty or unparsable input, a missing errno or a non-zero errno. For
        // errno 0 the top-level content and data's userid and roomid fill a LiveNotifyInfo, each
        // only when present; a JSON error part-way returns null because the result is assigned
        // only at the end.
        if (StringUtils2.isEmptyValue(tagObject)) {
            return null;
        }
        JSONObject tags = JsonUtils.parseJsonObject(tagObject, false);
        LiveNotifyInfo liveNotifyInfo = null;
        if (tags != null && tags.has("errno")) {
            try {
                int errno = tags.getInt("errno");
                if (errno == 0) {
                    LiveNotifyInfo info = new LiveNotifyInfo();
                    if (tags.has("content")) {
                        info.setContent(tags.getString("content"));
                    }
                    if (tags.has("data")) {
                        JSONObject jo = tags.getJSONObject("data");
                        if (jo.has("userid")) {
                            info.setUserid(jo.getString("userid"));
                        }
                        if (jo.has("roomid")) {
                            info.setRid(jo.getString("roomid"));
                        }
                    }
                    liveNotifyInfo = info;
                }
            } catch (JSONException e) {

            }
        }
        return liveNotifyInfo;
    }

    /**
     * 首次视频速配时先展示公告，确认后再开始速配
     */
    private static void showFirstVideoMatchAnnounce(final Context context) {
        // Mirrors showFirstMatchAnnounce with its own stored text and shown-flag keys and dialog
        // mode 1; the confirmed path and the already-seen path both call startVideoTalkSearching.
        String announce = PrefsStore.getString("first_video_match", "");
        String shown = PrefsStore.getString("first_video_match_show", "");
        if (!TextUtils.isEmpty(announce) && !"1".equals(shown)) {
            AnnounceDialog dialog = new AnnounceDialog(context);
            dialog.setListener(new AnnounceDialog.AnnounceDialogListener() {
                @Override
                public void onConfirm() {
                    NavigationHelper.startVideoTalkSearching(context);
                    PrefsStore.putString("first_video_match_show", "1");
                }

                @Override
                public void cancel() {}
            });
            dialog.showWithContent(announce, 1);
        } else {
            startVideoTalkSearching(context);
        }
    }

    /**
     * The shorter overloads fill extra with "", anchorView with null and extraFlag with false
     * before reaching the full version.
     */
    public static void startChat(Context context, String patId, String userId, String roomId) {
        startChat(context, patId, userId, roomId, "");
    }

    public static void startChat(Context context, String patId, String userId, String roomId, String extra) {
        startChat(context, patId, userId, roomId, extra, null);
    }

    public static void startChat(Context context, String patId, String userId, String roomId, String extra, View anchorView) {
        startChat(context, patId, userId, roomId, extra, anchorView, false);
    }

    /**
     * 拍一拍
     */
    public static void startChat(final Context context, final String patId, final String userId, final String roomId,
            final String extra, final View anchorView, final boolean extraFlag) {
        // The anchor's screen position is captured now, before the async check, so the effect is
        // placed where the view was when the call began. A room id that is not the open chat room
        // ends the call without a request. The task gets the user id only for private pats and ""
        // for room pats; after success a room id sends through PatManager, otherwise through
        // ChatModuleManager.
        final int[] location = new int[2];
        if (anchorView != null) {
            anchorView.getLocationOnScreen(location);
        }
        // 聊天室内只处理当前所在的房间
        if (StringUtil.isNotEmpty(roomId)) {
            ChatRoomChatActivity chatRoom = ChatRoomChatActivity.instance;
            if (chatRoom == null || !roomId.equals(chatRoom.roomId)) {
                return;
            }
        }
        new PatCheckTask(new AsyncTaskCallback<PatCheckTeaBean>() {
            @Override
            public void doAfterAscTaskSuccess(PatCheckTeaBean bean) {
                if (ContextUtils.isContextDestroyed(context)) {
                    return;
                }
                // Nothing is sent and no effect is shown when the check returns no real data.
                if (bean != null && bean.getRealData() != null) {
                    String message = StringUtil.isNotEmpty(roomId)
                            ? PatManager.getInstance().sendRoomPat(userId, patId, bean.getRealData(), extra, roomId)
                            : ChatModuleManager.getInstance().sendPatMessage(userId, patId, bean.getRealData(), extra);
                    if (anchorView != null) {
                        // The Context and the anchor's visibility are checked again after sending,
                        // so the effect is skipped if the screen went away while the request ran;
                        // a blank tip also skips it.
                        if (ContextUtils.isContextDestroyed(context)) {
                            return;
                        }
                        if (!anchorView.isShown()) {
                            return;
                        }
                        // Friend info is looked up only for private pats; room pats build the tip
                        // with a null user.
                        UserInfo userInfo = StringUtil.isEmpty(roomId) ? new FriendDataManager().getUserInfo(userId) : null;
                        String tip = PatManager.getInstance().buildCheckText(bean.getRealData(), userInfo, userId);
                        if (StringUtil.isEmpty(tip)) {
                            return;
                        }
                        PatManager.getInstance().showPat(anchorView, tip, extraFlag, message, location);
                    }
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (error != null && StringUtil.isNotEmpty(error.getMessage())) {
                    ToastUtil.showMessage(error.getMessage());
                }
            }

            @Override
            public void dobeforeAscTask() {}
        }, patId, roomId, StringUtil.isNotEmpty(roomId) ? "" : userId).executeTask(new Void[0]);
    }

    /**
     * 去掉以指定key开头的参数
     */
    public static String removeParam(String query, String key) {
        // Rebuilds the query without any pair that starts with key; matching is by prefix, so key
        // "user" also removes "userid=1" and "username=x". Example: "a=1&b=2&ab=3" with key "a"
        // gives "b=2". An empty query or key returns "".
        StringBuilder builder = new StringBuilder();
        if (StringUtil.isNotEmpty(query) && StringUtil.isNotEmpty(key)) {
            for (String pair : query.split("&")) {
                if (!pair.startsWith(key)) {
                    if (StringUtil.isNotEmpty(builder.toString())) {
                        builder.append("&");
                    }
                    builder.append(pair);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Checks run in a fixed order and the first that applies wins: a popup is shown through
     * DialogHelper in mode 5, else a non-empty tag is followed as a link, else errno 619 opens the
     * common dialog, else non-empty content is toasted. A null Context or bean does nothing.
     */
    public static void handleTagBean(CommonTagBean bean, Context context) {
        if (context == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        if (bean.getPopup() != null) {
            new DialogHelper().showPopup(context, 5, "", bean.getPopup());
            return;
        }
        if (StringUtil.isNotEmpty(bean.getTag())) {
            handleUrl(bean.getTag(), context);
            return;
        }
        if (bean.getErrno() == 619) {
            CommonUtils.showCommonDialog(context);
        } else if (StringUtil.isNotEmpty(bean.getContent())) {
            ToastUtil.showToast(bean.getContent());
        }
    }

    /**
     * 按 tag 链接跳转（obdario://、webview:// 等），由 ParseJsonData.parseTag 解析
     */
    public static boolean handleUrl(String url, Context context) {
        // parseTag's result is compared with Boolean.TRUE, so a null result and false both count
        // as not handled.
        return Boolean.TRUE.equals(ParseJsonData.parseTag(url, context));
    }

    /**
     * navigate, handleTag and the String form of handleCommonTag are plain aliases of handleUrl
     * and behave identically.
     */
    public static boolean navigate(String url, Context context) {
        return handleUrl(url, context);
    }

    public static boolean handleTag(String url, Context context) {
        return handleUrl(url, context);
    }

    public static boolean handleCommonTag(String url, Context context) {
        return handleUrl(url, context);
    }

    public static void handleCommonTag(CommonTagBean bean, Context context) {
        handleTagBean(bean, context);
    }

    /**
     * 用户详情链接带上列表里已有的头像打开，其他链接照常跳转
     */
    public static boolean handleUrlWithAvatar(String url, String avatar, Context context) {
        // Profile links open the profile directly with the avatar the caller already has, using
        // getUrlParam so the user id is URL-decoded; every other link, and an empty url, goes
        // through handleUrl.
        if (StringUtil.isNotEmpty(url) && url.startsWith("obdario://userinfo")) {
            return UserProfileNavigator.openUserProfile(context, getUrlParam(url, "userid"), "", avatar);
        }
        return handleUrl(url, context);
    }

    /**
     * Alias of handleUrlWithAvatar with the same argument order.
     */
    public static boolean handleTagWithAvatar(String url, String avatar, Context context) {
        return handleUrlWithAvatar(url, avatar, context);
    }

    /**
     * getParam, getUrlParameter and getParameter all return getUrlParam's decoded value, and
     * getQueryString returns extractQuery's text between the first and second question marks.
     */
    public static String getParam(String url, String param) {
        return getUrlParam(url, param);
    }

    public static String getUrlParameter(String url, String param) {
        return getUrlParam(url, param);
    }

    public static String getParameter(String url, String param) {
        return getUrlParam(url, param);
    }

    public static String getQueryString(String url) {
        return extractQuery(url);
    }

    /**
     * Same as the full startChat, including the captured anchor position and the room check.
     */
    public static void startChatWithAnimation(Context context, String patId, String userId, String roomId,
            String extra, View anchorView, boolean extraFlag) {
        startChat(context, patId, userId, roomId, extra, anchorView, extraFlag);
    }

    /**
     * 随机语音(0)/视频(1)聊天，与速配入口相同
     */
    protected static void startRandomChat(Context context, int type) {
        // Random chat shares the matching entry, so types 0 and 1 get startMatch's choice between
        // direct start and the announcement flow.
        startMatch(context, type);
    }

    /**
     * 切换首页 tab（切换事件已由调用方发出），把首页带到前台
     */
    protected static void switchMainTab(Context context, String tabUrl) {
        // On the main tab itself nothing starts. Otherwise the main tab is brought forward with
        // CLEAR_TOP and SINGLE_TOP, which finishes activities above an existing instance instead
        // of stacking a new one, and the tab link travels as "tag"; NEW_TASK is added for
        // non-Activity contexts, which the platform requires.
        if (context instanceof MainTabActivity) {
            return;
        }
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.putExtra("tag", tabUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Love-home links open LoveHomeActivity with receiver, love user, type and title read through
     * getQueryParam, which URL-decodes only the title; the ranking user is attached when given.
     * Any other non-empty link goes to handleUrl, and an empty one returns false.
     */
    public static boolean handleDeepLink(String url, Context context, RankingUser user) {
        if (StringUtils2.isEmptyValue(url)) {
            return false;
        }
        if (url.startsWith("obdario://to_love_home")) {
            String receiverUserId = getQueryParam(url, "receiver_userid");
            String loveUserId = getQueryParam(url, "love_userid");
            String type = getQueryParam(url, "type");
            String title = getQueryParam(url, "title");
            Intent intent = new Intent(context, LoveHomeActivity.class);
            intent.putExtra("receiverUserId", receiverUserId);
            intent.putExtra("loveUserId", loveUserId);
            intent.putExtra("type", type);
            intent.putExtra("title", title);
            if (user != null) {
                intent.putExtra("rankingUser", user);
            }
            context.startActivity(intent);
            return true;
        }
        return handleUrl(url, context);
    }

  /**
   * For profile links, the open_dialog "1" form goes to handleUrl only when it names another user
   * and the chat room screen's fragment is open. Otherwise an allowed non-empty user id starts
   * UserProfileNavigator.startChat, tagged "xms_8000" from ChatActivity, and true is returned even
   * when nothing was opened. Other links go to handleUrl.
   */
  public static boolean handleUri(String uri, String comefrom, Context context) {

    if (StringUtils2.isEmptyValue(uri)) {
      return false;
    }

    if (uri.startsWith("obdario://userinfo")) {
      String userid = getQueryParam(uri, "userid");
      String openDialog = getQueryParam(uri, "open_dialog");
      if (StringUtil.isNotEmpty(userid) && "1".equals(openDialog) && !userid.equals(UserSession.getInstance().getUserId()) && ChatRoomChatActivity.currentActivity != null
              && ChatRoomChatActivity.currentActivity.isFragmentOpen) {
        return handleUrl(uri, context);
      }
      if (StringUtils2.isNotEmptyValue(userid) && OfficialServiceHelper.canJumpByType(userid)) {
        if (context instanceof ChatActivity) {
          UserProfileNavigator.startChat(context, userid, "xms_8000", comefrom);
        } else {
          UserProfileNavigator.startChat(context, userid, "",comefrom);
        }
      }
      return true;
    }

    return handleUrl(uri, context);
  }

  /**
   * 设置本地美颜配置
   */
  public void applyBeautyConfig(String json, boolean sendBroadcast) {
    // These overloads apply the config with version 0 and bundle downloads enabled; the shortest
    // one passes an empty comeFrom, which skips the red-packet setting.
    applyBeautyConfig(json, sendBroadcast,0,true,"");
  }

  public void applyBeautyConfig(String json, boolean sendBroadcast, String comeFrom) {
    applyBeautyConfig(json, sendBroadcast,0,true,comeFrom);
  }

  /**
   * Stops for empty, unparsable or errno-less JSON. The beauty model and the model and graphics
   * bundle downloads are handled whatever the errno value, bundles only when isSaveBundle;
   * everything from plms onward needs errno 0 and a plms key. Results land in the static
   * LiveListFragment.beautyConfig, shared across the app, and in preferences.
   */
  public void applyBeautyConfig(String json, boolean sendBroadcast, final int perUpdateVersion, boolean isSaveBundle, String comeFrom) {

    if (StringUtils2.isEmptyValue(json)) {
      return;
    }

    JSONObject jsonObject = JsonUtils.parseJsonObject(json, false);
    if (jsonObject == null) {
      return;
    }

    if (!jsonObject.has("errno")) {
      return;
    }

    // optInt gives 0 for a non-numeric errno, which then counts as success below.
    int errno = jsonObject.optInt("errno");

    if (jsonObject.has("beauty_model")) {
      PreferenceStore.getInstance().putStringAsync("chat_KEY_FOR_SETTING_BEAUTY_MODEL", jsonObject.optString("beauty_model", "1"));
    }

    if (isSaveBundle) {
      if (jsonObject.has("model_bundle")) {
        final String bundle_url = jsonObject.optString("model_bundle");
        final String bundle_md5 = jsonObject.optString("model_bundle_md5");
        // Each bundle is scheduled with its md5 and perUpdateVersion; a missing md5 key gives ""
        // from optString.
        AuthStateManager.getInstance().scheduleDownload("model", bundle_url, bundle_md5, perUpdateVersion);
      }

      if (jsonObject.has("graphics_bundle")) {
        final String bundle_url = jsonObject.optString("graphics_bundle");
        final String bundle_md5 = jsonObject.optString("graphics_bundle_md5");
        AuthStateManager.getInstance().scheduleDownload("graphics", bundle_url, bundle_md5, perUpdateVersion);
      }
    }

    if (errno == 0 && jsonObject.has("plms")) {
      JSONObject beautyObject = jsonObject.optJSONObject("plms");
      final GsonParser gsonParser = new GsonParser();
      if (beautyObject != null) {
        // The parsed plms object replaces the shared config; when Gson returns null, the device
        // level and the filter and beauty lists are left untouched.
        LiveListFragment.beautyConfig = gsonParser.fromJson(beautyObject.toString(), BeautyConfig.class);
        if (LiveListFragment.beautyConfig != null) {
          // The device level is reset from the current beautify mode whenever a config is parsed;
          // filter and beauty list JSON are saved only when their keys are present.
          BeautyUtils.setDeviceLevel(BeautyUtils.getBeautifyMode());
          // 保存滤镜列表
          if (jsonObject.has("filter_list_config")) {
            String filterJson = jsonObject.optString("filter_list_config");
            BeautyConfigManager.getInstance().saveFilterConfigs(filterJson);
          }
          // 保存美颜列表
          if (jsonObject.has("beauty_list_config")) {
            String beautyJson = jsonObject.optString("beauty_list_config");
            BeautyConfigManager.getInstance().saveBeautyConfigs(beautyJson);
          }
        }
        // A non-empty key is committed under C360_SDK_KEY. When no expiry is stored yet, or a
        // non-empty incoming expiry differs, the new expiry is stored and PGSkinUtils.fileTimeKey
        // is cleared: stored "A" with incoming "B" clears it, incoming "" leaves a stored "A"
        // alone, and an empty stored value takes even an empty incoming one.
        if (LiveListFragment.beautyConfig != null && StringUtils2.isNotEmptyValue(LiveListFragment.beautyConfig.getCamera360_key())) {
          PrefsStore.commitString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
          String currentFileTime = PrefsStore.getString("c360_facepp_filetime", "");

          String fileTime = LiveListFragment.beautyConfig.getFile_expired();

          if (StringUtils2.isEmptyValue(currentFileTime) || (StringUtils2.isNotEmptyValue(fileTime) && !fileTime.equals(currentFileTime))) {
            PrefsStore.commitString("c360_facepp_filetime", fileTime);
            PrefsStore.commitString(PGSkinUtils.fileTimeKey, "");
          }

          // The key-update broadcast with oprate "down" goes out only when requested and only
          // after a key was found.
          if (sendBroadcast) {
            Intent intent = new Intent(BroadcastActions.liveBeautyKeyUpdate);
            intent.putExtra("oprate", "down");
            ApplicationBase.instance.sendBroadcast(intent);
          }
        }
      }
      // A default config is created when none is set, so setBeauty below has an object to write to
      // even without a usable plms.
      if (LiveListFragment.beautyConfig == null) {
        LiveListFragment.beautyConfig = new BeautyConfig();
      }
      // A beauty array replaces the level list wholesale; without one the earlier levels stay.
      JSONArray beautyArray = jsonObject.optJSONArray("beauty");
      if (beautyArray != null) {
        ArrayList<BeautyLevel> beauty = (ArrayList<BeautyLevel>) new GsonParser().fromJson(beautyArray.toString(), new TypeToken<ArrayList<BeautyLevel>>() {
        }.getType());
        LiveListFragment.beautyConfig.setBeauty(beauty);
      }

      // 按当前用户保存是否显示悬浮红包
      if (StringUtil.isNotEmpty(comeFrom)) {
        String showRedPacket = jsonObject.optString("show_floating_red_packet");
        if (StringUtil.isNotEmpty(showRedPacket)) {
          PreferenceStore.getInstance().putBooleanAsync(
                  "me_CALL_SETTING_SHOW_REDPACKET_" + UserSession.getInstance().getUserId(),
                  "1".equals(showRedPacket));
        }
      }
    }
  }

  /**
   * 将动态通知的 JSON 转换为通知实体
   */
  private DynamicNoticeEntity toNoticeEntity(JSONObject jsonObject) {
    // The same userid fills both sender and user, the push type string is converted by
    // BlogNoticeEntity.TypeString2Int, missing text fields become "" and a missing dateline 0.
    DynamicNoticeEntity entity = new DynamicNoticeEntity();
    entity.setFrom_user_id(jsonObject.optString("userid", ""));
    entity.setUserid(jsonObject.optString("userid", ""));
    entity.setDynamic_id(jsonObject.optString("blog_id", ""));
    entity.setNotice_id(jsonObject.optString("id", ""));
    entity.setTime(jsonObject.optLong("dateline", 0));
    entity.setType(BlogNoticeEntity.TypeString2Int(jsonObject.optString("type", "")));
    entity.setDynamic_cover(jsonObject.optString("picture", ""));
    entity.setContent(jsonObject.optString("content", ""));
    entity.setReplyto_nickname(jsonObject.optString("replyto_nickname", ""));
    entity.setReplyto_userid(jsonObject.optString("replyto_userid", ""));
    entity.setComment_id(jsonObject.optString("comment_id", ""));
    entity.setF_comment_id(jsonObject.optString("f_comment_id", ""));
    // The sender's nickname, avatar, avatar_verify (defaulting to "0") and userid are nested as a
    // JSON string; a JSONException only skips setting it, leaving the rest of the entity filled.
    JSONObject jsonObject1 = new JSONObject();
    try {
      jsonObject1.put("nickname", jsonObject.optString("nickname", ""));
      jsonObject1.put("avatar", jsonObject.optString("avatar", ""));
      jsonObject1.put("avatar_verify", jsonObject.optString("avatar_verify", "0"));
      jsonObject1.put("userid", jsonObject.optString("userid", ""));
      entity.setJson(jsonObject1.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return entity;
  }

  /**
   * 返回主界面，已处理时返回 true
   */
  private static boolean returnToMainTab(Context context, String url) {
    // EVENT_CODE_0108 and EVENT_CODE_0109 are sent first whatever the Context. The main tab,
    // nearby, task web, Me, discover, friends and recent-chat screens return false so the caller
    // keeps handling the link; the recent-chat screen also posts a chat event for the message-list
    // link when the stored message tab type is "2". Non-Activity contexts return false too.
    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0108"));
    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0109"));
    if (context instanceof Activity) {
      if (context instanceof MainTabActivity) {

        return false;
      } else if (context instanceof NearByActivityNew || context instanceof TaskWebViewActivity) {
        return false;
      } else if (context instanceof MeActivity || context instanceof DiscoverActivity || context instanceof FriendsActivity) {
        return false;
      }else if (context instanceof RecentChatActivityNew) {
        if ("obdario://messagelist".equals(url)&&"2".equals(PreferenceStore.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE"))){
          EventBusManager.getInstance().sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_003", null));
        }
        return false;
      }

      // Other activities check the tracked stack: if the one beneath is not the main tab, the main
      // tab is started on top and the current one stays, e.g. [MainTabActivity, A, B] from B
      // starts it because A is beneath. If the one beneath is the main tab, is empty, or the stack
      // has one entry, the current activity finishes to reveal what is under it.
      ArrayList<String> activityNames = ActivityLifecycleManager.getInstance().getActivityNames();

      if (activityNames.size() > 1) {
        String previousActivity = activityNames.get(activityNames.size() - 2);
        if (StringUtil.isNotEmpty(previousActivity) && !previousActivity.equals(MainTabActivity.class.getSimpleName())) {
          context.startActivity(new Intent(context, MainTabActivity.class));
          return true;
        }
      }
      ((Activity) context).finish();
      return true;
    }
    return false;
  }
  /**
   * Calls RemakeIntimacyTask for the user first. Success opens SetCommonValueActivity in mode 2
   * with the user id, prefilled text, nickname and source, unless the Context is gone. An error
   * whose data is a RemakeIntimacyBean with at least one button shows a server-defined dialog
   * whose buttons follow tag links through handleUrl; other errors change nothing.
   */
  public static void showIntimacyEditor(String from_userid, String etext, String nickname, Context context,String comefrom){
    new com.obdario.view.asynctask.RemakeIntimacyTask(new AsyncTaskCallback<RemakeIntimacyBean>() {
      @Override
      public void dobeforeAscTask() {

      }

      @Override
      public void doAfterAscTaskSuccess(RemakeIntimacyBean result) {
        if(com.rensavio.obdario.commonlibrary.utils.CommonUtils.isContextDestroyed(context)){
          return;
        }
        Intent intent = new Intent(context, SetCommonValueActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("userid", from_userid);
        intent.putExtra("edit_text", etext);
        intent.putExtra("nickname", nickname);
        intent.putExtra("comefrom",comefrom);
        context.startActivity(intent);
      }

      @Override
      public void doAfterAscTaskError(ApiError apiError) {
        Object data = apiError.getData();
        if (data instanceof RemakeIntimacyBean) {
          final RemakeIntimacyBean remakeIntimacyBean = (RemakeIntimacyBean) data;
          if(com.rensavio.obdario.commonlibrary.utils.CommonUtils.isContextDestroyed(context)){
            return;
          }
          // Without dialog data there is nothing to show, so the error ends silently.
          if (null == remakeIntimacyBean || null == remakeIntimacyBean.getData()) {
            return;
          }
          final DialogButton dialogButton = remakeIntimacyBean.getData();
          if(dialogButton == null || dialogButton.getButton().size() == 0){
            return;
          }
          CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(context);
          customObdarioDialog.setTitle(dialogButton.getText());
          customObdarioDialog.setContentText(dialogButton.getContent());
          customObdarioDialog.setCancelable(true);
          if(dialogButton.getButton().size() == 1){
            customObdarioDialog.setButtonTexts(dialogButton.getButton().get(0).getText(), null, null);
            customObdarioDialog.setDialogListener(DialogEnum.DialogType.ok, (dialogPick, dialog, params1, params2) -> {
              if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                NavigationHelper.handleUrl(dialogButton.getButton().get(0).getTag(), context);
              }
            });
            customObdarioDialog.show();
          }else {
            // With two or more buttons, button 1 labels the positive action and button 0 the
            // negative; ok follows button 1's tag, cancel follows button 0's, and any further
            // buttons are ignored.
            customObdarioDialog.setButtonTexts(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
            customObdarioDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, params1, params2) -> {
              if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                NavigationHelper.handleUrl(dialogButton.getButton().get(1).getTag(), context);
              }else if(DialogEnum.DialogPick.cancel.equals(dialogPick)){
                NavigationHelper.handleUrl(dialogButton.getButton().get(0).getTag(), context);
              }
            });
            customObdarioDialog.show();
          }
        }
      }
    }, from_userid).executeTask();
  }
}
