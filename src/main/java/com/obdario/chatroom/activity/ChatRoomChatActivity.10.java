package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.PositionInfo;
import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.MessageKeywordAnimView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.activity.ApplyListActivity;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import com.obdario.chat.gif.ChatGifPresenter;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chat room screen. One activity acts as the listener for the input, emoji, gift, function and
 * express panels, the message list scroll, and the async task callbacks.
 */
@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView,View.OnClickListener,
        AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener,
        EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    private static final int STATE_RETRACTED = 8;
    private XListView messageListView;
    private CheckBox topMsgCheckBox;
    private ImageView avatarImageView;
    private TextView bottomTipView;
    private TextView titleView;
    private String announcement;
    private boolean inRecordMode = false;
    public EditText inputEditText;
    private Button actionButton;
    private Button actionButton2;
    private ChatRoomBannerView bannerView;
    private AudioView audioView;
    private ChatRoomAdapter messageAdapter;
    ChatMessageDao chatDao;

    private long lastActionTime;

    private d.k.a.VoiceMessageManager audioPlayer = new d.k.a.VoiceMessageManager();
    private long lastClickTime = 0L;
    private boolean isInitialized = false;
    private boolean enabled = true;
    private ImageView bottomImage;
    private ChatReplyView replyView;
    private boolean forbiddenState;
    private String draftText = "";
    private boolean isForeground;
    public String currentFragmentTag;
    private FrameLayout frameLayout;
    private TextView countText;
    private TextView atTipView;
    private String lastMessageText = null;
    private String cropOutputPath = null;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private int selectedIndex = -1;
    public String roomId = null;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    public int maxInputLength = 80;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomLayout2;
    private MessageKeywordAnimView keywordAnimView;
    private ChatRoomCountDownTimer countdownTimer;
    private int replyPosition;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    int pendingCount = 0;
    List<LiveGift> liveGiftList = new ArrayList<>();
    public SendBean sendBean;
    private ShareEntity shareEntity;
    List<String> highlightKeywords;
    List<String> emojiUrls;

    private GiftFrameLayout giftFrameLayout2;
    private EnterFrameLayout enterFrameLayout;

    private View contentView;

    private AutoHeightLayout autoHeightLayout;
    private ChatGifPresenter chatCallbackHolder;

    private DisplayImageOptions defaultImageOptionsD = null;


    /**
     * 拦截事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // pendingCount goes up on each press and is never reset in this method. It only feeds the
        // log line.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            AppLogs.logWarningWithTag("Tavi" , "dispatchTouchEvent==" + pendingCount ++) ;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            //抬起
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Once lastActionTime reaches 60 * 1000 = 60000, any move event resets the
            // press-to-record state. It stops recording and hides the floating button and bottom
            // layout. isInitialized is cleared first, so the finger-tracking block below is
            // skipped for this same event.
            if (lastActionTime >= 60 * 1000L) {
                //强制修改时间判断
                lastClickTime = 0L;
                isInitialized = false;
                handleInputType();
                audioPlayer.stopRecording();
                actionButton2.setVisibility(View.GONE);
                bottomLayout.clearAnimation();
                bottomLayout.setVisibility(View.GONE);
            }
            // Runs only while a recording press is active. The floating button follows the finger,
            // and the cancel hint flips as the finger crosses the countText position.
            if (isInitialized) {
                //移动
                int[] location = new int[2];
                countText.getLocationInWindow(location); //获取上滑取消的位置
                int upH = location[1];

                //开始定位坐标值，x轴减去按钮宽度的一半后减10，y轴减去按钮高度的一半后减40，这样定位处于手指点击的位置
                int xValue = (int) ev.getX() - actionButton2.getWidth() / 2 - 10;
                int yValue = (int) ev.getY() - actionButton2.getHeight() / 2 - 40;

                // The cancel zone starts when countText's top sits more than 5 px below the
                // computed button y. With upH=800 and yValue=790, 800 > 795, so releasing cancels.
                // enabled is set to false there and set back to true once the finger moves down
                // again.
                if (upH > (yValue + 5)) { //当一定范围内按钮按钮Y值大于移动的上滑取消的距离值时（可在此处微调）
                    countText.setTextColor(Color.RED);
                    countText.setText("松开手指，取消发送");
                    actionButton2.setText("松手\n取消");
                    enabled = false;
                } else {
                    countText.setTextColor(Color.WHITE);
                    countText.setText("手指上滑，取消发送");
                    actionButton2.setText("松手\n发送");
                    enabled = true;
                }
                //实现view坐标移动并定位
                AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, xValue, yValue);
                actionButton2.setLayoutParams(lp);
                actionButton2.setVisibility(View.GONE);
                // audioView may not exist yet, so the move event is forwarded only when it does.
                if (audioView != null){
                    audioView.handleTouchMove(ev);
                }
            }


        }
        // The event is never consumed here. Every touch still reaches the normal view dispatch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void doAfterAscTask(BaseBean baseBean) {
        // A UserInfo result is cached only when errno is 0, keyed by its user id, and the list is
        // redrawn so messages pick up the member data. Any other errno is dropped silently.
        if (baseBean instanceof UserInfo) {
            UserInfo userInfo = (UserInfo) baseBean ;
            if (userInfo.getErrno() == 0) {
                ChatRoomMember chatRoomMember = toChatRoomMember(userInfo) ;
                memberCache.membersByUserId.put(userInfo.getUserid(), chatRoomMember);
                if (messageAdapter != null) {
                    refreshMessageList();
                }
            }
        } else if (baseBean instanceof ChatGifBean){
            ChatGifBean chatGifBean = (ChatGifBean) baseBean ;
            // A null or empty gif list leaves the current gifs untouched.
            if(chatGifBean.getData() != null && chatGifBean.getData().size() >0 ){
                chatCallbackHolder.updateGifs(chatGifBean);
            }
        }
    }

    @Override
    public void finish() {
        // These steps run before super.finish(): the air drop state is reported, the room's unread
        // count is reset, and the room message is broadcast.
        notifyAirDropState();

        ChatModuleManager.getInstance().resetUnread(roomId);

        broadcastRoomMessage();

        Logger2.log("ChatRoomChatActivity", "数据库", "finish()");

        super.finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 crops the file at lastMessageText, and its result returns as request 3. Any
        // exception, including a null path, ends handling with nothing sent.
        if (requestCode == 1) {
            try {
                startCrop(Uri.fromFile(new File(lastMessageText)), 3);
            } catch (Exception e) {
                return;
            }
        } else if (requestCode == 5) {
            if (data == null) {
                return;
            }
            List<LocalMedia> localMediaList = null;
            try {
                localMediaList = PictureSelector.obtainMultipleResult(data);
            } catch (Exception e) {
                return;
            }
            if (localMediaList == null) {
                return;
            }
            for (LocalMedia localMedia : localMediaList) {
                try {
                    // The compressed copy is used when present; otherwise the original path is
                    // used.
                    String resultPath = localMedia.getCompressPath();
                    if(StringUtils2.isBlank(resultPath)){
                        resultPath = localMedia.getPath();
                    }
                    if(Uri.fromFile(new File(resultPath)) == null){
                        continue;
                    }

                    // Each picked image is decoded and rewritten as a JPEG at quality 100. It goes
                    // under imageDir with a millisecond timestamp as its name.
                    Bitmap bitmap = BitmapFactory.decodeFile(resultPath);
                    final String path = FileManager.imageDir + "/" + System.currentTimeMillis() + ".jpg";
                    File headPicDir = new File(FileManager.systemHeadPicDir);
                    if (!headPicDir.exists()) {
                        headPicDir.mkdirs();
                    }
                    FileOutputStream fileoutputstream = null;
                    try {
                        fileoutputstream = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
                    } catch (FileNotFoundException e) {
                    } finally {
                        if (fileoutputstream != null) {
                            fileoutputstream.flush();
                            fileoutputstream.close();
                        }
                        bitmap.recycle();
                    }
                    if (path != null) {
                        rotateRefreshIcon();
                        animateTopBanner();
                        inRecordMode = false;
                        // The send waits 250 ms after the refresh icon and banner animations
                        // start. Each picked image posts its own delayed send.
                        messageListView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (requestCode == 5) {
                                    sendRoomMessage(path, path.length());
                                }
                            }
                        }, 250);
                    }
                } catch (Exception e) {
                    // An exception on any one image returns at once, so the images after it in the
                    // list are not sent.
                    return;
                }
            }
        } else if (requestCode == 3) {
            // Request 3 is the crop result. It is read from cropOutputPath, not from the returned
            // intent, but a null intent still aborts.
            if (data == null) {
                return;
            }
            try {
                if(Uri.fromFile(new File(cropOutputPath)) == null){
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(cropOutputPath);
                final String path = FileManager.imageDir + "/" + System.currentTimeMillis() + ".jpg";
                File headPicDir = new File(FileManager.systemHeadPicDir);
                if (!headPicDir.exists()) {
                    headPicDir.mkdirs();
                }
                FileOutputStream fileoutputstream = null;
                try {
                    fileoutputstream = new FileOutputStream(path);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileoutputstream);
                } catch (FileNotFoundException e) {
                } finally {
                    if (fileoutputstream != null) {
                        fileoutputstream.flush();
                        fileoutputstream.close();
                    }
                    bitmap.recycle();
                }
                if (path != null) {
                    rotateRefreshIcon();
                    animateTopBanner();
                    inRecordMode = false;
                    messageListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (requestCode == 3) {
                                sendRoomMessage(path, path.length());
                            }
                        }
                    }, 250);
                }
            } catch (Exception e) {
                return;
            }
        } else if (requestCode == 4 && data != null) {
                // The watcher is detached while the text is rewritten, so setText does not trigger
                // it, and it is attached again after the mention is inserted.
                inputEditText.removeTextChangedListener(inputWatcher);
                String nickname = data.getStringExtra("KEY_NICKNAME");
                String user_id = data.getStringExtra("KEY_USERID");
                if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(user_id)) {
                    if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                        // A trailing '@' left from opening the member picker is stripped before
                        // the mention is added. For example, "hi@" becomes "hi".
                        if ('@' == inputEditText.getText().toString().charAt(inputEditText.getText().toString().length() - 1)) {
                            String content = inputEditText.getText().toString().substring(0, inputEditText.getText().toString().length() - 1);
                            inputEditText.setText(content);
                            atTipView.setVisibility(View.VISIBLE);
                            // The keyboard is reshown after 200 ms rather than immediately.
                            inputEditText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SoftInputUtils.showSoftInput2(ChatRoomChatActivity.this, inputEditText);
                                }
                            }, 200);
                        }
                    }
                    atSomebodyByLongClick(null, nickname, user_id);
                }
                inputEditText.addTextChangedListener(inputWatcher);
        } else if (requestCode == 200 && data != null) {
            String user_id = data.getStringExtra("userid");
            String avatar = data.getStringExtra("avatar");
            String nickname = data.getStringExtra("nickname");
            // Request 200 updates the avatar and nickname only for a member already in the cache.
            // Unknown ids are ignored.
            ChatRoomMember member = memberCache.membersByUserId.get(user_id);
            if (member != null) {
                member.avatar = avatar;
                member.nickname = nickname;
                refreshMessageList();
            }
        } else if (resultCode == RESULT_OK && requestCode == 7 && data != null) {
            Serializable st = data.getSerializableExtra("KEY_POSITION_INFO");
            if (st instanceof PositionInfo) {
                sendPositionMessage((PositionInfo) st);
            }
        } else if (resultCode == RESULT_OK && requestCode == 9911) {
            // Request 9911 returning OK opens the location picker again.
            openLocationPicker();
        } else if (resultCode == RESULT_OK && requestCode == 8 && data != null) {
            // Request 8 handles three actions: type 1 inserts a mention, type 2 opens the gift
            // panel, and type 3 shows the user card. The default of 0 does nothing.
            int familyAtMeType = data.getIntExtra("family_at_me_type_key", 0);
            if (familyAtMeType == 1) {//@
                String mNickname = data.getStringExtra("family_user_name_key");
                String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                if(StringUtils2.isNotEmpty(mNickname) && StringUtils2.isNotEmpty(userId)) {
                    switchToTextInput(false);
                    if (inputEditText != null) {
                        // The nickname is appended with a trailing space, and the cursor is moved
                        // to the end.
                        String newText = inputEditText.getText().toString() + mNickname + " ";
                        inputEditText.setText(newText);
                        inputEditText.setSelection(inputEditText.getText().toString().length());
                    }
                    if (atUserMap != null) {
                        // The mention is recorded under a key built with type 2. atUserMap is
                        // cleared after each send.
                        atUserMap.put(buildAtUserKey(userId, 2), mNickname);
                    }
                }
            } else if (familyAtMeType == 2) {//送礼
                String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                String mNickname = data.getStringExtra("family_user_name_key");
                String avatar = data.getStringExtra("FAMILY_USER_avatar_KEY");
                if (StringUtils2.isNotEmpty(userId)) {

                    GiftChatRoomFragment.GiftChatRoomParams params = new GiftChatRoomFragment.GiftChatRoomParams();
                    params.setUserid(userId);
                    params.setNickanme(com.obdario.common.util.StringUtils2.nullToEmpty(mNickname));
                    params.setAvatar(com.obdario.common.util.StringUtils2.nullToEmpty(avatar));
                    showGiftPanel(params);
                }
            } else if (familyAtMeType == 3) {//查看资料
                String userId = data.getStringExtra("FAMILY_USER_ID_KEY");
                if (StringUtils2.isNotEmpty(userId)) {
                    showUserCard(userId, 15,
                            "", 0L, null, false);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open panel. While the red packet fragment is current, back is
        // swallowed.
        if (autoHeightLayout.isPanelShowing()) {
            resetInputState();
            return;
        }

        if ("LiveShowRedPacketFragment".equals(currentFragmentTag)) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_gift_btn:
                inputEditText.post(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.hideSoftInput(ChatRoomChatActivity.this, inputEditText);
                    }
                });
                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            case R.id.iv_tag:
            case R.id.button_right:
                // familyFlag 1 opens the room user list, 2 opens the family member list with role
                // settings, and any other value opens family details. Each exits silently when the
                // needed ids are missing.
                if (ChatMessageManager.familyFlag == 1) {
                    if (memberCache == null || memberCache.memberGroups == null || sendBean == null || sendBean.init == null || com.obdario.common.util.StringUtils2.isEmptyValue(sendBean.init.room_id)) {
                        return;
                    }
                    Intent chatRoomUsersIntent = new Intent(ChatRoomChatActivity.this, ChatRoomUsersActivity.class);
                    chatRoomUsersIntent.putExtra("sendBean", sendBean);
                    chatRoomUsersIntent.putExtra("ROOM_ID", sendBean.init.room_id);
                    startActivity(chatRoomUsersIntent);
                } else if (ChatMessageManager.familyFlag == 2) {
                    if (sendBean == null || sendBean.init == null || com.obdario.common.util.StringUtils2.isEmptyValue(sendBean.init.room_id)||com.obdario.common.util.StringUtils2.isEmptyValue(sendBean.init.role)) {
                        return;
                    }
                    Intent intent = new Intent(ChatRoomChatActivity.this, FamilyMemberActivity.class);
                    intent.putExtra("familyId", sendBean.init.familyid);
                    intent.putExtra("role", sendBean.init.role);
                    intent.putExtra("memberType", 2);
                    ChatRoomManagerBean chatRoomManagerBean = new ChatRoomManagerBean();
                    chatRoomManagerBean.setRole(sendBean.init.role);
                    chatRoomManagerBean.setFamilyId(sendBean.init.familyid);
                    chatRoomManagerBean.setChatRoomId(sendBean.init.room_id);
                    chatRoomManagerBean.setChatRoomIntroduce(announcement);
                    chatRoomManagerBean.setChatRoomName(sendBean.init.name);
                    intent.putExtra("KEY_FAMILYSETTINGBEAN", chatRoomManagerBean);
                    startActivity(intent);
                } else {
                    if (sendBean == null || sendBean.init == null || !com.obdario.common.util.StringUtils2.isNotEmptyValue(sendBean.init.familyid)) {
                        return;
                    }
                    Intent intent2 = new Intent(ChatRoomChatActivity.this, FamilyInfoDetailActivity.class);
                    intent2.putExtra("familyId", sendBean.init.familyid);
                    startActivity(intent2);
                }
                break;
            case R.id.btn_function:
                switchToTextInput(true);
                break;
            case R.id.airdrop_suspend:
                // Only the first air drop in the list is opened. An empty list is ignored.
                if (airDropList.size() == 0) {
                    return;
                }
                AirDropEntity airDropEntity = airDropList.get(0);
                onAirDropClicked(airDropEntity);
                break;
            case R.id.sendButton: {
                // A forbidden user is blocked when there is no draftText or topEnabled is off, and
                // the toast shows draftText when set. A forbidden user with draftText and
                // topEnabled on goes on to send.
                if (forbiddenState && (!StringUtils2.isNotEmpty(draftText)
                        || !ChatMessageManager.topEnabled)) {
                    if (StringUtils2.isNotEmpty(draftText)) {
                        ToastUtil.showToast(draftText);
                    } else {
                        ToastUtil.showToast("您已被禁言");
                    }
                    return;
                }
                if (ChatMessageManager.topEnabled) {
                    // The limit is checked on display width, while the toast shows half of it.
                    // With maxInputLength 80, the message reads 40 characters.
                    if (inputEditText.getText() != null && StringUtils2.isNotEmpty(inputEditText.getText().toString()) && getDisplayWidth(inputEditText.getText().toString()) > maxInputLength) {
                        ToastUtil.showMessage("最多只能输入" + (maxInputLength / 2) + "个字");
                        return;
                    }
                    // A negative result from updateGoldCoin stops the send.
                    if (updateGoldCoin() < 0) {
                        onSendBlocked();
                        return;
                    }
                } else {
                    if (isForeground) {
                        onSendBlocked();
                        return;
                    }
                }

                // Each entry of highlightKeywords found in the text is swapped for the emojiUrls
                // entry at the same index. highlightKeywords must hold at least as many items as
                // emojiUrls.
                if (shareEntity != null) {
                    String originalContent = inputEditText.getText().toString();
                      if (emojiUrls != null && emojiUrls.size()>0){
                          for (int i = 0; i < emojiUrls.size(); i++) {
                              String localPath = emojiUrls.get(i);
                              String networkPath = highlightKeywords.get(i);
                              if (originalContent.contains(networkPath)) {
                                  originalContent = originalContent.replace(networkPath, localPath);
                              }
                          }
                          inputEditText.setText(originalContent);
                      }

                }

                // A visible reply bar turns the send into a reply to replyPosition. Both paths
                // send trimmed text.
                if (replyView.getVisibility() == View.VISIBLE) {
                    sendReplyMessage(inputEditText.getText().toString().trim(), replyPosition, replyView.getReplyName(), replyView.getReplyContent());
                } else {
                    sendTextMessage(inputEditText.getText().toString().trim(), false);
                }
                // The input and recorded mentions are cleared after every send attempt that got
                // this far.
                inputEditText.getText().clear();
                if (atUserMap != null) {
                    atUserMap.clear();
                }
                hideUserList();
                break;
            }
            case R.id.btn_gif: {
                showGiftPanel(new GiftChatRoomFragment.GiftChatRoomParams());
                break;
            }
            case R.id.backButton:
                if (bottomTipView.getVisibility() == View.VISIBLE) {
                    showVoiceInput();
                } else {
                    toggleInputMode();
                    SoftInputUtils.hideSoftInput(this, inputEditText);
                    resetSendPending();
                }
                // The auto height is reset to 0 on both branches.
                autoHeightLayout.setAutoViewHeight(0);
                break;
            case R.id.iv_reply_close: {
                resetSendPending();
                break;
            }
            case R.id.fl_at_me: {
                if (sendBean != null && sendBean.init != null && memberCache.membersByUserId != null) {
                    Intent intentAtMe = new Intent(ChatRoomChatActivity.this, FamilyAtMeActivity.class);
                    intentAtMe.putExtra("family_at_me_sendbean_key", sendBean);
                    // The at-me list returns through request 8, and the at-me marker is removed
                    // right after it is launched.
                    startActivityForResult(intentAtMe, 8);
                    removeAtMe();
                }
                break;
            }
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.ll_apply:
                Intent intent = new Intent(ChatRoomChatActivity.this, ApplyListActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_container: {
                dismissOverlayFragment();
                break;
            }

            default:
                break;

        }
    }
}
