/*
 * Shows a PK contest overlay: the live user and the mic user with avatars, names and gift totals,
 * a seek bar splitting the totals, and a countdown that runs a PK phase and then a punishment
 * phase. Callers bind a PKDataEntity with setmPKDataEntity, feed values through the setters or
 * onGiftSent, then call updateProgress and startPkCountdown. The fields pkingTime, punishTime and
 * the pkEnded flag are shared by every updater, and once resetState(true) runs they all return
 * early. When pkingTime is 0 or less, updateVictoryIcons shows win or draw icons and schedules a
 * delayed pulse that ends by sliding the icon with transAnim.
 */
package com.obdario.live.streaming.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.obdario.R;
import com.obdario.chat.entity.Gift;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.common.view.NoSlipSeekBar;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.tools.AppLogs;
import com.obdario.find.entity.Micinguser;
import com.obdario.find.entity.PKDataEntity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.asynctask.LiveFollowAsyncTask;
import com.obdario.live.streaming.activity.CapStreamingPKActivity;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four tap areas and the follow button, and as the
 * ResultListener2 that receives the follow request's result.
 */
public class PkView extends FrameLayout implements View.OnClickListener,ResultListener2 {

    public PkView(@NonNull Context context) {
        this(context, null);
    }

    public PkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;
    private LayoutInflater inflater;
    private LinearLayout leftViceNicknameLayout;
    private LinearLayout viceNicknameLayout;
    private LinearLayout leftViceXingguangLayout;
    private LinearLayout viceXgLayout;
    private NoSlipSeekBar pkSeekBar;
    private ImageView anchorAvatar;
    private ImageView viceAnchorAvatar;
    private TextView anchorGiftNum;
    private TextView viceAnchorGiftNum;
    private TextView pkTheme;
    private TextView pkTime;
    private TextView viceNickname,viceAnchorNickname,anchorNickname,leftViceNickname;
    private TextView pkXingguangVice,leftPkXingguangVice;
    private ImageView anchorVictoryIcon;
    private ImageView viceVictoryIcon;
    /**
     * Gift totals for each side as boxed Floats starting at 0; they set the seek bar ratio, the
     * shown counts and the winner.
     */
    private Float anchorPkValue = 0f,vicePkValue = 0f;
    private ImageView giftCompetitionImage;
    /**
     * Both in seconds; the countdowns multiply them by 1000, and the timers never write back to
     * pkingTime.
     */
    private long pkingTime = 0,punishTime = 0;
    private String liveRoomId;
    // 1：主播端；2：PK 中的观看端；推流 PK 页面取页面自身的角色
    private int role;
    private RelativeLayout anchorClick, viceAnchorClick;
    private LinearLayout anchorSelector;
    private TextView viceFocus;
    private LinearLayout pkClickGift;
    private RelativeLayout anchorClickGift,viceAnchorClickGift;
    private EventCallback callBack;
    private PKDataEntity pkData;
    private Micinguser liveUser,micingUser;
    /**
     * initialized limits the one-time name, avatar and theme binding; the two scheduled flags stop
     * duplicate victory pulses; pkEnded blocks all updates.
     */
    private boolean initialized,anchorVictoryScheduled=false,viceVictoryScheduled=false,pkEnded;
    private ViewCountDownTimer pkCountDown,punishCountDown;
    private static final long VICTORY_RUNNABLE_DELAY=4000;//胜负图标显示后，延迟 4000 毫秒再播放缩放动画
    private static final long PK_COUNTDOWN_INTERVAL=6000;//倒计时进行中时，剩余时间相差不足 6 秒则不重新开始倒计时
    /**
     * Whole seconds from the PK timer's last tick; startPkCountdown compares it with a new
     * pkingTime to decide whether to restart.
     */
    private long remainingSeconds;
    /**
     * Tag 1 lets pulseScale run; the pulse goes 1 to 1.2 to 0.5 over 2000 ms with no repeat, and
     * with disableAfterEnd false the icon stays at half size before transAnim slides it.
     */
    private Runnable anchorVictoryRunnable = new Runnable() {
        @Override
        public void run() {
            anchorVictoryIcon.setTag(1);
            playScaleAnimation(anchorVictoryIcon,2000,0, false,1f,1.2f,0.5f);
        }
    };
    private Runnable viceVictoryRunnable = new Runnable() {
        @Override
        public void run() {
            viceVictoryIcon.setTag(1);
            playScaleAnimation(viceVictoryIcon,2000,0, false,1f,1.2f,0.5f);
        }
    };

    private void initViews() {
        // Inflating with attachToRoot true makes root this FrameLayout, so the lookups below
        // search the inflated children.
        View root = inflater.inflate(R.layout.view_pk, this, true);

        leftViceNicknameLayout = (LinearLayout) root.findViewById(R.id.ll_left_vice_nickname);

        leftViceNickname=(TextView) root.findViewById(R.id.tv_left_vice_nickname);

        leftViceXingguangLayout=(LinearLayout)root.findViewById(R.id.ll_left_vice_xingguang);

        leftPkXingguangVice=(TextView)root.findViewById(R.id.tv_left_pk_xingguang_vice);

        viceNicknameLayout=(LinearLayout)root.findViewById(R.id.ll_vice_nickname);

        viceXgLayout=(LinearLayout)root.findViewById(R.id.ll_vice_xg);

        pkXingguangVice=(TextView)root.findViewById(R.id.tv_pk_xingguang_vice);

        pkTheme = (TextView) root.findViewById(R.id.tv_pk_theme);
        giftCompetitionImage = (ImageView)root.findViewById(R.id.iv_gift_competition);
        pkSeekBar = (NoSlipSeekBar) root.findViewById(R.id.seekbar_pk);
        anchorAvatar = (ImageView) root.findViewById(R.id.iv_anchor_avatar);
        viceAnchorAvatar = (ImageView) root.findViewById(R.id.iv_vice_anchor_avatar);
        anchorGiftNum = (TextView) root.findViewById(R.id.tv_anchro_gift_num);
        viceAnchorGiftNum = (TextView) root.findViewById(R.id.tv_vice_anchro_gift_num);
        pkTime = (TextView) root.findViewById(R.id.tv_pk_time);
        anchorVictoryIcon = (ImageView) root.findViewById(R.id.iv_anchor_victory);
        viceVictoryIcon = (ImageView) root.findViewById(R.id.iv_vice_anchor_victory);
        viceNickname=(TextView)root.findViewById(R.id.tv_vice_nickname);
        viceFocus = (TextView)root.findViewById(R.id.tv_vice_focus);
        viceFocus.setOnClickListener(this);

        anchorClickGift = (RelativeLayout) root.findViewById(R.id.view_anchor_click_gift);
        anchorClickGift.setOnClickListener(this);
        viceAnchorClickGift = (RelativeLayout) root.findViewById(R.id.view_vice_anchor_click_gift);
        viceAnchorClickGift.setOnClickListener(this);
        pkClickGift = (LinearLayout) root.findViewById(R.id.ll_pk_click_gift);
        viceAnchorNickname=(TextView)root.findViewById(R.id.tv_vice_anchor_nickname);
        anchorNickname=(TextView)root.findViewById(R.id.tv_anchor_nickname);
        anchorSelector = (LinearLayout) root.findViewById(R.id.ll_anchor_selector);
        // The selector starts hidden, and every tap area hides it again; only callers show it.
        setAnchorSelectorVisibility(GONE);
        anchorClick = (RelativeLayout) root.findViewById(R.id.rel_anchor_click);
        anchorClick.setOnClickListener(this);
        viceAnchorClick = (RelativeLayout) root.findViewById(R.id.rel_vice_anchor_click);
        viceAnchorClick.setOnClickListener(this);

    }

    /**
     * Views are inflated before the role is read. Role stays 0 for any other host context and for
     * a LivePlayActivity outside PK mode, so the follow button then takes the mic-user branch in
     * onClick.
     */
    public PkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        if (this.context instanceof CapStreamingPKActivity) {
            CapStreamingPKActivity capStreamingPKActivity = (CapStreamingPKActivity)this.context;
            role = capStreamingPKActivity.role;

        } else if(this.context instanceof LiveAnchorActivity) {
            role = 1;
        }else if(this.context instanceof LivePlayActivity){
            LivePlayActivity livePlay=(LivePlayActivity)this.context;
            if(livePlay.isPkMode){
                role = 2;
            }
        }
    }

    /**
     * Half of the real screen height minus 18 dp, in integer pixels: a 2340 px screen at density 3
     * gives (2340 - 54) / 2 = 1143.
     */
    private void setPKClickHeight(RelativeLayout.LayoutParams params) {
        params.height = (CommonUtils.getRealScreenHeight() - DeviceInfoUtils.dpToPx(context, 18)) / 2;
    }

    /**
     * Sets an explicit pixel height on the gift tap strip; transAnim later reads this strip's
     * height as its vertical target.
     */
    public void setPKClickHeight(int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkClickGift.getLayoutParams();
        params.height = height;
        pkClickGift.setLayoutParams(params);
    }

    public void adjustPkClickHeight() {
       if(context!=null){
           RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkClickGift.getLayoutParams();
           setPKClickHeight(params);
           pkClickGift.setLayoutParams(params);
       }
    }

    /**
     * 获取当前界面的直播房间ID
     */
    public String getLiveRoomid() {
        return liveRoomId;
    }

    /**
     * 设置当前直播界面的直播房间ID
     */
    public void setLiveRoomid(String liveRoomid) {
        this.liveRoomId = liveRoomid;
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != VISIBLE) {
            initialized = false;
            resetState(false);
        }
        super.setVisibility(visibility);
    }

    public int getAnchorSelectorVisibility() {
        return anchorSelector.getVisibility();
    }
    public void setAnchorSelectorVisibility(int visibility) {
        anchorSelector.setVisibility(visibility);
    }

    /**
     * These setters only store values; updateProgress must run to redraw the bar and counts.
     */
    public void setVicePkValue(Float vicePkValue) {
        this.vicePkValue = vicePkValue;
    }

    public void setAnchorPkvalue(Float anchorPkvalue) {
        this.anchorPkValue = anchorPkvalue;
    }

    public void setPkingTime(long pkingTime) {
        this.pkingTime = pkingTime;
    }

    /**
     * pkData must be non-null here, because bindPkInfo dereferences it right away.
     */
    public void setmPKDataEntity(PKDataEntity pkData) {
        this.pkData = pkData;
        bindPkInfo();
    }


    /**
     * Safe to call repeatedly: timers are nulled after cancel and removeCallbacks ignores
     * runnables that are not queued. The -1 tags make any running pulseScale stop and reset its
     * scale; the icons' translation is reset here as well.
     */
    public void resetState(boolean pkEnded) {
        anchorVictoryScheduled=false;
        viceVictoryScheduled=false;
        anchorVictoryIcon.setTag(-1);
        viceVictoryIcon.setTag(-1);
        anchorVictoryIcon.setTranslationX(0f);
        anchorVictoryIcon.setTranslationY(0f);
        viceVictoryIcon.setTranslationX(0f);
        viceVictoryIcon.setTranslationY(0f);
        anchorVictoryIcon.removeCallbacks(anchorVictoryRunnable);
        viceVictoryIcon.removeCallbacks(viceVictoryRunnable);
        // With true, every updater, countdown and follow result returns early until a later reset
        // passes false.
        this.pkEnded=pkEnded;
        pkingTime = 0; punishTime = 0;
        if (pkCountDown != null) {
            pkCountDown.cancel();
            pkCountDown = null;
        }
        if (punishCountDown != null) {
            punishCountDown.cancel();
            punishCountDown = null;
        }

    }

    public void startPkCountdown() {
        if(pkEnded){
            return;
        }
        if (pkingTime > 0) {
            if(pkCountDown!=null){
                // A running timer is kept if the new pkingTime is within 6 seconds of the last
                // tick. For example, pkingTime 100 with remainingSeconds 97 gives 3 < 6 and
                // returns, while 90 left gives 10 and restarts from 100.
                if(pkingTime-remainingSeconds<PK_COUNTDOWN_INTERVAL/1000){
                    return;
                }
            }
            if(pkCountDown!=null){
                pkCountDown.cancel();
                pkCountDown=null;
            }
            // Ticks every second; when it finishes, it goes straight into the punishment phase.
            pkCountDown = new ViewCountDownTimer(pkingTime * 1000, 1000);
            pkCountDown.setListener(new ViewCountDownTimer.TickListener() {
                @Override
                public void onTick2(long millisUntilFinished) {
                    remainingSeconds=millisUntilFinished/1000;
                    pkTime.setText("剩余:"+remainingSeconds+"秒");
                }

                @Override
                public void onFinish() {
                    applyPunish();
                }
            });
            pkCountDown.start();
        } else {
            // A pkingTime of 0 or less skips the PK timer and starts punishment at once.
            applyPunish();
        }
    }


    /**
     * Requires pkData to be set. The theme line changes to the punishment text, and a negative
     * punishtime leaves punishTime unchanged (0 after a reset).
     */
    private void applyPunish() {
        if (!StringUtils2.isEmptyValue(pkData.getPunish())) {
            pkTheme.setText("惩罚内容："+pkData.getPunish());
        }
        if (!StringUtils2.isEmptyValue(pkData.getPunishtime()) && Long.parseLong(pkData.getPunishtime()) >= 0) {
            punishTime = Long.parseLong(pkData.getPunishtime());
        }
        startPunishCountdown();
    }

    public void startPunishCountdown() {
        if(pkEnded){
            return;
        }
        // Unlike the PK timer, an existing punish timer is never restarted; a punishTime of 0
        // shows the end label at once.
        if (punishTime > 0) {
            if(punishCountDown!=null){
                return;
            }
            punishCountDown = new ViewCountDownTimer(punishTime * 1000, 1000);
            punishCountDown.setListener(new ViewCountDownTimer.TickListener() {
                @Override
                public void onTick2(long millisUntilFinished) {
                    pkTime.setText("剩余:" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {
                    pkTime.setText("结束");
                }
            });
            punishCountDown.start();
        } else {
            pkTime.setText("结束");
        }
    }

    /**
     * PK 进度调节
     */
    public void updateProgress() {
        if(pkEnded){return;}
        // Both totals at 0 would divide 0 by 0, so the bar sits in the middle at 50.
        if (anchorPkValue == 0f&& vicePkValue == 0f) {
            pkSeekBar.setProgress(50);
        } else {
            // Anchor share in percent: anchor 30 with vice 70 gives 30. Anchor 99 with vice 1
            // gives 99, which is clamped to 96 so each side keeps at least 4 percent of the bar.
            Float anchorPercent = (anchorPkValue / (anchorPkValue+vicePkValue)) * 100;
            if (anchorPercent > 96) {
                pkSeekBar.setProgress(96);
            } else if(anchorPercent<4){
                pkSeekBar.setProgress(4);
            }else {
                // intValue truncates, so 33.3 becomes 33.
                pkSeekBar.setProgress(anchorPercent.intValue());
            }

            AppLogs.logWarningWithTag("Milo","anchorPercent--"+anchorPercent);
        }
        // Counts are shown truncated to whole numbers.
        anchorGiftNum.setText("" + anchorPkValue.intValue());
        viceAnchorGiftNum.setText("" + vicePkValue.intValue());

        updateVictoryIcons();
    }

    private void updateVictoryIcons() {
        if(pkEnded){
            return;
        }

        // pkingTime, not the countdown, decides the phase, so the icons appear only after a caller
        // sets pkingTime to 0 or less.
        if(pkingTime<=0){
            //PK 时间结束，显示胜负或平局图标
            if(anchorPkValue> vicePkValue){
                anchorVictoryIcon.setImageResource(R.drawable.live_pk_victory_icon);
                anchorVictoryIcon.setVisibility(VISIBLE);
                viceVictoryIcon.setVisibility(GONE);
            }else if(anchorPkValue<vicePkValue){
                viceVictoryIcon.setImageResource(R.drawable.live_pk_victory_icon);
                viceVictoryIcon.setVisibility(VISIBLE);
                anchorVictoryIcon.setVisibility(GONE);
            }else{
                // A draw shows the draw icon on both sides, so both pulses get scheduled.
                anchorVictoryIcon.setVisibility(VISIBLE);
                anchorVictoryIcon.setImageResource(R.drawable.live_pk_dogfall_icon);
                viceVictoryIcon.setVisibility(VISIBLE);
                viceVictoryIcon.setImageResource(R.drawable.live_pk_dogfall_icon);
            }
        }else{
            // Hiding the icons here does not clear the scheduled flags; only resetState does.
            viceVictoryIcon.setVisibility(GONE);
            anchorVictoryIcon.setVisibility(GONE);
        }

        // Each side's pulse is queued at most once per reset, so repeated updateProgress calls do
        // not stack runnables.
        if(anchorVictoryIcon.getVisibility() == VISIBLE&&!anchorVictoryScheduled){
            anchorVictoryScheduled=true;
            anchorVictoryIcon.postDelayed(anchorVictoryRunnable,VICTORY_RUNNABLE_DELAY);
        }
        if(viceVictoryIcon.getVisibility() == VISIBLE&&!viceVictoryScheduled){
            viceVictoryScheduled=true;
            viceVictoryIcon.postDelayed(viceVictoryRunnable,VICTORY_RUNNABLE_DELAY);
        }
    }

    /**
     * 更改发送礼物后的状态
     * @param targetUid 赠送对象id
     * @param number 赠送礼物数量
     * @param gift 赠送礼物bean
     */
    public void onGiftSent(String targetUid, int number, Gift gift) {
        // Gifts count only while pkingTime is positive, and that value changes only through
        // setPkingTime or resetState.
        if(!(pkingTime > 0)){
            return;
        }
        if (StringUtils2.isEmptyValue(targetUid)) {
            return;
        }
        if(pkEnded){return;}
        // Missing data hides the view, and through setVisibility this also resets timers and
        // flags.
        if (pkData == null||pkData.getLiveuser()==null||pkData.getMicinguser()==null) {
            setVisibility(GONE);
            return;
        }
        // pktimelong must parse to a positive number; otherwise the view is hidden the same way.
        if(!(!StringUtils2.isEmptyValue(pkData.getPktimelong())&&Long.parseLong(pkData.getPktimelong()) > 0)){
            setVisibility(GONE);
            return;
        }
        // 送给主播
        if (targetUid.equals(pkData.getLiveuser().getUserid())) {
            // The bar adds price multiplied by number, as does the mic user's xingguang value
            // below, e.g. price 10 with number 3 adds 30 to vicePkValue and 30 to xingguang.
            anchorPkValue += StringUtils2.parseInt(gift.getPrice()) * number;
            updateProgress();
            // 送给副主播
        } else if (targetUid.equals(pkData.getMicinguser().getUserid())){
            vicePkValue += StringUtils2.parseInt(gift.getPrice()) * number;
            updateProgress();
            //副主播星光值累加礼物价格乘以礼物数量
            if (!StringUtils2.isEmptyValue(pkData.getMicinguser().getXingguang_value())){
                // The new total is stored back into pkData as a string only; the labels change
                // when bindPkInfo next runs.
                int xingguangValueNumber=StringUtils2.parseInt(pkData.getMicinguser().getXingguang_value())+StringUtils2.parseInt(gift.getPrice())*number;
                pkData.getMicinguser().setXingguang_value(xingguangValueNumber+"");
            }
        }
    }

    private void bindPkInfo() {
        if(pkEnded){return;}
        // The follow button is hidden on each bind; only a follow result in onSuccess3 can show it
        // again.
        viceFocus.setVisibility(GONE);
        liveUser = pkData.getLiveuser();
        micingUser = pkData.getMicinguser();
        if (liveUser == null || micingUser == null)
            return;
        // Names, avatars and theme are set once per visible session; setVisibility clears the
        // flag.
        if (!initialized) {
            AppLogs.logWarningWithTag("Milo_","avatar=="+micingUser.getAvatar()+"==nickname=="+micingUser.getNickname());
            viceNickname.setText(""+micingUser.getNickname());

            leftViceNickname.setText(""+micingUser.getNickname());

            // An empty avatar is passed to ImageLoader as an empty string.
            String photo = StringUtils2.isEmptyValue(liveUser.getAvatar()) ? "" : liveUser.getAvatar();
            ImageLoader.getInstance().displayImage(photo, anchorAvatar, AppConstants.ROUNDED_CIRCLE_OPTIONS);
            String memberphoto = StringUtils2.isEmptyValue(micingUser.getAvatar()) ? "" : micingUser.getAvatar();
            ImageLoader.getInstance().displayImage(memberphoto, viceAnchorAvatar, AppConstants.ROUNDED_CIRCLE_OPTIONS);
            viceAnchorNickname.setText(""+micingUser.getNickname());
            anchorNickname.setText(""+liveUser.getNickname());

            if (!StringUtils2.isEmptyValue(pkData.getTitle())) {
                // INVISIBLE keeps the gift image's space while the theme text shows.
                giftCompetitionImage.setVisibility(INVISIBLE);
                pkTheme.setVisibility(VISIBLE);
                pkTheme.setText("主题：" + pkData.getTitle());
            } else {
                giftCompetitionImage.setVisibility(VISIBLE);
                pkTheme.setVisibility(GONE);
            }
            initialized = true;
        }
        // The xingguang labels refresh on every bind, showing 0 when the value is empty.
        pkXingguangVice.setText(StringUtils2.isEmptyValue(pkData.getMicinguser().getXingguang_value()) ? "0" : pkData.getMicinguser().getXingguang_value());
        leftPkXingguangVice.setText(StringUtils2.isEmptyValue(pkData.getMicinguser().getXingguang_value()) ? "0" : pkData.getMicinguser().getXingguang_value());

        // The left-side vice layouts and the right nickname layout are always hidden; only the
        // right xingguang layout shows.
        leftViceXingguangLayout.setVisibility(GONE);
        leftViceNicknameLayout.setVisibility(GONE);

        viceXgLayout.setVisibility(VISIBLE);
        viceNicknameLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击主播区域
            case R.id.view_anchor_click_gift :
                // Anchor taps hide the selector only when a callback is set, while the vice taps
                // below hide it either way. Event 1010 is for the anchor side and 1011 for the
                // vice side.
                if (callBack != null) {
                    setAnchorSelectorVisibility(GONE);
                    callBack.onEvent(1010, null);
                }
                break;
            case R.id.rel_anchor_click :
                if (callBack != null) {
                    setAnchorSelectorVisibility(GONE);
                    callBack.onEvent(1010, null);
                }
                break;
            //点击副主播区域
            case R.id.view_vice_anchor_click_gift :
                setAnchorSelectorVisibility(GONE);
                if (callBack != null) {
                    callBack.onEvent(1011, null);
                }
                break;
            case R.id.rel_vice_anchor_click :
                setAnchorSelectorVisibility(GONE);
                if (callBack != null) {
                    callBack.onEvent(1011, null);
                }
                break;
            case R.id.tv_vice_focus :
                // In role 2, the follow goes to the live user; otherwise it goes to the mic user.
                // Both need a callback and a room id.
                if (role == 2 && callBack != null && liveUser != null
                        && !StringUtils2.isEmptyValue(liveUser.getUserid()) && !StringUtils2.isEmptyValue(liveRoomId)) {
                    followUser(liveUser.getUserid());
                } else if (callBack != null && micingUser != null
                        && !StringUtils2.isEmptyValue(micingUser.getUserid()) && !StringUtils2.isEmptyValue(liveRoomId)) {
                    followUser(micingUser.getUserid());
                }
                break;
            default:
                break;
        }
    }


    public void followUser(String uid) {
        // Passing this view as the listener routes the result to onSuccess3.
        LiveFollowAsyncTask task =new LiveFollowAsyncTask(this);
        task.executeTask(new String[]{uid, liveRoomId});
    }

    public void setmCallBack(EventCallback callback) {
        callBack = callback;
    }

    @Override
    public void onSuccess3(int taskId, Map<String, Object> resultObjMap) {
        if(pkEnded){return;}
        // Only errno 0 with an isfollowed field changes the button: a positive value hides it, and
        // 0 or less shows it.
        try {
            String resultStr = (String) resultObjMap.get("resultStr");
            JSONObject retObj = new JSONObject(resultStr);
            // A missing errno stays -1 and counts as failure.
            int errno = -1;
            if (retObj.has("errno")) {
                errno = retObj.getInt("errno");
            }
            if (errno == 0){
                if (retObj.has("isfollowed")) {
                    String isfollow = retObj.getString("isfollowed");
                    if (!StringUtils2.isEmptyValue(isfollow)) {
                        if (Integer.parseInt(isfollow) > 0) {
                            viceFocus.setVisibility(GONE);
                        } else {
                            viceFocus.setVisibility(VISIBLE);
                        }
                    }
                }
            }
            // The toast is shown for every response that parses, whatever errno is.
            CommonUtils.showJsonToast(resultStr);
        } catch (JSONException e) {
        }
    }

    @Override
    public void onError3(int taskId, Map<String, Object> resultObjMap) {

    }

    @Override
    public void onProgress(int taskId, Map<String, Object> resultObjMap) {

    }

    @Override
    public void onStart2(int id, Map<String, Object> objectMap) {

    }

    private void transAnim(View view) {
        AnimatorSet animSet = new AnimatorSet();

        // Slides the view left by its left edge plus a quarter of its width, less 6 dp. With left
        // 100, width 80 and density 3: -(100 + 20) + 18 = -102.
        ValueAnimator translateXAnim = ValueAnimator.ofFloat(0, -(view.getLeft() + (view.getRight() - view.getLeft()) / 4) + DeviceInfoUtils.dpToPx(context, 6));
        translateXAnim.setTarget(view);
        translateXAnim.setDuration(2000);
        translateXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationX((Float)animation.getAnimatedValue());
            }
        });


        int clickHeight= pkClickGift.getHeight();
        Logger2.log(PkView.class.getName(), "clickHeight >>>>>>>>>> " + clickHeight);
        // Slides down to the tap strip's bottom: strip height minus view bottom, plus a quarter of
        // the view height, less 6 dp. Height 1143, bottom 300, view height 80: 1143 - 300 + 20 -
        // 18 = 845.
        ValueAnimator translateYAnim = ValueAnimator.ofFloat(0, clickHeight - view.getBottom() + (view.getBottom() - view.getTop()) / 4 - DeviceInfoUtils.dpToPx(context, 6));
        translateYAnim.setTarget(view);
        translateYAnim.setDuration(2000);
        translateYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setTranslationY((Float)animation.getAnimatedValue());
            }
        });
        // Both axes run together over 2000 ms.
        animSet.play(translateXAnim).with(translateYAnim);
        animSet.start();
    }


    /**
     * 按给定的缩放值依次缩放，结束后平移
     */
    public void playScaleAnimation(View view, long millis, int repeateCount, final boolean disableAfterEnd, final float... scales) {
        pulseScale(view, millis, repeateCount, disableAfterEnd, scales);
    }

    /**
     * Plays one pass through scales, then repeats repeateCount more times. A tag that is not an
     * Integer throws ClassCastException. transAnim runs after every pass, including repeats, each
     * time starting again from translation 0, unless the tag stops the pulse.
     */
    private void pulseScale(final View view, final long millis, final int repeateCount, final boolean disableAfterEnd, final float... scales) {
        final ValueAnimator animator = ValueAnimator.ofFloat(scales);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A missing or negative tag, or a negative repeateCount, cancels on the first
                // frame and restores scale 1.
                if (view.getTag() == null || (Integer) view.getTag() < 0 || repeateCount < 0) {
                    animator.cancel();
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                } else {
                    view.setScaleX((Float) animation.getAnimatedValue());
                    view.setScaleY((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // With repeateCount 0 this pass is the last. disableAfterEnd then decides whether
                // the scale snaps back to 1 or stays at the last value.
                if ((view.getTag() == null || (Integer) view.getTag() < 0) || repeateCount <= 0) {
                    if (disableAfterEnd) {
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                    }
                } else {
                    pulseScale(view, millis, repeateCount - 1, disableAfterEnd, scales);
                }

                // A -1 tag from resetState returns the view to its origin; cancel also reaches
                // this end callback.
                if (view.getTag() == null || (Integer) view.getTag() < 0) {
                    view.setTranslationX(0f);
                    view.setTranslationY(0f);
                } else {
                    transAnim(view);
                }
            }
        });
        animator.setDuration(millis);
        animator.setTarget(view);
        animator.start();
    }
}
