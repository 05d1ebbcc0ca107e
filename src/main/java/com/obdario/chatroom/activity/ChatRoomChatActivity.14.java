package com.obdario.chatroom.activity;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.LogUtils;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.config.ChatRoomMessageManager;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.message.DynamicEmojiManager;
import com.obdario.chat.utils.RetractHelper;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.StrokeTextView;
import com.obdario.contract.Contract;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.family.View.HorizontalGlideView;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.view.GiftFrameLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.dorrerel.interfaces.DorrerelInterface;
import d.k.a.VoiceMessageManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * 语音聊天室-聊天室
 */
@EventRegister
public class ChatRoomChatActivity extends com.obdario.chatroom.activity.ChatRoomChatBaseActivity implements Contract.RoomView,
        View.OnClickListener, AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback
        , EmojiFragment.OnExpressionSelectedListener
        , EmojiFragment.OnEmojiFunctionChangeListener
        , EmojiFragment.OnSmallGameSelectedListener
        , EmojiFragment.OnEventDataListener
        , EmojiFragment.OnEmojiPanelActionListener
        , GiftChatRoomFragment.ReleaseListener  {


    private ChatRoomAdapter messageAdapter;
    private LinearLayout applyLayout;
    private TextView applyDescText;
    private TextView ageLabelText;
    private FrameLayout topFrame;
    private FrameLayout containerLayout;
    private GiftFrameLayout giftFrame;
    /**
     * 顶部广播滚动轮播视图
     */
    private HorizontalGlideView glideView;

    private RensaVioSVGAImageView svgaImageView;

    public SendBean sendBean;
    private LinearLayout bottomBox;
    private FrameLayout addLayout;
    private Animation rightInAnim;
    private Animation alphaOutAnim;

    /**
     * 输入框
     */
    public EditText inputEditText;
    private Button actionButton;
    private ImageButton emojiButton;
    private FrameLayout panelContainer;

    private ChatBottomInputView bottomInputView;
    private RelativeLayout bottomLayout2;
    private Button actionButton2;
    private ImageView audioToggleView;
    private ImageView avatarView2;
    private Fragment currentFragment2;

    private AutoHeightLayout autoHeightLayout;
    private View contentView;
    private View bottomView;
    private TextView bottomTipView;
    private ChatRoomBannerView bannerView;

    public static final int REQUEST_CODE_CHAT = 3004;

    public int roomType;

    /**
     * 语音 播放需要
     */
    private VoiceMessageManager audioPlayer = new VoiceMessageManager();
    private long lastClickTime = 0;
    private int selectedIndex = -1;
    public String roomId = null;
    private CustomizecLoadingProgress loadingProgress3;
    private boolean familyApplyShown = false;

    /**
     * 设置输入法布局高度
     */
    private int audioPanelHeight = 195;
    private boolean isReleased = false;
    private RetractHelper retractHelper = new RetractHelper(true);
    private int lastApplyCount = -1;

    @SuppressLint("HandlerLeak")
    private Handler messageHandler=new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    // Only message type 3 acts here: it hides the title view.
                    titleView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    public void registerActionReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.openAlbumOnChatRoomChat);
        intentFilter.addAction(BroadcastActions.openCameraOnChatRoomChat);
        intentFilter.addAction(BroadcastActions.joinNotice);
        intentFilter.addAction(BroadcastActions.userStatus);
        intentFilter.addAction(BroadcastActions.chatForbidden);
        intentFilter.addAction(BroadcastActions.familyTickOut);
        intentFilter.addAction(BroadcastActions.addMessage);
        intentFilter.addAction(BroadcastActions.familyUp);
        intentFilter.addAction(BroadcastActions.closeNotice);
        intentFilter.addAction(BroadcastActions.appExit);
        intentFilter.addAction(BroadcastActions.liveGiftAnimation);
        intentFilter.addAction(BroadcastActions.giftLiveSend);
        intentFilter.addAction(BroadcastActions.familyAnnounce);
        intentFilter.addAction(BroadcastActions.familyMedal);
        intentFilter.addAction(BroadcastActions.stopVoiceChatRoomTopMsg);
        intentFilter.addAction(BroadcastActions.chatRoomAtMeTips);
        intentFilter.addAction(BroadcastActions.liveGiftSelectedUpdate);
        intentFilter.addAction(BroadcastActions.liveRedPacketReceive);
        intentFilter.addAction(BroadcastActions.liveGiftLinkAnimation);
        intentFilter.addAction(BroadcastActions.chargeTips);
        intentFilter.addAction(BroadcastActions.openCameraResult);
        intentFilter.addAction(BroadcastActions.openCameraOnBeauty);
        intentFilter.addAction(BroadcastActions.familyRoleSet);
        // Each action registered here must be handled by actionReceiver. The receiver must be
        // unregistered with the same instance.
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * 设置每个页面显示的数据数，默认20条
     */
    private int pageSize = 20;

    List<LiveGift> giftList = new ArrayList<>();

    private boolean isReplying;

    public void requestRedPacket(String packetid) {
        if (StringUtils2.isBlank(packetid)) {
            return;
        }
        LiveInfoRequestTask infoTask = new LiveInfoRequestTask(new ResultListener2() {
            @Override
            public void onStart2(int identifier, Map<String, Object> reqParam) {

            }

            @Override
            public void onSuccess3(int identifier, Map<String, Object> reqParam) {
                if (identifier == 100) {
                    // The request returns asynchronously, so the screen may already be closing.
                    // Showing a dialog then would attach it to a dead window.
                    if (ChatRoomChatActivity.this.isFinishing() || ChatRoomChatActivity.this.isDestroyed()) {
                        return;
                    }
                    String resultStr = (String) reqParam.get("resultStr");
                    if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultStr)) {
                        JSONObject jsonObject1 = JsonUtils.parseJsonObject(resultStr, false);
                        if (jsonObject1 != null) {
                            String str_errno = jsonObject1.optString("errno");
                            String str_error = jsonObject1.optString("content");
                            // Only errno "0" counts as success. Any other value shows the server's
                            // content text as a toast, and a missing or unparsable body does
                            // nothing.
                            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(str_errno) && "0".equals(str_errno)) {
                                // 领取成功
                                LiveRedPacket liveRedPacket = new LiveRedPacket();
                                String nickName = jsonObject1.optString("packetsname");
                                String avatar = jsonObject1.optString("avatar");
                                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(avatar)) {
                                    liveRedPacket.setAvatar(avatar);
                                }
                                if (com.obdario.common.util.StringUtils2.isNotEmptyValue(nickName)) {
                                    liveRedPacket.setNickname(nickName);
                                }
                                liveRedPacket.setPacketsid(packetid);
                                // The raw response is cached under the packet id so the detail
                                // view can read it back without a second request.
                                CacheManager.getInstance().put("KEY_REDPACKET_DETAIL_" + packetid, StringUtils2.nullToEmpty(resultStr));
                                showRedPacketDetail(liveRedPacket);
                            } else {
                                ToastUtil2.showToast(str_error);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError3(int identifier, Map<String, Object> reqParam) {

            }

            @Override
            public void onProgress(int identifier, Map<String, Object> reqParam) {

            }
        }, 100);
        // The arguments are the packet id, page 0 and the page size, so the first request asks for
        // 20 records.
        infoTask.execute(new String[]{packetid, String.valueOf(0), String.valueOf(pageSize)});
    }

    /**
     * 释放聊天室相关资源，只执行一次
     */
    public void releaseResources() {
        // This guard makes release idempotent: the adapter, the message callback, the emoji state
        // and the retract helper are torn down only on the first call.
        if (isReleased) {
            return;
        }
        isReleased = true;
        if (messageAdapter != null) {
            messageAdapter.release();
        }
        // Clearing the global callback stops incoming messages from reaching this screen after
        // release.
        DorrerelInterface.setMessageCallback(null);
        DynamicEmojiManager.getInstance().reset(true);
        ChatRoomMessageManager.getInstance().clear();
        if (retractHelper != null) {
            retractHelper.release();
        }
    }

    public void cancelReplyIfNeeded() {
        if (isReplying) {
            cancelReply();
        }
    }

    public void showRetractLoading() {
        loadingProgress3 = new CustomizecLoadingProgress(this);
        loadingProgress3.create();
        loadingProgress3.show("消息撤回中...", true);
    }

    public boolean isVoicePlaying = false;

    boolean inputLocked = false;

    public void rotateRefreshIcon() {
        // setFillAfter keeps the rotated end state. Clearing inputLocked lets input resume.
        Animation animationEnter = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.rotate_anim2);
        emojiButton.startAnimation(animationEnter);
        animationEnter.setFillAfter(true);
        inputLocked = false;
    }

    public void animateTopBanner() {
        // Three messages of type 2 are posted about 10 ms apart from a background thread. Each
        // carries a step of 31 dp and its index from 0 to 2. The handler gives type 2 no action.
        new Thread() {
            public void run() {
                int i = 0;
                while (i < 3) {
                    Message msg = new Message();
                    msg.what = 2;
                    Bundle data = new Bundle();
                    data.putInt("increase", DeviceInfoUtils.dpToPx(ChatRoomChatActivity.this, 31));
                    data.putInt("time", i);
                    msg.setData(data);
                    messageHandler.sendMessage(msg);
                    i++;
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException inE) {
                    }
                }
            }
        }.start();
    }

    public void clearPlayingMessage() {
        try {
            if (messageAdapter.playingIndex != -1 && messageAdapter.getMessageList() != null || messageAdapter.getMessageList().size() > 0) {
                ChatMessage chatMessage = (ChatMessage) messageAdapter.getMessageList().get(messageAdapter.playingIndex);
                if (chatMessage != null) {
                    chatMessage.setPlayFlag(false);
                    if (audioPlayer != null && isVoicePlaying) {
                        chatMessage.setPlayFlag(false);
                        stopAudio();
                        messageAdapter.playingIndex = -1;
                        refreshMessageList();
                        isVoicePlaying = false;
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    public void stopAudio() {
        audioPlayer.stop();
    }

    private ChatRoomCountDownTimer countdownTimer;

    /**
     * This is synchronized so concurrent callers cannot cancel the timer twice or read a
     * half-cleared field.
     */
    public synchronized void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void playDynamicEmoji(ChatMessage message) {
        if (message == null) {
            return;
        }
        if (CommonUtils.getRetractFlag(message) != 0) {
            return;
        }
        String svgaUrl = DynamicEmojiManager.getInstance().getEmojiSvga(message.getBody(), roomType == 1 ? 2 : 1);
        // A message retracted by its sender plays no animation. The second argument picks the
        // lookup variant by room type: type 1 asks for 2, any other type asks for 1.
        if (StringUtils2.isBlank(svgaUrl)) {
            return;
        }
        if ("receiver".equals(message.getMsgSendType())) {
            // Only the last played message id per user and room is stored, so a received emoji
            // plays once even if the list is rebuilt. Messages this user sent are never checked
            // and replay every time.
            String playedId = PreferenceStore.getInstance().getStringValue("common_KEY_DYNAMIC_EMOJI_ROOM_PLAY_" + UserSession.getInstance().getUserId() + "_" + roomId, "");
            if (StringUtils2.isNotEmpty(playedId) && StringUtils2.isNotEmpty(message.getMsgID()) && playedId.equals(message.getMsgID())) {
                return;
            }
        }
        // The animation view is built once and reused. It fills the container but keeps a bottom
        // gap of one fifth of the screen height, for example 384 px on a 1920 px screen.
        if (svgaImageView == null) {
            svgaImageView = new RensaVioSVGAImageView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.bottomMargin = ApplicationBase.screenHeight / 5;
            svgaImageView.setLayoutParams(params);
            svgaImageView.setInterceptDetachedFromWindow(true);
            svgaImageView.setClearsAfterStop(false);
            containerLayout.addView(svgaImageView);
        }
        // Any running animation is stopped before the new one starts, so overlapping emojis
        // replace each other instead of stacking. With one loop, onFinished hides both views
        // again.
        svgaImageView.stopAnimation();
        svgaImageView.setLoops(1);
        svgaImageView.setVisibility(View.VISIBLE);
        containerLayout.setVisibility(View.VISIBLE);
        svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                svgaImageView.setVisibility(View.GONE);
                containerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onPause() {

            }
        });
        SvgaManager.getInstance().showSvgaImage(this, svgaUrl, svgaImageView);
        if ("receiver".equals(message.getMsgSendType())) {
            // The id is written only after playback has started, so a blank URL or a retracted
            // message never marks the emoji as played.
            PreferenceStore.getInstance().putStringAsync("common_KEY_DYNAMIC_EMOJI_ROOM_PLAY_" + UserSession.getInstance().getUserId() + "_" + roomId, message.getMsgID());
        }
    }

    private void switchToTextInput(boolean focus) {
        bottomView.setVisibility(View.VISIBLE);
        bottomInputView.setInterceptClick(false);
        bottomBox.setVisibility(View.GONE);
        if (focus) {
            // The keyboard is raised only when there is already text. The 200 ms delay lets the
            // bottom views change visibility first.
            if (inputEditText.getText().length() > 0) {
                inputEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.showSoftInput2(ChatRoomChatActivity.this, inputEditText);
                    }
                }, 200);
            }
        } else {
            showVoiceInput();
        }
        updateInputState(true);
    }

    /**
     * 显示新增用户提示：nickname 昵称，avatarurl 头像，gender 性别
     */
    private void showAddNotice(String nickname, String avatarurl, String gender) {
        // Only one notice is shown at a time. Animations are cleared before the views are removed,
        // so an old fade-out cannot fire on a detached view.
        for (int count = 0; count < addLayout.getChildCount(); count++) {
            View v = addLayout.getChildAt(count);
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
        addLayout.removeAllViews();
        final View addView = View.inflate(this, R.layout.layout_add, null);
        addView.setVisibility(View.GONE);
        addLayout.addView(addView);

        LinearLayout layout = (LinearLayout) addView.findViewById(R.id.ll_add);

        if (rightInAnim == null) {
            rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            rightInAnim.setDuration(350);
        }

        if ("1".equals(gender)) {
            layout.setBackgroundResource(R.drawable.room_add_man);
        } else {
            layout.setBackgroundResource(R.drawable.room_add_woman);
        }
        ImageView imageView = (ImageView) addView.findViewById(R.id.iv_add);
        loadHeaderImage(imageView, avatarurl);
        TextView textView = (TextView) addView.findViewById(R.id.tv_add_name);
        textView.setText(nickname);
        addView.startAnimation(rightInAnim);
        addView.setVisibility(View.VISIBLE);


        // The notice slides in over 350 ms, stays briefly, and starts fading 1100 ms after the
        // show. The 500 ms fade ends about 1.6 s after the show.
        addView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (alphaOutAnim == null) {
                    alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
                    alphaOutAnim.setDuration(500);
                }
                addView.startAnimation(alphaOutAnim);
                // The listener is attached to the shared fade animation on every run and replaces
                // the previous one. It hides whichever view started the fade last.
                alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addView.clearAnimation();
                        addView.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000 + 100);
    }

    private void updateFamilyApplyTip(boolean needCheckChanged) {
        if (!isCurrentRoomOwner()) {
            setFamilyPanelVisibility(View.GONE);
            return;
        }
        if (ApplicationBase.getUserLoginInfo() == null) {
            LogUtils.log("ChatRoomChatActivity", "ApplicationBase.userLoginInfo==null");
            return;
        }

        // The badge count is the sum of pending join and leave requests, both stored per user id
        // and defaulting to 0.
        int count = PrefsStore.getInt(UserSession.getInstance().getUserId() + "_joinHandleFamilyNum", 0)
                + PrefsStore.getInt(UserSession.getInstance().getUserId() + "_quitHandleFamilyNum", 0);
        // The panel stays hidden for non-owners, for a zero count and for users without a family.
        // Only the two listed roles may see it.
        if (count <= 0 || ApplicationBase.getUserInfo().getFamily() == null) {
            setFamilyPanelVisibility(View.GONE);
            return;
        }
        if (!"15".equals(ApplicationBase.getUserInfo().getFamily().getRole())
                && !"10".equals(ApplicationBase.getUserInfo().getFamily().getRole())) {
            setFamilyPanelVisibility(View.GONE);
            return;
        }

        // With needCheckChanged set, the panel is shown again only when the count differs from the
        // last shown value. A panel the user dismissed stays hidden until new requests arrive.
        // lastApplyCount starts at -1, so the first check always shows it.
        if (needCheckChanged) {
            if (lastApplyCount != count) {
                setFamilyPanelVisibility(View.VISIBLE);
            }
        } else {
            setFamilyPanelVisibility(View.VISIBLE);
        }
        lastApplyCount = count;
        applyLayout.setOnClickListener(this);
        applyDescText.setText("有" + count + "条新的申请等待审核");
        ageLabelText.setText(count + "");
    }

    /**
     * 增加展示特权公告及昵称
     */
    private void showPrivilegeNotice(String nickname, String avatar) {
        for (int count = 0; count < addLayout.getChildCount(); count++) {
            View v = addLayout.getChildAt(count);
            v.clearAnimation();
            v.setVisibility(View.GONE);
        }
        addLayout.removeAllViews();
        final View addView = View.inflate(this, R.layout.layout_add_privilege, null);
        addView.setVisibility(View.GONE);
        addLayout.addView(addView);

        RelativeLayout layout = (RelativeLayout) addView.findViewById(R.id.rel_add);
        if (rightInAnim == null) {
            rightInAnim = AnimationUtils.loadAnimation(this, R.anim.right_in);
            rightInAnim.setDuration(350);
        }
        layout.setBackgroundResource(R.drawable.room_add_gold_icon);

        ImageView imageView = (ImageView) addView.findViewById(R.id.iv_add);
        loadHeaderImage2(imageView, avatar);
        StrokeTextView strokeTextView = (StrokeTextView) addView.findViewById(R.id.tv_title);
        strokeTextView.setText("金钻用户");
        strokeTextView.setStrokColor(Color.parseColor("#ef9200"));
        strokeTextView.setStrokeWidth(2);
        TextView textView = (TextView) addView.findViewById(R.id.tv_add_name);
        //昵称不为空且长度不超过4时，固定控件宽度并居中
        if (!com.obdario.common.util.StringUtils2.isEmptyValue(nickname) && nickname.length() <= 4) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = DeviceInfoUtils.dpToPx(getApplicationContext(), 80);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
        }
        textView.setText(nickname);
        addView.startAnimation(rightInAnim);
        addView.setVisibility(View.VISIBLE);

        addView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (alphaOutAnim == null) {
                    alphaOutAnim = AnimationUtils.loadAnimation(ChatRoomChatActivity.this, R.anim.alpha_out);
                    alphaOutAnim.setDuration(500);
                }
                addView.startAnimation(alphaOutAnim);
                alphaOutAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        addView.clearAnimation();
                        addView.setVisibility(View.GONE);
                    }
                });
            }
        }, 1000 + 100);
    }

    private void switchInputMode(boolean focus) {
        // In audio mode the text panel is closed. With focus, the keyboard is hidden first and the
        // function panel is switched in 100 ms later, after the layout has resized. Without focus,
        // the auto height collapses to 0.
        if ("audio".equals(sendBean.init.inputmode)) {
            hideInputPanel();
            if (focus) {
                SoftInputUtils.hideSoftInput(this, inputEditText);
                autoHeightLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAutoHeight();
                        switchPanel(FunctionPanelFragment.class);
                    }
                }, 100);
            } else {
                autoHeightLayout.setAutoViewHeight(0);
            }
        } else {
            if (focus) {
                // The panel height is set before the keyboard hides, so the layout reserves the
                // right space when the delayed panel switch runs.
                autoHeightLayout.setPanelHeight(audioPanelHeight);
                SoftInputUtils.hideSoftInput(this, inputEditText);
                autoHeightLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAutoHeight();
                        switchPanel(FunctionPanelFragment.class);
                        if (bottomTipView.getVisibility() == View.VISIBLE) {
                            showVoiceInput();
                        }
                    }
                }, 100);
            } else {
                SoftInputUtils.showSoftInput2(this, inputEditText);
            }
        }
        updateInputState(true);
    }

    private void playVoiceMessage(ChatMessage message) {
        message.setPlayFlag(true);
        // State 5 moves to 6 the first time the voice is played, both in memory and in storage.
        // Replays leave it unchanged.
        if (message.getState() == 5) {
            message.setState(6);
            getChatModuleManager().updateMessageState(message.getMsgID(), 6);
        }
        // Any other voice is stopped first, so only one plays at a time.
        stopAudio();
        if (message != null && !com.obdario.common.util.StringUtils2.isEmptyValue(message.getLocalFileName())) {
            audioPlayer.play(message.getLocalFileName());
        }
        // The list refresh is delayed 100 ms so the play flag shows after playback starts.
        voiceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshMessageList();
            }
        }, 100);
    }

    private void onLastMessageVisible(ChatMessage lastMessage) {
        List<ChatMessage> chatMessageList = messageAdapter.getMessageList();
        // The list scrolls only when the given message is still the last item. The check compares
        // identity, not equality.
        if (ObjectChecks.isNotEmpty(chatMessageList) && lastMessage == chatMessageList.get(chatMessageList.size() - 1)) {
            scrollToBottom(true);
        }
    }

    private void sendLocalTextMessage(String text) {
        if (StringUtils2.isBlank(text)) {
            return;
        }
        ChatMessage message = new ChatMessage();
        // The message is added to the adapter only and is not sent. A blank or whitespace-only
        // text adds nothing.
        message.setMsgID(ChatModuleManager.getInstance().generateMessageId());
        message.setCommType(8);
        // A missing room id is stored as an empty string, not null.
        message.setRoomID(com.obdario.common.util.StringUtils2.isNotEmptyValue(roomId) ? roomId : "");
        message.setBody(text);
        if (messageAdapter != null) {
            messageAdapter.getMessageList().add(message);
            refreshMessageList();
        }
    }

    @Override
    public void onEmojiFunctionChanged(int status) {
        if (1 == status) {
            KeyedValue info = new KeyedValue<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions());
            EventBusManager.getInstance().sendEvent(info);
        }
    }

    private void showTopMessage(ChatMessage chatMessage) {
        int num = 0;
        if (sendBean != null && sendBean.init != null) {
            num = sendBean.init.topmsg_num;
        }
        // Only type 7 messages flagged top go to the banner. Game messages and image types 1 and 2
        // are skipped.
        if (chatMessage.getCommType() == 7) {
            if (chatMessage.getUserExt() != null && "1".equals(chatMessage.getUserExt().top)) {
                if (chatMessage.getUserExt().getGame() != null) {
                    return;
                }
                if (1 == chatMessage.getUserExt().getImage_type()) {
                    return;
                } else if (2 == chatMessage.getUserExt().getImage_type()) {
                    // 接收直播广播
                    return;
                }

                setGlideVisibility(View.VISIBLE);
                // The banner holds just the newest top message. The data is cleared before the
                // add, so the size passed to the scroll setter is always 1.
                glideView.getmTopMsgAdapter().getData().clear();
                glideView.getmTopMsgAdapter().getData().add(chatMessage);

                int size = glideView.getmTopMsgAdapter().getData().size();
                glideView.setViewPagerScroll(size);
                glideView.getmTopMsgAdapter().notifyDataChanged();
                glideView.refresh();
            }
        }
    }

    private void setTopBannerAlpha(int alpha) {
        if (bannerView != null) {
            bannerView.setAlpha(alpha);
            // The banner is clickable only when fully opaque, that is when alpha is 1.
            bannerView.setEnabled(alpha == 1);
        }
    }
}
