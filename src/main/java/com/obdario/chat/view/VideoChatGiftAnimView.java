/*
 * Queues and plays incoming gift animations and barrage messages over a video chat screen.
 * Stackable gifts go through addGift into pendingGifts, with repeats grouped in giftGroupMap, and
 * are handed out to four combo slots that refill each other through startGiftAnimations.
 * Full-screen effects go through waitingGifts. playNextGift checks for local resources, may fetch
 * them with LiveAnimTask, and then dispatchGiftType picks one layout, whose end handler calls
 * playNextGift again. The animating flag and currentGiftLayout, set by markGiftPlaying and cleared
 * by resetGiftState, keep full-screen effects one at a time. Barrage messages queue in
 * pendingMessages and play in their own container.
 */
package com.obdario.chat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.obdario.R;
import com.obdario.airdrop.listener.AirDropErrorListener;
import com.obdario.airdrop.view.AirDropGiftFrameLayout;
import com.obdario.chat.activity.RTCStreamingActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.asynctask.LiveAnimTask;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.gift.GiftIds;
import com.obdario.live.entity.LiveAnimBean;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.view.AirplaneGiftFrameLayout;
import com.obdario.live.view.BaseGiftFramelayout;
import com.obdario.live.view.BikeGiftFrameLayout;
import com.obdario.live.view.CarGiftFrameLayout;
import com.obdario.live.view.CastleGiftFrameLayout;
import com.obdario.live.view.CommonGiftFrameLayout;
import com.obdario.live.view.DanmakuFrameLayout;
import com.obdario.live.view.FenghuangGiftFrameLayout;
import com.obdario.live.view.FireBalloonGiftFrameLayout;
import com.obdario.live.view.FireBalloonSvgaGiftFrameLayout;
import com.obdario.live.view.FireCrackerGiftFrameLayout;
import com.obdario.live.view.Fireworks2017GiftFrameLayout;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.live.view.GuardGiftFrameLayout;
import com.obdario.live.view.LibgdxGiftFragment;
import com.obdario.live.view.LuckyCameraGiftFrameLayout;
import com.obdario.live.view.MeteorGiftFrameLayout;
import com.obdario.live.view.RocketGiftFrameLayout;
import com.obdario.live.view.ShipGiftFrameLayout;
import com.obdario.live.view.SvgaGiftFrameLayout;
import com.obdario.user.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view inflates its own children, so the host only adds it and feeds it gifts. addGift never
 * touches waitingGifts, so full-screen gifts start only when the host fills waitingGifts (or
 * giftQueue) and calls playNextGift or play.
 */
public class VideoChatGiftAnimView extends FrameLayout implements View.OnClickListener {
    public static final String TAG = "VideoChatGiftAnimView";

    /**
     * Keyed by gift id followed by sender id. Holds repeats that arrived while the same key sat at
     * the tail of pendingGifts, so startNextGift can hand them to a slot together with the queued
     * head.
     */
    private Map<String, List<LiveGift>> giftGroupMap = new HashMap<>();

    /**
     * Queue for the four combo slots; startNextGift only ever takes the head, and only when a slot
     * is idle.
     */
    List<LiveGift> pendingGifts = new ArrayList<>();
    /**
     * Full-screen queue. Its head is the gift being dispatched: the play helpers read get(0), and
     * playNextGift removes that entry only after dispatchGiftType returns.
     */
    public List<LiveGift> waitingGifts = new ArrayList<>();
    /** 聊天室页面加入待播礼物时使用的名字，同 waitingGifts */
    public List<LiveGift> giftQueue = waitingGifts;
    /**
     * Barrage messages waiting for room in the barrage container; only showDanmaku and
     * showNextDanmaku take from it.
     */
    List<ChatMessage> pendingMessages = new ArrayList<>();

    /**
     * True from markGiftPlaying or startFollowTimer until an end handler or the timer's onFinish
     * clears it. While it is true, playNextGift only merges or drops matching heads and plays
     * nothing new.
     */
    private boolean animating = false;
    /**
     * Starts true, so addGift only queues for the combo slots until the host calls
     * setmIsActivityPaused(false).
     */
    private boolean activityPaused = true;

    private Context context;
    /**
     * Kept so it can be passed on to the fragment found in setmFragmentManager.
     */
    private FragmentManager fragment;
    private LibgdxGiftFragment libgdxGiftFragment;
    private FireBalloonSvgaGiftFrameLayout fireBalloonSvgaGiftLayout;
    private LuckyCameraGiftFrameLayout luckyCameraGiftLayout;
    private AirDropGiftFrameLayout airDropGiftLayout;
    private SvgaGiftFrameLayout svgaGiftLayout;
    private RelativeLayout giftRootLayout;
    private FrameLayout animationPlayerLayout;
    private GiftFrameLayout giftLayout1;
    private GiftFrameLayout giftLayout2;
    private GiftFrameLayout giftLayout3;
    private GiftFrameLayout giftLayout4;
    private BikeGiftFrameLayout bikeGiftLayout;
    private Fireworks2017GiftFrameLayout fireworks2017GiftLayout;
    private FireCrackerGiftFrameLayout fireCrackerGiftLayout;
    private FenghuangGiftFrameLayout fenghuangGiftLayout;
    private AirplaneGiftFrameLayout airplaneGiftLayout;
    private ShipGiftFrameLayout shipGiftLayout;
    private CastleGiftFrameLayout castleGiftLayout;
    private CarGiftFrameLayout carGiftLayout;
    private RocketGiftFrameLayout rocketGiftLayout;
    private CommonGiftFrameLayout commonGiftLayout;
    private MeteorGiftFrameLayout meteorGiftLayout;
    private GuardGiftFrameLayout guardGiftLayout;
    /**
     * Not inflated from the layout; playFireBalloonGift creates it on first use and inserts it
     * into animationPlayerLayout.
     */
    private FireBalloonGiftFrameLayout fireBalloonGiftLayout;
    private FrameLayout danmakuLayout;

    /**
     * Drives how long a type "14" gift stays up; startFollowTimer cancels and replaces any earlier
     * instance, and release cancels it.
     */
    private ViewCountDownTimer countDownTimer;
    /**
     * In seconds. Once a positive value has been read from prefs it is kept, so later timers do
     * not read prefs again.
     */
    private int stickerFollowTime = 0;//贴纸礼物停留时间

    private UserInfo mUserInfo;
    private EventCallback callback;
    /**
     * Set to every queue head that has a non-empty id when playNextGift runs, even when that gift
     * then only waits or is merged.
     */
    private LiveGift curLiveGift;

    /**
     * When true, a blind-box head arriving while a blind-box gift is already playing is removed
     * from waitingGifts without being shown.
     */
    private boolean blindBoxMode;

    /**
     * The flag is assigned after the chained constructor has inflated the children; nothing in
     * initViews reads it, so the order does not matter.
     */
    public VideoChatGiftAnimView(@NonNull Context context, boolean blindBoxMode) {
        this(context, null);
        this.blindBoxMode = blindBoxMode;
    }

    public VideoChatGiftAnimView(@NonNull Context context) {
        this(context, null);
    }

    public VideoChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The last gift picked up by playNextGift, which is not always the one still playing.
     */
    public LiveGift getCurLiveGift() {
        return curLiveGift;
    }

    /**
     * Forwards to the inflated air-drop layout; the null check covers a layout that lacks that
     * child.
     */
    public void setAirDropClickListener(AirDropErrorListener listener) {
        if (airDropGiftLayout != null) {
            airDropGiftLayout.setAirDropClickListener(listener);
        }
    }

    /**
     * Every constructor ends here, so the children are inflated exactly once per instance.
     */
    public VideoChatGiftAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Forwards to the libgdx fragment only if setmFragmentManager has already found it, so call
     * that first. Barrage layouts created later take whatever callback is current at their
     * creation.
     */
    public void setCallback(EventCallback callback) {
        this.callback = callback;
        if (libgdxGiftFragment != null) {
            libgdxGiftFragment.setCallback(callback);
        }
    }

    /**
     * Like the other play helpers, this reads the head without removing it. If the layout is
     * already showing, nothing plays, yet playNextGift still removes the head afterwards.
     */
    private void playShipGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!shipGiftLayout.isShowing()) {
                playShipLayout(shipGiftLayout, gift);
            }
        }
    }

    private void playRocketGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!rocketGiftLayout.isShowing()) {
                playRocketLayout(rocketGiftLayout, gift);
            }
        }
    }

    /**
     * On RTCStreamingActivity the resource directory path is sent as a room message; on
     * VideoChatActivity only the timer runs. In any other context neither branch runs, so
     * animating stays false and playNextGift moves straight on.
     */
    private void playStreamingGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (context instanceof RTCStreamingActivity) {
                ((RTCStreamingActivity) context).onRoomMessage(FileManager.GIFT_SRC_GIFTS_DIR + "anim_gift_" + gift.getId());
                // The timer sets animating, which holds later gifts back until it finishes.
                startFollowTimer();
            }
            if (context instanceof VideoChatActivity) {
                startFollowTimer();
            }
        }
    }

    private void playSvgaGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!svgaGiftLayout.isShowing()) {
                playSvgaLayout(svgaGiftLayout, gift);
            }
        }
    }

    /**
     * The margin is the given height minus 55 dp converted to pixels. For example, a height of 300
     * px on a density of 2 gives 300 - 110 = 190 px. danmakuLayout must already be inside a
     * RelativeLayout for the cast to hold.
     */
    public void setDanmakuTopMargin(int height) {
        danmakuTopMargin = height;

        RelativeLayout.LayoutParams danmakuParams = (RelativeLayout.LayoutParams)danmakuLayout.getLayoutParams();
        danmakuParams.topMargin = height - DeviceInfoUtils.dpToPx(context, 55.0F);
        danmakuLayout.setLayoutParams(danmakuParams);
    }

    private int danmakuTopMargin = 0;

    /**
     * Empties all three queues but not giftGroupMap; the null checks only matter if a field was
     * reassigned.
     */
    private void clearGiftLists() {
        if (pendingGifts != null) {
            pendingGifts.clear();
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (waitingGifts != null) {
            waitingGifts.clear();
        }
    }

    /**
     * Called before playNextGift in every end handler, so that the next head is treated as a fresh
     * start rather than a merge.
     */
    private void resetGiftState() {
        animating = false;
        currentGiftLayout = null;
    }

    /**
     * Looks up every fixed child from the inflated layout; the fire-balloon layout and the libgdx
     * fragment are obtained elsewhere.
     */
    private void initViews() {
        View view = View.inflate(context, R.layout.video_chat_gift_anim_view, this);
        giftRootLayout = view.findViewById(R.id.rel_giftframelayout);
        animationPlayerLayout = view.findViewById(R.id.giftAnimationPlayerLayout);
        giftLayout1 = view.findViewById(R.id.live_gift_layout1);
        giftLayout2 = view.findViewById(R.id.live_gift_layout2);
        giftLayout3 = view.findViewById(R.id.live_gift_layout3);
        giftLayout4 = view.findViewById(R.id.live_gift_layout4);
        meteorGiftLayout = view.findViewById(R.id.live_meteor_gift);
        fireBalloonSvgaGiftLayout = view.findViewById(R.id.fireBalloonSvga);
        luckyCameraGiftLayout = view.findViewById(R.id.luckyCamera);
        airDropGiftLayout = view.findViewById(R.id.airDropGiftFrameLayout);
        svgaGiftLayout = view.findViewById(R.id.svgaGiftFrameLayout);
        bikeGiftLayout = view.findViewById(R.id.live_bike_gift);
        fireworks2017GiftLayout = view.findViewById(R.id.live_fireworks_2017_gift);
        fireCrackerGiftLayout = view.findViewById(R.id.live_fireCracker_gift);
        fenghuangGiftLayout = view.findViewById(R.id.live_fenghuang_gift);
        airplaneGiftLayout = view.findViewById(R.id.live_airplane_gift);
        shipGiftLayout = view.findViewById(R.id.live_ship_gift);
        castleGiftLayout = view.findViewById(R.id.live_castle_gift);
        carGiftLayout = view.findViewById(R.id.live_car_gift);
        rocketGiftLayout = view.findViewById(R.id.live_rocket_gift);
        commonGiftLayout = view.findViewById(R.id.live_common_gift);
        guardGiftLayout = view.findViewById(R.id.live_guard_gift);

        danmakuLayout = view.findViewById(R.id.live_danmaku_layout1);
    }

    /** addGift under the name the call screen uses. */
    public void addGiftToList(LiveGift liveGift) {
        addGift(liveGift);
    }

    /**
     * Tries to stack the gift onto a slot showing the same id and sender. Otherwise it groups it
     * behind an identical tail entry or appends it to pendingGifts, and then starts idle slots
     * when not paused.
     */
    public void addGift(LiveGift liveGift) {

        // Stays -1 when the gift carries no version, which selects the lenient branch below; a
        // comparison result of zero or more selects the stricter one.
        int sdkVersion = -1;
        if (!StringUtils2.isEmptyValue(liveGift.getVersion())) {
            sdkVersion = DeviceInfoUtils.compareVersion(liveGift.getVersion(), "3.7.2");
        }
        Logger2.debug(TAG, "送礼物", "addGiftToList versionCompare:" + sdkVersion);

        // Stricter branch: a slot must show the same key, its currentCount must equal the new
        // gift's giftNum, and canStackGift must accept it. The empty bodies are intentional,
        // because an accepted gift has already been appended to that slot's send list.
        if (sdkVersion >= 0) {
            String currentGiftKey = liveGift.getId() + liveGift.getGiftSenderId();
            // Example: slot 1 shows gift 7 from sender 5 with currentCount 1; a new gift 7 from
            // sender 5 with giftNum "1" and count "4", after a last count of "3", is appended to
            // slot 1 and goes no further.
            if ((giftLayout1.getGift() != null && currentGiftKey.equals(giftLayout1.getGift().getId() + giftLayout1.getGift().getGiftSenderId()) && giftLayout1.currentCount == Integer.parseInt(liveGift.getGiftNum())) && canStackGift(giftLayout1, liveGift)) {

            } else if ((giftLayout2.getGift() != null && currentGiftKey.equals(giftLayout2.getGift().getId() + giftLayout2.getGift().getGiftSenderId()) && giftLayout2.currentCount == Integer.parseInt(liveGift.getGiftNum())) && canStackGift(giftLayout2, liveGift)) {

            } else if ((giftLayout3.getGift() != null && currentGiftKey.equals(giftLayout3.getGift().getId() + giftLayout3.getGift().getGiftSenderId()) && giftLayout3.currentCount == Integer.parseInt(liveGift.getGiftNum())) && canStackGift(giftLayout3, liveGift)) {

            } else if ((giftLayout4.getGift() != null && currentGiftKey.equals(giftLayout4.getGift().getId() + giftLayout4.getGift().getGiftSenderId()) && giftLayout4.currentCount == Integer.parseInt(liveGift.getGiftNum())) && canStackGift(giftLayout4, liveGift)) {
            } else {
                // The same key at the tail of pendingGifts means a run of repeats. Extra copies go
                // into giftGroupMap instead of the queue, so one queue entry later carries the
                // whole run.
                if (pendingGifts.size() > 0 && currentGiftKey.equals(pendingGifts.get(pendingGifts.size() - 1).getId() + pendingGifts.get(pendingGifts.size() - 1).getGiftSenderId())) {
                    if (giftGroupMap.containsKey(currentGiftKey)) {
                        ArrayList<LiveGift> list = (ArrayList<LiveGift>) giftGroupMap.get(currentGiftKey);
                        list.add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        giftGroupMap.put(currentGiftKey, list);
                    }
                } else {
                    pendingGifts.add(liveGift);
                }
            }
        } else {
            // Lenient branch: only the key is compared and canStackGift's answer is not used. A
            // gift that matches a slot but is refused is therefore neither stacked nor queued.
            String currentGiftKey = liveGift.getId() + liveGift.getGiftSenderId();
            if (giftLayout1.getGift() != null && currentGiftKey.equals(giftLayout1.getGift().getId() + giftLayout1.getGift().getGiftSenderId())) {
                canStackGift(giftLayout1, liveGift);
            } else if (giftLayout2.getGift() != null && currentGiftKey.equals(giftLayout2.getGift().getId() + giftLayout2.getGift().getGiftSenderId())) {
                canStackGift(giftLayout2, liveGift);
            } else if (giftLayout3.getGift() != null && currentGiftKey.equals(giftLayout3.getGift().getId() + giftLayout3.getGift().getGiftSenderId())) {
                canStackGift(giftLayout3, liveGift);
            } else if (giftLayout4.getGift() != null && currentGiftKey.equals(giftLayout4.getGift().getId() + giftLayout4.getGift().getGiftSenderId())) {
                canStackGift(giftLayout4, liveGift);
            } else {
                if (pendingGifts.size() > 0 && currentGiftKey.equals(pendingGifts.get(pendingGifts.size() - 1).getId() + pendingGifts.get(pendingGifts.size() - 1).getGiftSenderId())) {
                    if (giftGroupMap.containsKey(currentGiftKey)) {
                        ArrayList<LiveGift> list = (ArrayList<LiveGift>) giftGroupMap.get(currentGiftKey);
                        list.add(liveGift);
                    } else {
                        ArrayList<LiveGift> list = new ArrayList<>();
                        list.add(liveGift);
                        giftGroupMap.put(currentGiftKey, list);
                    }
                } else {
                    pendingGifts.add(liveGift);
                }
            }
        }

        // While paused, the queue only grows; the next addGift after unpausing, or a slot
        // finishing, starts it.
        if (!activityPaused) {
            startGiftAnimations();
        }

    }

    public void setmUserInfo(UserInfo uInfo) {
        this.mUserInfo = uInfo;
    }

    /**
     * The layout that markGiftPlaying recorded; playNextGift reads its gift to decide whether an
     * incoming head can be merged into it.
     */
    private BaseGiftFramelayout currentGiftLayout;

    /**
     * Gives type "14" gifts a fixed display time, because they have no animation end to wait for.
     */
    private void startFollowTimer() {


        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Re-reads prefs only while no positive value has been cached; a stored 0 keeps the
        // default below.
        if (stickerFollowTime <= 0) {
            stickerFollowTime = PrefsStore.getInt("sticker_follow_time", 0);
        }
        // The duration is seconds times 1000, defaulting to 10 s. For example, a stored 6 gives
        // 6000 ms. Ticks every 5 s do nothing.
        countDownTimer = new ViewCountDownTimer(stickerFollowTime > 0 ? stickerFollowTime * 1000 : 10 * 1000, 5 * 1000);
        countDownTimer.setListener(new ViewCountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Sending an empty room message ends the sticker that playStreamingGift started on
                // RTCStreamingActivity.
                if (context instanceof RTCStreamingActivity) {
                    ((RTCStreamingActivity) context).onRoomMessage("");
                }
                animating = false;
                playNextGift();
            }
        });
        countDownTimer.start();
        // Set after start so that the playNextGift call that follows a type "14" dispatch sees a
        // busy state and waits for onFinish.
        animating = true;
    }

    /**
     * Runs one combo slot. When its animation ends, the slot's gift is cleared so isRunning and
     * the key checks in addGift stop matching, and the slots are refilled.
     */
    private void playGiftLayout(final GiftFrameLayout layout, LiveGift giftInfo) {
        layout.setModel(giftInfo);

        // Both strings must parse as integers, or parseInt throws. If showGift returns null, no
        // end listener is attached and this slot is refilled only by the next addGift or by
        // another slot finishing.
        AnimatorSet set = layout.showGift(Integer.parseInt(giftInfo.getGiftCount()), Integer.parseInt(giftInfo.getGiftNum()));
        if (set != null) {
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout.setmGift(null);
                    startGiftAnimations();//继续播放下一个
                }
            });
        }
    }

    /**
     * Maps the anim type string to one player. Any unmatched value, including "-1000" and null,
     * falls through to the common layout.
     */
    private void dispatchGiftType(String animType) {
        if ("1".equals(animType)) {
            playCommonGift();
        } else if ("2".equals(animType)) {
            playCarGift();
        } else if ("3".equals(animType)) {
            playShipGift();
        } else if ("4".equals(animType)) {
            playRocketGift();
        } else if ("5".equals(animType)) {
            playCastleGift();
        } else if ("6".equals(animType)) {
            playFireworksGift();
        } else if ("7".equals(animType)) {
            playFireCrackerGift();
        } else if ("8".equals(animType)) {
            playFenghuangGift();
        } else if ("9".equals(animType)) {
            playAirplaneGift();
        } else if ("10".equals(animType)) {
            playGuardGift();
        } else if ("11".equals(animType)) {
            playMeteorGift();
        } else if ("12".equals(animType)) {
            playBikeGift();
        } else if ("13".equals(animType)) {
            playLibgdxGift();
        } else if ("14".equals(animType)) {
            playStreamingGift();
        } else if ("15".equals(animType)) {
            // Type "15" has two players, and the gift switch selects between them at dispatch
            // time.
            if (GiftIds.isGiftSwitchOpen()) {
                playFireBalloonSvgaGift();
            } else {
                playFireBalloonGift();
            }
        } else if ("16".equals(animType)) {
            playLuckyCameraGift();
        } else if ("17".equals(animType)) {
            playAirDropGift();
        } else if ("18".equals(animType)) {
            playSvgaGift();
        } else {
            playCommonGift();
        }
    }

    /**
     * Decides whether a gift extends the combo a slot is showing, and records it in the slot's
     * send list when it does.
     */
    private boolean canStackGift(GiftFrameLayout layout, LiveGift liveGift) {
        Logger2.debug(TAG, "送礼物", "handleGift");
        // Compares against the latest queued combo step if there is one, otherwise against the
        // gift the slot is showing.
        LiveGift lastSendGift = null;
        if (layout.getGiftSendModelList().size() > 0) {
            lastSendGift = layout.getGiftSendModelList().get(layout.getGiftSendModelList().size() - 1);
        } else {
            lastSendGift = layout.getGift();
        }
        // Refuses when a count is missing, when the count does not rise, or when giftNum is
        // missing or above 9. Example: last count "3", new count "5" and giftNum "2" passes; new
        // count "3" fails. Non-numeric text makes parseInt throw.
        if (StringUtils2.isEmptyValue(lastSendGift.getGiftCount())
                || StringUtils2.isEmptyValue(liveGift.getGiftCount())
                || (!StringUtils2.isEmptyValue(lastSendGift.getGiftCount()) && Integer.parseInt(lastSendGift.getGiftCount()) >= Integer.parseInt(liveGift.getGiftCount()))
                || StringUtils2.isEmptyValue(liveGift.getGiftNum())
                || (!StringUtils2.isEmptyValue(liveGift.getGiftNum()) && Integer.parseInt(liveGift.getGiftNum()) > 9)) {
            return false;
        }

        // The slot consumes its send list on its own; this class only appends to it.
        layout.getGiftSendModelList().add(liveGift);

        return true;

    }

    /**
     * Feeds the head of pendingGifts to one slot if that slot is idle, attaching any grouped
     * repeats first so they play as combo steps.
     */
    private void startNextGift(GiftFrameLayout layout) {
        if (pendingGifts.size() > 0) {
            LiveGift g = pendingGifts.get(0);
            if (!layout.isRunning()) {
                String currentGiftKey = g.getId() + g.getGiftSenderId();
                if (giftGroupMap.containsKey(currentGiftKey)) {
                    ArrayList<LiveGift> list = (ArrayList<LiveGift>) giftGroupMap.get(currentGiftKey);
                    // Group entries are added before playGiftLayout so the slot already has them
                    // when its animation begins.
                    layout.getGiftSendModelList().addAll(list);
                }
                playGiftLayout(layout, g);
                // The head and its group are removed only when the slot took them; a busy slot
                // leaves both in place for the next slot or a later call.
                pendingGifts.remove(0);
                giftGroupMap.remove(currentGiftKey);
            }
        }
    }

    /**
     * Membership in the id list from GiftIds decides whether the gift switch may remap the anim
     * type.
     */
    private boolean isSpecialGift(String id) {
        return GiftIds.getGiftIdList().contains(id);
    }

    /**
     * The default allows a resource download; only the success path of requestGiftAnim passes
     * false.
     */
    public void playNextGift() {
        playNextGift(true);
    }

    /**
     * Takes the head of waitingGifts. While busy, it only merges or drops matching heads. When
     * idle, it settles the anim type from local files and the switch, then plays the gift or
     * starts a download.
     */
    public void playNextGift(boolean goResourceRequest) {

        if (waitingGifts.size() > 0) {

            LiveGift gift = waitingGifts.get(0);
            // A null head or one without an id is left in place and nothing plays.
            if (gift != null && !StringUtils2.isEmptyValue(gift.getId())) {
                curLiveGift = gift;
                // A head with the same id as the playing gift updates that layout's model and is
                // consumed; any other head waits for the end handler's call.
                if (animating) {
                    if (currentGiftLayout != null && currentGiftLayout.getmGift() != null
                            && !StringUtils2.isEmptyValue(currentGiftLayout.getmGift().getId()) && currentGiftLayout.getmGift().getId().equals(gift.getId())) {
                        currentGiftLayout.setModel(gift);
                        waitingGifts.remove(0);
                    } else if (blindBoxMode && currentGiftLayout != null && currentGiftLayout.getmGift() != null
                            && currentGiftLayout.getmGift().isFromBlindBox() && gift.isFromBlindBox()) {
                        // In blind-box mode, a second blind-box gift is dropped while one is
                        // showing, rather than queued behind it.
                        waitingGifts.remove(0);
                    }
                } else {
                    boolean needRequest = false;

                    //判断本地是否有这个id礼物，没有本地礼物且网络操作，联网下载
                    if (!("16".equals(gift.getAnim_type()) || "17".equals(gift.getAnim_type()))) {
                        // Types "16" and "17" skip this block entirely, so they never check local
                        // files or request resources.
                        if (isSpecialGift(gift.getId())) {
                            // With the switch closed, a special gift keeps its own anim type and
                            // is not checked for files.
                            if (GiftIds.isGiftSwitchOpen()) {
                                if (GiftIds.isComboGift(gift.getId())) {
                                    gift.setAnim_type("15");
                                } else if (GiftIds.isPromoGift(gift.getId())) {
                                    gift.setAnim_type("13");
                                } else {
                                    gift.setAnim_type("18");
                                }
                                // A missing, unreadable or empty directory all count as not
                                // downloaded.
                                File dir = new File(FileManager.GIFT_SRC_GIFTS_DIR + "anim_gift_" + gift.getId());
                                if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length <= 0) {
                                    //未下载或下载失败，需要重新下载
                                    if (goResourceRequest && !"1".equals(gift.getAnim_type()) && "1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                        // A download needs all three: downloads allowed for this
                                        // call, a type other than "1", and the app-wide setting
                                        // equal to "1".
                                        needRequest = true;
                                    } else {
                                        // "-1000" matches no case in dispatchGiftType, so the gift
                                        // is shown with the common layout.
                                        gift.setAnim_type("-1000");
                                    }
                                }
                            }
                        } else {
                            // Non-special gifts always need their resource directory, regardless
                            // of the switch.
                            File dir = new File(FileManager.GIFT_SRC_GIFTS_DIR + "anim_gift_" + gift.getId());
                            if (!dir.exists() || dir.listFiles() == null || dir.listFiles().length <= 0) {

                                if (goResourceRequest && !"1".equals(gift.getAnim_type()) && "1".equals(ApplicationBase.getAfterBean().getGift_anim_download())) {
                                    needRequest = true;
                                } else {
                                    gift.setAnim_type("-1000");
                                }
                            }
                        }
                    }

                    // With a download pending, nothing is dispatched now; requestGiftAnim puts the
                    // gift back on the queue when it finishes.
                    if (needRequest && !"-1000".equals(gift.getAnim_type())) {
                        requestGiftAnim(gift, gift.getId());
                    } else {
                        dispatchGiftType(gift.getAnim_type());
                    }
                    // Removal waits until after dispatch because every play helper reads get(0).
                    waitingGifts.remove(0);
                    // The head has already been removed, so this call sees the next gift. It waits
                    // if the timer set animating, and plays at once if it did not.
                    if ("14".equals(gift.getAnim_type())) {
                        playNextGift();
                    }
                }
            }
        }
    }

    /**
     * When the barrage animation ends, the container drops its oldest child, which frees room for
     * the next showDanmaku.
     */
    private void playDanmaku(final DanmakuFrameLayout layout, ChatMessage chatMessage) {
        layout.setModel(chatMessage);
        layout.startAnimation().addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The check guards against the container having been emptied while the animation
                // ran.
                if (danmakuLayout.getChildCount() > 0) {
                    danmakuLayout.removeViewAt(0);
                }
            }
        });
    }

    /**
     * Adds one more barrage layout next to those already running, for the head message.
     */
    private void showNextDanmaku() {
        if (pendingMessages.size() > 0) {
            ChatMessage payGiftResponse = pendingMessages.get(0);

            DanmakuFrameLayout layout = new DanmakuFrameLayout(context);
            layout.setCallback(callback);
            layout.setTag(1);
            danmakuLayout.addView(layout);
            playDanmaku(layout, payGiftResponse);
            pendingMessages.remove(0);
        }
    }

    /**
     * Accepts only messages with a sender id and barrage set to "1", and tries to show them at
     * once.
     */
    public void addDanmaku(ChatMessage chatMessage) {
        AppLogs.logWarningWithTag("Morgan", "chatMessage==" + chatMessage.toString());
        // Everything else is ignored without being queued.
        if (StringUtils2.isEmptyValue(chatMessage.getFromUserid()) || chatMessage.getUserExt() == null || StringUtils2.isEmptyValue(chatMessage.getUserExt().barrage) || !"1".equals(chatMessage.getUserExt().barrage)) {
            return;
        }
        // An empty list is put in place so the barrage layout receives a non-null properties list.
        if (chatMessage.getUserExt().propertys == null) {
            chatMessage.getUserExt().propertys = new ArrayList<>();
        }
        AppLogs.logWarningWithTag("Morgan", "chatMessage2==" + chatMessage.toString());
        pendingMessages.add(chatMessage);
        showDanmaku();
    }

    /**
     * Starts the first barrage layout when the container is empty. Otherwise it adds one more only
     * when the newest layout reports room, clearing that flag so each layout lets through at most
     * one follower.
     */
    private void showDanmaku() {
        if (pendingMessages.size() > 0) {
            ChatMessage chatMessage = pendingMessages.get(0);
            if (danmakuLayout.getChildCount() <= 0) {
                DanmakuFrameLayout layout = new DanmakuFrameLayout(context);
                layout.setCallback(callback);
                layout.setTag(1);
                danmakuLayout.addView(layout);
                playDanmaku(layout, chatMessage);
                pendingMessages.remove(0);
            } else {
                if (danmakuLayout.getChildCount() > 0) {
                    DanmakuFrameLayout layout = (DanmakuFrameLayout) danmakuLayout.getChildAt(danmakuLayout.getChildCount() - 1);
                    // Messages that find no room stay queued; within this class only the next
                    // addDanmaku calls this again.
                    if (layout.getCanAddDanmakuItem()) {
                        layout.setCanAddDanmakuItem(false);
                        showNextDanmaku();
                    }
                }
            }
        }
    }

    /**
     * Must run before any type "13" gift, since playLibgdxGift does nothing while the fragment is
     * null. The cast assumes the fragment under that id is a LibgdxGiftFragment.
     */
    public void setmFragmentManager(FragmentManager fragmentManager) {
        this.fragment = fragmentManager;
        libgdxGiftFragment = (LibgdxGiftFragment) fragmentManager.findFragmentById(R.id.live_libgdx_gift);
        if (libgdxGiftFragment != null) {
            libgdxGiftFragment.setFragmentManager(fragment);
        }
    }

    /**
     * Like the ship, bike, meteor and rocket players, this assumes runGiftAnimation returns a set
     * and chains to the next gift when it ends.
     */
    private void playGuardLayout(final GuardGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        // Marked before the listener is attached, so a merge arriving during the animation finds
        // this layout as currentGiftLayout.
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetGiftState();
                playNextGift();
            }
        });
    }

    /**
     * Also the fallback for unknown or "-1000" types.
     */
    private void playCommonGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!commonGiftLayout.isShowing()) {
                playCommonLayout(commonGiftLayout, gift);
            }
        }
    }

    private void playCommonLayout(final CommonGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetGiftState();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * Every full-screen player calls this before its animation can end, so resetGiftState in the
     * end handler never runs ahead of it.
     */
    private void markGiftPlaying(BaseGiftFramelayout container) {
        animating = true;
        currentGiftLayout = container;
    }

    private void playGuardGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!guardGiftLayout.isShowing()) {
                playGuardLayout(guardGiftLayout, gift);
            }
        }
    }

    private void playMeteorGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!meteorGiftLayout.isShowing()) {
                playMeteorLayout(meteorGiftLayout, gift);
            }
        }
    }

    private void playMeteorLayout(final MeteorGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetGiftState();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    private void playBikeGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!bikeGiftLayout.isShowing()) {
                playBikeLayout(bikeGiftLayout, gift);
            }
        }
    }

    private void playBikeLayout(final BikeGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetGiftState();
                playNextGift();
            }
        });
    }

    /**
     * A cancelled fireworks layout plays nothing, and the head is still removed by playNextGift.
     */
    private void playFireworksGift() {
        if (fireworks2017GiftLayout.cancelled) return;
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!fireworks2017GiftLayout.isShowing()) {
                playFireworksLayout(fireworks2017GiftLayout, gift);
            }
        }
    }

    /**
     * When runGiftAnimation returns null, nothing is marked and no handler is attached, so the
     * next gift waits for another playNextGift call.
     */
    private void playFireworksLayout(final Fireworks2017GiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        if (set != null) {
            markGiftPlaying(layout);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The 500 ms delay leaves a pause after the fireworks before the next gift;
                    // the car and castle players do the same.
                    layout.postDelayed(() -> {
                        resetGiftState();
                        playNextGift();
                    }, 500);

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    private void playFireCrackerGift() {
        if (fireCrackerGiftLayout.cancelled) return;
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!fireCrackerGiftLayout.isShowing()) {
                playFireCrackerLayout(fireCrackerGiftLayout, gift);
            }
        }
    }

    private void playFireCrackerLayout(final FireCrackerGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        if (set != null) {
            markGiftPlaying(layout);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetGiftState();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * True between starting LiveAnimTask and its callback; the delayed dialog checks it to avoid
     * showing after a quick download.
     */
    private boolean loadingGift = false;
    private CustomizecLoadingProgress loadingProgress = null;

    /**
     * Downloads a gift's animation resources and then puts the gift back at the tail of
     * waitingGifts. Other gifts can play meanwhile because animating is not set during the
     * download.
     */
    private void requestGiftAnim(LiveGift gift, String giftId) {
        postDelayed(() -> {
            // After 1 s, the dialog appears only if the download is still running, nothing is
            // animating, no dialog exists, and the current user sent the gift.
            if (loadingProgress != null || !loadingGift || animating || !UserSession.getInstance().getUserId().equals(gift.getGiftSenderId())) {
                return;
            }
            loadingProgress = new CustomizecLoadingProgress(getContext());
            loadingProgress.showWithCancelable("正在下载礼物资源", true);
        }, 1000);
        // Set after postDelayed is scheduled, but the delayed check runs at least a second later,
        // so it always sees this value.
        loadingGift = true;
        new LiveAnimTask(new AsyncTaskCallback<LiveAnimBean>() {

            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(LiveAnimBean bean) {
                loadingGift = false;
                // Once the screen is gone, nothing is re-queued and the dialog is left alone.
                if (CommonUtils.isContextDestroyed(getContext())) return;
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }
                if (bean != null) {
                    // Appended at the tail, so gifts queued during the download play before this
                    // one.
                    waitingGifts.add(gift);
                    // Passing false prevents a second download. If the files are still missing,
                    // the gift becomes "-1000" and plays with the common layout.
                    playNextGift(false);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                loadingGift = false;
                if (CommonUtils.isContextDestroyed(getContext())) return;
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                    loadingProgress = null;
                }
                // On failure, the gift still plays, with the common layout, and the next head may
                // download again.
                gift.setAnim_type("-1000");
                waitingGifts.add(gift);
                playNextGift();
            }
        }, giftId).executeTask();


    }

    /**
     * Does nothing until setmFragmentManager has found the fragment.
     */
    private void playLibgdxGift() {
        // libgdx礼物
        if (waitingGifts.size() > 0 && libgdxGiftFragment != null) {
            LiveGift gift = waitingGifts.get(0);
            if (!libgdxGiftFragment.getGiftFrameLayout().isShowing()) {
                playLibgdxFragment(libgdxGiftFragment, gift);
            }
        }
    }

    /**
     * The fragment is given the gift, then started. Marking its layout as showing afterwards makes
     * playLibgdxGift skip further gifts until it ends.
     */
    private void playLibgdxFragment(LibgdxGiftFragment fragment, LiveGift g) {
        fragment.setGift(g);
        markGiftPlaying(fragment.getGiftFrameLayout());
        fragment.setListener(new LibgdxGiftFragment.GiftAnimationListener() {
            @Override
            public void start() {

            }

            @Override
            public void end() {
                resetGiftState();
                playNextGift();
            }
        });
        fragment.playPendingGift();
        // Set by hand because this path has no layout animation that would set it.
        fragment.getGiftFrameLayout().setShowing(true);
    }

    private void playFenghuangGift() {
        if (fenghuangGiftLayout.cancelled) return;
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!fenghuangGiftLayout.isShowing()) {
                playFenghuangLayout(fenghuangGiftLayout, gift);
            }
        }
    }

    private void playFenghuangLayout(final FenghuangGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        if (set != null) {
            markGiftPlaying(layout);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetGiftState();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * The layout is created once and kept. Removing all views first leaves it as the only child of
     * the player container each time.
     */
    private void playFireBalloonGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (fireBalloonGiftLayout == null) {
                fireBalloonGiftLayout = new FireBalloonGiftFrameLayout(context);
                fireBalloonGiftLayout.hide();
            }
            // removeAllViews runs even when the balloon is already showing; in that case the gift
            // is not played.
            animationPlayerLayout.removeAllViews();
            animationPlayerLayout.addView(fireBalloonGiftLayout);
            if (!fireBalloonGiftLayout.isShowing()) {
                playFireBalloonLayout(fireBalloonGiftLayout, gift);
            }
        }
    }


    private void playFireBalloonSvgaGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!fireBalloonSvgaGiftLayout.isShowing()) {
                playFireBalloonSvgaLayout(fireBalloonSvgaGiftLayout, gift);
            }
        }
    }

    private void playLuckyCameraGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!luckyCameraGiftLayout.isShowing()) {
                playLuckyCameraLayout(luckyCameraGiftLayout, gift);
            }
        }
    }

    private void playAirDropGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!airDropGiftLayout.isShowing()) {
                playAirDropLayout(airDropGiftLayout, gift);
            }
        }
    }

    /**
     * The digit set runs first. When it ends, the balloon animation starts and the state is
     * released at once, so the next gift can begin while the balloon is still flying.
     */
    private void playFireBalloonLayout(final FireBalloonGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.initDigitIcons();
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layout.runGiftAnimation();
                resetGiftState();
                playNextGift();
            }
        });
    }

    /**
     * Like the lucky-camera and svga players, this relies on the layout's own listener rather than
     * an AnimatorSet, and hides the layout when it ends.
     */
    private void playFireBalloonSvgaLayout(final FireBalloonSvgaGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        markGiftPlaying(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // Clears the previous run's content before this one draws.
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);

                resetGiftState();
                playNextGift();
            }
        });
        // The gift id selects the animation; receiver name and avatar are passed in for display.
        layout.playSvgaGift(g.getId(), g.getGiftReceiver(), g.getGiftReceiverAvatar());

    }

    private void playLuckyCameraLayout(final LuckyCameraGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        markGiftPlaying(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);

                resetGiftState();
                playNextGift();
            }
        });
        layout.playGift(g.getGiftSender(), g.getGiftSenderAvatar(), g.getGiftReceiver(), g.getGiftReceiverAvatar());
    }

    /**
     * This player sets no model; hide resets the layout before play, and the gift data goes in as
     * arguments.
     */
    private void playAirDropLayout(final AirDropGiftFrameLayout layout, LiveGift g) {
        markGiftPlaying(layout);
        layout.hide();
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);

                resetGiftState();
                playNextGift();
            }
        });
        layout.playGiftAnimation(g.getGiftSenderAvatar(), g.getName(), g.getId());
    }

    /**
     * The gift id is all the layout needs to load the animation.
     */
    private void playSvgaLayout(final SvgaGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        markGiftPlaying(layout);
        layout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onAnimationStart() {
                layout.removeAllViews();
            }

            @Override
            public void onAnimationEnd() {
                layout.setVisibility(View.GONE);

                resetGiftState();
                playNextGift();
            }
        });
        layout.loadSvga(g.getId());
    }

    /**
     * Reports the same flag as isPlaying.
     */
    public boolean isGiftAnimating() {
        return animating;
    }

    private void playCarGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!carGiftLayout.isShowing()) {
                playCarLayout(carGiftLayout, gift);
            }
        }
    }

    /**
     * Like the fireworks player: a null set leaves nothing marked, and the end handler waits 500
     * ms before moving on.
     */
    private void playCarLayout(final CarGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        if (set != null) {
            markGiftPlaying(layout);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout.postDelayed(() -> {
                        resetGiftState();
                        playNextGift();
                    }, 500);

                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        }
    }

    /**
     * Same delayed hand-off as the car; there is no start callback here.
     */
    private void playCastleGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!castleGiftLayout.isShowing()) {
                playCastleLayout(castleGiftLayout, gift);
            }
        }
    }

    private void playCastleLayout(final CastleGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        if (set != null) {
            markGiftPlaying(layout);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layout.postDelayed(() -> {
                        resetGiftState();
                        playNextGift();
                    }, 500);
                }
            });
        }
    }

    /**
     * Assumes runGiftAnimation returns a set, as the rocket and bike players do.
     */
    private void playShipLayout(final ShipGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetGiftState();
                playNextGift();
            }
        });
    }

    private void playAirplaneGift() {
        if (waitingGifts.size() > 0) {
            LiveGift gift = waitingGifts.get(0);
            if (!airplaneGiftLayout.isShowing()) {
                playAirplaneLayout(airplaneGiftLayout, gift);
            }
        }
    }

    /**
     * Unlike the car and castle players, a null set still moves the queue forward.
     */
    private void playAirplaneLayout(final AirplaneGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        if (set != null) {
            markGiftPlaying(layout);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    resetGiftState();
                    playNextGift();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
        } else {
            // Nothing was marked in this branch; resetting here keeps the posted playNextGift from
            // taking the merge path.
            resetGiftState();
            // Posted, so the next gift is taken once this one has left the queue's head.
            layout.post(() -> playNextGift());
        }
    }

    /**
     * Visibility is set after the listener is attached; the end handler chains to the next gift as
     * in the other players.
     */
    private void playRocketLayout(final RocketGiftFrameLayout layout, LiveGift g) {
        layout.setModel(g);
        AnimatorSet set = layout.runGiftAnimation();
        markGiftPlaying(layout);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                resetGiftState();
                playNextGift();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        layout.setVisibility(VISIBLE);
    }

    /**
     * Each idle slot takes one head in slot order, so up to four queued gifts can start from a
     * single call.
     */
    private void startGiftAnimations() {
        Logger2.debug(TAG, "送礼物", "startGiftAnimation");
        startNextGift(giftLayout1);
        startNextGift(giftLayout2);
        startNextGift(giftLayout3);
        startNextGift(giftLayout4);
    }

    /**
     * Stops the sticker timer, resets the meteor and bike digit icons, and empties the queues. It
     * neither resets animating nor hides layouts.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (meteorGiftLayout != null) {
            meteorGiftLayout.initDigitIcons();
        }
        if (bikeGiftLayout != null) {
            bikeGiftLayout.initDigitIcons();
        }
        clearGiftLists();
    }

    /**
     * Passing false lets addGift start the combo slots; this does not start any full-screen gift
     * by itself.
     */
    public void setmIsActivityPaused(boolean mIsActivityPaused) {
        this.activityPaused = mIsActivityPaused;
    }

    /**
     * Only hides the full-screen layouts; the queues, animating and currentGiftLayout are left as
     * they are.
     */
    public void stopAllAnimations() {
        meteorGiftLayout.hide();
        bikeGiftLayout.hide();
        luckyCameraGiftLayout.hide();
        fireBalloonSvgaGiftLayout.hide();
        airDropGiftLayout.hide();
        svgaGiftLayout.hide();
        fireworks2017GiftLayout.hide();
        fireCrackerGiftLayout.hide();
        fenghuangGiftLayout.hide();
        airplaneGiftLayout.hide();
        shipGiftLayout.hide();
        castleGiftLayout.hide();
        carGiftLayout.hide();
        rocketGiftLayout.hide();
        commonGiftLayout.hide();
        guardGiftLayout.hide();
        if (libgdxGiftFragment != null) {
            libgdxGiftFragment.getGiftFrameLayout().hide();
        }
    }

    @Override
    public void onClick(View view) {

    }
    /** 是否正在播放礼物动画 */
    public boolean isPlaying() {
        // Same flag as isGiftAnimating.
        return animating;
    }

    /** 播放队列中的下一个礼物 */
    public void play() {
        // Goes through the default path, so a head without local resources may start a download.
        playNextGift();
    }
}
