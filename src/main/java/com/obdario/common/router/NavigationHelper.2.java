package com.obdario.common.router;

import android.content.Intent;
import android.text.TextUtils;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.obdario.commonlibrary.bean.json.GsonHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast2.BroadcastSender;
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
import com.obdario.common.util.StringUtils2;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.cache2.UserDao;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.discover.model.bean.ConcernedDPInfoBean;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.family.activity.FamilyUpEntity;
import com.obdario.find.entity.MedalAnimEntity;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationHelper {

    public void handleNewTips( String newTips) {
        AppLogs.logWarningWithTag("newTips","newTips:"+newTips);
        if (StringUtils2.isEmptyValue(newTips)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(newTips);
            if (jsonObject.has("errno") && jsonObject.getInt("errno") == 0 && jsonObject.has("data")) {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray == null) {
                    return;
                }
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
                            if (StringUtils2.isEmptyValue(type)) {
                                continue;
                            }
                            if (type.equals("accost_gift")) {
                                String msgId = jsonObject.getString("msgid");
                                String status = jsonObject.getString("status");
                                ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid());
                                if (status.equals("1")) {
                                    status = "0";
                                } else if (status.equals("2")) {
                                    status = "1";
                                }
                                chatMessageDao.updateGiftCancled(msgId, status);
                                if (NewChatBaseActivity.currentActivity != null) {
                                    ChatMessage tempChatMessage = NewChatBaseActivity.currentActivity.chatAdapter.findMessageById(msgId);
                                    if (tempChatMessage != null) {
                                        tempChatMessage.setGiftCancled(status);
                                        NewChatBaseActivity.currentActivity.chatAdapter.notifyDataSetChanged();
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
                                            if (NewChatBaseActivity.currentActivity != null) {
                                                NewChatBaseActivity.currentActivity.addChatMessage(chatMessage);
                                            }
                                            RecentMessage recentMessage = CommonUtils.toRecentMessage(chatMessage, false);
                                            recentMessage.setCan_tag_saccost_boy_replay("1");
                                            mRecentDao.saveRecentMessageAlt(recentMessage);
                                            RecentMessagePoster.postRecentMessage(recentMessage);
                                            Gift gift = GiftJsonParser.parseGift(chatMessage.getBody());
                                            if (!AccostManager.getInstance().isAccostMessage(chatMessage)) {
                                                BroadcastSender.sendGiftOrderedBroadcast(gift.getImage(), "", 2);
                                            }
                                        }
                                    }
                                }
                            } else if (type.equals("mall")) {
                                new com.obdario.share.NewFlagStore().setNewPointsMall( true);
                                BroadcastSender.notifyNewFlagChanged();
                            } else if (type.equals("is_chatters")) {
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
                                desc = jsonObject.getString("desc");
                                new ConcernedDPInfoBean(desc, true).addNewDynamicCount();
                                Intent intent = new Intent(BroadcastActions.dynamicMainTabNewRed);
                                ApplicationBase.instance.sendBroadcast(intent);
                                refreshMeFragment();
                                refreshDynamicList();
                                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
                                RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg(1009, null));
                            } else if ("blog_praise".equals(type)) {
                                //-1-动态点赞;
                                notifyNewConcernedCount();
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
                                int count = DynamicModuleManager.getInstance().getCommentCount(entity);
                                updateNoticeCount(count);
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0214", entity));
                            } else if (type.equals("warning")) {//直播警告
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
                                String roomToken = jsonObject.getString("roomtoken");
                                //  用户直接收流id
                                String stream_id = "";
                                String roomId = jsonObject.getString("roomid");
                                if (jsonObject.has("stream_id")) {
                                    stream_id = jsonObject.getString("stream_id");
                                }
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(stream_id)) {
                                    stream_id = DeviceInfoUtils.decryptString(stream_id);
                                }
                                Intent intent = new Intent(BroadcastActions.liveConference);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("roomid", roomId);
                                intent.putExtra("stream_id", stream_id);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("createpk")) {//创建pk;
                                String roomToken = jsonObject.optString("roomtoken");
                                String userId = jsonObject.optString("userid");
                                String roomId = jsonObject.optString("roomid");
                                String stream_id = "";
                                if (jsonObject.has("stream_id")) {
                                    stream_id = jsonObject.optString("stream_id");
                                }
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(stream_id)) {
                                    stream_id = DeviceInfoUtils.decryptString(stream_id);
                                }
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(roomId)) {
                                    roomId = DeviceInfoUtils.decryptString(roomId);
                                }
                                Intent intent = new Intent(BroadcastActions.livePk);
                                intent.putExtra("roomtoken", roomToken);
                                intent.putExtra("userid", userId);
                                intent.putExtra("stream_id", stream_id);
                                intent.putExtra("roomid", roomId);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("packets_msg")) {
                                int num = 0;
                                if (jsonObject.has("packets_num")) {
                                    num = jsonObject.optInt("packets_num");
                                }
                                Intent intent = new Intent(BroadcastActions.inviteRedPaperNum);
                                PrefsStore.putInt(ApplicationBase.getLoginInfo().getUserid() + "_" + "packets_num", num);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("visitant")) {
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
                                if (StringUtils2.isNotEmptyValue(desc)) {
                                    Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("index", 1);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                return;
                            } else if (type.equals("reward")) {
                                if (StringUtils2.isNotEmptyValue(desc)) {
                                    money = "";
                                    if (jsonObject.has("money")) {
                                        money = jsonObject.optString("money");
                                    }
                                    Intent intent = new Intent(BroadcastActions.liveMishuRewardShower);
                                    intent.putExtra("reward", desc);
                                    intent.putExtra("money", money);
                                    intent.putExtra("index", 2);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                                return;
                            } else if (type.equals("readyspray")) {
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
                                return;
                            } else if (type.equals("endmic") || type.equals("officialpk_end")) {
                                Intent intent = new Intent(BroadcastActions.liveCloseMic);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("addmedal") || type.equals("addfamilymedal")) {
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
                                    if (ChatRoomChatActivity.currentActivity != null) {
                                        Intent intent = new Intent(BroadcastActions.familyMedal);
                                        intent.putExtra("medalAnim", entity);
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    } else {
                                        PrefsStore.putString("addfamilymedal_Anim", new Gson().toJson(entity));
                                    }
                                } else if (type.equals("addmedal")) {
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
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(stream_id)) {
                                    stream_id = DeviceInfoUtils.decryptString(stream_id);
                                }
                                Intent intent = new Intent(BroadcastActions.anchorGotoPk);
                                intent.putExtra("roomid", roomid);
                                intent.putExtra("roomtoken", roomtoken);
                                intent.putExtra("stream_id", stream_id);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if (type.equals("joinfamily")) {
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
                                String data = jsonObject.toString();
                                Gson gson = new Gson();
                                FamilyUpEntity entity = gson.fromJson(data, FamilyUpEntity.class);
                                Intent intent = new Intent(BroadcastActions.familyUp);
                                intent.putExtra("familyup", entity);
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if ("assignme".equals(type)) {
                                String messageroomid = jsonObject.optString("messageroomid");
                                String text = jsonObject.optString("text");
                                String roomtype = jsonObject.optString("roomtype");
                                String msgid = jsonObject.optString("msgid");
                                List<AtMeBean> list;
                                GsonHelper gsonHelper = new GsonHelper();
                                String listJson = PrefsStore.getString("atme" + ApplicationBase.getLoginInfo().getUserid(), "");
                                if (!TextUtils.isEmpty(listJson)) {
                                    list = gsonHelper.fromJson(listJson,
                                            new TypeToken<ArrayList<AtMeBean>>() {}.getType());
                                } else {
                                    list = new ArrayList<AtMeBean>();
                                }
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
                                    List<String> atMsgIdList = bean.getAtMsgIdList();
                                    if (atMsgIdList == null) {
                                        atMsgIdList = new ArrayList<String>();
                                    }

                                    atMsgIdList.add(msgid);
                                    bean.setAtMsgIdList(atMsgIdList);
                                }
                                listJson = gsonHelper.toJson(list);
                                PrefsStore.putString("atme" + ApplicationBase.getLoginInfo().getUserid(), listJson);
                                if ("myfamily".equals(roomtype) && IMManager.getInstance().checkYxFallback()) {
                                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_004", true));
                                }
                                if (StringUtils2.isNotEmptyValue(messageroomid) && StringUtils2.isNotEmptyValue(text)) {
                                    Intent intent = new Intent(BroadcastActions.chatRoomAtMeTips);
                                    ApplicationBase.instance.sendBroadcast(intent);
                                    RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(2, null));
                                }
                            } else if ("forbidden_msg".equals(type)) { // 禁言消息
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
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(messageroomid) && messageroomid.equals(ApplicationBase.getFamilyRoomId())) {
                                    ApplicationBase.getUserSettings().setLocalFamilyNotDisturb("0");
                                } else if ("myroom".equals(source)) {
                                    ChatRoomManager.getInstance().setNotDisturb(false, messageroomid);
                                }
                            } else if ("set_role".equals(type)) {//家族角色设置
                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                String role = StringUtils2.nullToEmpty(jsonObject.optString("role"));

                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(source) && "myroom".equals(source) ) {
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
                                String source = jsonObject.optString("source");
                                String room_id = jsonObject.optString("room_id");
                                Intent intent = new Intent(BroadcastActions.familyAnnounce);
                                intent.putExtra("text", jsonObject.optString("text"));
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(source) && "myroom".equals(source)
                                        && com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(room_id)) {
                                    intent.putExtra("room_id", room_id);
                                }
                                ApplicationBase.instance.sendBroadcast(intent);
                            } else if ("live_notice".equals(type)) {
                                String anchor_userid = jsonObject.optString("anchor_userid");
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(anchor_userid)) {
                                    GsonHelper gsonHelper = new GsonHelper();
                                    String listJson = PreferenceStore.getInstance().getString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                                    List<String> list = null;
                                    boolean isAdd = true;
                                    if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(listJson)) {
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
                                        RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(8, null));
                                    }
                                }
                            } else if ("live_notice_close".equals(type)) {
                                String anchor_userid = jsonObject.optString("anchor_userid");
                                if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(anchor_userid)) {
                                    GsonHelper gsonHelper = new GsonHelper();
                                    String listJson = PreferenceStore.getInstance().getString("common_key_live_notice_new_" + UserSession.getInstance().getUserId(), "");
                                    List<String> list = null;
                                    if (com.rensavio.android.sdk.util.StringUtils2.isNotEmpty(listJson)) {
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
                                            RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(8, null));
                                        }
                                    }
                                }
                            } else if ("warning_audio".equals(type)) {//声音警告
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
                                notifyNewConcernedCount();
                                BlogNoticeEntity entity = new BlogNoticeEntity();
                                KeyedValue keyedValue = new KeyedValue<>("EVENT_CODE_0015",entity);
                                EventBusManager.getInstance().sendEvent(keyedValue);
                            }else if ("discover_dynamic_info".equals(type)){
                                //发现页动态文案刷新
                                String text_discover = jsonObject.optString("text_discover");
                                String icon_discover = jsonObject.optString("icon_discover");
                                ConcernedDPInfoBean bean = new ConcernedDPInfoBean();
                                bean.setDiscoverDynamicText(text_discover);
                                bean.setDiscoverDynamicIcon(icon_discover);
                                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(1, null));
                            }else if ("discover_refresh_info".equals(type)){
                                //发现页刷新
                                RxBus2.getInstance().post(DiscoverFragment.class.getName(), new EventMsg(5, null));
                            }
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
        }
    }
}
