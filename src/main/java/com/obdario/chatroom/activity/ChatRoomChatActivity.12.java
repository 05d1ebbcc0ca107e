package com.obdario.chatroom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.CollectionUtil;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.toast.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.module.ConfigManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.airdrop.view.AirDropSuspendView;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.activity.fragment.UserHaoqiFragmentNew;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.chatroom.entity.ShowRole;
import com.obdario.chatroom.entity.bean.ChatRoomAtData;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.entity.MsgListCfg;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.PermissionUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.customView.XListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.drop.listener.AirDropClickListener;
import com.obdario.drop.manager.AirDropManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.global.GlobalStateManager;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.room.mvp.chat.ChatRoomPresenter;
import com.obdario.contract.RoomView;
import com.obdario.room.task.ChatRoomInfoTask;
import com.obdario.statistics.report.StatisticsReporter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dorrerel.interfaces.DorrerelInterface;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import org.json.JSONObject;

/**
 * 聊天室聊天页面的 Activity
 */
@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements RoomView,
        View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener,
        EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
    public static final int REQUEST_CODE_ROOM = 3004;
    public EditText inputEditText;                               // 消息输入框
    private VideoChatGiftAnimView giftAnimView;
    private ChatReplyView replyView;
    private boolean panelExpanded;
    private FrameLayout giftAnimContainer;                       // giftAnimView 的容器
    private int lastHeight;
    private ImageButton bottomToDownBtn;
    public int roomType;                                         // 房间类型，来自 Intent 的 type
    private TextView tipsView;
    private XListView messageListView;                           // 聊天消息列表
    private String draftText;
    private TextView titleView;                                  // 聊天室标题文本
    private CheckBox topMsgCheckBox;
    private AirDropSuspendView airDropSuspendView;
    private FrameLayout topDanmakuContainer;
    private BigExpressPopWindow bigExpressPopWindow;
    public String currentFragmentTag;
    private ChatRoomAdapter messageAdapter;                      // 聊天消息列表适配器
    private AirDropManager airDropManager;
    private FrameLayout bottomDanmakuContainer;
    ChatMessageDao chatMessageDao;
    private ChatRoomPresenter presenter;
    private FrameLayout bottomContainer;
    private HorizontalGlideView horizontalGlideView;
    private boolean isFamilyVisitor;
    private RelativeLayout bottomBarLayout;
    private boolean muted;
    private boolean statusChanged;
    String roomChatKey;
    public boolean isForeground;                                 // Activity 是否处于前台
    public SendBean sendBean;                                    // 聊天室的基本信息对象（从 Intent 获取）
    private AudioView audioView;
    private ImageView backgroundView;
    private ImageView coverView;
    private RelativeLayout topLayout;
    private ChatRoomCountDownTimer countdownTimer;
    private int userCount;
    private FrameLayout extraContainer;
    private ChatRoomBannerView bannerView;
    private ShareEntity shareEntity;
    private EnterFrameLayout3 enterFrameLayout;
    private GiftFrameLayout giftFrameLayout;
    private boolean initialized = false;
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions iconOptions = null;
    private String errorMessage = "";
    public String extraInfo = "";
    private String pendingText = null;
    private boolean needReloadRoom = false;
    private String reportKey = "";
    private String reportValue = "";
    public String roomId = null;
    LinkedHashMap<String, String> atUsers = new LinkedHashMap<>();  // 被 @ 的用户
    private long lastMessageTime = 0L;
    private int selectedPosition = -1;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private boolean audioPending = false;
    private RetractHelper retractHelper = new RetractHelper(true);
    private String inputHint = "";
    private boolean refreshOnResume = false;
    private int lastRequestCode = -1;                            // 上一次权限请求码，-1 表示无
    private boolean audioIdle = true;
    private int goldCostDeduction = 0;                           // 金币扣减值，用于更新 goldcoin 偏好
    List<LiveGift> giftList = new ArrayList<>();
    List<ChatMessage> topDanmakuQueue = new ArrayList<>();
    List<ChatMessage> bottomDanmakuQueue = new ArrayList<>();

    @Override
    public void onMessageStatus(String fromUserId, String toUserId, String msgId, int status, int msgState, String extra) {
        if (619 == status) {
            onRoomStatusChanged();
            if (!ChatMessageManager.statusFlag) {
                statusChanged = true;
            }
        }
        if (StringUtils2.nullToEmpty(sendBean.init.room_id).equals(toUserId)) {
            AppLogs.log("ChatRoomChatActivity",
                    "onMessageStatus() fromUserid " + fromUserId + "\uff0c toUserid " + toUserId + "\uff0c msgID " + msgId
                    + "\uff0cstatus " + status + "\uff0c msgState " + msgState);
            super.onMessageStatus(fromUserId, toUserId, msgId, status, msgState, extra);
            if (status == 666) {
                ToastUtil.show("");
                muted = true;
            } else if (status == 667) {
                // 提示文字取自 extra 中的 msg 字段
                errorMessage = "";
                if (ObjectChecks.isNotEmpty(extra)) {
                    try {
                        errorMessage = new JSONObject(extra).optString("msg");
                    } catch (Exception e) {}
                }
                if (ObjectChecks.isNullValue(errorMessage)) {
                    errorMessage = "";
                }
                ToastUtil.show(errorMessage);
                muted = true;
            }
            if (messageAdapter.getMessages() != null && msgState != -1) {
                if (messageAdapter.getMessages().size() > 0) {
                    scrollToBottomIfNeeded();
                }
                Iterator<ChatMessage> iterator = messageAdapter.getMessages().iterator();
                ChatMessage message;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    message = iterator.next();
                } while (StringUtils2.isEmptyValue(message.getMsgID()) || !StringUtils2.nullToEmpty(message.getMsgID()).equals(msgId));
                if (msgState == 2 && MessageTypeUtils.isSpecialMessage(message)) {
                    onMessageSent(message);
                }
                message.setState(msgState);
                refreshList();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GlobalStateManager.getInstance().reset();
        ChatMessage serializableExtra = (ChatMessage) intent.getSerializableExtra("SEND_MSG_DATA");
        String stringExtra = intent.getStringExtra("room_id");
        if (ObjectChecks.isNotEmpty(stringExtra) && serializableExtra != null) {
            // 切换到其他房间时重建页面
            if (ObjectChecks.isNotEmpty(roomId) && !roomId.equals(stringExtra)) {
                setIntent(intent);
                recreate();
                return;
            }
            handleSendIntent(intent);
        } else {
            boolean booleanExtra = intent.getBooleanExtra("NEED_RECREATE", false);
            if (ObjectChecks.isNotEmpty(stringExtra) && booleanExtra && ObjectChecks.isNotEmpty(roomId) && !roomId.equals(stringExtra)) {
                setIntent(intent);
                recreate();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        lastRequestCode = requestCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        DorrerelInterface.setMessageCallback(messageCallback);
        isForeground = true;
        if (!StringUtils2.isEmptyValue(reportKey) && !StringUtils2.isEmptyValue(reportValue)) {
            StatisticsReporter.report(reportKey, reportValue, 2);
            reportKey = "";
            reportValue = "";
        }
        if (needReloadRoom) {
            needReloadRoom = false;
            reloadRoom();
        }
        updateOnlineState(true);
        if (UserHaoqiFragmentNew.instance == null && !"GiftFragment".equals(currentFragmentTag)) {
            refreshRoomData();
        }
        refreshState();
        updateBottomBar();
        handlePermissionResult();
        refreshTopViews();
        retractHelper.refresh("", "");
        if (refreshOnResume) {
            refreshRoomData();
        }
        refreshOnResume = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (1 == scrollState) {
            hideInputPanel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        // 保存为秒级时间戳
        if (String.valueOf(lastMessageTime).length() <= 10) {
            PrefsStore.putLong("roomlist_lasttime", lastMessageTime);
        } else {
            PrefsStore.putLong("roomlist_lasttime", lastMessageTime / 1000L);
        }
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }

    private void submitToFamily(String content) {
        presenter.submitFamilyRequest(sendBean.init.familyid, StringUtils2.nullToEmpty(content));
    }

    private void initSendBean() {
        sendBean = new SendBean();
        sendBean.init.backgroud = getIntent().getStringExtra("pic_background");
        sendBean.init.name = getIntent().getStringExtra("chatroom_name");
        sendBean.init.tips.time = getIntent().getStringExtra("tips_time");
        sendBean.init.tips.title = getIntent().getStringExtra("tips_title");
        sendBean.init.tips.description = getIntent().getStringExtra("tips_description");
        sendBean.init.room_id = getIntent().getStringExtra("room_id");
        sendBean.init.familyid = getIntent().getStringExtra("familyid");
        sendBean.init.group_key = getIntent().getStringExtra("key");
        sendBean.init.role = getIntent().getStringExtra("role");
        sendBean.init.users.setCount(getIntent().getStringExtra("count"));
        sendBean.init.inputmode = getIntent().getStringExtra("inputmode");
        sendBean.init.male_min_honor = getIntent().getStringExtra("male_min_honor");
        sendBean.init.female_min_honor = getIntent().getStringExtra("female_min_honor");
        if (!StringUtils2.isEmptyValue(sendBean.init.users.getCount())) {
            userCount = Integer.valueOf(sendBean.init.users.getCount());
        }
        // 未传入 familyid 时使用当前用户所在家族
        if (StringUtils2.isEmpty(sendBean.init.familyid) && ApplicationBase.getUserInfo() != null && ApplicationBase.getUserInfo().getFamily() != null
                && StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getFamily().getId())) {
            sendBean.init.familyid = ApplicationBase.getUserInfo().getFamily().getId();
        }
        roomChatKey = "roomchat_" + sendBean.init.room_id + "_" + currentUserId;
        roomType = getIntent().getIntExtra("type", 0);
        ChatMessageManager.roomType = roomType;
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("body");
        isFamilyVisitor = getIntent().getBooleanExtra("isFamilyVisitor", false);
    }

    private void removeAirDrop(String airdropId) {
        int index = 0;
        while (true) {
            if (index >= airDropList.size()) {
                index = -1;
                break;
            }
            if (airDropList.get(index).getAirdrop_id().equals(airdropId)) {
                break;
            }
            index++;
        }
        if (index >= 0 && index < airDropList.size()) {
            airDropList.remove(index);
        }
        airDropManager.setAirDrops(airDropList);
        airDropSuspendView.setCount(airDropList.size());
        updateAirDropView(false);
        if (index != -1 && airDropList.size() > 0 && "1".equals(airDropList.get(0).getStatus())) {
            airDropSuspendView.setStatus(2);
        }
    }

    private void showCommonTip(String content) {
        CommonUtils.showTips(this, "");
    }

    private void showNextTopDanmaku() {
        if (topDanmakuQueue.size() > 0) {
            ChatMessage message = topDanmakuQueue.get(0);
            DanmakuFrameLayout layout = new DanmakuFrameLayout(this);
            layout.setCallback(danmakuCallback);
            layout.setTag(1);
            topDanmakuContainer.addView(layout);
            showTopDanmaku(layout, message);
            topDanmakuQueue.remove(0);
        }
    }

    private void showRetractDialog(String content) {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("");
        dialogs.setMessage(content);
        dialogs.setCanceledOnTouchOutside(false);
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("", null, null);
        dialogs.setDialogType(DialogEnum.DialogType.ok, (pick, dialog, arg1, arg2) -> {});
        dialogs.show();
        PrefsStore.putBoolean("retract_first", false);
    }

    private void showNextBottomDanmaku() {
        if (bottomDanmakuQueue.size() > 0) {
            ChatMessage message = bottomDanmakuQueue.get(0);
            DanmakuFrameLayout layout = new DanmakuFrameLayout(this);
            layout.setCallback(danmakuCallback);
            layout.setTag(2);
            bottomDanmakuContainer.addView(layout);
            showBottomDanmaku(layout, message);
            bottomDanmakuQueue.remove(0);
        }
    }

    private void initGiftAnimView() {
        if (giftAnimView != null) {
            return;
        }
        if (giftAnimContainer == null) {
            return;
        }
        giftAnimView = new VideoChatGiftAnimView(this, true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        giftAnimContainer.addView(giftAnimView, params);
        giftAnimView.setmFragmentManager(getSupportFragmentManager());
        if ("0".equals(ConfigManager.getInstance().getString("common_KEY_AIRDROP_GIFT_RESET"))) {
            giftAnimView.setAirDropClickListener(new AirDropClickListener() {
                @Override
                public void onAirDropClick(String airdropId, String extra) {
                    if (CollectionUtil.isEmpty(ChatRoomChatActivity.this.airDropList)) {
                        return;
                    }
                    for (AirDropEntity entity : ChatRoomChatActivity.this.airDropList) {
                        if (ObjectChecks.nullToEmpty(entity.getAirdrop_id()).equals(airdropId)) {
                            ChatRoomChatActivity.this.openAirDrop(entity);
                            break;
                        }
                    }
                }
            });
        }
    }

    private void handlePermissionResult() {
        int requestCode = lastRequestCode;
        if (requestCode != 1) {
            if (requestCode != 5) {
                if (requestCode == 6) {
                    if (PermissionUtils.checkPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                        openSelectLocation();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                            "android.permission.ACCESS_COARSE_LOCATION")) {
                        CommonUtils.showPermissionSettingDialog(this);
                    }
                }
            } else if (PermissionUtils.checkPermission(this, "android.permission.RECORD_AUDIO") != 0) {
                PermissionUtils.showPermissionDialog(this, 1,
                        "\u964c\u751f\u9700\u8981\u83b7\u53d6\u9ea6\u514b\u98ce\u6743\u9650\uff0c\u624d\u80fd\u5f55\u97f3\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                        new String[]{"android.permission.RECORD_AUDIO"});
            }
        } else if (PermissionUtils.checkPermission(this, "android.permission.CAMERA") == 0) {
            openCamera();
        } else {
            PermissionUtils.showPermissionDialog(this, 1,
                    "\u964c\u751f\u9700\u8981\u83b7\u53d6\u7167\u76f8\u673a\u6743\u9650\uff0c\u624d\u80fd\u62cd\u7167\u3002\n\n\u8bf7\u5728\u8bbe\u7f6e-\u5e94\u7528-\u964c\u751f-\u6743\u9650\u4e2d\u5f00\u542f\u76f8\u5173\u6743\u9650",
                    new String[]{"android.permission.CAMERA"});
        }
        lastRequestCode = -1;
    }

    private void resetPanelState() {
        panelExpanded = false;
        updatePanelViews();
    }

    private void refreshRoomInfo() {
        SendBean sendBean = this.sendBean;
        if (sendBean != null && sendBean.init != null) {
            initRoomViews();
            titleView.setText("" + this.sendBean.init.name);
            initData();
            updateRoomViews();
            if (countdownTimer == null) {
                startCountdownTimer();
            }
            horizontalGlideView.setSendBean(this.sendBean);
        }
    }

    private void checkAudioState() {
        if ("2".equals(audioView.getType())) {
            audioIdle = false;
            audioPending = true;
        } else if ("1".equals(audioView.getType())) {
            audioIdle = false;
            toggleAudioPanel();
            audioView.setMode("audio");
        } else {
            toggleAudioPanel();
        }
    }

    /**
     * 根据被 @ 的用户生成 @ 数据（名称标签列表及用户 id 串）
     */
    private ChatRoomAtData buildAtData() {
        ChatRoomAtData data = new ChatRoomAtData();
        List list = new ArrayList<>();
        data.setNames(list);
        LinkedHashMap<String, String> atMap = atUsers;
        if (atMap != null && atMap.size() > 0) {
            Set<String> set = atUsers.keySet();
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (String key : set) {
                String userId = parseAtUserId(key, 2);
                if (StringUtils2.isNotEmptyValue(userId)) {
                    String tag = "<tag url=\"obdario://userinfo?userid=useridstring&nickname=nicknamestring&open_dialog=1\">username</tag>"
                            .replace("useridstring", userId);
                    String name = StringUtils2.nullToEmpty(atUsers.get(userId));
                    String nickname;
                    try {
                        // 去掉开头的 @
                        if (name.length() > 1 && name.charAt(0) == '@') {
                            nickname = name.substring(1);
                        } else {
                            nickname = name;
                        }
                    } catch (Exception e) {
                        nickname = name;
                    }
                    String taggedName = tag.replace("username", name).replace("nicknamestring", nickname);
                    if (count == 0) {
                        builder.append("\"" + userId + "\"");
                        count++;
                    } else {
                        builder.append(",\"" + userId + "\"");
                    }
                    list.add((String) atUsers.get(userId) + "#" + taggedName);
                    data.setIds(builder.toString());
                }
            }
        }
        return data;
    }

    private void loadBackground() {
        if (StringUtils2.isNotEmptyValue(sendBean.init.backgroud)) {
            ImageLoadHelper.getInstance()
                    .loadBitmap(StringUtils2.nullToEmpty(sendBean.init.backgroud), new ImageDownloadListener<Bitmap>() {
                @Override
                public void onLoadingComplete(String url, @NonNull Bitmap bitmap, View view) {
                    if (bitmap != null) {
                        ChatRoomChatActivity.this.backgroundView.setImageBitmap(ImageUtils.blurBitmap(ChatRoomChatActivity.this, bitmap, 10));
                    }
                }

                @Override
                public void onLoadingFailed(String url, View view) {}
            });
        }
    }

    private void initInputHint() {
        MsgListCfg cfg = ApplicationBase.getMsgListCfg();
        if (cfg == null) {
            return;
        }
        if (cfg.getMessage_input_conf() == null) {
            return;
        }
        MsgListCfg.messageInputConf message_input_conf = cfg.getMessage_input_conf();
        Random random = new Random();
        List<String> group_list = message_input_conf.getGroup_list();
        // 随机选取一条输入框提示
        if (EmptyUtils.isNotEmpty(group_list)) {
            inputHint = group_list.get(random.nextInt(group_list.size()));
        }
        applyInputHint();
    }

    private int deductGoldCoin() {
        int remaining = StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) - goldCostDeduction;
        if (remaining < 0) {
            remaining = 0;
        }
        PrefsStore.putString("goldcoin", "" + remaining);
        return remaining;
    }

    private void reloadRoom() {
        SendBean sendBean = this.sendBean;
        if (sendBean != null) {
            SendBean.InitBean init = sendBean.init;
            if (init != null && !StringUtils2.isEmptyValue(init.room_id)) {
                new ChatRoomInfoTask(this).start(new String[]{this.sendBean.init.room_id});
            }
        }
    }

    private void restoreShowIconAndRole() {
        SendBean sendBean = this.sendBean;
        if (sendBean != null && sendBean.init != null) {
            String iconJson = CacheStore.getInstance().getString("key_chatroom_showicon_" + ObjectChecks.nullToEmpty(roomId));
            if (!ObjectChecks.isEmpty(iconJson)) {
                ShowIcon icon = new GsonParser().fromJson(iconJson, ShowIcon.class);
                if (icon != null) {
                    this.sendBean.init.show_icon = icon;
                }
            }
            String roleJson = CacheStore.getInstance().getString("key_chatroom_showrole_" + ObjectChecks.nullToEmpty(roomId));
            if (!ObjectChecks.isEmpty(roleJson)) {
                ShowRole role = new GsonParser().fromJson(roleJson, ShowRole.class);
                if (role != null) {
                    this.sendBean.init.show_role = role;
                }
            }
        }
    }

    private void openSelectLocation() {
        startActivityForResult(new Intent(this, SelectLocationActivity.class), 7);
    }

    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionHelper.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_COARSE_LOCATION")
                        .navigation(this, 9911);
                return;
            }
            if (!PermissionHelper.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
                ARouter.getInstance().build("/app/PermissionsActivity")
                        .withString("KEY_PERMISSION", "android.permission.ACCESS_FINE_LOCATION").navigation(this, 9911);
                return;
            }
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"}, 6);
            } else {
                openSelectLocation();
            }
        } else {
            openSelectLocation();
        }
    }
}
