package com.obdario.chatroom.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.db.dao.chat.MessageCache;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.airdrop.countdown.AirDropCountdownThread;
import com.obdario.airdrop.countdown.AirDropUtils;
import com.obdario.airdrop.entity.CallAirDropBean;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.entity.RoomPatInfoMessage;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.cache.ChatRoomManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.entity.MenuData;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.control.crop.CropPhoto;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    public int roomType;

    public EditText                               inputEditText;
    private ImageView                             closeImageView;
    public boolean                                isFragmentOpen;
    public SendBean                               sendBean;
    private MessageKeywordAnimView                keywordAnimView;
    private FrameLayout                           danmakuContainer;
    private ChatRoomBannerView                    bannerView;
    private GiftFrameLayout                       giftFrameLayout, giftFrameLayout2, giftFrame, giftFrameRight;
    private Contract.Presenter                    chatPresenter;
    private boolean                               airDropHasMore;
    private boolean                               gameInProgress;
    private Fragment                              currentFragment2;
    public  ChatRoomMemberStore                   memberCache              = new ChatRoomMemberStore();
    private ChatMessage                           lastGameMessage;
    private ChatMessage                           lastMessage              = null;
    public  String                                roomId                   = null;
    LinkedHashMap<String, String>                 atUserMap                = new LinkedHashMap<>();
    private CustomObdarioListDialogs              listDialog;
    private GiftLongPressView                     giftLongPressView;
    private CircleTextProgressbar                 circleProgressBar;
    private AirDropListDialog                     airDropListDialog;
    private AirDropSuspendView                    airDropSuspendView;
    private AirDropCountdownThread                airDropAdapter;
    private TextView                              countTextView;
    private ArrayList<AirDropEntity>              airDropList              = new ArrayList<>();
    private boolean                               eventPending             = false;
    private Gson                                  gson                     = new Gson();
    private Map<String, List<LiveGift>>           giftGroupMap             = new HashMap<>();
    List<LiveGift>                                liveGiftList             = new ArrayList<>();
    List<ChatMessage>                             danmakuQueue             = new ArrayList<ChatMessage>();
    List<ChatMessage>                             danmakuQueue2            = new ArrayList<ChatMessage>();

    private long firstMessageTime = 0L;

    /**
     * Walks the array from last to first, so the output list is in the reverse of the server's
     * order; entries whose cmd is not "ClientMsg" are skipped without adding anything.
     */
    private void parseMessages(ArrayList<ChatMessage> chatMessageList, JSONArray jsonarray, int PageCount) throws JSONException {
        for (int k = jsonarray.length() - 1; k >= 0; k--) {
            JSONObject jsonObject = jsonarray.getJSONObject(k);
            JSONObject msgcontent = jsonObject.getJSONObject("msgcontent");
            String cmd = msgcontent.getString("cmd");

            // Only messages with cmd "ClientMsg" become chat messages; getJSONObject and getString
            // throw JSONException when "msgcontent" or "cmd" is missing, which aborts the whole
            // page.
            if ("ClientMsg".equals(cmd)) {
                ChatMessage message = new ChatMessage();
                String fromid = jsonObject.getString("fromid");
                message.setFromUserid(fromid);
                message.setMsgID(msgcontent.optString("MsgID"));
                // A message whose sender matches the stored user id is shown as sent with state 2;
                // all others are marked as received.
                if (SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid").equals(message.getFromUserid())) {
                    message.setMsgSendType("send");
                    message.setState(2);

                } else {
                    message.setMsgSendType("receiver");
                }

                // A malformed userExt payload is logged and ignored, so the message is still added
                // without user extras.
                if (msgcontent.has("userExt")) {
                    String userExtJson = msgcontent.optString("userExt");
                    UserExt userExt = null;
                    try {
                        userExt = gson.fromJson(userExtJson, UserExt.class);
                    } catch (Exception e) {
                        AppLogs.logWarningWithTag("ChatRoomChatActivity", "error--" + e.getLocalizedMessage());
                    }
                    if (userExt != null)
                        message.setUserExt(userExt);
                }

                String msgType = msgcontent.optString("MsgType");
                if ("Text".equals(msgType)) {
                    message.setCommType(0);

                } else if ("LongText".equals(msgType)) {
                    message.setCommType(7);
                    // A LongText message gets game state 1 only when its userExt carries a game of
                    // type "1" or "2".
                    if (message.getUserExt() != null && message.getUserExt().getGame() != null&&("1".equals(message.getUserExt().getGame().getType())||"2".equals(message.getUserExt().getGame().getType()))) {
                        message.setGameState(1);
                    }
                } else if ("Image".equals(msgType)) {
                    message.setCommType(1);

                } else if ("Sound".equals(msgType)) {
                    message.setCommType(2);
                    // Only received voice messages get a state: 6 when the message id is already
                    // in the local MessageCache, otherwise 5.
                    if ("receiver".equals(message.getMsgSendType())) {
                        if (MessageCache.getInstance().findByMsgId(message.getMsgID()) != null) {
                            message.setState(6);
                        } else {
                            message.setState(5);
                        }
                    }
                } else if ("gift".equals(msgType)) {
                    message.setCommType(6);
                } else if ("Tips".equals(msgType)) {
                    message.setCommType(8);
                }

                message.setBody(msgcontent.optString("Message"));

                if (msgcontent.has("Tips")) {
                    message.setTips(msgcontent.getString("Tips"));
                }

                // optLong returns 0 when createTime is absent.
                long createTime = msgcontent.optLong("createTime");
                // Only when PageCount is 0 does each parsed message overwrite firstMessageTime, so
                // after the loop it holds the time of the message at index 0 of the array.
                if (0 == PageCount)
                    firstMessageTime = createTime;
                message.setCreateTime(createTime);
                // An empty or unparseable filelength becomes 0.
                message.setFileLength(StringUtils2.isEmptyValue(msgcontent.optString("filelength")) ? 0 : StringUtils2.parseLongOrZero(msgcontent.optString("filelength")));

                String nickname = msgcontent.optString("nickname");
                if (StringUtils2.isNotEmptyValue(nickname)) {
                    // Newlines are removed so the name stays on one line.
                    message.setShowName(nickname.replace("\n", ""));
                }

                // Room type 0 uses the room id from sendBean while airDropHasMore is set,
                // otherwise the family room id. sendBean and sendBean.init must be non-null in the
                // first case, because this branch does not check them.
                if (roomType == 0) {
                    message.setRoomID(airDropHasMore ? sendBean.init.room_id : ApplicationBase.getFamilyRoomId());
                } else if (ChatRoomManager.getInstance().isRoomSwitchApplicable(roomType)) {
                    if (null != sendBean && null != sendBean.init) {
                        message.setRoomID(sendBean.init.room_id);
                    }
                }
                // Every voice message, sent or received, is passed to uploadVoice while the page
                // is being parsed.
                if (message.getCommType() == 2) {
                    uploadVoice(message);

                }

                // Keeps the newest of the current user's own H5 game messages whose status is "1".
                // Because the array is read in reverse, the entry with the lowest index that
                // matches wins.
                if (MessageTypeUtils.isH5GameMessage(message)) {
                    if (UserSession.getInstance().getUserId().equals(message.getFromUserid())) {
                        if("1".equals(message.getUserExt().getH5Game().getGamestatus()))
                            lastGameMessage = message;
                    }
                }

                chatMessageList.add(message);
            }
        }
    }
    private String cropOutputPath = null;
    /**
     * cropOutputPath must be set before this is called; new File(null) throws
     * NullPointerException, and that exception is not caught here.
     */
    public void startCrop(Uri uri, int requestCode) {
        int outputX = 0;
        int outputY = 0;
        // The crop output width and height are both set to the maximum image size, which gives a
        // square, matching aspect 1:1.
        outputX = outputY = ApplicationBase.getImageMaxSize();
        try {
            Intent intent = new Intent(this, CropPhoto.class);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", false);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", false);
            intent.putExtra("return-data", false);
            intent.putExtra("quality", 85);
            intent.putExtra("confirmBtnText", "发送");
            Uri mPhotoUri = null;
            File file = new File(cropOutputPath);
            mPhotoUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            // If no activity can handle the crop intent, the ActivityNotFoundException is
            // swallowed and nothing happens.
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfe) {

        }
    }

    /**
     * Shows the toast once a second on a background thread, repeatCount times, then cancels it.
     * With a repeatCount of 0 or less, it is cancelled straight away.
     */
    private void showToastRepeatedly(final Toast toast, final int repeatCount) {
        new Thread(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                while (index < repeatCount) {
                    toast.show();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                    index++;
                }
                toast.cancel(); // Cancel the toast after finishing the loop
            }
        }).start();
    }

    /**
     * 发送文本消息
     * @param text
     */
    private void sendRoomMessage(String text,long groupId) {
        // Text messages are sent as type 1 with an empty target user id and no extension.
        sendMessage("", 1,text,groupId,null,false);
    }

    private void updateBanDialogItem(int isReleaseBan, int strRes) {
        if (listDialog != null) {
            ListDialogBinder.ListDialogBean dialogBean = new ListDialogBinder.ListDialogBean(strRes, "解禁");
            listDialog.updateItem(isReleaseBan, dialogBean);
        }
    }

    /**
     * 显示成员菜单
     */
    public void showMemberMenu(final ChatRoomMember member) {
        if (null == member) {
            return;
        }
        List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>(4);
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(2, "送礼"));
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(0, "@他/她"));
        listDialogBeans.add(new ListDialogBinder.ListDialogBean(4, "查看资料"));

        // The kick item is offered only when the current user is in the member cache with role
        // "1".
        ChatRoomMember member1 = memberCache.membersByUserId.get(ApplicationBase.getUserInfo().getUserid());
        if (member1 != null && "1".equals(member1.role)) {
            listDialogBeans.add(new ListDialogBinder.ListDialogBean(3, "踢出房间"));
        }

        final CustomObdarioListDialogs dialog = new CustomObdarioListDialogs(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setItems(listDialogBeans);
        dialog.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean entity) {

                //0：@他/她 1：关闭 2：赠送礼物 3："踢出房间" 4：查看资料
                switch (entity.getMenuId()) {

                    case 0:
                        ChatRoomChatActivity.this.changeFooterState(false);
                        String currectTxt = inputEditText.getText().toString();
                        // The mention text is built from the nickname; atUserMap is keyed by user
                        // id, so mentioning the same user again overwrites that user's entry but
                        // still appends the text to the input again.
                        String at_who = "@" + member.nickname;
                        //做@记录
                        atUserMap.put(member.userid, at_who);

                        String replaceTxt = currectTxt + at_who + " ";
                        inputEditText.setText(replaceTxt);
                        // Moves the cursor to the end of the input so the user keeps typing after
                        // the mention.
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                        break;

                    case 1:
                        dialog.dismiss();
                        break;

                    case 2:
                        GiftChatRoomFragment.GiftChatRoomParams chatRoomParams = new GiftChatRoomFragment.GiftChatRoomParams();
                        chatRoomParams.setUserid(member.userid);
                        chatRoomParams.setNickanme(StringUtils2.nullToEmpty(member.nickname));
                        chatRoomParams.setAvatar(StringUtils2.nullToEmpty(member.avatar));
                        showGiftPanel(chatRoomParams);
                        break;

                    //"踢出房间"
                    case 3:
                        // Kicking is sent as a type 15 message addressed to the member's user id.
                        sendMessage(member.userid, 15, "", 0, null,false);
                        break;

                    case 4:
                        UserProfileNavigator.openProfile(ChatRoomChatActivity.this, getUserProfileParam(member.userid, 2), "room");
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 播放成员进场动画
     */
    private void playEnterAnimation(View view, ChatRoomMember chatRoomMember) {
        // Nobility level 3 or higher uses the EnterFrameLayout3 animation, and view must be of
        // that class; lower levels need an EnterFrameLayout, otherwise the cast throws
        // ClassCastException.
        if (StringUtils2.parseInt(chatRoomMember.getNobility_level()) >= 3) {
            EnterFrameLayout3 enterFrameLayout3 = (EnterFrameLayout3) view;
            enterFrameLayout3.setModel(chatRoomMember);
            Animator enterAnimation = enterFrameLayout3.playEnterAnimation();
            enterAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end of each entrance animation starts the next queued entrance, which
                    // chains the queue.
                    showNextMemberEnter();
                }
            });
        } else {
            EnterFrameLayout enterFrameLayout = (EnterFrameLayout) view;
            enterFrameLayout.setModel(chatRoomMember);
            Animator enterAnimation = enterFrameLayout.startEnterAnimation();
            enterAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showNextMemberEnter();
                }
            });
        }

    }

    /**
     * 礼物入队
     * 1、版本3.7.2及以上：数量相同的同款礼物追加到正在播放的frame，否则入队
     * 2、版本3.7.2以下：必播礼物直接入队，同款礼物追加到正在播放的frame
     */
    private void addGiftToQueue(LiveGift liveGift) {
        String version = liveGift.getVersion();
        int currentVersion = 1;
        // A result of 0 or more means the gift version is at least 3.7.2; an empty version counts
        // as older (-1).
        currentVersion = !StringUtils2.isEmptyValue(version) ? DeviceInfoUtils.compareVersion(version, "3.7.2") : -1;
        if (currentVersion >= 0) {
            String giftId = CommonUtils.giftKey(liveGift);
            // The four frames are checked in a fixed order: giftFrameLayout2, giftFrame,
            // giftFrameRight, giftFrameLayout. Among frames already showing the same gift with the
            // same count, the first that accepts the gift gets it.
            if (null != giftFrameLayout2.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout2.getGift()))) {
                // Integer.parseInt throws NumberFormatException if giftNum is empty or not
                // numeric.
                if (giftFrameLayout2.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrameLayout2, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }

            if (null != giftFrame.getGift() && giftId.equals(CommonUtils.giftKey(giftFrame.getGift()))) {
                if (giftFrame.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrame, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }


            if (null != giftFrameRight.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameRight.getGift()))) {
                if (giftFrameRight.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrameRight, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }

            if (null != giftFrameLayout.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout.getGift()))) {
                if (giftFrameLayout.currentCount == Integer.parseInt(liveGift.getGiftNum())) {
                    boolean b = tryAppendGift(giftFrameLayout, liveGift);
                    if (b) {
                        if (isFragmentOpen) {
                            startGiftAnimations();
                        }
                        return;
                    }
                }
            }

            // A gift that matches the gift at the tail of the queue is not queued again; it goes
            // into giftGroupMap under its key and is merged into the frame when that queued gift
            // plays.
            if (liveGiftList.size() > 0) {
                LiveGift newGift = liveGiftList.get(liveGiftList.size() - 1);
                if ((giftId.equals(CommonUtils.giftKey(newGift)))) {
                    //与队列最后一个礼物相同，归入同款礼物组
                    if (giftGroupMap.containsKey(giftId)) {
                        List<LiveGift> sameGiftList = giftGroupMap.get(giftId);
                        sameGiftList.add(liveGift);
                    } else {
                        ArrayList<LiveGift> sameGiftList = new ArrayList<>();
                        sameGiftList.add(liveGift);
                        giftGroupMap.put(giftId, sameGiftList);
                    }
                } else {
                    liveGiftList.add(liveGift);
                }
            } else {
                liveGiftList.add(liveGift);
            }
        } else {
            //老版本礼物
            if (liveGift.isMustPlay()) {
                liveGiftList.add(liveGift);
            } else {
                String giftId = CommonUtils.giftKey(liveGift);
                if (null != giftFrameLayout2.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout2.getGift()))) {
                    // For older versions, the result of tryAppendGift is ignored; a rejected
                    // append drops the gift.
                    tryAppendGift(giftFrameLayout2, liveGift);
                } else if (null != giftFrame.getGift() && giftId.equals(CommonUtils.giftKey(giftFrame.getGift()))) {
                    tryAppendGift(giftFrame, liveGift);
                } else if (null != giftFrameRight.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameRight.getGift()))) {
                    tryAppendGift(giftFrameRight, liveGift);
                } else if (null != giftFrameLayout.getGift() && giftId.equals(CommonUtils.giftKey(giftFrameLayout.getGift()))) {
                    tryAppendGift(giftFrameLayout, liveGift);
                } else if (liveGiftList.size() > 0) {
                    LiveGift newGift = liveGiftList.get(liveGiftList.size() - 1);
                    if ((giftId.equals(CommonUtils.giftKey(newGift)))) {
                        //与队列最后一个礼物相同，归入同款礼物组
                        if (giftGroupMap.containsKey(giftId)) {
                            List<LiveGift> sameGiftList = giftGroupMap.get(giftId);
                            sameGiftList.add(liveGift);
                        } else {
                            ArrayList<LiveGift> sameGiftList = new ArrayList<>();
                            sameGiftList.add(liveGift);
                            giftGroupMap.put(giftId, sameGiftList);
                        }
                    } else {
                        liveGiftList.add(liveGift);
                    }
                } else {
                    liveGiftList.add(liveGift);
                }
            }
        }

        if (isFragmentOpen) {
            startGiftAnimations();
        }
    }

    /**
     * 显示下一条礼物
     *
     * @param giftFrame
     */
    private void playNextGift(GiftFrameLayout giftFrame) {
        if (liveGiftList.size() > 0) {
            LiveGift liveGift = liveGiftList.get(0);
            // Only gifts that are not must-play, or a null head, are dispatched before the frame
            // check. This happens on every call, even while the frame is busy.
            if (null == liveGift || !liveGift.isMustPlay()) {
                dispatchLiveGift(liveGift);
            }
            // The head of the queue is removed only when this frame is idle; a busy frame leaves
            // the queue unchanged.
            if (!giftFrame.isRunning()) {
                String giftId = CommonUtils.giftKey(liveGift);
                if (giftGroupMap.containsKey(giftId)) {
                    List<LiveGift> sameGiftList = giftGroupMap.get(giftId);
                    // Gifts grouped under the same key are queued into the frame ahead of the head
                    // gift, and the group is then cleared.
                    giftFrame.getGiftSendModelList().addAll(sameGiftList);
                }
                showGiftInFrame(giftFrame, liveGift);
                //删除
                liveGiftList.remove(0);
                giftGroupMap.remove(giftId);
            }

        }
    }

    /**
     * 尝试向GiftFrameLayout追加礼物：连击数大于最后一个礼物且数量不超过9时才追加
     *
     * @param gift
     * @return 追加成功状态
     */
    private boolean tryAppendGift(GiftFrameLayout appendGiftFrame, LiveGift gift) {
        LiveGift giftModel;
        // Compares against the last gift already appended to the frame, or the frame's current
        // gift when nothing has been appended.
        if (appendGiftFrame.getGiftSendModelList().size() > 0) {
            giftModel = (LiveGift) appendGiftFrame.getGiftSendModelList().get(appendGiftFrame.getGiftSendModelList().size() - 1);
        } else {
            giftModel = appendGiftFrame.getGift();
        }

        // Appends only when the combo count increases, for example from 5 to 6, and the new gift's
        // number is between 1 and 9. An empty or equal count returns false.
        if (!StringUtils2.isEmptyValue(giftModel.getGiftCount()) && !StringUtils2.isEmptyValue(gift.getGiftCount())) {
            if (Integer.parseInt(giftModel.getGiftCount()) < Integer.parseInt(gift.getGiftCount())) {
                if (!StringUtils2.isEmptyValue(gift.getGiftNum()) && Integer.parseInt(gift.getGiftNum()) <= 9) {
                    appendGiftFrame.getGiftSendModelList().add(gift);
                    return true;
                }
            }
        }
        return false;
    }

    private void playDanmaku(DanmakuFrameLayout danmakuFrame, ChatMessage model) {
        danmakuFrame.setModel(model);
        Animator valueAnimator = danmakuFrame.startAnimation();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes the oldest danmaku view. The first queue is drained before the second,
                // so danmakuQueue takes priority.
                if (danmakuContainer.getChildCount() > 0) {
                    danmakuContainer.removeViewAt(0);
                }
                if (danmakuQueue.size() > 0) {
                    showNextDanmaku();
                } else {
                    if (danmakuQueue2.size() > 0) {
                        showNextDanmaku2();
                    }
                }
            }
        });
    }

    public String sendPatInfo(RoomPatInfoMessage roomPatInfoMessage) {
        // Returns "" for a null message or a message from another room; roomId must not be null,
        // because equals is called on it.
        if (roomPatInfoMessage == null || !roomId.equals(roomPatInfoMessage.getRoomid())) {
            return "";
        }
        MessageExt messageExt = new MessageExt();
        messageExt.setPat_info(roomPatInfoMessage.getInfoMessage());
        String text = PatManager.getInstance().buildPatKey(roomPatInfoMessage.getInfoMessage());
        sendMessage(text, 7, "", 0, messageExt,true);
        // The returned id is lastMessage's id, assuming sendMessage updates lastMessage for this
        // send.
        return lastMessage == null ? "" : lastMessage.getMsgID();
    }

    private void addAirDrop(AirDropEntity airDropEntity) {
        // Ignores the air drop when the list or countdown helper is missing, or the activity is
        // finishing or destroyed.
        if (null == airDropList || null == airDropAdapter || isDestroyed() || isFinishing()) {
            return;
        }
        airDropList.add(airDropEntity);
        // The sort order comes from AirDropEntity's compareTo; the state animation plays only if
        // the new entry sorts first.
        Collections.sort(airDropList);
        airDropAdapter.setEntities(airDropList);
        airDropSuspendView.setNum(airDropList.size());
        updateAirDropState(true, airDropEntity);
        if (airDropEntity == airDropList.get(0)) {
            // Status "1" (delayed) plays animation state 1, and status "2" (open) plays state 3.
            if ("1".equals(airDropEntity.getStatus())) {
                airDropSuspendView.playStateAnimation(1);
            } else if ("2".equals(airDropEntity.getStatus())) {
                airDropSuspendView.playStateAnimation(3);
            }
        }
    }

    /**
     * 显示空投
     *
     * @param result
     */
    @Override
    public void showAirDrop(CallAirDropBean result) {
        // Any open air drop list dialog is dismissed first, even when result is null.
        if (airDropListDialog != null) {
            airDropListDialog.dismiss();
        }
        if (null == result) {
            return;
        }
        AirDropEntity airDropEntity = new AirDropEntity();
        airDropEntity.setAirdrop_id(result.getAirdrop_id());
        airDropEntity.setAirship_slogan(result.getAirship_slogan());
        airDropEntity.setDelay_time(result.getDelay_time());
        airDropEntity.setExpire_time(result.getExpire_time());
        airDropEntity.setOpen_time(result.getOpen_time());
        airDropEntity.setLevel(result.getLevel());
        airDropEntity.setName(result.getName());
        airDropEntity.setGender_limit(result.getGender_limit());
        airDropEntity.setCall_avatar(ApplicationBase.getUserInfo().getAvatar());
        airDropEntity.setCall_nickname(ApplicationBase.getUserInfo().getNickname());

        //0立即开启1延时开启
        if ("0".equals(result.getTime_set())) {
            airDropEntity.setStatus("2");
        } else {
            airDropEntity.setStatus("1");
        }
        sendAirDropMessage(airDropEntity);
        if ("2".equals(airDropEntity.getStatus())) {
            airDropEntity.setPlayed(true);
            airDropEntity.setClickable(true);
            // An air drop that opens immediately is marked as played and clickable, and its gift
            // is shown straight away.
            showAirDropGift(airDropEntity, false, false);
        }
        addAirDrop(airDropEntity);
    }

    @Override
    public void showUserInfo(String airDropId, BaseBean baseBean) {
        // A successful claim sets the status to "3", then removes the air drop and plays the
        // receive sound.
        updateAirDropStatus(airDropId, "3");
        removeAirDrop(airDropId);
        AirDropUtils.playReceiveSound();
    }

    @Override
    public void showErrorCode(String airDropId, String error, int errorCode) {
        // Errors 5001 and 5003 set status "5", 5002 sets status "4", and 6001 sets status "3"; any
        // other code keeps the current status. In every case the toast is shown and the air drop
        // is removed.
        switch (errorCode) {
            case 5001:
            case 5003:
                updateAirDropStatus(airDropId, "5");
                break;
            case 5002:
                updateAirDropStatus(airDropId, "4");
                break;
            case 6001:
                updateAirDropStatus(airDropId, "3");
                break;
        }
        ToastUtil.showToast(error);
        removeAirDrop(airDropId);
    }

    @Override
    public void showBottomMenu(List<MenuData> menus) {
        // The menu is reloaded only when the current panel is the function panel; otherwise it is
        // dropped.
        if (null != currentFragment2) {
            if (currentFragment2 instanceof FunctionPanelFragment) {
                FunctionPanelFragment functionPanelFragment = (FunctionPanelFragment) currentFragment2;
                functionPanelFragment.reloadMenu(menus);
            }
        }
    }

    @Override
    public void setPresenter(Contract.Presenter presenter) {
        chatPresenter = presenter;
    }

    @Override
    public void showNetError(ApiError error) {
        // A failure that carries game data clears the game-in-progress flag so a new game can be
        // started.
        if (error.getData() instanceof GameEntity) {
            gameInProgress = false;
        }
        handleErrorAction(error);
    }

}
