package com.obdario.chatroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.im.data.msg.ObdaRioMessageType;
import com.rensavio.obdario.commonlibrary.bean.TagUrlModel;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.binder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.GiftJsonParser;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.utils.MessageForwarder;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ExpressUtils;
import com.obdario.common.util.ReportUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.model.entity.AnswerEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.more.view.GifPhotosActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.room.contract.chat.RoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserPhotos;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天室的聊天界面
 */
@EventRegister()
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
    public static final int REQUEST_CODE_CHAT = 3004;
    private static final int MAX_VISIBLE_ITEMS = 4;
    private View bottomView;
    public EditText inputEditText;
    private TextView atTipView;
    private boolean gameInProgress;
    private int selectedIndex = -1;
    private ChatReplyView replyView;
    private int replyType;
    private TextView titleView;
    private TextView subTitleView;
    private TextView bottomTipView;
    public int roomType;
    public SendBean sendBean;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private ChatRoomBannerView bannerView;
    /** 当前聊天室ID **/
    public String roomId = null;

    private AutoHeightLayout autoHeightLayout;

    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private boolean isReplying;
    private FrameLayout panelContainer;
    private ChatRoomAdapter messageAdapter;
    private int lastKeyCode = -1;
    private RoomPresenter chatPresenter;
    private RetractHelper retractHelper=new RetractHelper(true);
    private ChatRoomCountDownTimer countdownTimer;
    List<LiveGift> liveGiftList=new ArrayList<>();

    /**
     * Dispatches adapter and view callbacks by action code; each case reads its own keys from
     * data. Most cases return early on missing input, while some (1, 8, 10, 21, 25) cast values
     * straight from data and assume the keys are present.
     */
    @Override
    public void onData(final int action, Map data) {
        switch (action) {

            case 6: //重发
                ChatMessage item = (ChatMessage) data.get("chatMessage");
                sendChatMessage(item);
                break;

            case 8:
                int position = (int) data.get("position");
                item = (ChatMessage) messageAdapter.getDataList().get(position);
                // The watcher is detached while the @ text is inserted so that the programmatic
                // edit is not treated as user typing, and it is reattached afterwards on every
                // path through this case.
                inputEditText.removeTextChangedListener(inputWatcher);
                atSomebodyByLongClick(item, "", "");
                // The @ tip is shown only while the input holds text; an empty field hides it.
                atTipView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                inputEditText.addTextChangedListener(inputWatcher);
                break;
            case 9:
                String userId2 = (String) data.get("fromUserId");
                if (StringUtils2.isEmptyValue(userId2)) {
                    return;
                }
                // Only members already in the local cache can be @-mentioned from a user id; a
                // missing entry, nickname or userid makes this a silent no-op.
                ChatRoomMember cachedUser = memberCache.membersByUserId.get(userId2);
                if (cachedUser == null || TextUtils.isEmpty(cachedUser.nickname) || TextUtils.isEmpty(cachedUser.userid)) {
                    return;
                }
                inputEditText.removeTextChangedListener(inputWatcher);
                atSomebodyByLongClick(null, cachedUser.nickname, cachedUser.userid);
                atTipView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
                inputEditText.addTextChangedListener(inputWatcher);
                break;
            case 10:
                position = (int) data.get("position");
                item = (ChatMessage) messageAdapter.getDataList().get(position);
                if (item != null) {
                    showUserCard(item.getFromUserid(), item.getShowName(), item.getUserExt() != null ? item.getUserExt().avatar : "");
                }
                break;
            case 11:
                userId2 = (String) data.get("fromUserId");
                if (StringUtils2.isEmptyValue(userId2)) {
                    return;
                }
                cachedUser = memberCache.membersByUserId.get(userId2);
                if (cachedUser == null) {
                    return;
                }
                showUserCard(cachedUser.userid, cachedUser.nickname, cachedUser.avatar);
                break;

            case 12:
                final ChatMessage target = (ChatMessage) data.get("data");
                if (target == null) {
                    return;
                }
                // Menus are offered only when the current user has a non-empty user id. Image
                // messages (commType 1) and voice messages (commType 2) get their own menus, and
                // other messages need UserExt for the image url.
                if (StringUtil.isNotEmpty(ApplicationBase.getUserInfo().getUserid())) {
                    if (target.getCommType() == 1) {
                        showChatMessageMenu(target);
                    } else if (target.getCommType() == 2) {
                        showVoiceMessageMenu(target);
                    } else if (target.getUserExt() != null) {
                        showMessageMenu(target, target.getUserExt().getImage_url());
                    }
                }
                break;

            case 13:
            {
                final ChatMessage data1 = (ChatMessage) data.get("data");
                if (data1 == null) {
                    return;
                }

                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);

                List<ListDialogBinder.ListDialogBean> menuList = new ArrayList<>();

                // Pat messages only ever get the retract entry. Other messages get copy plus
                // entries chosen by state and type, so the menu ids need not be contiguous.
                if (!MessageTypeUtils.isPatMessage(data1)) {
                    menuList.add(new ListDialogBinder.ListDialogBean(1, "复制"));

                    // States 0 and 4 replace forward with resend. Resend is offered only for
                    // commType 7 messages whose resolved sender key equals the current user.
                    if (data1.getState() == 0 || data1.getState() == 4) {
                        if (data1.getCommType() == 7 && UserSession.getInstance().getUserId().equals(resolveUserKey(data1.getFromUserid(), 2))) {
                            menuList.add(new ListDialogBinder.ListDialogBean(3, "重发"));
                        }

                    } else {
                        menuList.add(new ListDialogBinder.ListDialogBean(2, "转发"));
                    }

                    if (MessageTypeUtils.shouldNotifyMessage(data1)) {
                        menuList.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
                    }

                    // Reply is limited to plain text messages that are not in state 4.
                    if (MessageTypeUtils.isPlainTextMessage(data1) && data1.getState() != 4) {
                        menuList.add(new ListDialogBinder.ListDialogBean(6, "回复"));
                    }

                    if (MessageTypeUtils.shouldShowMessage(data1)) {
                        menuList.add(new ListDialogBinder.ListDialogBean(7, "举报"));
                    }
                } else {

                    if (MessageTypeUtils.shouldNotifyMessage(data1)) {
                        menuList.add(new ListDialogBinder.ListDialogBean(9, "撤回"));
                    }
                }

                // With no entries the dialog is never shown, rather than opening an empty list.
                if (menuList.size() == 0) {
                    return;
                }

                dialogs.setItems(menuList);
                dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                        switch (item.getMenuId()) {
                            case 1://复制
                                DeviceInfoUtils.copyTextWithToast(ChatRoomChatActivity.this,StringUtils2.nullToEmpty(data1.getBody()));
                                ToastUtil.showToast("已复制到剪贴板");
                                break;
                            case 2://转发
                                MessageForwarder.forwardMessage(ChatRoomChatActivity.this, data1);
                                break;
                            case 3://重发
                                sendChatMessage(data1);
                                break;
                            case 6://回复
                                startReply(data1);
                                break;
                            case 7://举报
                                if(sendBean!=null && sendBean.init!=null) {
                                    String userId = resolveUserKey(data1.getFromUserid(), 2);
                                    // roomType 0 reports under the family source; any other value
                                    // reports under the hall source.
                                    String source = roomType == 0 ? "msg_family" : "msg_hall";
                                    ReportUtils.reportMessage(userId, source, data1, sendBean.init.familyid, ChatRoomChatActivity.this);
                                }
                                break;
                            case 9://撤回
                                retractMessage(data1);
                                break;
                        }
                    }
                });

                dialogs.show();

                break;
            }
            case 14:
                GiftChatRoomFragment.GiftChatRoomParams params=new GiftChatRoomFragment.GiftChatRoomParams();
                showGiftChatRoom(params);
                break;
            case 15:
                AirDropEntity airDropEntity = (AirDropEntity) data.get("data");
                if(airDropEntity!=null){
                    chatPresenter.loadUserInfo(airDropEntity.getAirdrop_id());

                }
                break;
            case 16:
                airDropEntity = (AirDropEntity) data.get("data");
                if(airDropEntity!=null){
                    ARouter.getInstance()
                            .build("/app/AirDropDetailActivity")
                            .withString("KEY_ID",airDropEntity.getAirdrop_id())
                            .navigation();
                }
                break;
            case 17:
                handleInviteEvent(data);
                break;
            case 18:
                handleCommandEvent(data);
                break;
            case 19:
                handleJoinEvent(data);
                break;

            case 20:
                sendGameInvite(data);
                break;
            case 21:
                ChatMessage chatMessage= (ChatMessage) data.get("chatMessage");
                boolean isSelf=(boolean)data.get("isSendSelf");
                // Builds the target of a forwarded gift. It comes from the body's Forward JSON
                // array, or from the sender id when isSendSelf is true, and is then reduced to a
                // single bare user id.
                String forwardArry = "";
                JSONObject msgBody=null;
                try {
                    msgBody=new JSONObject(chatMessage.getBody());
                }catch (JSONException e){

                }
                // A body that is not valid JSON leaves msgBody null and the case is abandoned
                // without a message.
                if(msgBody==null){
                    return;
                }
                if(msgBody.has("gift") && msgBody.has("Forward")){
                    Gift gift = GiftJsonParser.parseGift(msgBody.optJSONObject("gift").toString());
                    forwardArry = msgBody.optJSONArray("Forward").toString();
                    if(isSelf){
                        // For self-sent gifts the sender id may carry the room prefix. For
                        // example, "roomchat_12_345" in room 12 becomes "345".
                        forwardArry=chatMessage.getFromUserid();
                        if(StringUtil.nullToEmpty(forwardArry).contains("roomchat_")){
                            forwardArry=forwardArry.replace("roomchat_"+chatMessage.getRoomID()+"_","");
                        }
                    }
                    // Only a single recipient is handled. A list containing a comma is skipped
                    // entirely, and brackets and quotes are stripped, so ["345"] becomes 345.
                    if(!StringUtils2.isEmptyValue(forwardArry) && !forwardArry.contains(",")){
                        forwardArry=forwardArry.replace("[","");
                        forwardArry=forwardArry.replace("]","");
                        if(forwardArry.contains("\""))forwardArry=forwardArry.replace("\"","");
                        cachedUser = memberCache.membersByUserId.get(forwardArry);
                        if(cachedUser!=null)  {
                            GiftChatRoomFragment.GiftChatRoomParams giftChatRoomParams=new GiftChatRoomFragment.GiftChatRoomParams();
                            giftChatRoomParams.setNickanme(StringUtils2.nullToEmpty(cachedUser.nickname));
                            giftChatRoomParams.setAvatar(StringUtils2.nullToEmpty(cachedUser.avatar));
                            // The user and gift ids are filled in only for a valid gift that the
                            // current user sent, or that was sent to self. Otherwise the panel
                            // opens with just the nickname and avatar.
                            if(gift!=null && !StringUtils2.isEmptyValue(gift.getId()) && (UserSession.getInstance().getUserId().equals(chatMessage.getFromUserid())||isSelf)){
                                giftChatRoomParams.setUserid(cachedUser.userid);
                                giftChatRoomParams.setGiftid(gift.getId());
                            }
                            showGiftChatRoom(giftChatRoomParams);

                        }else {
                            // When the recipient is not in the member cache, the presenter sends
                            // the gift directly to the bare id.
                            if(!StringUtil.isNullOrEmpty(forwardArry)){
                                chatPresenter.sendGift(forwardArry, gift, StringUtil.nullToEmpty(chatMessage.getFromUserid()),isSelf);}
                        }

                    }


                }else {
                    return;
                }
                break;
            case 22:
                if(data==null){
                    return;
                }

                ChatMessage itemMessage= (ChatMessage) data.get("item");
                int currentPosition = (int) data.get("answer");
                if(itemMessage.getUserExt()==null){
                    return;
                }
                QuestionMessageEntity questionMessageEntity=itemMessage.getUserExt().getSincerewords();
                if(questionMessageEntity==null){
                    return;
                }

                // The answer text is built from the answer at the "answer" index. An index outside
                // the answer list throws, because there is no bounds check.
                String answer="问：" + questionMessageEntity.getQuestion().getQcontent()+
                        "\n"+"答：" +((AnswerEntity) questionMessageEntity.getAnswer().get(currentPosition)).getAcontent();

                if (chatPresenter != null) {
                    chatPresenter.loadPairInfo(questionMessageEntity.getQaid(), ((AnswerEntity) questionMessageEntity.getAnswer().get(currentPosition)).getAid());
                }
                List<String> questionList=null;
                // The qaid is appended to the cached question list without deduplication, so
                // answering the same question twice stores it twice. A missing or unparseable
                // cache starts a fresh list.
                String cacheData=PreferenceStore.getInstance().getString2("chat_quesition_list");
                GsonParser parser=new GsonParser();
                if(!TextUtils.isEmpty(cacheData)) {
                    questionList=(List<String>) parser.fromJson(cacheData,new TypeToken<ArrayList<String>>(){}.getType());
                }
                if(questionList==null){
                    questionList=new ArrayList<>();
                }

                questionList.add(questionMessageEntity.getQaid());
                PreferenceStore.getInstance().putStringCommit("chat_quesition_list",parser.toJson(questionList));
                MessageExt messageExt=new MessageExt();
                QuestionMessageEntity questionMessage=new QuestionMessageEntity();
                questionMessage.setAnswerContent(answer);
                messageExt.setSincerewords(questionMessage);
                // The body is a fallback text for clients that cannot render the sincere-words
                // ext; the real content travels in messageExt.
                sendCompatMessage("发送了一条真心话消息，您当前版本暂不支持，请升级最新版本", 7, "", 0L, messageExt, true);
                break;
            case 23:
                if (data == null) {
                    return;
                }

                // Taps within 200 ms of the previous one are ignored, so a red packet is not
                // handled twice.
                if(ActivityUtils.isFastClick(200)){
                    return;
                }
                handleRedPacketMessage(data);

                break;
            case 24://声音转文字 长按
                if (data != null) {
                    Object itemObj = data.get("item");
                    if (itemObj instanceof ChatMessage) {
                        handleSoundTranslateLongClick((ChatMessage) itemObj);
                    }
                }
                break;
            case 25:
                ChatMessage chatMessageItem = (ChatMessage) data.get("chatMessage");
                if (chatMessageItem == null){
                    return;
                }
                // Re-editing applies only to non-blank commType 7 messages.
                if (chatMessageItem.getCommType() != 7){
                    return;
                }
                if (StringUtil.isBlank(chatMessageItem.getBody())){
                    return;
                }
                if (chatMessageItem.getUserExt() != null){
                    UserExt userExt = chatMessageItem.getUserExt();
                    UserExt.Reply reply = userExt.getReply();
                    // If the message was itself a reply, the reply bar is restored with the quoted
                    // name, content and mapped type, so that the edit resends it as a reply.
                    if (reply != null){
                        isReplying = true;
                        replyType = ObdaRioMessageType.getCommonType(reply.getBeReplyType());
                        replyView.setReplyName(reply.getBeReplyName());
                        replyView.setReplyContent(reply.getBeReplyContent());
                        showReplyBar();
                    }
                }

                // The keyboard is opened only when it is not already shown. The text input is
                // switched in first if the bottom panel is hidden, and voice mode is toggled back
                // when its tip is visible.
                if (!autoHeightLayout.isSoftKeyboardShown()) {
                    if (bottomView.getVisibility() != View.VISIBLE) {
                        switchToTextInput(false);
                    }
                    SoftInputUtils.showSoftInput2(this, inputEditText);

                    if (bottomTipView.getVisibility() == View.VISIBLE) {
                        showVoiceInput();
                    }
                }
                // 回填消息内容，并恢复其中@过的用户
                atUserMap.clear();
                // The input shows the body with tags stripped. atUserMap is rebuilt from the tag
                // urls, so that the @mentions still resolve to user ids when the edit is sent.
                inputEditText.setText(com.obdario.common.util.StringUtils2.stripTags(chatMessageItem.getBody()));
                ArrayList<TagUrlModel> tagUrls = CommonUtils.parseTagUrlList(chatMessageItem.getBody());
                if(ObjectChecks.isNotEmpty(tagUrls)){
                    for(TagUrlModel tagUrlModel:tagUrls){
                        if(StringUtil.isNotEmpty(tagUrlModel.getContent())&&tagUrlModel.getContent().startsWith("@")
                                &&StringUtil.isNotEmpty(tagUrlModel.getUrl())&&tagUrlModel.getUrl().contains("obdario://userinfo")){
                            String atUserId = NavigationHelper.getUrlParam(tagUrlModel.getUrl(),"userid");
                            String nickname = "@"+ NavigationHelper.getUrlParam(tagUrlModel.getUrl(),"nickname");
                            if(!TextUtils.isEmpty(atUserId) && !TextUtils.isEmpty(nickname)){
                                atUserMap.put(atUserId, nickname);
                            }
                        }

                    }
                }
                // The cursor is placed at the end of the restored text.
                inputEditText.setSelection(inputEditText.getText().length());
                inputEditText.requestFocus();
                break;
            case 26:
                if(data==null){
                    return;
                }
                position = (int) data.get("position");
                ChatMessage chatMessageItem2 = (ChatMessage) messageAdapter.getDataList().get(position);
                showRecallMenu(chatMessageItem2);
                break;
            case 27:
                if (data != null) {
                    Object dataObj = data.get("data");
                    if (dataObj instanceof ChatMessage) {
                        ChatMessage chatMessage9 = (ChatMessage) dataObj;
                        showRecallMenu(chatMessage9);
                    }
                }
                break;
            case 1://查看大图
                item = (ChatMessage) data.get("item");
                // Gif images (image_type 2) open the gif viewer with the body path. Other images
                // open the album viewer, unless both the body and the local file are empty.
                if (item.getCommType() == 1) {
                    if (item.getUserExt() != null && item.getUserExt().getImage_type() == 2) {
                        GifPhotosActivity.GifImageBean gifImageBean = new GifPhotosActivity.GifImageBean();
                        gifImageBean.setGifPath(item.getBody());
                        Intent intent = new Intent(this, GifPhotosActivity.class);
                        intent.putExtra("gifImageBean", gifImageBean);
                        startActivity(intent);
                    } else {
                        if (com.obdario.common.util.StringUtils2.isEmptyValue(item.getBody()) && com.obdario.common.util.StringUtils2.isEmptyValue(item.getLocalFileName())) {
                            return;
                        }
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> imageList = new ArrayList<DragUserAlbumInfo>();
                        int currentPage = -1;
                        int pageIndex =0;
                        // The album lists every image message that has not been retracted, in
                        // adapter order. pageIndex counts only those images, so currentPage is the
                        // tapped image's position within the album, not within the chat list.
                        for (int i = 0; i < messageAdapter.getDataList().size(); i++) {
                            ChatMessage message = (ChatMessage) messageAdapter.getDataList().get(i);
                            int retract=message.getUserExt()==null?0:message.getUserExt().retract;

                            if (message.getCommType() == 1&&(retract==0)) {
                                // If the tapped message's id is not found, currentPage stays -1
                                // when passed to the viewer.
                                if (item.getMsgID() != null && message.getMsgID() != null && item.getMsgID().equals(message.getMsgID())) {
                                    currentPage=pageIndex;
                                }
                                String icoNetWorkUrl = "";
                                String imageNetWorkUrl = "";
                                // Messages without a local file use network urls, with "1" for the
                                // thumbnail and "0" for the full image. Otherwise both the
                                // thumbnail and the full image point at the local file.
                                if(com.obdario.common.util.StringUtils2.isEmptyValue(message.getLocalFileName())){
                                    icoNetWorkUrl = ApiRequests.getUrl(message.getBody(), "1");
                                    imageNetWorkUrl = ApiRequests.getUrl(message.getBody(), "0");
                                }else{
                                    icoNetWorkUrl = "file:/" + message.getLocalFileName();
                                    imageNetWorkUrl = "file:/" + message.getLocalFileName();
                                }
                                DragUserAlbumInfo item2 = new DragUserAlbumInfo();
                                item2.userid = message.getFromUserid();
                                item2.m_icoNetWorkUrl = icoNetWorkUrl;
                                item2.m_id = 0;
                                item2.m_imageNetWorkUrl = imageNetWorkUrl;
                                item2.m_myPraiseCount = 0;
                                item2.m_myTreadCount = 0;
                                // m_ord keeps the chat list index, unlike the page position.
                                item2.m_ord = i;
                                item2.m_praiseCount = 0;
                                item2.status = "1";
                                item2.message_state = message.getState();
                                item2.message_mid = message.getBody();
                                imageList.add(item2);

                                pageIndex++;
                            }
                        }
                        userPhotos.setAlbumInfos(imageList);
                        Intent intent = new Intent(this, PhotosActivity.class);
                        intent.putExtra("userPhotos", userPhotos);
                        intent.putExtra("curretPage", currentPage);
                        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 3);
                        intent.putExtra("KEY_PHOTOS_ROOMID",roomId);
                        startActivity(intent);
                        //记录PhotosActivity对应的msgid
                        retractHelper.setIds(PhotosActivity.class.getName(),item.getMsgID());
                    }
                } else if (item.getCommType() == 7
                        && item.getUserExt() != null && (item.getUserExt().getImage_type() == 2 || item.getUserExt().getImage_type() == 1)) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(item.getUserExt().getImage_url());
                    if ((item.getBody()).endsWith(".gif")) {
                        localMedia.setPictureType("image/gif");
                    }
                    String faceUrl = StringUtil.nullToEmpty(item.getUserExt().avatar);
                    String nickName = StringUtil.nullToEmpty(item.getShowName());
                    // If either the avatar or the nickname is blank, both are taken from the
                    // member cache when the sender is cached.
                    if (StringUtil.isBlank(faceUrl) || StringUtil.isBlank(nickName)){
                        ChatRoomMember chatRoomMember = memberCache.membersByUserId.get(item.getFromUserid());
                        if (chatRoomMember != null){
                            faceUrl = chatRoomMember.avatar;
                            nickName = chatRoomMember.nickname;
                        }
                    }
                    ARouter.getInstance()
                            .build("/picture/PicturePreviewExpressActivity")
                            .withParcelable("KEY_DATA", localMedia)
                            .withString("KEY_EXPRESS_DATA", ExpressUtils.buildExpressFromMessage(item, false, nickName, faceUrl))
                            .navigation();
                }
                break;
            default:
                break;
        }
    }

}
