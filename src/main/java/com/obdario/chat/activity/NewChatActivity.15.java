package com.obdario.chat.activity;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.CallButton;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.GiftMessageShareInfo;
import com.obdario.chat.entity.RedPacket;
import com.obdario.chat.entity.SummonMessage;
import com.obdario.chat.message.UnreceivedTipsManager;
import com.obdario.chat.presenter.ChatContract;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.activity.AlertDialogActivity;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.RecentMsgManager;
import com.obdario.common.util.StringUtil;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.util.ToastUtil;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.entity.UserExt;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.user.model.UserInfo;
import com.dorrerel.parseJson.OperateJson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
@Route(path = "/app/NewChatActivity")
public class NewChatActivity extends NewChatBaseActivity implements View.OnClickListener, ResultListener2, AscTaskCallback, DataCallback
        , FunctionPanelFragment.OnFunctionItemClickListener, ExpressPanelFragment.OnExpressImageListener,
        BigExpressPopWindow.ExpressionSelectListener, AndroidFragmentApplication.Callbacks, ChatContract.View2
        , EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiFunctionChangeListener, KeyboardChangeListener.PermissionCallback
        , EmojiFragment.OnEmojiPanelActionListener {
    /**
     * Request code for this screen; onSuccess3 has an explicit branch for this value as a flag and
     * does nothing in it.
     */
    public static final int REQUEST_CODE_CHAT = 1888;
    /**
     * Static, so it is shared by every instance of this activity and keeps its value after the
     * activity goes away.
     */
    public static String currentChatId = "";
    /**
     * Static peer user id. The info card check and the media click handler compare message user
     * ids against it.
     */
    public static String chatUserId = "";
    public ChatMessageDao db;
    public MessageChatAdapter adapter;
    private UserCacheExtEntity userCacheExtEntity;
    public AccostInfo accostInfo;
    private Observable<EventMsg> observable;
    private ChatContract.Presenter mChatPresenter;
    private long msgTimeStamp;
    private UserInfo userInfo = null;
    private float ratio = 0;
    UserConstants userConstants = new UserConstants();
    private List<RedPacket> redPacketList = new ArrayList<>();
    private int summonNum3 = 0;
    private RetractHelper retractHelper = new RetractHelper(false);
    private boolean isAutoReceive = true;
    private int serialNum = -1;
    private boolean isFromSearch = false;
    private int pageSize = 15;
    private boolean isRefreshInfoCard = false;
    private int callType;
    private boolean hasQuickMessage;

    /**
     * Walks every loaded message and rewrites the "msgTips" JSON in its UserExt in place, so the
     * adapter shows or hides each tip. Messages without a summon config are only touched if they
     * were created after the given time. Any exception is printed and the pass stops, so messages
     * already updated keep their changes.
     */
    private void refreshSummonTips(long time) {
        try{
            GsonParser jsonParser = new GsonParser();
           if(adapter!=null){
               //遍历消息列表，为每条消息设置tip状态
               for (ChatMessage chatMessage:adapter.getData()){
                   UserExt userExt = chatMessage.getUserExt();
                   if(userExt!=null){
                       //当前配置召回消息物料
                       if(userExt.getSummon()!=null){
                           SummonMessage summon = userExt.getSummon();
                           long msgTime = chatMessage.getCreateTime();
                           // The summon interval is in seconds and is scaled to milliseconds; for
                           // example "30" becomes 30000 ms. An unparsable value goes through
                           // StringUtil.parseLong, so the result depends on what that returns for
                           // bad input.
                           long interval = StringUtil.parseLong(summon.getInterval())*1000L;
                           long currentTime = System.currentTimeMillis() ;
                           //超过召回间隔且未召回成功，将tip置为不可见
                           if((currentTime - msgTime) >= interval && !"1".equals(summon.getSuccessType())){
                               if(StringUtils2.isNotEmpty(userExt.getMsgTips())){
                                   UserInfo.MessageTips messageTips = jsonParser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                   if(messageTips!=null){
                                       String content =  UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips ,chatMessage ,userInfo);
                                       messageTips.setStatus("0");//置为不可见
                                       messageTips.setContent(content);
                                       userExt.setMsgTips(jsonParser.toJson(messageTips));
                                   }
                               }
                           }else{
                               //未超过召回间隔或已召回成功，不可见且有图片的tip置为可见
                               if(StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                   UserInfo.MessageTips messageTips = jsonParser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                   // Only a hidden tip ("0") that has an image is made visible
                                   // again. Tips without an image stay as they are.
                                   if(messageTips!=null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())){
                                       String content =  UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips ,chatMessage ,userInfo);
                                       messageTips.setStatus("1");//置为可见
                                       messageTips.setContent(content);
                                       userExt.setMsgTips(jsonParser.toJson(messageTips));
                                   }
                               }
                           }
                       }else{
                           //未配置召回消息
                           if(chatMessage.getCreateTime()>time){// 消息在给定时间之后
                                if(StringUtils2.isNotEmpty(userExt.getMsgTips())) {
                                    UserInfo.MessageTips messageTips = jsonParser.fromJson(userExt.getMsgTips(), UserInfo.MessageTips.class);
                                    if(messageTips!=null && "0".equals(messageTips.getStatus()) && StringUtils2.isNotEmpty(messageTips.getImage())){
                                        String content =  UnreceivedTipsManager.getInstance().resolveTipsContentForMessage(messageTips ,chatMessage ,userInfo);
                                        messageTips.setStatus("1");//置为可见
                                        messageTips.setContent(content);
                                        userExt.setMsgTips(jsonParser.toJson(messageTips));
                                    }
                               }
                           }
                       }
                   }
               }
           }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //清理上次历史记录的最后一条提示消息
    private void removeLastTipMessage(LinkedList<ChatMessage> listData){
        ChatMessage lastMessage = null;
        boolean isTipMessage = false;
        for (int i = listData.size()-1;i>=0;i--){
            lastMessage = listData.get(i);
            if (lastMessage.getCommType() == 20){
                isTipMessage = true;
                //其后只有类型为8的消息时才算提示消息
                for (int j = i+1;j<listData.size();j++){
                    if (listData.get(j).getCommType() != 8){
                        isTipMessage = false;
                        break;
                    }
                }
                // The removal happens whether or not the message counts as a tip. The flag only
                // decides whether it is replayed.
                listData.remove(lastMessage);
                break;
            }
        }
        if (isTipMessage){
            ChatMessage finalLastMessage = lastMessage;
            // The caller may hold the list off the main thread, so the replay is posted to the UI
            // thread.
            runOnUiThread(()->{
                handleEnteringContent(finalLastMessage);
            });
        }
    }

    private void sendTextMessage(String message,long voiceDuration){
        sendMessage("", 10, message, voiceDuration, null, null);
    }

    /**
     * Puts an info card message at the head of resultMessageList when the server switch
     * "show_chat_info_card" is "1". Search entry skips it entirely. In the isUp path, unless
     * isRefreshInfoCard is set, existing cards are only removed and none are added.
     */
    private void loadInfoCardMessage(LinkedList<ChatMessage> resultMessageList , int limit , boolean isUp, int border){
        if(isFromSearch) return;
        //如果打开开关，则为聊天页面插入资料卡消息
        if ("1".equals(ApplicationBase.getAfterBean().getShow_chat_info_card())) {
            boolean isFirst = false;
            if(isUp){
                if (!isRefreshInfoCard) {
                    // While chat history is enabled, stale type-11 cards are stripped from the
                    // adapter. The adapter is refreshed only if at least one card was removed.
                    if (isChatHistoryEnabled()) {
                        if (EmptyUtils.isEmpty(resultMessageList)) {
                            return;
                        }
                        if (EmptyUtils.isNotEmpty(adapter.getData())) {
                            Iterator<ChatMessage> iterator = adapter.getData().iterator();
                            while (iterator.hasNext()) {
                                ChatMessage message = iterator.next();
                                if (MessageTypeUtils.isType11Message(message)) {
                                    isFirst = true;
                                    iterator.remove();
                                }
                            }
                        }
                        if (isFirst) {
                            notifyAdapter(adapter);
                        }
                    }
                    return;
                }
                //记录当前最顶部消息，初始化时为空
                ChatMessage firstMessage = null;
                //如果存在资料卡消息且在最顶部无需继续刷新
                if(EmptyUtils.isNotEmpty(adapter.getData())) {
                    firstMessage = adapter.getData().get(0);
                    // A card already at the top that belongs to another user triggers a presenter
                    // refresh. A card for the current user, or one with a missing userId, means
                    // nothing needs to be added.
                    if (MessageTypeUtils.isType11Message(firstMessage)) {
                        // Reads getUserExt() without a null check. This relies on type-11 messages
                        // always carrying a UserExt.
                        if (firstMessage.getUserExt().getInfoCardBean() != null
                                && StringUtils2.isNotEmpty(firstMessage.getUserExt().getInfoCardBean().getUserId())
                                && !(firstMessage.getUserExt().getInfoCardBean().getUserId().equals(chatUserId))) {
                            if (mChatPresenter != null) {
                                mChatPresenter.refresh();
                            }
                        } else {
                            return;
                        }
                    }
                }
                long infoCardTime = System.currentTimeMillis();
                if(resultMessageList.size()>0){
                    // The card takes the timestamp of the oldest message in the page, so it sorts
                    // above the history. With an empty page it falls back to the current time.
                    infoCardTime = resultMessageList.get(0).getCreateTime();
                }
                ChatMessage infoCardMessage = ChatModuleManager.getInstance().buildInfoCardMessage(chatUserId, infoCardTime);
                if (infoCardMessage != null) {
                    CurrentUserManager.getInstance().markInfoCardShown(chatUserId);
                    if(null!=infoCardMessage.getUserExt() && null!=infoCardMessage.getUserExt().getInfoCardBean()
                            && null!=infoCardMessage.getUserExt().getInfoCardBean().getSignsound()){
                        updateSignsound(infoCardMessage.getUserExt().getInfoCardBean().getSignsound());
                    }
                    // Inserted at index 0 so the card is the first item in the page.
                    resultMessageList.add(0,infoCardMessage);
                }
            }else{
                int messageSize = pageSize;
                // A full page (limit at least pageSize) with no positive border means more history
                // is still to load, so the card is not added yet.
                if (resultMessageList == null || (limit >= messageSize && border <= 0)) {
                    return;
                }

                //如果存在资料卡消息且在最顶部无需继续刷新
                ChatMessage firstMessage = null;
                if(EmptyUtils.isNotEmpty(adapter.getData())) {
                    firstMessage = adapter.getData().get(0);
                    if (MessageTypeUtils.isType11Message(firstMessage)) {
                        if (firstMessage.getUserExt().getInfoCardBean() != null
                                && StringUtils2.isNotEmpty(firstMessage.getUserExt().getInfoCardBean().getUserId())
                                && !(firstMessage.getUserExt().getInfoCardBean().getUserId().equals(chatUserId))) {
                            if (mChatPresenter != null) {
                                mChatPresenter.refresh();
                            }
                        } else {
                            return;
                        }
                    }
                }
                long infoCardTime = System.currentTimeMillis();
                if(resultMessageList.size()>0){
                    infoCardTime = resultMessageList.get(0).getCreateTime();
                }
                ChatMessage infoCardMessage = ChatModuleManager.getInstance().buildInfoCardMessage(chatUserId, infoCardTime);
                if (infoCardMessage != null) {
                    CurrentUserManager.getInstance().markInfoCardShown(chatUserId);
                    if(null!=infoCardMessage.getUserExt() && null!=infoCardMessage.getUserExt().getInfoCardBean()
                            && null!=infoCardMessage.getUserExt().getInfoCardBean().getSignsound()){
                        updateSignsound(infoCardMessage.getUserExt().getInfoCardBean().getSignsound());
                    }
                    resultMessageList.add(0,infoCardMessage);
                }
            }
        }
    }

    //消息已读状态改变
    private void updateReadState(int newState, String messageId) {
        // Only a change to state 2 is handled, and only when at least two messages are loaded.
        if (newState == 2 && !StringUtils2.isBlank(messageId) && adapter.getData()!=null && adapter.getData().size() >= 2) {
            boolean isNeedCheck = false;
            if(isAutoReceive) {
                long currentTime = 0;
                int fCount = 0;
                long lastItemTime = 0;
                // Walks backwards over non-commType-8 messages. A sent message in state 4, or a
                // sent message in state 0 after the first counted one, is ignored. If the second
                // counted message is sent, it returns with no check. If it is received, the gift
                // expiry is checked from the read message's time, or from now when that message
                // was not found.
                for (int i = adapter.getData().size() - 1; i >= 0; i--) {
                    ChatMessage chatMessage = adapter.getData().get(i);
                    if (chatMessage != null) {
                        if (messageId.equals(chatMessage.getMsgID())) {
                            currentTime = chatMessage.getCreateTime();
                        }
                        if (8 != chatMessage.getCommType()) {
                            boolean isSend = MessageTypeUtils.isSendMessage(chatMessage);
                            if ((!isSend || chatMessage.getState() != 4 )
                                    && (fCount <= 0 || !isSend || chatMessage.getState() != 0)) {
                                if (fCount == 1){
                                    if (isSend){
                                        return;
                                    }
                                    isNeedCheck = true;
                                    break;
                                }else {
                                    fCount++;
                                    lastItemTime = chatMessage.getCreateTime();
                                }
                            }
                        }
                    }
                }
                if (fCount == 1 && lastItemTime > 0) {
                    isNeedCheck = true;
                }
                if (isNeedCheck) {
                    long lastTime = currentTime == 0 ? System.currentTimeMillis() : currentTime;
                    checkGiftExpire(lastTime);
                }
            }else {
                // Without auto receive, it looks at the second-to-last message and checks gift
                // expiry only when that message was received rather than sent.
                ChatMessage lastMessage = adapter.getData().get(adapter.getData().size() - 2);
                if (lastMessage == null) return;
                if (!MessageTypeUtils.isSendMessage(lastMessage)) {
                    checkGiftExpire(lastMessage.getCreateTime());
                }
            }
        }
    }

    private void loadMessagesAsync(boolean isTop) {
        // Fetches recent messages on the io scheduler and delivers them to handleUnreadMessages on
        // the main thread. The emitter never completes, and errors have no handler.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String result = RecentMsgManager.getInstance().getRecentMessages(true);
            emitter.onNext(result);
        })// 被观察者
                .subscribeOn(Schedulers.io())// 生产事件的线程
                .observeOn(AndroidSchedulers.mainThread())// 消费事件的线程
                .subscribe(result -> handleUnreadMessages(result,isTop));
    }

    @Override
    public void onSuccess3(int flag, Map<String, Object> resultMap) {
        //接收消息
        //刷新消息
        if (flag == 19999) {
            ChatMessage chatMessage = (ChatMessage) resultMap.get("chatMessage");
            if(chatMessage!=null && !TextUtils.isEmpty(chatMessage.getBody())){
                try {
                    JSONObject resultObject = JsonUtils.parseJsonObject(chatMessage.getBody(), false);
                    // Only bodies that carry "dateline" are stored and shown. A body without it is
                    // dropped without any notice, and so is a JSON parse failure.
                    if(resultObject.has("dateline")){
                        //判断如果两条消息dateline相同，则不重复显示
                        if (isDuplicateMessage(resultObject)) {
                            return;
                        } else {
                            db.insertMessage(chatMessage);
                            adapter.getData().add(chatMessage);
                            notifyAdapter(adapter);
                            reloadAfterVisibility(false);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        } else if (flag == 1881) {
            GiftMessageShareInfo giftMessageShareInfo = (GiftMessageShareInfo) resultMap.get("giftMessageShareInfo");
            if (giftMessageShareInfo != null) {
                Intent intent = new Intent(this, BlogShareView.class);
                intent.putExtra("giftMessageShareInfo", giftMessageShareInfo);
                startActivity(intent);
            }
        } else if (flag == REQUEST_CODE_CHAT) {
        } else if (flag == 1999) {
            Object obj = resultMap.get("accostInfo");
            if (obj instanceof AccostInfo) {
                accostInfo = (AccostInfo) obj;
            }
        } else if (flag == 18) {
            // The cast from Object to int unboxes the value, so it throws if "errno" is missing or
            // not an Integer. The same holds for "voip_switch".
            int errno = (int) resultMap.get("errno");
            if (errno == 619) {
                CommonUtils.showCommonDialog(NewChatActivity.this);
            } else if (errno == -1) {
                Toast.makeText(this, "呼叫失败，请检查网络", Toast.LENGTH_SHORT).show();
            } else if (errno == 0) {
                int vioSwitch = (int) resultMap.get("voip_switch");
                // A value of -1 means no switch value was returned, so the cached user setting
                // stays as it is.
                if (vioSwitch != -1) {
                    if (null != userInfo) {
                        userInfo.setVoip_switch(vioSwitch);
                    }
                }
                // callType picks which action continues after the call check succeeds: 0 sends a
                // voice message, 1 asks for record permission. Any other value does nothing.
                switch (callType) {
                    case 0:
                        sendVoiceMessage();
                        break;
                    case 1:
                        requestRecordPermissions();
                        break;
                }
            } else {
                Object obj2 = resultMap.get("dialogButton");
                if (obj2 instanceof DialogButton) {
                    // Errno 502 shows the offline dialog with the peer's avatar. Other non-zero
                    // codes pass the server DialogButton to DialogHelper with source 5.
                    if (errno == 502) {
                        String avatar = "";
                        if (null != userInfo) {
                            avatar = userInfo.getAvatar();
                        }
                        CommonUtils.showOfflineDialog(NewChatActivity.this, (DialogButton) obj2, avatar);
                    } else {
                        DialogButton dialogButton = (DialogButton) obj2;
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.handleButtonClick(NewChatActivity.this, 5, "", dialogButton);
                    }
                }
            }
        } else if (flag == 1) {

            String result = (String) resultMap.get("result");
            String content2 = null;
            try {
                if (!StringUtil.isEmptyValue(result)) {
                    JSONObject jsonObject = OperateJson.ReadJsonString(result, false);
                    if (jsonObject.has("errno")) {
                        int errno = jsonObject.getInt("errno");
                        if (errno == 0) {
                            DialogToast.makeToast(NewChatActivity.this, "举报成功", 0);
                        } else {
                            if (errno == 103 && jsonObject.has("content")) {
                                content2 = jsonObject.getString("content");
                                DialogToast.makeToast(NewChatActivity.this, content2, 0);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (flag == 10) {
            // Cleared before parsing, so a new quick message can be requested whether or not this
            // one worked.
            hasQuickMessage = false;
            String content = (String) resultMap.get("result");
            ServerInfoParser parser = new ServerInfoParser();
            ParserBase uerInfoParser = parser.parseQuestionMessage(content);
            if (uerInfoParser.getErrno() == 0) {
                // On success the raw server response itself is sent as the body of a type-11
                // message.
                sendMessage(content,11,"",0,null,null);
            } else {
                if (uerInfoParser.getErrno() == 619) {
                    // Errno 619 means the gold balance is too low. First-charge users get the
                    // charge dialog started from the application context, which is why
                    // FLAG_ACTIVITY_NEW_TASK is needed; others get a recharge alert.
                    if (CommonUtils.isFirstCharge()) {
                        Intent intent = new Intent(NewChatActivity.this, CommonDialogActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ApplicationBase.instance.startActivity(intent);
                    } else {
                        Intent intent = new Intent(NewChatActivity.this, AlertDialogActivity.class);
                        intent.putExtra("from", "newChat");
                        intent.putExtra("title","金币余额不足");
                        intent.putExtra("content","无法发起私密话，请充值金币");
                        intent.putExtra("ok_text", "去充值");
                        intent.putExtra("cancel_text", "取消");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.getInstance(NewChatActivity.this).showBottomToast(NewChatActivity.this, uerInfoParser.getContent());
                }
            }
        } else if (flag == 11) {
        } else if (flag == 9) {
        } else if(flag == 16){// 发起通话 返回回调
            String data = (String) resultMap.get("resultStr");
            if(StringUtil.isEmptyValue(data)){
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(data, false);
            if(jsonObject.has("errno")){
                try {
                    if(jsonObject.getInt("errno") == 0 && jsonObject.has("data")){
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        Gson gson=new Gson();
                        CallButton callButton=gson.fromJson(dataObject.toString(), CallButton.class);
                        showCallOptions(callButton);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public void sendAccostGift(AccostInfo accostInfo){
        // Assumes accostInfo, its gift_info and msg_info, and userInfo are all non-null. The task
        // reads userInfo.getUserid().
        String giftId = accostInfo.getGift_info().getId();
        String msgId = accostInfo.getMsg_info().getId();
        // The cached "goldcoin" balance is compared to the gift price. When the balance is lower,
        // the user is sent to the coin page and nothing is sent.
        if (StringUtil.parseInt(PrefsStore.getString("goldcoin", "0")) <  StringUtil.parseInt(accostInfo.getGift_info().getPrice()) * 1) {
            CommonUtils.startCoinActivity(NewChatActivity.this, "");
            return;
        }
        // The gift message is shown locally before AccostTask reports it to the server.
        sendGift(accostInfo.getMsg_info().getContent(),accostInfo.getGift_info());
        AccostTask accostTask = new AccostTask(NewChatActivity.this);
        accostTask.execute(new String[]{userInfo.getUserid(), giftId, msgId,"message","1"});
        AnalyticsHelper.trackEventById(105);
    }

    /**
     * 处理消息的点击事件
     */
    private void handleMessageClick(ChatMessage chatMessage, boolean isSendMessage) {
        if (null == chatMessage) {
            return;
        }
        switch (chatMessage.getCommType()) {
            case 10:
                // Media from the peer, or media with a server id, has to be downloaded, so storage
                // write permission is requested first. Local unsent media is previewed without it.
                if (chatMessage.getFromUserid().equals(chatUserId) || StringUtils2.isNotEmpty(chatMessage.getServerId())) {
                    if (!PermissionUtils.hasPermission(NewChatActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.WRITE_EXTERNAL_STORAGE).navigation();
                        return;
                    }
                }
                previewMessageMedia(chatMessage, isSendMessage);
                // Records the message id under the video scroll screen, so a retraction can be
                // matched while that screen is open.
                retractHelper.setIds(ChatVideoScrollActivity.class.getName(),chatMessage.getMsgID());
                break;
        }
    }
    @Override
    public void onExpressionSelected(ExpressionImageInfo info) {
        if(info==null) return;
        // The emoji is sent as a face tag text in a type-0 message.
        String status = FaceUtil.toFaceTag(info.faceId);
        sendMessage(status,0,"",0,null,null);
    }
}
