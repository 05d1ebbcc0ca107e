package com.obdario.chatroom.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.chatroom.activity.TrackPage;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.ChatReplyView;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.WaveViewSquare2;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.entity.LiveGift;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.contract.Contract;
import d.k.a.VoiceMessageManager;

@TrackPage
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView ,View.OnClickListener , AbsListView.OnScrollListener , DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener,
        EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {
    private VideoChatGiftAnimView giftAnimView;
    private FrameLayout frameLayout;
    private RelativeLayout redPacketLayout;

    private FrameLayout containerLayout;

    public boolean isFragmentOpen;
    private String pendingContent;

    private String pendingFirstValue;
    private boolean isReconnecting = false;
    private RelativeLayout bottomLayout;
    private TextView bottomTipView;
    private ChatBottomInputView bottomInputView;
    private CircleTextProgressbar circleProgressBar;

    private TextView titleView;
    private TextView recordDuration;
    private WaveViewSquare2 waveView;

    private long lastActionTime;
    private AudioView recordingView;

    public boolean isVoicePlaying = false;
    private int unreadCount;

    private RelativeLayout bottomLayout2;
    private Button actionButton2;
    private LinearLayout bottomBox;
    private ImageView bottomImage;
    private ImageView iconImage;
    private ImageButton voiceButton;
    private View bottomView;
    int pendingCount = 0;

    private boolean gameInProgress;
    private boolean enabled = true;

    private ChatReplyView replyView;
    private ChatRoomBannerView bannerView;

    private CheckBox topMsgCheckBox;

    private GiftLongPressView giftLongPressView;

    private Fragment currentFragment2;
    private boolean eventPending = false;

    private TextView atMeCountText;

    private VoiceMessageManager audioPlayer = new VoiceMessageManager();

    private long lastClickTime = 0L;

    private Animation recordAnimation = null;

    private int lastPosition = -1;

    /**
     * Only message 3 does anything here: it hides the title. Messages 1 and 2, and every other
     * code, are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 1 && what != 2 && what == 3) {
                titleView.setVisibility(View.GONE);
            }
        }
    };

    private EventCallback giftEventListener = new EventCallback() {
        @Override
        public void onEvent(int eventModel, Object responseObject) {
            Logger2.log("ChatRoomChatActivity", "送礼物", "eventModel:" + eventModel);
            // Gift events are told apart only by these numeric codes. 1008 makes sure the
            // animation view exists before asking it to play the next queued gift.
            if (eventModel == 1008) {
                initGiftAnimView();
                giftAnimView.playNextGift();
            } else if (eventModel == 1012) {
                // For 1012 and 1013 the payload is cast without a check, so the sender must pass a
                // LiveGift or a ChatMessage to match the code.
                LiveGift model = (LiveGift) responseObject;
                handleLiveGift(model);
            } else if (eventModel == 1013) {
                ChatMessage chatMessage = (ChatMessage) responseObject;
                addChatMessage(chatMessage);
            } else if (eventModel == 1015) {
                dismissOverlayFragment();
                loadUserInfo();
            }
        }

        @Override
        public void onEventWithArgs(int eventType, Object arg1, Object arg2, Object arg3) {
            // Event 20 only stores two strings for later use; nothing is shown until something
            // else reads pendingFirstValue and pendingContent.
            if (eventType == 20) {
                pendingFirstValue = (String) arg1;
                pendingContent = (String) arg2;
            } else if (eventType == 117) {
                Logger2.log("ChatRoomChatActivity", "送礼物", "117");
                refreshGiftPanel();
            } else if (eventType == 118) {
                // Event 118 acts only when arg1 is the Integer 0. Any other value, including a
                // non-Integer, is not handled here.
                if ((Integer) arg1 == 0) {
                    if (giftLongPressView != null) {
                        setBannerVisibility(View.GONE);
                    }
                    if (circleProgressBar != null) {
                        circleProgressBar.stop();
                    }
                    // A committed write, so the long-press tip flag is stored as false at once
                    // rather than in the background.
                    PreferenceStore.getInstance().putBooleanCommit("KEY_LONG_PRESS_TIP_BOOLEAN", false);
                    redPacketLayout.setVisibility(View.GONE);
                    // The top banner is made fully opaque again only when the reply view is not
                    // showing.
                    if (replyView.getVisibility() != View.VISIBLE) {
                        setTopBannerAlpha(1);
                    }
                    resumePendingPanel();
                }
            } else if (eventType == 119) {
                // A null arg1 is sent on to the gift shop as an empty user id rather than left out
                // of the intent.
                String userId = "";
                if (arg1 != null) {
                    userId = (String) arg1;
                }
                Intent intent = new Intent(ChatRoomChatActivity.this, GiftShopActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("index", 10);
                intent.putExtra("giftScene", "chat_room");
                startActivity(intent);
                // If no overlay fragment is open, the flag is set so the screen can react on
                // return. Otherwise the open overlay is closed instead.
                if (!isFragmentOpen) {
                    isReconnecting = true;
                } else {
                    dismissOverlayFragment();
                }
            }
        }
    };

    private boolean initFlag = false;

    private boolean isInitialized = false;

    private VoiceMessageManager.VoiceEventListener recordCallback = new VoiceMessageManager.VoiceEventListener() {


        @Override
        public void TrackTimerChange(VoiceMessageManager.PlaybackThread obj, long duration, float ampl) {

        }

        @Override
        public void RecordEventActivated(final VoiceMessageManager.RecordThread obj, boolean success) {
            if (success) {
                // lastActionTime holds the latest elapsed time in milliseconds from
                // RecordTimerChange. A recording of 1000 ms or less counts as too short and sends
                // message 8 with no text.
                final long tempAudioDuration = lastActionTime;
                if (tempAudioDuration <= 1000) {
                    // recording too short
                    Message msg = new Message();
                    msg.what = 8;
                    if (voiceHandler != null) {
                        voiceHandler.sendMessage(msg);
                    }
                } else {
                    final Object[] args = new Object[2];
                    args[0] = obj.getOutputPath();
                    args[1] = tempAudioDuration;
                    if (voiceHandler != null) {
                        // eventPending decides whether the finished file goes out as message 11 or
                        // 12. It is cleared after every record result, success or not, so it
                        // applies to one recording only.
                        if (eventPending) {
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(11, args));
                        } else {
                            voiceHandler.sendMessage(voiceHandler.obtainMessage(12, args));
                        }
                        // Resetting here stops the next recording from starting with the old
                        // duration.
                        lastActionTime = 0;
                        voiceHandler.sendMessage(voiceHandler.obtainMessage(14, "LOADING"));
                    }
                }
            } else {

                // A failed recording also uses message 8, but with a text, so the handler can tell
                // the failure apart from a too-short recording.
                Message msg = new Message();
                msg.what = 8;
                msg.obj = ApplicationUtils.getStringById(R.string.chating_recording_text2);
                if (voiceHandler != null) {
                    voiceHandler.sendMessage(msg);
                }
            }
            eventPending = false;


        }

        @Override
        public void TrackEventActivated(VoiceMessageManager.PlaybackThread obj, int event) {

            // Playback event -1 and 2 go to the handler as message 25 with the event in arg1.
            // Event 1 marks voice as playing and sends message 26.
            switch (event) {
                case -1:
                case 2:
                    if (voiceHandler != null) {
                        Message msg = voiceHandler.obtainMessage();
                        msg.what = 25;
                        msg.arg1 = event;
                        voiceHandler.sendMessage(msg);
                    }
                    break;
                case 1:
                    isVoicePlaying = true;
                    if (voiceHandler != null) {
                        voiceHandler.sendEmptyMessage(26);
                    }
                    break;
                default:
                    break;

            }

        }

        @Override
        public void RecordTimerChange(VoiceMessageManager.RecordThread obj, long timerInterval, final float ampl) {
            // Runs on the recorder's thread, so the view updates are posted to the handler's
            // thread. recordtime is whole seconds: 2500 ms gives 2.
            lastActionTime = timerInterval;
            final long recordtime = lastActionTime / 1000;

            voiceHandler.post(new Runnable() {

                @Override
                public void run() {
                    // The wave is drawn at 1.5 times the reported amplitude.
                    waveView.setAmplitude(ampl * 1.5f);
                    recordDuration.setText(formatDuration(recordtime));

                    if (recordingView != null) {
                        recordingView.updateCountDown(recordtime, (int) ampl);
                        // Progress is a fraction of 60 seconds: 30 seconds gives 0.5, and 60
                        // seconds gives the full bar.
                        float process = (recordtime / 60.0f);
                        recordingView.setProcess(process);
                    }


                }
            });
        }


    };

    private View.OnTouchListener touchListener2 = new View.OnTouchListener() {

        // Press start time for the speak button. It is set on down and cleared on up, so the time
        // held can be measured.
        private long startTime = 0L;

        @Override
        public boolean onTouch(View v, final MotionEvent event) {
            int action = event.getAction();
            switch (action) {

                case MotionEvent.ACTION_DOWN:
                    clearPlayingMessage();
                    // Returning true consumes the press, so nothing below runs while a location
                    // request is due.
                    if (CommonUtils.isLocationRequestDue()) {
                        return true;
                    }

                    // Runtime permissions exist above API 22. Without RECORD_AUDIO the press opens
                    // the permission screen and recording never starts.
                    if (Build.VERSION.SDK_INT > 22 && !PermissionUtils.hasPermission(ChatRoomChatActivity.this, Manifest.permission.RECORD_AUDIO)) {
                        ARouter.getInstance().build("/app/PermissionsActivity")
                                .withString("KEY_PERMISSION", Manifest.permission.RECORD_AUDIO).navigation();
                        return true;
                    }

                    bottomView.setVisibility(View.INVISIBLE);
                    bottomInputView.setInterceptClick(true);
                    refreshIfPending();
                    titleView.clearAnimation();
                    titleView.setVisibility(View.GONE);
                    // ignore a second press that follows within 100 ms
                    if (lastClickTime == 0) {
                        lastClickTime = System.currentTimeMillis();
                    } else if (System.currentTimeMillis() - lastClickTime < 100) {
                        return false;
                    }

                    if (v.getId() == R.id.tv_speak) {
                        int[] location = new int[2];
                        voiceButton.getLocationInWindow(location);
                        // The floating button is placed up and left of the voice button. A button
                        // at (200, 800) that is 60 by 60 gives (160, 730).
                        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, location[0] - voiceButton.getWidth() / 2 - 10, location[1] - voiceButton.getHeight() / 2 - 40);
                        actionButton2.setLayoutParams(params);
                        bottomBox.setVisibility(View.GONE);
                        actionButton2.setVisibility(View.GONE);
                        startTime = System.currentTimeMillis();
                        startVoiceRecording();
                        // Marks recording as started. It is cleared on up or cancel, so both must
                        // reach the speak-button branch.
                        isInitialized = true;
                    }

                    break;
                // Cancel is handled like up, so a gesture taken over by a parent still stops the
                // recording and restores the input bar.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (v.getId() == R.id.tv_speak) {
                        lastClickTime = 0;
                        isInitialized = false;
                        // A press shorter than 700 ms still stops the recording, but a hint to
                        // press and hold is shown first.
                        if ((System.currentTimeMillis() - startTime) < 700) {
                            Toast.makeText(ChatRoomChatActivity.this, "长按录制语音", Toast.LENGTH_SHORT).show();
                        }
                        handleInputType();
                        audioPlayer.stopRecording();
                        actionButton2.setVisibility(View.GONE);
                        bottomLayout.clearAnimation();
                        bottomLayout.setVisibility(View.GONE);
                        bottomView.setVisibility(View.VISIBLE);
                        bottomInputView.setInterceptClick(false);
                        startTime = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves on the speak button are not consumed. Moves on any other view are
                    // consumed.
                    return v.getId() != R.id.tv_speak;
            }
            return true;
        }
    };

    boolean inputLocked = false;

    private int lastKeyCode = -1;

    private int columnCount = 11;
}
