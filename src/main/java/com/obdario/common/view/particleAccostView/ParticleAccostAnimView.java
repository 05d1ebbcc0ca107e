/*
 * A tap-driven greeting button that inflates its own layout and switches between a greeting look
 * and a chat look. A tap in chat mode only notifies the external AccostClickListener. Otherwise it
 * starts an AccostTask, and the result comes back through onSuccess3, which may show a toast, a
 * popup or a recharge dialog, or else play two SVGA animations. When the hi animation finishes,
 * the view either opens NewChatActivity or posts event 1002 with its list position. The static
 * isRequesting flag is shared by every instance, so one pending request blocks taps on all of
 * them. The animating flag blocks taps and postpones redraws until the hi animation ends.
 */
package com.obdario.common.view.particleAccostView;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.NetworkUtils;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.live.entity.AccostInfo;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.nearby.view.NearByUserFragment;
import com.opensource.svgaplayer.SVGACallback;

import java.util.Map;

/**
 * 搭讪动画控件
 */
public class ParticleAccostAnimView extends FrameLayout implements View.OnClickListener, ResultListener2 {

    public static int accostCount = 0;
    public static String FIT_DEGREE_KEY = "FitDegree";

    /**
     * 是否正在请求
     */
    public static boolean isRequesting = false;

    /**
     * 正在搭讪中
     */
    public static final int STATE_ACCOSTING = 1;

    /**
     * 发消息标识
     */
    private static final String labelText = "私信";

    /**
     * 根视图
     */
    private ViewGroup rlRoot;

    /**
     * 背景视图
     */
    private ImageView backgroundView;

    /**
     * 图标动画视图
     */
    private RensaVioSVGAImageView iconAnimView;

    /**
     * 打招呼动画视图（非聊天状态时显示）
     */
    private RensaVioSVGAImageView hiAnimView;

    /**
     * 搭讪提示，聊天状态时显示
     */
    private TextView tipsText;

    /**
     * external click listener
     */
    private AccostClickListener clickListener;

    /**
     * 列表中的位置
     */
    private int curPosition = -1;

    /**
     * 搭讪入口
     */
    private String comeFrom = "nearlist";

    /**
     * 搭讪对方ID
     */
    private String userId;
    /**
     * 类型
     */
    private String type;

    /**
     * 是否正在播放搭讪动画
     */
    private boolean animating = false;


    private RelativeLayout accostContainer;

    /**
     * 外层点击事件
     */
    public interface AccostClickListener {
        /**
         * accostInfo is null when the tap happens in chat mode, and it is the task's AccostInfo
         * after a successful accost.
         */
        void onParticleAccostClick(ParticleAccostAnimView view, AccostInfo accostInfo);
    }

    private boolean loopEnabled = false;
    private Handler handler = new Handler();

    private boolean pendingFlag = false;

    /**
     * True while the view should show the chat look; applyChatState forces it to false when userId
     * is the logged-in user.
     */
    private boolean isChatMode;
    /**
     * Cleared at the start of each result and each animation; set only when the server returns
     * jump_chat "1", and read when the hi animation finishes.
     */
    private boolean jumpToChat = false;
    /**
     * Tracks window attachment for onItemBound; it is updated together with the windowListener
     * callbacks.
     */
    private boolean attached;

    private void applyIdleState(boolean chatting) {
    }

    private WindowListener windowListener;

    public View getRlRoot() {
        return rlRoot;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (windowListener != null) {
            windowListener.onAttachedToWindow();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the root view is given this listener in findViews, so taps on it are the only ones
        // handled.
        if (v.getId() == R.id.rl_root) {
            // The guards run in order: network, pending request on any instance, then running
            // animation. Only the network guard shows a toast; the other two drop the tap
            // silently.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.showToast("网络异常，请检查网络");
                return;
            }
            if (isRequesting) {
                return;
            }
            if (animating) {
                return;
            }

            // With an empty userId the tap does nothing.
            if (!TextUtils.isEmpty(userId)) {
                // 自己给自己搭讪做个容错
                if (rejectSelfAccost()) return;
                // In chat mode no request is sent; the listener decides what the tap does.
                if (isChatMode()) {
                    if (clickListener == null) {
                        return;
                    }
                    clickListener.onParticleAccostClick(ParticleAccostAnimView.this, null);
                } else {
                    // The flag is set before the task starts so repeated taps are ignored. It is
                    // cleared on the error paths in onSuccess3, on a non-jump success, or when the
                    // hi animation finishes.
                    ParticleAccostAnimView.isRequesting = true;
                    // The arguments are userId, two empty strings and comeFrom; the results come
                    // back to this view's ResultListener2 callbacks.
                    new AccostTask(this).executeTask(new String[]{userId, "", "", comeFrom});
                }
            }
        }
    }

    private boolean isChatMode() {
        return isChatMode;
    }

    private void playAccostAnimation() {
        if (animating) return;
        animating = true;
        jumpToChat = false;
        // hide texts first, play animations first
        iconAnimView.setLoops(1);
        hiAnimView.setLoops(1);
        hiAnimView.setVisibility(View.VISIBLE);
        tipsText.setVisibility(GONE);
        SvgaManager.getInstance().loadSvgaWithCallback(getContext(), iconAnimView, "accost/hello_expression_icon_click.svga", new SVGACallback() {
            @Override
            public void onFinished() {
                // animating stays true until the hi animation finishes. The chat icon is therefore
                // shown only if the hi animation ended first and chat mode is on; otherwise the
                // plain icon is restored.
                if (animating || !isChatMode) {
                    iconAnimView.setImageResource(R.drawable.hello_expression_icon);
                } else {
                    iconAnimView.setImageResource(R.drawable.hello_expression_icon_chat);
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onRepeat() {

            }
        });
        SvgaManager.getInstance().loadSvgaWithCallback(getContext(), hiAnimView, "accost/hello_hi.svga", new SVGACallback() {
            @Override
            public void onFinished() {
                // The end of the hi animation ends the request cycle: the static flag is cleared
                // before the jump decision, so other instances accept taps again.
                isRequesting = false;
                hiAnimView.setImageResource(R.drawable.hello_hi);
                if (jumpToChat) {
                    navigateToChat();
                } else {
                    animating = false;
                    // Event 1002 carries curPosition and is posted under NearByUserFragment's
                    // class name as the tag.
                    RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, curPosition));
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }
        });
        // The background stays on button_hello_h until showChatState sets it again.
        backgroundView.setBackgroundResource(R.drawable.button_hello_h);
    }

    private void navigateToChat() {
        UserSession.getInstance().setEnabled(false);
        Intent intent = new Intent(getContext(), NewChatActivity.class);
        // The chat screen receives the target id under the extra key "userid".
        intent.putExtra("userid", userId);
        getContext().startActivity(intent);
        // animating is cleared and the event posted 500 ms after the launch, not at once, so taps
        // on this view stay ignored while the activity opens.
        new Handler().postDelayed(() -> {
            animating = false;
            RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, curPosition));
        }, 500L);
    }

    /**
     * The default is "nearlist"; the value goes to the task as its fourth argument.
     */
    public void setAccostComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    /**
     * The default of -1 is sent unchanged in event 1002 if it is never set.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    public void setOnAccostClickListener(AccostClickListener accostClickListener) {
        this.clickListener = accostClickListener;
    }

    public void setOnWindowListener(WindowListener windowListener) {
        this.windowListener = windowListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (windowListener != null) {
            windowListener.onDetachedFromWindow();
        }
    }

    public void setRel_accost_container(RelativeLayout rel_accost_container) {
        this.accostContainer = rel_accost_container;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set this before applyChatState, because the self check there compares against it.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ParticleAccostAnimView(@NonNull Context context) {
        this(context, null);
    }

    public ParticleAccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 判断是否是自己，true为"是自己"
     */
    private boolean rejectSelfAccost() {
        // A tap on one's own button still plays the animation as feedback but sends no request.
        // The toast wording depends on AccostManager's button style.
        if (UserSession.getInstance().getUserId().equals(userId)) {
            // play accost animation
            playAccostAnimation();
            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                ToastUtil.showToast("亲，不能给自己打招呼喔");
            } else {
                ToastUtil.showToast("亲，不能搭讪自己喔");
            }
            return true;
        }
        return false;
    }

    /**
     * This must run after the layout is inflated, since every lookup uses ids from
     * particle_accost_anim_view_big.
     */
    private void findViews() {
        rlRoot = findViewById(R.id.rl_root);
        rlRoot.setOnClickListener(this);
        tipsText = findViewById(R.id.tv_accost_tips);
        backgroundView = findViewById(R.id.iv_accost_bg);
        iconAnimView = findViewById(R.id.iv_accost_icon);
        hiAnimView = findViewById(R.id.iv_accost_tips);
        hiAnimView.setInterceptDetachedFromWindow(true);
        iconAnimView.setInterceptDetachedFromWindow(true);
    }


    /**
     * The requested state is stored first, then overridden to false for one's own id. While an
     * animation runs only the flag changes. For example, applyChatState(true) mid-animation stores
     * true without a redraw, and the icon callback later picks the chat icon only if the hi
     * animation has already ended.
     */
    public void applyChatState(boolean chatting) {
        this.isChatMode = chatting;
        if (UserSession.getInstance().getUserId().equals(userId)) {
            chatting = false;
            isChatMode = false;
        }
        if (!animating) {
            resetScale();
            showChatState(chatting);
        }
    }


    /**
     * This undoes the half scale that playShowAnimation starts from.
     */
    public void resetScale() {
        setScaleX(1);
        setScaleY(1);
    }
    /**
     * This only redraws the chat look; in greeting mode it does nothing, and it does not check
     * animating.
     */
    public void refreshChatState() {
        if (isChatMode) {
            showChatState(true);
        }
    }
    /**
     * Existing children are removed before the layout is inflated into this view, so the view
     * always holds exactly that layout.
     */
    public ParticleAccostAnimView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.particle_accost_anim_view_big, this);
        findViews();
    }

    public boolean isChatting() {
        return isChatMode();
    }

    /**
     * The value -1 sets endless looping of the animated icon, used only outside chat mode. In chat
     * mode, or when looping is off, a static icon matching the mode is shown.
     */
    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
        if (loopEnabled && !isChatMode) {
            iconAnimView.setLoops(-1);
            SvgaManager.getInstance().loadSvga(getContext(), iconAnimView, "accost/hello_expression_icon.svga");
        } else {
            iconAnimView.setImageResource(isChatMode() ? R.drawable.hello_expression_icon_chat : R.drawable.hello_expression_icon);
        }
    }

    /**
     * Chat look: tips text shown, hi animation hidden, chat icon and chat background. The greeting
     * look is the reverse.
     */
    public void showChatState(boolean chatting) {
        if (chatting) {
            tipsText.setVisibility(VISIBLE);
            hiAnimView.setVisibility(GONE);
            iconAnimView.setImageResource(R.drawable.hello_expression_icon_chat);
            backgroundView.setBackgroundResource(R.drawable.button_hello_chat);
        } else {
            tipsText.setVisibility(GONE);
            hiAnimView.setVisibility(VISIBLE);
            iconAnimView.setImageResource(R.drawable.hello_expression_icon);
            backgroundView.setBackgroundResource(R.drawable.button_hello_n);
        }
        applyIdleState(true);
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> resultMap) {

    }

    public boolean canAccost() {
        return false;
    }

    /**
     * Checks run in a fixed order: tag bean, errno 619, missing info or non-activity context, coin
     * balance, and finally success. Each early return clears isRequesting.
     */
    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultMap) {
        jumpToChat = false;
        AccostInfo sendGiftInfo = (AccostInfo) resultMap.get("accostInfo");
        int mErrno = (int) resultMap.get("mErrno");
        Object object = resultMap.get("commonTagBean");
        Context context = getContext();
        // When the view's context is not a FragmentActivity, one ContextWrapper layer is unwrapped
        // so dialogs can get the hosting activity.
        if (!(getContext() instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A returned tag bean takes priority: its content is toasted, or its popup is shown, and
        // nothing is animated.
        if (object instanceof CommonTagBean) {
            if (((CommonTagBean) object).getPopup() == null) {
                ToastUtil.showToast(((CommonTagBean) object).getContent());
            } else {
                DialogHelper dialogHelper = new DialogHelper();
                dialogHelper.showPopup(context, ((CommonTagBean) object).getPopup(), true);
            }
            ParticleAccostAnimView.isRequesting = false;
            return;
        }
        if (mErrno == 619) {
            CommonUtils.showRechargeDialog((FragmentActivity) context, "");
            ParticleAccostAnimView.isRequesting = false;
            return;
        }
        // A nonzero errno clears the flag but does not return. The method stops only if the info
        // is missing or there is no activity.
        if (mErrno != 0) {
            ParticleAccostAnimView.isRequesting = false;
        }
        if (sendGiftInfo == null || !(context instanceof FragmentActivity)) {
            ParticleAccostAnimView.isRequesting = false;
            return;
        }

        // The balance comes from the prefs key "goldcoin", defaulting to "0". For example, a
        // balance of 5 against a gift price of 10 opens the recharge dialog instead of the
        // animation.
        if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0"))
                < StringUtils2.parseInt(sendGiftInfo.getGift_info().getPrice())) {// 金币不够跳转充值界面
            CommonUtils.showRechargeDialog((FragmentActivity) context, "");
            ParticleAccostAnimView.isRequesting = false;
        } else {
            playAccostAnimation();
            if (clickListener != null) {
                clickListener.onParticleAccostClick(ParticleAccostAnimView.this, sendGiftInfo);
            }
            // With jump_chat "1", isRequesting stays true until the hi animation ends and
            // navigateToChat runs. Otherwise the flag is cleared now and chat mode is stored, with
            // the redraw left to the animation callbacks.
            if ("1".equals(sendGiftInfo.getJump_chat())) {
                jumpToChat = true;
            } else {
                ParticleAccostAnimView.isRequesting = false;
                applyChatState(true);
            }

        }
    }


    @Override
    public void onError3(int requestCode, Map<String, Object> resultMap) {


    }

    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }

    public void onItemBound(int position, BaseViewHolder holder) {
        // The bound state is applied only for a non-null holder, outside chat mode, with a
        // matching adapter position, and while attached.
        if (holder == null || isChatMode() || position != holder.getAdapterPosition() || !attached) {
            applyIdleState(true);
        } else {
            applyIdleState(false);
        }

    }

    /** 已搭讪过：显示“去聊天”的样子，同 applyChatState */
    public void setAccosted(boolean accosted) {
        applyChatState(accosted);
    }

    public boolean hasAccosted() {
        return isChatting();
    }

    /** Whether playShowAnimation has shown this view. */
    private boolean accostShown;

    public boolean isAccostShown() {
        return accostShown;
    }

    /** Shows the view, fading and growing it in. */
    public void playShowAnimation() {
        // The view starts transparent at half scale, then fades and grows to full size over 300
        // ms.
        accostShown = true;
        setVisibility(View.VISIBLE);
        setAlpha(0f);
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(300).start();
    }
}
