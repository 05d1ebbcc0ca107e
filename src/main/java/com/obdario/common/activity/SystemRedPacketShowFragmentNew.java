/*
 * Shows a system red packet as a fragment over the live view: a closed packet flips and zooms in,
 * the user taps to open it, the presenter's JSON answer picks the result to show, and the fragment
 * later asks to be closed. The arguments choose the path. apiIndex 1 opens through
 * queryLiveDetail, 2 skips the request and shows the stored amount after a timer, and other values
 * open through queryLiveInfo. updateState is the single switch for every visual state. It reads
 * view tags that handleResponse sets and that refreshButtons turns into visible buttons. A
 * broadcast receiver registered in onCreate re-renders the result when a share result arrives, and
 * onDestroy unregisters it and cancels the pending auto-dismiss.
 */
package com.obdario.common.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.entity.RedPacketZoomBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.presenter.LiveContract;
import com.obdario.common.presenter.LivePresenterImpl;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.RedPacketHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.Fragment.BaseFragment;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.entity.RedButtonBean;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 系统红包(新样式 提供Fragment给ContentFragment使用)
 */
public class SystemRedPacketShowFragmentNew extends BaseFragment implements LiveContract.LiveResultView, View.OnClickListener {

    public static final int DEFAULT_STATE = 1;
    /**
     * Static, so its value is shared by every instance and visible to other classes; the result
     * state sets it back to 0.
     */
    public static int resultState = 0;

    private LinearLayout closeLayout;
    private Button shareButton;
    private ImageView openImage;
    private TextView title, goldView, intoView, unitView, moneyButton, detailView, shareResultView, redTitle, pageTitle, errorHintView;
    private LiveContract.Presenter presenter;
    private ContentFragment contentFragment;
    /**
     * Queue of zoom steps that playZoomSequence drains from the front, one step per finished
     * animation.
     */
    private List<RedPacketZoomBean> zoomBeans = new ArrayList<>();
    /**
     * The last errno from handleResponse; "100" makes the money button re-request the packet and
     * makes requestOpen send "1" as its third argument.
     */
    private String errorCode = "";

    private RelativeLayout redPacketLayout, coverLayout, totalLayout, openingLayout;
    private RensaVioSVGAImageView openBgSvga;

    private String shareRoomId = "";
    private String goldNum = "";
    private String packetsType = "";
    /** 金额 */
    private String moneySum = "";

    private LiveRedPacket redPacket = null;

    /**
     * Selects the open path: 1 queries live detail, 2 makes no request and shows the result on a
     * timer, anything else queries live info.
     */
    private int apiIndex = 0;
    private int showIndex = 0;
    /**
     * 1 means the share succeeded, so the result shows the stored share amount; the result
     * broadcast overwrites it.
     */
    private int shareResult = 0;

    private ViewCountDownTimer countDownHelper;
    /**
     * Set by requestOpen and cleared by showLiveResult and onError, so taps made while a request
     * is pending are dropped.
     */
    private boolean isRequesting;
    private EventCallback listener = null;

    /**
     * Used only for the delayed auto-dismiss, so onDestroy can cancel that one callback without
     * touching other posted work.
     */
    private Handler handler = new Handler();
    private ImageView headImage;
    private static final int TYPE_RED_PACKET = 0;
    private static final int TYPE_OPEN_RED_PACKET = 1;
    private static final int TYPE_RED_PACKET_RESULT = 5;
    private static final int TYPE_RED_PACKET_MSG = 4;
    private static final int TYPE_RED_PACKET_MONEY = 2;
    private TextView nickname;
    private RensaVioSVGAImageView svgImageView, flyGoldView, bgView;

    /**
     * Posted 3000 ms after a response is handled; onDestroy removes it so dismiss does not run for
     * a destroyed fragment.
     */
    private Runnable dismissRunnable = () -> dismiss();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared flag on ContentFragment, set to 3 while this fragment exists and reset to 0 in
        // onDestroy.
        ContentFragment.redPacketState = 3;
        // getArguments is used without a null check, so this fragment must be created with an
        // arguments bundle.
        Bundle arguments = getArguments();
        redPacket = (LiveRedPacket)arguments.getSerializable("redPacket");
        shareRoomId = arguments.getString("share_roomid", shareRoomId);
        apiIndex = arguments.getInt("apiIndex", 0);
        showIndex = arguments.getInt("showindex", 0);
        shareResult = arguments.getInt("shareReslut", 0);
        // Registration happens here and unregistration in onDestroy, so the receiver lives for the
        // whole fragment lifetime.
        registerResultReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_system_red_packet_show_new, container, false);
        // initView must run first because setupContent reads and changes the views it looks up.
        initView(root);
        setupContent();
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketState = 0;
        // The field is nulled after unregistering so this block cannot unregister the same
        // receiver twice.
        if (resultReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        if (null != presenter) {
            presenter.detachView();
        }
        handler.removeCallbacks(dismissRunnable);
    }

    private void initView(View root) {
        redPacketLayout = root.findViewById(R.id.red_packet_layout);
        openingLayout = root.findViewById(R.id.rel_opening);
        openBgSvga = root.findViewById(R.id.open_bg_svga);
        openImage = root.findViewById(R.id.img_red_open);
        coverLayout = root.findViewById(R.id.cover_layout);
        redTitle = root.findViewById(R.id.red_title_tv);
        closeLayout = root.findViewById(R.id.close);
        svgImageView = root.findViewById(R.id.red_packet_gold_svga);
        flyGoldView = root.findViewById(R.id.red_packet_fly_gold_svga);
        bgView = root.findViewById(R.id.red_packet_bg_svga);
        moneyButton = root.findViewById(R.id.tv_live_red_money_button);
        goldView = root.findViewById(R.id.tv_red_nums);
        unitView = root.findViewById(R.id.tv_red_nums_money);
        shareButton = root.findViewById(R.id.btn_share);
        detailView = root.findViewById(R.id.tv_live_red_detail);
        headImage = root.findViewById(R.id.live_red_header);
        intoView = root.findViewById(R.id.tv_red_nums_intro);
        nickname = root.findViewById(R.id.live_red_nickname);
        errorHintView = root.findViewById(R.id.error_hint_tv);
        title = root.findViewById(R.id.title_tv);
        shareResultView = root.findViewById(R.id.red_title_result_tv);
        pageTitle = root.findViewById(R.id.page_title_tv);
        totalLayout = root.findViewById(R.id.layout_live_red_total);
        totalLayout.setOnClickListener(this);
        // Translucent backdrop over the whole screen; the layout is also a click target, but
        // onClick has no case for its id, so tapping it does nothing.
        totalLayout.setBackgroundColor(Color.parseColor("#80000000"));

        moneyButton.setVisibility(View.GONE);
        intoView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the packet laid out, so its size and screen position
        // exist before the entry animation reads them.
        redPacketLayout.setVisibility(View.INVISIBLE);
        openImage.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        detailView.setOnClickListener(this);

        // Stays disabled until the zoom sequence ends, or until updateState shows the closed
        // packet without animation.
        openImage.setEnabled(false);
        svgImageView.setLoops(1);
        // Only the gold animation keeps its last frame after stopping; the other animations use
        // the default.
        svgImageView.setClearsAfterStop(false);
        flyGoldView.setLoops(1);
        bgView.setLoops(1);

        openBgSvga.setInterceptDetachedFromWindow(true);
        svgImageView.setInterceptDetachedFromWindow(true);
        flyGoldView.setInterceptDetachedFromWindow(true);
        bgView.setInterceptDetachedFromWindow(true);
    }

    private void setupContent() {
        // The created instance is not kept here; the presenter field is assigned only through
        // setPresenter.
        new LivePresenterImpl(this);
        headImage.setVisibility(View.GONE);
        nickname.setVisibility(View.GONE);
        detailView.setVisibility(View.GONE);

        redTitle.setVisibility(View.VISIBLE);
        shareResultView.setVisibility(View.VISIBLE);

        if (redPacket != null) {
            if (StringUtils2.isNotEmptyValue(redPacket.getNickname())) {
                // Both title views get the nickname, each sized by its own fit method to its own
                // maximum width.
                fitTitleText(redPacket.getNickname());
                fitNicknameText(redPacket.getNickname());
                redTitle.setText(redPacket.getNickname());
                shareResultView.setText(redPacket.getNickname());
            }

            String pageTitleStr = "恭喜获得";
            if (StringUtils2.isNotEmpty(redPacket.getTitle_tips())) {
                pageTitleStr = redPacket.getTitle_tips();
            }
            pageTitle.setText(pageTitleStr);
            // showIndex 1 with any apiIndex other than 2 jumps straight to the result with no
            // animation; every other case starts with the animated closed packet.
            if (showIndex == 1) {
                if (apiIndex == 2) {
                    updateState(TYPE_RED_PACKET, redPacket.getContent(), true);
                } else {
                    updateState(TYPE_RED_PACKET_RESULT, redPacket.getContent(), false);
                }
            } else {
                updateState(TYPE_RED_PACKET, redPacket.getContent(), true);
            }
            // apiIndex为2时，2秒后自动展示结果
            if (apiIndex == 2) {
                // For apiIndex 2 no open request is made; the result state is reached only through
                // this timer's onFinish.
                countDownHelper = new ViewCountDownTimer(2000, 1000);
                countDownHelper.setListener(new ViewCountDownTimer.TickListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        updateState(TYPE_RED_PACKET_RESULT, redPacket.getContent(), true);
                    }
                });
                countDownHelper.start();
            }
        }
    }

    /**
     * 更新状态
     */
    private void updateState(int type, String message, boolean showAnim) {
        // Moves the UI into one of four states; showAnim chooses between the animated route
        // through playEntryAnimation or showResult, and an immediate route that sets visibility
        // directly and calls refreshButtons. Unknown types do nothing.
        switch (type) {
            case TYPE_RED_PACKET:
                if (showAnim) {
                    // Runs after a 100 ms delay instead of at once, and skips the animation if the
                    // context is gone by then.
                    redPacketLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (CommonUtils.isContextDestroyed(getContext())) {
                                return;
                            }
                            playEntryAnimation();
                        }
                    }, 100);
                } else {
                    coverLayout.setVisibility(View.VISIBLE);
                    moneyButton.setVisibility(View.GONE);
                    intoView.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    redTitle.setVisibility(View.VISIBLE);
                    // Without the entry animation nothing else enables the open image, so it is
                    // enabled here directly.
                    openImage.setEnabled(true);
                    showRedPacket();
                }
                break;
            case TYPE_OPEN_RED_PACKET:
            // A coin packet and a cash packet render the same way; handleResponse has already
            // written the amount and the unit text.
            case TYPE_RED_PACKET_MONEY:
                showRedPacket();
                goldView.setVisibility(View.VISIBLE);
                unitView.setVisibility(View.VISIBLE);
                // The intro text is filled here, but refreshButtons shows it only if its tag is
                // true.
                intoView.setText(StringUtils2.isEmptyValue(message) ? "" : message);
                if (showAnim) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadImages();
                    refreshButtons();
                }
                break;
            case TYPE_RED_PACKET_MSG:
                showRedPacket();
                errorHintView.setVisibility(View.VISIBLE);
                errorHintView.setText(StringUtils2.isEmptyValue(message) ? "" : message);
                intoView.setText("");
                // An error shows only the hint text, so the amount and unit views are hidden.
                goldView.setVisibility(View.GONE);
                unitView.setVisibility(View.GONE);
                if (showAnim) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadImages();
                    refreshButtons();
                }
                break;
            case TYPE_RED_PACKET_RESULT:
                showRedPacket();
                resultState = 0;
                // Three sources for the amount: apiIndex 2 uses the packet's goldnum, a successful
                // share uses the stored "_share_nums" value, and otherwise the amount is hidden
                // with a hint.
                if (apiIndex == 2) {
                    intoView.setText("现金可提现，邀请的人越多金额越大哦！");
                    if (redPacket != null) {
                        String showResultGoldnum = redPacket.getGoldnum();
                        if (StringUtils2.isNotEmptyValue(showResultGoldnum)) {
                            goldView.setText(showResultGoldnum);
                            goldView.setVisibility(View.VISIBLE);
                        }
                    }
                    unitView.setText("元");
                    unitView.setVisibility(View.VISIBLE);
                } else if (shareResult == 1) {
                    intoView.setText("现金可提现，邀请的人越多金额越大哦！");
                    String goldnum = PrefsStore.getString("_share_nums", "");
                    if (StringUtils2.isNotEmptyValue(goldnum)) {
                        goldView.setText(goldnum);
                        goldView.setVisibility(View.VISIBLE);
                    }
                    unitView.setText("元");
                    unitView.setVisibility(View.VISIBLE);
                } else {
                    intoView.setText("只有分享成功才能拿到现金红包哦！");
                    // INVISIBLE keeps the space of the amount row, so the layout does not shift
                    // when a later share result fills it in.
                    goldView.setVisibility(View.INVISIBLE);
                    unitView.setVisibility(View.INVISIBLE);
                }
                // Marks the intro as visible for refreshButtons, which otherwise hides it.
                intoView.setTag(true);
                if (showAnim) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadImages();
                    refreshButtons();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each view is changed only when it is not already visible, so repeated state changes are
     * harmless.
     */
    private void showRedPacket() {
        if (redPacketLayout.getVisibility() != View.VISIBLE) {
            redPacketLayout.setVisibility(View.VISIBLE);
        }
        if (closeLayout.getVisibility() != View.VISIBLE) {
            closeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showResult() {
        // The shake, the animation loads and the cover slide all start together; hideCover also
        // schedules the button refresh.
        playShakeAnimation();
        loadImages();
        hideCover();
    }

    private void loadImages() {
        SvgaManager.getInstance().loadSvga(getContext(), svgImageView, "");
        SvgaManager.getInstance().loadSvga(getContext(), bgView, "");
        SvgaManager.getInstance().loadSvga(getContext(), flyGoldView, "");
    }

    /**
     * Visibility comes from the tags: a true tag on shareButton shows only that button, otherwise
     * the money button and intro each show when their own tag is true. For example, after a
     * response that sets a share button, the money button stays hidden even if its tag is also
     * true.
     */
    private void refreshButtons() {
        moneyButton.setVisibility(View.GONE);
        intoView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);


        if (shareButton.getTag() instanceof Boolean && (boolean) shareButton.getTag()) {
            moneyButton.setVisibility(View.GONE);
            intoView.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            if (moneyButton.getTag() instanceof Boolean && (boolean) moneyButton.getTag()) {
                moneyButton.setVisibility(View.VISIBLE);
            }

            if (intoView.getTag() instanceof Boolean && (boolean) intoView.getTag()) {
                intoView.setVisibility(View.VISIBLE);
            }
        }
    }

    private String getDefaultContent() {
        // Falls back to a fixed greeting when there is no packet or its content is empty;
        // handleResponse uses this for both errno "100" and a successful open.
        return redPacket != null && StringUtils2.isNotEmptyValue(redPacket.getContent()) ? redPacket.getContent() : "恭喜发财,大吉大利";
    }

    private void hideCover() {
        redTitle.setVisibility(View.GONE);

        // Hide cover.
        if (coverLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        // The cover slides up by the packet's on-screen y; if the packet's top is at 400 px,
        // topMargin runs from 0 to -400 over 350 ms.
        int[] location = new int[2];
        redPacketLayout.getLocationOnScreen(location);

        ValueAnimator anim = ValueAnimator.ofInt(0, location[1]);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                int value = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.topMargin = value * -1;
                coverLayout.setLayoutParams(layoutParams);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                coverLayout.setVisibility(View.GONE);
            }
        });
        anim.setDuration(350);
        anim.start();

        // The fade starts at 150 ms and lasts 200 ms, so it reaches 0.3 alpha as the slide ends at
        // 350 ms.
        coverLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(coverLayout, "alpha", 1f, 0.3f);
                alphaAnimator.setDuration(200);
                alphaAnimator.start();
            }
        }, 150);

        // The buttons appear 100 ms into the slide, and this runs after the calling code has
        // returned, so button tags set after updateState in handleResponse are already in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                refreshButtons();
            }
        }, 100);
    }

    private void playEntryAnimation() {
        // Pivots come from the measured size, so this must run after layout; before that, width
        // and height are 0.
        redPacketLayout.setPivotX(redPacketLayout.getWidth() / 2f);
        redPacketLayout.setPivotY(redPacketLayout.getHeight() / 2f);
        redPacketLayout.setRotationY(-71f);
        openingLayout.setScaleX(0.6f);
        openingLayout.setScaleY(0.6f);
        openingLayout.setPivotX(openingLayout.getWidth() / 2f);
        openingLayout.setPivotY(openingLayout.getHeight() / 2f);
        // The large camera distance keeps the Y-axis flip from stretching the packet toward the
        // viewer.
        redPacketLayout.setCameraDistance(getResources().getDisplayMetrics().densityDpi * 32);
        redPacketLayout.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.VISIBLE);

        // 开启一个系统红包Y轴翻转动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(redPacketLayout, "rotationY", -71f, 0);
        animator.setDuration(150);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                // The opening background animation starts only once the flip ends, after 150 ms.
                SvgaManager.getInstance().loadSvga(getContext(), openBgSvga, "");
            }
        });
        animator.start();
        // Three zoom steps: 0.6 to 1 in 150 ms, a dip to 0.95 over 250 ms, then back to 1 in 150
        // ms, for 550 ms in all.
        RedPacketZoomBean beanA = new RedPacketZoomBean(0.6f, 0.6f, 1f, 1f, 150);
        RedPacketZoomBean beanB = new RedPacketZoomBean(1f, 1f, 0.95f, 0.95f, 250);
        RedPacketZoomBean beanC = new RedPacketZoomBean(0.95f, 0.95f, 1f, 1f, 150);
        // The list is cleared first so a second entry animation cannot append to a partly consumed
        // sequence.
        zoomBeans.clear();
        zoomBeans.add(beanA);
        zoomBeans.add(beanB);
        zoomBeans.add(beanC);
        playZoomSequence();
    }

    private void playZoomSequence() {
        // An empty queue means every step has played, so the packet becomes tappable and the close
        // control appears.
        if (EmptyUtils.isEmpty(zoomBeans)) {
            openImage.setEnabled(true);
            closeLayout.setVisibility(View.VISIBLE);
            return;
        }
        RedPacketZoomBean bean = zoomBeans.get(0);
        // Removing the head before starting makes each onAnimationEnd call take the next step; the
        // chain stops early if the context is destroyed.
        zoomBeans.remove(0);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(openingLayout, "scaleX", bean.getStartX(), bean.getEndX());
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(openingLayout, "scaleY", bean.getStartY(), bean.getEndY());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(bean.getDuration());
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                playZoomSequence();
            }
        });
        animatorSet.start();
    }

    private void playShakeAnimation() {
        // Moves the packet up 7 dp and back to its rest position within the 600 ms duration.
        ObjectAnimator animator = ObjectAnimator.ofFloat(openingLayout, "translationY", 0, DensityUtils.dp2px(openingLayout.getContext(), 7) * -1, 0);
        animator.setDuration(600);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
    }

    /**
     * 注册红包最新状态广播
     */
    public void registerResultReceiver() {
        // Listens only for the share-result action; the receiver checks the action again before
        // acting.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.showShareResultNotice);
        if (getActivity() != null) {
            getActivity().registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * 结果广播接收
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored once the fragment has no activity, so late broadcasts cannot update a
            // detached view.
            if (null != intent && null != getActivity() &&
                BroadcastActions.showShareResultNotice.equals(intent.getAction())) {
                int index = intent.getIntExtra("index", 0);
                // A missing extra gives -1, which is not 1, so without apiIndex 2 the result shows
                // the share-required hint.
                int reslut = intent.getIntExtra("reslut", -1);
                shareResult = reslut;
                updateState(TYPE_RED_PACKET_RESULT, "", true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the open image, the money button, the close control and the detail
        // text; the share button has its own listener set in handleResponse.
        switch (v.getId()) {
            case R.id.img_red_open:
                // Without a network connection only a toast appears and no request starts, so
                // isRequesting stays false.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                requestOpen();
                break;
            case R.id.tv_live_red_money_button:
                // After errno "100" on the default path, the money button resets the packet to its
                // closed state and opens it again; otherwise it follows any URL stored in its
                // id_tag and then dismisses.
                if (apiIndex == 0 && StringUtils2.isNotEmptyValue(errorCode) && "100".equals(errorCode)) {
                    updateState(TYPE_RED_PACKET, "", false);
                    requestOpen();
                }else{
                    if(moneyButton.getTag(R.id.id_tag) instanceof String){
                        NavigationHelper.handleUrl((String) moneyButton.getTag(R.id.id_tag), moneyButton.getContext());
                    }
                    dismiss();
                }
                break;
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_live_red_detail:
                // 红包详情
                Intent openDetailDialog = new Intent(BroadcastActions.closeNotice);
                // Asks through a broadcast for the detail dialog; this view is hidden in
                // setupContent.
                openDetailDialog.putExtra("index", 4);
                ApplicationBase.instance.sendBroadcast(openDetailDialog);
                break;
        }
    }

    /**
     * Does not remove the fragment itself: it sends a close broadcast with index 9, picking the
     * action by apiIndex, and then tells the listener with event 1.
     */
    private void dismiss() {
        if (CommonUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (apiIndex != 2) {
            Intent close = new Intent(BroadcastActions.closeNotice);
            close.putExtra("index", 9);
            close.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(close);
        } else {
            Intent close = new Intent(BroadcastActions.appShowCloseNotice);
            close.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(close);
        }
        if (listener != null) {
            listener.onEvent(1, null);
        }
    }

    /**
     * Guards against a second open request while one is in flight; isRequesting is cleared in
     * showLiveResult and in onError, so a later tap on the open image can try again.
     */
    private void requestOpen() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        if (redPacket != null) {
            // apiIndex 2 sends no request.
            if (apiIndex != 2) {
                if (apiIndex == 1) {
                    String userID = "";
                    // An empty user id is sent as an empty string rather than as the packet's
                    // value.
                    if (!StringUtils2.isEmpty(redPacket.getUserid())) {
                        userID = redPacket.getUserid();
                    }
                    presenter.queryLiveDetail(userID);
                } else {
                    boolean isGroupIdOpen = false;
                    if ("100".equals(errorCode)) {
                        isGroupIdOpen = true;
                    }
                    // The third argument is "1" only after errno "100", and the scene type is sent
                    // as a string.
                    presenter.queryLiveInfo("" , redPacket.getPacketsid(), isGroupIdOpen ? "1" : "" , String.valueOf(redPacket.getScene_type()));
                }
            }
        }
    }

    /**
     * Errno missing or not "0" leads to the error state; errno "0" with a data object stores the
     * amount and type on redPacket and the amount in preferences, renders coins or cash, and sets
     * the tags and texts that refreshButtons later reads.
     */
    private void handleResponse(String response) {
        String content ="";
        try {
            if (StringUtils2.isNotEmptyValue(response)) {
                JSONObject json = JsonUtils.parseJsonObject(response, false);

                if(json == null){
                    // A response that does not parse as an object shows the error state with no
                    // message.
                    updateState(TYPE_RED_PACKET_MSG, "", true);
                } else {
                    errorCode = json.optString("errno");
                    content = json.optString("content");
                    if (!StringUtils2.isNotEmptyValue(errorCode)){
                        updateState(TYPE_RED_PACKET_MSG, content, true);
                    } else if(!"0".equals(errorCode)){
                        if ("100".equals(errorCode)) {
                            // Errno "100" shows the packet's own content or the fallback greeting
                            // instead of the server's message.
                            updateState(TYPE_RED_PACKET_MSG, getDefaultContent(), true);
                        } else {
                            updateState(TYPE_RED_PACKET_MSG, content, true);
                        }
                    } else {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            String showResultContent = data.optString("content");
                            content = showResultContent;
                            redPacket.setContent(content);
                            String nums = data.optString("goldnum");
                            goldNum = nums;
                            String type = data.optString("packetstp");
                            packetsType = type;
                            if (StringUtils2.isNotEmptyValue(nums)) {
                                goldView.setText(nums);
                                redPacket.setGoldnum(nums);
                                String gold = PrefsStore.getString("goldcoin","0");
                                // Adds the won amount to the stored balance; with "120" stored and
                                // "30" won, "150" is saved.
                                int goldInt = StringUtils2.parseInt(gold) + (StringUtils2.parseInt(nums));
                                PrefsStore.commitString("goldcoin",""+goldInt);
                            }
                            if(StringUtils2.isNotEmptyValue(type)){
                                redPacket.setPacketstype(type);
                            }
                            if (data.has("moneysum")) {
                                // A failure reading moneysum is logged and leaves moneySum as it
                                // was, so the check below may use an earlier value.
                                try {
                                    String moneysum = data.getString("moneysum");
                                    moneySum = moneysum;
                                } catch (Exception e) {
                                    AppLogs.logError("===moneysum===" + e.getMessage());
                                }
                                if(StringUtils2.isNotEmptyValue(moneySum)){
                                    redPacket.setMoneysum(moneySum);
                                }

                            }

                            String defaultContent = getDefaultContent();
                            // Type "1" is a cash packet shown in yuan; any other value, including
                            // empty, is shown as gold coins.
                            if("1".equals(type)){
                                unitView.setText("元");
                                // Called before the button tags below are set; the refreshButtons
                                // that hideCover posts runs later and still sees them.
                                updateState(TYPE_RED_PACKET_MONEY, defaultContent, true);
                            } else {
                                unitView.setText("金币");
                                updateState(TYPE_OPEN_RED_PACKET, defaultContent, true);
                            }

                            if (StringUtils2.isNotEmptyValue(packetsType) && "1".equals(packetsType)) {
                                String pkdtlid = data.optString("pkdtlid");
                                if (StringUtils2.isNotEmptyValue(pkdtlid)) {
                                    // The detail id is stored only for cash packets and only when
                                    // present.
                                    PrefsStore.commitString("pkdtlid", pkdtlid);
                                }
                            }
                            if(data.has("packetstime")){
                                // getString here can throw a JSONException, which ends handling in
                                // the catch below and skips the auto-dismiss scheduling.
                                String packets_time = data.getString("packetstime");
                                if(!StringUtils2.isEmptyValue(packets_time)){
                                    Intent intentRedPaperPackets = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                    intentRedPaperPackets.putExtra("packetstime", packets_time);
                                    intentRedPaperPackets.putExtra("userid", redPacket.getUserid());
                                    ApplicationBase.instance.sendBroadcast(intentRedPaperPackets);
                                }
                            }
                            String button_text = data.optString("button_text");
                            String button_tag = data.optString("button_tag");
                            if (StringUtils2.isNotEmpty(button_text)) {
                                moneyButton.setText(button_text);
                                moneyButton.setTag(true);
                                // Boolean tag for refreshButtons and the URL in id_tag for
                                // onClick; the button text and tag are only set when button_text
                                // is non-empty.
                                moneyButton.setTag(R.id.id_tag, button_tag);
                            }
                            if (StringUtils2.isNotEmpty(content)) {
                                intoView.setTag(true);
                            }
                            // A button object with a title turns on the share button, which takes
                            // precedence over the money button and intro in refreshButtons.
                            if (data.has("button")) {
                                RedButtonBean button = new GsonParser().fromJson(data.getString("button"), RedButtonBean.class);
                                // 分享领现金红包layout
                                if (button != null && !TextUtils.isEmpty(button.getTitle())) {
                                    if (getActivity() != null) {
                                        shareButton.setTag(true);
                                        shareButton.setText(button.getTitle());
                                        shareButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!TextUtils.isEmpty(button.getUrl())) {
                                                    // The button's URL is handled only when a
                                                    // ContentFragment was passed in through
                                                    // setContentFragment.
                                                    if (contentFragment != null) {
                                                        contentFragment.handleUrl(button.getUrl());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // Called for every errno "0" response, even when data is missing and
                        // packetsType may still be empty.
                        RedPacketHelper.onPacketOpened(packetsType);
                    }
                }
                // Every non-empty response that gets this far closes the packet for taps and
                // schedules dismiss after 3 seconds.
                openImage.setEnabled(false);
                handler.postDelayed(dismissRunnable, 3000);
            }
        } catch (JSONException e) {
            //解析出错
        }
    }

    private void fitNicknameText(String nickname) {
        TextPaint p1 = shareResultView.getPaint();
        float maxNicknameWidth = DensityUtils.dp2px(shareResultView.getContext(), 230);
        // Tries sizes from 20 dp down to 1 dp and uses the first whose measured width is under 230
        // dp, so a name too wide at 20 dp gets a smaller size.
        for (int i = 20; i > 0; i--) {
            p1.setTextSize(DensityUtils.dp2px(ApplicationBase.instance, i));
            float v = p1.measureText(StringUtils2.nullToEmpty(nickname));
            if (v < maxNicknameWidth) {
                shareResultView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
                break;
            }
        }
    }

    private void fitTitleText(String title) {
        TextPaint p = redTitle.getPaint();
        float maxTitleWidth = DensityUtils.dp2px(redTitle.getContext(), 250);
        // Same search as the nickname, from 22 dp against a 250 dp limit; text 280 dp wide at 22
        // dp is about 255 dp at 20 and 242 dp at 19, so 19 dp is chosen.
        for (int i = 22; i > 0; i--) {
            p.setTextSize(DensityUtils.dp2px(ApplicationBase.instance, i));
            float v = p.measureText(StringUtils2.nullToEmpty(title));
            if (v < maxTitleWidth) {
                redTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, i);
                break;
            }
        }
    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadingState(boolean loading) {
    }

    @Override
    public void showLiveResult(String response) {
        // An empty response is ignored, but the request flag is still cleared.
        if (StringUtils2.isNotEmptyValue(response)) {
            handleResponse(response);
        }
        isRequesting = false;
    }

    @Override
    public void onError(ApiError error) {
        // Shows the message and resets isRequesting, so the user can tap again.
        isRequesting = false;
        if (error != null) {
            ToastUtil.showMessage(error.getMessage());
        }
    }

    @Override
    public void onEmpty() {
    }

    /**
     * Needed for the share button to act; without it share clicks do nothing.
     */
    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    /**
     * Receives event 1 from dismiss; null means no listener is called.
     */
    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

}
