/*
 * Draws the PK bar of a live room: it inflates a layout with the other host's avatar, nickname,
 * follow button, gift seek bar, timer and win-streak badges, and turns clicks into numbered events
 * on an EventCallback. Timing comes from server timestamps: initTimes derives a clock offset from
 * precisionTime, and startStartCountdown registers a FastTickManager listener that counts the PK
 * phase down and, at zero, hands over to startEndCountdown for the punishment phase. Scores arrive
 * through addScore, addGiftScore or the setters, and refreshScores feeds updateVictoryState, which
 * picks win, loss or draw icons and streak text. resetPk unregisters the ticks and clears the
 * times, and released then blocks later updates.
 */
package com.obdario.live.streaming.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.ResultListener2;
import com.obdario.e0.display.DateUtil2;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.state.FastTickManager;
import com.obdario.live.state.LivePkState;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.entity.PkPushBean;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.live.view.PkGiftSeekBar;

import java.util.Map;

import org.json.JSONObject;

/**
 * 直播间 PK
 */
public class LivePkView extends FrameLayout implements View.OnClickListener, ResultListener2 {

    /**
     * Built from the constructor's context and used once, by initViews, to inflate live_view_pk
     * into this frame.
     */
    private LayoutInflater inflater;

    /**
     * 主持人头像
     */
    private CircleBorderImageView viceHeader;

    /**
     * PK用时对应
     */
    private TextView pkTimeText;

    /**
     * PK主播胜利标志,主持人胜利标志
     */
    private ImageView anchorVictoryIcon, viceVictoryIcon;


    /**
     * 关注图标
     */
    private ImageView viceFocusIcon;

    /**
     * 主持人昵称,PK主题
     */
    private TextView viceNicknameText, themeText;

    /**
     * 主持人点击,主持人昵称布局
     */
    private LinearLayout pkClickLayout, viceNicknameLayout;

    /**
     * 左侧主持人星光值
     */
    private LinearLayout leftViceStarLayout;

    /**
     * 主持人星光值
     */
    private LinearLayout viceStarLayout;

    /**
     * 对应的用户信息
     */
    private Micinguser micingUser;

    /**
     * Set from pkData by updatePkViews; addScore treats its userid as the anchor side, and the
     * follow click targets it when pkRole is 2.
     */
    private Micinguser liveUser;

    /**
     * Last entity given to setmPKDataEntity, null until then; the timer text, win badges and score
     * methods check for null, and updateVictoryState writes win_num back into its two users.
     */
    private PKDataEntity pkData;

    /**
     * Receives a numbered event for each click and for the end of the punishment phase; every send
     * site checks it for null first.
     */
    private EventCallback callBack;

    /**
     * Gets event 1 with the remaining punishment seconds on every punishment tick; resetPk sets it
     * to null.
     */
    private EventCallback downTimeCallBack;

    /**
     * Only the exact string "1" counts as refreshed in isRefreshPkTime.
     */
    private String refreshPkTime;

    /**
     * Set from setPk_start_time or a push bean, and cleared to an empty string by resetPk.
     */
    private String pkStartTime;

    /**
     * End of the PK phase as a string of server seconds; getPKCurrTime parses it and multiplies by
     * 1000.
     */
    private String pkEndTime;

    /**
     * Server clock as a string; initTimes subtracts it straight from System.currentTimeMillis(),
     * so it is read as milliseconds.
     */
    private String precisionTime;

    /**
     * End of the punishment phase in server seconds, read by getPKEndCurrTime.
     */
    private String punishEndTime;

    /**
     * Whole seconds left in the PK phase; zero or less means that phase is over, which stops
     * addScore and addGiftScore and lets updateVictoryState decide a result.
     */
    private long pkingTime = 0;

    /**
     * Whole seconds left in the punishment phase; the tick listener and updateTimeText clamp it at
     * zero, initTimes does not.
     */
    private long pkPunishTime = 0;

    /**
     * Boxed totals: the setters accept a Float, and a null one would throw when += or the
     * comparisons in updateVictoryState unbox it.
     */
    private Float anchorPkValue = 0f;

    private Float vicePkValue = 0f;

    /**
     * Sent with the user id in the follow request; onClick sends nothing while it is empty.
     */
    private String liveRoomId;

    /**
     * The constructor's context, checked against activity types to choose pkRole and used for dp
     * conversions.
     */
    private Context pkContext;

    /**
     * Local clock minus server clock in ms, set by initTimes. Adding it in the remaining-time
     * formulas turns local now into server now: end×1000 − now + offset = end×1000 − (now −
     * offset).
     */
    private long timeOffset;

    /**
     * Set only through resetPk; true after resetPk(true), and most public entry points then return
     * early. resetPk(false) clears it again.
     */
    private boolean released;

    /* 1：主播端，2：主播副持人 */
    private int pkRole;

    /**
     * Written only by setSoundState, which also swaps the closeVoiceIcon image to match.
     */
    private boolean soundEnabled = true;//声音启用状态:默认启用

    /**
     * Clicks send event 1017; its image follows soundEnabled and its visibility follows
     * isNewPkLogic and setCloseVoiceVisible.
     */
    private ImageView closeVoiceIcon;

    /**
     * Clicks send event 1019; it is shown from the show_intercation flag and the host activity,
     * and its image follows the open state given to updateInteractionIcon.
     */
    private ImageView textExchangeIcon;

    /**
     * 时间和PKicon的布局
     */
    private View timeLayout;

    /**
     * 主持人名称是否绑定赋值
     */
    private boolean nicknameBound;

    /**
     * icon
     */
    private View pkIcon;
    /**
     * 时间UI正常宽度
     */
    private int normalTimeWidth = DensityUtils.dpToPx(ApplicationBase.instance, 91);

    /**
     * 时间UI加粗宽度
     */
    private int boldTimeWidth = DensityUtils.dpToPx(ApplicationBase.instance, 83);

    /**
     * 脉冲动画布局
     */
    private View animationLayout;

    /**
     * 脉冲动画集
     */
    AnimatorSet pulseAnimatorSet;

    /**
     * PK礼物栏
     */
    private PkGiftSeekBar giftSeekBar;

    /**
     * PK用时检测
     */
    private FastTickManager.FastTickListener pkStartCallback;

    /**
     * 惩罚倒计时
     */
    private FastTickManager.FastTickListener pkEndCallback;

    /**
     * Told about every setVisibility call, with true only for VISIBLE, before the view's own
     * visibility changes.
     */
    private PkVisibilityListener pkVisibilityListener;

    //左侧胜利图标
    private ImageView leftVictoryIcon;
    //右侧胜利图标
    private ImageView rightVictoryIcon;

    //胜负结果图标
    private ImageView victoryTypeIcon;
    //胜利方多少连胜或者中断连胜
    private TextView victoryCountText;

    //pk胜利标志的动效是否播放过
    private boolean victoryAnimPlayed = false;

    //左侧PK统计
    private View leftCountLayout;
    /**
     * Shows the live user's win_num whenever it is non-blank and not "0".
     */
    private TextView leftCountText;

    //右侧PK统计
    private View rightCountLayout;
    /**
     * Shows the micing user's win_num whenever it is non-blank and not "0".
     */
    private TextView rightCountText;

    /**
     * Both shorter constructors pass defaults down, so every creation path inflates the layout and
     * picks pkRole.
     */
    public LivePkView(@NonNull Context context) {
        this(context, null);
    }

    public LivePkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Inflates first, then chooses pkRole from the host activity: a CapStreamingPKActivity
     * supplies its own role, LiveAnchorActivity gives 1, and LivePlayActivity gives 2 only while
     * isPkMode is set. Any other context leaves pkRole at 0, so the follow click then targets
     * micingUser.
     */
    public LivePkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pkContext = context;
        inflater = LayoutInflater.from(context);
        initViews();
        if (pkContext instanceof CapStreamingPKActivity) {
            pkRole = ((CapStreamingPKActivity) pkContext).role;
        } else if (pkContext instanceof LiveAnchorActivity) {
            pkRole = 1;
        } else if (pkContext instanceof LivePlayActivity) {
            if (((LivePlayActivity) pkContext).isPkMode) {
                pkRole = 2;
            }
        }
    }

    private void initViews() {
        // With attachToRoot true, the inflated tree is added under this FrameLayout and the
        // returned view is this frame, so the lookups below search the whole layout.
        View view = inflater.inflate(R.layout.live_view_pk, this, true);

        //主持人星光值
        leftViceStarLayout = view.findViewById(R.id.ll_left_vice_xingguang);
        final TextView tvLeftPkXingGuangVice = view.findViewById(R.id.tv_left_pk_xingguang_vice);
        viceNicknameLayout = view.findViewById(R.id.ll_vice_nickname);
        viceNicknameLayout.setOnClickListener(this);
        viceHeader = view.findViewById(R.id.iv_vice_header);
        viceStarLayout = view.findViewById(R.id.ll_vice_xg);
        final TextView tvPkXinGuangVice = view.findViewById(R.id.tv_pk_xingguang_vice);
        themeText = view.findViewById(R.id.tv_pk_theme);
        giftSeekBar = view.findViewById(R.id.pk_gift_seek_bar);
        pkTimeText = view.findViewById(R.id.tv_pk_time);
        anchorVictoryIcon = view.findViewById(R.id.iv_anchor_victory);
        viceVictoryIcon = view.findViewById(R.id.iv_vice_anchor_victory);
        viceNicknameText = view.findViewById(R.id.tv_vice_nickname);
        viceFocusIcon = view.findViewById(R.id.iv_vice_focus);
        viceFocusIcon.setOnClickListener(this);
        RelativeLayout viewAnchorClickGift = view.findViewById(R.id.view_anchor_click_gift);
        viewAnchorClickGift.setOnClickListener(this);
        RelativeLayout viewViceAnchorClickGift = view.findViewById(R.id.view_vice_anchor_click_gift);
        viewViceAnchorClickGift.setOnClickListener(this);
        pkClickLayout = view.findViewById(R.id.ll_pk_click_gift);
        closeVoiceIcon = view.findViewById(R.id.iv_close_voice);
        closeVoiceIcon.setOnClickListener(this);
        textExchangeIcon = view.findViewById(R.id.iv_text_exchange);
        textExchangeIcon.setOnClickListener(this);
        timeLayout = view.findViewById(R.id.ll_time);
        pkIcon = view.findViewById(R.id.iv_pk_icon);
        leftCountLayout = view.findViewById(R.id.left_count_ll);
        leftCountText = view.findViewById(R.id.count_left_tv);
        rightCountLayout = view.findViewById(R.id.right_count_ll);
        rightCountText = view.findViewById(R.id.count_right_tv);
        // The timer row overlaps the seek bar through a negative top margin: −4dp while the bar
        // has expanded itself, −7dp otherwise; resetPk puts back −7dp.
        giftSeekBar.setZoomListener(new PkGiftSeekBar.ZoomListener() {
            @Override
            public void onExpandChanged(boolean expandSelf) {
                RelativeLayout.LayoutParams timerLp = (RelativeLayout.LayoutParams) timeLayout.getLayoutParams();
                if (expandSelf) {
                    timerLp.topMargin = DensityUtils.dpToPx(getContext(), 4) * -1;
                } else {
                    timerLp.topMargin = DensityUtils.dpToPx(getContext(), 7f) * -1;
                }
                timeLayout.setLayoutParams(timerLp);
            }
        });

        rightVictoryIcon = view.findViewById(R.id.iv_right_victory_icon);
        leftVictoryIcon = view.findViewById(R.id.iv_left_victory_icon);
        victoryTypeIcon = view.findViewById(R.id.iv_victory_type);
        victoryCountText = view.findViewById(R.id.tv_victory_count);
        animationLayout = view.findViewById(R.id.layout_animation);
    }

    /**
     * 动画播放
     */
    private void transAnim(View view) {
        // Moves the view along a straight diagonal over two seconds; both targets are computed
        // from its current bounds, so run it only after layout has placed the view.
        AnimatorSet animatorSet = new AnimatorSet();

        // X target is −(left + width/4) + 6dp, using integer division. Example: left 200 and right
        // 280 give width 80 and a quarter of 20, so the view slides 220 px left, less 6dp.
        ValueAnimator transationX = ValueAnimator.ofFloat(0f,-(view.getLeft() + ((view.getRight() - view.getLeft()) / 4))+DeviceInfoUtils.dpToPx(pkContext, 6f));
        transationX.setTarget(view);
        transationX.setDuration(2000);
        transationX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float) animation.getAnimatedValue());
            }
        });

        int clickHeight = pkClickLayout.getHeight();
        Logger2.debug(LivePkView.class.getName(),"clickHeight >>>>>>>>>> " + clickHeight);
        // Y target is clickHeight − bottom + height/4 − 6dp. Example: clickHeight 600, top 60,
        // bottom 100 give 600 − 100 + 10 = 510 px down, less 6dp.
        ValueAnimator transationY = ValueAnimator.ofFloat(0f, clickHeight - view.getBottom() + ((view.getBottom() - view.getTop()) / 4)-DeviceInfoUtils.dpToPx(pkContext, 6f));
        transationY.setTarget(view);
        transationY.setDuration(2000);
        transationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        // play().with() starts both axes together, so X and Y advance in step.
        animatorSet.play(transationX).with(transationY);
        animatorSet.start();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; apart from follow, each branch only forwards its
        // own code to callBack and does nothing if no callBack is set.
        int i = v.getId();
        // The follow branch also needs callBack, even though it sends the request itself, along
        // with a non-empty user id and liveRoomId; with pkRole 2 and a usable liveUser that user
        // is followed, otherwise micingUser is.
        if (i == R.id.iv_vice_focus) {
            //关注主持人,若主持人为PK主持人,则关注对方
            if (pkRole == 2 && callBack != null && liveUser != null &&
                    !StringUtils2.isEmptyValue(liveUser.getUserid()) &&
                    !StringUtils2.isEmptyValue(liveRoomId)) {
                requestPkData(liveUser.getUserid(), liveRoomId);
            } else if (callBack != null && micingUser != null &&
                    !StringUtils2.isEmptyValue(micingUser.getUserid()) &&
                    !StringUtils2.isEmptyValue(liveRoomId)) {
                requestPkData(micingUser.getUserid(), liveRoomId);
            }

        } else if (i == R.id.iv_close_voice) {
            if (callBack != null) {
                callBack.onEvent(1017, null);
            }
        } else if (i == R.id.iv_text_exchange) {
            if (callBack != null) {
                callBack.onEvent(1019, null);
            }
        } else if (i == R.id.ll_vice_nickname) {
            if (callBack != null) {
                callBack.onEvent(1020, null);
            }
        } else if (i == R.id.view_vice_anchor_click_gift || i == R.id.rel_vice_anchor_click) {
            //点击主持人区域
            if (callBack != null) {
                callBack.onEvent(1011, null);
            }
        } else if (i == R.id.view_anchor_click_gift || i == R.id.rel_anchor_click) {
            if (callBack != null) {
                callBack.onEvent(1010, null);
            }
        }

    }

    /**
     * 开始惩罚倒计时
     */
    public void startEndCountdown() {
        // Once released, no punishment countdown starts.
        if (released) {
            return;
        }
        // Integer division turns the remaining ms into whole seconds, so 2,999 ms reads as 2 s.
        pkPunishTime = (getPKEndCurrTime() / 1000);

        // With time left, one listener object is built on the first call and reused; later calls
        // remove it before registering it again, so FastTickManager never receives it twice from
        // here.
        if (pkPunishTime > 0) {
            if (pkEndCallback == null) {
                updateTimeText();
                // Each tick recomputes the seconds from the clock instead of counting down, so
                // late ticks catch up; it returns true only after reaching zero and calling
                // notifyPkEnd.
                pkEndCallback = new FastTickManager.FastTickListener() {
                    @Override
                    public boolean isFinished() {
                        pkPunishTime = (getPKEndCurrTime() / 1000);
                        if (pkPunishTime < 0) {
                            pkPunishTime = 0;
                        }
                        updateTimeText();
                        if (downTimeCallBack != null) {
                            downTimeCallBack.onEvent(1, pkPunishTime);
                        }

                        if (pkPunishTime <= 0) {
                            notifyPkEnd();
                            return true;
                        }
                        return false;
                    }
                };
            } else {
                FastTickManager.getInstance().removeListener(pkEndCallback);
            }

            FastTickManager.getInstance().register(pkEndCallback);
        } else {
            // Nothing left: the zeroed text is drawn and the end is announced at once, with no
            // listener registered.
            updateTimeText();
            notifyPkEnd();
        }


    }

    /*
     * 发起pk之后,此时pk时长大于0,进行开始定时任务
     */
    public void startStartCountdown() {
        // Once released, no PK-phase countdown starts.
        if (released) {
            return;
        }

        // Integer seconds, as in startEndCountdown.
        pkingTime = (getPKCurrTime() / 1000);

        // Already past the PK end, so go straight to the punishment countdown.
        if (pkingTime <= 0) {
            onPkStartFinished();
            return;
        }

        // The listener is built once and reused across calls, like the punishment one.
        if (pkStartCallback == null) {
            updateStartCountdownText();
            pkStartCallback = new FastTickManager.FastTickListener() {
                @Override
                public boolean isFinished() {
                    // The try makes any exception in a tick return false, leaving the listener
                    // registered for the next tick.
                    try {
                        //pk开启定时任务
                        pkingTime = (getPKCurrTime() / 1000);
                        updateStartCountdownText();

                        if (pkingTime <= 0) {
                            // The end-of-phase work is posted to the main looper so it runs there
                            // whatever thread ticks. Inside, when refreshPkTime isn't "1" a
                            // DelayedPkRefresh is posted on this view one second later, then the
                            // livePkEnd broadcast goes out and the punishment countdown starts.
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (!isRefreshPkTime()) {
                                    // 未刷新PK时间时延时1秒处理
                                    postDelayed(new DelayedPkRefresh(() -> LivePkView.this), 1000);
                                }
                                //发布PK结束广播
                                Intent intent = new Intent(BroadcastActions.livePkEnd);
                                ApplicationBase.instance.sendBroadcast(intent);
                                // 开始惩罚倒计时
                                onPkStartFinished();
                            });
                            // Sent from the tick itself, before the posted block runs; notifyPkEnd
                            // sends the same event again when punishment ends.
                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0184"));
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            };
        } else {
            // Restarting the PK phase also unregisters a punishment listener left from an earlier
            // round, so that countdown stops ticking.
            FastTickManager.getInstance().removeListener(pkStartCallback);
            //若惩罚定时器还存在,则移除
            if (pkEndCallback != null) {
                FastTickManager.getInstance().removeListener(pkEndCallback);
            }
        }
        FastTickManager.getInstance().register(pkStartCallback);
    }

    /**
     * 声明结束
     */
    private void notifyPkEnd() {
        // Called when punishment reaches zero, either from the tick or at once from
        // startEndCountdown; it sends EVENT_CODE_0184 on the event bus and event 1018 to callBack.
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0184"));
        if (callBack != null) {
            callBack.onEvent(1018, null);
        }
    }

    /**
     * Implemented by the host to learn when this view is shown or hidden through setVisibility.
     */
    public interface PkVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    public void setPkVisibilityListener(PkVisibilityListener l) {
        this.pkVisibilityListener = l;
    }

    /**
     * Of the listener methods, this view reacts only to onSuccess3; start, progress and error are
     * left empty.
     */
    @Override
    public void onStart2(int action, Map<String, Object> params) {

    }

    @Override
    public void onProgress(int action, Map<String, Object> progressMap) {

    }

    @Override
    public void onSuccess3(int action, Map<String, Object> resultMap) {
        // Once released, a late reply changes nothing.
        if (released) {
            return;
        }

        try {
            // Any exception from here on, such as a missing resultStr or a non-numeric isfollowed,
            // skips the rest of the block, the toast included.
            String resultStr = (String) resultMap.get("resultStr");
            JSONObject jsonObject = new JSONObject(resultStr);
            // Defaults to −1, so a reply without errno counts as a failure and leaves the icon
            // alone.
            int errno = -1;
            if (jsonObject.has("errno")) {
                errno = jsonObject.getInt("errno");
            }
            if (errno == 0) {
                if (jsonObject.has("isfollowed")) {
                    String isfollowed = jsonObject.getString("isfollowed");
                    if (!StringUtils2.isEmptyValue(isfollowed)) {
                        // A count above 0 means already followed and hides the icon; 0 or below
                        // shows it again.
                        if (Integer.parseInt(isfollowed) > 0) {
                            viceFocusIcon.setVisibility(View.GONE);
                        } else {
                            viceFocusIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            // The reply's message is toasted whatever errno was.
            CommonUtils.showJsonToast(resultStr);
        } catch (Exception e) {

        }
    }

    @Override
    public void onError3(int action, Map<String, Object> errorMap) {

    }

    @Override
    public void setVisibility(int visibility) {
        // Hiding, with GONE or INVISIBLE, resets the PK without releasing it, stopping the ticks
        // and clearing the times, and forces the nickname to be written again on the next
        // updatePkViews.
        if (visibility != View.VISIBLE) {
            nicknameBound = false;
            resetPk(false);
        }

        // The listener hears the change before super applies it.
        if (pkVisibilityListener != null) {
            pkVisibilityListener.onVisibilityChanged(visibility == View.VISIBLE);
        }
        super.setVisibility(visibility);
    }

    /**
     * 设置数据后更新pk相关内容
     */
    public void setmPKDataEntity(PKDataEntity pkEntity) {
        // Unless released, a null entity throws inside updatePkViews, which reads it at once.
        this.pkData = pkEntity;
        updatePkViews();
    }

    private boolean isLivePlay() {
        // True only inside a LivePlayActivity whose isWarningShown is set; callers then skip
        // showing the nickname layout.
        if (getContext() instanceof LivePlayActivity) {
            return ((LivePlayActivity) getContext()).isWarningShown;
        }
        return false;
    }

    /**
     * 更新pk内容
     */
    private void updatePkViews() {
        // Nothing is drawn after release, or when either user is missing from pkData.
        if (released) {
            return;
        }

        liveUser = pkData.getLiveuser();
        micingUser = pkData.getMicinguser();
        if (liveUser == null || micingUser == null) {
            return;
        }

        // The nickname is written once per showing, guarded by nicknameBound, while the avatar and
        // star layouts refresh on every call.
        if (!nicknameBound) {
            // Passes 6 as the limit to truncateWithDots, and a null nickname becomes an empty
            // string first.
            viceNicknameText.setText(CommonUtils.truncateWithDots(StringUtils2.nullToEmpty(micingUser.getNickname()), 6));
            //更新标题
            if (StringUtils2.isEmptyValue(pkData.getTitle())) {
                themeText.setVisibility(View.GONE);
            } else {
                themeText.setVisibility(View.GONE);
            }
            nicknameBound = true;
        }

        ImageLoadHelper.getInstance().displayWithPlaceholder(viceHeader.getContext(), (Object) pkData.getMicinguser().getAvatar(), (ImageView) viceHeader, 0);
        leftViceStarLayout.setVisibility(GONE);
        viceStarLayout.setVisibility(GONE);

        // Under the new PK logic the nickname and sound icons show, and the interaction icon also
        // shows for LiveAnchorActivity when show_intercation is "1"; under the old logic all three
        // are hidden.
        if (LivePkState.getInstance().isNewPkLogic()) {
            if (!isLivePlay()) {
                viceNicknameLayout.setVisibility(View.VISIBLE);
            }
            closeVoiceIcon.setVisibility(View.VISIBLE);
            if (getContext() instanceof LiveAnchorActivity) {
                if ("1".equals(pkData.getShow_intercation())) {
                    textExchangeIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viceNicknameLayout.setVisibility(GONE);
            closeVoiceIcon.setVisibility(View.GONE);
            textExchangeIcon.setVisibility(View.GONE);
        }

    }


    /**
     * 计算PK剩余时长（毫秒）
     */
    private long getPKCurrTime() {
        // End seconds × 1000 minus server-adjusted now. Example: end 1,700 s, local now 1,699,000
        // ms and offset 500 give 1,700,000 − 1,699,000 + 500 = 1,500 ms, which startStartCountdown
        // reads as 1 s.
        return StringUtils2.parseLongOrZero(pkEndTime) * 1000 - System.currentTimeMillis() + timeOffset;
    }

    /**
     * 计算惩罚剩余时长（毫秒）
     */
    private long getPKEndCurrTime() {
        // Same formula as getPKCurrTime, applied to the punishment end.
        return StringUtils2.parseLongOrZero(punishEndTime) * 1000 - System.currentTimeMillis() + timeOffset;
    }

    /**
     * Replaces the sink for click events and for event 1018 at the end of punishment.
     */
    public void setmCallBack(EventCallback callBack) {
        this.callBack = callBack;
    }


    /**
     * Used only by the punishment countdown; resetPk clears it, so set it again after each reset.
     */
    public void setDownTimeCallBack(EventCallback callBack) {
        this.downTimeCallBack = callBack;
    }

    public String getLiveRoomid() {
        return liveRoomId;
    }

    public void setLiveRoomid(String liveRoomid) {
        this.liveRoomId = liveRoomid;
    }

    /**
     * 更新惩罚倒计时文本
     */
    private void updateTimeText() {
        // Switches the timer to punishment style: white 12dp text at normal weight, 10dp side
        // padding, standard background and no PK icon.
        pkTimeText.setTextColor(Color.WHITE);
        timeLayout.setBackgroundResource(R.drawable.pk_time_bg_01);
        pkIcon.setVisibility(View.GONE);
        timeLayout.setMinimumWidth(normalTimeWidth);
        pkTimeText.setTypeface(Typeface.DEFAULT);
        pkTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        pkTimeText.setPadding(DensityUtils.dpToPx(pkTimeText.getContext(), 10), 0, DensityUtils.dpToPx(pkTimeText.getContext(), 10), 0);

        // A negative value is shown as zero.
        if (pkPunishTime < 0) {
            pkPunishTime = 0;
        }
        // The style is applied even without pkData; only the text needs it.
        if (pkData == null) {
            return;
        }
        //更新计时
        String timeStr = StringUtils2.nullToEmpty(pkData.getPk_end_title()) + "(" + pkPunishTime + "s)";
        try {
            SpannableString spannableString = new SpannableString(timeStr);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(styleSpan, timeStr.lastIndexOf("(") + 1, timeStr.lastIndexOf(")"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            pkTimeText.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Leaving the PK phase stops the last-15-seconds pulse.
        cancelPulseAnimation();

        updateWinCounts();
    }

    /**
     * The count text ends up VISIBLE unless it is INVISIBLE, so updateVictoryState marks the text
     * to show with GONE and the text to hide with INVISIBLE.
     */
    private void playVictoryAnimation() {
        if (victoryCountText.getVisibility() == View.INVISIBLE) {
            victoryCountText.setVisibility(View.INVISIBLE);
        } else {
            victoryCountText.setVisibility(View.VISIBLE);
        }

        victoryTypeIcon.setVisibility(View.VISIBLE);
        leftVictoryIcon.setVisibility(View.VISIBLE);
        rightVictoryIcon.setVisibility(View.VISIBLE);
        //都初始化为透明
        victoryCountText.setAlpha(0);
        leftVictoryIcon.setAlpha(0);
        rightVictoryIcon.setAlpha(0);

        victoryTypeIcon.setAlpha(1);
        victoryTypeIcon.setScaleX(0);
        victoryTypeIcon.setScaleY(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator bigScaleXXAnim = ObjectAnimator.ofFloat(victoryTypeIcon, "scaleX", 0, 1.2f).setDuration(240);
        ObjectAnimator bigScaleYYAnim = ObjectAnimator.ofFloat(victoryTypeIcon, "scaleY", 0, 1.2f).setDuration(240);
        ObjectAnimator smallScaleXXAnim = ObjectAnimator.ofFloat(victoryTypeIcon, "scaleX", 1.2f, 1f).setDuration(120);
        ObjectAnimator smallScaleYYAnim = ObjectAnimator.ofFloat(victoryTypeIcon, "scaleY", 1.2f, 1f).setDuration(120);
        ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(victoryCountText, "alpha", 0f, 1f).setDuration(120);
        ObjectAnimator tempAnim2 = ObjectAnimator.ofFloat(victoryCountText, "alpha", 1f, 1f).setDuration(1000);
        ObjectAnimator alphaAnimOut = ObjectAnimator.ofFloat(victoryCountText, "alpha", 1f, 0f).setDuration(100);

        ObjectAnimator alphaAnimOut2 = ObjectAnimator.ofFloat(victoryTypeIcon, "alpha", 1f, 0f).setDuration(100);

        ObjectAnimator alphaAnimInLeft = ObjectAnimator.ofFloat(leftVictoryIcon, "alpha", 0f, 1f).setDuration(500);
        ObjectAnimator alphaAnimInRight = ObjectAnimator.ofFloat(rightVictoryIcon, "alpha", 0f, 1f);
        // Once the fade-in ends, both side icons are left opaque and visible.
        alphaAnimInRight.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //动画结束后确保左右图标显示
                if (leftVictoryIcon != null) {
                    leftVictoryIcon.setAlpha(1f);
                    leftVictoryIcon.setVisibility(View.VISIBLE);
                }
                if (rightVictoryIcon != null) {
                    rightVictoryIcon.setAlpha(1f);
                    rightVictoryIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        alphaAnimInRight.setDuration(500);

        // Timeline: the type icon grows to 1.2 in 240 ms; it settles to 1 in 120 ms while the
        // count fades in; both hold for 1000 ms; both fade out in 100 ms; then the left and right
        // icons fade in together over 500 ms, for 1,960 ms in all.
        animatorSet.play(bigScaleXXAnim).with(bigScaleYYAnim);
        animatorSet.play(bigScaleXXAnim).before(smallScaleXXAnim);
        animatorSet.play(smallScaleXXAnim).with(smallScaleYYAnim).with(alphaAnimIn);
        animatorSet.play(smallScaleXXAnim).before(tempAnim2);
        animatorSet.play(tempAnim2).before(alphaAnimOut);
        animatorSet.play(alphaAnimOut).with(alphaAnimOut2);
        animatorSet.play(alphaAnimOut).before(alphaAnimInLeft);
        animatorSet.play(alphaAnimInLeft).with(alphaAnimInRight);
        animatorSet.start();
    }

    /**
     * 更新胜利，或中断标志,false表示更新显示标志,true表示需要播放动画
     */
    final void updateVictoryState(boolean isPlayAnim) {
        // Three cases: after the PK phase with isPlayAnim set, the result is decided and drawn;
        // without isPlayAnim but after the animation has played, the side icons and badges are
        // kept; anything else hides every result view.
        if (released) {
            return;
        }
        // Compares the totals: a higher anchor value is a left win, a higher vice value a right
        // win, and equal values a draw.
        if (pkingTime <= 0 && isPlayAnim) {
            //PK胜利判断
            if (anchorPkValue > vicePkValue) {
                leftVictoryIcon.setImageResource(R.drawable.live_pk_victory_icon_new);
                rightVictoryIcon.setImageResource(R.drawable.live_pk_fail_icon_new);
                //胜利图标
                victoryTypeIcon.setImageResource(R.drawable.live_pk_victory_icon_new);

                // The anchor's win_num is parsed, with −1 when it can't be, and a non-negative n
                // is stored back as String.valueOf(n); the text "<n>连胜" is then prepared, but n of
                // 0 or below, or a missing value, leaves it INVISIBLE.
                if (pkData != null && pkData.getLiveuser() != null) {
                    if (StringUtils2.isNotEmpty(pkData.getLiveuser().getWin_num())) {
                        int win_num = StringUtils2.parseIntOrDefault(pkData.getLiveuser().getWin_num(), -1);
                        if (win_num >= 0) {
                            pkData.getLiveuser().setWin_num(String.valueOf(win_num));
                        }

                        // GONE here means "show" to playVictoryAnimation, which turns anything but
                        // INVISIBLE into VISIBLE.
                        victoryCountText.setVisibility(View.GONE);

                        victoryCountText.setText(win_num + "连胜");
                        victoryCountText.setBackgroundResource(R.drawable.live_pk_victory_bg);
                        victoryCountText.setTextColor(Color.parseColor("#B34700"));
                        if (win_num <= 0) {
                            victoryCountText.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        victoryCountText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    victoryCountText.setVisibility(View.INVISIBLE);
                }

                //中断投手连胜
                if (pkData != null && pkData.getMicinguser() != null) {
                    if (StringUtils2.isNotEmpty(pkData.getMicinguser().getWin_num())) {
                        pkData.getMicinguser().setWin_num("0");
                    }
                }

                if (giftSeekBar != null) {
                    // The seek bar gets "1" for an anchor win, "2" for a vice win and "0" for a
                    // draw.
                    giftSeekBar.showEmoji("1");
                }
            } else if (vicePkValue > anchorPkValue) {
                leftVictoryIcon.setImageResource(R.drawable.live_pk_fail_icon_new);
                rightVictoryIcon.setImageResource(R.drawable.live_pk_victory_icon_new);

                //胜利图标
                victoryTypeIcon.setImageResource(R.drawable.live_pk_fail_icon_new);

                //中断主播连胜
                if (pkData != null && pkData.getLiveuser() != null) {
                    if (StringUtils2.isNotEmpty(pkData.getLiveuser().getWin_num())) {
                        int win_num = StringUtils2.parseIntOrDefault(pkData.getLiveuser().getWin_num(), -1);
                        if (win_num >= 0) {
                            pkData.getLiveuser().setWin_num("0");
                        }

                        //只有被打断的连胜个数>0才播放动画
                        if (win_num > 0) {
                            victoryCountText.setVisibility(View.GONE);
                            victoryCountText.setText(win_num + "连胜中断");
                            victoryCountText.setBackgroundResource(R.drawable.live_pk_fail_bg);
                            victoryCountText.setTextColor(Color.parseColor("#424CA6"));
                        } else {
                            victoryCountText.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // The winning micing side's streak is parsed and stored back as String.valueOf(n)
                // when n is non-negative.
                if (pkData != null && pkData.getMicinguser() != null) {
                    if (StringUtils2.isNotEmpty(pkData.getMicinguser().getWin_num())) {
                        int win_num = StringUtils2.parseIntOrDefault(pkData.getMicinguser().getWin_num(), -1);
                        if (win_num >= 0) {
                            pkData.getMicinguser().setWin_num(String.valueOf(win_num));
                        }
                    }

                }
                if (giftSeekBar != null) {
                    giftSeekBar.showEmoji("2");
                }
            } else {
                // Draw: both sides get the draw icon and both streaks are set to "0", and a broken
                // anchor streak above 0 is still announced.
                leftVictoryIcon.setImageResource(R.drawable.live_pk_draw_icon_new);
                rightVictoryIcon.setImageResource(R.drawable.live_pk_draw_icon_new);

                //胜利图标
                victoryTypeIcon.setImageResource(R.drawable.live_pk_draw_icon_new);

                //中断主播连胜
                if (pkData != null && pkData.getLiveuser() != null) {
                    if (StringUtils2.isNotEmpty(pkData.getLiveuser().getWin_num())) {
                        int win_num = StringUtils2.parseIntOrDefault(pkData.getLiveuser().getWin_num(), -1);
                        if (win_num >= 0) {
                            pkData.getLiveuser().setWin_num("0");
                        }

                        if (win_num > 0) {
                            victoryCountText.setVisibility(View.GONE);
                            victoryCountText.setText(win_num + "连胜中断");
                            victoryCountText.setBackgroundResource(R.drawable.live_pk_fail_bg);
                            victoryCountText.setTextColor(Color.parseColor("#424CA6"));
                        } else {
                            victoryCountText.setVisibility(View.INVISIBLE);
                        }
                    }
                }


                //将投手连胜设为0
                if (pkData != null && pkData.getMicinguser() != null) {
                    if (StringUtils2.isNotEmpty(pkData.getMicinguser().getWin_num())) {
                        pkData.getMicinguser().setWin_num("0");
                    }
                }

                if (giftSeekBar != null) {
                    giftSeekBar.showEmoji("0");
                }
            }
            // Redraws the badges after the win_num changes above, so a side set to "0" loses its
            // badge.
            updateWinCounts();

            //PK结束后更新胜利标志显示
            if (victoryAnimPlayed) {
                leftVictoryIcon.setVisibility(VISIBLE);
                rightVictoryIcon.setVisibility(VISIBLE);
            }

            //只有是第一次PK胜负判定的时候才应该播放PK动画,后面切换的时候不应该进行PK动画
            if (!victoryAnimPlayed) {
                //播放动效
                victoryAnimPlayed = true;
                playVictoryAnimation();
            }

        } else if (!isPlayAnim && pkingTime <= 0 && victoryAnimPlayed) {//表明惩罚时间运行时不能操作移除胜利动画
            // After the result has been shown, a call without isPlayAnim keeps the result up
            // instead of falling into the hide branch.
            leftVictoryIcon.setVisibility(VISIBLE);
            rightVictoryIcon.setVisibility(VISIBLE);
            updateWinCounts();

        } else {
            // Before the PK phase ends, or before any result animation, all four result views are
            // hidden.
            leftVictoryIcon.setVisibility(GONE);
            rightVictoryIcon.setVisibility(GONE);
            //胜利图标
            victoryTypeIcon.setVisibility(GONE);
            //胜利方连胜和中断信息
            victoryCountText.setVisibility(GONE);
        }
    }

    private void updateWinCounts() {
        // Without pkData both badges are hidden; otherwise the right one follows the micing user
        // and the left the live user, each shown only for a non-blank value other than "0".
        if (pkData == null) {
            leftCountLayout.setVisibility(View.GONE);
            rightCountLayout.setVisibility(View.GONE);
        } else {
            if (pkData.getMicinguser() == null || StringUtils2.isBlank(pkData.getMicinguser().getWin_num())) {
                rightCountLayout.setVisibility(View.GONE);
            } else if ("0".equals(pkData.getMicinguser().getWin_num())) {
                rightCountLayout.setVisibility(View.GONE);
            } else {
                rightCountLayout.setVisibility(View.VISIBLE);
                rightCountText.setText(StringUtils2.nullToEmpty(pkData.getMicinguser().getWin_num()));
            }
            if (pkData.getLiveuser() == null || StringUtils2.isBlank(pkData.getLiveuser().getWin_num())) {
                leftCountLayout.setVisibility(View.GONE);
            } else if ("0".equals(pkData.getLiveuser().getWin_num())) {
                leftCountLayout.setVisibility(View.GONE);
            } else {
                leftCountLayout.setVisibility(View.VISIBLE);
                leftCountText.setText(StringUtils2.nullToEmpty(pkData.getLiveuser().getWin_num()));
            }
        }
    }

    /**
     * Sets the total without redrawing; call refreshScores afterwards to update the bar and the
     * result.
     */
    public void setAnchorPkvalue(Float anchorPkvalue) {
        this.anchorPkValue = anchorPkvalue;
    }

    public void setVicePkValue(Float vicePkValue) {
        this.vicePkValue = vicePkValue;
    }

    public void setSoundState(boolean soundState) {
        // Stores the state and swaps the icon image; its visibility is left to other methods.
        soundEnabled = soundState;
        if (closeVoiceIcon != null) {
            if (soundEnabled) {
                //设置声音开启
                closeVoiceIcon.setImageResource(R.drawable.pk_sound_icon);
            } else {
                //设置声音关闭
                closeVoiceIcon.setImageResource(R.drawable.pk_sound_icon_close);
            }
        }
    }

    /**
     * 关闭声音按钮是否可见
     */
    public void setCloseVoiceVisible(boolean visible) {
        if (closeVoiceIcon != null) {
            if (visible) {
                closeVoiceIcon.setVisibility(VISIBLE);
            } else {
                closeVoiceIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * 两个标志都为"1"时显示互动图标
     */
    public void setTextExchangeVisible(String showFlag, String openFlag) {
        boolean visible = "1".equals(showFlag) && "1".equals(openFlag);
        if (textExchangeIcon != null) {
            if (visible) {
                textExchangeIcon.setVisibility(VISIBLE);
            } else {
                textExchangeIcon.setVisibility(GONE);
            }
        }
    }

    /**
     * 更新互动图标的显示和开关状态
     */
    public void updateInteractionIcon(boolean open) {
        // Does nothing until pkData is set. In LiveAnchorActivity it can only show the icon, when
        // show_intercation is "1"; in LivePlayActivity a closed state hides it and an open one
        // shows it under the same flag. In both cases the image switches between the open and
        // closed drawables.
        if (textExchangeIcon != null && pkData != null) {
            if (getContext() instanceof LiveAnchorActivity && "1".equals(pkData.getShow_intercation())) {
                textExchangeIcon.setVisibility(View.VISIBLE);
            }
            if (getContext() instanceof LivePlayActivity) {
                if (!open) {
                    textExchangeIcon.setVisibility(View.GONE);
                } else if ("1".equals(pkData.getShow_intercation())) {
                    textExchangeIcon.setVisibility(View.VISIBLE);
                }
            }
            if (open) {
                textExchangeIcon.setImageResource(R.drawable.pk_gpht_icon);
            } else {
                textExchangeIcon.setImageResource(R.drawable.pk_gpht_icon_close);
            }
        }
    }

    public String getRefresh_pk_time() {
        return refreshPkTime;
    }

    public void setRefresh_pk_time(String refresh_pk_time) {
        this.refreshPkTime = refresh_pk_time;
    }

    public void setPk_start_time(String pk_start_time) {
        this.pkStartTime = pk_start_time;
    }

    /**
     * Takes server seconds; run initTimes and startStartCountdown after it so the countdown reads
     * the new value.
     */
    public void setPk_end_time(String pk_end_time) {
        this.pkEndTime = pk_end_time;
    }


    /**
     * Run initTimes after this so timeOffset matches the new server clock.
     */
    public void setPrecision_time(String precision_time) {
        this.precisionTime = precision_time;
    }

    public void setPunishtime_end_time(String punishtime_end_time) {
        this.punishEndTime = punishtime_end_time;
    }

    public void setPushDataValue(PkPushBean pushBean) {
        // Takes all four times from the push, so initTimes and the countdowns must be run again
        // for them to take effect.
        if (released) {
            return;
        }
        if (pushBean == null) {
            return;
        }
        pkStartTime = pushBean.getPk_start_time();
        pkEndTime = pushBean.getPk_end_time();
        precisionTime = pushBean.getPrecision_time();
        punishEndTime = pushBean.getPunishtime_end_time();
        // Unlike updatePkViews, this rewrites the nickname every time and leaves nicknameBound as
        // it was.
        viceNicknameText.setText(CommonUtils.truncateWithDots(StringUtils2.nullToEmpty(pushBean.getNickname()), 6));
        ImageLoadHelper.getInstance().displayWithPlaceholder(viceHeader.getContext(), (Object) pushBean.getAvatar(), (ImageView) viceHeader, 0);
        // Only a follow status of "0" shows the follow icon.
        updateFollowButton(pushBean.getIs_follow());

        //隐藏星光值
        leftViceStarLayout.setVisibility(GONE);
        viceStarLayout.setVisibility(GONE);

        if (LivePkState.getInstance().isNewPkLogic()) {
            if (!isLivePlay()) {
                viceNicknameLayout.setVisibility(View.VISIBLE);
            }
            closeVoiceIcon.setVisibility(View.VISIBLE);
            // The interaction icon is set from the push flag first; updateInteractionIcon then
            // applies pkData's own flag for the host activity, along with the open state from
            // intercation_status.
            if ("1".equals(pushBean.getShow_intercation())) {
                textExchangeIcon.setVisibility(View.VISIBLE);
            } else {
                textExchangeIcon.setVisibility(View.GONE);
            }
            if ("1".equals(pushBean.getIntercation_status())) {
                updateInteractionIcon(true);
            } else {
                updateInteractionIcon(false);
            }
        } else {
            // The old logic hides the nickname and sound icon but leaves the interaction icon as
            // it was.
            viceNicknameLayout.setVisibility(View.GONE);
            closeVoiceIcon.setVisibility(View.GONE);
        }
    }

    public void setPKClickHeight(int height) {
        // Height is in pixels, and the cast requires pkClickLayout to sit inside a RelativeLayout.
        RelativeLayout.LayoutParams pkClickGiftParam = (RelativeLayout.LayoutParams) pkClickLayout.getLayoutParams();
        pkClickGiftParam.height = height;
        pkClickLayout.setLayoutParams(pkClickGiftParam);
    }

    public void showViceNickname() {
        // Shown only under the new PK logic, and only after updatePkViews has stored both users.
        if (LivePkState.getInstance().isNewPkLogic()) {
            if (liveUser != null && micingUser != null) {
                viceNicknameLayout.setVisibility(VISIBLE);
            }
        }

    }

    public void hideViceNickname() {
        if (LivePkState.getInstance().isNewPkLogic()) {
            viceNicknameLayout.setVisibility(View.GONE);
        }
    }

    public void addScore(String micingUserId, int score) {


        // Outside the PK phase scores are ignored; checking pkingTime first makes this the
        // cheapest exit.
        if (pkingTime <= 0) {
            return;
        }

        if (StringUtils2.isEmptyValue(micingUserId)) {
            return;
        }

        if (released) return;

        // A missing entity or user hides the whole view instead of scoring; a non-numeric
        // pktimelong makes Long.parseLong throw, and an empty or non-positive one hides the view.
        if (pkData == null || pkData.getLiveuser() == null || pkData.getMicinguser() == null) {
            setVisibility(GONE);
            return;
        }

        if (StringUtils2.isEmptyValue(pkData.getPktimelong())
                || Long.parseLong(pkData.getPktimelong()) <= 0) {
            setVisibility(GONE);
            return;
        }

        // The live user's id is checked first, so if both users share an id the anchor side gets
        // the score; an id matching neither user changes nothing.
        if (micingUserId.equals(pkData.getLiveuser().getUserid())) {//主播
            anchorPkValue += score;
            // refreshScores(false) leaves the seek bar totals alone, so the bar gets the same
            // increment on the next line.
            refreshScores(false);
            giftSeekBar.addGiftValue(score);
        } else if (micingUserId.equals(pkData.getMicinguser().getUserid())) {
            vicePkValue += score;
            refreshScores(false);
            giftSeekBar.addViceGiftCount(score);

        }
    }

    //设置礼物增加值
    public void addGiftScore(String micingUserId, int number, Gift gift) {
        //pk未开始不进行计算
        if (pkingTime <= 0) {
            return;
        }

        if (StringUtils2.isEmptyValue(micingUserId)) {
            return;
        }

        if (released) return;

        if (pkData == null || pkData.getLiveuser() == null || pkData.getMicinguser() == null) {
            setVisibility(GONE);
            return;
        }

        if (StringUtils2.isEmptyValue(pkData.getPktimelong())
                || Long.parseLong(pkData.getPktimelong()) <= 0) {
            setVisibility(GONE);
            return;
        }

        // Adds price × number, or a single price when number is 0 or below. Example: price "10"
        // with number 3 adds 30 to the total, while the seek bar is passed one price, 10.
        if (micingUserId.equals(pkData.getLiveuser().getUserid())) {//主播
            if (number > 0) {
                anchorPkValue += StringUtils2.parseInt(gift.getPrice())
                        * number;
            } else {
                anchorPkValue += StringUtils2.parseInt(gift.getPrice());
            }
            refreshScores(false);
            giftSeekBar.addGiftValue(StringUtils2.parseInt(gift.getPrice()));
        } else if (micingUserId.equals(pkData.getMicinguser().getUserid())) {
            if (number > 0) {
                vicePkValue += StringUtils2.parseInt(gift.getPrice())
                        * number;
            } else {
                vicePkValue += StringUtils2.parseInt(gift.getPrice());
            }
            refreshScores(false);
            giftSeekBar.addViceGiftCount(StringUtils2.parseInt(gift.getPrice()));

            //更新星光值
            if (!StringUtils2.isEmptyValue(pkData.getMicinguser().getXingguang_value())) {
                int xingguangVice = StringUtils2.parseInt(pkData.getMicinguser().getXingguang_value()) + StringUtils2.parseInt(gift.getPrice()) * number;
                pkData.getMicinguser().setXingguang_value(xingguangVice + "");
            }

        }
    }

    /**
     * 根据关注状态更新关注按钮
     */
    public void updateFollowButton(String followStatus) {
        //新逻辑处理关注和显示隐藏昵称
        if (LivePkState.getInstance().isNewPkLogic()) {
            // The nickname layout shows under the new logic unless a LivePlayActivity has
            // isWarningShown set.
            if (!isLivePlay()) {
                viceNicknameLayout.setVisibility(View.VISIBLE);
            }

            // Only "0" means not followed; any other value, null included, hides the follow icon.
            if ("0".equals(followStatus)) {
                viceFocusIcon.setVisibility(VISIBLE);
            } else {
                viceFocusIcon.setVisibility(GONE);
            }
        } else {
            viceNicknameLayout.setVisibility(View.GONE);
        }
    }

    public void requestPkData(String userId, String roomId) {
        // Starts LiveFollowAsyncTask with this view as its listener, passing the user id and the
        // room id in that order.
        new LiveFollowAsyncTask(this).execute(new String[]{userId, roomId});
    }

    public void updatePkClickHeight() {
        // Does nothing without a context; otherwise it resizes the click area from the screen
        // height.
        if (pkContext != null) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) pkClickLayout.getLayoutParams();
            setPKClickHeight(param);
            pkClickLayout.setLayoutParams(param);
        }
    }

    /**
     * 设置PK点击区域高度
     */
    private void setPKClickHeight(RelativeLayout.LayoutParams param) {
        // Half the real screen height less 18dp. Example: a 2,340 px screen at density 3, where
        // 18dp is 54 px, gives (2,340 − 54) / 2 = 1,143 px.
        param.height = (CommonUtils.getRealScreenHeight() - DeviceInfoUtils.dpToPx(pkContext, 18f)) / 2;
    }


    /**
     * 初始化比对时间
     */
    public void initTimes() {
        // Call after the precision, end and punishment times are set and before the countdowns
        // start; it fixes timeOffset from the server clock and primes both seconds fields, which
        // are not clamped here.
        long preciserTime = StringUtils2.parseLongOrZero(precisionTime);
        timeOffset = System.currentTimeMillis() - preciserTime;
        pkingTime = (getPKCurrTime() / 1000);
        pkPunishTime = (getPKEndCurrTime() / 1000);
    }

    /**
     * PK时间是否已结束
     */
    public boolean isPkTimeUp() {
        // True once the PK phase has ended while the stored punishment seconds are not negative; a
        // negative value stored by initTimes makes it false.
        return pkingTime <= 0 && pkPunishTime >= 0;
    }

    /**
     * 刷新PK分数
     *
     * @param isPlayAnim 是否播放动画,标记是从定时器触发还是计算触发的
     */
    public void refreshScores(boolean isPlayAnim) {
        if (released) return;
        // Only the timer-driven call passes absolute totals to the seek bar, cut by intValue so
        // 12.7f becomes 12; callers that add points feed the bar themselves.
        if (isPlayAnim) {
            giftSeekBar.setGiftCounts(anchorPkValue.intValue(), vicePkValue.intValue());
        }
        updateVictoryState(isPlayAnim);
    }


    /**
     * PK时间结束后开始惩罚倒计时
     */
    private void onPkStartFinished() {
        // The end of the PK phase leads straight into the punishment countdown.
        startEndCountdown();
    }

    /**
     * 时间UI呈现
     */
    public void updateStartCountdownText() {
        // PK-phase style: bold 13dp text, no padding, PK icon shown. At 15 s or fewer the timer
        // turns red, pulses and expands the seek bar; above that it is white and collapsed. It
        // runs on every tick, and startPulseAnimation ignores calls while a pulse is running.
        pkTimeText.setText(DateUtil2.formatClock(pkingTime));
        pkIcon.setVisibility(View.VISIBLE);
        timeLayout.setMinimumWidth(boldTimeWidth);
        pkTimeText.setTypeface(Typeface.DEFAULT_BOLD);
        pkTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        pkTimeText.setPadding(0, 0, 0, 0);

        if (pkingTime <= 15) {
            pkTimeText.setTextColor(Color.parseColor("#ff7373"));
            timeLayout.setBackgroundResource(R.drawable.pk_time_bg_02);
            startPulseAnimation();
            giftSeekBar.expand();
        } else {
            pkTimeText.setTextColor(Color.WHITE);
            timeLayout.setBackgroundResource(R.drawable.pk_time_bg_01);
            cancelPulseAnimation();
            giftSeekBar.collapse();
        }
        updateWinCounts();
    }

    public boolean isRefreshPkTime() {
        // Any other value, null included, returns false.
        if ("1".equals(refreshPkTime)) {
            return true;
        }
        return false;
    }

    /**
     * 刷新放大缩小
     *
     * @param view     需要进行变换的控件
     * @param duration 时长 ms
     * @param repeat   重复次数
     * @param resume   是否恢复变换大小为1
     * @param values   缩放值
     */
    private void runScaleAnimation(View view, long duration, int repeat, boolean resume, float... values) {
        // Animates scaleX and scaleY through the given values. The view's tag must be an Integer,
        // or the cast throws; a null or negative tag, or a negative repeat, cancels the run on its
        // next frame and puts the scale back to 1, which resetPk relies on by setting the tag to
        // −1.
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (view.getTag() == null || (int) view.getTag() < 0 || repeat < 0) {
                    animator.cancel();
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                    return;
                }
                view.setScaleX((float) animation.getAnimatedValue());
                view.setScaleY((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // At the end, the animation restarts as a new animator with repeat − 1 while
                // repeat is above 0 and the tag is valid; otherwise resume decides whether the
                // scale goes back to 1. Example: repeat 0 gives one run only.
                if (view.getTag() == null || (int) view.getTag() < 0 || repeat <= 0) {
                    if (resume) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                } else {
                    runScaleAnimation(view, duration, repeat - 1, resume, values);
                }
                // Every round's end calls transAnim, so each repeat starts another two-second move
                // from the view's current bounds.
                transAnim(view);
            }
        });
        animator.setDuration(duration);
        animator.setTarget(view);
        animator.start();

    }

    /**
     * 开始变换大小动画
     *
     * @param view     需要进行变换的控件
     * @param duration 时长 ms
     * @param repeat   重复次数
     * @param resume   是否恢复变换大小为1
     * @param values   缩放值
     */
    public void startScaleAnimation(View view, long duration, int repeat, boolean resume, float... values) {
        // Set the view's tag to a non-negative Integer first, or the animation stops on its first
        // frame.
        runScaleAnimation(view, duration, repeat, resume, values);
    }

    /**
     * Hiding calls this with false; final teardown calls it with true, which sets released so
     * later updates are ignored. It clears the time strings and seconds, unregisters both ticks,
     * stops the victory scale animations through their −1 tags, resets the seek bar and timer
     * margin, and calls clearAnimation. Scores, pkData and every listener except downTimeCallBack
     * are kept.
     */
    public void resetPk(boolean isFinalRelease) {
        //重置pk结束的判断标志
        victoryAnimPlayed = false;
        anchorVictoryIcon.setTag(-1);
        viceVictoryIcon.setTag(-1);
        // Drops any pending post of the two victory runnables on their icons.
        anchorVictoryIcon.removeCallbacks(anchorVictoryRunnable);
        viceVictoryIcon.removeCallbacks(viceVictoryRunnable);

        released = isFinalRelease;
        pkingTime = 0;
        pkPunishTime = 0;
        pkStartTime = "";
        pkEndTime = "";
        punishEndTime = "";
        precisionTime = "";
        downTimeCallBack = null;
        // The listener objects are kept, so the next start registers the same instances again.
        if (pkStartCallback != null) {
            FastTickManager.getInstance().removeListener(pkStartCallback);
        }
        if (pkEndCallback != null) {
            FastTickManager.getInstance().removeListener(pkEndCallback);
        }

        if (giftSeekBar != null) {
            giftSeekBar.reset();
        }

        if (timeLayout != null) {
            RelativeLayout.LayoutParams timerPa = (RelativeLayout.LayoutParams) timeLayout.getLayoutParams();
            timerPa.topMargin = DensityUtils.dpToPx(getContext(), 7f) * -1;
            timeLayout.setLayoutParams(timerPa);
        }

        clearAnimation();
    }

    public void cancelPulseAnimation() {
        // A cancelled set leaves the layout at whatever scale it had reached.
        if (pulseAnimatorSet != null && pulseAnimatorSet.isRunning()) {
            pulseAnimatorSet.cancel();
        }
    }

    public void startPulseAnimation() {
        // Built once: grow to 1.06 in 200 ms, then shrink back to 1 in 400 ms, 600 ms per pulse; a
        // call while it runs is ignored, so each tick in the last 15 seconds starts at most one
        // new pulse.
        if (released) return;
        if (pulseAnimatorSet == null) {
            pulseAnimatorSet = new AnimatorSet();

            ObjectAnimator anim = ObjectAnimator.ofFloat(animationLayout, "scaleX", 1f, 1.06f).setDuration(200);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(animationLayout, "scaleY", 1f, 1.06f).setDuration(200);
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(animationLayout, "scaleX", 1.06f, 1f).setDuration(400);
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(animationLayout, "scaleY", 1.06f, 1f).setDuration(400);

            pulseAnimatorSet.play(anim).with(anim2).before(anim3);
            pulseAnimatorSet.play(anim3).with(anim4);
        }

        if (pulseAnimatorSet.isRunning()) {
            return;
        }

        try {
            pulseAnimatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主播胜利标志的runnable
     */
    private Runnable anchorVictoryRunnable = new Runnable() {
        @Override
        public void run() {
            // Tag 1 lets runScaleAnimation run: one two-second pass through 1, 1.2 and 0.5 with no
            // reset, after which transAnim moves the icon.
            anchorVictoryIcon.setTag(1);
            startScaleAnimation(anchorVictoryIcon, 2000, 0, false, 1f, 1.2f, 0.5f);
        }
    };

    /**
     * 主持人胜利标志的runnable
     */
    private Runnable viceVictoryRunnable = new Runnable() {
        @Override
        public void run() {
            // Same as the anchor runnable, applied to the vice icon.
            viceVictoryIcon.setTag(1);
            startScaleAnimation(viceVictoryIcon, 2000, 0, false, 1f, 1.2f, 0.5f);
        }
    };

    public long getPkPunishTime() {
        return pkPunishTime;
    }

    public void setPkingTime(long pkingTime) {
        // Overrides the PK seconds without touching the ticks; addScore, addGiftScore and
        // updateVictoryState read the new value.
        this.pkingTime = pkingTime;
    }

    /*
     * Members under the names the live room (ContentFragment) calls.
     */

    private boolean pkActive;

    /** 惩罚阶段：PK 时间已到，惩罚时间未完 */
    public boolean isPunishing() {
        // Reads the clock at call time, unlike isPkTimeUp, which uses the stored seconds.
        return pkingTime <= 0 && getPKEndCurrTime() > 0;
    }

    /** 连麦用户的麦克风状态，"1" 为开启 */
    public void updateMicState(String micState) {
        // Any value other than "1", null included, shows the sound-off icon.
        setSoundState("1".equals(micState));
    }

    /** PK 进行中的标记 */
    public void setPkActive(boolean active) {
        this.pkActive = active;
    }

    public boolean isPkActive() {
        return pkActive;
    }

    /** Gives a delayed task the PK view it refreshes. */
    public interface PkCallback {
        /**
         * Returns the view to refresh; startStartCountdown passes a lambda returning this view to
         * DelayedPkRefresh.
         */
        LivePkView getPkView();
    }
}
