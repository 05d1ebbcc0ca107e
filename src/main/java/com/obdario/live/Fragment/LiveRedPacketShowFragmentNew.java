/*
 * Shows a red packet pop-up for a live room or chat, plays the opening animation, and sends the
 * "open" request when the user taps the open button. initState reads the packet passed in the
 * fragment arguments and calls showState with an initial page. showState then either schedules the
 * open animation or draws a result page. The server reply reaches handleResponse through
 * showLiveResult. handleResponse updates the shared redPacket and its status, chooses the result
 * page, and schedules an automatic close three seconds later. A broadcast receiver registered in
 * onCreate and removed in onDestroy turns share results into the cash result page.
 */
package com.obdario.live.Fragment;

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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.AppGlobals;
import com.obdario.common.entity.RedPacketZoomBean;
import com.obdario.common.presenter.LiveContract;
import com.obdario.common.presenter.LivePresenterImpl;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.PacketUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间红包
 */
public class LiveRedPacketShowFragmentNew extends BaseFragment implements View.OnClickListener,
        LiveContract.LiveResultView {

    /***日志标识*/
    public static final String TAG = "LiveShowRedPacketFragment";

    /**
     * Returns the id stored by setSourceId; nothing in this class reads the field itself.
     */
    public String getSourceId() {
        return sourceId;
    }

    private String sourceId;

    /**
     * Assigned only through setPresenter. requestOpen calls it and onDestroy detaches it, so it
     * must be set before the open button can work.
     */
    private LiveContract.Presenter presenter;

    private ImageView coverImage, openImage, headerImage, headerResultImage;

    private TextView titleText, nicknameText, nicknameResultText, redNumsMoney, introText, introResultText, detailText, redNumsText, errorHintText,
            moneyButton, redNumsIntro, titleResultText, pageTitleText, stateText, redTitleText;

    private LinearLayout closeButton;

    private Button shareButton;

    private RelativeLayout packetLayout, openingLayout, coverLayout;

    /**
     * SVGA animation views. initView sets the gold, fly-gold and background ones to one loop each;
     * the open background plays when the card's flip ends.
     */
    private RensaVioSVGAImageView openBgSvga, goldSvga, packetBgSvga, flyGoldSvga;


    /**
     * Packet read from the "redPacket" argument. Responses and the mark/update methods change it
     * in place and publish it on the event bus under "chat_EVENT_CODE_003".
     */
    private LiveRedPacket redPacket = null;

    /**
     * Set by requestOpen and cleared by showLiveResult, so repeated taps send at most one request
     * at a time.
     */
    private boolean requesting;
    /**
     * Passed as the second argument of submitLiveAction; set through setRequestSource before the
     * user opens the packet.
     */
    private String requestSource;
    /**
     * The last "errno" from the server. A value of "100" makes requestOpen send appDown "1" and
     * makes the money button re-open the packet instead of sharing.
     */
    private String errorCode = "";
    private String shareRoomId = "";
    private String goldNum = "";
    /**
     * "packetstp" from the last success reply: "1" means cash (shown as 元), anything else means
     * gold coins.
     */
    private String packetsType = "";
    /**
     * "fromtp" from the reply. updateDetailTag shows the detail link only when this is non-empty
     * and not "1".
     */
    private String fromType = "";
    /**
     * "moneysum" from the reply. For apiIndex 1, onClick treats "0", "0.0" and "0.00" as no cash
     * when it builds the share text.
     */
    private String moneySum = "";

    /**
     * Queue of scale steps used by playZoomSequence. Each step is removed as it starts, and the
     * open button is enabled once the queue is empty.
     */
    private List<RedPacketZoomBean> zoomBeans = new ArrayList<>();

    /**
     * Used only when apiIndex is 2, to switch to the cash result page after two seconds.
     */
    private ViewCountDownTimer countDownTimer;

    private Handler handler = new Handler();

    /**
     * Mode from the "apiIndex" argument. 0 submits the open action. 1 queries live details and
     * uses cash share text. 2 sends no request, shows the share result after a timer and closes
     * through a different broadcast.
     */
    private int apiIndex = 0;
    /**
     * From the "showindex" argument. A value of 1 with apiIndex other than 2 opens straight onto
     * the share result page; the value is also forwarded in the close broadcast.
     */
    private int showIndex = 0;
    /**
     * Share outcome, read from the arguments or the share broadcast. Only 1 counts as success on
     * the cash result page (state 5).
     */
    private int shareResult = 0;

    /**
     * True when the fragment is hosted by a chat screen. It then also calls hideRedPacket on the
     * current chat when closing, and the detail link stays hidden.
     */
    private boolean fromNewChat = false;

    /**
     * Static, so its value is kept across instances. onClick sets it to 1 when it launches the
     * share screen, and showState case 5 resets it to 0.
     */
    public static int shareFlag;    //1,打开分享界面

    /**
     * Posted 3000 ms after any reply that carries an errno. It is removed when the detail link is
     * tapped or the fragment is destroyed.
     */
    private Runnable finishRunnable = () -> closeRedPacket();

    /**
     * Posted 100 ms after showState(0, ..., true). initState removes it when the packet's stored
     * status replaces the opening page before the animation starts.
     */
    private Runnable openAnimRunnable = () -> {
        startOpenAnimation();
    };


    /**
     * Bobs the opening card once: it moves up 7 dp and back to 0 over 600 ms. At density 3.0 that
     * is a peak translationY of -21 px.
     */
    private void startFloatAnimation() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(openingLayout, "translationY", 0, DensityUtils.dpToPx(openingLayout.getContext(), 7) * -1, 0);
        anim1.setDuration(600);
        anim1.setRepeatMode(ValueAnimator.REVERSE);
        anim1.start();
    }

    /**
     * Handles the raw reply to the open request. It parses JSON and saves the amount, type and
     * cash total into redPacket. It then picks a page from "errno": "0" shows a gold (1) or cash
     * (2) result, "100" marks the packet expired and shows state 4, "107" updates status and shows
     * state 3, "109" marks it claimed, "200" only updates status, and any other code marks it
     * expired. A JSONException thrown by the packetstime read ends the method without disabling
     * the open button.
     */
    private void handleResponse(String responseBody) {
        try {
            if (StringUtils2.isNotEmptyValue(responseBody)) {
                JSONObject obj_json = JsonUtils.parseJsonObject(responseBody, false);
                String content = "";
                JSONObject data = null;
                // 处理响应数据
                if (obj_json == null) {
                    // Text that cannot be parsed as JSON shows the generic finished page (state 3)
                    // without changing the packet.
                    showState(3, "", true);
                } else {
                    errorCode = obj_json.optString("errno");
                    content = obj_json.optString("content");
                    data = obj_json.optJSONObject("data");
                    if (StringUtils2.isNotEmptyValue(errorCode)) {
                        // This branch assumes redPacket is non-null whenever "data" is present,
                        // because it writes into it with no check.
                        if ("0".equals(errorCode)) {// 成功
                            if (data != null) {
                                goldNum = data.optString("goldnum");

                                fromType = data.optString("fromtp");
                                packetsType = data.optString("packetstp");// 0金币1现金
                                if (StringUtils2.isNotEmptyValue(goldNum)) {
                                    redPacket.setGoldnum(goldNum);
                                    redNumsText.setText(goldNum);
                                }
                                if (StringUtils2.isNotEmptyValue(packetsType)) {
                                    redPacket.setPacketstype(packetsType);
                                }
                                // Here getString is wrapped in its own catch, so a missing or
                                // invalid "moneysum" is only logged and the stored total stays as
                                // it was.
                                if (data.has("moneysum")) {
                                    try {
                                        moneySum = data.getString("moneysum");
                                    } catch (Exception e) {
                                        AppLogs.logError("===moneysum===" + e.getMessage());
                                    }
                                    if (StringUtils2.isNotEmptyValue(moneySum)) {
                                        redPacket.setMoneysum(moneySum);
                                    }
                                }
                                // The success message comes from "data.content", which replaces
                                // the top-level "content" read above. That message is also what
                                // updateStatus stores below.
                                content = data.optString("content");
                                if ("1".equals(packetsType)) {// 现金
                                    redNumsMoney.setText("元");
                                    showState(2, content, true);
                                } else {// 金币
                                    redNumsMoney.setText("金币");
                                    showState(1, content, true);
                                }

                                // Only cash packets keep their "pkdtlid" in preferences; gold
                                // packets leave any stored value untouched.
                                if (StringUtils2.isNotEmptyValue(packetsType) && "1".equals(packetsType)) { // 现金红包
                                    String pkdtlid = data.optString("pkdtlid");
                                    if (StringUtils2.isNotEmptyValue(pkdtlid)) {
                                        PrefsStore.commitString("pkdtlid", pkdtlid);
                                    }
                                }

                                // A non-empty "packetstime" is broadcast together with the packet
                                // owner's user id, so other screens can react to the packet's
                                // time.
                                if (data.has("packetstime")) {
                                    String time = data.getString("packetstime");
                                    if (!StringUtils2.isEmptyValue(time)) {
                                        Intent intent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                        intent.putExtra("packetstime", time);
                                        intent.putExtra("userid", redPacket.getUserid());
                                        ApplicationBase.instance.sendBroadcast(intent);
                                    }
                                }
                            }
                            // This runs even when "data" is missing, so the packet is still marked
                            // received (status 1), with the top-level content or the default tip.
                            updateStatus(content);
                            PacketUtil.handleZeroStatus(packetsType);
                        } else if ("100".equals(errorCode)) {// 已经超时一天
                            markExpired();
                            showState(4, content, true);
                        } else if ("107".equals(errorCode)) {
                            updateStatus(content);
                            showState(3, content, true);
                        } else if ("109".equals(errorCode)) {
                            markClaimed();
                            fromType = "0";
                            showState(3, content, true);
                        } else if ("200".equals(errorCode)) {// 更新红包状态
                            updateStatus(content);
                        } else {
                            markExpired();
                            showState(3, content, true);
                        }
                        // Every reply with a non-empty errno, success included, closes the pop-up
                        // automatically after three seconds.
                        handler.postDelayed(finishRunnable, 3000);
                    } else {
                        // 拆红包异常
                        showState(3, content, true);
                    }
                }

                // Once any non-empty reply is handled, the open button stays disabled. A second
                // open is only possible through the money button path, which calls requestOpen
                // directly.
                openImage.setEnabled(false);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Marks the packet received (status 1) and broadcasts it. An empty server message is replaced
     * by one of two fixed tips, chosen by the accost button style.
     */
    private void updateStatus(String errorContent) {
        if (redPacket != null) {
            redPacket.setStatus(1);
            String tips = RedPacket.LEFT_RECEIVED;
            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                tips = RedPacket.LEFT_RECEIVED2;
            }

            if (StringUtils2.isEmptyValue(errorContent)) {
                errorContent = tips;
            }
            redPacket.setStatusDesc(errorContent);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Measures the text with the result intro's paint at 17 dp and compares it to 210 dp. At
     * density 3.0 that is a 51 px font against 630 px of width; a null text is measured as empty.
     */
    private boolean fitsOneLine(String text) {
        TextPaint textPaint = introResultText.getPaint();
        float maxWidth = DensityUtils.dpToPx(introResultText.getContext(), 210);
        textPaint.setTextSize(DensityUtils.dpToPx(ApplicationBase.instance, 17));
        float textWidth = textPaint.measureText(StringUtil.nullToEmpty(text));
        return textWidth <= maxWidth;
    }


    /**
     * Binds all views and sends every click to onClick. The packet card starts invisible and the
     * open button starts disabled. The scrim behind the card is black at about half opacity (0x80
     * alpha).
     */
    private void initView(View rootView) {
        RelativeLayout totalLayout = rootView.findViewById(R.id.layout_live_red_total);
        totalLayout.setOnClickListener(this);
        totalLayout.setBackgroundColor(Color.parseColor("#80000000"));
        packetLayout = rootView.findViewById(R.id.red_packet_layout);
        packetLayout.setOnClickListener(this);
        openingLayout = rootView.findViewById(R.id.rel_opening);
        openBgSvga = rootView.findViewById(R.id.open_bg_svga);
        openImage = rootView.findViewById(R.id.img_red_open);
        coverLayout = rootView.findViewById(R.id.cover_layout);
        redTitleText = rootView.findViewById(R.id.red_title_tv);
        closeButton = rootView.findViewById(R.id.close);
        goldSvga = (RensaVioSVGAImageView) rootView.findViewById(R.id.red_packet_gold_svga);
        flyGoldSvga = rootView.findViewById(R.id.red_packet_fly_gold_svga);
        packetBgSvga = (RensaVioSVGAImageView) rootView.findViewById(R.id.red_packet_bg_svga);
        moneyButton = rootView.findViewById(R.id.tv_live_red_money_button);
        redNumsText = rootView.findViewById(R.id.tv_red_nums);
        redNumsMoney = rootView.findViewById(R.id.tv_red_nums_money);
        introText = rootView.findViewById(R.id.live_red_intro);
        shareButton = rootView.findViewById(R.id.btn_share);
        detailText = rootView.findViewById(R.id.tv_live_red_detail);
        headerImage = rootView.findViewById(R.id.live_red_header);
        redNumsIntro = rootView.findViewById(R.id.tv_red_nums_intro);
        nicknameText = rootView.findViewById(R.id.live_red_nickname);
        errorHintText = rootView.findViewById(R.id.error_hint_tv);
        titleText = rootView.findViewById(R.id.title_tv);
        titleResultText = rootView.findViewById(R.id.red_title_result_tv);
        coverImage = rootView.findViewById(R.id.cover_iv);
        pageTitleText = rootView.findViewById(R.id.page_title_tv);
        nicknameResultText = rootView.findViewById(R.id.live_red_nickname_result);
        headerResultImage = rootView.findViewById(R.id.live_red_header_result);
        introResultText = rootView.findViewById(R.id.live_red_intro_result);
        stateText = rootView.findViewById(R.id.red_state_tv);

        // The money, amount-intro and share controls start hidden; the result pages that follow
        // never make them visible again.
        moneyButton.setVisibility(View.GONE);
        redNumsIntro.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        packetLayout.setVisibility(View.INVISIBLE);
        openImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        detailText.setOnClickListener(this);
        // Stays disabled until the zoom sequence ends or showState(0) runs without animation, so a
        // tap cannot land during the opening animation.
        openImage.setEnabled(false);
        goldSvga.setLoops(1);
        // Keeps the last frame of the gold animation on screen after it finishes, instead of
        // clearing it.
        goldSvga.setClearsAfterStop(false);
        flyGoldSvga.setLoops(1);
        packetBgSvga.setLoops(1);
        openBgSvga.setInterceptDetachedFromWindow(true);
        goldSvga.setInterceptDetachedFromWindow(true);
        flyGoldSvga.setInterceptDetachedFromWindow(true);
        packetBgSvga.setInterceptDetachedFromWindow(true);
    }

    /**
     * Shows the card and the close button. The visibility check means a call makes no change when
     * they are already shown.
     */
    private void showLayouts() {
        if (packetLayout.getVisibility() != View.VISIBLE) {
            packetLayout.setVisibility(View.VISIBLE);
        }
        if (closeButton.getVisibility() != View.VISIBLE) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets detailText's tag, which restoreButtons reads to decide whether the detail link appears.
     * The link is shown only outside chat, with a fromType that is non-empty and not "1", and with
     * apiIndex other than 1.
     */
    private void updateDetailTag() {
        if (fromNewChat) {
            detailText.setTag(false);
        } else {
            if (StringUtils2.isEmptyValue(fromType) || "1".equals(fromType)) {
                detailText.setTag(false);
            } else {
                if (apiIndex == 1) {
                    detailText.setTag(false);
                } else {
                    detailText.setTag(true);
                }
            }
        }
    }

    /**
     * Asks the host to dismiss the pop-up by broadcast, with index 9. apiIndex 2 uses
     * appShowCloseNotice without showindex; the other modes use closeNotice with showindex and, in
     * chat, also hide the chat's packet.
     */
    private void closeRedPacket() {
        // Skipped once the context is gone, because this also runs from the delayed
        // finishRunnable.
        if (CommonUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (apiIndex != 2) {
            Intent intent = new Intent(BroadcastActions.closeNotice);
            intent.putExtra("index", 9);
            intent.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(intent);

            if (fromNewChat) {
                if (NewChatBaseActivity.currentChat != null) {
                    NewChatBaseActivity.currentChat.hideRedPacket();
                }
            }
        } else {
            Intent intent = new Intent(BroadcastActions.appShowCloseNotice);
            intent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }

    /**
     * 拆红包
     */
    private void requestOpen() {
        if (requesting) {
            return;
        }
        requesting = true;
        if (redPacket != null) {
            // apiIndex 2 sends no request at all. Its result page comes from the timer in
            // initState.
            if (apiIndex != 2) {
                if (apiIndex == 1) {
                    presenter.queryLiveDetail(!StringUtils2.isNullOrEmpty(redPacket.getUserid()) ? redPacket.getUserid() : "");
                } else {
                    // After an expired reply ("100"), the retry sends appDown "1"; otherwise it
                    // sends an empty string.
                    String appDown = "100".equals(errorCode) ? "1" : "";
                    presenter.submitLiveAction("", requestSource, redPacket.getPacketsid(), appDown,
                            String.valueOf(redPacket.getScene_type()));
                }
            }
        }
    }

    /**
     * Prepares the card from redPacket and picks the first page. That page is the opening
     * animation (state 0), unless showIndex is 1 without apiIndex 2, which shows the share result
     * at once (state 5). The packet's stored status can then replace that page: status 1 shows the
     * received result and status 2 the expired result. Status 0 does so only when the current user
     * sent the packet. In each case the pending open animation is cancelled.
     */
    private void initState() {
        LiveContract.LiveResultView liveResultView = this;
        // The presenter object built here is not kept by this class; the presenter field is filled
        // only through setPresenter.
        new LivePresenterImpl(liveResultView);
        redTitleText.setVisibility(View.GONE);
        titleResultText.setVisibility(View.GONE);
        pageTitleText.setVisibility(View.GONE);
        headerImage.setVisibility(View.VISIBLE);
        nicknameText.setVisibility(View.VISIBLE);
        nicknameResultText.setVisibility(View.VISIBLE);
        headerResultImage.setVisibility(View.VISIBLE);
        errorHintText.setTextColor(ContextCompat.getColor(errorHintText.getContext(), R.color.common_c_808080));
        // Sets fixed top margins of 129 dp for the error hint and 136 dp for the amount, so each
        // page starts from the same layout.
        ConstraintLayout.LayoutParams oneLayoutParams = (ConstraintLayout.LayoutParams) errorHintText.getLayoutParams();
        oneLayoutParams.topMargin = DensityUtils.dpToPx(errorHintText.getContext(), 129);
        errorHintText.setLayoutParams(oneLayoutParams);
        ConstraintLayout.LayoutParams twoLayoutParams = (ConstraintLayout.LayoutParams) redNumsText.getLayoutParams();
        twoLayoutParams.topMargin = DensityUtils.dpToPx(redNumsText.getContext(), 136);
        redNumsText.setLayoutParams(twoLayoutParams);
        coverImage.setImageResource(R.drawable.pop_red_bg00);
        // The default nickname appears first and is replaced below when the packet has its own
        // nickname.
        nicknameText.setText(AppGlobals.getHelper().getDefaultNickname());
        nicknameResultText.setText(AppGlobals.getHelper().getDefaultNickname());

        if (redPacket != null) {
            if (StringUtils2.isNotEmptyValue(redPacket.getAvatar())) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(headerImage.getContext(), (Object) redPacket.getAvatar(),
                        headerImage, 0);
                ImageLoadHelper.getInstance().displayWithPlaceholder(headerResultImage.getContext(), (Object) redPacket.getAvatar(),
                        headerResultImage, 0);
            }

            if (StringUtils2.isNotEmptyValue(redPacket.getNickname())) {
                nicknameText.setText(redPacket.getNickname());
                nicknameResultText.setText(redPacket.getNickname());
            }

            if (StringUtils2.isNotEmptyValue(redPacket.getContent())) {
                // Long intro text that needs more than one line gets a 2 dp top margin, so the
                // wrapped text sits higher on the result card.
                boolean isOneLine = fitsOneLine(redPacket.getContent());
                if (!isOneLine) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) introResultText.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dpToPx(introResultText.getContext(), 2);
                    introResultText.setLayoutParams(layoutParams);
                }
                introText.setText(redPacket.getContent());
                introResultText.setText(redPacket.getContent());
                introResultText.setVisibility(View.VISIBLE);
                introText.setVisibility(View.VISIBLE);
            }

            // For apiIndex 2 the opening animation still plays, and the timer below switches to
            // the cash page two seconds later.
            if (showIndex == 1) {
                if (apiIndex == 2) {
                    showState(0, redPacket.getContent(), true);
                } else {
                    showState(5, redPacket.getContent(), false);
                }
            } else {
                showState(0, redPacket.getContent(), true);
            }
            if (apiIndex == 2) {

                // Counts down 2000 ms in 1000 ms ticks and ignores the ticks. Only onFinish
                // matters, and it shows state 5 with animation.
                countDownTimer = new ViewCountDownTimer(2000, 1000);
                countDownTimer.setListener(new ViewCountDownTimer.TickListener() {
                    @Override
                    public void onTick2(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        showState(5, redPacket.getContent(), true);
                    }
                });
                countDownTimer.start();
            }
            // This runs after the showState(0) call above. The open animation is still waiting in
            // its 100 ms delay, so removing openAnimRunnable here stops it before it starts.
            switch (redPacket.getStatus()) {
                case 0:
                    // A null current user id is compared as an empty string, so it never matches a
                    // sender id.
                    if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(
                            redPacket.getFromUserid())) {
                        if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                            showState(1, redPacket.getStatusDesc(), false);
                            handler.removeCallbacks(openAnimRunnable);
                        }
                    }
                    break;
                case 1:
                    if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                        showState(1, redPacket.getStatusDesc(), false);
                        handler.removeCallbacks(openAnimRunnable);
                    }
                    break;
                case 2:
                    if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                        showState(6, redPacket.getStatusDesc(), false);
                        handler.removeCallbacks(openAnimRunnable);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The shared animated ending for every result page: the card floats once, the result SVGAs
     * load and the cover slides away.
     */
    private void showResult() {
        startFloatAnimation();
        loadSvgas();
        hideCover();
    }

    /**
     * Marks the packet as expired (status 2) with a fixed over-24-hours message, then broadcasts
     * it on the event bus.
     */
    private void markExpired() {
        if (redPacket != null) {
            redPacket.setStatus(2);
            redPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Loads the gold, background and fly-gold animations into their views through SvgaManager.
     */
    private void loadSvgas() {
        SvgaManager.getInstance().loadSvga(getContext(), goldSvga, "");
        SvgaManager.getInstance().loadSvga(getContext(), packetBgSvga, "");
        SvgaManager.getInstance().loadSvga(getContext(), flyGoldSvga, "");
    }

    /**
     * Marks the packet with status 3, clears its description and broadcasts it.
     */
    private void markClaimed() {
        if (redPacket != null) {
            redPacket.setStatus(3);
            redPacket.setStatusDesc("");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Hides the state text and the detail link, then shows each one whose tag is Boolean true.
     * Each tag is reset to false, so a later call hides the view again unless showState or
     * updateDetailTag sets the tag once more.
     */
    private void restoreButtons() {
        stateText.setVisibility(View.GONE);
        detailText.setVisibility(View.GONE);
        // A tag that was never set is null, not a Boolean, and leaves the view hidden.
        if (stateText.getTag() instanceof Boolean) {
            if ((Boolean) stateText.getTag()) {
                stateText.setVisibility(View.VISIBLE);
                stateText.setTag(false);
            }
        }
        if (detailText.getTag() instanceof Boolean) {
            if ((Boolean) detailText.getTag()) {
                detailText.setVisibility(View.VISIBLE);
                detailText.setTag(false);
            }
        }
    }

    /**
     * Slides the cover up and away. Over 350 ms its top margin goes from 0 to minus the card's
     * screen Y; for a card at y=400 px the margin ends at -400. At 150 ms the cover starts a 200
     * ms fade from alpha 1 to 0.3. restoreButtons runs at 100 ms, and the cover is set GONE when
     * the slide ends.
     */
    private void hideCover() {
        redTitleText.setVisibility(View.GONE);
        // With the cover already hidden, nothing animates, and restoreButtons is not called from
        // here.
        if (coverLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] location = new int[2];
        packetLayout.getLocationOnScreen(location);
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(0, location[1]);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                int curValue = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
                layoutParams.topMargin = curValue * -1;
                coverLayout.setLayoutParams(layoutParams);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                coverLayout.setVisibility(View.GONE);
            }
        });
        valueAnimator.setDuration(350);
        valueAnimator.start();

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

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                restoreButtons();
            }
        }, 100);

    }

    /**
     * Flips the card in around the Y axis from -71° to 0° over 150 ms. The SVGA for the opening
     * background starts when the flip ends. At the same time the opening layout zooms through
     * three steps: 0.6→1.0 in 150 ms, 1.0→0.95 in 250 ms, and 0.95→1.0 in 150 ms, 550 ms in total.
     */
    private void startOpenAnimation() {
        if (CommonUtils.isContextDestroyed(getContext())) {
            return;
        }
        packetLayout.setPivotX(packetLayout.getWidth() / 2f);
        packetLayout.setPivotY(packetLayout.getHeight() / 2f);
        packetLayout.setRotationY(-71f);
        openingLayout.setScaleX(0.6f);
        openingLayout.setScaleY(0.6f);
        openingLayout.setPivotX(openingLayout.getWidth() / 2f);
        openingLayout.setPivotY(openingLayout.getHeight() / 2f);
        // Camera distance is densityDpi × 32; at 480 dpi that is 15360. The large distance keeps
        // the 3D flip from looking stretched.
        int distance = getResources().getDisplayMetrics().densityDpi * 32;
        packetLayout.setCameraDistance(distance);
        packetLayout.setVisibility(View.VISIBLE);
        coverLayout.setVisibility(View.VISIBLE);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(packetLayout, "rotationY", -71, 0);
        rotationAnim.setDuration(150);
        rotationAnim.setInterpolator(new LinearInterpolator());
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                //打开动画
                SvgaManager.getInstance().loadSvga(getContext(), openBgSvga, "");
            }
        });
        rotationAnim.start();
        RedPacketZoomBean redPacketZoomBean1 = new RedPacketZoomBean(0.6f, 0.6f, 1.0f, 1.0f, 150);
        RedPacketZoomBean redPacketZoomBean2 = new RedPacketZoomBean(1.0f, 1.0f, 0.95f, 0.95f, 250);
        RedPacketZoomBean redPacketZoomBean3 = new RedPacketZoomBean(0.95f, 0.95f, 1.0f, 1.0f, 150);

        // The queue is cleared first, so a restart begins again from the 0.6 scale step.
        zoomBeans.clear();
        zoomBeans.add(redPacketZoomBean1);
        zoomBeans.add(redPacketZoomBean2);
        zoomBeans.add(redPacketZoomBean3);

        playZoomSequence();
    }

    /**
     * Plays the head of zoomBeans as a linear X/Y scale, removes it, and calls itself again from
     * onAnimationEnd. When the queue is empty it enables the open button and shows the close
     * button.
     */
    private void playZoomSequence() {
        if (EmptyUtils.isEmpty(zoomBeans)) {
            openImage.setEnabled(true);
            closeButton.setVisibility(View.VISIBLE);
            return;
        }
        RedPacketZoomBean redPacketZoomBean = zoomBeans.get(0);
        zoomBeans.remove(0);
        ObjectAnimator zoomXAnim = ObjectAnimator.ofFloat(openingLayout, "scaleX",
                new float[]{redPacketZoomBean.getStartX(), redPacketZoomBean.getEndX()});
        ObjectAnimator zoomYAnim = ObjectAnimator.ofFloat(openingLayout, "scaleY",
                new float[]{redPacketZoomBean.getStartY(), redPacketZoomBean.getEndY()});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(redPacketZoomBean.getDuration());
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.play(zoomXAnim).with(zoomYAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the context is gone, the chain stops here and the open button stays disabled.
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }
                playZoomSequence();
            }
        });
        animatorSet.start();
    }

    /**
     * Receives share results. The "reslut" extra (default -1) goes into shareResult, and the cash
     * result page (state 5) is redrawn with animation. Any exception from that redraw is
     * swallowed.
     */
    private BroadcastReceiver shareReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }
            String action = intent.getAction();
            if (BroadcastActions.showShareResultNotice.equals(action)) {
                int index = intent.getIntExtra("index", 0);
                int reslut = intent.getIntExtra("reslut", -1);
                shareResult = reslut;
                try {
                    showState(5, "", true);
                } catch (Exception e) {

                }
            }
        }
    };

    /**
     * 注册分享结果监听器
     */
    public void registerShareReceiver() {
        // Listens only for showShareResultNotice. If the fragment has no activity yet, nothing is
        // registered.
        IntentFilter shareIntentFilter = new IntentFilter();
        shareIntentFilter.addAction(BroadcastActions.showShareResultNotice);
        if (getActivity() != null) {
            getActivity().registerReceiver(shareReceiver, shareIntentFilter);
        }
    }


    public LiveRedPacketShowFragmentNew() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches the clicks: open, close (button or scrim), detail link and money button.
        switch (view.getId()) {
            case R.id.img_red_open: // 拆红包
                // Without a network connection only a toast is shown. The requesting flag is not
                // set, so a later tap can still try again.
                if (!NetworkUtils.isNetworkConnected(getContext())) {
                    ToastUtil.showToast("网络异常，请检查网络");
                    return;
                }
                requestOpen();
                break;
            case R.id.close:
            case R.id.layout_live_red_total:
                closeRedPacket();
                break;
            case R.id.tv_live_red_detail: // 跳转明细页
                // Asks the host by broadcast (index 4) to show the packet's detail. It then
                // cancels the auto-close, so the pop-up is not closed again by the timer.
                Intent intent = new Intent(BroadcastActions.closeNotice);
                intent.putExtra("index", 4);
                if (redPacket != null) {
                    intent.putExtra("data", redPacket);
                }
                ApplicationBase.instance.sendBroadcast(intent);

                if (fromNewChat) {
                    if (NewChatBaseActivity.currentChat != null) {
                        NewChatBaseActivity.currentChat.hideRedPacket();
                    }
                }
                handler.removeCallbacks(finishRunnable);
                break;
            case R.id.tv_live_red_money_button: // 分享领取现金
                // In mode 0, after an expired reply, the money button returns to the open page
                // without animation and sends the request again with appDown "1".
                if (apiIndex == 0 && StringUtils2.isNotEmptyValue(errorCode) && "100".equals(errorCode)) {
                    showState(0, "", false);
                    requestOpen();
                } else {
                    Intent shareIntent = new Intent(getActivity(), LiveShareActivity.class);
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setShareType("1");
                    // In mode 1 a cash total other than empty, "0", "0.0" or "0.00" shares the
                    // amount with the cash text; "5.00", for example, does so. Otherwise only a
                    // fixed invitation line is used. The other modes always share the amount with
                    // the gold text.
                    if (apiIndex == 1) {
                        if (!StringUtils2.isEmptyValue(moneySum)
                                && !"0".equals(moneySum)
                                && !"0.0".equals(moneySum)
                                && !"0.00".equals(moneySum)) {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppGlobals.getHelper().getCashShareText());
                        } else {
                            shareEntity.setObj2("快来和我一起看直播抢现金红包");
                        }
                    } else {
                        shareEntity.setObj1(redPacket.getGoldnum());
                        shareEntity.setObj2(AppGlobals.getHelper().getGoldShareText());
                    }

                    shareFlag = 1;
                    // The amount is saved under "_share_nums" so state 5 can show it after the
                    // share screen reports success.
                    PrefsStore.commitString("_share_nums", redPacket.getGoldnum());
                    shareIntent.putExtra("from", 3);
                    shareIntent.putExtra("shareEntity", shareEntity);
                    shareIntent.putExtra("share_roomid", shareRoomId);
                    startActivity(shareIntent);
                    AnalyticsHelper.trackEventById(87);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the arguments. getArguments must not be null here, because the bundle is used
        // without a check. The keys are "fromNewchat", "redPacket", "share_roomid", "apiIndex",
        // "showindex" and "shareReslut".
        super.onCreate(savedInstanceState);
        // Sets the static flag ContentFragment.redPacketState to 3 while this fragment exists;
        // onDestroy sets it back to 0.
        ContentFragment.redPacketState = 3;
        Bundle bundle = getArguments();
        fromNewChat = bundle.getBoolean("fromNewchat");
        redPacket = (LiveRedPacket) bundle.getSerializable("redPacket");
        shareRoomId = bundle.getString("share_roomid", shareRoomId);
        apiIndex = bundle.getInt("apiIndex", 0);
        showIndex = bundle.getInt("showindex", 0);
        shareResult = bundle.getInt("shareReslut", 0);
        registerShareReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // Views must be bound by initView before initState fills them and picks the first page.
        View rootView = inflater.inflate(R.layout.activity_system_red_packet_show_new, container, false);
        initView(rootView);
        initState();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Resets the static state, unregisters the share receiver once, cancels the auto-close and
        // detaches the presenter.
        super.onDestroy();
        ContentFragment.redPacketState = 0;
        if (shareReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(shareReceiver);
            // The receiver field is cleared, so a second call cannot unregister the receiver
            // again.
            shareReceiver = null;
        }
        handler.removeCallbacks(finishRunnable);

        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(ApiError err) {
        // Shows the API error message as a toast; a null error is ignored.
        if (err != null) {
            ToastUtil.show(err.getErrorMsg());
        }
    }

    @Override
    public void setPresenter(LiveContract.Presenter presenter) {
        // The only place the presenter field is assigned.
        this.presenter = presenter;
    }

    @Override
    public void showLiveResult(String result) {
        // Empty results are ignored. The requesting flag is still cleared afterwards, so the open
        // button can send a new request.
        if (StringUtils2.isNotEmptyValue(result)) {
            handleResponse(result);
        }
        requesting = false;
    }


    /**
     * Must be called before the open request, because submitLiveAction receives this value.
     */
    public void setRequestSource(String requestSource){
        this.requestSource = requestSource;
    }

    /**
     * Stores the id returned by getSourceId.
     */
    public void setSourceId(String sourceId){
        this.sourceId = sourceId;
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    /**
     * Draws one page, chosen by result: 0 opening, 1 gold result, 2 cash result, 3 finished, 4
     * expired, 5 share cash result, 6 stored expired status. With needAni, the opening page is
     * scheduled through openAnimRunnable and the result pages go through showResult. Without it,
     * the page switches at once: the cover is hidden, the SVGAs load and restoreButtons runs.
     * Values outside 0 to 6 only refresh the detail tag.
     */
    private void showState(int result, String messge, boolean needAni) {
        // This refresh runs first, so restoreButtons, which runs later in the same call or in
        // hideCover, sees the current fromType and mode.
        updateDetailTag();
        switch (result) {
            case 0://打开拆红包页面
                if (needAni) {
                    handler.postDelayed(openAnimRunnable, 100);
                } else {
                    // The page without animation shows the cover and title and enables the open
                    // button straight away. Detail and state text stay hidden.
                    coverLayout.setVisibility(View.VISIBLE);
                    detailText.setVisibility(View.GONE);
                    stateText.setVisibility(View.GONE);
                    redTitleText.setVisibility(View.VISIBLE);
                    openImage.setEnabled(true);

                    showLayouts();
                }
                break;
            case 1://金币红包拆开结果
            case 2://现金红包拆开结果
                showLayouts();
                // Setting the tag to true makes restoreButtons reveal the message. An empty
                // message leaves any earlier tag as it was.
                if (StringUtils2.isNotEmptyValue(messge)) {
                    stateText.setText(messge);
                    stateText.setTag(true);
                }
                if (redPacket != null) {
                    if (StringUtil.isNotEmpty(redPacket.getGoldnum())) {
                        redNumsText.setText(redPacket.getGoldnum());
                        redNumsText.setVisibility(View.VISIBLE);
                        // The unit follows the packet's stored type: "1" shows 元, anything else
                        // shows 金币.
                        if ("1".equals(redPacket.getPacketstp())) {
                            redNumsMoney.setText("元");
                        } else {
                            redNumsMoney.setText("金币");
                        }
                        redNumsMoney.setVisibility(View.VISIBLE);
                    }
                }
                // With animation, showResult takes the cover away and restoreButtons runs through
                // hideCover. Without it, the same steps happen at once.
                if (needAni) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadSvgas();
                    restoreButtons();
                }
                break;
            case 3://抢完/领取过
                showLayouts();
                if (StringUtils2.isNotEmptyValue(messge)) {
                    stateText.setText(messge);
                    stateText.setTag(true);
                }
                if (needAni) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadSvgas();
                    restoreButtons();
                }
                break;
            case 4://抢完超过24小时
                showLayouts();
                // The expired page hides the amount and its unit and shows the server message in
                // the error hint; a null message is shown as empty.
                redNumsText.setVisibility(View.GONE);
                redNumsMoney.setVisibility(View.GONE);
                errorHintText.setVisibility(View.VISIBLE);
                errorHintText.setText(StringUtil.nullToEmpty(messge));
                if (needAni) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadSvgas();
                    restoreButtons();
                }
                break;
            case 5://直播间分享提现红包拆开结果
                showLayouts();
                // Showing this page ends the share cycle started by the money button.
                shareFlag = 0;
                // apiIndex 2 always shows success, with the packet's amount in 元. The other modes
                // read the share outcome and the amount stored in preferences.
                if (apiIndex == 2) {
                    introResultText.setText("恭喜您成功领取现金红包");
                    stateText.setText("现金可提现，邀请的人越多金额越大哦！");
                    String gold = redPacket.getGoldnum();
                    if (StringUtils2.isNotEmptyValue(gold)) {
                        redNumsText.setText(gold);
                        redNumsText.setVisibility(View.VISIBLE);
                    }
                    redNumsMoney.setText("元");
                    redNumsMoney.setVisibility(View.VISIBLE);
                    introResultText.setVisibility(View.VISIBLE);
                    stateText.setTag(true);
                } else {
                    // Only a share result of exactly 1 shows success. Any other value, including
                    // the receiver's default of -1, shows the failure text and hides the amount.
                    if (shareResult == 1) {
                        introResultText.setText("恭喜您成功领取现金红包");
                        stateText.setText("现金可提现，邀请的人越多金额越大哦！");
                        String numS = PrefsStore.getString("_share_nums", "");
                        if (StringUtils2.isNotEmptyValue(numS)) {
                            redNumsText.setText(numS);
                            redNumsText.setVisibility(View.VISIBLE);
                        }
                        redNumsMoney.setText("元");
                        redNumsMoney.setVisibility(View.VISIBLE);
                        introResultText.setVisibility(View.VISIBLE);
                        stateText.setTag(true);
                    } else {
                        introResultText.setText("现金红包领取失败");
                        stateText.setText("只有分享成功才能拿到现金红包哦！");
                        redNumsText.setVisibility(View.INVISIBLE);
                        redNumsMoney.setVisibility(View.INVISIBLE);
                        introResultText.setVisibility(View.VISIBLE);
                        stateText.setTag(true);
                    }
                }

                if (needAni) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadSvgas();
                    restoreButtons();
                }
                break;
            case 6://抢完超过24小时
                showLayouts();
                // Unlike state 4, this page also hides the intro result text, leaving only the
                // error hint.
                introResultText.setVisibility(View.GONE);
                redNumsText.setVisibility(View.GONE);
                redNumsMoney.setVisibility(View.GONE);
                errorHintText.setVisibility(View.VISIBLE);
                errorHintText.setText(StringUtil.nullToEmpty(messge));
                if (needAni) {
                    showResult();
                } else {
                    coverLayout.setVisibility(View.GONE);
                    loadSvgas();
                    restoreButtons();
                }
                break;
        }
    }

}
