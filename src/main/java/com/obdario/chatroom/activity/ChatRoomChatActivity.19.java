package com.obdario.chatroom.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.rensavio.android.sdk.util.NetworkUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.chatroom.activity.TrackPage;
import com.rensavio.obdario.commonlibrary.utils.EmojiConfig;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.PatManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.entity.MessageExt;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.ResultListener;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.family.activity.FamilyAtMeActivity;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.dialog.FamilyAnnounceDialog;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.contract.Contract;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONObject;

/**
 * 类描述 ：房间聊天
 */
@TrackPage
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, ResultListener, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener,
        GiftChatRoomFragment.ReleaseListener {

    private Contract.Presenter chatPresenter;
    private HorizontalGlideView glideView;
    private ChatRoomAdapter messageAdapter;
    private MultiTypeAdapter multiTypeAdapter;
    public EditText inputEditText;
    public int roomType;
    private ChatRoomBannerView bannerView;
    private FrameLayout panelContainer;
    private TextView bottomTipView;
    private int pageIndex = 0;
    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    private boolean isReplying;
    private int selectedIndex = -1;
    private int unreadCount;
    private ChatReplyView replyView;
    private TextView atTipView;
    private FrameLayout addLayout;
    private ChatMessage lastMessage = null;
    public String roomId = null;
    private Button actionButton;
    private BigExpressPopWindow bigExpressPopWindow;
    public List<MatchQuickMessageBean> quickMessages;
    private List quickMessageList = new ArrayList<>();
    private Gson gson = new Gson();
    private AudioView audioView;
    public SendBean sendBean;
    private RelativeLayout bottomLayout2;
    private AutoHeightLayout autoHeightLayout;
    private boolean airDropHasMore;
    private EnterFrameLayout enterFrameLayout;
    private RetractHelper retractHelper = new RetractHelper(true);
    List<LiveGift> giftList = new ArrayList<>();

    /**
     * 记录默认表情键盘高度
     */
    private int emojiPanelHeight = 226;
    /**
     * 记录除去底部NavigationBar之后键盘高度
     */
    private int adjustedKeyboardHeight = 100;
    /**
     * 记录AutoHeightLayout在设备上的高度
     */
    private int autoLayoutHeight = 0;

    private String announcement;

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Keyboard changes are ignored while the gift panel is enabled, while the emoji config
        // targets the current activity, or while pageIndex is 1, so none of these states resizes
        // the layout.
        if (GiftFragmentFactory.getInstance().isEnabled()) {
            return;
        }

        if (EmojiConfig.getInstance().isCurrentActivityTarget()) {
            return;
        }

        if (pageIndex == 1) {
            return;
        }

        // When the audio view is visible, only its bottom padding follows the keyboard and the
        // AutoHeightLayout is left untouched; the early return keeps both paths from running.
        if (audioView != null && audioView.getVisibility() == View.VISIBLE) {
            if (keyboardHeight > 0 && StatusBarUtils.hasNavigationBar(this)) {
                // The navigation bar height is measured once and cached in autoLayoutHeight; a
                // value of 0 means it has not been measured yet, so it is read again on the next
                // change with a positive height.
                if (autoLayoutHeight == 0) {
                    autoLayoutHeight = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
                }
                // The navigation bar part is removed from the reported height, so that with a
                // keyboard of 900 and a bar of 120 the padding becomes 780.
                adjustedKeyboardHeight = keyboardHeight - autoLayoutHeight;
            } else {
                adjustedKeyboardHeight = keyboardHeight;
            }
            audioView.setBottomPadding(isShow, adjustedKeyboardHeight);
            return;
        }
        Logger2.debug("ChatRoomChatActivity", "keyboardHeight:" + keyboardHeight + ",isShow:" + isShow);

        // The same adjustment as in the audio branch, applied only when the keyboard is shown with
        // a height above zero and a navigation bar is present; otherwise the raw height is used,
        // including 0 when the keyboard hides.
        if (keyboardHeight > 0 && StatusBarUtils.hasNavigationBar(this)) {
            if (autoLayoutHeight == 0) {
                autoLayoutHeight = StatusBarUtils.getViewNavigationBarHeight(autoHeightLayout);
            }
            adjustedKeyboardHeight = keyboardHeight - autoLayoutHeight;

            Logger2.debug("ChatRoomChatActivity", "onKeyboardChange " + "显示");

        } else {
            adjustedKeyboardHeight = keyboardHeight;
            Logger2.debug("ChatRoomChatActivity", "onKeyboardChange " + "隐藏");
        }


        if (isShow) {
            autoHeightLayout.onKeyboardShown(adjustedKeyboardHeight);
        } else {
            autoHeightLayout.onKeyboardHidden(adjustedKeyboardHeight);
        }
    }

    private void attachPositionInfo(MessageExt ext) {
        // The position info is copied only when both the ext and lastMessage are set and a
        // position is present; otherwise lastMessage is left unchanged. Type "8" marks the message
        // as a location message, and the map URL is kept as its local file name.
        if (ext != null && lastMessage != null && ext.getPositionInfo() != null) {
            UserExt userExt = lastMessage.getUserExt();
            if (userExt == null) {
                userExt = new UserExt();
                lastMessage.setUserExt(userExt);
            }
            lastMessage.setLocalFileName(ext.getPositionInfo().getMapUrl());
            userExt.setPositionInfo(ext.getPositionInfo());
            userExt.setType("8");
        }
    }

    private void toggleExpressPanel(boolean visible) {
        // In audio input mode, opening the panel first switches to voice input and sizes the auto
        // view directly, while closing it restores audio input and collapses the view to 0. In
        // text mode, closing the panel brings the soft keyboard back instead.
        if ("audio".equals(sendBean.init.inputmode)) {
            if (visible) {
                ExpressModuleManager.getInstance().refreshExpressions();
                showVoiceInput();
                autoHeightLayout.setAutoViewHeight(emojiPanelHeight);
                switchPanel(EmojiFragment.class);
                SoftInputUtils.hideSoftInput(this, inputEditText);
            } else {
                restoreAudioInput();
                autoHeightLayout.setAutoViewHeight(0);
            }
        } else {
            if (visible) {
                ExpressModuleManager.getInstance().refreshExpressions();
                autoHeightLayout.openAutoView(emojiPanelHeight);
                switchPanel(EmojiFragment.class);
                SoftInputUtils.hideSoftInput(this, inputEditText);
                if (bottomTipView.getVisibility() == View.VISIBLE)
                    showVoiceInput();
            } else {
                SoftInputUtils.showSoftInput2(this, inputEditText);
            }
        }
        // Every toggle ends by scrolling to the bottom and dismissing any open pat popup.
        updateInputState(true);
    }

    public void updateInputState(boolean scrollBottom) {
        scrollToBottom(scrollBottom);
        PatManager.getInstance().dismiss();
    }

    @Override
    public void showQuickMessages(List<MatchQuickMessageBean> message) {
        // A null or empty list leaves the previously stored quick messages and the shown picks
        // unchanged.
        if (ObjectChecks.isEmpty(message)) {
            return;
        }
        quickMessages = message;

        pickRandomQuickMessages(quickMessages);
    }

    private void buildUserExt(MessageExt extMessage) {
        // The user ext is built fresh and replaces any ext already on lastMessage. Type 1 draws a
        // dice value from 1 to 6 and type 2 draws a guessing value from 1 to 3, because
        // Math.random() lies in [0,1); for example, 0.99 * 6 + 1 truncates to 6. When the type is
        // neither, image_type 2 or 1 decides the image fields.
        if (extMessage != null && lastMessage != null) {
            UserExt userExt = new UserExt();
            if (1 == extMessage.getType()) {
                double random = Math.random();
                int vlaue = (int) (random * 6 + 1);
                userExt.setGame(new UserExt.Game(String.valueOf(extMessage.getType()), String.valueOf(vlaue)));
            } else if (2 == extMessage.getType()) {
                double random = Math.random();
                int vlaue = (int) (random * 3 + 1);
                userExt.setGame(new UserExt.Game(String.valueOf(extMessage.getType()), String.valueOf(vlaue)));
            } else if (extMessage.getImage_type() == 2) {
                userExt.setWebp_name(getResources().getString(R.string.common_expression_name));
                userExt.setIs_gif("1");
                userExt.setImage_type(2);
                userExt.setImage_url(extMessage.getImage_url());
                userExt.setImage_md5(extMessage.getImage_md5());
                userExt.setImage_id(extMessage.getImage_id());
            } else if (extMessage.getImage_type() == 1) {
                userExt.setWebp_name(StringUtils2.nullToEmpty(extMessage.getWebp_name()));
                userExt.setIs_gif("1");
                userExt.setImage_type(1);
                userExt.setImage_url(extMessage.getImage_url());
            }
            lastMessage.setUserExt(userExt);
        }
    }

    private void fillUserExt(ChatMessage chatMessage, boolean isTop) {
        // Any exception, for example a null chat setting or a null user info, is swallowed, and
        // the message keeps its previous user ext.
        try {
            String anchor_level = "";
            String rich_level = "";
            // The honor levels are filled only when the user count is not hidden; otherwise both
            // stay empty. The tuhao level goes into anchor_level and the charm level into
            // rich_level, in the order this code passes them.
            if (chatMessage.getChatSettingBean().getUser_count_invisible() == 0) {
                UserHonor userHonor = ApplicationBase.getUserInfo().getTuhao_honor();
                if (userHonor != null) {
                    anchor_level = StringUtil.emptyIfNull(userHonor.getLevel());
                }

                userHonor = ApplicationBase.getUserInfo().getCharm_honor();
                if (userHonor != null) {
                    rich_level = StringUtil.emptyIfNull(userHonor.getLevel());
                }
            }
            JSONObject jsonObject = ChatMessageManager.buildUserExtJson(chatMessage.getCommType(),
                    "",
                    sendBean.init.role,
                    "",
                    "",
                    ApplicationBase.getUserInfo().getAvatar(),
                    "",
                    anchor_level,
                    rich_level,
                    "",
                    "0",
                    "0",
                    null);
            if (jsonObject != null) {
                UserExt userExt = gson.fromJson(jsonObject.toString(), UserExt.class);
                // Special payloads from the existing ext (game, reply, air drop, position, H5
                // game, sincere words, red packet, pat) are carried over onto the rebuilt ext.
                // When several are present, the last matching block sets the type. All of them
                // except reply also set top to "2".
                if (chatMessage.getUserExt() != null) {
                    if (chatMessage.getUserExt().getGame() != null && userExt != null) {
                        userExt.setGame(chatMessage.getUserExt().getGame());
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getReply() != null && userExt != null) {
                        userExt.setReply(chatMessage.getUserExt().getReply());
                    }

                    if (chatMessage.getUserExt().getAirDrop() != null && userExt != null) {
                        userExt.setAirDrop(chatMessage.getUserExt().getAirDrop());
                        userExt.setType("7");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getPositionInfo() != null && userExt != null) {
                        userExt.setPositionInfo(chatMessage.getUserExt().getPositionInfo());
                        userExt.setType("8");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getH5Game() != null && userExt != null) {
                        userExt.setH5Game(chatMessage.getUserExt().getH5Game());
                        userExt.setType("5");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getSincerewords() != null && userExt != null) {
                        userExt.setSincerewords(chatMessage.getUserExt().getSincerewords());
                        userExt.setType("18");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getRedPacket() != null && userExt != null) {
                        userExt.setRedPacket(chatMessage.getUserExt().getRedPacket());
                        userExt.setType("19");
                        userExt.top = "2";
                    }

                    if (chatMessage.getUserExt().getPat_info() != null && userExt != null) {
                        userExt.setPat_info(chatMessage.getUserExt().getPat_info());
                        userExt.setType("31");
                        userExt.top = "2";
                    }
                }
                // Image fields are copied even when the JSON parse returned null, in which case an
                // empty UserExt is created first. Image type 2 also carries md5 and id; type 1
                // does not.
                if (chatMessage.getUserExt() != null) {
                    if (userExt == null) {
                        userExt = new UserExt();
                    }
                    if (2 == chatMessage.getUserExt().getImage_type()) {
                        userExt.setIs_gif("1");
                        userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                        userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                        userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                        userExt.setImage_md5(chatMessage.getUserExt().getImage_md5());
                        userExt.setImage_id(chatMessage.getUserExt().getImage_id());
                        userExt.top = "2";
                    } else if (1 == chatMessage.getUserExt().getImage_type()) {
                        userExt.setIs_gif("1");
                        userExt.setImage_type(chatMessage.getUserExt().getImage_type());
                        userExt.setWebp_name(chatMessage.getUserExt().getWebp_name());
                        userExt.setImage_url(chatMessage.getUserExt().getImage_url());
                        userExt.top = "2";
                    }
                }
                // isTop forces top to "2" whatever branches ran. If the ext is still null at this
                // point, the exception goes to the catch above and the message is left unchanged.
                if (isTop) {
                    userExt.top = "2";
                }
                chatMessage.setUserExt(userExt);
            }
        } catch (Exception e) {
        }
    }

    private void updateAirDropStatus(String bizId, String status) {
        for (ChatMessage chatMessage : messageAdapter.getMessages()) {
            // Only the first air drop whose id matches is updated. A null bizId is compared as an
            // empty string, and the list refreshes only when a match is found.
            if (chatMessage.getUserExt() != null && chatMessage.getUserExt().getAirDrop() != null && StringUtil.emptyIfNull(bizId).equals(chatMessage.getUserExt().getAirDrop().getAirdrop_id())) {
                chatMessage.getUserExt().getAirDrop().setStatus(status);
                refreshMessageList();
                break;
            }
        }
    }

    private void startReply(ChatMessage item) {
        isReplying = true;
        // unreadCount is reused here to hold the comm type of the message being replied to.
        unreadCount = item.getCommType();
        replyView.setReplyName(StringUtil.emptyIfNull(item.getShowName()));
        replyView.setReplyContent(StringUtil.emptyIfNull(item.getBody()));
        showReplyView();
        // The watcher is detached while the @ mention is inserted so that the inserted text does
        // not trigger it, then attached again once the tip visibility has been set by hand.
        inputEditText.removeTextChangedListener(inputWatcher);
        atSomebodyByLongClick(item, "", "");
        atTipView.setVisibility(inputEditText.length() == 0 ? View.GONE : View.VISIBLE);
        inputEditText.addTextChangedListener(inputWatcher);
        if (bottomTipView.getVisibility() == View.VISIBLE)
            showVoiceInput();
        inputEditText.requestFocus();
        // The keyboard is shown after a 300 ms delay, once focus has been requested.
        inputEditText.postDelayed(() -> showInputMethod(this, inputEditText), 300);
    }

    @Override
    public void onEmojiDeleteClick(boolean pressEmpty, RensaVioEmojiData data) {
        // pressEmpty means the delete key was pressed. The cursor is moved to the end and a real
        // delete key event is sent, so a multi-character emoji tag is removed as one unit. Any
        // other press inserts the emoji's formatted text at the cursor.
        if (pressEmpty) {
            if (inputEditText != null && inputEditText.getText() != null && inputEditText.getText().length() > 0) {
                inputEditText.setSelection(inputEditText.getText().length());
                //点击删除采用键盘删除，会有删除上一个光标事件，并实现表情删除。
                KeyboardUtils.sendDeleteKey(inputEditText);
            }
        } else {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtils2.nullToEmpty(data.getFormatContent()));
        }
    }

    @Override
    public void onFunctionItemClick(int position, FunctionEntity entity) {
        handleNewFunction(position, entity);

        HashMap<String, Object> map = new HashMap<>();
        map.put("common_key", entity.key);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.qlAllJh, map);

        AnalyticsTracker.getInstance().trackEvent("ql_all_jh", entity.titleName);
        switch (entity.key) {
            case "notice":
                if (roomType == 1) {
                    if (StringUtil.isNotEmpty(announcement)) {
                        FamilyAnnounceDialog announceDialog = new FamilyAnnounceDialog(this);
                        announceDialog.setDialogTitle("聊天室公告");
                        announceDialog.setContent(announcement);
                        announceDialog.show();

                    } else {
                        ToastUtil.show("暂无公告");
                    }

                } else {
                    // For a family room, airDropHasMore selects read-only display of the
                    // announcement. Otherwise, roles "10" and "15" open the editor at index 3, and
                    // all other members only view it.
                    if (airDropHasMore) {
                        if (!StringUtil.isEmpty(announcement)) {
                            FamilyAnnounceDialog announce = new FamilyAnnounceDialog(this);
                            announce.setContent(announcement);
                            announce.show();
                        } else {
                            ToastUtil.show("家族公告未设置");
                        }
                    } else {
                        if (ApplicationBase.getUserInfo().getFamily() != null
                                && ("10".equals(ApplicationBase.getUserInfo().getFamily().getRole())
                                || "15".equals(ApplicationBase.getUserInfo().getFamily().getRole()))) {
                            //族长
                            Intent intent = new Intent(this, SetFamilyInfoActivity.class);
                            intent.putExtra("familyId", sendBean.init.familyid);
                            intent.putExtra("str_input", announcement);
                            intent.putExtra("role", sendBean.init.role);
                            intent.putExtra("index", 3);
                            startActivityWithAnimation(intent);
                        } else {
                            //普通成员
                            if (!StringUtil.isEmpty(announcement)) {
                                FamilyAnnounceDialog announce = new FamilyAnnounceDialog(this);
                                announce.setContent(announcement);
                                announce.show();
                            } else {
                                ToastUtil.show("家族公告未设置");
                            }
                        }
                    }


                }
                break;

            case "dice"://投骰子
                // Most actions need the network and return before anything is sent. "game",
                // "notice" and "at_msg" skip this check.
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                MessageExt extMessage = new MessageExt();
                extMessage.setType(1);
                // Comm type 7 carries a game ext. The body text is the fallback shown by clients
                // that cannot render the game, and the result is filled in by buildUserExt.
                sendMessageWithExt("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, extMessage, false);
                break;
            case "guessing"://猜拳
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                MessageExt extMessage2 = new MessageExt();
                extMessage2.setType(2);
                sendMessageWithExt("发送了一个骰子/猜拳游戏，请升级到最新版查看", 7, "", 0L, extMessage2, false);

                break;
            case "position"://发送位置
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                sendLocation();
                break;
            case "game"://打开游戏
                openGameList();
                break;
            case "true_words"://真心话
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }
                chatPresenter.requestTrueWords("free", "", roomId);
                break;
            case "at_msg":
                if (null != sendBean && null != sendBean.init && null != memberCache.members) {
                    Intent intent = new Intent(this, FamilyAtMeActivity.class);
                    intent.putExtra("family_at_me_sendbean_key", sendBean);
                    // Request code 8 identifies the result from the @ list. The @ marker is
                    // cleared as soon as the list opens.
                    startActivityForResult(intent, 8);
                    removeAtMe();
                }
                break;

            case "giving_goods"://送货
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                NavigationHelper.handleUrl(entity.tag, this);

                break;
            default:
                if (!NetworkUtils.isNetworkAvailable(ApplicationBase.instance)) {
                    ToastUtil.show("网络异常，请检查网络");
                    return;
                }

                NavigationHelper.handleUrl(entity.tag, this);
                break;

        }

    }

    private void sendTextMessage(String text, String guessingType, String guessingResult) {
        updateGameMessageStatus(text, guessingType, null, guessingResult);
    }

    private void updateMessageState(ChatMessage chatMessage) {
        if (chatMessage == null) {
            return;
        }
        // A top message ("1") that is the current first pinned entry hides the pinned bar.
        if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().top)) {
            if (glideView.getmTopMsgAdapter().getData().size() > 0) {
                ChatMessage oldMessage = (ChatMessage) glideView.getmTopMsgAdapter().getData().get(0);
                if (chatMessage.getMsgID().equals(oldMessage.getMsgID())) {
                    setGlideVisibility(View.GONE);
                }
            }
        }

        if (CommonUtils.getRetractFlag(chatMessage) != 0) {
            // A retracted message that matches the helper's tracked id notifies an open
            // PhotosActivity through RxBus.
            if (!TextUtils.isEmpty(retractHelper.getChatId()) && chatMessage.getMsgID().equals(retractHelper.getUserId())) {
                if (PhotosActivity.class.getName().equals(retractHelper.getChatId())) {
                    RxBus2.getInstance().post(PhotosActivity.class.getName(), new EventMsg(1, null));
                }
            }
        }
    }

    /**
     * 格式化时长
     *
     * @param duration 秒
     */
    public String formatDuration(long duration) {
        String result = "";
        // The duration is in seconds and the format assumes a limit of one minute: 5 gives "0:05",
        // 42 gives "0:42", and anything 60 or above is shown as "1:00". A negative value falls
        // into the first branch, for example "0:0-3".
        if (duration < 10) {
            result = "0:0" + duration;
        } else if (duration < 60) {
            result = "0:" + duration;
        } else {
            result = "1:00";
        }
        return result;
    }

    private void pickRandomQuickMessages(List<MatchQuickMessageBean> list) {
        if (ObjectChecks.isEmpty(list)) {
            return;
        }
        // Up to three distinct messages are picked at random without replacement from a copy, so
        // the caller's list is not modified. A list shorter than three yields all of its items in
        // random order.
        List<MatchQuickMessageBean> allStrList = new ArrayList<>();
        allStrList.addAll(list);

        List<MatchQuickMessageBean> strList = new ArrayList<>();
        Random random = new Random();
        int index;
        if (allStrList.size() > 0) {
            index = random.nextInt(allStrList.size());

            if (allStrList.size() > index) {
                strList.add(allStrList.get(index));
                allStrList.remove(index);
            }
        }
        if (allStrList.size() > 0) {
            index = random.nextInt(allStrList.size());
            if (allStrList.size() > index) {
                strList.add(allStrList.get(index));
                allStrList.remove(index);
            }
        }
        if (allStrList.size() > 0) {
            index = random.nextInt(allStrList.size());
            if (allStrList.size() > index) {
                strList.add(allStrList.get(index));
                allStrList.remove(index);
            }
        }

        // The shared list is refilled in place because the multi-type adapter holds this same
        // list.
        quickMessageList.clear();
        quickMessageList.addAll(strList);
        multiTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onExpressionSelected(final ExpressionImageInfo info) {
        if (info == null) {
            return;
        }
        // Comm type 0 sends the face as a text tag. The big expression popup is hidden after
        // sending.
        sendMessageWithExt(FaceUtil.toFaceTag(info.faceId), 0, "", 0L, null, false);
        if (bigExpressPopWindow != null) {
            bigExpressPopWindow.hideWindow();
        }
    }
}
